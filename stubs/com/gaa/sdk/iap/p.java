// Stand-in for the OneStore IAP SDK's connection listener (com.gaa.sdk.iap.p).
package com.gaa.sdk.iap;

public interface p {
    /** The connection was lost. */
    void a();

    /** The connection was set up, or failed. */
    void b(i result);
}
