package com.fenterex;

public class Progress  {

	private int total;
	private short end;
	private short start;

	public Progress(int start, int end, long total) {
		this.start = com.fenterex.DensityUtils.toShort(start);
		this.end = com.fenterex.DensityUtils.toShort(end);
		this.total = DensityUtils.toInt(total);
	}

	public int getStart() {
		return start;
	}

	public int getRemaining() {
		return total - end;
	}

	public int getEnd() {
		return end;
	}
}
