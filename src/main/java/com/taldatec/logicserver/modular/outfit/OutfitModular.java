/*
 * Keeps one player's equipment in memory: ordinary outfits and accessories are held in two maps
 * keyed by outfit id, and equipped items are also indexed by card id and outfit id in a table.
 * load or initRobot fills the state from stored beans, save hands every bean back to the data
 * provider, and each change marks its bean ADD, UPDATE or DELETE and pushes an S2C update to the
 * client. Decomposing outfits and reducing accessories work in two steps: a preview computes and
 * caches a DropGroup, and the confirming call reuses that cache when it matches the request or
 * rebuilds it.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.accessoryreduction.AccessoryReductionBean;
import com.taldatec.dao.sql.log.outfitdecompose.OutfitDecomposeBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.dao.sql.logic.outfit.OutfitDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OutfitModular extends ResidentModular implements IOutfitModular {

    private OutfitDataProvider outfitDataProvider = OutfitDataProvider.getInstance();

    /**
     * Next id handed out by addOutfit; init raises it past the highest stored id so new outfits
     * never reuse a loaded id.
     */
    private AtomicInteger nextOutfitId = new AtomicInteger(0);

    /**
     * Holds only non-accessory outfits; accessories live in allAccessorys, and getOutfitById looks
     * in this map first, then in that one.
     */
    private Map<Integer, Outfit> allOutfits = new ConcurrentHashMap();

    private Map<Integer, Accessory> allAccessorys = new ConcurrentHashMap<>();

    // row 卡牌id
    // column 装备id
    private Table<Integer, Integer, Outfit> allEquipOutfits = HashBasedTable.create();

    /**
     * Outfits taken out of the two maps by deleteOutfit, kept here with their DELETE mark so save
     * can still pass them to the data provider.
     */
    private List<Outfit> deleteOutfits = Collections.synchronizedList(new ArrayList<>());

    /**
     * Drop computed by outfitDecomposePreview, paired with decomposeOutfitIds; outfitDecompose
     * applies it only if the id list is equal and in the same order.
     */
    private DropGroup decomposeDrop;
    private List<Integer> decomposeOutfitIds;
    private DropGroup reductionDrop;
    /**
     * Outfit id that reductionDrop was computed for; -1 means no reduction preview is pending.
     */
    private int reductionOutfitId = -1;

    @Override
    public int load() {
        //GM账号不加载装备数据
        if (player.getGmGroup() > 0) {
            return ErrorCodeDefData.SUCCESS;
        }
        // The three indexes are emptied before reading so a repeated load does not leave entries
        // from an earlier read.
        allOutfits.clear();
        allAccessorys.clear();
        allEquipOutfits.clear();
        List<OutfitBean> roleOutfitList = OutfitDataProvider.getInstance().getOutfitBeanList(player.getJoinGameRoleId());
        init(roleOutfitList);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public boolean initRobot(OutfitBean... beans) {
        try {
            init(Arrays.asList(beans));
        } catch (Exception e) {
            logger.error("初始化机器人装备信息出现异常：", e);
            return false;
        }
        return true;
    }

    /**
     * Sorts each bean into the accessory or outfit map, also indexes it in allEquipOutfits if
     * equipped, and raises nextOutfitId. Example: stored ids 3, 7, 5 leave nextOutfitId at 8. A
     * null or empty list changes nothing.
     */
    private void init(List<OutfitBean> roleOutfitList) {
        if (roleOutfitList != null && roleOutfitList.size() > 0) {
            for (OutfitBean outfitBean : roleOutfitList) {
                Outfit outfit = TypeFactory.createOutfitData(outfitBean, player);
                if (outfit.isEquiped()) {
                    allEquipOutfits.put(outfit.getBean().getEquipCardId(), outfit.getBean().getOutfitId(), outfit);
                }
                if (outfit instanceof Accessory) {
                    allAccessorys.put(outfit.getBean().getOutfitId(), (Accessory) outfit);
                } else {
                    allOutfits.put(outfit.getBean().getOutfitId(), outfit);
                }
                if (nextOutfitId.get() <= outfit.getBean().getOutfitId()) {
                    nextOutfitId.set(outfit.getBean().getOutfitId() + 1);
                }
            }
        }
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {

        // Deleted beans are handed over together with the live ones, so the provider receives the
        // DELETE marks as well as the ADD and UPDATE marks.
        outfitDataProvider.savePojos(deleteOutfits);
        outfitDataProvider.savePojos(allOutfits.values());
        outfitDataProvider.savePojos(allAccessorys.values());
    }

    @Override
    public void onRoleJoinGame() {
        sendAllOutfitInfo();
    }

    @Override
    public void release() {
        // Dropping the cached previews means a confirm after release recomputes its rewards
        // instead of applying an old drop.
        decomposeDrop = null;
        reductionDrop = null;
    }

    /**
     * 添加装备
     */
    public Outfit addOutfit(Outfit outfit) {
        try {
            OutfitBean outfitBean = outfit.getBean();
            // Any id already in the bean is replaced, so callers such as addOutfit(int) may pass
            // -1 as a placeholder; getAndIncrement keeps two concurrent adds from receiving the
            // same id.
            outfitBean.setOutfitId(nextOutfitId.getAndIncrement());

            if (outfit instanceof Accessory) {
                allAccessorys.put(outfitBean.getOutfitId(), (Accessory) outfit);
            } else {
                allOutfits.put(outfitBean.getOutfitId(), outfit);
            }

            // Marked ADD only after the outfit is in its map; on an exception the outfit may
            // already be stored but null is returned.
            outfit.getBean().setOperatorType(OperateType.ADD);
            return outfit;
        } catch (Exception e) {
            logger.error("装备添加失败" + outfit, e);
            return null;
        }
    }

    /**
     * 删除装备
     */
    public boolean deleteOutfit(int outfitId) {
        Outfit deleteoutfit = getOutfitById(outfitId);
        // Equipped items must be taken off first; an unknown id also returns false, which makes
        // deleteOutfits stop.
        if(deleteoutfit==null || deleteoutfit.isEquiped()){
            return false;
        }
        deleteoutfit.getBean().setOperatorType(OperateType.DELETE);
        if (deleteoutfit instanceof Accessory) {
            allAccessorys.remove(outfitId);
        } else {
            allOutfits.remove(outfitId);
        }
        // The removed outfit is kept here so that save still sees it.
        deleteOutfits.add(deleteoutfit);
        return true;
    }
    /**
     * 根据guid到实际的装备
     * 这个方法可以获取装备
     */
    public Outfit getOutfitById(int outfitId) {
        Outfit outfit = allOutfits.get(outfitId);
        if (outfit == null) {
            return allAccessorys.get(outfitId);
        }
        return outfit;
    }

    //更换装备挂载对象
    public int changeEquipCardId(int outfitId, int newEquipCardId) {
        Outfit changeEquipCardIdOutfit = getOutfitById(outfitId);
        // Returns OUTFIT_ERROR for an unknown id or when the outfit already sits on the requested
        // card, so no events fire for a move that changes nothing.
        if (changeEquipCardIdOutfit == null || changeEquipCardIdOutfit.getBean().getEquipCardId() == newEquipCardId) {
            return ErrorCodeDefData.OUTFIT_ERROR;
        }
        // The old (card, outfit) cell is removed first; for an unequipped outfit the card id is
        // -1, which has no cell, so the removal does nothing.
        allEquipOutfits.remove(changeEquipCardIdOutfit.getBean().getEquipCardId(), changeEquipCardIdOutfit.getBean().getOutfitId());
        // A card id of -1 means take off: the outfit leaves the table and only its bean records
        // -1. Example: outfit 12 on card 4 moved to -1 loses cell (4, 12) and ends with
        // equipCardId -1.
        if (newEquipCardId != -1) {
            allEquipOutfits.put(newEquipCardId, changeEquipCardIdOutfit.getBean().getOutfitId(), changeEquipCardIdOutfit);
        }
        changeEquipCardIdOutfit.getBean().setEquipCardId(newEquipCardId);
        changeEquipCardIdOutfit.getBean().setOperatorType(OperateType.UPDATE);
        // The team-wide task counters are recomputed after every move, and the two accessory
        // counters only when the moved item is an accessory.
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitQuality, 0, new int[0]));
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitRefineLevel, 0, new int[0]));
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitTopRefineLevel, 0, new int[0]));
        if (changeEquipCardIdOutfit instanceof Accessory) {
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamAccessoryRefineLevel, 0, new int[0]));
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamAccessoryTopRefineLevel, 0, new int[0]));
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 交换两个卡牌id上的装备
     */
    @Override
    public boolean exchangeCardEquip(int cardId, int anotherCardId) {
        // row() returns a live view, so both rows are copied before they are cleared; without the
        // copies the clear below would also empty the outfits to be swapped.
        Map<Integer, Outfit> cardOutfit = new HashMap<>(allEquipOutfits.row(cardId));
        Map<Integer, Outfit> anotherCardOutfit = new HashMap<>(allEquipOutfits.row(anotherCardId));
        allEquipOutfits.row(cardId).clear();
        allEquipOutfits.row(anotherCardId).clear();
        if (anotherCardOutfit != null && anotherCardOutfit.size() > 0) {
            for (Outfit outfit : anotherCardOutfit.values()) {
                outfit.getBean().setEquipCardId(cardId);
                outfit.getBean().setOperatorType(OperateType.UPDATE);
            }
            // The outfits take the other card id even when it is negative, but they are put into
            // the table only for ids of zero or more, so swapping with -1 takes them off.
            if (cardId >= 0) {
                allEquipOutfits.row(cardId).putAll(anotherCardOutfit);
            }
            // Only the moved outfits are sent to the client, one message per card; the method
            // returns true in every case.
            sendOutfitsUpdateMsg(anotherCardOutfit.values());
        }
        if (cardOutfit != null && cardOutfit.size() > 0) {
            for (Outfit outfit : cardOutfit.values()) {
                outfit.getBean().setEquipCardId(anotherCardId);
                outfit.getBean().setOperatorType(OperateType.UPDATE);
            }
            if (anotherCardId >= 0) {
                allEquipOutfits.row(anotherCardId).putAll(cardOutfit);
            }
            sendOutfitsUpdateMsg(cardOutfit.values());
        }
        return true;
    }

    /**
     * 装备强化
     */
    public OutfitStrengthenResult strengthen(int outfitId, GeneratedMessage message) {
        Outfit outfit = getOutfitById(outfitId);
        if (outfit == null) {
            return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND);
        }
        return outfit.strengthen(message, player);
    }

    /**
     * 装备精练
     */
    public int refine(int outfitId, GeneratedMessage message) {
        try {
            Outfit outfit = getOutfitById(outfitId);
            if (outfit == null) {
                return ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND;
            }
            return outfit.refine(message, player);
        } catch (Exception e) {
            logger.error("装备精练出现异常：", e);
        }
        return ErrorCodeDefData.OUTFIT_ERROR;
    }

    /**
     * 这个方法是用来检查一样的装备只能一个穿戴方面进行的
     */
    public Outfit getEquipedSameTypeOutfit(int cardId, int outfitId) {
        Outfit outfit = getOutfitById(outfitId);
        Collection<Outfit> equipOutfits = allEquipOutfits.row(cardId).values();
        if (equipOutfits != null && equipOutfits.size() > 0) {
            for (Outfit otherOutfit : equipOutfits) {
                if (outfit.getEquipType() == otherOutfit.getEquipType()) {
                    return otherOutfit;
                }
            }
        }
        return null;
    }

    @Override
    public void getOffCardAllOutfit(int cardId) {
        // allEquip is a live view of the row, so the update message is sent before the row is
        // cleared; clearing first would leave nothing to send.
        Collection<Outfit> allEquip = allEquipOutfits.row(cardId).values();
        if (allEquip != null && allEquip.size() > 0) {
            for (Outfit outfit : allEquip) {
                outfit.getBean().setEquipCardId(-1);
                outfit.getBean().setOperatorType(OperateType.UPDATE);
            }
            sendOutfitsUpdateMsg(allEquip);
            allEquipOutfits.row(cardId).clear();
        }
    }

    /**
     * 这个方法属于是新创建了一个装备的信息
     * 模板装备表中没有项目直接返回空
     */
    public Outfit addOutfit(int outfitRefId) {
        try {
            if (EquipDefDataManager.getInstance().getDefData(outfitRefId) == null) {
                return null;
            }

            OutfitBean bean = new OutfitBean();
            bean.setRoleId(player.getJoinGameRoleId());
            bean.setOutfitId(-1);
            bean.setEquipCardId(-1);
            bean.setStrengthenLevel(ConstantDefData.OUTFIT_STRENFTHEN_LEVEL_DEF);
            bean.setOutfitRefId(outfitRefId);
            return addOutfit(TypeFactory.createOutfitData(bean, player));
        } catch (Exception e) {
            logger.error("【装备添加出现异常】 outfitRefId:" + outfitRefId, e);
            return null;
        }
    }

    @Override
    public int addOutfitWithMsg(int outfitRefId) {
        try {
            Outfit outfit = addOutfit(outfitRefId);
            if (outfit == null) {
                return -1;
            }
            sendOutfitUpdateMsg(outfit.getBean().getOutfitId());
            return outfit.getBean().getOutfitId();
        } catch (Exception e) {
            logger.error("【装备添加出现异常】 outfitRefId:" + outfitRefId, e);
        }
        return -1;

    }

    @Override
    public void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType) {
        if (dropGoodsInfos == null || dropGoodsInfos.size() <= 0) {
            return;
        }

        List<Integer> outfitIds = new ArrayList<>();
        for (ChangeInfo dropGoodsInfo : dropGoodsInfos) {
            int num = dropGoodsInfo.getCount();
            for (int i = 0; i < num; i++) {
                Outfit outfit = this.addOutfit(dropGoodsInfo.getRefId());
                if (outfit != null) {
                    outfitIds.add(outfit.getBean().getOutfitId());
                }
            }

        }
        sendOutfitUpdateMsg(outfitIds.toArray(new Integer[outfitIds.size()]));
    }

    /**
     * 获取所有的装备
     */
    @Override
    public Collection<Outfit> getAllOutfits() {
        List<Outfit> outfits = new ArrayList();
        outfits.addAll(allOutfits.values());
        outfits.addAll(allAccessorys.values());
        return outfits;
    }

    @Override
    public Outfit getOutfit(int outfitId) {
        return getOutfitById(outfitId);
    }


    /**
     * 交换两个guid的装备id（会根据装备挂载的位置进行处理）
     */
    public int exchangeEquipCardId(int outfitId, int anotherOutfitId) {
        Outfit outfit = getOutfitById(outfitId);
        Outfit anotherOutfit = getOutfitById(anotherOutfitId);
        int oldEquipCardId = outfit.getBean().getEquipCardId();
        if (changeEquipCardId(outfitId, anotherOutfit.getBean().getEquipCardId()) == ErrorCodeDefData.SUCCESS) {
            return changeEquipCardId(anotherOutfitId, oldEquipCardId);
        }
        return ErrorCodeDefData.OUTFIT_ERROR;
    }

    /**
     * 发送所有的装备信息
     */
    @Override
    public void sendAllOutfitInfo() {
        // Message entries are built by looking each id up again in getOutfitInfoMsg; the null
        // check skips any empty slot in the combined list.
        S2C_Protocol.RoleAllOutfitInfo.Builder allOutfitInfo = S2C_Protocol.RoleAllOutfitInfo.newBuilder();
        for (Outfit outfit : getAllOutfits()) {
            if (outfit == null) {
                continue;
            }
            allOutfitInfo.addAllOutfitInfo(getOutfitInfoMsg(outfit.getBean().getOutfitId()));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_INFO.getId(), allOutfitInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 获取装备信息
     */
    @Override
    public S2C_Protocol.OutfitInfo.Builder getOutfitInfoMsg(int outfitId) {
        S2C_Protocol.OutfitInfo.Builder outfitInfoMsg = S2C_Protocol.OutfitInfo.newBuilder();
        Outfit outfit = getOutfitById(outfitId);
        if (outfit != null) {
            outfitInfoMsg.setGuid(outfit.getBean().getOutfitId());
            outfitInfoMsg.setDefID(outfit.getBean().getOutfitRefId());
            outfitInfoMsg.setOwnerCardID(outfit.getBean().getEquipCardId());
            outfitInfoMsg.setStrengthLevel(outfit.getBean().getStrengthenLevel());
            outfitInfoMsg.setStrengthExp(outfit.getBean().getStrengthenExp());
            outfitInfoMsg.setRefineLevel(outfit.getBean().getRefineLevel());
            outfitInfoMsg.setRefineExp(outfit.getBean().getRefineExp());
        }
        return outfitInfoMsg;
    }

    @Override
    public void sendOutfitUpdateMsg(Integer... outfitIds) {
        S2C_Protocol.RoleAllOutfitInfo.Builder allOutfitInfo = S2C_Protocol.RoleAllOutfitInfo.newBuilder();
        for (Integer outfitId : outfitIds) {
            allOutfitInfo.addAllOutfitInfo(getOutfitInfoMsg(outfitId));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_INFO.getId(), allOutfitInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public void sendOutfitsUpdateMsg(Collection<Outfit> outfits) {
        List<Integer> outfitIds = new ArrayList<>();
        for (Outfit outfit : outfits) {
            outfitIds.add(outfit.getBean().getOutfitId());
        }
        sendOutfitUpdateMsg(outfitIds.toArray(new Integer[outfitIds.size()]));
    }

    @Override
    public boolean deleteOutfits(List<Integer> outfitIdList) {
        S2C_Protocol.DeleteOutfitInfo.Builder deleteOutfitInfo = S2C_Protocol.DeleteOutfitInfo.newBuilder();
        List<Integer> deleteList = new ArrayList<>();
        // Deletion stops at the first id that cannot be removed; ids removed before that stay
        // deleted and are the only ones reported. The return value is true only if every requested
        // id was removed.
        for (int deleteOutfitId : outfitIdList) {
            if (deleteOutfit(deleteOutfitId) == false) {
                break;
            }
            deleteList.add(deleteOutfitId);
        }
        deleteOutfitInfo.addAllDeleteOutfitId(deleteList);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DELETE_OUTFIT.getId(), deleteOutfitInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        return outfitIdList.size() == deleteList.size();
    }

    /**
     * Refuses empty lists, duplicate ids and equipped items. Example: [5, 5] gives a set of size 1
     * against a list of size 2 and fails. Because only allOutfits keys are checked, an accessory
     * id already fails the containsAll test with NO_EQUIP_ERROR.
     */
    private int checkDecomposeOutfits(List<Integer> outfitIds) {
        if (outfitIds.size() == 0) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        if (new HashSet<>(outfitIds).size() != outfitIds.size()) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        Set<Integer> allOutfitIds = allOutfits.keySet();
        if (!allOutfitIds.containsAll(outfitIds)) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        for (int outfitId : outfitIds) {
            Outfit outfit = getOutfitById(outfitId);
            if (outfit.isEquiped()) {
                return ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR;
            }
            if (outfit instanceof Accessory) {
                return ErrorCodeDefData.EQUIP_TYPE_ERROR;
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    public int outfitDecomposePreview(List<Integer> outfitIds) {
        int checkResult = checkDecomposeOutfits(outfitIds);
        if (checkResult != ErrorCodeDefData.SUCCESS) {
            return checkResult;
        }

        // The id list is copied, so later changes to the caller's list cannot make the cache match
        // a different request.
        decomposeOutfitIds = new ArrayList<>(outfitIds);
        decomposeDrop = new DropGroup(player, EPlayType.OutfitDecompose);
        for (int outfitId : outfitIds) {
            Outfit outfit = getOutfitById(outfitId);
            outfit.decomposeCompute(decomposeDrop);
        }
        // Coin and item entries from the separate outfits are merged, so the preview shows one
        // total per kind.
        decomposeDrop.combineGoods(EDropType.Coin, true);
        decomposeDrop.combineGoods(EDropType.Item, true);

        List<ChangeInfo> allDropGoodsInfoList = decomposeDrop.getAllDropGoodsInfo();
        // The preview message is sent only when something would drop; SUCCESS is returned either
        // way.
        if (allDropGoodsInfoList.size() > 0) {
            S2C_Protocol.OutfitDecomposePreview.Builder builder = S2C_Protocol.OutfitDecomposePreview.newBuilder();
            for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
                builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_DECOMPOSE_PREVIEW.getId(), builder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);

        }
        return ErrorCodeDefData.SUCCESS;
    }

    public int outfitDecompose(List<Integer> outfitIds) {
        if (checkDecomposeOutfits(outfitIds) != ErrorCodeDefData.SUCCESS) {
            return ErrorCodeDefData.DECOMPOSE_ERROR;
        }
        // The cached drop is reused only for an equal id list in the same order. Example: a
        // preview of [3, 9] followed by a decompose of [9, 3] is recomputed, and the recompute
        // also sends a new preview message.
        if (decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0 || !outfitIds.equals(decomposeOutfitIds)) {
            decomposeDrop = null;
            if (outfitDecomposePreview(outfitIds) < 0) {
                return ErrorCodeDefData.DECOMPOSE_ERROR;
            }
            if (decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0) {
                return ErrorCodeDefData.DECOMPOSE_ERROR;
            }
        }
        // The first outfit is read before deletion, because after deleteOutfits it can no longer
        // be looked up and the log below needs its id and reference id.
        Outfit outfit = getOutfit(outfitIds.get(0));

        // The cache is cleared before reward and deletion, so a repeated request recomputes
        // instead of paying the same drop again.
        DropGroup drop = decomposeDrop;
        decomposeDrop = null;
        decomposeOutfitIds = null;
        drop.reward();
        deleteOutfits(outfitIds);

        try {
            OutfitDecomposeBean outfitDecomposeLog = new OutfitDecomposeBean();
            outfitDecomposeLog.setRoleId(player.joinGameRoleId);
            outfitDecomposeLog.setOutfitId(outfit.getBean().getOutfitId());
            outfitDecomposeLog.setOutfitRefId(outfit.getBean().getOutfitRefId());
            // Only the first outfit's ids are logged, with the award strings of every drop entry
            // joined together; a logging failure is caught and does not undo the completed
            // decompose.
            String awards = "";
            for (ChangeInfo addGoodsInfo : drop.getAllDropGoodsInfo()) {
                awards += addGoodsInfo.getAwardLogStr();
            }
            outfitDecomposeLog.setAwards(awards);
            LogUtil.addLog(ELogType.OutfitDecompose, outfitDecomposeLog);
        } catch (Exception e) {
            logger.error("记录" + ELogType.OutfitDecompose.toString() + "错误", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }


    /**
     * Besides the presence, unequipped and accessory checks, the accessory must have grown: a
     * strengthen level above the default or a refine level above zero; otherwise there is nothing
     * to give back.
     */
    private int checkReductionAccessory(int outfitId) {
        Outfit outfit = getOutfitById(outfitId);
        if (outfit == null) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        if (outfit.isEquiped()) {
            return ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR;
        }
        if (!(outfit instanceof Accessory)) {
            return ErrorCodeDefData.EQUIP_TYPE_ERROR;
        }
        OutfitBean outfitBean = outfit.getBean();
        if (outfitBean.getStrengthenLevel() <= ConstantDefData.OUTFIT_STRENFTHEN_LEVEL_DEF && outfitBean.getRefineLevel() <= 0) {
            return ErrorCodeDefData.EQUIP_NO_GROW_ERROR;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    public int accessoryReductionPreview(int outfitId) {
        int checkResult = checkReductionAccessory(outfitId);
        if (checkResult != ErrorCodeDefData.SUCCESS) {
            return checkResult;
        }

        Accessory accessory = (Accessory) getOutfitById(outfitId);

        reductionOutfitId = outfitId;
        reductionDrop = new DropGroup(player, EPlayType.AccessoryReduction);

        accessory.reductionCompute(reductionDrop);

        // Only coin entries are merged here, unlike decompose, which also merges item entries.
        reductionDrop.combineGoods(EDropType.Coin, true);

        List<ChangeInfo> allDropGoodsInfoList = reductionDrop.getAllDropGoodsInfo();
        if (allDropGoodsInfoList.size() > 0) {
            S2C_Protocol.AccessoryReductionPreview.Builder builder = S2C_Protocol.AccessoryReductionPreview.newBuilder();
            for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
                builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_PREVIEW.getId(), builder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);

        }
        return ErrorCodeDefData.SUCCESS;
    }

    public int accessoryReduction(int outfitId) {
        if (checkReductionAccessory(outfitId) != ErrorCodeDefData.SUCCESS) {
            return ErrorCodeDefData.REDUCTION_ERROR;
        }
        // Same cache rule as decompose: the stored drop is reused only for the same single outfit
        // id; otherwise the preview is recomputed.
        if (reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0 || reductionOutfitId != outfitId) {
            reductionDrop = null;
            if (accessoryReductionPreview(outfitId) < 0) {
                return ErrorCodeDefData.REDUCTION_ERROR;
            }
            if (reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0) {
                return ErrorCodeDefData.REDUCTION_ERROR;
            }
        }
        // The REDUCTION_COST_YUANBAO fee is checked and deducted before anything is deleted, so a
        // failed payment returns its own error code and leaves the accessory untouched.
        FinanceBalanceInfo financeBalanceInfo = player.financeModular.createFinanceBalance(ECoinChangePath.AccessoryReduction.getPlayType(), ActionType.DELETE, FinanceType.MONEY, ConstantDefData.REDUCTION_COST_YUANBAO);
        int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
        if (result != ErrorCodeDefData.SUCCESS) {
            return result;
        }

        Accessory accessory = (Accessory) getOutfitById(outfitId);
        OutfitBean outfitBean = accessory.getBean();
        // The reference id is saved before deletion, because the refunded drop gets a new base
        // copy of the same accessory.
        int refOutfitId = outfitBean.getOutfitRefId();
        List<Integer> deleteOutfitIds = new ArrayList<>();
        deleteOutfitIds.add(outfitId);
        deleteOutfits(deleteOutfitIds);

        DropGroup drop = reductionDrop;
        reductionDrop = null;
        reductionOutfitId = -1;
        // The fresh copy is added to the drop after the cache is cleared; it is then rewarded and
        // listed in the log together with the refunds.
        drop.addDropGoods(new ChangeInfo(EDropType.Equip, refOutfitId, 1));
        drop.reward();

        try {
            AccessoryReductionBean accessoryReductionLog = new AccessoryReductionBean();
            accessoryReductionLog.setRoleId(player.joinGameRoleId);
            accessoryReductionLog.setAccessoryId(outfitBean.getOutfitId());
            accessoryReductionLog.setAccessoryRefId(outfitBean.getOutfitRefId());
            accessoryReductionLog.setCostCoin(ConstantDefData.REDUCTION_COST_YUANBAO);
            String awards = "";
            for (ChangeInfo addGoodsInfo : drop.getAllDropGoodsInfo()) {
                awards += addGoodsInfo.getAwardLogStr();
            }
            accessoryReductionLog.setAwards(awards);
            LogUtil.addLog(ELogType.AccessoryReduction, accessoryReductionLog);
        } catch (Exception e) {
            // A logging failure is only recorded in the error log; the reduction has already been
            // charged and rewarded.
            logger.error("记录" + ELogType.AccessoryReduction.toString(), e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public Table<Integer, Integer, Outfit> getAllEquipOutfits() {
        return allEquipOutfits;
    }

    @Override
    public int getOutfitBagSize() {
        return allOutfits.size();
    }

    @Override
    public int getAccessorySize() {
        return allAccessorys.size();
    }
}
