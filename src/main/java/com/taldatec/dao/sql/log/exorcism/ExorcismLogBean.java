/*
 * Carries one exorcism boss battle's log data. The role and battle info are handled by
 * BattleLogBean, and this class adds the play type, the score, and the boss HP before and after
 * the battle.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.battle.BattleInfo;

public class ExorcismLogBean extends BattleLogBean {

    /**
     * BOSS战类型
     */
    private int playType;
    // 封妖战每次战斗打BOSS的分数
    private int bossBattleScore;
    // 战斗前BOSS血量
    private int bossHpBefore;
    // 战斗后BOSS血量
    private int bossHpAfter;

    /**
     * Example: a battle that takes the boss from 1000 to 600 HP is logged with bossHpBefore 1000
     * and bossHpAfter 600.
     */
    public ExorcismLogBean(long roleId, int bossBattleScore, int bossHpBefore,
            int bossHpAfter, EPlayType playType, BattleInfo battleInfo) {
        super(roleId, battleInfo);
        this.bossBattleScore = bossBattleScore;
        this.bossHpBefore = bossHpBefore;
        this.bossHpAfter = bossHpAfter;
        // The enum's int value is stored rather than the enum, and a null playType throws
        // NullPointerException here.
        this.playType = playType.getValue();
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * This takes the raw int, so the value is not checked against EPlayType values.
     */
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getBossBattleScore() {
        return bossBattleScore;
    }

    public void setBossBattleScore(int bossBattleScore) {
        this.bossBattleScore = bossBattleScore;
    }

    public int getBossHpBefore() {
        return bossHpBefore;
    }

    public void setBossHpBefore(int bossHpBefore) {
        this.bossHpBefore = bossHpBefore;
    }

    public int getBossHpAfter() {
        return bossHpAfter;
    }

    public void setBossHpAfter(int bossHpAfter) {
        this.bossHpAfter = bossHpAfter;
    }
}
