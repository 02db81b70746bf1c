/*
 * Manages the sign-in activity configuration. handlerData flattens the SignInActivities tree into
 * the activity, item and per-tab maps. getDataContentList chooses a level band for a player in one
 * tab, and createBaseTabList builds one task tab per configured tab; both work off the alive
 * activity definition, not the maps. getInstance returns the shared instance and stamps it with
 * the SignIn type under the data read lock.
 */
package com.taldatec.data.activityxmldef.signin;

import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTab;
import com.taldatec.logicserver.modular.activity.TaskActivity;
import com.taldatec.logicserver.modular.task.activity.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签到活动配置管理类
 */

public class SignInActivitiesManager extends AbstractXmlManager {
    private final static Logger logger = LoggerFactory.getLogger(SignInActivitiesManager.class);
    private static SignInActivitiesManager singleton;

    public static SignInActivitiesManager getInstance() {
        DataManager.dataReadLock.lock();

        if (null == singleton) {
            singleton = new SignInActivitiesManager();
        }

        singleton.activityType = EActivityType.SignIn;

        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void handlerData() {
        if (null == baseRootXml)
            return;
        // Cleared before refilling so a reload does not keep entries from the previous
        // configuration.
        activityDefTreeMap.clear();
        dataContentDefTreeMap.clear();
        tabDataContentMap.clear();

        SignInActivities signInActivities = (SignInActivities) baseRootXml;
        for (SignInActivities.SignInActivity activity : signInActivities.getActivityList()) {
            activityDefTreeMap.put(activity.getActivityParam(), activity);

            for (SignInActivities.Tab tab : activity.getTabList()) {
                for (SignInActivities.Level level : tab.getLevelList()) {
                    for (SignInActivities.DataContent dataContent : level.getDataContentList()) {
                        dataContentDefTreeMap.put(dataContent.getGuId(), dataContent);

                        // Items from every level band of a tab, across all activities with that
                        // tab id, are merged into one list. The new ArrayList is only stored when
                        // the tab id is seen for the first time.
                        List<BaseDataContentDef> tabDataList = new ArrayList<>();
                        if (tabDataContentMap.containsKey(tab.getTabId())) {
                            tabDataList = tabDataContentMap.get(tab.getTabId());
                        } else {
                            tabDataContentMap.put(tab.getTabId(), tabDataList);
                        }
                        tabDataList.add(dataContent);
                    }
                }
            }
        }
    }

    @Override
    public List<? extends BaseDataContentDef> getDataContentList(GamePlayer player, int tabId) {
        List<BaseDataContentDef> dataContentDefs = new ArrayList<>();
        BaseActivityDef activityDef = getAliveActivityDef();
        if (null != activityDef) {
            int roleLevel = player.roleModular.getLevel();
            List<SignInActivities.Level> levelList;
            SignInActivities.SignInActivity signInActivity = (SignInActivities.SignInActivity) activityDef;
            for (SignInActivities.Tab tab : signInActivity.getTabList()) {
                // Tabs are matched by their configured id. Within the tab, the first band whose
                // level the role has reached wins: bands 40, 20, 1 with role level 25 return band
                // 20's tasks. If no band fits, later tabs with the same id are still tried before
                // the empty list is returned.
                if (tab.getTabId() == tabId) {
                    levelList = tab.getLevelList();
                    for (SignInActivities.Level level : levelList) {
                        if (roleLevel >= level.getLevel()) {
                            // The configuration's own list is returned, not a copy.
                            return level.getDataContentList();
                        }
                    }
                }
            }
        }
        return dataContentDefs;
    }

    @Override
    public List<ActivityTab> createBaseTabList(GamePlayer player) {
        List<ActivityTab> baseTabList = new ArrayList<>();
        BaseActivityDef activityDef = getAliveActivityDef();
        if (null != activityDef) {
            SignInActivities.SignInActivity signInActivity = (SignInActivities.SignInActivity) activityDef;
            for (SignInActivities.Tab tab : signInActivity.getTabList()) {
                // Tabs keep configuration order, and each task manager is tagged with the same tab
                // id as its tab.
                TaskActivity taskActivity = new TaskActivity(player, signInActivity.getActivityParam(), EActivityType.SignIn, tab.getTabId());
                taskActivity.taskManager = new ActivityTaskManager(player, ETaskContentType.Activity, EActivityType.SignIn);
                taskActivity.taskManager.setTabId(tab.getTabId());
                baseTabList.add(taskActivity);
            }
        }
        return baseTabList;
    }
}
