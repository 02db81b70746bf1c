/*
 * Keeps one ranking in memory as two linked maps supplied by subclasses. getRankMap returns a
 * TreeMap from RankInfo to role id, and getRoleRankPair returns a map from role id to the same
 * RankInfo. Add, update and delete change both maps under the write lock and tag the entry's bean
 * ADD, UPDATE or DELETE; deleted entries also go into delRankInfoList. Readers take the read lock
 * and derive 1-based positions by walking the TreeMap in key order, capped by the type's rank size
 * and show size. Subclasses supply init, save, daily rewards and rank logging.
 */
package com.taldatec.logicserver.modular.rank;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankInfoBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.modular.rank.info.RankInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RankManager {

    private static final Logger logger = LoggerFactory.getLogger(RankManager.class);

    /**
     * Reentrant, so methods already holding the read lock can call getValidRankRoleIdList, which
     * takes it again.
     */
    protected ReadWriteLock lock = new ReentrantReadWriteLock();

    protected Lock writeLock = lock.writeLock();

    protected Lock readLock = lock.readLock();

    /**
     * Filled only by deleteRank in this class; each entry keeps its DELETE tag.
     */
    protected List<RankInfo> delRankInfoList = new ArrayList<>();

    public abstract void init();

    public abstract void save();

    public abstract TreeMap getRankMap(Object... params);

    public abstract Map getRoleRankPair();

    public abstract void everyDayReward() throws Exception;

    public abstract void sendRankLog() throws Exception;

    /**
     * 新增排行信息 封装到排行里
     *
     * @param rankType
     * @param gamePlayer
     * @param compareValue
     * @param params
     */
    public boolean addRank(ERankingType rankType, GamePlayer gamePlayer, int compareValue, Object... params) {

        TreeMap rankMap = getRankMap(params);
        Map roleRankPair = getRoleRankPair();

        try {
            writeLock.lock();

            // A role already ranked is not added twice; the finally block still releases the lock
            // on this early return.
            if (roleRankPair.containsKey(gamePlayer.joinGameRoleId)) {
                return false;
            }

            RankInfoBean rankInfoBean = null;
            RankInfo rankInfo = null;
            // Arena entries use AscRankInfo. ChapterRank entries use a ChapterRankInfoBean built
            // with params[0] parsed as an int. Every other type uses DescRankInfo.
            switch (rankType) {
                case Arena:
                    rankInfoBean = new RankInfoBean(gamePlayer.joinGameRoleId, compareValue);
                    rankInfo = new AscRankInfo(rankInfoBean);
                    break;
                case ChapterRank:
                    rankInfoBean = new ChapterRankInfoBean(gamePlayer.joinGameRoleId, compareValue, Integer.parseInt(params[0].toString()));
                    rankInfo = new DescRankInfo(rankInfoBean);
                    break;
                default:
                    rankInfoBean = new RankInfoBean(gamePlayer.joinGameRoleId, compareValue);
                    rankInfo = new DescRankInfo(rankInfoBean);
                    break;
            }

            rankInfoBean.setOperatorType(OperateType.ADD);

            roleRankPair.put(gamePlayer.joinGameRoleId, rankInfo);
            rankMap.put(rankInfo, gamePlayer.joinGameRoleId);

            //如果超出数量限制
            if (rankType.getRankSize(params) > 0 && rankMap.size() - rankType.getRankSize(params) > 10) {
                //移除末位
                long lastRoleId = (long) rankMap.lastEntry().getValue();

                // Trimming starts only once the map exceeds the rank size by more than 10. For
                // example, with rank size 100 an insert reaching 111 entries removes the last
                // TreeMap entry from both maps, leaving 110.
                if (roleRankPair.containsKey(lastRoleId)) {
                    roleRankPair.remove(lastRoleId);
                }

                rankMap.remove(rankMap.lastKey());
            }

        } catch (Exception e) {
            logger.error("添加排行榜错误" + rankType, e);
        } finally {
            writeLock.unlock();
        }

        // The result is read after the write section, so it is false when the new entry was
        // trimmed at once or an exception prevented the insert.
        readLock.lock();
        try {
            return roleRankPair.containsKey(gamePlayer.joinGameRoleId);
        } finally {
            readLock.unlock();
        }

    }

    public boolean updateRank(ERankingType rankType, GamePlayer gamePlayer, int compareValue, Object... params) {
        TreeMap rankMap = getRankMap(params);
        Map roleRankPair = getRoleRankPair();

        try {
            writeLock.lock();

            //该角色没有排行数据，直接返回
            if (!roleRankPair.containsKey(gamePlayer.joinGameRoleId)) {
                return false;
            }

            RankInfo rankInfo = (RankInfo) roleRankPair.get(gamePlayer.joinGameRoleId);

            // The entry leaves the TreeMap before its value changes and is reinserted afterwards,
            // so removal finds it by its old key ordering and insertion places it by the new one.
            rankMap.remove(rankInfo);

            rankInfo.setComparableValue(compareValue);

            rankInfo.getBean().setOperatorType(OperateType.UPDATE);

            rankInfo.updateRankInfoMsg(RankModular.getCurRankInfoMsg(rankInfo));

            rankMap.put(rankInfo, gamePlayer.joinGameRoleId);

        } catch (Exception e) {
            logger.error("更新排行榜错误" + rankType, e);
            // An exception after the role was found still returns true, as does the normal path.
            return true;
        } finally {
            writeLock.unlock();
        }

        return true;
    }

    public boolean deleteRank(ERankingType rankingType, long roleId, Object... params) {

        TreeMap rankMap = getRankMap(params);
        Map roleRankPair = getRoleRankPair();

        try {
            writeLock.lock();

            //该角色没有排行数据，直接返回
            if (!roleRankPair.containsKey(roleId)) {
                return false;
            }

            RankInfo rankInfo = (RankInfo) roleRankPair.get(roleId);

            rankInfo.getBean().setOperatorType(OperateType.DELETE);

            delRankInfoList.add(rankInfo);

            // The TreeMap entry is removed through the pair map's value before that pair is
            // removed.
            rankMap.remove(roleRankPair.get(roleId));
            roleRankPair.remove(roleId);

        } catch (Exception e) {
            logger.error("删除排行榜错误" + rankingType, e);
            return true;
        } finally {
            writeLock.unlock();
        }

        return true;
    }

    /**
     * 预览自己排名
     *
     * @param rankingType
     * @param compareValue
     * @param roleId
     * @param params
     * @return
     */
    public int previewLocal(ERankingType rankingType, int compareValue, long roleId, Object... params) {

        TreeMap rankMap = getRankMap(params);

        // Positions are 1-based, so an empty ranking yields 1.
        int index = 1;

        try {
            readLock.lock();

            //如果当前没数据，则为第一名
            if (rankMap.size() == 0) {
                return index;
            }

            // Walks entries in tree order and returns the first position the given value would
            // beat. With stored values 50, 40, 30 and compareValue 45 in a descending type, the
            // result is 2. Equal values go before entries with a larger role id.
            for (Object obj : rankMap.keySet()) {

                RankInfo rankInfo = (RankInfo) obj;

                switch (rankingType) {
                    case Arena:
                        // Arena counts a smaller value as better. On an equal value the role id
                        // check decides.
                        if (compareValue < rankInfo.getComparableValue() || (compareValue == rankInfo.getComparableValue() && roleId < rankInfo.getRoleId())) return index;
                        break;
                    default:
                        if (compareValue > rankInfo.getComparableValue() || (compareValue == rankInfo.getComparableValue() && roleId < rankInfo.getRoleId())) return index;
                        break;
                }

                index++;
            }

        } catch (Exception e) {
            logger.error("预留排行榜数据错误" + rankingType, e);
        } finally {
            readLock.unlock();
        }

        int rankSize = rankingType.getRankSize(params);
        // A position past a positive rank size reports -1; for example, rank size 100 with all 100
        // entries better gives index 101, so -1 is returned.
        return rankSize > 0 && index > rankSize ? -1 : index;

    }

    public List<Long> getValidRankRoleIdList(ERankingType rankType, Object... params) {
        List<Long> list = new ArrayList<>();

        try {

            readLock.lock();

            Map rankMap = getRankMap(params);

            // Takes the smaller of map size and rank size. A rank size of -1 makes that minimum
            // -1, which the next line replaces with the full map size.
            int validSize = rankMap.size() < rankType.getRankSize(params) ? rankMap.size() :
                    rankType.getRankSize(params);

            validSize = validSize == -1 ? rankMap.size() : validSize;

            // TreeMap values come in key order, so the list is role ids from first place down, cut
            // to validSize.
            list = new ArrayList(rankMap.values()).subList(0, validSize);

        } catch (Exception e) {

            logger.error("获取指定排行榜有效数据错误", e);

            return list;
        } finally {

            readLock.unlock();

        }
        return list;

    }

    /**
     * 获取排行榜中排名靠前的
     *
     * @param rankType
     * @param params
     * @return
     */
    public List<Long> getShowRankRoleIdList(ERankingType rankType, Object... params) {

        List<Long> validRoleIdList = new ArrayList<>();
        try {

            readLock.lock();

            //获取有效数据
            validRoleIdList = getValidRankRoleIdList(rankType, params);

            if (validRoleIdList.size() == 0) {
                return validRoleIdList;
            }

            //获取排行榜中前N个有效数据范围
            int showSize = validRoleIdList.size() < rankType.getShowSize(params) ? validRoleIdList.size() :
                    rankType.getShowSize(params);

            // Shows at most getShowSize entries of the valid list, fewer when the list is shorter.
            validRoleIdList = validRoleIdList.subList(0, showSize);

        } catch (Exception e) {

            logger.error("获取排名靠前的roleId列表错误", e);

            return validRoleIdList;

        } finally {

            readLock.unlock();

        }

        return validRoleIdList;

    }

    /**
     * 获取某人的排名信息
     *
     * @param roleId
     * @return
     */
    public RankInfo getRankInfo(long roleId) {

        RankInfo rankInfo = null;
        try {
            readLock.lock();

            if (getRoleRankPair().containsKey(roleId)) {
                rankInfo = (RankInfo) getRoleRankPair().get(roleId);
            }

        } catch (Exception e) {

            logger.error("获取某人的排名信息错误", e);

            return rankInfo;

        } finally {

            readLock.unlock();

        }

        return rankInfo;
    }

    /**
     * 获取某人的排位置
     *
     * @param rankType
     * @param roleId
     * @param params
     * @return
     */
    public int getRankLocal(ERankingType rankType, long roleId, Object... params) {

        int local = -1;
        try {

            readLock.lock();

            List<Long> validRoleIdList = getValidRankRoleIdList(rankType, params);
            // Returns the 1-based position within the valid list, or -1 when the role is outside
            // it.
            if (validRoleIdList.size() > 0 && validRoleIdList.contains(roleId)) {

                local = validRoleIdList.indexOf(roleId) + 1;

            }

        } catch (Exception e) {

            logger.error("获取某人的排名位置错误", e);

            return local;

        } finally {

            readLock.unlock();

        }

        return local;

    }

    public long getRoleIdByRankLocal(ERankingType rankType, int rankLocal, Object... params) {

        long roleId = -1;
        try {
            readLock.lock();

            // Positions start at 1, so zero or negative input returns -1.
            if (rankLocal <= 0) {
                return roleId;
            }

            List<Long> validRoleIdList = getValidRankRoleIdList(rankType, params);
            // A position past the end of a non-empty list returns -1. On an empty list the get
            // below throws, and the catch logs it and returns -1.
            if (validRoleIdList.size() > 0 && validRoleIdList.size() < rankLocal) {
                return roleId;
            }

            roleId = validRoleIdList.get(rankLocal - 1);

        } catch (Exception e) {

            logger.error("获取指定排位上的roleId错误", e);

            return roleId;

        } finally {

            readLock.unlock();

        }
        return roleId;
    }

}
