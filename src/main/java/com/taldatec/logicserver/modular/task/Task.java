/*
 * Wraps one stored task row for one player and keeps the goods it will pay out in a drop group.
 * The constructor picks a drop group from the task definition's content type, then decodeDropDroup
 * replaces it with goods saved in the row's byte array, if any. encodeDropDroup writes the group
 * back to those bytes, and getReward, resetTask and clearDropGroup pay out or drop it. getTaskMsg
 * builds the client message from the row, the definition and the group's preview goods.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskShowStateType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.S2C_Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task extends BasePojo<TaskBean> {
    private static final Logger logger = LoggerFactory.getLogger(Task.class);

    /**
     * Player passed to the drop groups that decodeDropDroup and the activity getTaskMsg build.
     */
    private GamePlayer owner;

    /**
     * Goods the task pays out; null after encodeDropDroup finds the group absent or empty.
     */
    private DropGroup dropGroup;

    public Task(TaskBean taskBean, GamePlayer player) {
        super(taskBean);
        this.owner = player;
        // Default empty group, kept when the definition is missing or its content type is none of
        // the three handled below.
        this.dropGroup = new DropGroup(player, EPlayType.None);
        TaskAchieveDefData tadd = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
        if (tadd != null) {
            ETaskContentType type = ETaskContentType.valueOf(tadd.ContentType);
            switch (type) {
                case DailyTask:
                    this.setDropGroup(new DropGroup(player, tadd.DropID, EPlayType.DailyTask));
                    break;
                case Achieve:
                    this.setDropGroup(new DropGroup(player, tadd.DropID, EPlayType.Achieve));
                    break;
                case Day7:
                    this.setDropGroup(new DropGroup(player, tadd.DropID, EPlayType.Activity7));
                    break;
            }
        }
        // Runs last so goods saved in the row take the place of the group chosen from the
        // definition.
        decodeDropDroup();
    }

    public void encodeDropDroup() {
        List<ChangeInfo> changeInfoList = dropGroup == null ? null : dropGroup.getAllDropGoodsInfo();
        // An empty or absent group nulls the field and marks the bean for update, but leaves the
        // stored bytes as they are.
        if (changeInfoList == null || changeInfoList.size() == 0) {
            setDropGroup(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try (ByteArrayOutputStream bo = new ByteArrayOutputStream();
             DataOutputStream outputStream = new DataOutputStream(bo)) {
            // Layout is an entry count, then four ints per good: drop type value, refId, count and
            // level. Two goods take 4 + 2 × 16 = 36 bytes, and decodeDropDroup reads the same
            // order, so both must change together.
            outputStream.writeInt(changeInfoList.size());
            int level;
            for (ChangeInfo changeInfo : changeInfoList) {
                // Reset on each pass so only card goods store a real level; every other good
                // stores -1.
                level = -1;
                if (changeInfo instanceof ChangeCardInfo) {
                    ChangeCardInfo cardInfo = (ChangeCardInfo) changeInfo;
                    level = cardInfo.getLevel();
                }
                outputStream.writeInt(changeInfo.getDropType().getValue());
                outputStream.writeInt(changeInfo.getRefId());
                outputStream.writeInt(changeInfo.getCount());
                outputStream.writeInt(level);
            }

            outputStream.flush();
            getBean().setDroupGroupBytes(bo.toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        }catch (IOException e) {
            // A write failure throws before the bytes and operator type are set, so the bean keeps
            // its earlier bytes.
            logger.error("encode奖品池错误：", e);
        }
    }


    public void decodeDropDroup() {
        byte[] buffer = getBean().getDroupGroupBytes();
        // A null or empty buffer keeps the group set by the constructor.
        if (buffer == null) {
            return;
        }
        if (buffer.length == 0) {
            return;
        }
        // Decoded goods go into a new group with the Cornucopia play type, whatever the task's
        // content type is.
        DropGroup dropGroup = new DropGroup(owner, EPlayType.Cornucopia);
        try (ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
             DataInputStream input = new DataInputStream(bi)) {
            int count = input.readInt();
            for (int i = 0; i < count; i++) {
                int dropTypeId = input.readInt();
                int refId = input.readInt();
                int cnt = input.readInt();
                int level = input.readInt();
                ChangeInfo info = TypeFactory.createAddGoodsInfo(EDropType.valueOf(dropTypeId), refId, cnt, level);
                dropGroup.addDropGoods(info);
            }
            // The field is replaced only after every entry is read; a read failure leaves the
            // earlier group in place.
            this.setDropGroup(dropGroup);
        }catch (IOException e) {
            logger.error("decode奖品池错误：", e);
        }
    }

    public void setDropGroup(DropGroup dropGroup) {
        this.dropGroup = dropGroup;
    }

    public DropGroup getDropGroup() { return dropGroup; }


    /**
     * 领取奖励
     * @param rewardIndex 奖品的索引
     */
    public void getReward(int rewardIndex) {
        // Pays the good at rewardIndex, then clearDropGroup releases the group and nulls its saved
        // bytes.
        if (dropGroup != null) {
            dropGroup.reward(rewardIndex);
        }
        clearDropGroup();
    }

    /**
     * 任务重置，返回任务refId
     */
    public int resetTask() {
        TaskBean bean = getBean();
        TaskAchieveDefData tadd = TaskAchieveDefDataManager.getInstance().getDefData(bean.getTaskRefId());
        ETaskContentType type = ETaskContentType.valueOf(tadd.ContentType);
        assert type != null;
        // Daily tasks go back to UNABLE, which getTaskMsg keeps from the client; achievements
        // restart as ING with show state HIDE; any other type restarts as ING.
        switch (type) {
            case DailyTask:
                bean.setState((byte)ETaskStateType.UNABLE.ordinal());
                break;
            case Achieve:
                bean.setState((byte)ETaskStateType.ING.ordinal());
                bean.setShowState((byte)ETaskShowStateType.HIDE.ordinal());
                break;
            default:
                bean.setState((byte)ETaskStateType.ING.ordinal());
                break;
        }
        // Progress, state and saved drop goods are all cleared and the row is flagged for update;
        // the caller receives the refId to report.
        bean.setProgress(0);
        bean.setOperatorType(OperateType.UPDATE);
        clearDropGroup();
        return bean.getTaskRefId();
    }

    /**
     * Builds the message for an activity task. An empty drop group is filled with the
     * activity's award list, so a later getReward pays out those goods; goods already held (the
     * cornucopia's) are kept. Returns null if the activity or the base message is missing.
     */
    public S2C_Protocol.Task.Builder getTaskMsg(EActivityType at) {
        S2C_Protocol.Task.Builder taskMsg = null;
        TaskBean tb = getBean();

        int acId = tb.getActivityId();
        AbstractXmlManager manager = at.getXmlManager();
        BaseDataContentDef bdcd = manager.dataContentDefTreeMap.get(acId);
        if (bdcd != null) {
            BaseTaskDataContentDef avdcd = (BaseTaskDataContentDef) bdcd;
            if (avdcd.getAwardGoodList() != null && (dropGroup == null || dropGroup.getAllDropGoodsInfo().isEmpty())) {
                dropGroup = new DropGroup(owner, EPlayType.ActivityShop);
                for (BaseGoodDef good : avdcd.getAwardGoodList()) {
                    dropGroup.addDropGoods(good.getChangeInfo());
                }
            }
            taskMsg = getTaskMsg();
        }

        // VIP level and multiple come from the activity entry and are added only when the entry
        // and the base message both exist.
        if (bdcd != null && taskMsg != null) {
            taskMsg.setVipLevel(bdcd.getVipLevel());
            taskMsg.setVipMultiple(bdcd.getVipMultiple());
        }

        return taskMsg;
    }

    public S2C_Protocol.Task.Builder getTaskMsg() {
        S2C_Protocol.Task.Builder tm = S2C_Protocol.Task.newBuilder();
        TaskBean tb = getBean();
        TaskAchieveDefData tad = TaskAchieveDefDataManager.getInstance().getDefData(tb.getTaskRefId());
        if (tad == null) {
            return null;
        }
        tm.setRefDailyTaskId(tb.getTaskRefId());
        int progress = tb.getProgress();
        // Progress is clamped to 0..Parameter: with Parameter 10, a stored 15 is sent as 10 and a
        // stored -3 as 0.
        progress = progress > tad.Parameter ? tad.Parameter : progress;
        progress = progress < 0 ? 0 : progress;
        tm.setProgress(progress);
        tm.setMaxProgress(tad.Parameter);
        //不可用状态不发给前台
        if (tb.getState() == ETaskStateType.UNABLE.ordinal()) {
            return null;
        }
        tm.setState(tb.getState());
        tm.setShowStage(tb.getShowState());
        tm.setActivityId(tb.getActivityId());

        // Each good may give several preview entries, all appended in group order.
        if (getDropGroup() != null) {
            for (ChangeInfo changeInfo : getDropGroup().getAllDropGoodsInfo()) {
                tm.addAllAwardPreviewList(changeInfo.getGoodInfoMsgList());
            }
        }
        return tm;
    }

    public void clearDropGroup() {
        // Releases the group but leaves the field pointing at it; with the bytes nulled, a later
        // decodeDropDroup restores nothing.
        if (getDropGroup() != null) {
            getDropGroup().release();
            getBean().setDroupGroupBytes(null);
            getBean().setOperatorType(OperateType.UPDATE);
        }
    }
}
