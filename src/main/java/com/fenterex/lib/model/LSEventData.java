/*
 * Wraps a game event record as an org.json JSONObject. The constructors and the nested Build class
 * store each field under a key returned by StringDecoder.decode. The getters read values back with
 * the opt methods, so a missing key yields a default instead of an exception. Build keeps values
 * in plain fields and only writes them when build() calls the twelve-argument constructor and then
 * adds six more pairs. The JSONObject constructor reads twelve values from another object and
 * passes them through that same constructor, and toJSONObject hands out the instance itself.
 */
package com.fenterex.lib.model;

import android.support.annotation.Nullable;

import com.decoder.StringDecoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class LSEventData extends JSONObject {
    /**
     * Integer codes that callers can pass as eid; nothing here checks eid against them, so any int
     * is stored as given.
     */
    public static final int EVENT_CREATE_ROLEINFO = 31;
    public static final int EVENT_ENTER_ROLEINFO = 32;
    public static final int EVENT_EXIT = 41;
    public static final int EVENT_PAY_DMP = 27;
    public static final int EVENT_UPDATE_ROLEINFO = 35;
    public static final int LOG_EID_BATTLE = 402;
    public static final int LOG_EID_FRIEND = 404;
    public static final int LOG_EID_PARTY = 403;
    public static final int LOG_EID_ROLE = 405;

    @Deprecated
    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip, String dcountry, String dparty, Object dext) {
        // Delegates with drce fixed at 0, so events made this way carry a zero drce and
        // getDrceLong returns 0 for them.
        this(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, 0, dext);

    }


    /**
     * Main constructor, also used by the JSONObject constructor and Build.build(); it writes
     * twelve pairs in one chain because JSONObject.put returns the same object.
     */
    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip, String dcountry, String dparty, long drce, Object dext) {
        super();
        try {
            // The chain runs in argument order, so a failure partway leaves only the earlier pairs
            // in place.
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), eid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsname)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drname)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drlevel)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drbalance)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drvip)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dcountry)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dparty)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drce)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            // The exception is only printed and the constructor returns normally, so callers get a
            // partly filled event rather than an error.
            e.printStackTrace();
        }
    }

    /**
     * @param rolectime      角色创建时间
     * @param rolelevelmtime 角色升级时间
     */
    @Deprecated
    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip
            , String dcountry, String dparty, String rolectime, String rolelevelmtime, Object dext) {
        super();
        try {
            // Writes the two role time strings after dparty and takes no drce argument, so no drce
            // value is put by this constructor.
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), eid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsname)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drname)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drlevel)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drbalance)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drvip)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dcountry)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dparty)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), rolectime)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), rolelevelmtime)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only eid is read with getInt, so a missing or non-numeric eid throws JSONException out of
     * this constructor. Every other read uses an opt method: a missing string becomes the given
     * decoded fallback, or an empty string where none is given, a missing long becomes 0 and a
     * missing dext becomes null.
     */
    public LSEventData(JSONObject jsonObject) throws JSONException {
        this(jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));


    }


    /**
     * Mutable builder whose setters each return the same Build so calls can be chained; unset int
     * and long fields stay 0 and unset strings and dext stay null.
     */
    public static class Build {
        private int eid;
        private String dsid;
        private String dsname;
        private String drid;
        private String drname;
        private String drlevel;
        private String drbalance;
        private String drvip;
        private String dcountry;
        private String dparty;
        private String dbattle;
        private String drfriend;
        private String dptxt;
        private String drate;
        private int dst;
        private int type;
        private long drce;

        private Object dext;
        @Deprecated
        private String rolectime;//角色创建时间
        @Deprecated
        private String rolelevelmtime;//角色升级时间

        public LSEventData build() {
            // Values the main constructor accepts go through it first; the six it has no parameter
            // for are put afterwards on the new object.
            LSEventData lsEventData = new LSEventData(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, drce, dext);
            try {
                // With Android's org.json, putting a null value removes the key, so string fields
                // never set on the builder end up with no entry at all.
                lsEventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dbattle);
                lsEventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drate);
                lsEventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dst);
                lsEventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dptxt);
                lsEventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drfriend);
                lsEventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            } catch (JSONException e) {
                // A failure here skips the remaining puts but still returns the object, keeping
                // everything written before the failing put.
                e.printStackTrace();
            }


            return lsEventData;

        }

        public Build setEid(int eid) {
            this.eid = eid;
            return this;
        }

        public Build setDsid(String dsid) {
            this.dsid = dsid;
            return this;
        }

        public Build setDsname(String dsname) {
            this.dsname = dsname;
            return this;
        }

        public Build setDrid(String drid) {
            this.drid = drid;
            return this;
        }

        public Build setDrname(String drname) {
            this.drname = drname;
            return this;
        }

        public Build setDrlevel(String drlevel) {
            this.drlevel = drlevel;
            return this;
        }

        public Build setDrbalance(String drbalance) {
            this.drbalance = drbalance;
            return this;
        }

        public Build setDrvip(String drvip) {
            this.drvip = drvip;
            return this;
        }

        public Build setDcountry(String dcountry) {
            this.dcountry = dcountry;
            return this;
        }

        public Build setDparty(String dparty) {
            this.dparty = dparty;
            return this;
        }

        public Build setDbattle(String dbattle) {
            this.dbattle = dbattle;
            return this;
        }

        public Build setDrfriend(String drfriend) {
            this.drfriend = drfriend;
            return this;
        }

        public Build setDptxt(String dptxt) {
            this.dptxt = dptxt;
            return this;
        }

        public Build setDrate(String drate) {
            this.drate = drate;
            return this;
        }

        public Build setDst(int dst) {
            this.dst = dst;
            return this;
        }

        public Build setType(int type) {
            this.type = type;
            return this;
        }

        @Deprecated
        public Build setDrce(String drce) {
            // Long.parseLong throws NumberFormatException for null or non-numeric text such as
            // "12a", and accepts a leading sign, so "-5" stores -5.
            this.drce = Long.parseLong(drce);
            return this;
        }

        public Build setDrce(long drce) {
            this.drce = drce;
            return this;
        }

        public Build setDext(Object dext) {
            this.dext = dext;
            return this;
        }

        @Deprecated
        public Build setRolectime(String rolectime) {
            this.rolectime = rolectime;
            return this;
        }

        @Deprecated
        public Build setRolelevelmtime(String rolelevelmtime) {
            this.rolelevelmtime = rolelevelmtime;
            return this;
        }
    }

    public JSONObject toJSONObject() {
        // Returns this instance, not a copy, so later puts on the result change the event itself.
        return this;
    }

    public int getEid() {
        // optInt gives 0 when the key is missing or its value cannot be read as a number, so a
        // stored 0 cannot be told apart from an absent eid.
        return optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDsid() {
        // Uses the two-argument optString, which returns the decoded fallback instead of an empty
        // string when the key is missing; getDsname below uses the one-argument form.
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDsname() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrid() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrname() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrlevel() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrbalance() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrvip() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDcountry() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDparty() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Deprecated
    public String getDrce() {
        // optString turns a stored number into its decimal text, so a drce of 1500 comes back as
        // "1500".
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public long getDrceLong() {
        // optLong also parses numeric strings, so a drce stored as "1500" reads as 1500; a missing
        // or unparsable value gives 0.
        return optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Nullable
    public Object getDext() {
        // Returns whatever object was stored, which may be a JSONObject, a string or any other
        // value, or null when the key is absent.
        return opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * a rolectime
     *
     * @return rolectime
     */
    @Deprecated
    public String getRolectime() {
        // A non-string value under this key is returned as its string form rather than as the
        // fallback.
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * a rolelevelmtime
     *
     * @return rolelevelmtime
     */
    @Deprecated
    public String getRolelevelmtime() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Marker annotation with no members, kept only in source; the compiler drops it, so it cannot
     * be seen by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface eid {
    }
}
