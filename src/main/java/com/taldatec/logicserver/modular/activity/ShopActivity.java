/*
 * Keeps one player's purchase state for the goods of a shop activity tab: buys left per good, when
 * each good can be bought, and whether its stored row is to be added, updated or deleted. load
 * builds the live map from the tab's configured goods and the stored rows, buyGood spends costs,
 * grants rewards and lowers the count, reset refills counts, and save writes both maps through the
 * provider. Entries leave the live map for the delete map when the activity is no longer alive,
 * when a new round starts, or when their definition disappears. Buying windows are daily HH:mm:ss
 * ranges that may cross midnight, and tick sends open and close notices near their edges.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.activitygetpower.ActivityGetpowerBean;
import com.taldatec.dao.sql.log.activitygetpower.ActivityGetpowerProvider;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopProvider;
import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.enumflag.EActivityOpenType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.protocol.S2C_Protocol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ShopActivity extends ActivityTab {

    /**
     * Parses only a time of day, so a parsed Date falls on 1 January 1970 until getMills moves it
     * to today's date.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    private ActivityShopProvider activityShopProvider = ActivityShopProvider.getInstance();
    //有效的数据
    protected Map<Integer, ActivityShop> activityShopMap = new ConcurrentHashMap<Integer, ActivityShop>();
    //过期的数据
    private Map<Integer, ActivityShop> delActivityShopMap = new ConcurrentHashMap<Integer, ActivityShop>();

    public ShopActivity(GamePlayer owner,int activityParam,
                        EActivityType activityType,int tabId) {
        super(owner,activityParam,activityType,tabId);

    }

    /**
     * Safe to call again: live entries keep their counts, so a repeated load only adds goods that
     * are new in the configuration or that an invalidation has removed.
     */
    @Override
    public void load() {
        try {
            BaseActivityDef baseActivityDef = activityType.getAliveActivtyDef();
            if(baseActivityDef == null) {
                //当前活动已经不在开放时间内
                invalid();
                return;
            }
            boolean newRound = false;
            // A configured param greater than the stored one starts a new round. Every live entry
            // goes to the delete map, and newRound makes stored rows found below restart with full
            // counts. An equal or lower value keeps the current entries.
            if(baseActivityDef.getActivityParam() > activityParam) {
                //以当前的存档活动为准
                invalid();
                activityParam = baseActivityDef.getActivityParam();
                newRound = true;
            }
            AbstractXmlManager xmlManager = activityType.getXmlManager();
            List<BaseShopDataContentDef> dataContentDefList = (List<BaseShopDataContentDef>) xmlManager.getDataContentList(owner, tabId);
            //新增活动初始化
            for(BaseShopDataContentDef baseShopDataContentDef : dataContentDefList) {
                int activityId = baseShopDataContentDef.getGuId();
                if(activityShopMap.containsKey(activityId)) {
                    //已经存在的就不添加了
                    continue;
                }
                ActivityShopBean activityShopBean = activityShopProvider
                        .getActivityShopBean(owner.joinGameRoleId,activityId,activityType.getValue());
                // A good with no stored row gets a new ADD row with the configured maximum.
                // Outside a new round, a stored row is reused with its count and operation as
                // loaded. In a new round, invalid() has just put this id in the delete map. It is
                // taken out again so that save() is not also handed a DELETE for the row being
                // updated.
                if(activityShopBean == null) {
                    activityShopBean = new ActivityShopBean();
                    activityShopBean.setRoleId(owner.joinGameRoleId);
                    activityShopBean.setActivityId(activityId);
                    activityShopBean.setActivityType(activityType.getValue());
                    activityShopBean.setBuyCountLeft(baseShopDataContentDef.getMaxBuy());
                    activityShopBean.setOperatorType(OperateType.ADD);
                } else if(newRound) {
                    // A stored row from the previous round starts again with the full count.
                    delActivityShopMap.remove(activityId);
                    activityShopBean.setBuyCountLeft(baseShopDataContentDef.getMaxBuy());
                    activityShopBean.setOperatorType(OperateType.UPDATE);
                }
                ActivityShop activityShop = new ActivityShop(activityShopBean);
                activityShopMap.put(activityId,activityShop);
            }
        } catch (Exception e) {
            // Any exception stops the loop, and goods added before it stay in the live map.
            logger.error(activityType + "活动" + tabId + "商店数据出错",e);
        }
    }

    /**
     * The delete map is passed to the provider before the live map, so for an id held in both, the
     * live entry is passed last.
     */
    @Override
    public void save() {
        //删除过期数据
        activityShopProvider.savePojos(delActivityShopMap.values());

        activityShopProvider.savePojos(activityShopMap.values());
    }

    /**
     * Empties the live map into the delete map, marking each row DELETE. Removing during iteration
     * is allowed because ConcurrentHashMap iterators are weakly consistent and do not throw
     * ConcurrentModificationException.
     */
    @Override
    public void invalid() {
        Iterator<ActivityShop> iterator = activityShopMap.values().iterator();
        while (iterator.hasNext()) {
            ActivityShop activityShop = iterator.next();
            ActivityShopBean activityShopBean = activityShop.getBean();
            activityShopBean.setOperatorType(OperateType.DELETE);
            delActivityShopMap.put(activityShopBean.getActivityId(), activityShop);
            activityShopMap.remove(activityShopBean.getActivityId());
        }
    }

    /**
     * 计算当前参数表达的时间的时间戳
     */
    public long getMills(String timeStr) {
        try {
            if(timeStr == null) {
                return 0;
            }
            // Keeps only the time of day parsed from timeStr and puts it on today's date, so
            // "22:00:00" gives today at 22:00 in the default time zone. A null string or a parse
            // failure gives 0.
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH);
            int curDay = calendar.get(Calendar.DATE);
            Calendar target = Calendar.getInstance();
            target.setTime(simpleDateFormat.parse(timeStr));
            target.set(Calendar.YEAR,curYear);
            target.set(Calendar.MONTH,curMonth);
            target.set(Calendar.DATE,curDay);
            return target.getTime().getTime();
        } catch (Exception e) {
            logger.error("解析时间错误",e);
        }
        return 0;
    }

    /**
     * The buying window of a good as {from, to} for the time given. A window whose end is earlier
     * than its start runs past midnight: until today's end (plus grace) it is the one begun
     * yesterday, otherwise the end moves to the next day. From 22:00:00 to 02:00:00 is yesterday
     * 22:00 to today 02:00 at 01:00, and today 22:00 to tomorrow 02:00 at 12:00.
     */
    private long[] getWindowMills(BaseShopDataContentDef dataContent, long curMills, long grace) {
        long fromMills = getMills(dataContent.getFromTime());
        long toMills = getMills(dataContent.getToTime());
        // The grace extends how long a wrapped window still counts as yesterday's. For 22:00:00 to
        // 02:00:00 with a one-minute grace, 02:00:30 still yields yesterday 22:00 to today 02:00.
        if(toMills < fromMills && curMills <= toMills + grace) {
            fromMills -= 24 * 3600 * 1000;
        } else {
            // A window that does not wrap is always today's from-to, whatever the time. For
            // example, 10:00 to 12:00 stays today 10:00 to 12:00 even at 23:00, and equal times
            // give a window of a single instant.
            toMills = toMills < fromMills ? toMills + 24 * 3600 * 1000 :  toMills;
        }
        return new long[] { fromMills, toMills };
    }

    //购买前的条件判断
    public int preBuyGood(int activityId) {
        // Each refusal returns -1 and changes nothing: no alive activity definition, no live
        // entry, no buys left, or the current time outside the window. A missing content
        // definition throws at getFromTime and is caught here, which also gives -1. Goods with
        // either time unset can be bought at any time.
        try {
            BaseActivityDef activityDef = activityType.getXmlManager().getAliveActivityDef();
            if (activityDef == null) {
                return -1;
            }
            //判断该活动是否存在
            if (!activityShopMap.containsKey(activityId)) {
                return -1;
            }
            //判断是否还可以继续购买
            ActivityShop activityShop = activityShopMap.get(activityId);
            ActivityShopBean activityShopBean = activityShop.getBean();
            if (activityShopBean.getBuyCountLeft() == 0) {
                return -1;
            }
            BaseShopDataContentDef dataContent = (BaseShopDataContentDef) activityType.getXmlManager().getDataContent(activityId);
            if(dataContent.getFromTime() == null || dataContent.getToTime() == null) {
                //不受时间限制
                return ErrorCodeDefData.SUCCESS;
            }
            //判断是否在购买时间内
            long curMills = System.currentTimeMillis();
            // With no grace, a wrapped window counts as yesterday's only up to its exact end. At
            // 02:00:30, 22:00 to 02:00 becomes today 22:00 to tomorrow 02:00, so the purchase is
            // refused.
            long[] window = getWindowMills(dataContent, curMills, 0);
            if(curMills < window[0] || curMills > window[1]) {
                //不在购买时间内
                return -1;
            }
        } catch (Exception e) {
            logger.error("前置购买条件错误", e);
            return -1;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    //购买
    public int buyGood(int activityId) {
        // Every refusal from preBuyGood arrives here as -1. The checks below return specific error
        // codes for the same conditions.
        int preResult = preBuyGood(activityId);
        if (preResult < 0) {
            return preResult;
        }
        //判断该活动是否存在
        if (!activityShopMap.containsKey(activityId)) {
            return ErrorCodeDefData.ACTIVITY_CLOSE;
        }
        //判断是否还可以继续购买
        ActivityShop activityShop = activityShopMap.get(activityId);
        ActivityShopBean activityShopBean = activityShop.getBean();
        if (activityShopBean.getBuyCountLeft() == 0) {
            return ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS;
        }
        BaseDataContentDef baseDataContentDef = activityType.getXmlManager().getDataContent(activityId);
        if(baseDataContentDef == null) {
            return ErrorCodeDefData.ACTIVITY_CLOSE;
        }
        BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef)baseDataContentDef;
        //消耗
        List<BaseGoodDef> costGoodList = (List<BaseGoodDef>) baseShopDataContentDef.getCostGoodList();
        if(costGoodList != null) {
            List<ChangeInfo> changeInfoList = new ArrayList<ChangeInfo>();
            for(BaseGoodDef baseGoodDef : costGoodList) {
                changeInfoList.add(new ChangeInfo(baseGoodDef.dropType,baseGoodDef.refId,baseGoodDef.num));
            }
            // A negative result ends the purchase before any reward is granted or the count is
            // lowered.
            int check = ChangeUtil.addProcess(owner, EPlayType.ActivityShop,changeInfoList);
            if(check < 0) {
                return ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS;
            }
        }
        //奖励
        int multiple = 1;
        // The VIP multiple applies only when the player's VIP level reaches the configured one,
        // and values below 1 become 1. With a required level of 3, a multiple of 2 and a player at
        // level 5, a reward of 10 becomes 20. A configured multiple of 0 leaves it at 10.
        if(owner.userModular.getVipLevel() >= baseShopDataContentDef.getVipLevel()) {
            multiple = baseShopDataContentDef.getVipMultiple();
        }
        multiple = multiple < 1 ? 1:multiple;
        List<BaseGoodDef> awardGoodList = (List<BaseGoodDef>) baseShopDataContentDef.getAwardGoodList();
        String awards = "";
        if(awardGoodList != null) {
            for(BaseGoodDef baseGoodDef : awardGoodList) {
                // awards gathers each good's log string for the exchange record below; an empty
                // string means no record is written.
                awards += baseGoodDef.getAwardLogStr();
                // Each reward good is passed to AddGoods with its amount times the multiple.
                new AddGoods(owner, baseGoodDef.dropType, baseGoodDef.refId, baseGoodDef.num * multiple, EPlayType.ActivityShop);
            }
        }
        // The count drops only after costs and rewards are processed, and the UPDATE flag makes
        // the next save() write it.
        activityShopBean.setBuyCountLeft(activityShopBean.getBuyCountLeft() - 1);
        activityShopBean.setOperatorType(OperateType.UPDATE);

        // Runs after the count has dropped and before the exchange record is written.
        afterBuy(activityId);
        //兑换记录
        try {
            if(!awards.equals("")) {
                // Only GetPower purchases write an exchange record. A failure here is logged, and
                // the purchase still returns SUCCESS.
                switch (activityType) {
                    case GetPower:
                        ActivityGetpowerBean activityGetpowerBean = new ActivityGetpowerBean();
                        activityGetpowerBean.setRoleId(owner.joinGameRoleId);
                        activityGetpowerBean.setAwards(awards);
                        ActivityGetpowerProvider.getInstance().addActivityGetpowerBean(activityGetpowerBean);
                        break;
                }
            }
        } catch (Exception e) {
            logger.error("记录活动兑换日志错误",e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Does nothing here; a subclass can override it to act after each successful purchase.
     */
    public void afterBuy(int activityId) {

    }

    @Override
    public S2C_Protocol.Tab getTabMsg() {
        S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
        builder.setTabId(tabId);
        S2C_Protocol.ShopList.Builder shopList = S2C_Protocol.ShopList.newBuilder();
        //按照活动ID从小到大排列
        TreeMap<Integer,ActivityShop> sortMap = new TreeMap<Integer, ActivityShop>(activityShopMap);
        Iterator<ActivityShop> iterator = sortMap.values().iterator();
        while (iterator.hasNext()) {
            ActivityShop activityShop = iterator.next();
            ActivityShopBean activityShopBean = activityShop.getBean();
            BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) activityType.getXmlManager().getDataContent(activityShopBean.getActivityId());
            // Goods without a definition are left out of the message but stay in the live map.
            if(baseShopDataContentDef == null) {
                continue;
            }

            S2C_Protocol.ActivityShop.Builder shopBuilder = S2C_Protocol.ActivityShop.newBuilder();
            shopBuilder.setBuyTimeLeft(activityShopBean.getBuyCountLeft());
            shopBuilder.setBuyMaxTime(baseShopDataContentDef.getMaxBuy());
            shopBuilder.setVipLevel(baseShopDataContentDef.getVipLevel());
            shopBuilder.setVipMultiple(baseShopDataContentDef.getVipMultiple());
            shopBuilder.setActivityId(activityShopBean.getActivityId());
            // Sends today's raw times from getMills, not the shifted window. For a window past
            // midnight, toTime is therefore earlier than fromTime, and an unset time is sent as 0.
            shopBuilder.setFromTime(getMills(baseShopDataContentDef.getFromTime()));
            shopBuilder.setToTime(getMills(baseShopDataContentDef.getToTime()));
            if(baseShopDataContentDef.getCostGoodList() != null) {
                for(BaseGoodDef baseGoodDef : baseShopDataContentDef.getCostGoodList()) {
                    shopBuilder.addCostGoods(baseGoodDef.getMsg());
                }
            }
            if(baseShopDataContentDef.getAwardGoodList() != null) {
                for(BaseGoodDef baseGoodDef : baseShopDataContentDef.getAwardGoodList()) {
                    shopBuilder.addExchangeGoods(baseGoodDef.getMsg());
                }
            }

            // State is set only for timed goods; untimed goods leave the field unset.
            if(baseShopDataContentDef.getFromTime() == null || baseShopDataContentDef.getToTime() == null) {
                //不受时间限制
            } else {
                //判断是否在购买时间内
                long curMills = System.currentTimeMillis();
                long[] window = getWindowMills(baseShopDataContentDef, curMills, 0);
                if(curMills >= window[0] && curMills <= window[1]) {
                    //开启
                    shopBuilder.setState(EActivityOpenType.Open.getValue());
                } else {
                    //关闭
                    shopBuilder.setState(EActivityOpenType.Close.getValue());
                }
            }

            shopList.addActivityShopList(shopBuilder);
        }
        builder.setShopList(shopList);
        return builder.build();
    }

    /**
     * Refills every live good to its configured maximum and marks it UPDATE. Goods whose
     * definition is gone move to the delete map instead.
     */
    @Override
    public void reset() {
        Iterator<ActivityShop> iterator = activityShopMap.values().iterator();
        while (iterator.hasNext()) {
            ActivityShop activityShop = iterator.next();
            ActivityShopBean activityShopBean = activityShop.getBean();
            int activityId = activityShopBean.getActivityId();
            BaseDataContentDef baseDataContentDef = activityType.getXmlManager().getDataContent(activityId);
            if(baseDataContentDef == null) {
                //已经过期了
                activityShopBean.setOperatorType(OperateType.DELETE);
                delActivityShopMap.put(activityShopBean.getActivityId(), activityShop);
                activityShopMap.remove(activityShopBean.getActivityId());
                continue;
            }
            BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) baseDataContentDef;
            activityShopBean.setBuyCountLeft(baseShopDataContentDef.getMaxBuy());
            activityShopBean.setOperatorType(OperateType.UPDATE);
        }
    }

    /**
     * Sends Close while the time is within a minute after a window's end, and Open while it is
     * within a minute after the start. Goods without both times, or whose definition is missing or
     * not shop content, are skipped.
     */
    @Override
    public void tick() {

        Iterator<Integer> iterator = activityShopMap.keySet().iterator();

        while (iterator.hasNext()) {
            int activityId = iterator.next();
            BaseDataContentDef dataContentDef = activityType.getXmlManager().getDataContent(activityId);
            // When a definition is missing, that entry is skipped. The remaining entries are still
            // checked on this tick.
            if(dataContentDef == null) {
                //已经过期就忽略吧,等重新load的时候清理
                continue;
            }
            if(dataContentDef instanceof BaseShopDataContentDef) {
                BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) dataContentDef;
                //判断是否在购买时间内
                if(baseShopDataContentDef.getFromTime() == null || baseShopDataContentDef.getToTime() == null) {
                    continue;
                }
                //判断是否在购买时间内
                long curMills = System.currentTimeMillis();
                // Until a minute after today's end, a window past midnight is the one begun yesterday.
                long[] window = getWindowMills(baseShopDataContentDef, curMills, 60 * 1000);
                long fromMills = window[0];
                long toMills = window[1];
                if(curMills < fromMills || curMills > toMills) {
                    // For 22:00:00 to 02:00:00 at 02:00:30, the grace keeps yesterday's window, so
                    // curMills is 30 seconds past toMills and Close is sent. Without the grace,
                    // the window would move to tomorrow and this check would fail.
                    if(curMills >= toMills && curMills <= toMills + 60 * 1000) {
                        sendStageChange(activityId, EActivityOpenType.Close.getValue());
                    }
                    continue;
                }
                // For the same window at 22:00:30, fromMills is today 22:00 and Open is sent.
                // Later inside the window, nothing is sent.
                if(curMills >= fromMills && curMills <= fromMills + 60 * 1000) {
                    sendStageChange(activityId, EActivityOpenType.Open.getValue());
                }
            }
        }
    }
}
