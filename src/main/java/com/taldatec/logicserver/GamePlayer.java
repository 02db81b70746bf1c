/*
 * Holds the per-player game state as a BasePlayer subclass with one public field per feature
 * module, each typed by a module interface and marked with the project's Inject annotation. The
 * class creates none of these modules itself. The constructor only passes the task executor and
 * session up, so every module field is null until something assigns it.
 */
package com.taldatec.logicserver;

import com.taldatec.logicserver.modular.activity.IActivityModular;
import com.taldatec.logicserver.modular.activity7day.IActivity7DayModular;
import com.taldatec.logicserver.modular.arena.IArenaModular;
import com.taldatec.logicserver.modular.artifact.IArtifactModular;
import com.taldatec.logicserver.modular.balance.IBalanceModular;
import com.taldatec.logicserver.modular.card.ICardModular;
import com.taldatec.logicserver.modular.cardpiece.ICardPieceModular;
import com.taldatec.logicserver.modular.chapter.IChapterModular;
import com.taldatec.logicserver.modular.chapterinfo.IChapterInfoModular;
import com.taldatec.logicserver.modular.destiny.IDestinyModular;
import com.taldatec.logicserver.modular.dropcount.IRoleDropCountModular;
import com.taldatec.logicserver.modular.exorcism.IExorcismModular;
import com.taldatec.logicserver.modular.fairypalace.IFairyPalaceModular;
import com.taldatec.logicserver.modular.fashion.IFashionModular;
import com.taldatec.logicserver.modular.finance.IFinanceModular;
import com.taldatec.logicserver.modular.foster.IFosterModular;
import com.taldatec.logicserver.modular.friend.IFriendModular;
import com.taldatec.logicserver.modular.gang.IGangModular;
import com.taldatec.logicserver.modular.globaltask.IGlobalTaskModular;
import com.taldatec.logicserver.modular.handbook.IRoleHandbookModular;
import com.taldatec.logicserver.modular.item.IItemModular;
import com.taldatec.logicserver.modular.mail.IRoleMailModular;
import com.taldatec.logicserver.modular.opencontrol.IOpenControlModular;
import com.taldatec.logicserver.modular.outfit.IOutfitModular;
import com.taldatec.logicserver.modular.outfitpiece.IOutfitPieceModular;
import com.taldatec.logicserver.modular.practice.IPracticeModular;
import com.taldatec.logicserver.modular.quest.IQuestModular;
import com.taldatec.logicserver.modular.rafflecard.IRaffleCardModular;
import com.taldatec.logicserver.modular.rank.IRankModular;
import com.taldatec.logicserver.modular.reward.IRoleRewardModular;
import com.taldatec.logicserver.modular.rob.IRobModular;
import com.taldatec.logicserver.modular.role.IRoleModular;
import com.taldatec.logicserver.modular.roleexorcism.IRoleExorcismModular;
import com.taldatec.logicserver.modular.rolesetting.IRoleSettingModular;
import com.taldatec.logicserver.modular.shop.IRoleShopModular;
import com.taldatec.logicserver.modular.stagereward.IStageRewardModular;
import com.taldatec.logicserver.modular.surplus.IRoleSurplusModular;
import com.taldatec.logicserver.modular.task.ITaskModular;
import com.taldatec.logicserver.modular.timer.IRoleTimerModular;
import com.taldatec.logicserver.modular.tower.ITowerModular;
import com.taldatec.logicserver.modular.user.IUserModular;
import com.taldatec.logicserver.modular.vip.IRoleVipModular;
import com.taldatec.logicserver.modular.wakeup.IWakeUpModular;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.Inject;
import com.taldatec.net.player.BasePlayer;

import org.apache.mina.core.session.IoSession;

/**
 * Module fields are public and not final, so code outside this class can assign them after
 * construction. Callers reach a module directly, for example player.cardModular.
 */
public class GamePlayer extends BasePlayer {
    /**
     * Each field has no initializer, so it holds null until assigned. Using a GamePlayer before
     * its modules are filled throws a NullPointerException at the first module call.
     */
    @Inject
    public IRoleModular roleModular;

    @Inject
    public ICardModular cardModular;

    @Inject
    public IOutfitModular outfitModular;

    @Inject
    public IFosterModular fosterModular;

    @Inject
    public IWakeUpModular wakeUpModular;

    @Inject
    public IDestinyModular destinyModular;

    @Inject
    public IChapterInfoModular chapterInfoModular;
    
    @Inject
    public IFairyPalaceModular fairyPalaceModular;
    
    @Inject
    public IFriendModular friendModular;
    
    @Inject
    public IRoleSettingModular roleSettingModular;
    
    /**
     * Every field is declared by its interface type, so this class depends on none of the
     * implementing classes and any implementation of the interface can be assigned.
     */
    @Inject
    public IRoleVipModular roleVipModular;
    
    @Inject
    public IRoleSurplusModular roleSurplusModular;
    
    @Inject
    public IRoleTimerModular roleTimerModular;
    
    @Inject
    public IArtifactModular artifactModular;
    
    @Inject
    public IFinanceModular financeModular;
    
    @Inject
    public IRoleMailModular roleMailModular;

    @Inject
    public IRoleRewardModular roleRewardModular;
    
    @Inject
    public IFashionModular fashionModular;
    
    @Inject
    public IUserModular userModular;
    
    @Inject
    public IChapterModular chapterModular;
    
    @Inject
    public IOpenControlModular openControlModular;
    
    /**
     * cardPieceModular and outfitPieceModular are separate fields from cardModular and
     * outfitModular, each filled on its own, and nothing here links them.
     */
    @Inject
    public ICardPieceModular cardPieceModular;
    
    @Inject
    public IOutfitPieceModular outfitPieceModular;
    
    @Inject
    public IQuestModular questModular;
    
    @Inject
    public IItemModular itemModular;    
    
    @Inject
	public IStageRewardModular stageRewardModular;
	
    @Inject
	public IRaffleCardModular raffleCardModular;
    
    @Inject
	public IRoleHandbookModular roleHandbookModular;
    
    @Inject
	public IRoleShopModular roleShopModular;
    
    @Inject
	public IArenaModular arenaModular;
    
    @Inject
	public ITowerModular towerModular;
    
    /**
     * roleExorcismModular and exorcismModular are likewise two independent fields with different
     * interface types.
     */
    @Inject
	public IRoleExorcismModular roleExorcismModular;
    
    @Inject
	public ITaskModular taskModular;
    
    @Inject
	public IPracticeModular practiceModular;

    @Inject
    public IRoleDropCountModular roleDropCountModular;
    
    @Inject
    public IActivityModular activityModular;
    
    @Inject
    public IActivity7DayModular activity7DayModular;
    
    @Inject
    public IRankModular rankModular;
    
    @Inject
    public IRobModular robModular;
    
    @Inject
    public IExorcismModular exorcismModular;
    
    @Inject
    public IBalanceModular balanceModular;
    
    @Inject
    public IGlobalTaskModular globalTaskModular;
    
    @Inject
    public IGangModular gangModular;
    
    /**
     * Keeps no state of its own beyond what BasePlayer stores from these two arguments. The module
     * fields stay null when this returns.
     */
    public GamePlayer(TaskExecutor taskExecutor, IoSession session) {
        super(taskExecutor, session);
    }
}
