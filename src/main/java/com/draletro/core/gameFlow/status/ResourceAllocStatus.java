/*
 * Routes game-state events to the next flow state. PREPARE goes to allocResource in compatible
 * mode, after preset values are copied into the runtime, and to prepareArea otherwise. STARTPLAY
 * makes sure a dc ID exists and goes to startGsmAndLs. STARTDIRECTCONNECT goes to directScanCode.
 * Any other event type is ignored. The subscription is made in onInit and removed in onStop.
 */
package com.draletro.core.gameFlow.status;

import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.eventsystem.EventManager;
import com.draletro.core.eventsystem.GameStateEvent;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.gameFlow.GameStatus;
import com.draletro.core.utils.NonceGenerator;
import com.draletro.play.compatible.CompatibleHelper;

import e9.m_2;

public class ResourceAllocStatus extends GameStatus {
    @m_2
    public void onEvent(GameStateEvent event) {
        GameFlowState nextState;

        GameStateEvent.Type type = event.type;
        if (type == GameStateEvent.Type.PREPARE) {
            // In compatible mode the preset area and preset session ID become the runtime values,
            // and the area step is skipped.
            if (CompatibleHelper.getInstance().isCompatibleMode()) {
                DataCenter2.getInstance().getRuntime().setArea(DataCenter2.getInstance().getConfig().presetArea);
                DataCenter2.getInstance().getRuntime().setSessionId(DataCenter2.getInstance().getRuntime().getPresetSessionId());
                DataCenter2.getInstance().getConfig().setLaunchParams(DataCenter2.getInstance().getConfig().launchParams);
                nextState = GameFlowState.allocResource;
            } else {
                nextState = GameFlowState.prepareArea;
            }
        } else if (type == GameStateEvent.Type.STARTPLAY) {
            if (DataCenter2.getInstance().getRuntime().hasDcId() == false) {
                // A dc ID is created only if none exists, as "dc_" plus 12 random characters, so
                // an ID that is already set is kept.
                DataCenter2.getInstance().getRuntime().setDcId("dc_" + NonceGenerator.randomString(12));
            }
            nextState = GameFlowState.startGsmAndLs;
        } else if (type == GameStateEvent.Type.STARTDIRECTCONNECT) {
            nextState = GameFlowState.directScanCode;
        } else {
            // Other event types return here without calling switchTo.
            return;
        }

        switchTo(nextState);
    }

    @Override
    public void onTick(long tick) {

    }

    @Override
    public void onInit() {
        EventManager.getInstance().register(GameStateEvent.class,this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        EventManager.getInstance().unregister(GameStateEvent.class,this);
    }
}
