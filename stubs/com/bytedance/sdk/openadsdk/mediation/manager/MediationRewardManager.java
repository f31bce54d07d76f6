package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * A small stand-in for GroMore's MediationRewardManager (part of the Pangle SDK, a closed AAR, not
 * served): the mediation side of a rewarded video.
 */
public interface MediationRewardManager extends MediationBaseManager {
}
