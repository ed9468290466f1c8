package com.ixravan.carloan.vo;

import org.json.JSONObject;

/**
 * Reads the text of an OAuth error reply ({"error": ..., "error_description": ...}).
 */
public class ErrorData {

    public static String getErrorData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return json.optString("error_description", json.optString("error", result));
        } catch (Exception e) {
            return result;
        }
    }
}
