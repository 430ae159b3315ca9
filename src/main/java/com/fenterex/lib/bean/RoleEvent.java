/*
 * Models a role log event whose event id comes from the LOG_EID_ constants or from incoming JSON.
 * Fields are filled either through chained setters or through the JSONObject constructor.
 * toJSONObject writes the string fields and the non-zero numeric ones, and toLSEventData copies a
 * subset into an LSEventData. The extra object is held only for getDext and toLSEventData and is
 * never written by toJSONObject.
 */
package com.fenterex.lib.bean;

import com.fenterex.lib.model.LSEventData;
import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleEvent extends LSLogActionData {
    /**
     * These are event ids for the constructor or setEid; PARTY is 403 and FRIEND is 404, so the
     * declaration order does not match the numeric order.
     */
    public static final int LOG_EID_CREATE = 400;
    public static final int LOG_EID_ENTER = 401;
    public static final int LOG_EID_BATTLE = 402;
    public static final int LOG_EID_FRIEND = 404;
    public static final int LOG_EID_PARTY = 403;
    public static final int LOG_EID_ROLE = 405;

    private String dbattle;
    /**
     * Filled with opt from JSON, so it can hold any value type org.json produces, or null when the
     * key is absent.
     */
    private Object extra;
    private String djob;
    private String dparty;
    private String dptxt;
    private String drate;
    private long drce;
    private String drfriend;
    private String drid;
    private String drlevel;
    private String drmoney;
    private String drname;
    private String drvip;
    private String dsid;
    private String dsname;
    private int type;
    private int dst;

    public RoleEvent(int eid) {
        super(eid);
    }

    /**
     * Missing keys do not cause a failure: optInt yields 0 and optString yields an empty string,
     * so an empty JSONObject gives eid 0 and sets every string field to "" rather than null.
     */
    public RoleEvent(final JSONObject data) {
        // The event id has to be read first because the call to this() must be the constructor's
        // first statement.
        this(data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // optInt returns an int that widens to long, so the chain calls setDrce(long) and not the
        // deprecated String overload. setDext returns void, so it must stay last in the chain;
        // moving it earlier stops the chain from compiling.
        setDsid(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDsname(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrid(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrname(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrlevel(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrmoney(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrvip(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDjob(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDparty(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrce(data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setType(data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDbattle(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrate(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDst(data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDptxt(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDrfriend(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setDext(data.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public String getDbattle() {
        return dbattle;
    }

    public Object getDext() {
        return extra;
    }

    public String getDjob() {
        return djob;
    }

    public String getDparty() {
        return dparty;
    }

    public String getDptxt() {
        return dptxt;
    }

    public String getDrate() {
        return drate;
    }

    public long getDrce() {
        return drce;
    }

    public String getDrfriend() {
        return drfriend;
    }

    public String getDrid() {
        return drid;
    }

    public String getDrlevel() {
        return drlevel;
    }

    public String getDrmoney() {
        return drmoney;
    }

    public String getDrname() {
        return drname;
    }

    public String getDrvip() {
        return drvip;
    }

    public String getDsid() {
        return dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public int getDst() {
        return dst;
    }

    public int getType() {
        return type;
    }

    public RoleEvent setDbattle(String dbattle) {
        this.dbattle = dbattle;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so nothing can be chained after it.
     */
    public void setDext(Object extra) {
        this.extra = extra;
    }

    public RoleEvent setDjob(String djob) {
        this.djob = djob;
        return this;
    }

    public RoleEvent setDparty(String dparty) {
        this.dparty = dparty;
        return this;
    }

    public RoleEvent setDptxt(String dptxt) {
        this.dptxt = dptxt;
        return this;
    }

    public RoleEvent setDrate(String drate) {
        this.drate = drate;
        return this;
    }

    public RoleEvent setDrce(long drce) {
        this.drce = drce;
        return this;
    }

    /**
     * Long.parseLong throws NumberFormatException on null or non-numeric text; for example, "1500"
     * stores 1500.
     */
    @Deprecated
    public RoleEvent setDrce(String drce) {
        this.drce = Long.parseLong(drce);
        return this;
    }

    public RoleEvent setDrfriend(String drfriend) {
        this.drfriend = drfriend;
        return this;
    }

    public RoleEvent setDrid(String drid) {
        this.drid = drid;
        return this;
    }

    public RoleEvent setDrlevel(String drlevel) {
        this.drlevel = drlevel;
        return this;
    }

    public RoleEvent setDrmoney(String drmoney) {
        this.drmoney = drmoney;
        return this;
    }

    public RoleEvent setDrname(String drname) {
        this.drname = drname;
        return this;
    }

    public RoleEvent setDrvip(String drvip) {
        this.drvip = drvip;
        return this;
    }

    public RoleEvent setDsid(String dsid) {
        this.dsid = dsid;
        return this;
    }

    public RoleEvent setDsname(String dsname) {
        this.dsname = dsname;
        return this;
    }

    public RoleEvent setDst(int dst) {
        this.dst = dst;
        return this;
    }

    /**
     * This override only narrows the return type to RoleEvent, so a chain that starts with setEid
     * can continue with the RoleEvent setters.
     */
    @Override
    public RoleEvent setEid(int eid) {
        super.setEid(eid);
        return this;
    }

    public RoleEvent setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject action = new JSONObject();
        try {
            // Each string field goes through nullIfEmpty and then putOpt, which in org.json skips
            // null values, so a key is written only when nullIfEmpty gives non-null. Fields that
            // the JSON constructor set to "" pass through the same check.
            action.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dsid))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dsname))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drid))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drname))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drlevel))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drmoney))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drvip))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(djob))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dparty))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dbattle))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drate))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dptxt))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drfriend));
            // For the numeric fields zero means unset: a drce, dst or type of 0 leaves its key
            // out, so a real zero cannot be sent, while setDrce(250) writes 250.
            if (drce != 0) {
                action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drce);
            }
            if (dst != 0) {
                action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dst);
            }
            if (type != 0) {
                action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            }
        } catch (JSONException e) {
            // The exception is only logged, and the object is returned with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        return action;
    }

    public LSEventData toLSEventData() {
        // Passes eid, the nine server and role string fields, drce and extra in this positional
        // order; dbattle, drate, dptxt, drfriend, dst and type are not carried into the
        // LSEventData.
        return new LSEventData(getEid(), getDsid(), getDsname(), getDrid(), getDrname(), getDrlevel(), getDrmoney(), getDrvip(), getDjob(), getDparty(), getDrce(), getDext());
    }
}
