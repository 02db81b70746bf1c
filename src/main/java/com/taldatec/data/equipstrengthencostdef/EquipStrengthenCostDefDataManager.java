/*
 * Builds a lookup of money costs for strengthening from the EquipStrengthenCostDefData rows, keyed
 * by strengthen level and quality, with each cell mapping a non-accessory EquipType to its cost.
 * dataHandler must run after the rows are loaded and before getEquipStrengthenCostMoney is called,
 * and release empties the rows, every cell map and the table.
 */
package com.taldatec.data.equipstrengthencostdef;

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

public class EquipStrengthenCostDefDataManager extends AbstractDataManager<EquipStrengthenCostDefData> {

    private static final Logger logger = LoggerFactory.getLogger(EquipStrengthenCostDefDataManager.class);

    private static EquipStrengthenCostDefDataManager singleton;

    /**
     * Rows are strengthen levels, columns are qualities, and each cell is an EnumMap with entries
     * for Weapon, Helmet, Armour and Belt.
     */
    private Table<Integer, QualityType, Map<EquipType, Integer>> equipStrengthenCostDefDataMap = HashBasedTable.create();

    private EquipStrengthenCostDefDataManager() {
        super(EquipStrengthenCostDefData.class);
    }

    public static EquipStrengthenCostDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new EquipStrengthenCostDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    /**
     * Writes the base data, then each level's per-quality, per-type costs, to standard error.
     */
    @Override
    public void printData() {
        super.printData();
        for (int level : equipStrengthenCostDefDataMap.rowKeySet()) {
            System.err.println("level:" + level);
            for (QualityType qualityType : equipStrengthenCostDefDataMap.row(level).keySet()) {
                System.err.print("qualityType:" + qualityType);
                for (EquipType equipType : equipStrengthenCostDefDataMap.get(level, qualityType).keySet()) {
                    System.err.print(equipType + ":" + equipStrengthenCostDefDataMap.get(level, qualityType).get(equipType) + ",");
                }
                System.err.println("\n");
            }
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();

        // Each cell map is emptied first, then the table itself, so no stale cost stays reachable
        // through a cell map after release.
        for (Map<EquipType, Integer> map : equipStrengthenCostDefDataMap.values()) {
            map.clear();
        }
        equipStrengthenCostDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (EquipStrengthenCostDefData equipStrengthenCostDefData : this.getDataMap().values()) {
                // The row's Level and Quality choose the cell, and rows that share both write into
                // the same map, where the later row wins for each type.
                Map<EquipType, Integer> equipTypeMap = equipStrengthenCostDefDataMap.get(equipStrengthenCostDefData.Level, equipStrengthenCostDefData.Quality);
                if (equipTypeMap == null) {
                    equipTypeMap = new EnumMap<>(EquipType.class);
                    equipStrengthenCostDefDataMap.put(equipStrengthenCostDefData.Level, equipStrengthenCostDefData.Quality, equipTypeMap);
                }
                for (EquipType equipType : EquipType.values()) {
                    if (!equipType.isAccessory()) {
                        // The row class needs an int field named exactly after each non-accessory
                        // constant. A missing or non-int field throws, which is logged, and false
                        // is returned with the table partly built.
                        Field field = EquipStrengthenCostDefData.class.getDeclaredField("" + equipType);
                        int value = field.getInt(equipStrengthenCostDefData);
                        equipTypeMap.put(equipType, value);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            logger.error("EquipStrengthenCostDefDataManager--装备强化消耗数据处理出现错误！", e);
            return false;
        }
    }

    /**
     * Returns the cost for this one level only, not a running total. It gives -1 when the level
     * and quality cell or the type entry is absent, so accessory types always give -1, while a
     * configured 0 stays 0.
     */
    public int getEquipStrengthenCostMoney(int strengthenLevel, QualityType qualityType, EquipType equipType) {
        try {
            Map<EquipType, Integer> equipTypeMap = equipStrengthenCostDefDataMap.get(strengthenLevel, qualityType);
            if (equipTypeMap == null) {
                return -1;
            }
            Integer costMoney = equipTypeMap.get(equipType);
            if (costMoney == null) {
                return -1;
            }
            return costMoney;
        } catch (Exception e) {
            logger.error("获取装备强化消耗数据出现错误！", e);
            return -1;
        }
    }


}
