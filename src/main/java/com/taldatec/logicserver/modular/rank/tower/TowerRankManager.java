/*
 * Keeps the tower ranking in memory as two maps, which init fills once from the provider's top
 * rows (as many as the QuashSoulTower rank size). One map goes from rank entry to role id, in
 * DescRankInfo's ordering, and the other goes from role id back to the entry. getRankMap and
 * getRoleRankPair hand both maps to the RankManager base. updateRank lets the base do its ranking
 * work first, then reads the role's position and stores it on the role's Tower bean when it beats
 * the best recorded one, firing a task event.
 */
package com.taldatec.logicserver.modular.rank.tower;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.tower.TowerProvider;
import com.taldatec.dao.sql.logic.tower.TowerRankBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.modular.tower.Tower;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 爬塔排行Manager.
 */
public class TowerRankManager extends RankManager {
    private static final Logger logger = LoggerFactory.getLogger(TowerRankManager.class);
    private static TowerRankManager singleton = new TowerRankManager();

    private TowerRankManager() {
    }

    public static TowerRankManager getInstance() {
        if (singleton == null) {
            singleton = new TowerRankManager();
        }
        return singleton;
    }

    private TowerProvider towerProvider = TowerProvider.getInstance();
    private TreeMap<DescRankInfo, Long> towerRankDescMap = new TreeMap<>();
    private Map<Long, DescRankInfo> roleIdTowerRankPair = new ConcurrentHashMap<>();

    @Override
    public void init() {
        try {
            // Each row's history star count becomes the compared value of its rank entry; a
            // failure while loading is printed and leaves whatever entries were added before it.
            List<TowerRankBean> towerRankBeanList = towerProvider.getTowerDescList(ERankingType.QuashSoulTower.getRankSize());
            for (TowerRankBean towerRankBean : towerRankBeanList) {
                RankInfoBean rankInfoBean = new RankInfoBean(towerRankBean.getRoleId(), towerRankBean.getHistoryStar());
                DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
                towerRankDescMap.put(descRankInfo, towerRankBean.getRoleId());
                roleIdTowerRankPair.put(towerRankBean.getRoleId(), descRankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void save() {
    }

    @Override
    public boolean updateRank(ERankingType rankType, GamePlayer gamePlayer, int compareValue, Object... params) {
        if (super.updateRank(rankType, gamePlayer, compareValue, params)) {
            Tower tower = gamePlayer.towerModular.getTower();
            if (tower == null)
                return false;
            int local = getRankLocal(rankType, gamePlayer.joinGameRoleId, params);
            // The code treats a smaller position as better and a stored value of zero or less as
            // none recorded: stored 5 and new 3 updates, stored 3 and new 5 does not, stored 0 and
            // new 8 updates; a position of zero or less from getRankLocal is never stored.
            if (local > 0 && (local < tower.getBean().getHistoryTopLocal() || tower.getBean().getHistoryTopLocal() <= 0)) {
                tower.getBean().setHistoryTopLocal(local);
                tower.getBean().setOperatorType(OperateType.UPDATE);
                gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TowerRank, 0));
            }
            // Returns true once the base accepted the update, whether or not the best position
            // changed; a missing Tower gives false even after the base succeeded.
            return true;
        }
        return false;
    }

    @Override
    public void everyDayReward() throws Exception {
    }

    @Override
    public TreeMap getRankMap(Object... params) {
        return towerRankDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdTowerRankPair;
    }

    @Override
    public void sendRankLog() throws Exception {
    }
}
