package com.syneren.util;

import org.json.JSONObject;

/**
 * Reads the server's answers: {"code":"200","message":"...","data":...}. A missing value is read
 * as "", since callers compare the results with equals.
 */
public class ResponseParser {

    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String field(String json, String key) {
        Object value = object(json).opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    private static String dataField(String response, String key) {
        return field(getData(response), key);
    }

    /** The answer's code, "200" when it succeeded */
    public static String getCode(String response) {
        return field(response, "code");
    }

    public static String getMessage(String response) {
        return field(response, "message");
    }

    /** The JSON text of the answer's data */
    public static String getData(String response) {
        return field(response, "data");
    }

    /** The splash image's address, "" for the bundled image */
    public static String getGuideImage(String response) {
        return dataField(response, "img");
    }

    /** The splash image's link, "" when it has none */
    public static String getGuideUrl(String response) {
        return dataField(response, "url");
    }
}
