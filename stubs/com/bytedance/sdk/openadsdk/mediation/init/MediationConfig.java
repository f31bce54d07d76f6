package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

/**
 * A small stand-in for GroMore's MediationConfig (part of the Pangle SDK, a closed AAR, not served):
 * the mediation settings, here only the local waterfall config the app supplies.
 */
public class MediationConfig {

    private JSONObject customLocalConfig;

    private MediationConfig() {
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setCustomLocalConfig(JSONObject customLocalConfig) {
            config.customLocalConfig = customLocalConfig;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
