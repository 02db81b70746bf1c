/*
 * Keeps one player's role record in memory and ties it to the rest of the player. load fetches the
 * RoleBean for the joined role id or builds a new one. onRoleJoinGame marks the role online and
 * runs the daily reset and first-login steps, and the LOGOUT listener marks it offline again. Role
 * changes are flagged through the bean's operator type, ADD for a newly built record and UPDATE
 * for later edits, before save hands the pojo to the data provider. The role field stays null for
 * GM accounts or when no role id is joined, and only some methods check for that. The static
 * helpers build role-list messages and forward create or enter requests without needing a loaded
 * role.
 */
package com.taldatec.logicserver.modular.role;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.modular.vip.RoleVipModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.SystemEventType;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Depend(RoleVipModular.class)
public class RoleModular extends ResidentModular implements IRoleModular {
    private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();
    /**
     * Null until load finds or builds a bean, and left null for GM accounts or a non-positive
     * joined role id; methods that use it without a check assume load has set it.
     */
    private Role role;

    @Override
    public int load() {
        // GM accounts (group above zero) and sessions without a positive joined role id skip
        // loading but still report success.
        if (player.getGmGroup() > 0 || player.joinGameRoleId <= 0) {
            return ErrorCodeDefData.SUCCESS;
        }
        RoleBean roleBean = roleDataProvider.getRoleBeanByRoleId(player.joinGameRoleId);
        // No stored record for this id: a level-1 role is built from the player's session fields,
        // marked online, and flagged ADD so it is inserted rather than updated.
        if (roleBean == null) {

            roleBean = new RoleBean();
            roleBean.setUserId(player.userId);
            roleBean.setRoleId(player.joinGameRoleId);
            roleBean.setRoleName(player.roleName);
            roleBean.setLevel(1);
            roleBean.setOccupation(player.occupation);
            roleBean.setCreateTime(new Date());
            roleBean.setIsOnline((byte) 1);
            roleBean.setLastLoginTime(new Date());
            roleBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
            roleBean.setState(ConstantDefData.ROLE_STATE_NORMAL);
            roleBean.setOperatorType(OperateType.ADD);
        }
        role = new Role(roleBean);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {
        // This marks the role online and stamps the login time, so role must already be loaded
        // here.
        setIsOnline((byte) 1);
        try {
            // After RESET is broadcast, the LastResetTime timer is set, and canReset reads that
            // timer on the next join, so the daily reset is not repeated within the same period.
            if (canReset()) {
                player.selfListenerContext.notifyEvent(new ResetEvent(LogicEventType.RESET, EResetType.Daily));
                player.roleTimerModular.setTimer(RoleTimerType.LastResetTime);
            }

            // A null logout time means this role has never logged out, so this counts as a first
            // login: sign-in runs and the logout time is filled in so this branch does not run
            // again.
            if (role.getBean().getLastLogoutTime() == null) {
                player.activityModular.signIn();
                role.getBean().setLastLogoutTime(new Date());
                role.getBean().setOperatorType(OperateType.UPDATE);
            }
            player.gangModular.sendMyGangInfo(player);
        } catch (Exception e) {
            logger.error("roleId : " + player.joinGameRoleId + "重置错误:", e);
        }
        updateFightNum();
    }

    @Override
    public boolean initRobot(RoleBean... beans) {
        // Uses only the first bean, and only when no role is loaded yet; it returns true even when
        // nothing was set.
        if (this.role == null && beans != null && beans.length > 0) {
            this.role = new Role(beans[0]);
        }
        return true;
    }

    @Override
    public void registerListener() {

        eventRegister.registListener(new EventListener(SystemEventType.LOGOUT) {
            @Override
            public void onEvent(Event event) {
                // On logout a loaded role is marked offline with its logout time and the offline
                // notice goes to the Erating invoker; without a role nothing happens.
                if (role != null) {
                    setIsOnline((byte) 0);
                    SpringContextHolder.getEratingInvoker().onOffline(player);
                }
            }
        });

        //主卡等级变动时,同步角色等级并更新等级排行
        eventRegister.registListener(new EventListener(LogicEventType.LEVEL_UP) {
            @Override
            public void onEvent(Event event) {
                // Copies the main card's level into the role, so a main card must exist when
                // LEVEL_UP fires; the level ranking then receives that copied level.
                role.getBean().setLevel(player.cardModular.getMainCard().getBean().getLevel());
                player.rankModular.addOrUpdateRank(ERankingType.Level, player, role.getBean().getLevel());
            }
        });

        eventRegister.registListener(new EventListener(LogicEventType.FIGHT_NUM_CHANGE) {
            @Override
            public void onEvent(Event event) {
            }
        });
    }

    @Override
    public void save() {
        // Nothing is written when no role was loaded, for example for GM accounts.
        if (role != null) {
            roleDataProvider.savePojo(role);
        }
    }


    @Override
    public int getLevel() {
        return role.getBean().getLevel();
    }

    /**
     * Forwards the name, occupation and user type to the Erating invoker along with the fixed
     * values 1 and -1; any exception thrown there is caught and ignored here.
     */
    public static void createRole(GamePlayer player, String roleName, int occupation, int userType) {
        try {
            SpringContextHolder.getEratingInvoker().createRole(player, roleName, occupation, 1, -1, userType);
        } catch (Exception e) {
        }
    }

    public static void requestJoinGame(GamePlayer gamePlayer, int userType, int occupation, int level, long roleId) {
        SpringContextHolder.getEratingInvoker().onFinishEnter(gamePlayer, userType, occupation, level, roleId);
    }

    @Override
    public boolean canReset() {
        // True when the current time falls on a later day than the stored LastResetTime, as judged
        // by DateUtil.isNextDay with the HOUR_LIMIT and MINUTE_LIMIT cut-off.
        return DateUtil.isNextDay(new Date(), new Date(player.roleTimerModular.getTimer(RoleTimerType.LastResetTime)), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
    }

    /**
     * A value of 1 stamps the login time, and any other value stamps the logout time; either way
     * the bean is flagged UPDATE. Requires a loaded role.
     */
    public void setIsOnline(byte isOnline) {
        role.getBean().setIsOnline(isOnline);
        if (isOnline == 1) {
            role.getBean().setLastLoginTime(new Date());
        } else {
            role.getBean().setLastLogoutTime(new Date());
        }
        role.getBean().setOperatorType(OperateType.UPDATE);
    }

    @Override
    public void changeExp(int changeNum) {
        // Experience goes to the main card, not the role bean; the role's own level is copied by
        // the LEVEL_UP listener. The client then receives the updated card message.
        player.cardModular.getMainCard().addExp(changeNum);
        player.cardModular.updateCardMsg(getMainCardId());
    }

    @Override
    public S2C_Protocol.RoleInfo.Builder getOnlineRoleInfoMsg() {
        // Returns null for a negative role id or when no role is loaded, so callers must handle a null builder.
        if (player.getJoinGameRoleId() < 0 || role == null) {
            return null;
        }
        S2C_Protocol.RoleInfo.Builder roleInfo = S2C_Protocol.RoleInfo.newBuilder();
        roleInfo.setRoleID(player.getJoinGameRoleId());
        // Finance info is looked up by role id, and main card info comes from the card module
        // using the main card id stored on the role.
        roleInfo.setFinanceInfo(FinanceModular.getFinanceInfoMsg(player.getJoinGameRoleId()));
        roleInfo.setMainCardInfo(player.cardModular.getCardInfoMsg(role.getBean().getMainCardId()));
        roleInfo.setOccupation(role.getBean().getOccupation());
        return roleInfo;
    }

    /**
     * Builds one RoleInfo for each role stored under the player's user id, so it works without a
     * loaded role; main card info is taken from each bean through CardModular, and a user with no
     * roles gets an empty list.
     */
    public static List<S2C_Protocol.RoleInfo> getRoleInfoListMsg(GamePlayer player) {
        List<RoleBean> roleBeanList = RoleDataProvider.getInstance().getRoleBeanByUserId(player.userId);
        List<S2C_Protocol.RoleInfo> roleInfoMsgList = new ArrayList<>();
        for (RoleBean roleBean : roleBeanList) {
            S2C_Protocol.RoleInfo.Builder roleInfo = S2C_Protocol.RoleInfo.newBuilder();
            roleInfo.setRoleID(roleBean.getRoleId());
            roleInfo.setFinanceInfo(FinanceModular.getFinanceInfoMsg(roleBean.getRoleId()));
            roleInfo.setMainCardInfo(CardModular.getMainCardInfoMsg(roleBean));
            roleInfo.setOccupation(roleBean.getOccupation());
            roleInfoMsgList.add(roleInfo.build());
        }
        return roleInfoMsgList;
    }

    @Override
    public void addDropGoods(List<ChangeInfo> list, EPlayType playType) {
        // The first entry's drop type decides how the whole list is handled, so the list must not
        // be empty; the counts of all entries are summed. For example, Exp entries of 30 and 20
        // add 50 experience, and other types are ignored.
        EDropType goodsType = list.get(0).getDropType();
        int num = 0;
        for (ChangeInfo dropGoodsInfo : list) {
            num += dropGoodsInfo.getCount();
        }
        switch (goodsType) {
            case Exp:
                changeExp(num);
                break;

            default:
                break;
        }
    }

    @Override
    public int getMainCardId() {
        // Returns -1 when no role or bean is loaded, so callers can test for that instead of
        // catching an exception.
        if(role == null || role.getBean() == null){
            return -1;
        }
        return role.getBean().getMainCardId();
    }

    @Override
    public String getRoleName() {
        return role==null?"":role.getBean().getRoleName();
    }

    @Override
    public void setMainCardId(int mainCardId) {
        // Only a different id changes and flags the bean, so setting the same id leaves the save
        // state alone.
        if (mainCardId != role.getBean().getMainCardId()) {
            role.getBean().setMainCardId(mainCardId);
            role.getBean().setOperatorType(OperateType.UPDATE);

        }
    }

    @Override
    public int getOccupation() {
        return role.getBean().getOccupation();
    }

    @Override
    public long getOfflineTime() {
        // Returns -1 while the player is online. Otherwise it returns the milliseconds since
        // logout, falling back to the login time for a role that never logged out; a logout 90,000
        // ms ago yields 90000.
        if (player.isOnline()) {
            return -1L;
        }
        Date lastLogoutTime = role.getBean().getLastLogoutTime();
        if (lastLogoutTime == null) {
            lastLogoutTime = role.getBean().getLastLoginTime();
        }
        return System.currentTimeMillis() - lastLogoutTime.getTime();
    }

    @Override
    public Role getRole() {
        return this.role;
    }

    @Override
    public int getFightNum() {
        return this.role.getBean().getFightNum();
    }

    @Override
    public int getTopPvpRank() {
        return this.role.getBean().getTopPvpRank();
    }

    @Override
    public void updateFightNum() {
        if (role != null) {
            int oldFightNum = this.role.getBean().getFightNum();
            // The score is recomputed by BattleUtil.getAllBattleScore. Only a changed value
            // updates the bean, the FightNum ranking and the FightNum task, so repeat calls with
            // an unchanged score write nothing and fire no events.
            int curFightNum = BattleUtil.getAllBattleScore(player);
            if (curFightNum != oldFightNum) {
                this.role.getBean().setFightNum(curFightNum);
                this.role.getBean().setOperatorType(OperateType.UPDATE);
                player.rankModular.addOrUpdateRank(ERankingType.FightNum, player, curFightNum);
                player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
                        LogicEventType.TASK_UPDATE, ETaskAchieveType.FightNum
                        , 0, new int[0]
                ));
            }
        }
    }

    @Override
    public long getUserId() {
        // Returns -1 when no role is loaded.
        return role==null?-1:this.role.getBean().getUserId();
    }
}
