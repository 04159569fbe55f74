// Stand-in for the OneStore IAP SDK's consume parameters (com.gaa.sdk.iap.c_2): the purchase.
package com.gaa.sdk.iap;

public class c_2 {
    final q purchase;

    private c_2(q purchase) {
        this.purchase = purchase;
    }

    /** A builder for the parameters. */
    public static Builder e() {
        return new Builder();
    }

    public static class Builder {
        private q purchase;

        /** The purchase to consume. */
        public Builder b(q purchase) {
            this.purchase = purchase;
            return this;
        }

        /** Builds the parameters. */
        public c_2 a() {
            return new c_2(purchase);
        }
    }
}
