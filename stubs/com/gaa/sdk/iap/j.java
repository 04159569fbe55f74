// Stand-in for the OneStore IAP SDK's login and update-or-install flow listener (com.gaa.sdk.iap.j).
package com.gaa.sdk.iap;

public interface j {
    /** The flow ended. */
    void a(i result);
}
