/*
 * Keeps one player's fairy palace entries in a map keyed by ref id. Entries are loaded from the
 * provider, or, when none are stored and the feature is open, one is created per configured
 * definition. Level clears, reward claims, patrols and friend help are each routed by ref id to
 * the matching FairyPalace entry, and a missing entry becomes an error code or null. The summary
 * and detail builders run the entry's check step before reading its message. The map is written
 * back through the provider on save, and the open-control listener lets creation happen later,
 * when the feature opens after load.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceBean;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 仙阁修行
 */
@Depend(value={RoleModular.class, OpenControlModular.class})
public class FairyPalaceModular extends ResidentModular implements IFairyPalaceModular {
    private FairyPalaceProvider fairyPalaceProvider = FairyPalaceProvider.getInstance();;

    // A skip-list map iterates in ascending key order, so the role-wide summary lists entries in
    // ascending ref id order.
    private ConcurrentSkipListMap<Integer, FairyPalace> fairyPalaceMap = new ConcurrentSkipListMap<Integer, FairyPalace>();

    @Override
    public int load() {
        List<FairyPalaceBean> fairyPalaceBeanList =  fairyPalaceProvider.getFairyPalaceBeanList(player.joinGameRoleId);
        // A null or empty list means nothing is stored yet; initialize then fills the map only if
        // the feature is already open.
        if(fairyPalaceBeanList != null && fairyPalaceBeanList.size() > 0){
            for (FairyPalaceBean fairyPalaceBean : fairyPalaceBeanList) {
                FairyPalace fairyPalace = new FairyPalace(fairyPalaceBean, player);
                fairyPalaceMap.put(fairyPalaceBean.getRefId(), fairyPalace);
            }
        }else{
            initialize();
        }

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void save() {
       // Writes every entry, including those created by initialize and flagged ADD.
       fairyPalaceProvider.savePojos(fairyPalaceMap.values());
    }

    @Override
    public void registerListener() {
        // 模块开启消息
        eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL) {
            @Override
            public void onEvent(Event event) {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
                // Reacts only when this event newly opens the fairy palace; initialize's own
                // guards stop a second fill if entries already exist.
                if (newOpens.contains(EOpenModularType.FairyPalace)) {
                     initialize();
                }
            }
        });
    }

    @Override
    public void onRoleJoinGame() {

    }


    /**
     * 初始化，添加新安排
     */
    private void initialize() {
        // Together with the size check below, this makes initialize do nothing before the feature
        // opens and never add to a non-empty map, so calls from both load and the open event
        // cannot duplicate entries.
        if (!player.openControlModular.isOpened(EOpenModularType.FairyPalace)){
            return;
        }
        if(fairyPalaceMap.size() > 0){
            return;
        }
        Map<Integer, FairyPalaceDefData> allPalaceMap = FairyPalaceDefDataManager.getInstance().getDataMap();
        for (Map.Entry<Integer,FairyPalaceDefData> entry : allPalaceMap.entrySet()){
            FairyPalaceBean fairyPalaceBean = new FairyPalaceBean();
            fairyPalaceBean.setRoleId(player.joinGameRoleId);
            fairyPalaceBean.setRefId(entry.getKey());
            fairyPalaceBean.setHelperRoleId(-1L);
            // Flags the new bean as an addition for the next save.
            fairyPalaceBean.setOperatorType(OperateType.ADD);
            FairyPalace fairyPalace = new FairyPalace(fairyPalaceBean, player);
            fairyPalaceMap.put(fairyPalaceBean.getRefId(), fairyPalace);
        }
    }

    @Override
    public void challengePass(int levelInfoRefId) {
        // Only level ids mapped to a fairy ref id count; any other level clear is ignored.
        Map<Integer, Integer> levelInfoFairyIdPair = FairyPalaceDefDataManager.getInstance().getLevelInfoFairyIdPair();
        if(!levelInfoFairyIdPair.containsKey(levelInfoRefId)){
            return;
        }
        int fairyRefId = levelInfoFairyIdPair.get(levelInfoRefId);
        FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
        if(fairyPalace == null){
            return;
        }
        FairyPalaceBean fairyPalaceBean = fairyPalace.getBean();
        // Marks the clear as 1 and flags the bean UPDATE so the next save writes the change.
        fairyPalaceBean.setChallengePass(1);
        fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        // Pushes the refreshed summary for this entry to the client straight away.
        S2C_Protocol.FairySummaryInfo.Builder summary = getFairySummary(fairyRefId);
        if(summary!=null) {
            IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(), summary.build(), player);
            MessageHelper.sendMessage(player.session, remMessage);
        }
    }

    public int getAward(int fairyRefId) {
        FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
        if(fairyPalace == null){
            // An unknown ref id yields this error code; otherwise the entry decides the result.
            return ErrorCodeDefData.CAN_AWARD_PATROL;
        }
        return fairyPalace.getAward();
    }

    @Override
    public S2C_Protocol.FairyDetailInfo.Builder getFairyDetail(int fairyRefId) {
        FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
        if(fairyPalace == null){
            return null;
        }
        // The check step runs before the builder is taken, so whatever it updates appears in the
        // returned message.
        fairyPalace.checkDetail();
        return fairyPalace.getFairyDetailInfoMsg();
    }

    @Override
    public S2C_Protocol.FairySummaryInfo.Builder getFairySummary(int fairyRefId) {
        FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
        if(fairyPalace == null){
            return null;
        }
        fairyPalace.checkSummary();
        return fairyPalace.getFairySummaryInfoMsg();
    }

    @Override
    public S2C_Protocol.RoleFairyPalaceSummary.Builder getRoleFairyPalaceSummary() {
        // Returns null rather than an empty summary when the player has no entries, for example
        // before the feature opens.
        if(fairyPalaceMap.size() == 0 ){
            return null;
        }
        S2C_Protocol.RoleFairyPalaceSummary.Builder builder = S2C_Protocol.RoleFairyPalaceSummary.newBuilder();
        builder.setRoleId(player.joinGameRoleId);
        for (Map.Entry<Integer, FairyPalace>  entry : fairyPalaceMap.entrySet()){
            // Unlike getFairySummary, this reads each entry's message without calling checkSummary
            // first.
            builder.addFairySummaryInfo(entry.getValue().getFairySummaryInfoMsg());
        }
        long offlineTime = player.roleModular.getOfflineTime();
        // Offline time is in milliseconds. For example, 150000 ms gives 2 minutes, while anything
        // under 60000 ms gives 0, which is sent as -1.
        int offlineMinutes = (int) (offlineTime / 1000 / 60);
        if(offlineMinutes <= 0 ){
            offlineMinutes = -1;
        }
        builder.setOfflineTime(offlineMinutes);
        VipDefDataManager vipDefDataManager = VipDefDataManager.getInstance();
        // Remaining helps are the VIP allowance for FairyHelpFriend, looked up by VIP level and
        // role level, minus the helps already used; an allowance of 5 with 2 used gives 3.
        int leftHelpFriend =  vipDefDataManager.getVipDataValue(EVipType.FairyHelpFriend, ConstantDefData.KILL_DEVIL_COUNT, UserModular.getAccountInfo(player).getVipLevel(), player.roleModular.getLevel()).intValue() - player.roleSurplusModular.getUsedTimes(RoleSurplusType.FairyPalaceHelpFriend);
        builder.setKillDevilLeft(leftHelpFriend);
        return builder;
    }

    @Override
    public synchronized int beHelpedKillDevil(GamePlayer friend, int fairyRefId) {
        FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
        if(fairyPalace == null){
            return ErrorCodeDefData.KILL_DEVIL_ERROR;
        }
        return fairyPalace.helpedKillMonster(friend);
    }

    public int helpKillDevil() {
        int curCount = player.roleSurplusModular.getUsedTimes(RoleSurplusType.FairyPalaceHelpFriend);
        int maxCount =  VipDefDataManager.getInstance().getVipDataValue(EVipType.FairyHelpFriend, ConstantDefData.KILL_DEVIL_COUNT, player).intValue();
        // Rejects once the used count reaches the VIP maximum. For example, with a maximum of 3, 3
        // used fails, while 2 used records a third.
        if(curCount >= maxCount  ){
            return ErrorCodeDefData.KILL_DEVIL_ERROR;
        }
        // One help is consumed only after the limit check has passed.
        player.roleSurplusModular.addUsedTimes(RoleSurplusType.FairyPalaceHelpFriend, 1);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public int patrol(int fairyRefId, int cardRefId, int modeRefId) {
        FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
        if(fairyPalace == null){
            return ErrorCodeDefData.CAN_NOT_PATROL;
        }
        return fairyPalace.beginPatrol(cardRefId, modeRefId);
    }

    @Override
    public Map<Integer, FairyPalace> getFairyPalaceMap() {
        // Returns the live map, not a copy, so a caller's changes affect this module and what save
        // writes.
        return fairyPalaceMap;
    }

    @Override
    public void gmPassDay(int day) {
        // Forwards the simulated day shift to every entry; gmChangeTime below does the same with
        // milliseconds.
        for (FairyPalace fairyPalace : fairyPalaceMap.values()) {
            fairyPalace.gmPassDay(day);
        }
    }

    @Override
    public void gmChangeTime(long mills) {
        for (FairyPalace fairyPalace : fairyPalaceMap.values()) {
            fairyPalace.gmChangeTime(mills);
        }
    }
}
