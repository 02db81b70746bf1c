/*
 * Declares a timed-update module that looks up a boss, given a card ref id and a helping player.
 */
package com.taldatec.logicserver.modular.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.modular.special.ITimedUpdateModular;

public interface IExorcismModular extends ITimedUpdateModular {

    /**
     * 寻找boss
     */
    public void findBoss(int cardRefId, GamePlayer helper);
}
