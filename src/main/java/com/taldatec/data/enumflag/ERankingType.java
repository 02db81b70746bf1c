/*
 * Ties each ranking id to its ranking size, its displayed size and the manager that keeps that
 * ranking. Fixed sizes are stored per constant, while ChapterRank reads both sizes from level
 * reward config given a level id. The static init and save walk every type and stop at the first
 * exception. everyDayReward and sendRankLog instead catch and print each manager's exception and
 * go on to the next.
 */
package com.taldatec.data.enumflag;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.logicserver.LogicServer;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.chapter.ChapterRankManger;
import com.taldatec.logicserver.modular.rank.exorcism.ExorcismMaxDamageRankManager;
import com.taldatec.logicserver.modular.rank.exorcism.ExorcismSumDamageRankManager;
import com.taldatec.logicserver.modular.rank.fightnum.FightNumRankManager;
import com.taldatec.logicserver.modular.rank.level.LevelRankManager;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.rank.tower.TowerRankManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜Id枚举
 */
public enum ERankingType {
    /**
     * PVP_TOP_RANK is copied when the enum initializes, so later changes to that static field do
     * not change Arena's show size.
     */
    Arena                   (1, -1, ConstantDefData.PVP_TOP_RANK, PvpRankManager.getInstance()),
    QuashSoulTower          (2, 30, 30, TowerRankManager.getInstance()),
    ExorcismMaxDamage       (3, 200, 10, ExorcismMaxDamageRankManager.getInstance()),
    ExorcismSumDamage       (4, 200, 10, ExorcismSumDamageRankManager.getInstance()),
    FightNum                (5, 50, 50, FightNumRankManager.getInstance()),
    Level                   (6, 50, 50, LevelRankManager.getInstance()),

    /**
     * The -1 values mark sizes that getRankSize and getShowSize compute per level instead.
     */
    ChapterRank             (7, -1, -1, ChapterRankManger.getInstance()),
    ;

    /** 排行榜id */
    private int typeId;
    /** 生成排行榜的大小 */
    private int rankSize;
    /** 展示的排名大小（一般用于奖励） */
    private int showSize;
    private RankManager rankManager;

    ERankingType(int typeId, int rankSize, int showSize, RankManager rankManager) {
        this.typeId = typeId;
        this.rankSize = rankSize;
        this.showSize = showSize;
        this.rankManager = rankManager;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * 获取固定的排行榜大小
     * @param params 用来获取动态排行榜的大小，动态排行榜长度为-1
     * @return 固定的排行榜大小，或者-1
     */
    public int getRankSize(Object ... params) {
        // Only ChapterRank looks at params; every other type returns its stored size and ignores
        // them.
        switch (this) {
            case ChapterRank:
                if (params != null && params.length > 0) {
                    // The first param may be any object whose text is a number, e.g. Integer 1001
                    // or the string "1001". Other text throws NumberFormatException, and a null
                    // first param throws NullPointerException.
                    int levelInfoRefId = Integer.parseInt(params[0].toString());
                    LevelDamageRankRewardDefData levelDamageRankRewardDefData = LevelDamageRankRewardDefDataManager.getInstance().getRankRewardDataByLevelInfoId(levelInfoRefId);
                    if (levelDamageRankRewardDefData == null) {
                        Logger logger = LoggerFactory.getLogger(LogicServer.class);
                        logger.error("!!!levelRefId:" + levelInfoRefId);
                        // Missing config falls back to a size of 50 after logging the level id.
                        return 50;
                    }
                    return levelDamageRankRewardDefData.RankSize;
                }
                // Without a level id the size cannot be looked up, so -1 is returned.
                return -1;
            default:
                return rankSize;
        }
    }

    /**
     * 获取固定的展示排行榜（一般用于奖励排行榜）大小
     * @param params 用来获取动态排行榜的展示大小，动态排行榜展示长度为-1
     * @return 固定的排行榜展示大小，或者-1
     */
    public int getShowSize(Object ... params) {
        switch (this) {
            case ChapterRank:
                if (params != null && params.length > 0) {
                    int levelInfoRefId = Integer.parseInt(params[0].toString());
                    LevelDamageRankRewardDefData levelDamageRankRewardDefData = LevelDamageRankRewardDefDataManager.getInstance().getRankRewardDataByLevelInfoId(levelInfoRefId);
                    // If no config row exists for the level, getRankSize logs the error and gives
                    // its fallback of 50.
                    if (levelDamageRankRewardDefData == null) {
                        return getRankSize(params);
                    }
                    return levelDamageRankRewardDefData.ShowSize;
                }
                return -1;
            default:
                return showSize;
        }
    }

    public RankManager getRankManager() {
        return rankManager;
    }

    /**
     * 根据id获取枚举
     * @param typeId id
     * @return 枚举
     */
    public static ERankingType valueOf(int typeId) {
        for (ERankingType rankType : ERankingType.values()) {
            if (rankType.typeId == typeId) {
                return rankType;
            }
        }
        return null;
    }

    /**
     * Each manager's init runs in declaration order; an exception stops the loop and leaves the
     * later managers uninitialized.
     */
    public static void init() {
        for (ERankingType rankType : ERankingType.values()) {
            rankType.getRankManager().init();
        }
    }

    /**
     * save has no catch either, so one failing manager keeps the later ones from saving.
     */
    public static void save() {
        for (ERankingType rankType : ERankingType.values()) {
            rankType.getRankManager().save();
        }
    }

    /**
     * Each manager's failure is caught and printed, so the remaining ones still hand out rewards.
     */
    public static void everyDayReward() {
        for (ERankingType rankType : ERankingType.values()) {
            try {
                rankType.getRankManager().everyDayReward();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendRankLog() {
        for (ERankingType rankType : ERankingType.values()) {
            try {
                rankType.getRankManager().sendRankLog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
