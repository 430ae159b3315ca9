/*
 * Holds partner login data as a mutable map plus an optional token kept outside it. Every
 * constructor seeds the map with a type and a puid, callers add more keys with put, and toJson
 * serializes only the map, so the token never appears in that JSON.
 */
package com.fenterex.lib.bean;

import android.support.annotation.Nullable;

import com.decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class PartnerLoginBean {
    public static final int PPI_HAVE_REAL_NAME = 1;
    public static final int PPI_NO_REAL_NAME = 2;
    public static final int PPI_UNKNOWN = 3;

    /**
     * After construction this map holds the two entries written by the three-argument constructor;
     * a put with one of those keys replaces its value.
     */
    private final HashMap<String, Object> pdata = new HashMap<>();
    @Nullable
    private final String ptoken;

    /**
     * Every constructor ends in the three-argument one; values not given default to a null token,
     * type PPI_UNKNOWN (3) and puid 0, so new PartnerLoginBean("t") stores type 3 and puid 0.
     */
    public PartnerLoginBean() {
        this(null);
    }

    public PartnerLoginBean(int type) {
        this(type, 0);
    }

    public PartnerLoginBean(int type, int puid) {
        this(null, type, puid);
    }

    public PartnerLoginBean(@Nullable String ptoken) {
        this(ptoken, PPI_UNKNOWN);
    }

    public PartnerLoginBean(@Nullable String ptoken, int type) {
        this(ptoken, type, 0);
    }

    public PartnerLoginBean(@Nullable String ptoken, int type, int puid) {
        pdata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        pdata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), puid);
        this.ptoken = ptoken;
    }

    /**
     * Returns null for a name that was never stored.
     */
    public Object get(String name) {
        return pdata.get(name);
    }

    @Nullable
    public String getPtoken() {
        return ptoken;
    }

    /**
     * Returns this so that several entries can be added in one chained expression.
     */
    public PartnerLoginBean put(String name, Object value) {
        pdata.put(name, value);
        return this;
    }

    public String toJson() {
        return new JSONObject(pdata).toString();
    }
}
