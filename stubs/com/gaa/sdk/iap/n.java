// Stand-in for the OneStore IAP SDK's product details parameters (com.gaa.sdk.iap.n): ids and type.
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.List;

public class n {
    final List<String> productIds;
    final String productType;

    private n(List<String> productIds, String productType) {
        this.productIds = productIds;
        this.productType = productType;
    }

    /** A builder for the parameters. */
    public static Builder e() {
        return new Builder();
    }

    public static class Builder {
        private List<String> productIds = new ArrayList<>();
        private String productType;

        /** The product ids. */
        public Builder b(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        /** The product type. */
        public Builder c(String productType) {
            this.productType = productType;
            return this;
        }

        /** Builds the parameters. */
        public n a() {
            return new n(productIds, productType);
        }
    }
}
