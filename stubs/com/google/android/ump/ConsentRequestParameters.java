// Stand-in for the User Messaging Platform's ConsentRequestParameters: carries the under-age tag,
// which the stand-in only logs.
package com.google.android.ump;

/**
 * Only the under-age tag is kept here; the real builder also takes other settings, such as debug
 * settings.
 */
public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    @Override
    public String toString() {
        return "ConsentRequestParameters{tagForUnderAgeOfConsent=" + tagForUnderAgeOfConsent + "}";
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean value) {
            this.tagForUnderAgeOfConsent = value;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent);
        }
    }
}
