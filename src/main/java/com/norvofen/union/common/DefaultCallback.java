package com.norvofen.union.common;

import org.json.JSONObject;

/**
 * One step's outcome: an int code, a message, and JSON data that may be null.
 */
public interface DefaultCallback {
    void onCallback(int code, String msg, JSONObject data);
}
