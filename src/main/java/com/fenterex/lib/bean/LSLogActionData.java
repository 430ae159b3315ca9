package com.fenterex.lib.bean;

import org.json.JSONObject;

/**
 * 行为日志数据基类，eid 为事件编号
 */
public abstract class LSLogActionData {
    private int eid;

    protected LSLogActionData(int eid) {
        this.eid = eid;
    }

    public int getEid() {
        return eid;
    }

    public LSLogActionData setEid(int eid) {
        this.eid = eid;
        return this;
    }

    public abstract JSONObject toJSONObject();

    /**
     * 空串返回 null，putOpt 时跳过该键
     */
    protected static String nullIfEmpty(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
