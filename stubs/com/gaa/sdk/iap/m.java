// Stand-in for the OneStore IAP SDK's product details listener (com.gaa.sdk.iap.m).
package com.gaa.sdk.iap;

import java.util.List;

public interface m {
    /** The product details asked for. */
    void a(i result, List<l> details);
}
