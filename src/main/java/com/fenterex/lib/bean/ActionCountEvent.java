/*
 * Builds the JSON payload for one event with a fixed event id passed to the parent. Callers chain
 * setText, setCount and setAmount, then toJSONObject writes only the values that are set.
 */
package com.fenterex.lib.bean;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionCountEvent extends LSLogActionData {
    private int count;
    private long amount;
    private String text;

    public ActionCountEvent() {
        super(205);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject action = new JSONObject();
        try {
            // The text goes through nullIfEmpty and then putOpt, which in org.json skips a null
            // value, so the key is written only when nullIfEmpty returns non-null.
            action.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(text));
            // Zero means unset here: setCount(0) and never calling setCount both leave the key
            // out, while setCount(3) writes 3; amount below follows the same rule.
            if (count != 0) {
                action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            }
            if (amount != 0) {
                action.put(StringDecoder.decode(new byte[]{}, new byte[]{}), amount);
            }
        } catch (JSONException e) {
            // The exception is only logged, and the object built up to that point is still
            // returned.
            e.printStackTrace();
        }
        return action;
    }

    public ActionCountEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public ActionCountEvent setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public ActionCountEvent setText(String text) {
        this.text = text;
        return this;
    }
}
