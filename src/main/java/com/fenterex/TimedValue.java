/*
 * Progress record holding string-table counters; its constructor passes 1 as the first Progress
 * argument. The long setters for stringCount and styleCount narrow through
 * DensityUtils.clampToInt. stringsStart and flags keep the full long value, and styleCount has no
 * getter.
 */
package com.fenterex;

public class TimedValue extends Progress {

	private int stringCount;

	private long flags;

	private long stringsStart;

	private int styleCount;

	public TimedValue(int headerSize, long chunkSize) {
		super(1, headerSize, chunkSize);
	}

	public int getStringCount() {
		return stringCount;
	}

	public long getFlags() {
		return flags;
	}

	public long getStringsStart() {
		return stringsStart;
	}

	public void setStyleCount(long styleCount) {
		this.styleCount = DensityUtils.clampToInt(styleCount);
	}

	public void setStringCount(long stringCount) {
		this.stringCount = DensityUtils.clampToInt(stringCount);
	}

	public void setStringsStart(long stringsStart) {
		this.stringsStart = stringsStart;
	}

	public void setFlags(long flags) {
		this.flags = flags;
	}
}
