// Stand-in for the OneStore IAP SDK's owned-purchases listener (com.gaa.sdk.iap.s).
package com.gaa.sdk.iap;

import java.util.List;

public interface s {
    /** The owned purchases. */
    void a(i result, List<q> purchases);
}
