package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * A small stand-in for GroMore's MediationSplashManager (part of the Pangle SDK, a closed AAR, not
 * served): the mediation side of a splash ad.
 */
public interface MediationSplashManager extends MediationBaseManager {
}
