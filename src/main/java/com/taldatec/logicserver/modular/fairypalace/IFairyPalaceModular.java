/*
 * Declares the fairy palace operations called per player: recording a level clear, building
 * detail, per-entry and role-wide summary messages, accepting a friend's help, starting a patrol,
 * and GM time shifts.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Map;

/**
 * 仙阁练习功能
 *
 */
public interface IFairyPalaceModular{
    /**
     * 玩家对应的仙女副本 通关
     * @param levelInfoRefId
     */
    void challengePass(int levelInfoRefId);

    public Map<Integer, FairyPalace> getFairyPalaceMap();

    public S2C_Protocol.FairyDetailInfo.Builder getFairyDetail(int fairyRefId);

    public S2C_Protocol.FairySummaryInfo.Builder getFairySummary(int fairyRefId);

    /**
     * 获取仙阁汇聚信息
     */
    public S2C_Protocol.RoleFairyPalaceSummary.Builder getRoleFairyPalaceSummary();

    /**
     * 被邀请去砍鬼
     *
     */
    public int  beHelpedKillDevil(GamePlayer helpFriend,int fairyRefId);

    /**
     * 开始巡游
     * @param patrolRefId
     */
    public int patrol(int fairyDetailId, int patrolRefId, int ticketRefId);

    /**
     * The shown implementation forwards this and gmChangeTime to every FairyPalace entry.
     */
    void gmPassDay(int day);

    void gmChangeTime(long l);
}
