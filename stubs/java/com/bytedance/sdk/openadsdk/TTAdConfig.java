// Stand-in for the Pangle/GroMore ad SDK (not served): the init settings are accepted and dropped.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder useMediation(boolean use) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder setAgeGroup(int ageGroup) {
            return this;
        }

        /**
         * build keeps none of the values set above; the SDK's config carries them into
         * TTAdSdk.init.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
