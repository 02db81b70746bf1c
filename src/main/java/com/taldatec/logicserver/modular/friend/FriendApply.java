/*
 * Keeps a player's pending friend applications as a map from applicant role id to the time each
 * was stored, mirrored into the bean's applies bytes. The constructor decodes those bytes into the
 * map. addApply, deleteApply and validApply (when entries expire) each change the map, re-encode
 * it with the bean marked UPDATE, and send the changed ids through the owner's friendModular as
 * Apply-list updates or deletions.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 说明：好友列表-好友申请
 */
public class FriendApply extends BasePojo<FriendApplyBean> {
   
    /**
     * Role id to application time in epoch milliseconds, as set by addApply; validApply measures
     * age against these values.
     */
    public  Map<Long, Long> applyTimePair = new HashMap<>(); // key:id  value:time
    private static final Logger logger = LoggerFactory.getLogger(FriendApply.class);
    private GamePlayer owner;

    public FriendApply(FriendApplyBean friendApplyBean, GamePlayer owner) {
        super(friendApplyBean);
        this.owner = owner;
        decodeApply();
    }

    //数据类中字段 --> 数据库数据 (二进制编码)
    public void encodeApply() {
        // An empty map is saved as null rather than as a zero count; decodeApply returns early on
        // null or zero-length bytes, so this round-trips to an empty map.
        if (applyTimePair.size() == 0) {
            getBean().setApplies(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }

        try (ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();){
            try (DataOutputStream out=new DataOutputStream(byteArrayOutputStream);){
                // Layout is a 4-byte count then 16 bytes per entry (id long, time long); two
                // applications encode to 4 + 2*16 = 36 bytes.
                out.writeInt(applyTimePair.size());
                for (Map.Entry<Long, Long> entry : applyTimePair.entrySet()) {
                    out.writeLong(entry.getKey());
                    out.writeLong(entry.getValue());
                }
                out.flush();
                getBean().setApplies(byteArrayOutputStream.toByteArray());
                getBean().setOperatorType(OperateType.UPDATE);
            }
        } catch (IOException e) {
            logger.error("encode\u597d\u53cb\u5173\u7cfb\u9519\u8bef\uff1a", e);
        }

    }

    //数据库数据 --> 数据类中字段 (二进制解析)
    public void decodeApply() {

        byte[] bytes = getBean().getApplies();
        if (bytes == null || bytes.length == 0) {
            return;
        }

        try (DataInputStream in=new DataInputStream(new ByteArrayInputStream(bytes));){
            // Reads the count written by encodeApply, then that many id/time pairs; bytes shorter
            // than the count promises raise an IOException that is logged, keeping the pairs
            // already read.
            int size = in.readInt();
            long id;
            long difTime;
            for (int i = 0; i < size; i++) {
                id = in.readLong();
                difTime = in.readLong();
                applyTimePair.put(id, difTime);
            }
        } catch (IOException e) {
            logger.error("decode\u597d\u53cb\u5173\u7cfb\u9519\u8bef\uff1a", e);
        }

    }

    //删除保存时间超过MAX_APPLY_ALIVE的申请id
    public void validApply() {
        List<Long> deleteList = new ArrayList<>();
        long curTime = System.currentTimeMillis();
        Set<Long> roleIds = applyTimePair.keySet();
        Iterator<Long> it = roleIds.iterator();
        while (it.hasNext()) {
            long roleId = it.next();
            long applyTime = applyTimePair.get(roleId);      //获得申请时间
            // MAX_APPLY_ALIVE counts days and 86400000 is milliseconds per day; the long literal
            // keeps the product in long, so an application at least that many days old is removed
            // through the iterator.
            if (curTime - applyTime >= ConstantDefData.MAX_APPLY_ALIVE * 86400000L) {   //是否超过MAX_APPLY_ALIVE天
                it.remove();
                deleteList.add(roleId);
            }
        }
        // Re-encoding and the client message happen once per batch and are skipped when nothing
        // expired.
        if (deleteList.size() > 0) {
            encodeApply();
            owner.friendModular.sendDeleteList(deleteList, FriendModular.ListType.Apply);
        }
    }

    /**
     * A repeat application returns ALREADY_APPLY and keeps the original time, so it does not reset
     * the expiry age.
     */
    public int addApply(long roleId) {
        if (applyTimePair.containsKey(roleId)) {
            return ErrorCodeDefData.ALREADY_APPLY;
        }
        long curTime = System.currentTimeMillis();
        applyTimePair.put(roleId, curTime);
        encodeApply();
        List<Long> updateList = new ArrayList<Long>();
        updateList.add(roleId);
        owner.friendModular.sendUpdateList(updateList, FriendModular.ListType.Apply);
        return ErrorCodeDefData.SUCCESS;
    }

    public int deleteApply(long roleId) {
        if (!applyTimePair.containsKey(roleId)) {
            return ErrorCodeDefData.NOT_APPLY;
        }
        applyTimePair.remove(roleId);
        encodeApply();
        List<Long> deleteList = new ArrayList<Long>();
        deleteList.add(roleId);
        owner.friendModular.sendDeleteList(deleteList, FriendModular.ListType.Apply);
        return ErrorCodeDefData.SUCCESS;
    }

    public void sendAllApplyList() {
        // Copies the current keys into a new list; an empty map sends an empty update list.
        List<Long> allList = new ArrayList<Long>(applyTimePair.keySet());
        owner.friendModular.sendUpdateList(allList, FriendModular.ListType.Apply);
    }

}
