/*
 * Declares the role operations other modules call on a player's role: reading its level, name,
 * occupation, main card, fight score, PvP rank, user id and offline time, changing experience and
 * main card, applying drops, and building the online role-info message, on top of a robot contract
 * typed on RoleBean.
 */
package com.taldatec.logicserver.modular.role;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

public interface IRoleModular extends IRobotModular<RoleBean> {
    boolean canReset();

    void changeExp(int changeNum);

    int getLevel();

    int getMainCardId();

    String getRoleName();

    S2C_Protocol.RoleInfo.Builder getOnlineRoleInfoMsg();

    void addDropGoods(List<ChangeInfo> list, EPlayType playType);

    void setMainCardId(int mainCardId);

    int getOccupation();

    long getOfflineTime();

    Role getRole();

    int getFightNum();

    int getTopPvpRank();

    void updateFightNum();

    long getUserId();
}
