/*
 * Implements the server-wide gang module: creating gangs, join applications, member and log
 * listings, notices, building, reward claims and rank changes. It works on two shared singletons,
 * GangManager (gangs and the role-to-gang lookup) and GangApplyManager (pending applications).
 * load initializes both, save persists both, and a RESET listener calls the gang manager's reset
 * on daily resets. Creation takes two steps: eratingCreateGang validates and asks the erating
 * invoker to create a group, then createGang receives the gang id, validates again, charges money
 * and registers the gang. Request handlers return ErrorCodeDefData codes, while the send* methods
 * push protocol messages to the player's session.
 */
package com.taldatec.logicserver.modular.gang;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gangmember.GangMemberBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leaguebuilddef.LeagueBuildDefData;
import com.taldatec.data.leaguebuilddef.LeagueBuildDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.apply.GangApplay;
import com.taldatec.logicserver.modular.gang.apply.GangApplyManager;
import com.taldatec.logicserver.modular.gang.log.GangLog;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class GangModular extends GlobalModular implements IGangModular {

    /**
     * Cached singleton holding the gangs and the role-to-gang index; every gang lookup and
     * mutation below goes through it, so its state is shared with any other code calling
     * GangManager.getInstance().
     */
    GangManager gangManager = GangManager.getInstance();
    /**
     * Cached singleton of pending join applications, which are read both by applying role
     * (getRoleApplayList) and by target gang (getGangApplayList).
     */
    GangApplyManager gangApplyManager = GangApplyManager.getInstance();

    /**
     * Initializes the gang store before the application store and then reports success; an
     * exception from either initialize call propagates to the caller instead of becoming an error
     * code.
     */
    @Override
    public int load() {
        gangManager.initialize();
        gangApplyManager.initialize();

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {
    }

    /**
     * Persists both managers in the same order that load initializes them.
     */
    @Override
    public void save() {
        gangManager.save();
        gangApplyManager.save();
    }


    @Override
    public void registerListener() {
        // 1007: 重置事件
        eventRegister.registListener(new EventListener(LogicEventType.RESET) {
            // Only daily resets reach gangManager.reset(), and other reset types are ignored; any
            // exception is logged and swallowed so a failing reset does not escape the event
            // dispatch.
            @Override
            public void onEvent(Event event) {
                try {
                    ResetEvent resetEvent = (ResetEvent) event;
                    if (EResetType.Daily == resetEvent.getResetType()) {
                        gangManager.reset();
                    }
                } catch (Exception e) {
                    logger.error("计算排行榜出错", e);
                }
            }
        });
    }


    //创建帮派
    public void eratingCreateGang(GamePlayer player, short flag, String gangName) {
        // The name is trimmed once here, so the length checks and the name sent to the erating
        // service both see the trimmed text; for example "  Abc " is checked as three characters.
        gangName = gangName.trim();
        int code = checkCreateGang(player, gangName);
        // On success nothing is sent to the client here; createGang is the step that registers the
        // gang, and it receives a gangId and removes the group through the same invoker if
        // validation fails there.
        if (code == ErrorCodeDefData.SUCCESS) {
            SpringContextHolder.getEratingInvoker().createGroup(player.joinGameRoleId, gangName, flag);
        } else {
            // On failure the client gets the result code, then the pending request is acknowledged
            // by queueing an empty reply under the current task id; the id is read for the reply
            // and the log before it is reset to -1.
            S2C_Protocol.S2CResultCode.Builder msg = S2C_Protocol.S2CResultCode.newBuilder();
            msg.setResultCode(code);
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CREATE_GANG_RESULT.getId(), msg.build(), player);
            MessageHelper.sendMessage(player.session, message);
            IMessage repMsg = MessageHelper.buildQueueRepMessage(player.reqCommandTaskQueue.taskId, null, player);
            new ResponseCommand(player.getRepCommandTaskQueue(), repMsg, player.session).getIn();
            logger.info("roleId : " + player.joinGameRoleId
                    + " <finally>确认消息messageId："
                    + player.reqCommandTaskQueue.taskId
                    + "~~~~~~~~~~~~~~~~~~!!!");
            player.reqCommandTaskQueue.taskId = -1;
        }
    }

    @Override
    public void createGang(long roleId, short flag, String gangName, long gangId) {
        // The player may be offline at this point; the success reply at the end is only sent when
        // isOnline() is true.
        GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);
        int code = checkCreateGang(player, gangName);
        // Validation repeats because the player's gang and balance can change between the two
        // steps; if it now fails, the remote group is deleted with the same gangId, nothing is
        // charged and no gang is registered.
        if (code != ErrorCodeDefData.SUCCESS) {
            SpringContextHolder.getEratingInvoker().deleteGroup(gangId, roleId);
            logger.error("帮派创建出现异常：", new NullPointerException());
            return;
        }

        //处理元宝扣除
        BalanceModular.process(player, player.financeModular.createFinanceBalance(EPlayType.GangBuild, ActionType.DELETE, FinanceType.MONEY, ConstantDefData.GANG_CREATE_MONEY));

        //定义帮派信息对象
        Date date = new Date();
        // The bean takes the remote gangId and the configured server id, and its state starts as
        // NORMAL.
        GangBean gangBean = new GangBean();
        gangBean.setName(gangName);
        gangBean.setFlag(flag);
        gangBean.setCreateTime(date);
        gangBean.setState(GangStateType.NORMAL.getValue());
        gangBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
        gangBean.setGangId(gangId);
        Gang gang = new Gang(gangBean);

        //定义第一个帮派成员(帮主)
        GangMemberBean meberDB = new GangMemberBean();
        // The founder's join time and the gang's creation time share one Date object, so they are
        // equal.
        meberDB.setRoleId(roleId);
        meberDB.setJoinTime(date);
        meberDB.setGangId(gang.getId());

        GangMember member = new GangMember(meberDB);

        //加入集合中
        gangManager.createGang(gang, member);

        //对玩家下所属帮派信息处理
        gangManager.addPlayerGang(roleId, gang);
        //清理入帮申请列表
        gangApplyManager.dissApplyRole(roleId);

        //返回给玩家信息
        if (player.isOnline()) {
            // Only the result code is pushed here; unlike the failure path in eratingCreateGang,
            // this method does not acknowledge a request task.
            S2C_Protocol.S2CResultCode.Builder msg = S2C_Protocol.S2CResultCode.newBuilder();
            msg.setResultCode(ErrorCodeDefData.SUCCESS);
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CREATE_GANG_RESULT.getId(), msg.build(), player);
            MessageHelper.sendMessage(player.session, message);
        }
    }

    /**
     * 创建帮派判断(判断是否具有创建资质)
     */
    private int checkCreateGang(GamePlayer player, String gangName) {
        // The check order decides which code the player sees: existing gang first, then empty
        // name, then length, then balance; for example a gang member who sends a 10-character name
        // gets GANG_CREATE_WITHOUT_JOIN_GANG, not the length error.
        Gang gang = gangManager.getGangByPlayerId(player.joinGameRoleId);
        if (gang != null) {
            //玩家已有帮派，不能申请创建
            return ErrorCodeDefData.GANG_CREATE_WITHOUT_JOIN_GANG;
        }

        if (gangName.length() == 0) {
            //帮派名称不能为空
            return ErrorCodeDefData.GANG_CREATE_SET_GANG_NAME;
        }

        // Length counts UTF-16 chars, so a 7-character name fails and a 6-character one passes;
        // the balance check that follows uses the same charge spec that createGang later
        // processes.
        if (gangName.length() > 6) {
            //帮派名称超过最大限制
            return ErrorCodeDefData.GANG_CREATE_NAME_MAXSIZE;
        }


        //账户余额检索
        return BalanceModular.checkCondition(player,
                player.financeModular.createFinanceBalance(EPlayType.GangBuild,
                        ActionType.DELETE, FinanceType.MONEY,
                        ConstantDefData.GANG_CREATE_MONEY));
    }

    /**
     * Validates a join application and records it only when every check passes; the checks run in
     * the order cooldown, per-role application limit, duplicate, own gang, target exists, target
     * full, and the first failure's code is returned. The cooldown timer is not started here.
     */
    public int requestJoinGang(GamePlayer player, long gangId) {

        //CD时间检索
        long cdTime = player.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
        // A negative difference means the cooldown is still running (sendRoleApplayListMsg reports
        // its absolute value as the remaining time); zero or positive lets the request through.
        if (cdTime < 0) {
            //CD时间内，无法发送申请
            return ErrorCodeDefData.GANG_REQUEST_CD;
        }

        //申请列表判断
        if (gangApplyManager.getRoleApplayList(player.joinGameRoleId).size() >= ConstantDefData.GANG_MAX_APPLY_COUNT) {
            //已达到申请帮派上限
            return ErrorCodeDefData.GANG_MAX_APPLY_COUNT_ALREADY;
        }

        // The duplicate check runs before the gang lookup, so a pending application to a gang that
        // has since dissolved still reports as a duplicate.
        if (gangApplyManager.getApplyInfo(player.joinGameRoleId, gangId) != null) {
            //重复申请
            return ErrorCodeDefData.GANG_REQUEST_ALREADY_SEND;
        }

        //玩家所在帮派判断
        Gang gang = gangManager.getGangByPlayerId(player.joinGameRoleId);
        if (gang != null) {
            //不能重复加入帮派
            return ErrorCodeDefData.GANG_REQUEST_ALREADY_JOIN_GANG;
        }

        //申请帮派是否存在判断
        gang = gangManager.getGangById(gangId);
        if (gang == null) {
            //该帮派已解散
            return ErrorCodeDefData.GANG_REQUEST_JOIN_GANG_JIESAN;
        }

        //申请帮派的人数是否已达指定人数
        if (gang.getMaxMember() <= gang.getGangMemberData().size()) {
            //该帮派人数已达最大值
            return ErrorCodeDefData.GANG_REQUEST_MEMBER_MAX;
        }

        //使目标帮派收到申请
        gangApplyManager.apply(player.joinGameRoleId, gangId);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Withdraws the caller's own application to gangId and returns success whether or not one
     * existed; the true flag matches the one refuseJoinGangRequest passes.
     */
    public int disRequestJoinGang(GamePlayer player, long gangId) {
        gangApplyManager.dissApply(player.joinGameRoleId, gangId, true);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public Collection<Gang> getAllGang() {
        // Returns the values view of the manager's map without copying it.
        return gangManager.getGangMap().values();
    }

    @Override
    public Gang getGangById(long gangId) {
        return gangManager.getGangById(gangId);
    }

    @Override
    public Gang getGangByPlayerId(long roleId) {
        return gangManager.getGangByPlayerId(roleId);
    }

    @Override
    public void sendRoleApplayListMsg(GamePlayer gamePlayer) {
        S2C_Protocol.AllLeagueInfo.Builder msg = S2C_Protocol.AllLeagueInfo.newBuilder();
        //1)申请的帮派列表
        List<Gang> roleApplayList = getRoleApplayList(gamePlayer.joinGameRoleId);

        //2)申请CD时间
        long cdTime = gamePlayer.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
        // Remaining cooldown sent to the client: a difference of -30 becomes 30, while any
        // positive difference (cooldown over) becomes 0; the long is narrowed to int.
        msg.setCDTime((int) (cdTime > 0 ? 0 : Math.abs(cdTime)));

        // Gangs that no longer exist were already filtered out by getRoleApplayList, so this list
        // can be shorter than the stored applications.
        for (Gang gang : roleApplayList) {
            msg.addAllLeagueInfo(gang.getGangInfoMsg());
        }

        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN.getId(), msg.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
    }

    /**
     * Resolves each stored application to its gang; applications whose gang is no longer found are
     * skipped, not removed from the application store.
     */
    private List<Gang> getRoleApplayList(long roleId) {
        List<Gang> roleApplayList = new ArrayList<Gang>();

        for (GangApplay gangApplay : gangApplyManager.getRoleApplayList(roleId)) {
            Gang gang = getGangById(gangApplay.getBean().getGangId());
            if (gang != null) {
                roleApplayList.add(gang);
            }
        }
        return roleApplayList;
    }

    @Override
    public void sendGangApplayListMsg(GamePlayer gamePlayer) {
        Gang gang = getGangByPlayerId(gamePlayer.joinGameRoleId);
        // A role without a gang gets an error reply instead of an empty list.
        if (gang == null) {
            IMessage message = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, message);
            return;
        }

        S2C_Protocol.FriendList.Builder msg = S2C_Protocol.FriendList.newBuilder();
        List<GamePlayer> gangApplayList = getGangApplayList(gang.getId());

        // The size counts only applicants found by searchPlayer, so applications whose role cannot
        // be found are left out of both the size and the list.
        msg.setSize(gangApplayList.size());
        for (GamePlayer player : gangApplayList) {
            msg.addPlayerList(SceneRoleProducer.getSocialityRoleMsg(player));
        }
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN.getId(), msg.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
    }

    private List<GamePlayer> getGangApplayList(long gangId) {
        List<GamePlayer> gangApplayList = new ArrayList<GamePlayer>();

        for (GangApplay gangApplay : gangApplyManager.getGangApplayList(gangId)) {
            // This uses the one-argument searchPlayer, unlike createGang, and a null result drops
            // that applicant.
            GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(gangApplay.getBean().getRoleId());
            if (gamePlayer != null) {
                gangApplayList.add(gamePlayer);
            }
        }

        return gangApplayList;
    }

    @Override
    public void sendMyGangInfoMsg(GamePlayer gamePlayer) {
        Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);
        if (gang == null) {
            IMessage message = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, message);
            return;
        }
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_MY_GANG_INFO.getId(), gang.getGangInfoMsg().build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
    }

    @Override
    public void sendAllGangMemberInfoListMsg(GamePlayer gamePlayer) {
        Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);
        if (gang == null) {
            IMessage message = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, message);
            return;
        }

        S2C_Protocol.AllLeagueMemberInfo.Builder msg = S2C_Protocol.AllLeagueMemberInfo.newBuilder();
        //排序处理
        List<GangMember> memberList = new ArrayList<GangMember>(gang.getGangMemberData().values());
        memberList = GangHelper.sortGangMemberList(memberList);
        for (GangMember gangMember : memberList) {
            msg.addAllLeagueMemberInfo(gangMember.getGangMemberInfoMsg());
        }

        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_GANG_MEMBER_INFO.getId(), msg.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
    }

    /**
     * Approves a pending application; the numbered checks run in order and the first failing one's
     * code is returned. A missing application in step 4 returns the same code as an applicant who
     * already has a gang in step 1.
     */
    public int allowJoinGangRequest(GamePlayer player, long requestRoleId) {
        //1)判断申请者是否已有帮派
        Gang gang = getGangByPlayerId(requestRoleId);
        if (gang != null) {
            //目标玩家已有帮派
            return ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG;
        }

        //2)判断玩家是否有帮派
        gang = getGangByPlayerId(player.joinGameRoleId);
        if (gang == null) {
            return ErrorCodeDefData.GANG_YOU_NOT_JOIN;
        }

        //3)判断玩家是否有批准权限
        if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
            //无此权限，无法批准
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        //4)判断是否有申请该帮派的申请，如果已处理，其他人批准过
        if (gangApplyManager.getApplyInfo(requestRoleId, gang.getId()) == null) {
            //不存在申请信息
            return ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG;
        }

        //5)判断申请的帮派的人数是否已达指定人数
        if (gang.getMaxMember() <= gang.getGangMemberData().size()) {
            //该帮派人数已达最大值
            return ErrorCodeDefData.GANG_MEMBER_MAX;
        }

        //6)加入该成员，并加入集合
        GangMemberBean meberDB = new GangMemberBean();
        meberDB.setRoleId(requestRoleId);
        meberDB.setJoinTime(new Date());
        meberDB.setGangId(gang.getId());

        GangMember member = new GangMember(meberDB);

        //7)对玩家下所属帮派信息处理
        gangManager.addPlayerGang(requestRoleId, gang);
        // Step 5 compares against the size before this add, so a gang one below its maximum
        // accepts exactly one more: with a maximum of 30 and 29 members this passes and makes 30,
        // and the next approval fails because 30 <= 30.
        gang.addGangMember(member);
        //8)清理入帮申请列表
        gangApplyManager.dissApplyRole(requestRoleId);

        // 1: 入帮日志
        gang.addLog(new GangLog(1).addParams(member.getName()));
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void sendAllLogInfo(GamePlayer gamePlayer) {
        //1)判断帮派是否存在
        Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);
        if (gang == null) {
            IMessage message = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, message);
            return;
        }

        // Logs are packed into the mail-list message type; size is the full log count and each
        // entry comes from getLogMsg.
        S2C_Protocol.AllMailInfo.Builder msg = S2C_Protocol.AllMailInfo.newBuilder();

        List<GangLog> logList = gang.getAllLogList();
        msg.setSize(logList.size());
        for (GangLog gangLog : logList) {
            msg.addAllMailInfo(gangLog.getLogMsg());
        }

        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_REQUEST_ALL_GANG_LOG_INFO_RETURN.getId(), msg.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
    }

    @Override
    public void sendMyGangInfo(GamePlayer gamePlayer) {
        //1)判断帮派是否存在
        Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);

        // A reply is always sent: without a gang the id and duty are -1, the name is empty and no
        // received rewards are added.
        S2C_Protocol.RoleLeagueInfo.Builder info = S2C_Protocol.RoleLeagueInfo.newBuilder();
        if (gang == null) {
            info.setLeagueID(-1);
            info.setLeagueDuty(-1);
            info.setLeagueName("");
        } else {
            info.setLeagueID(gang.getId());
            info.setLeagueDuty(gang.getGangMember(gamePlayer.joinGameRoleId).getDuty().getValue());
            info.setLeagueName(gang.getBean().getName());

            info.addAllReceivedRewards(gang.getGangMember(gamePlayer.joinGameRoleId).getRewardReceiveData());
        }

        // The built flag is true once the GangAddBankroll counter has been used at all, the same
        // test buildGang uses to refuse another build.
        if (gamePlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.GangAddBankroll) > 0) {
            info.setBuilded(true);
        } else {
            info.setBuilded(false);
        }

        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_GANG_INFO.getId(), info.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);

    }

    /**
     * Needs only the approver's gang and permission; success is returned whether or not
     * requestRoleId had an application to this gang.
     */
    public int refuseJoinGangRequest(GamePlayer player, long requestRoleId) {
        //2)判断玩家是否有帮派
        Gang gang = getGangByPlayerId(player.joinGameRoleId);
        if (gang == null) {
            return ErrorCodeDefData.GANG_YOU_NOT_JOIN;
        }

        //3)判断玩家是否有批准权限
        if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
            //无此权限，无法拒绝
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        gangApplyManager.dissApply(requestRoleId, gang.getId(), true);
        return ErrorCodeDefData.SUCCESS;
    }

    public int changeGangNoticeMsg(GamePlayer player, int noticeType, String noticeInfo) {
        //1)检索帮派是否存在
        Gang gang = getGangByPlayerId(player.joinGameRoleId);
        if (gang == null) {
            return ErrorCodeDefData.GANG_YOU_NOT_JOIN;
        }

        //2)检索帮派权限
        if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        //3)处理公告
        NoticeType type = NoticeType.valueOf(noticeType);
        // Unknown codes map to null through NoticeType.valueOf(int) and are reported as
        // GANG_ERROR.
        if (type == null) {
            return ErrorCodeDefData.GANG_ERROR;
        }

        // Limits come from the enum: intro allows 20 characters and bulletin 40, so a 25-character
        // text fails as an intro but passes as a bulletin.
        if (noticeInfo.length() > type.maxLength) {
            return ErrorCodeDefData.GANG_INPUT_THAN_MAXSIZE;
        }
        switch (type) {
            case intro:
                gang.getBean().setIntro(noticeInfo);
                break;
            case bulletin:
                gang.getBean().setBulletin(noticeInfo);
                break;
            // Only reachable if NoticeType gains a constant without a case here.
            default:
                return ErrorCodeDefData.GANG_ERROR;
        }
        // The bean is marked with OperateType.UPDATE after the text changes.
        gang.getBean().setOperatorType(OperateType.UPDATE);

        // The log id comes from the enum, 14 for intro and 13 for bulletin, with no parameters
        // attached.
        gang.addLog(new GangLog(type.logRedId));
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Performs one gang build and returns a result builder rather than a bare code. Every check
     * that can fail comes before the charge, and the charge comes before any gang or honour
     * change, so a failed payment leaves the gang untouched.
     */
    public S2C_Protocol.LeagueBuildResult.Builder buildGang(GamePlayer player, int buildIndex) {
        S2C_Protocol.LeagueBuildResult.Builder result = S2C_Protocol.LeagueBuildResult.newBuilder();

        Gang gang = getGangByPlayerId(player.joinGameRoleId);

        //1)检索帮派是否存在
        if (gang == null) {
            result.setResultCode(ErrorCodeDefData.GANG_YOU_NOT_JOIN);
            return result;
        }

        //2)检索帮派权限
        GangMember myMember = gang.getGangMember(player.joinGameRoleId);
        // A role that maps to a gang but has no member entry in it is reported as a permission
        // error.
        if (myMember == null) {
            result.setResultCode(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY);
            return result;
        }

        //3)检索当前成员有效建设是否已达最大值
        if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.GangAddBankroll) > 0) {
            // Any earlier use of the GangAddBankroll counter blocks the build; a build goes
            // through only while the counter reads 0, and the counter is raised by one below.
            result.setResultCode(ErrorCodeDefData.GANG_MEMBER_BUILDED_MAX_TIME);
            return result;
        }

        //4)检索建设类型是否存在
        LeagueBuildDefData data = LeagueBuildDefDataManager.getInstance().getDefData(buildIndex);
        if (data == null) {
            result.setResultCode(ErrorCodeDefData.GANG_ERROR);
            return result;
        }

        //5)检索并处理消耗
        int changeResult = ChangeUtil.changeProcess(player, EPlayType.GangBuild, new ChangeInfo(data.MoneyType, data.MoneyID, (0 - data.Num)));
        // The cost is passed as a negative change (0 - Num), so a Num of 100 removes 100 of the
        // row's money type; any non-success code from changeProcess is returned unchanged.
        if (changeResult != ErrorCodeDefData.SUCCESS) {
            result.setResultCode(changeResult);
            return result;
        }

        //6)增加帮派经验
        gang.addExp(data.Exp);
        //7)设置帮派建设进度
        gang.setSchedule(gang.getBean().getSchedule() + data.Progress);

        //获取荣誉
        boolean isLucky = GameUtil.isRandomIn(10000, data.SurprisePossible);
        // Lucky builds pay 1.5 times the contribution, truncated by the int cast: Contribute 15
        // gives 15 normally and 22 when lucky (22.5 truncated).
        int addValue = (int) (data.Contribute * (isLucky ? 1.5f : 1));
        FinanceBalanceInfo financeBalanceInfo = player.financeModular.createFinanceBalance(EPlayType.GangBuild, ActionType.ADD, FinanceType.HONOR, addValue);
        // The same addValue is credited as HONOR here and passed to myMember.buildGang below, so
        // both get the same amount.
        BalanceModular.checkAndProcess(player, financeBalanceInfo);

        //设置成员有效建设次数
        player.roleSurplusModular.addUsedTimes(RoleSurplusType.GangAddBankroll, 1, 1);

        myMember.buildGang(addValue);

        // The log id depends on the build tier and the luck roll; the role name and the honour
        // amount become its two parameters.
        gang.addLog(new GangLog(getBuildLogId(buildIndex, isLucky))
                .addParams(player.roleModular.getRoleName())
                .addParams("" + addValue));
        result.setResultCode(ErrorCodeDefData.SUCCESS);
        result.setLuckly(isLucky);

        return result;
    }

    /**
     * Maps build tiers 1 to 3 to log ids 3 to 5, or 6 to 8 when lucky; for example tier 2 lucky
     * gives 7. Any other index yields -1.
     */
    private int getBuildLogId(int buildIndex, boolean isLucky) {
        switch (buildIndex) {
            case 1:
                return isLucky ? 6 : 3;
            case 2:
                return isLucky ? 7 : 4;
            case 3:
                return isLucky ? 8 : 5;
        }
        return -1;
    }

    /**
     * Claims the drop tied to one progress key, at most once per member: the key must be present
     * in the gang's progress-to-drop map and absent from the member's received set.
     */
    public int receiveBuildReward(GamePlayer player, int progressKey) {
        //1)检索帮派是否存在
        Gang gang = getGangByPlayerId(player.joinGameRoleId);
        if (gang == null) {
            return ErrorCodeDefData.GANG_YOU_NOT_JOIN;
        }

        //2)检索帮派权限
        GangMember myMember = gang.getGangMember(player.joinGameRoleId);
        if (myMember == null) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        //3)检索领取信息
        if (myMember.getRewardReceiveData().contains(progressKey)) {
            return ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_RECEIVE_ALREADY;
        }
        //4)检索帮派进度
        Integer dropGroupId = gang.getProgressAndDropId().get(progressKey);
        if (dropGroupId == null) {
            //不可领取该奖励
            return ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE;
        }
        // The key is recorded before the drop is created, so repeating the request afterwards
        // stops at the already-received check.
        myMember.addRewardReceiveData(progressKey);

        // The DropGroup is constructed with the drop group id and play type for its side effects,
        // and the instance is not kept.
        new DropGroup(player, dropGroupId, true, EPlayType.GangBuildRewardReceive);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Case-sensitive substring search over all gangs; an empty string matches every gang because
     * String.contains("") is true, and the result is a new list rather than a view.
     */
    public Collection<Gang> getTargetGang(String gangName) {
        List<Gang> searchResult = new ArrayList<Gang>();

        for (Gang gang : gangManager.getGangMap().values()) {
            if (gang.getBean().getName().contains(gangName)) {
                searchResult.add(gang);
            }
        }

        return searchResult;
    }

    /**
     * Runs a rank change and decides whether to reply now. Any failure, or success of a type
     * without isErating, gets an answer and an acknowledged request task. A successful Transfer,
     * Dismiss or ChangeLeader sends nothing here and leaves the task id as it is.
     */
    public void changeGangFormErating(GamePlayer gamePlayer, int actionType, long targetId) {
        ChangeFormType changeFormType = ChangeFormType.valueOf(actionType);
        int result = changeGangForm(gamePlayer, actionType, targetId);
        // For an unknown actionType changeFormType is null, but changeGangForm then returns
        // GANG_ERROR, so the left operand is true and the null is never dereferenced.
        if (result != ErrorCodeDefData.SUCCESS || !changeFormType.isErating) {
            sendChangeGangFormReturn(gamePlayer, result);
            IMessage repMsg = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId, null, gamePlayer);
            new ResponseCommand(gamePlayer.getRepCommandTaskQueue(), repMsg, gamePlayer.session).getIn();
            logger.info("roleId : " + gamePlayer.joinGameRoleId
                    + " <finally>确认消息messageId："
                    + gamePlayer.reqCommandTaskQueue.taskId
                    + "~~~~~~~~~~~~~~~~~~!!!");
            gamePlayer.reqCommandTaskQueue.taskId = -1;
        }
    }

    @Override
    public void sendChangeGangFormReturn(GamePlayer gamePlayer, int result) {
        S2C_Protocol.S2CResultCode.Builder msg = S2C_Protocol.S2CResultCode.newBuilder();
        msg.setResultCode(result);
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT.getId(), msg.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
        Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);
        sendMyGangInfo(gamePlayer);
        if (gang != null) {
            sendAllGangMemberInfoListMsg(gamePlayer);
        }
    }

    /**
     * Validates and applies one rank change. Checks run as: known type, caller in a gang, target
     * still a member, caller's member entry, caller's duty allowed by the type. The target check
     * applies to every type, so Quit and Dismiss also need a targetId that is a current member.
     */
    private int changeGangForm(GamePlayer player, int actionType, long targetId) {
        ChangeFormType changeFormType = ChangeFormType.valueOf(actionType);
        if (changeFormType == null) {
            return ErrorCodeDefData.GANG_ERROR;
        }

        //1)检索帮派是否存在
        Gang gang = getGangByPlayerId(player.joinGameRoleId);
        if (gang == null) {
            return ErrorCodeDefData.GANG_YOU_NOT_JOIN;
        }

        //2)检索目标是否还在帮派内
        GangMember targetMember = gang.getGangMember(targetId);
        GangMember myMember = gang.getGangMember(player.joinGameRoleId);
        if (targetMember == null) {
            //目标以离帮，因此不存在处理
            return ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG;
        }

        //3)检索自己权限
        if (myMember == null) {
            //帮派信息出错
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        //4)检索自己是否有改权限
        if (!changeFormType.powerable(myMember.getDuty())) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        int result = -1;
        // Each case writes its log only on success, using the type's logRedId; Transfer and
        // ChangeLeader log both names, the others log one.
        switch (changeFormType) {
            case Promotion:
                result = gang.promotion(myMember, targetMember);
                if (result == ErrorCodeDefData.SUCCESS) {
                    //添加操作日志
                    gang.addLog(new GangLog(changeFormType.logRedId)
                            .addParams(targetMember.getName()));
                }
                break;
            case Demotion:
                result = gang.demotion(myMember, targetMember);
                if (result == ErrorCodeDefData.SUCCESS) {
                    //添加操作日志
                    gang.addLog(new GangLog(changeFormType.logRedId)
                            .addParams(targetMember.getName()));
                }
                break;
            case Transfer:
                result = gang.transfer(myMember, targetMember);
                if (result == ErrorCodeDefData.SUCCESS) {
                    //添加操作日志
                    gang.addLog(new GangLog(changeFormType.logRedId)
                            .addParams(myMember.getName())
                            .addParams(targetMember.getName()));
                }
                break;
            case Kickout:
                result = gang.kickout(myMember, targetMember);
                if (result == ErrorCodeDefData.SUCCESS) {
                    //添加操作日志
                    gang.addLog(new GangLog(changeFormType.logRedId)
                            .addParams(targetMember.getName()));
                }
                // The kicked target's gang summary is refreshed whenever the target is online,
                // whatever kickout returned.
                if (targetMember.getGamePlayer().isOnline()) {
                    sendMyGangInfo(targetMember.getGamePlayer());
                }
                break;
            case Quit:
                result = gang.quit(myMember);
                if (result == ErrorCodeDefData.SUCCESS) {
                    //添加操作日志
                    gang.addLog(new GangLog(changeFormType.logRedId)
                            .addParams(myMember.getName()));
                }
                break;
            case Dismiss:
                // Dismiss writes no log here; its logRedId is -1.
                result = gang.dismiss(myMember);
                break;
            case ChangeLeader:
                result = gang.changeLeader(myMember, targetMember);
                if (result == ErrorCodeDefData.SUCCESS) {
                    //添加操作日志
                    gang.addLog(new GangLog(changeFormType.logRedId)
                            .addParams(myMember.getName())
                            .addParams(targetMember.getName()));
                }
                break;
            // Only reachable if ChangeFormType gains a constant without a case here.
            default:
                return ErrorCodeDefData.GANG_ERROR;
        }
        return result;
    }

    /**
     * Notice kinds, each with its client code, the GangLog id written when it changes and its
     * maximum text length.
     */
    enum NoticeType {
        intro(0, 14, 20),
        bulletin(1, 13, 40),
        ;

        private int value;
        public int logRedId;
        private int maxLength;

        private NoticeType(int value, int logRedId, int maxLength) {
            this.value = value;
            this.logRedId = logRedId;
            this.maxLength = maxLength;
        }

        /**
         * Maps the client code to a constant; any code other than 0 or 1 gives null instead of the
         * exception the built-in valueOf(String) throws for an unknown name.
         */
        public static NoticeType valueOf(int value) {
            switch (value) {
                case 0:
                    return intro;
                case 1:
                    return bulletin;
            }
            return null;
        }
    }

    /**
     * Rank-change actions with their client code, GangLog id, erating flag and the duties allowed
     * to perform each. Leaders alone may promote, demote, transfer or dismiss; leaders and
     * assistants may kick; only assistants and common members may quit or change the leader.
     */
    enum ChangeFormType {
        //提升权限
        Promotion(0, 10, GangDutyType.GANG_DUTY_LEADER),
        //降低权限
        Demotion(1, 11, GangDutyType.GANG_DUTY_LEADER),
        //转让权限
        Transfer(2, 12, true, GangDutyType.GANG_DUTY_LEADER),
        //踢出
        Kickout(3, 9, GangDutyType.GANG_DUTY_LEADER, GangDutyType.GANG_DUTY_ASSISTANT),
        //主动离帮
        Quit(4, 2, GangDutyType.GANG_DUTY_ASSISTANT, GangDutyType.GANG_DUTY_COMMON),
        //解散帮派
        Dismiss(5, -1, true, GangDutyType.GANG_DUTY_LEADER),
        //更换帮主
        ChangeLeader(6, 16, true, GangDutyType.GANG_DUTY_ASSISTANT, GangDutyType.GANG_DUTY_COMMON);

        private int value;
        public int logRedId;
        /**
         * Duties allowed to perform the action, checked by powerable.
         */
        private GangDutyType[] dutys;
        /**
         * Stays false for constants built with the three-argument constructor; true for Transfer,
         * Dismiss and ChangeLeader, whose success changeGangFormErating leaves unanswered.
         */
        public boolean isErating;

        private ChangeFormType(int value, int logRedId, GangDutyType... dutys) {
            this.value = value;
            this.logRedId = logRedId;
            this.dutys = dutys;
        }

        /**
         * Delegates to the three-argument constructor for the log id and duties, then sets the
         * flag.
         */
        private ChangeFormType(int value, int logRedId, boolean isErating, GangDutyType... dutys) {
            this(logRedId, logRedId, dutys);
            this.isErating = isErating;
        }

        /**
         * Codes 0 to 6 map to the constants in declaration order; anything else gives null, which
         * changeGangForm reports as GANG_ERROR.
         */
        public static ChangeFormType valueOf(int value) {
            switch (value) {
                case 0:
                    return Promotion;
                case 1:
                    return Demotion;
                case 2:
                    return Transfer;
                case 3:
                    return Kickout;
                case 4:
                    return Quit;
                case 5:
                    return Dismiss;
                case 6:
                    return ChangeLeader;
            }
            return null;
        }

        /**
         * Exact membership test on the allowed duties; for example Kickout accepts
         * GANG_DUTY_ASSISTANT, while a GANG_DUTY_COMMON caller gets false.
         */
        public boolean powerable(GangDutyType dutyType) {
            return Arrays.asList(dutys).contains(dutyType);
        }
    }
}
