package com.fenterex;

public class TimedValue extends Progress {

	private int level;

	private long delay;

	private long timeout;

	private int limit;

	public TimedValue(int level_p, long timeout) {
		super(1, level_p, timeout);
	}

	public int getLevel() {
		return level;
	}

	public long getDelay() {
		return delay;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setLimit(long l) {
		this.limit = DensityUtils.clampToInt(l);
	}

	public void setLevel(long l) {
		this.level = DensityUtils.clampToInt(l);
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}
}
