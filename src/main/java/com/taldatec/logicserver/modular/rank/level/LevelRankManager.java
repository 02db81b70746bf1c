/*
 * Keeps a level leaderboard that is filled once from role data; no method shown here changes it
 * afterwards. init reads the top roles by level, up to the Level ranking size. It indexes each
 * role both in a sorted TreeMap (rank info to role id) and in a role-id lookup map. The getters
 * hand out both maps as they are. Nothing is saved or rewarded here, and sendRankLog writes one
 * rank log row per role with a positive id.
 */
package com.taldatec.logicserver.modular.rank.level;

import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.rank.RankBean;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.role.RoleBean;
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

public class LevelRankManager extends RankManager {

	protected static final Logger logger = LoggerFactory.getLogger(LevelRankManager.class);
	private LevelRankManager(){
	}
	private static LevelRankManager singleton = new LevelRankManager();
	
	public static LevelRankManager getInstance(){
		if(singleton == null){
			singleton = new LevelRankManager();
		}
		return singleton;
	}
	
	private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();

    private TreeMap<DescRankInfo, Long> levelRankDescMap = new TreeMap<DescRankInfo, Long>();
    private Map<Long, DescRankInfo> roleIdLevelRankPair = new ConcurrentHashMap<Long, DescRankInfo>();

    @Override
    public void init(){
    	List<RoleBean> levelRankBeanList = roleDataProvider.getLevelDescList(ERankingType.Level.getRankSize());
    	for(RoleBean levelBean : levelRankBeanList){
            // The role's level becomes the comparable value, so DescRankInfo's ordering of that
            // value decides the order of the map.
            RankInfoBean rankInfoBean = new RankInfoBean(levelBean.getRoleId(), levelBean.getLevel());
            DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
            levelRankDescMap.put(descRankInfo, levelBean.getRoleId());
            roleIdLevelRankPair.put(levelBean.getRoleId(), descRankInfo);
        }
    }

    @Override
    public void save() {
    	//ignore
    }
    
    @Override
	public void everyDayReward() throws Exception {
		//ignore
	}


    @Override
    public TreeMap getRankMap(Object... params) {
        // Returns the live map itself, not a copy, so callers work on the same entries init
        // filled.
        return levelRankDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdLevelRankPair;
    }

    @Override
    public void sendRankLog() throws Exception {
        // Walks the map in its sorted order. A failure to log one entry is caught and logged, so
        // the remaining entries are still written.
        for(Map.Entry<DescRankInfo, Long> entry : levelRankDescMap.entrySet()){
            DescRankInfo descRankInfo = entry.getKey();
            RankInfoBean rankInfoBean = descRankInfo.getBean();
            long roleId = rankInfoBean.getRoleId();
            int rankValue = rankInfoBean.getComparableValue();
            if(roleId <= 0) continue;
            try{
                // The level itself is logged as the rank value, not a position on the board.
                RankBean rankLogBean = new RankBean(ERankingType.Level, roleId, rankValue);
                LogUtil.addLog(ELogType.Rank, rankLogBean);
            }catch(Exception e){
                logger.error("竞技场日志记录出现异常:", e);
            }
        }
    }

}
