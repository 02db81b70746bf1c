/*
 * Contract for ranking operations keyed by ERankingType. The varargs params are passed through for
 * types that need extra arguments to pick or build a ranking. Roles are addressed by role id for
 * lookups and by GamePlayer for changes. The two send methods deliver rank data to a player and
 * may throw. getRoleRankPair returns a raw Map.
 */
package com.taldatec.logicserver.modular.rank;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;

import java.util.Map;

public interface IRankModular {

    public long getRoleIdByIndex(int index, ERankingType rankingType, Object... params);

    public int getRankIndex(long roleId, ERankingType rankingType, Object... params);

    public Map getRoleRankPair(ERankingType rankingType);

    /**
     * 添加或更新排行数据
     *
     * @param rankingType
     * @param gamePlayer
     * @param compareValue 排序比较值，按排行类型决定是取大者靠前还是取小者靠前
     * @param params
     * @return
     */
    public boolean addOrUpdateRank(ERankingType rankingType, GamePlayer gamePlayer, int compareValue, Object... params);

    public boolean addRank(ERankingType rankingType, GamePlayer gamePlayer, int compareValue, Object... params);

    public boolean deleteRank(ERankingType rankingType, GamePlayer gamePlayer, Object... params);

    public int previewLocal(ERankingType rankingType, GamePlayer gamePlayer, int compareValue, Object... params);

    public void sendMyRankInfo(GamePlayer gamePlayer, ERankingType rankingType, Object... params) throws Exception;

    public void sendRankInfoList(GamePlayer gamePlayer, ERankingType rankingType, Object... params) throws Exception;
}
