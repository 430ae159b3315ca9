/*
 * SDKCommonParams holds channel, SDK version, device and debug settings, filled only through
 * ParamsBuilder, which lets callers set just refer.
 */
package com.fenterex.lib.model;

import com.decoder.StringDecoder;

public class SDKCommonParams {
	public String refer;// 渠道号
	public String sVersion;// sdk版本号
	public String dev;// 设备编号
	public boolean debugStatus;// 是否为debug模式,默认false

	SDKCommonParams(ParamsBuilder builder) {
		refer = builder.refer;
		sVersion = builder.sVersion;
		dev = builder.dev;
		// debugStatus is always false here, whatever the builder holds.
		debugStatus = false;
	}

	public static class ParamsBuilder {
		private String refer;// 渠道号
		private String sVersion = StringDecoder.decode(new byte[]{}, new byte[]{});// sdk版本号
		private String dev = "";// 设备编号

		public ParamsBuilder setRefer(String refer) {
			this.refer = refer;
			return this;
		}



		public SDKCommonParams build() {
			return new SDKCommonParams(this);
		}
	}
}
