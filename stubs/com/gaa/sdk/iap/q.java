// Stand-in for the OneStore IAP SDK's purchase (com.gaa.sdk.iap.q): its original JSON and signature,
// the developer payload read from the JSON's "developerPayload" field. The stand-in never makes one:
// only tests do.
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class q {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /** Throws IllegalArgumentException when originalJson is not a JSON object. */
    public q(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("purchase JSON is not an object", e);
        }
    }

    /** The developer payload. */
    public String a() {
        return json.optString("developerPayload");
    }

    /** The original JSON. */
    public String b() {
        return originalJson;
    }

    /** The signature. */
    public String e() {
        return signature;
    }
}
