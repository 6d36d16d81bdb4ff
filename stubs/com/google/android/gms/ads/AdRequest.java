/*
 * Stand-in for the ads service's ad request (see AdView.java): it carries nothing, as no ad is
 * ever loaded.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
