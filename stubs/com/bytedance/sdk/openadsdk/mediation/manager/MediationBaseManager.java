package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * A small stand-in for GroMore's MediationBaseManager (part of the Pangle SDK, a closed AAR, not
 * served): the mediation side of a loaded ad.
 */
public interface MediationBaseManager {
    boolean isReady();

    void destroy();
}
