// Stand-in for the OneStore IAP SDK's consume listener (com.gaa.sdk.iap.b_2).
package com.gaa.sdk.iap;

public interface b_2 {
    /** The consume ended. */
    void a(i result, q purchase);
}
