/*
 * Arena battle log record built from a BattleInfo. It keeps the red side's fight number and both
 * sides' ranks before the battle, as the caller passes them. It also keeps both sides' ranks after
 * the battle, read from the arena rank manager, and the play type stored as its int value.
 */
package com.taldatec.dao.sql.log.arena;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.net.ApplicationContext;

public class ArenaLogBean extends BattleLogBean {

    /**  比赛类型 */
    private int playType;
    /** 红方战力值 */
    private int redBattleScore;
    /** 蓝方排行榜之前名次 */
    private int blueBefore;
    /** 蓝方排行榜之后名次 */
    private int blueAfter;
    /** 红方排行榜之前名次 */
    private int redBefore;
    /** 红方排行榜之后名次 */
    private int redAfter;

    /**
     * The before ranks come in as arguments, but the after ranks are read from the live rank
     * manager here. So the caller must record the before values before the ranking changes and
     * build this bean after it changes. Otherwise both pairs hold the same ranks.
     */
    public ArenaLogBean(long roleId,int blueBefore,int redBefore, EPlayType playType, BattleInfo battleInfo) {
	super(roleId, battleInfo);

	// The lookup result is cast to GamePlayer and used at once. The red side's joinGameRoleId must
	// therefore resolve to a GamePlayer when the bean is built.
	GamePlayer red = (GamePlayer) ApplicationContext.playerContext.searchPlayerAndRob(battleInfo.getRed().joinGameRoleId);

	this.redBattleScore = red.roleModular.getFightNum();
	// 记录已有的排名
	this.blueBefore = blueBefore;
	this.redBefore = redBefore;
	// Blue's after rank is looked up by getBlueId(). Both after ranks take the rank bean's
	// comparable value at construction time, so later rank changes do not show up in this record.
	this.blueAfter = ERankingType.Arena.getRankManager().getRankInfo(battleInfo.getBlueId()).getBean().getComparableValue();
	// The red rank is looked up by the red side's joinGameRoleId.
	this.redAfter = ERankingType.Arena.getRankManager().getRankInfo(battleInfo.getRed().joinGameRoleId).getBean().getComparableValue();
	// Only the enum's int value is kept, which is what the int getter and setter expose.
	this.playType = playType.getValue();

    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getRedBattleScore() {
        return redBattleScore;
    }

    public void setRedBattleScore(int redBattleScore) {
        this.redBattleScore = redBattleScore;
    }

    public int getBlueBefore() {
        return blueBefore;
    }

    public void setBlueBefore(int blueBefore) {
        this.blueBefore = blueBefore;
    }

    public int getBlueAfter() {
        return blueAfter;
    }

    public void setBlueAfter(int blueAfter) {
        this.blueAfter = blueAfter;
    }

    public int getRedBefore() {
        return redBefore;
    }

    public void setRedBefore(int redBefore) {
        this.redBefore = redBefore;
    }

    public int getRedAfter() {
        return redAfter;
    }

    public void setRedAfter(int redAfter) {
        this.redAfter = redAfter;
    }

}
