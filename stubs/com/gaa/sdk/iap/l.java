// Stand-in for the OneStore IAP SDK's product detail (com.gaa.sdk.iap.l): the id that was asked.
package com.gaa.sdk.iap;

public class l {
    final String productId;

    l(String productId) {
        this.productId = productId;
    }
}
