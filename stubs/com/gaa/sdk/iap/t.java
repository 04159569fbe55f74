// Stand-in for the OneStore IAP SDK's purchase flow listener (com.gaa.sdk.iap.t).
package com.gaa.sdk.iap;

import java.util.List;

public interface t {
    void onPurchasesUpdated(i result, List<q> purchases);
}
