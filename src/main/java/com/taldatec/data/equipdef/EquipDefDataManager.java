/*
 * Gives one shared manager over the equipment definition rows that AbstractDataManager loads as
 * EquipDefData. getEquipType looks up a row by id and returns its slot type.
 */
package com.taldatec.data.equipdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipDefDataManager extends AbstractDataManager<EquipDefData> {

    private static final Logger logger = LoggerFactory.getLogger(EquipDefDataManager.class);

    private static EquipDefDataManager singleton;

    private EquipDefDataManager() {
        super(EquipDefData.class);
    }

    /**
     * The singleton is created under the shared DataManager.dataReadLock, so concurrent first
     * calls build only one instance.
     */
    public static EquipDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new EquipDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    /**
     * Any exception, such as one raised while reading the row or its field, is logged with the id
     * and turned into a null result.
     */
    public EquipType getEquipType(int id) {
        try {
            EquipDefData data = getDefData(id);
            return data.EquipType;
        } catch (Exception e) {
            logger.error("装备数据缺失：id:" + id, e);
            return null;
        }
    }
}
