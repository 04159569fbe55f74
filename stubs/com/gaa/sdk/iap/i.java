// Stand-in for the OneStore IAP SDK's result (com.gaa.sdk.iap.i): a response code, 0 is success.
package com.gaa.sdk.iap;

public class i {
    private final int code;

    public i(int code) {
        this.code = code;
    }

    /** The response code. */
    public int c() {
        return code;
    }

    /** True on success (code 0). */
    public boolean d() {
        return code == 0;
    }
}
