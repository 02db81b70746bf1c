/*
 * Keeps one role's equipment pieces and accessory pieces in two live maps keyed by piece id, each
 * paired with a map of records whose count reached zero. load fills the live maps from the two
 * data providers, add and delete change counts and mark each record ADD, UPDATE or DELETE, and
 * save hands both kinds of map to the providers. Every count change pushes a one-entry update to
 * the client, and accessory changes also raise a change event. Compounding spends pieces through
 * deleteOutfitPiece, asks the outfit module for the item, and adds the pieces back if creation
 * returns a negative id.
 */
package com.taldatec.logicserver.modular.outfitpiece;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.accessorypiece.AccessoryPieceDataProvider;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceDataProvider;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.AccessoryPieceChangeEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OutfitPieceModular extends ResidentModular implements IOutfitPieceModular {

    private OutfitPieceDataProvider outfitPieceDataProvider = OutfitPieceDataProvider.getInstance();
    private AccessoryPieceDataProvider accessoryPieceDataProvider = AccessoryPieceDataProvider.getInstance();
    /**
     * Equipment pieces the role holds, keyed by piece id, which addOutfitPiece sets equal to the
     * ref id; ConcurrentHashMap lets sendRoleAllOutfitPieceInfo iterate while counts change.
     */
    private Map<Integer, OutfitPiece> allOutfitPieces = new ConcurrentHashMap<>();
    /**
     * Equipment records whose count fell to zero; they stay here so that save can still write them
     * after they leave the live map.
     */
    private Map<Integer, OutfitPiece> deleteOutfitPieces = new ConcurrentHashMap<>();

    /**
     * Accessory pieces share the OutfitPiece type with equipment pieces but are loaded and saved
     * through the accessory provider.
     */
    private Map<Integer, OutfitPiece> allAccessoryPieces = new ConcurrentHashMap<>();
    private Map<Integer, OutfitPiece> deleteAccessoryPieces = new ConcurrentHashMap<>();

    @Override
    public int load() {
        // Both live maps are cleared first, so calling load again replaces the holdings instead of
        // merging them; a null or empty list from a provider leaves that map empty.
        allOutfitPieces.clear();
        List<OutfitPieceBean> roleOutfitPieceList = outfitPieceDataProvider.getOutfitPieceBeanList(player.getJoinGameRoleId());
        if (roleOutfitPieceList != null && roleOutfitPieceList.size() > 0) {
            for (OutfitPieceBean outfitPieceBean : roleOutfitPieceList) {
                OutfitPiece outfitPiece = new OutfitPiece(outfitPieceBean);
                allOutfitPieces.put(outfitPiece.getBean().getId(), outfitPiece);
            }
        }

        allAccessoryPieces.clear();
        List<OutfitPieceBean> allAccessoryPiecesList = accessoryPieceDataProvider.getAccessoryPieceBeanList(player.getJoinGameRoleId());
        if (allAccessoryPiecesList != null && allAccessoryPiecesList.size() > 0) {
            for (OutfitPieceBean outfitPieceBean : allAccessoryPiecesList) {
                OutfitPiece outfitPiece = new OutfitPiece(outfitPieceBean);
                allAccessoryPieces.put(outfitPieceBean.getId(), outfitPiece);
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {
        // Removed records go to the provider before live ones; each record carries the OperateType
        // that the add or delete method last set on it.
        outfitPieceDataProvider.savePojos(deleteOutfitPieces.values());
        outfitPieceDataProvider.savePojos(allOutfitPieces.values());

        // 饰品碎片保存
        accessoryPieceDataProvider.savePojos(deleteAccessoryPieces.values());
        accessoryPieceDataProvider.savePojos(allAccessoryPieces.values());
    }

    @Override
    public void onRoleJoinGame() {
        sendRoleAllOutfitPieceInfo();
    }

    /**
     * Any drop type other than AccessoryPiece, EquipPiece for example, selects the equipment maps.
     */
    private Map<Integer, OutfitPiece> getMap(EDropType eDropType) {
        if (eDropType == EDropType.AccessoryPiece ) {
            return allAccessoryPieces;
        }

        return allOutfitPieces;
    }

    private Map<Integer, OutfitPiece> getDeleteMap(EDropType eDropType) {
        if (eDropType == EDropType.AccessoryPiece) {
            return deleteAccessoryPieces;
        }

        return deleteOutfitPieces;
    }

    public OutfitPiece getOutfitPieceById(EDropType eDropType, int outfitPieceRefId) {
        return getMap(eDropType).get(outfitPieceRefId);
    }

    /**
     * Returns the updated piece, or null if any step throws, since the exception is logged and not
     * passed on.
     */
    public OutfitPiece addOutfitPiece(EDropType eDropType, int outfitPieceRefId, int addCount) {
        try {
            OutfitPiece outfitPiece = getOutfitPieceById(eDropType, outfitPieceRefId);
            if (outfitPiece == null) {
                // A new record is stamped with the role id and uses the ref id as its key, so one
                // record exists per piece id.
                outfitPiece = new OutfitPiece();
                outfitPiece.getBean().setRoleId(player.getJoinGameRoleId());
                outfitPiece.getBean().setId(outfitPieceRefId);
                outfitPiece.getBean().setNum(addCount);
                getMap(eDropType).put(outfitPieceRefId, outfitPiece);
                outfitPiece.getBean().setOperatorType(OperateType.ADD);
            } else {
                // Adds to the held count, e.g. 3 held plus 2 dropped gives 5, and marks the record
                // for update.
                outfitPiece.getBean().setNum(outfitPiece.getBean().getNum() + addCount);
                outfitPiece.getBean().setOperatorType(OperateType.UPDATE);
            }

            if (eDropType == EDropType.AccessoryPiece) {
                // Runs after the map holds the entry, because accessoryPieceChangeEvent drops ids
                // that are missing from allAccessoryPieces.
                accessoryPieceChangeEvent(outfitPieceRefId);
            }

            updateOutfitPieceMsg(eDropType, outfitPieceRefId);
            return getOutfitPieceById(eDropType, outfitPieceRefId);
        } catch (Exception e) {
            logger.error("添加装备碎片出现异常：", e);
            return null;
        }
    }

    /**
     * Synchronized so the count check and the subtraction happen as one step; returns false and
     * changes nothing when the piece is absent or holds fewer than deleteCount.
     */
    @Override
    public synchronized boolean deleteOutfitPiece(EDropType eDropType, int outfitPieceRefId, int deleteCount) {
        OutfitPiece outfitPiece = getOutfitPieceById(eDropType, outfitPieceRefId);
        if (outfitPiece != null && outfitPiece.getBean().getNum() >= deleteCount) {
            outfitPiece.getBean().setNum(outfitPiece.getBean().getNum() - deleteCount);
            // The client is told the new count before any removal; once the entry leaves the map,
            // getOutfitPieceInfoMsg would return null and no message could be built.
            updateOutfitPieceMsg(eDropType, outfitPieceRefId);
            // Reaching exactly zero, e.g. 5 held with 5 deleted, moves the record from the live
            // map to the delete map marked DELETE, so save still writes the removal.
            if (outfitPiece.getBean().getNum() == 0) {
                outfitPiece.getBean().setOperatorType(OperateType.DELETE);
                Map<Integer, OutfitPiece> outfitPieceMap = getMap(eDropType);
                outfitPieceMap.remove(outfitPieceRefId);

                Map<Integer, OutfitPiece> deleteMap = getDeleteMap(eDropType);
                deleteMap.put(outfitPieceRefId, outfitPiece);
            } else {
                outfitPiece.getBean().setOperatorType(OperateType.UPDATE);
            }

            if (eDropType == EDropType.AccessoryPiece) {
                // A piece that reached zero is no longer in the live map, so the event filter
                // drops its id.
                accessoryPieceChangeEvent(outfitPieceRefId);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the compounding path from the equipment definition: accessories need one of each
     * listed piece, and other equipment needs a stack of pieces with its own id.
     */
    public int[] compoundPiece(int outfitId) {
        if (EquipDefDataManager.getInstance().getEquipType(outfitId).isAccessory()) {
            return compoundAccessoryPiece(outfitId);
        } else {
            return compoundOutfitPiece(outfitId);
        }
    }

    /**
     * Returns {error code, created outfit id}; the id stays -1 on any failure.
     */
    public int[] compoundOutfitPiece(int outfitId) {
        int[] returnInfo = new int[]{-1, -1};
        // MaxCount from the equipment definition is the stack size consumed; e.g. with MaxCount 30
        // and 35 held, 30 are removed, leaving 5.
        int maxCount = EquipDefDataManager.getInstance().getDefData(outfitId).MaxCount;
        OutfitPiece outfitPiece = getOutfitPieceById(EDropType.EquipPiece, outfitId);
        if (outfitPiece != null && outfitPiece.getBean().getNum() >= maxCount) {
            boolean result = deleteOutfitPiece(EDropType.EquipPiece, outfitId, maxCount);
            if (result) {
                // A negative id means creation failed; the same MaxCount is then added back,
                // restoring 35 in the example and returning OUTFIT_ERROR.
                int creatId = player.outfitModular.addOutfitWithMsg(outfitId);
                if (creatId >= 0) {
                    returnInfo[0] = ErrorCodeDefData.SUCCESS;
                    returnInfo[1] = creatId;
                    return returnInfo;
                } else {
                    addOutfitPiece(EDropType.EquipPiece, outfitId, maxCount);
                    returnInfo[0] = ErrorCodeDefData.OUTFIT_ERROR;
                    return returnInfo;
                }
            } else {
                returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
                return returnInfo;
            }
        } else {
            ///:装备碎片不够
            returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
            return returnInfo;
        }
    }

    /**
     * Returns {error code, created outfit id} like compoundOutfitPiece, but spends one of each
     * piece id the accessory definition lists.
     */
    public synchronized int[] compoundAccessoryPiece(int outfitId) {
        int[] returnInfo = new int[]{-1, -1};
        int maxCount = 1;
        // Every required piece is checked before any is removed, so a shortage returns the
        // shortage code with holdings untouched.
        for (Integer refId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(outfitId)) {
            OutfitPiece outfitPiece = getOutfitPieceById(EDropType.AccessoryPiece, refId);
            if (outfitPiece == null || outfitPiece.getBean().getNum() < maxCount) {
                returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
                return returnInfo;
            }
        }
        ///删除所需碎片
        boolean result = false;
        for (Integer refId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(outfitId)) {
            result = deleteOutfitPiece(EDropType.AccessoryPiece, refId, maxCount);
            if (!result) {
                break;
            }
        }
        if (result) {
            // Creation runs only after every required piece was removed.
            int creatId = player.outfitModular.addOutfitWithMsg(outfitId);
            if (creatId >= 0) {
                EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(outfitId);
                // 合成装备次数数据记录
                player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.AccessoryCombining, 1, new int[]{equipDefData.Quality.getValue()}));

                // 合成次数尚未记录时记录一次
                if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.CompoundAccessoryPiece) <= 0){
                    // Records one use of CompoundAccessoryPiece only when none has been recorded,
                    // so later compounds leave the count at one.
                    player.roleSurplusModular.addUsedTimes(RoleSurplusType.CompoundAccessoryPiece,1,1);
                }

                returnInfo[0] = ErrorCodeDefData.SUCCESS;
                returnInfo[1] = creatId;
                return returnInfo;
            } else {
                // Creation failed, so one of each listed piece is added back, which also sends
                // updates and accessory events for them.
                for (Integer refId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(outfitId)) {
                    addOutfitPiece(EDropType.AccessoryPiece, refId, maxCount);
                }
                returnInfo[0] = ErrorCodeDefData.OUTFIT_ERROR;
                return returnInfo;
            }
        } else {
            ///:装备碎片不够
            returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
            return returnInfo;
        }
    }

    @Override
    public void sendRoleAllOutfitPieceInfo() {
        // Equipment entries are added first and accessory entries after them, all in one
        // RoleAllOutfitPieceInfo message; getOutfitPieceInfoMsg sets pieceType so the client can
        // tell the two apart.
        S2C_Protocol.RoleAllOutfitPieceInfo.Builder roleAllOutfitPieceInfo = S2C_Protocol.RoleAllOutfitPieceInfo.newBuilder();

        if (allOutfitPieces != null && allOutfitPieces.size() > 0) {
            for (Map.Entry<Integer, OutfitPiece> entry : allOutfitPieces.entrySet()) {
                // Entries with a negative key are left out of the message.
                if (entry.getKey() >= 0) {
                    S2C_Protocol.OutfitPieceInfo.Builder outfitPieceInfoMsg = getOutfitPieceInfoMsg(EDropType.EquipPiece, entry.getKey());
                    if (outfitPieceInfoMsg != null) {
                        roleAllOutfitPieceInfo.addAllOutfitPieceInfo(outfitPieceInfoMsg);
                    }
                }
            }
        }

        // 饰品碎片提示
        if (allAccessoryPieces != null && allAccessoryPieces.size() > 0) {
            for (Map.Entry<Integer, OutfitPiece> entry : allAccessoryPieces.entrySet()) {
                if (entry.getKey() >= 0) {
                    S2C_Protocol.OutfitPieceInfo.Builder outfitPieceInfoMsg = getOutfitPieceInfoMsg(EDropType.AccessoryPiece, entry.getKey());
                    if (outfitPieceInfoMsg != null) {
                        roleAllOutfitPieceInfo.addAllOutfitPieceInfo(outfitPieceInfoMsg);
                    }
                }
            }

            //碎片变化通知
            if (player.robModular.isRobbable(player.joinGameRoleId, -1)) {
                player.globalListenerContext.notifyEvent(new AccessoryPieceChangeEvent(1012, player.joinGameRoleId, null, player));
            }
        }

        // Built as a queued reply and sent on the role's session with the same command id that
        // single-piece updates use.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO.getId(), roleAllOutfitPieceInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * Returns null when the piece is not in the map for that drop type; pieceType is 1 for
     * accessory pieces and 0 for all others.
     */
    public S2C_Protocol.OutfitPieceInfo.Builder getOutfitPieceInfoMsg(EDropType eDropType, int outfitPieceRefId) {
        OutfitPiece outfitPiece = getOutfitPieceById(eDropType, outfitPieceRefId);
        if (outfitPiece == null) {
            return null;
        }
        S2C_Protocol.OutfitPieceInfo.Builder outfitPieceInfo = S2C_Protocol.OutfitPieceInfo.newBuilder();
        outfitPieceInfo.setPieceType(eDropType == EDropType.AccessoryPiece ? 1 : 0);
        outfitPieceInfo.setNum(outfitPiece.getBean().getNum());
        outfitPieceInfo.setRefId(outfitPiece.getBean().getId());
        return outfitPieceInfo;
    }

    /**
     * Sends a one-entry RoleAllOutfitPieceInfo list; the piece must still be in its map when this
     * is called, because a null entry cannot be added to the protobuf builder.
     */
    public void updateOutfitPieceMsg(EDropType eDropType, int outfitPieceRefId) {
        S2C_Protocol.RoleAllOutfitPieceInfo.Builder roleAllOutfitPieceInfo = S2C_Protocol.RoleAllOutfitPieceInfo.newBuilder();
        roleAllOutfitPieceInfo.addAllOutfitPieceInfo(getOutfitPieceInfoMsg(eDropType, outfitPieceRefId));
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO.getId(), roleAllOutfitPieceInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    @Override
    public void addDropGoods(List<ChangeInfo> changeInfoList, EPlayType playType) {
        if (changeInfoList != null && changeInfoList.size() > 0) {
            for (ChangeInfo changeInfo : changeInfoList) {
                // Each entry is credited with its own drop type, so one list can mix equipment and
                // accessory pieces; a null or empty list does nothing.
                this.addOutfitPiece(changeInfo.getDropType(), changeInfo.getRefId(), changeInfo.getCount());
            }
        }
    }

    /**
     * 获取玩家身上所有饰品碎片
     */
    @Override
    public Map<Integer, OutfitPiece> getAllAccessoryPieces() {
        // Hands out the live map itself, so changes made through it change the role's holdings.
        return allAccessoryPieces;
    }

    //碎片变化通知
    private void accessoryPieceChangeEvent(Integer... changeIds) {
        // The set removes repeated ids, so each piece is reported at most once per call.
        Set<Integer> ids = new HashSet<>(Arrays.asList(changeIds));
        Iterator<Integer> iterator =  ids.iterator();
        while (iterator.hasNext()) {
            Integer accessoryPieceId = iterator.next();
            // Ids for which isRobbable answers true are left out, as are ids no longer held; for
            // example, a held id 7 that isRobbable rejects stays and is sent in the event.
            if (player.robModular.isRobbable(player.joinGameRoleId, accessoryPieceId)) {
                iterator.remove();
            } else {
                OutfitPiece accessoryPiece =  allAccessoryPieces.get(accessoryPieceId);
                if (accessoryPiece == null) {
                    iterator.remove();
                }
            }
        }

        // The event is raised only when at least one id is left after filtering.
        if (ids != null && ids.size() > 0) {
            player.globalListenerContext.notifyEvent(new AccessoryPieceChangeEvent(1012, player.joinGameRoleId, ids, player));
        }
    }
}
