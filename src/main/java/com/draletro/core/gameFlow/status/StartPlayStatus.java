/*
 * Waits for a STARTPLAY game-state event and switches to startGsmAndLs; every other event type is
 * ignored. The subscription is made in onInit and removed in onStop.
 */
package com.draletro.core.gameFlow.status;

import com.draletro.core.eventsystem.EventManager;
import com.draletro.core.eventsystem.GameStateEvent;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.gameFlow.GameStatus;

import e9.m_2;

public class StartPlayStatus extends GameStatus {
    @m_2
    public void onEvent(GameStateEvent event) {
        if (event.type == GameStateEvent.Type.STARTPLAY) {
            GameFlowState nextState = GameFlowState.startGsmAndLs;
            switchTo(nextState);
        }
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
