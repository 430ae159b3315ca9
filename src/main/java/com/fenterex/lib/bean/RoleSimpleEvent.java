/*
 * Holds the same role fields as RoleEvent except the extra object, and has no JSON constructor, so
 * it is filled only through chained setters. toJSONObject writes each string field through put and
 * the three numeric fields only when they are non-zero.
 */
package com.fenterex.lib.bean;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleSimpleEvent extends LSLogActionData {
    private String dbattle;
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

    /**
     * The event id is required at construction; there is no constructor without it.
     */
    public RoleSimpleEvent(int eid) {
        super(eid);
    }

    /**
     * This returns LSLogActionData, so a chain such as setEid(...).setDrid(...) does not compile;
     * setEventId does the same update and returns RoleSimpleEvent.
     */
    @Override
    public LSLogActionData setEid(final int eid) {
        super.setEid(eid);
        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject action = new JSONObject();
        try {
            // This uses put rather than putOpt; in org.json a null value given to put removes the
            // key instead of storing it, so a null from nullIfEmpty still leaves no entry.
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dsid));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dsname));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drid));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drname));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drlevel));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drmoney));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drvip));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(djob));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dparty));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dbattle));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drate));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dptxt));
            action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(drfriend));
            // Zero counts as unset: setDst(0) and an unset dst both leave the key out, while
            // setDst(2) writes 2; drce and type follow the same rule.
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
            // The exception is only logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return action;
    }

    public RoleSimpleEvent setDbattle(final String dbattle) {
        this.dbattle = dbattle;
        return this;
    }

    public RoleSimpleEvent setDjob(final String djob) {
        this.djob = djob;
        return this;
    }

    public RoleSimpleEvent setDparty(final String dparty) {
        this.dparty = dparty;
        return this;
    }

    public RoleSimpleEvent setDptxt(final String dptxt) {
        this.dptxt = dptxt;
        return this;
    }

    public RoleSimpleEvent setDrate(final String drate) {
        this.drate = drate;
        return this;
    }

    /**
     * Only a long overload exists here; unlike RoleEvent, there is no String version to parse.
     */
    public RoleSimpleEvent setDrce(final long drce) {
        this.drce = drce;
        return this;
    }

    public RoleSimpleEvent setDrfriend(final String drfriend) {
        this.drfriend = drfriend;
        return this;
    }

    public RoleSimpleEvent setDrid(final String drid) {
        this.drid = drid;
        return this;
    }

    public RoleSimpleEvent setDrlevel(final String drlevel) {
        this.drlevel = drlevel;
        return this;
    }

    public RoleSimpleEvent setDrmoney(final String drmoney) {
        this.drmoney = drmoney;
        return this;
    }

    public RoleSimpleEvent setDrname(final String drname) {
        this.drname = drname;
        return this;
    }

    public RoleSimpleEvent setDrvip(final String drvip) {
        this.drvip = drvip;
        return this;
    }

    public RoleSimpleEvent setDsid(final String dsid) {
        this.dsid = dsid;
        return this;
    }

    public RoleSimpleEvent setDsname(final String dsname) {
        this.dsname = dsname;
        return this;
    }

    public RoleSimpleEvent setDst(final int dst) {
        this.dst = dst;
        return this;
    }

    /**
     * This sets the same event id as setEid but keeps the RoleSimpleEvent return type, so the
     * setter chain can continue.
     */
    public RoleSimpleEvent setEventId(int eid) {
        super.setEid(eid);
        return this;
    }

    public RoleSimpleEvent setType(int type) {
        this.type = type;
        return this;
    }
}
