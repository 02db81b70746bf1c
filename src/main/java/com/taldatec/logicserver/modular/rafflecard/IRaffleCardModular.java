/*
 * Declares one draw operation that returns the drawn card ids, or null when the draw is refused.
 */
package com.taldatec.logicserver.modular.rafflecard;

import com.taldatec.data.enumflag.ERaffleCardType;

import java.util.List;

public interface IRaffleCardModular {

    /**
     * 玩家抽卡
     *
     * @return 抽到的卡片id列表，消耗不足时为null
     */
    List<Integer> raffleCard(ERaffleCardType type, int times);
}
