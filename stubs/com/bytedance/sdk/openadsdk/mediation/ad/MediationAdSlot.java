package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * A small stand-in for GroMore's MediationAdSlot (part of the Pangle SDK, a closed AAR, not served):
 * the mediation extras of one ad request.
 */
public class MediationAdSlot {

    private final Map<String, Object> extraObject = new HashMap<>();

    private MediationAdSlot() {
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setExtraObject(String key, Object value) {
            slot.extraObject.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
