/*
 * Keeps a player's blacklist as an ordered list of role ids mirrored into the bean's
 * blackFriendIds bytes. The constructor decodes those bytes into the list; addBlack and
 * deleteBlack change the list, re-encode it with the bean marked UPDATE, and send the changed id
 * through the owner's friendModular as a Black-list update or deletion.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 说明：好友列表-好友黑名单
 */
public class FriendBlack extends BasePojo<FriendBlackBean> {

    public List<Long> blackRoleIdList = new ArrayList<>();      //黑名单id
    private static final Logger logger = LoggerFactory.getLogger(FriendBlack.class);
    private GamePlayer owner;

    public FriendBlack(FriendBlackBean friendBlackBean, GamePlayer owner) {
        super(friendBlackBean);
        this.owner = owner;
        decodeRelation();
    }

    //数据类中字段 --> 数据库数据 (二进制编码)
    public void encodeBlack() {

        // An empty list is saved as null; decodeRelation returns early on null or zero-length
        // bytes, so this round-trips to an empty list.
        if (blackRoleIdList.size() == 0) {
            getBean().setBlackFriendIds(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }

        try (ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();){
            try (DataOutputStream out=new DataOutputStream(byteArrayOutputStream);){
                // Layout is a 4-byte count then 8 bytes per id in list order; three ids encode to
                // 4 + 3*8 = 28 bytes.
                out.writeInt(blackRoleIdList.size());
                for (long roleId : blackRoleIdList) {
                    out.writeLong(roleId);
                }
                out.flush();
                getBean().setBlackFriendIds(byteArrayOutputStream.toByteArray());
                getBean().setOperatorType(OperateType.UPDATE);
            }
        } catch (IOException e) {
            logger.error("encode\u9ed1\u540d\u5355\u9519\u8bef\uff1a", e);
        }

    }

    //数据库数据 --> 数据类中字段 (二进制解析)
    public void decodeRelation() {
        byte[] bytes = getBean().getBlackFriendIds();
        if (bytes == null || bytes.length == 0) {
            return;
        }

        try (DataInputStream in=new DataInputStream(new ByteArrayInputStream(bytes));){
            // Reads the count, then that many ids in stored order, appending each to the list.
            int size = in.readInt();
            long friendRoleId;
            for (int i = 0; i < size; i++) {
                friendRoleId = in.readLong();
                blackRoleIdList.add(friendRoleId);
            }
        } catch (IOException e) {
            logger.error("decode\u9ed1\u540d\u5355\u9519\u8bef\uff1a", e);
        }
    }

    /**
     * contains scans the list, so a duplicate is refused with ALREADY_BLACK and each id appears at
     * most once.
     */
    public int addBlack(long roleId) {
        if (blackRoleIdList.contains(roleId)) {
            return ErrorCodeDefData.ALREADY_BLACK;
        }
        blackRoleIdList.add(roleId);
        encodeBlack();
        List<Long> updateList = new ArrayList<Long>();
        updateList.add(roleId);
        owner.friendModular.sendUpdateList(updateList, FriendModular.ListType.Black);
        return ErrorCodeDefData.SUCCESS;
    }

    public int deleteBlack(long roleId) {
        if (!blackRoleIdList.contains(roleId)) {
            return ErrorCodeDefData.NOT_BLACK;
        }
        // Boxing selects remove(Object), which deletes the element equal to roleId; a long
        // argument cannot bind to remove(int index).
        blackRoleIdList.remove(Long.valueOf(roleId));
        encodeBlack();
        List<Long> deleteList = new ArrayList<Long>();
        deleteList.add(roleId);
        owner.friendModular.sendDeleteList(deleteList, FriendModular.ListType.Black);
        return ErrorCodeDefData.SUCCESS;
    }

    public void sendAllBlackList() {
        // Passes blackRoleIdList itself rather than a copy, so every current id, or an empty list,
        // goes out as Black updates.
        owner.friendModular.sendUpdateList(blackRoleIdList, FriendModular.ListType.Black);
    }

}
