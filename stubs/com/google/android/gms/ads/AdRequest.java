// Stand-in for the Google Mobile Ads SDK's AdRequest: holds the network extras bundle (e.g. npa=1)
// so that each load can log it.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.TreeSet;

public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    /** The extras as sorted key=value pairs, e.g. "{npa=1}", or "{}" when there are none. */
    @SuppressWarnings("deprecation")
    String extrasString() {
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(extras.keySet())) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(extras.get(key));
        }
        return sb.append('}').toString();
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new Bundle(extras));
        }
    }
}
