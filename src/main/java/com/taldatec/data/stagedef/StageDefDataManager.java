/*
 * Builds lookup indexes over the loaded stage rows and serves queries on them. After the
 * superclass has filled getDataMap(), dataHandler walks every row once and fills four structures:
 * a table by stage type and ID, a map from level id to stage ID, a sorted list of stage IDs per
 * chapter, and the lowest and highest Tower stage ID. release clears all of these and resets the
 * Tower bounds, so a reload starts empty. The getters hand out the live collections, not copies.
 * getInstance creates the single instance lazily while holding DataManager.dataReadLock.
 */
package com.taldatec.data.stagedef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stage模块的配置表公用读取类
 *
 */
public class StageDefDataManager extends AbstractDataManager<StageDefData> {
    private final static Logger logger = LoggerFactory.getLogger(StageDefDataManager.class);

    private static StageDefDataManager singleton;

    private StageDefDataManager() {
        super(StageDefData.class);
    }

    // 双层索引表，方便根据不同的stage类型获取该类型下的stage信息
    private Table<EStageType, Integer, StageDefData> stageDefDataMap = HashBasedTable.create();

    /**
     * Level id to owning stage ID; if two stages list the same level id, whichever is put last
     * wins.
     */
    private Map<Integer, Integer> levelInfoIdStageIdPair = new HashMap<>();

    /**
     * Chapter id to the IDs of its stages, kept in ascending order by dataHandler.
     */
    private Map<Integer, List<Integer>> chapterIdStageIdPair = new HashMap<>();

    /**
     * Sentinel values; if no Tower stage is loaded, getTowerFirstStageId returns Integer.MAX_VALUE
     * and getTowerFinishStageId returns Integer.MIN_VALUE.
     */
    private int towerFirstStageId = Integer.MAX_VALUE;

    private int towerFinishStageId = Integer.MIN_VALUE;

    public static StageDefDataManager getInstance() {
        // The null check and the creation both run under the shared lock, so concurrent first
        // calls build one instance.
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new StageDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (EStageType key : stageDefDataMap.rowKeySet()) {
            System.err.println(key);
            System.err.print(stageDefDataMap.row(key));
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();
        stageDefDataMap.clear();
        levelInfoIdStageIdPair.clear();
        chapterIdStageIdPair.clear();
        // The bounds must go back to their sentinels because dataHandler only narrows them by
        // comparison; otherwise bounds from the previous load would survive a reload.
        towerFirstStageId = Integer.MAX_VALUE;
        towerFinishStageId = Integer.MIN_VALUE;
    }


    @Override
    public boolean dataHandler() {
        try {
            // 处理章节-章节类型-其他数据关系
            for (StageDefData stageDefData : getDataMap().values()) {
                // A second row with the same type and ID replaces the earlier entry in the table.
                stageDefDataMap.put(stageDefData.StageType, stageDefData.ID, stageDefData);

                // 以单个小关id为key，所属stage id为value保存
                for (int levelInfoId : stageDefData.Levels) {
                    levelInfoIdStageIdPair.put(levelInfoId, stageDefData.ID);
                }

                // 以单个章节id为key，对应的stage id有序列表为value
                int chapterId = stageDefData.ChapterID;

                List<Integer> temp ;

                if (chapterIdStageIdPair.containsKey(chapterId)) {
                    temp = chapterIdStageIdPair.get(chapterId);
                }else {
                    temp = new ArrayList<>();
                    chapterIdStageIdPair.put(chapterId,temp);
                }

                temp.add(stageDefData.ID);
                // Sorting after each add keeps the chapter list ascending; adding 103 and then 101
                // gives [101, 103].
                Collections.sort(temp);

                if (stageDefData.StageType == EStageType.Tower){
                    // Running min and max over Tower IDs; IDs 3005, 3001 and 3010 give a first ID
                    // of 3001 and a finish ID of 3010.
                    towerFirstStageId = stageDefData.ID <= towerFirstStageId ? stageDefData.ID : towerFirstStageId;

                    towerFinishStageId = stageDefData.ID >= towerFinishStageId ? stageDefData.ID : towerFinishStageId;
                }
            }
        } catch (Exception e) {
            // The failure is reported by returning false; the indexes keep what was built up to
            // the failing row.
            logger.error("StageDefDataManager--章节类型&数据处理出现错误！", e);
            return false;
        }
        return true;
    }

    // 获取指定类型关卡对应的小关id
    public Set<Integer> getIncludeChapterIds(EStageType type){
        // 指定类型对应的 Stage表数据row，key--stage id，value--stage数据对象
        Map<Integer, StageDefData> stageMap =  stageDefDataMap.row(type);

        if (stageMap == null){
            return Collections.EMPTY_SET;
        }

        // Gathers the union of Levels over every stage of the given type. Duplicate level ids
        // collapse, and stages with null Levels are skipped. A type with no stages yields an empty
        // row and so an empty set.
        Set<Integer> chapterIds = new HashSet<>();

        try {
            for (StageDefData data : stageMap.values()){
                if (data.Levels != null){
                    for (int id : data.Levels){
                        chapterIds.add(id);
                    }
                }
            }
        } catch (Exception e){
            logger.error("获取指定类型章节包含的关卡id集合出现异常",e);
            chapterIds = Collections.EMPTY_SET;
        }

        return chapterIds;
    }

    /**
     * True when chapterId is among the level ids that getIncludeChapterIds gathers for the type.
     * The set is rebuilt and scanned linearly on each call.
     */
    public boolean isStageType(EStageType type,int chapterId){
        Set<Integer> sets = getIncludeChapterIds(type);

        for (Integer id : sets ){
            if (id == chapterId){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the live index, so changes made by a caller alter it for everyone.
     */
    public Map<Integer, Integer> getLevelInfoIdStageIdPair() {
        return levelInfoIdStageIdPair;
    }

    public Map<Integer, List<Integer>> getChapterIdStageIdPair() {
        return chapterIdStageIdPair;
    }

    public int getTowerFirstStageId() {
        return towerFirstStageId;
    }

    public int getTowerFinishStageId() {
        return towerFinishStageId;
    }

    public Table<EStageType, Integer, StageDefData> getStageDefDataMap() {
        return stageDefDataMap;
    }

    /**
     * 获取指定stageType下所有小关id
     * @param stageType
     * @return
     */
    public List<Integer> getAllLevelInfoIdByStageType(EStageType stageType){
        // Unlike getIncludeChapterIds, this keeps duplicate level ids and does not skip stages
        // whose Levels is null.
        List<Integer> allLevelInfoIdStageType = new ArrayList<>();

        Map<Integer,StageDefData> stageRow = stageDefDataMap.row(stageType);

        for (StageDefData stageDefData : stageRow.values()){
            for(int levelInfoId : stageDefData.Levels){
                allLevelInfoIdStageType.add(levelInfoId);
            }
        }

        return allLevelInfoIdStageType;
    }
}
