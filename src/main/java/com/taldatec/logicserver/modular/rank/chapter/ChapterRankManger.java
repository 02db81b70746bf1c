/*
 * Holds damage rankings per game level. Each level id maps to a TreeMap ordered by DescRankInfo
 * with role ids as values, and one shared map links each role id to its DescRankInfo. init fills
 * both from ChapterRankProvider, taking at most RankSize rows for each level defined in
 * LevelDamageRankRewardDefData. save writes the current entries and the inherited deleted-entry
 * list. Daily rewards and rank logging do nothing for this ranking.
 */
package com.taldatec.logicserver.modular.rank.chapter;

import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankInfoBean;
import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankProvider;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChapterRankManger extends RankManager {
    private final static Logger logger = LoggerFactory.getLogger(ChapterRankManger.class);

    /**
     * The instance is created eagerly; getInstance only builds a new one if the field is null.
     */
    private static ChapterRankManger singleton = new ChapterRankManger();

    private ChapterRankManger() {
    }

    public static ChapterRankManger getInstance() {
        if (singleton == null) {
            singleton = new ChapterRankManger();
        }
        return singleton;
    }

    private ChapterRankProvider chapterRankProvider = ChapterRankProvider.getInstance();

    private Map<Integer, TreeMap<DescRankInfo, Long>> chapterRankDescMap = new HashMap<Integer, TreeMap<DescRankInfo, Long>>();      //不同关卡的排行榜核心map
    /**
     * Keyed by role id alone across all levels, so when a role appears in two levels, the later
     * put replaces the earlier entry here.
     */
    private Map<Long, DescRankInfo> roleIdChapterRankPair = new ConcurrentHashMap<Long, DescRankInfo>();                      //不同关卡的角色roleId对应排名

    @Override
    public void init() {
        for (LevelDamageRankRewardDefData levelDamageRankRewardDefData : LevelDamageRankRewardDefDataManager.getInstance().getDataMap().values()) {
            int levelInfoRefId = levelDamageRankRewardDefData.LevelID;
            int limit = levelDamageRankRewardDefData.RankSize;
            List<ChapterRankInfoBean> chapterRankInfoBeanList = chapterRankProvider.getChapterRankBeanDescList(limit, levelInfoRefId);
            // Levels with no stored rows get no map here; getRankMap creates an empty one on first
            // request.
            if (chapterRankInfoBeanList == null || chapterRankInfoBeanList.size() <= 0) {
                continue;
            }
            for (ChapterRankInfoBean chapterRankInfoBean : chapterRankInfoBeanList) {
                TreeMap<DescRankInfo, Long> levelInfoRank;
                // The level's map is created on its first row and reused for the rest.
                if (chapterRankDescMap.containsKey(levelInfoRefId)) {
                    levelInfoRank = chapterRankDescMap.get(levelInfoRefId);

                } else {
                    levelInfoRank = new TreeMap<DescRankInfo, Long>();
                    chapterRankDescMap.put(levelInfoRefId, levelInfoRank);
                }
                DescRankInfo rankInfo = new DescRankInfo(chapterRankInfoBean);
                levelInfoRank.put(rankInfo, chapterRankInfoBean.getRoleId());
                roleIdChapterRankPair.put(chapterRankInfoBean.getRoleId(), rankInfo);
            }

        }
    }

    @Override
    public void save() {
        chapterRankProvider.savePojos(roleIdChapterRankPair.values());
        // Removed entries, held in the list inherited from RankManager, are saved along with live
        // ones.
        chapterRankProvider.savePojos(delRankInfoList);
    }

    /**
     * @param params 取levelInfoRefId用
     */
    @Override
    public TreeMap getRankMap(Object... params) {

        if (params != null && params.length > 0) {
            // The level id is parsed from params[0].toString(), so Integer 1001 and String "1001"
            // both give 1001; a non-numeric value throws NumberFormatException.
            int levelInfoRefId = Integer.parseInt(params[0].toString());
            if (chapterRankDescMap.containsKey(levelInfoRefId)) {
                return chapterRankDescMap.get(levelInfoRefId);
            } else {
                TreeMap<DescRankInfo, Long> temp = new TreeMap<DescRankInfo, Long>();
                chapterRankDescMap.put(levelInfoRefId, temp);
                return temp;
            }
        }
        // Without params there is no level to look up, so null is returned.
        return null;
    }

    @Override
    public Map getRoleRankPair() {
        // The live map is returned, not a copy.
        return roleIdChapterRankPair;
    }

    @Override
    public void everyDayReward() throws Exception {

    }

    @Override
    public void sendRankLog() throws Exception {
    }
}
