// Stand-in for the ad SDK's TTAdConfig (not served): the app's ad id and name, which the stand-in does not use.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        /**
         * Ignored here; the SDK's builder stores the app id.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
