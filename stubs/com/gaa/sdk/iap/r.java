// Stand-in for the OneStore IAP SDK's purchase flow parameters (com.gaa.sdk.iap.r): the values the
// caller chains, kept as given for the log.
package com.gaa.sdk.iap;

public class r {
    final String productId;
    final String d;
    final String productType;
    final String developerPayload;

    private r(Builder builder) {
        productId = builder.productId;
        d = builder.d;
        productType = builder.productType;
        developerPayload = builder.developerPayload;
    }

    /** A builder for the parameters. */
    public static Builder n() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String d;
        private String productType;
        private String developerPayload;

        /** The product id. */
        public Builder c(String productId) {
            this.productId = productId;
            return this;
        }

        /** A further string (the caller passes ""). */
        public Builder d(String value) {
            this.d = value;
            return this;
        }

        /** The product type. */
        public Builder e(String productType) {
            this.productType = productType;
            return this;
        }

        /** The developer payload. */
        public Builder b(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        /** Builds the parameters. */
        public r a() {
            return new r(this);
        }
    }
}
