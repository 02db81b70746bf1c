/*
 * Declares tower operations: finishing a stage into drop groups, exposing the Tower, and sending
 * elite counts.
 */
package com.taldatec.logicserver.modular.tower;

import com.taldatec.logicserver.drop.util.DropGroup;

import java.util.List;

public interface ITowerModular {

    List<DropGroup> finishStage(int stageID, boolean isWin, boolean isElite);

    Tower getTower();

    void sendTowerEliteTimes();
}
