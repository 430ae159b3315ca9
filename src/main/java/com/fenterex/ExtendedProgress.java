/*
 * Stores a position index on top of a Progress built with chunk type 2, end as header size and
 * total as chunk size.
 */
package com.fenterex;

public class ExtendedProgress extends Progress {
	/**
	 * 位置
	 */
	private int index;

	public ExtendedProgress(int end, int total) {
		super(2, end, total);
	}
	
	public long getIndex() {
		return DensityUtils.toLong(index);
	}

	public void setIndex(long index) {
		// The cast keeps only the low 32 bits, so indexes beyond the int range wrap.
		this.index = (int) index;
	}
	
}
