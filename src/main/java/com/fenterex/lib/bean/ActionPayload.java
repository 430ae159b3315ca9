/*
 * Gathers up to fifteen optional string values through chainable setters and turns them into a
 * JSON object for a log action record. The constructor passes a fixed code to LSLogActionData.
 * toJSONObject reads every slot when it runs, so setters may be called in any order and any number
 * of times beforehand, and the last value set wins. Keys come from StringDecoder.decode, and each
 * value passes through nullIfEmpty before reaching putOpt.
 */
package com.fenterex.lib.bean;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionPayload extends LSLogActionData {

    /**
     * Every slot starts as null until its setter is called.
     */
    private String dataSlot12;
    private String dataSlot04;
    private String dataSlot06;
    private String dataSlot05;
    private String dataSlot13;
    private String dataSlot02;
    private String dataSlot08;
    private String dataSlot10;
    private String dataSlot03;
    private String dataSlot07;
    private String dataSlot09;
    private String dataSlot01;
    private String dataSlot11;
    private String dataSlot14;
    private String dataSlot15;

    /**
     * Returns this, but typed as LSLogActionData, so a chain that continues after this call sees
     * only the parent type's methods unless the caller casts back.
     */
    @Override
    public LSLogActionData setEid(int eid) {
        super.setEid(eid);
        return this;
    }

    /**
     * The fixed code 201 goes to the parent constructor, and nothing in this class changes it
     * afterwards.
     */
    public ActionPayload() {
        super(201);

    }

    @Override
    public JSONObject toJSONObject() {
        // A fresh object is built on each call, so later setter changes appear in the next call
        // and never alter a JSON object already returned.
        JSONObject json = new JSONObject();
        try {
            // org.json putOpt stores an entry only when both key and value are non-null, so a slot
            // whose nullIfEmpty result is null adds nothing, and a repeated key overwrites the
            // earlier entry.
            json
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot07))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot03))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot01))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot02))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot12))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot13))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot05))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot06))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot09))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot11))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot10))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot08))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot14))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot04))
                    .putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(dataSlot15));
        } catch (JSONException e) {
            // On a JSONException the entries already put remain, and the partly filled object is
            // still returned rather than null.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Each setter stores its argument as given, with no checks, and returns this so calls can be
     * chained, as in new ActionPayload().setDataSlot01(a).setDataSlot02(b).
     */
    public ActionPayload setDataSlot15(String dataSlot15) {
        this.dataSlot15 = dataSlot15;
        return this;
    }

    public ActionPayload setDataSlot14(String dataSlot14) {
        this.dataSlot14 = dataSlot14;
        return this;
    }

    public ActionPayload setDataSlot13(String dataSlot13) {
        this.dataSlot13 = dataSlot13;
        return this;
    }

    public ActionPayload setDataSlot12(String dataSlot12) {
        this.dataSlot12 = dataSlot12;
        return this;
    }

    public ActionPayload setDataSlot11(String dataSlot11) {
        this.dataSlot11 = dataSlot11;
        return this;
    }

    public ActionPayload setDataSlot10(String dataSlot10) {
        this.dataSlot10 = dataSlot10;
        return this;
    }

    public ActionPayload setDataSlot09(String dataSlot09) {
        this.dataSlot09 = dataSlot09;
        return this;
    }

    public ActionPayload setDataSlot08(String dataSlot08) {
        this.dataSlot08 = dataSlot08;
        return this;
    }

    public ActionPayload setDataSlot07(String dataSlot07) {
        this.dataSlot07 = dataSlot07;
        return this;
    }

    public ActionPayload setDataSlot06(String dataSlot06) {
        this.dataSlot06 = dataSlot06;
        return this;
    }

    public ActionPayload setDataSlot05(String dataSlot05) {
        this.dataSlot05 = dataSlot05;
        return this;
    }

    public ActionPayload setDataSlot04(String dataSlot04) {
        this.dataSlot04 = dataSlot04;
        return this;
    }

    public ActionPayload setDataSlot03(String dataSlot03) {
        this.dataSlot03 = dataSlot03;
        return this;
    }

    public ActionPayload setDataSlot02(String dataSlot02) {
        this.dataSlot02 = dataSlot02;
        return this;
    }

    /**
     * Passing null puts the slot back in its initial unset state.
     */
    public ActionPayload setDataSlot01(String dataSlot01) {
        this.dataSlot01 = dataSlot01;
        return this;
    }
}
