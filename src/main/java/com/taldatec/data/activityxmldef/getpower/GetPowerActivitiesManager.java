/*
 * Indexes the money-tree configuration after loading. handlerData clears and refills the activity,
 * item and per-tab maps from the GetPowerActivities tree. getInstance hands out the one shared
 * instance, tagged with the GetPower type. Player-facing lookups come from the inherited base
 * manager.
 */
package com.taldatec.data.activityxmldef.getpower;

import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇钱树活动配置管理类
 */

public class GetPowerActivitiesManager extends AbstractXmlManager {

    private static GetPowerActivitiesManager singleton;

    /**
     * Lazy creation and type stamping both happen under DataManager's read lock.
     */
    public static GetPowerActivitiesManager getInstance() {
        DataManager.dataReadLock.lock();

        if (null == singleton) {
            singleton = new GetPowerActivitiesManager();
        }

        singleton.activityType = EActivityType.GetPower;

        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void handlerData() {
        if (null == baseRootXml)
            return;
        activityDefTreeMap.clear();
        dataContentDefTreeMap.clear();
        tabDataContentMap.clear();

        GetPowerActivities getPowerActivities = (GetPowerActivities) baseRootXml;
        for (GetPowerActivities.GetPowerActivity activity : getPowerActivities.getActivityList()) {
            activityDefTreeMap.put(activity.getActivityParam(), activity);

            for (GetPowerActivities.Tab tab : activity.getTabList()) {
                for (GetPowerActivities.DataContent dataContent : tab.getDataContentList()) {
                    dataContentDefTreeMap.put(dataContent.getGuId(), dataContent);

                    // Items are grouped by tab id across all activities, so equal tab ids in
                    // different activities share one list. A repeated guid keeps only the last
                    // item in the guid map.
                    List<BaseDataContentDef> tabDataList = new ArrayList<>();
                    if (tabDataContentMap.containsKey(tab.getTabId()))
                        tabDataList = tabDataContentMap.get(tab.getTabId());
                    else
                        tabDataContentMap.put(tab.getTabId(), tabDataList);
                    tabDataList.add(dataContent);
                }
            }
        }
    }
}
