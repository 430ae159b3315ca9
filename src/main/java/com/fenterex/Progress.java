/*
 * Holds a chunk header of a type, a header size and a total chunk size, narrowed through
 * DensityUtils on construction. getRemaining yields the bytes that follow the header.
 */
package com.fenterex;

public class Progress  {

	private int chunkSize;
	private short headerSize;
	private short chunkType;

	public Progress(int chunkType, int headerSize, long chunkSize) {
		this.chunkType = DensityUtils.toShort(chunkType);
		this.headerSize = DensityUtils.toShort(headerSize);
		this.chunkSize = DensityUtils.toInt(chunkSize);
	}

	public int getChunkType() {
		return chunkType;
	}

	public int getRemaining() {
		// For example, a chunk size of 100 with a header size of 8 gives 92.
		return chunkSize - headerSize;
	}

	public int getHeaderSize() {
		return headerSize;
	}
}
