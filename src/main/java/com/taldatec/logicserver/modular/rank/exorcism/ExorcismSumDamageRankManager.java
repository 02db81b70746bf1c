/*
 * Keeps the exorcism total-damage ranking in memory as a TreeMap ordered by DescRankInfo (highest
 * value first, ties by lower role ID) and a role ID to entry map. init fills both from the role
 * exorcism data provider. everyDayReward goes through the valid ranked role IDs from the base
 * class in order, gives each position its configured daily drops, then clears both maps.
 * getRankMap and getRoleRankPair return the live maps, while save and sendRankLog are empty.
 */
package com.taldatec.logicserver.modular.rank.exorcism;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismDataProvider;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.ApplicationContext;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 除魔秘境总伤害排行

/**
 * 除魔秘境总伤害排行管理者，这是一个单例
 */
public class ExorcismSumDamageRankManager extends RankManager {

    protected static final Logger logger = LoggerFactory.getLogger(ExorcismSumDamageRankManager.class);

    /**
     * Built when the class is initialised; getInstance only makes a new one if this field is null.
     */
    private static ExorcismSumDamageRankManager singleton = new ExorcismSumDamageRankManager();

    private ExorcismSumDamageRankManager() {
    }

    public static ExorcismSumDamageRankManager getInstance() {
        if (singleton == null) {
            singleton = new ExorcismSumDamageRankManager();
        }
        return singleton;
    }

    private RoleExorcismDataProvider roleExorcismDataProvider = RoleExorcismDataProvider.getInstance();
    // 除魔总伤害排行
    private TreeMap<DescRankInfo, Long> exorcismRankDescMap = new TreeMap<>();
    // 角色ID与排行信息对应
    private Map<Long, DescRankInfo> roleIdExorcismRankPair = new ConcurrentHashMap<>();

    @Override
    public void init() {
        // Requests the rank size configured for ExorcismSumDamage; final order comes from the
        // TreeMap, not from the list.
        List<RoleExorcismBean> exorcismRankBeanList = roleExorcismDataProvider.getSumDamageExorcismDescList(ERankingType.ExorcismSumDamage.getRankSize());
        for (RoleExorcismBean exorcismRankBean : exorcismRankBeanList) {
            // Total damage becomes the comparable value used for descending order.
            RankInfoBean rankInfoBean = new RankInfoBean(exorcismRankBean.getRoleId(), exorcismRankBean.getSumDamage());
            DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
            // The same entry object goes into both maps, keeping ranking and lookup consistent.
            exorcismRankDescMap.put(descRankInfo, exorcismRankBean.getRoleId());
            roleIdExorcismRankPair.put(exorcismRankBean.getRoleId(), descRankInfo);
        }
    }

    @Override
    public void save() {
    }

    @Override
    public void everyDayReward() throws Exception {
        // Positions are 1-based: the first role asks for the reward of position 1.
        int index = 1;
        for (Long roleId : getValidRankRoleIdList(ERankingType.ExorcismSumDamage)) {
            // Exceptions are caught per role so the remaining roles are still rewarded.
            try {
                GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
                // Null means no reward is set for this position; that role is skipped.
                RankingDefData data = RankingDefDataManager.getInstance().getRankingDailyReward(ERankingType.ExorcismSumDamage, index);
                if (data != null) {
                    for (int dropGroupId : data.Drops) {
                        // The DropGroup is created for its constructor's effect and then dropped.
                        new DropGroup(gamePlayer, dropGroupId, true, EPlayType.Exorcism);
                    }
                }
            } catch (Exception e) {
                logger.error("除魔秘境总伤害排行榜每日奖励出现异常", e);
            }
            // Advances even when a role failed, so each later role keeps its own position.
            index++;
        }
        // 清除数据
        exorcismRankDescMap.clear();
        roleIdExorcismRankPair.clear();
    }

    @Override
    public TreeMap getRankMap(Object... params) {
        // The field itself is returned, so changes by callers affect this ranking.
        return exorcismRankDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdExorcismRankPair;
    }

    /**
     * 不记录排行榜日志
     * 
     * @throws Exception
     */
    @Override
    public void sendRankLog() throws Exception {
    }

}
