/*
 * Loads one activity XML table into a BaseRootXml tree and indexes it for runtime lookups. receive
 * must run first to parse the file, and handlerData then rebuilds three maps from the tree:
 * activities by activityParam, data contents by guId, and data contents grouped by tabId. isAlive
 * and getAliveActivityDef pick an activity by its date window. createBaseTabList turns that
 * activity's tabs into per-player task or shop tab objects.
 */
package com.taldatec.data.activityxmldef;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTab;
import com.taldatec.logicserver.modular.activity.ShopActivity;
import com.taldatec.logicserver.modular.activity.TaskActivity;
import com.taldatec.logicserver.modular.activity.shop.GetPowerShopActivity;
import com.taldatec.logicserver.modular.task.activity.ActivityTaskManager;
import com.taldatec.net.util.logic.XmlTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractXmlManager {
    protected static final Logger logger = LoggerFactory.getLogger(AbstractXmlManager.class);
    /**
     * Activity type handed to every tab built by createBaseTabList; when it is GetPower, shop tabs
     * become GetPowerShopActivity. Nothing in this class assigns it.
     */
    protected EActivityType activityType;

    /**
     * Every startDate, endDate and prizeDate string must match this pattern; a parse failure ends
     * isAlive and getAliveActivityDef through their catch blocks.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public BaseRootXml baseRootXml;
    /**
     * Keyed by activityParam, so the date checks scan activities in ascending activityParam order,
     * and a duplicate activityParam keeps only the last one read.
     */
    public TreeMap<Integer, BaseActivityDef> activityDefTreeMap = new TreeMap<>();
    public TreeMap<Integer, BaseDataContentDef> dataContentDefTreeMap = new TreeMap<>();
    /**
     * Keyed by tabId alone, so tabs that share a tabId across different activities are merged into
     * one list, in file order.
     */
    public TreeMap<Integer, List<BaseDataContentDef>> tabDataContentMap = new TreeMap<Integer, List<BaseDataContentDef>>();

    public void receive(Class<? extends BaseRootXml> rootXmlClazz) {
        String fileName = null;
        try {
            // the xml file is named after the simple class name of the root type
            String[] splits = rootXmlClazz.getName().split("\\.");
            // For example, com.taldatec.data.activityxmldef.BaseRootXml becomes "BaseRootXml.xml".
            fileName = splits[splits.length - 1] + ".xml";
            // Assigned only when parsing succeeds; on failure the error is logged and the previous
            // root, possibly null, stays in place for handlerData.
            baseRootXml = XmlTool.toObjFromXmlFile(fileName, rootXmlClazz);
        } catch (Exception e) {
            logger.error("读取" + fileName + "文件错误", e);
        }
    }

    public void handlerData() {
        if (baseRootXml == null) {
            return;
        }

        // Clearing first makes a reload replace the old indexes rather than extend them.
        activityDefTreeMap.clear();
        dataContentDefTreeMap.clear();
        tabDataContentMap.clear();

        for (BaseActivityDef baseActivityDef : baseRootXml.getActivityList()) {
            activityDefTreeMap.put(baseActivityDef.getActivityParam(), baseActivityDef);
            for (BaseTabDef tab : baseActivityDef.getTabList()) {
                for (BaseDataContentDef dataContentDef : tab.getDataContentList()) {
                    // A repeated guId overwrites the earlier entry here, while the tab list below
                    // still keeps both.
                    dataContentDefTreeMap.put(dataContentDef.getGuId(), dataContentDef);

                    // The fresh list is put into the map before it is filled, so the add below
                    // updates the stored list in both branches.
                    List<BaseDataContentDef> guIdList = new ArrayList<>();
                    if (tabDataContentMap.containsKey(tab.getTabId())) {
                        guIdList = tabDataContentMap.get(tab.getTabId());
                    } else {
                        tabDataContentMap.put(tab.getTabId(), guIdList);
                    }
                    guIdList.add(dataContentDef);

                }
            }

        }
    }

    public void printData() {
        logger.error("rootObj:" + baseRootXml);
        logger.error("******************************************\t初\t始\t数\t据\t打\t印\t******************************************");

    }

    public boolean isAlive() {
        try {
            long curMills = System.currentTimeMillis();
            for (BaseActivityDef activityDef : activityDefTreeMap.values()) {
                // An activity with no startDate counts as always running and ends the search at
                // once.
                if (activityDef.getStartDate() == null) {
                    return true;
                }
                // Dated activities missing endDate or prizeDate are skipped and never parsed.
                if (activityDef.getEndDate() == null || activityDef.getPrizeDate() == null) {
                    continue;
                } else {
                    // Alive if now lies inclusively within startDate..endDate or within
                    // startDate..prizeDate, so an activity stays alive after its end until a later
                    // prize date.
                    if (curMills >= simpleDateFormat.parse(activityDef.getStartDate()).getTime() && curMills <= simpleDateFormat.parse(activityDef.getEndDate()).getTime()) {
                        return true;
                    } else if (curMills >= simpleDateFormat.parse(activityDef.getStartDate()).getTime() && curMills <= simpleDateFormat.parse(activityDef.getPrizeDate()).getTime()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A malformed date aborts the whole scan, so later activities are not checked and the
            // result is false.
            logger.error("时间填写错误:", e);
        }
        return false;
    }

    /**
     * Applies the same test as isAlive but returns the first matching activity in activityParam
     * order, or null when none matches or a date fails to parse.
     */
    public BaseActivityDef getAliveActivityDef() {
        try {
            long curMills = System.currentTimeMillis();
            for (BaseActivityDef activityDef : activityDefTreeMap.values()) {
                if (activityDef.getStartDate() == null) {
                    return activityDef;
                }
                if (activityDef.getEndDate() == null || activityDef.getPrizeDate() == null) {
                    continue;
                } else {
                    if (curMills >= simpleDateFormat.parse(activityDef.getStartDate()).getTime() && curMills <= simpleDateFormat.parse(activityDef.getEndDate()).getTime()) {
                        return activityDef;
                    } else if (curMills >= simpleDateFormat.parse(activityDef.getStartDate()).getTime() && curMills <= simpleDateFormat.parse(activityDef.getPrizeDate()).getTime()) {
                        return activityDef;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("时间填写错误:", e);
            return null;
        }
        return null;
    }


    public List<ActivityTab> createBaseTabList(GamePlayer gamePlayer) {
        List<ActivityTab> baseTabList = new ArrayList<>();
        BaseActivityDef activityDef = getAliveActivityDef();
        if (activityDef != null) {
            for (BaseTabDef tab : activityDef.getTabList()) {
                // The first data content decides the kind of the whole tab, so each tab needs at
                // least one entry; later entries are not checked.
                if (tab.getDataContentList().get(0) instanceof BaseTaskDataContentDef) {
                    TaskActivity taskActivity = new TaskActivity(gamePlayer, activityDef.getActivityParam(), activityType, tab.getTabId());
                    // Each task tab gets its own task manager, scoped to this tab id.
                    taskActivity.taskManager = new ActivityTaskManager(gamePlayer, ETaskContentType.Activity, activityType);
                    taskActivity.taskManager.setTabId(tab.getTabId());
                    baseTabList.add(taskActivity);
                } else {
                    ShopActivity shopActivity = null;
                    switch (activityType) {
                        case GetPower:
                            shopActivity = new GetPowerShopActivity(gamePlayer, activityDef.getActivityParam(), activityType, tab.getTabId());
                            break;
                        default:
                            shopActivity = new ShopActivity(gamePlayer, activityDef.getActivityParam(), activityType, tab.getTabId());
                            break;
                    }

                    baseTabList.add(shopActivity);
                }
            }

        }

        return baseTabList;
    }

    /**
     * Scans every tab for a data content with this guId and returns the lowest matching tabId in
     * key order, or -1 if no tab holds it.
     */
    public int getTabIdByActivityId(int activityId) {
        for (Map.Entry<Integer, List<BaseDataContentDef>> entry : tabDataContentMap.entrySet()) {
            List<BaseDataContentDef> tabDataList = entry.getValue();
            for (BaseDataContentDef baseDataContentDef : tabDataList) {
                if (baseDataContentDef.getGuId() == activityId) {
                    return entry.getKey();
                }
            }
        }

        return -1;
    }

    /**
     * Returns the merged list for tabId, or null when the tab has none; gamePlayer is not used
     * here.
     */
    public List<? extends BaseDataContentDef> getDataContentList(GamePlayer gamePlayer, int tabId) {
        return tabDataContentMap.get(tabId);
    }

    public BaseDataContentDef getDataContent(int activityId) {
        return dataContentDefTreeMap.get(activityId);
    }
}
