package com.fenterex.lib.model.order;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * 订单信息，经 Bundle 传递
 */
public class LSOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 游戏方订单号
     */
    private String dsn;
    /**
     * SDK 订单号
     */
    private String osn;
    private String dpid;
    private String dpname;
    private String dpdesc;
    /**
     * 游戏币人民币兑换比例
     */
    private int dradio;
    /**
     * 支付金额（分）
     */
    private int money;
    @Nullable
    private String dunit;
    private String dsid;
    private String dsname;
    private String drid;
    private String drname;
    private String drlevel;
    private long drce;
    private String drvip;
    private String drmoney;
    private String dext;

    public String getDsn() {
        return dsn;
    }

    public void setDoid(String doid) {
        this.dsn = doid;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDpname() {
        return dpname;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }

    public String getDpdesc() {
        return dpdesc;
    }

    public void setDpdesc(String dpdesc) {
        this.dpdesc = dpdesc;
    }

    public int getDradio() {
        return dradio;
    }

    public void setDradio(int dradio) {
        this.dradio = dradio;
    }

    public int getMoney() {
        return money;
    }

    public void setDmoney(float money) {
        this.money = Math.round(money);
    }

    @Nullable
    public String getDunit() {
        return dunit;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public String getDrlevel() {
        return drlevel;
    }

    public void setDrLevel(int drlevel) {
        this.drlevel = String.valueOf(drlevel);
    }

    public long getDrce() {
        return drce;
    }

    public String getDrvip() {
        return drvip;
    }

    public String getDrmoney() {
        return drmoney;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }
}
