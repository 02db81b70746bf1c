/*
 * Holds the fight-number ranking as a TreeMap ordered by DescRankInfo (higher fight number first,
 * ties by lower role ID) plus a role ID to entry map. Both are filled from the role data provider
 * in init. getRankMap and getRoleRankPair return these live maps to the base class. No daily
 * reward is given and nothing clears the maps here. sendRankLog writes one rank log record per
 * ranked role.
 */
package com.taldatec.logicserver.modular.rank.fightnum;

import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.rank.RankBean;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.role.FightNumRankBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 战力排行集合
 */
public class FightNumRankManager extends RankManager {

    private static final Logger logger = LoggerFactory.getLogger(FightNumRankManager.class);

    /**
     * Created at class initialisation; getInstance replaces it only if the field is null.
     */
    private static FightNumRankManager singleton = new FightNumRankManager();

    private FightNumRankManager() {
    }

    public static FightNumRankManager getInstance() {
        if (singleton == null) {
            singleton = new FightNumRankManager();
        }
        return singleton;
    }

    private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();
    // 战力排行
    private TreeMap<DescRankInfo, Long> fightNumDescMap = new TreeMap<>();
    // 战力排行
    private Map<Long, DescRankInfo> roleIdFightNumPair = new ConcurrentHashMap<>();

    @Override
    public void init() {
        // Asks for the rank size configured for FightNum; the TreeMap, not the list order, decides
        // ranking.
        List<FightNumRankBean> fightRankBeanList = roleDataProvider.getFightNumDescList(ERankingType.FightNum.getRankSize());
        for (FightNumRankBean fightRankBean : fightRankBeanList) {
            // The fight number is stored as the comparable value that sets the descending order.
            RankInfoBean rankInfoBean = new RankInfoBean(fightRankBean.getRoleId(), fightRankBean.getFightNum());
            DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
            fightNumDescMap.put(descRankInfo, fightRankBean.getRoleId());
            // Both maps share one entry object per role.
            roleIdFightNumPair.put(fightRankBean.getRoleId(), descRankInfo);
        }
    }

    @Override
    public void save() {
    }

    @Override
    public TreeMap<DescRankInfo, Long> getRankMap(Object... params) {
        return fightNumDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdFightNumPair;
    }

    @Override
    public void everyDayReward() throws Exception {
    }

    @Override
    public void sendRankLog() throws Exception {
        // Iterating the TreeMap visits entries from highest fight number to lowest.
        for (Map.Entry<DescRankInfo, Long> entry : fightNumDescMap.entrySet()) {
            DescRankInfo descRankInfo = entry.getKey();
            RankInfoBean rankInfoBean = descRankInfo.getBean();
            long roleId = rankInfoBean.getRoleId();
            // This is the fight number taken from the bean, and it goes into the log record.
            int rankValue = rankInfoBean.getComparableValue();
            // Entries with a role ID of zero or below are not logged.
            if (roleId <= 0) {
                continue;
            }
            // Each record is guarded on its own, so one failed log does not stop the rest.
            try {
                RankBean rankLogBean = new RankBean(ERankingType.FightNum, roleId, rankValue);
                LogUtil.addLog(ELogType.Rank, rankLogBean);
            } catch (Exception e) {
                logger.error("竞技场日志记录出现异常:", e);
            }
        }
    }
}
