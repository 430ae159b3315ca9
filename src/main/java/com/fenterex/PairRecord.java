/*
 * Progress subtype whose two-argument form passes 0 first, then its own arguments.
 */
package com.fenterex;

public class PairRecord extends Progress {

	public PairRecord(int type_p, int sort_p) {
		super(0, type_p, sort_p);
	}

	public PairRecord(int type_p, int sort_p, long limit_p) {
		super(type_p, sort_p, limit_p);
	}

}
