/*
 * Defines the card training module: robot setup from FosterBean records through IRobotModular,
 * sending training records to the client, and per-card lookup of the training count and record.
 */
package com.taldatec.logicserver.modular.foster;

import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.Set;

public interface IFosterModular extends IRobotModular<FosterBean> {

    /**
     * 发送卡牌培养信息列表给客户端
     */
    void sendFosterUpdateList(Set<Integer> cardIdSet);

    /**
     * 获得某卡牌培养次数
     * @param cardId
     * @return
     */
    int getFosterCount(int cardId);

    /**
     * 获取某张卡牌的培养信息
     * @param cardId
     * @return
     */
    Foster getFoster(int cardId);
}
