package com.fenterex.lib.bean;

/**
 * Device id saved to the shared cache file by {@code DeviceInfoStore} (serialised by its field names).
 */
public class DeviceInfo {
    private String dev;
    private String devImei;

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDevImei(String devImei) {
        this.devImei = devImei;
    }
}
