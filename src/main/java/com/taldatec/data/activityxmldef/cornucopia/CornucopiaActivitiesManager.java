/*
 * Serves the festival gift activity configuration. handlerData turns the loaded
 * CornucopiaActivities tree into lookup maps, while the two player methods read the currently
 * alive activity straight from that tree. The shop tab is served by role-level band and the task
 * tab as a fixed list. createBaseTabList builds the matching shop and task tab objects for one
 * player.
 */
package com.taldatec.data.activityxmldef.cornucopia;

import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTab;
import com.taldatec.logicserver.modular.activity.TaskActivity;
import com.taldatec.logicserver.modular.activity.shop.CornucopiaShopActivity;
import com.taldatec.logicserver.modular.activity.task.CornucopiaTaskActivity;
import com.taldatec.logicserver.modular.task.activity.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 节日豪礼活动配置管理类
 */

public class CornucopiaActivitiesManager extends AbstractXmlManager {

    private static CornucopiaActivitiesManager singleton;

    /**
     * Creates the instance lazily and sets its activity type on every call, both while holding
     * DataManager's read lock.
     */
    public static CornucopiaActivitiesManager getInstance() {
        DataManager.dataReadLock.lock();

        if (null == singleton)
            singleton = new CornucopiaActivitiesManager();

        singleton.activityType = EActivityType.Cornucopia;

        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void handlerData() {
        if (null == baseRootXml)
            return;

        // Clearing first lets a reload replace the old indexes instead of mixing with them.
        activityDefTreeMap.clear();
        dataContentDefTreeMap.clear();
        tabDataContentMap.clear();

        CornucopiaActivities cornucopiaActivities = (CornucopiaActivities) baseRootXml;
        CornucopiaActivities.Tab1 tab1;
        CornucopiaActivities.Tab2 tab2;
        List<BaseDataContentDef> tabList;

        for (CornucopiaActivities.CornucopiaActivity activity : cornucopiaActivities.getActivityList()) {

            // Keyed by activity param, so a later activity with the same param replaces the
            // earlier one.
            activityDefTreeMap.put(activity.getActivityParam(), activity);

            tab1 = activity.getTab1();
            for (CornucopiaActivities.Level level : tab1.getLevelList()) {
                for (BaseShopDataContentDef dataContentDef : level.getDataContentList()) {
                    // Keyed by guid, so a repeated guid keeps only the last item here while both
                    // items stay in their tab list.
                    dataContentDefTreeMap.put(dataContentDef.getGuId(), dataContentDef);

                    // A fresh list is only stored when the tab id is new; otherwise the existing
                    // list is reused. Items from all activities sharing a tab id therefore end up
                    // in one list: two activities whose shop tabs both have id 1 give one list
                    // with both activities' goods.
                    tabList = new ArrayList<>();

                    if (tabDataContentMap.containsKey(tab1.getTabId()))
                        tabList = tabDataContentMap.get(tab1.getTabId());
                    else
                        tabDataContentMap.put(tab1.getTabId(), tabList);

                    tabList.add(dataContentDef);
                }
            }

            tab2 = activity.getTab2();
            for (BaseTaskDataContentDef dataContentDef : tab2.getDataContentList()) {

                dataContentDefTreeMap.put(dataContentDef.getGuId(), dataContentDef);

                tabList = new ArrayList<>();

                if (tabDataContentMap.containsKey(tab2.getTabId()))
                    tabList = tabDataContentMap.get(tab2.getTabId());
                else
                    tabDataContentMap.put(tab2.getTabId(), tabList);

                tabList.add(dataContentDef);
            }
        }
    }

    @Override
    public List<? extends BaseDataContentDef> getDataContentList(GamePlayer player, int tabId) {
        BaseActivityDef activityDef = getAliveActivityDef();
        if (null == activityDef) {
            return new ArrayList<>();
        } else {
            CornucopiaActivities.CornucopiaActivity cornucopiaActivity = (CornucopiaActivities.CornucopiaActivity) activityDef;
            // 商城
            if (tabId == 1) {
                // Tab ids here are the literals 1 and 2, not the configured tab ids. The first
                // band in file order whose level the role has reached wins: with bands 50, 30, 1
                // and role level 35, band 50 is skipped and band 30's goods are returned. A role
                // below every band falls through to the empty list.
                int roleLevel = player.roleModular.getLevel();
                for (CornucopiaActivities.Level level : cornucopiaActivity.getTab1().getLevelList()) {
                    if (roleLevel >= level.getLevel()) {
                        // Returns the configuration's own list, not a copy.
                        return level.getDataContentList();
                    }
                }
            }
            // 任务
            if (tabId == 2) {
                return cornucopiaActivity.getTab2().getDataContentList();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public List<ActivityTab> createBaseTabList(GamePlayer player) {
        List<ActivityTab> baseTabList = new ArrayList<>();
        BaseActivityDef activityDef = getAliveActivityDef();
        if (null != activityDef) {
            CornucopiaActivities.CornucopiaActivity cornucopiaActivity = (CornucopiaActivities.CornucopiaActivity) activityDef;
            // 商城
            CornucopiaShopActivity cornucopiaShopActivity = new CornucopiaShopActivity(player, activityDef.getActivityParam(), EActivityType.Cornucopia, cornucopiaActivity.getTab1().getTabId());

            // 任务
            TaskActivity cornucopiaTaskActivity = new CornucopiaTaskActivity(player, activityDef.getActivityParam(), EActivityType.Cornucopia, cornucopiaActivity.getTab2().getTabId());
            cornucopiaTaskActivity.taskManager = new ActivityTaskManager(player, ETaskContentType.Activity, EActivityType.Cornucopia);
            // The task manager is given the literal 2, matching the tabId == 2 check in
            // getDataContentList, while the tab object itself carries the configured tab2 id.
            cornucopiaTaskActivity.taskManager.setTabId(2); // 根据配表：tab2的表id

            // Shop tab first, then task tab. The list stays empty when no activity is alive.
            baseTabList.add(cornucopiaShopActivity);
            baseTabList.add(cornucopiaTaskActivity);
        }
        return baseTabList;
    }
}
