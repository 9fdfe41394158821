package com.selnetix.kaffapoint.gcm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored push message (a row of PushDB's tbl_push_message).
 */
public class PushInfo {
    private int idx;
    private String message;
    private String url;
    private String create_date;

    /**
     * Takes message and url from a push's pushinfo JSON ({"alert": ..., "url": ...}).
     */
    public void setFieldByJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        message = json.getString("alert");
        url = json.getString("url");
    }

    /**
     * The message as JSON, keyed as the table's columns.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("idx", idx);
        json.put("message", message);
        json.put("url", url);
        json.put("create_date", create_date);
        return json;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
