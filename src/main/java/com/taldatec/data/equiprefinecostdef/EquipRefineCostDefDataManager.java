/*
 * Turns the flat EquipRefineCostDefData rows into a table keyed by refine level and quality, whose
 * cells map each non-accessory EquipType to an experience cost. dataHandler must run after the
 * base class has loaded the rows and before any lookup, and release empties both the rows and the
 * table. getEquipRefineCostExp reads one level's cost and gives -1 when it is missing.
 * getLevelTotalExp adds up every level from 0 to the one given.
 */
package com.taldatec.data.equiprefinecostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipRefineCostDefDataManager extends AbstractDataManager<EquipRefineCostDefData> {

    private static final Logger logger = LoggerFactory.getLogger(EquipRefineCostDefDataManager.class);

    private static EquipRefineCostDefDataManager singleton;

    /**
     * Rows are refine levels, columns are qualities, and each cell is an EnumMap holding entries
     * for Weapon, Helmet, Armour and Belt only.
     */
    private Table<Integer, QualityType, Map<EquipType, Integer>> equipRefineCostDefDataMap = HashBasedTable.create();

    private EquipRefineCostDefDataManager() {
        super(EquipRefineCostDefData.class);
    }

    public static EquipRefineCostDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new EquipRefineCostDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    /**
     * Writes the base data, then each level, quality and per-type cost, to standard error.
     */
    @Override
    public void printData() {
        super.printData();
        for (int level : equipRefineCostDefDataMap.rowKeySet()) {
            System.err.println("level:" + level);
            for (QualityType qualityType : equipRefineCostDefDataMap.row(level).keySet()) {
                System.err.print("qualityType:" + qualityType);
                for (EquipType equipType : equipRefineCostDefDataMap.get(level, qualityType).keySet()) {
                    System.err.print(equipType + ":" + equipRefineCostDefDataMap.get(level, qualityType).get(equipType) + ",");
                }
                System.err.println("\n");
            }
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();
        // Clearing the table drops cells for any level and quality that a later reload no longer
        // contains, because dataHandler only adds or overwrites entries.
        equipRefineCostDefDataMap.clear();
    }

    /**
     * Walks down from level to 0 and skips missing cells, which add 0. For example, costs 10, 20
     * and 30 at levels 0, 1 and 2 give 60 for level 2. Unlike the single-level lookup, an
     * unconfigured combination gives 0 rather than -1, and a negative level gives 0.
     */
    public int getLevelTotalExp(int level, QualityType qualityType, EquipType equipType) {
        int totalExp = 0;
        for (int i = level; i >= 0; --i) {
            Map<EquipType, Integer> typeIntegerMap = equipRefineCostDefDataMap.get(i, qualityType);
            if (typeIntegerMap != null && typeIntegerMap.containsKey(equipType)) {
                totalExp += typeIntegerMap.get(equipType);
            }
        }
        return totalExp;
    }

    @Override
    public boolean dataHandler() {
        try {
            // Rows with the same level and quality share one cell map, so for each type the value
            // from the row visited later is kept.
            for (EquipRefineCostDefData equipRefineCostDefData : this.getDataMap().values()) {
                Map<EquipType, Integer> equipTypeMap = equipRefineCostDefDataMap.get(equipRefineCostDefData.level, equipRefineCostDefData.Quality);
                if (equipTypeMap == null) {
                    equipTypeMap = new EnumMap<>(EquipType.class);
                    equipRefineCostDefDataMap.put(equipRefineCostDefData.level, equipRefineCostDefData.Quality, equipTypeMap);
                }
                for (EquipType equipType : EquipType.values()) {
                    if (!equipType.isAccessory()) {
                        // The field name is the constant's name, such as "Weapon". A renamed field
                        // throws NoSuchFieldException, which makes the method return false and may
                        // leave the table partly filled.
                        Field field = EquipRefineCostDefData.class.getDeclaredField("" + equipType);
                        int value = field.getInt(equipRefineCostDefData);
                        equipTypeMap.put(equipType, value);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            logger.error("EquipRefineCostDefDataManager--装备精炼经验需求数据处理出现错误！", e);
            return false;
        }
    }

    /**
     * Gives -1 when the level and quality cell is absent or lacks the type, so accessory types
     * always give -1. A configured 0 is returned as 0, which keeps it apart from a missing entry.
     */
    public int getEquipRefineCostExp(int refineLevel, QualityType qualityType, EquipType equipType) {
        try {
            Map<EquipType, Integer> equipTypeMap = equipRefineCostDefDataMap.get(refineLevel, qualityType);
            if (equipTypeMap == null) {
                return -1;
            }
            Integer costExp = equipTypeMap.get(equipType);
            if (costExp == null) {
                return -1;
            }
            return costExp;
        } catch (Exception e) {
            logger.error("获取装备精炼经验需求数据出现错误！", e);
            return -1;
        }
    }


}
