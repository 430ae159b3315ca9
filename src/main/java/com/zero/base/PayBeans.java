package com.zero.base;

/**
 * 游戏下单信息
 */
public class PayBeans {
    private final String orderId;
    private final String sdk_pro_id;
    private final String pro_name;
    private final float ammount;

    public PayBeans(String orderId, String sdk_pro_id, String pro_name, float ammount) {
        this.orderId = orderId;
        this.sdk_pro_id = sdk_pro_id;
        this.pro_name = pro_name;
        this.ammount = ammount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSdk_pro_id() {
        return sdk_pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public float getAmmount() {
        return ammount;
    }
}
