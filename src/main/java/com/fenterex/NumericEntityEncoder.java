/*
 * Escaper that writes a code point as a decimal numeric character reference "&#N;" and reports
 * whether it wrote anything. It escapes when the code point is inside the inclusive range [low,
 * high], or outside that range when isPositive is false. create always sets isPositive to true.
 */
package com.fenterex;

import java.io.Writer;

import lombok.SneakyThrows;

class NumericEntityEncoder extends EscapeBase {
	private final int low;
	private final int high;
	private final boolean isPositive;

	private NumericEntityEncoder(int low, int high, boolean isPositive) {
		this.low = low;
		this.high = high;
		this.isPositive = isPositive;
	}

	/**
	 * Creates an encoder that escapes only the code points within the given range.
	 */
	public static NumericEntityEncoder create(int low_p, int high_p) {
		return new NumericEntityEncoder(low_p, high_p, true);
	}

	@Override
	@SneakyThrows
	public boolean escape(int cp, Writer out) {
		// Example: with low 128 and high 255, cp 233 writes "&#233;" and returns true, while cp 65
		// returns false and the caller handles it. SneakyThrows lets an IOException from out
		// propagate unchecked.
		if ((isPositive && cp >= low && cp <= high) ||
				(!isPositive && !(cp >= low && cp <= high))) {
			out.write("&#");
			out.write(Integer.toString(cp, 10));
			out.write(';');
			return true;
		} else {
			return false;
		}
	}
}
