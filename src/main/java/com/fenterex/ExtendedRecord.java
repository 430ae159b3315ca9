/*
 * Progress subtype that adds nothing and passes all three arguments straight through.
 */
package com.fenterex;

public class ExtendedRecord extends Progress {

	public ExtendedRecord(int type_p, int sort_p, long limit_p) {
		super(type_p, sort_p, limit_p);
	}
}
