/*
 * Handles chat requests, but only type 0 does anything: its text is treated as a GM command line.
 * exec splits the text into words and first passes them to action, which runs named commands such
 * as level, rank, time and task shortcuts on the player's modules. When action returns false,
 * getAddType matches the first word against "add" plus a drop type, and the arguments become
 * ChangeInfo entries handed to the module that owns that type. Time jumps go through changeTime,
 * which keeps the last GM target time in the player's timers, so later jumps and revertTime
 * measure from it.
 */
package com.taldatec.logicserver.command.c2s.system;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.MainCard;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.C2S_Protocol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 聊天
 */
@Cmd(C2S_CommandEnum.C2S_BROADCAST)
public class C2S_CHAT extends RequestCommand<GamePlayer, UserModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, UserModular userModular) throws Exception {
		C2S_Protocol.ChatMsg chatMsg = C2S_Protocol.ChatMsg.parseFrom(message.getBody());
		// Only chat type 0 is handled; any other type parses the message and returns without
		// effect.
		int broadcastType = chatMsg.getChatType();
		chatMsg.getReceiveId();
		String info = chatMsg.getInfo();
		//0 GM命令  如 addCoin 100 表示加100金币
		if (broadcastType == 0) {
			// Words are split on single spaces, so strings[0] is the command and strings[1] and
			// strings[2] are its arguments; doubled spaces leave empty entries that shift the
			// arguments. A missing argument throws ArrayIndexOutOfBoundsException and a
			// non-numeric one throws NumberFormatException out of exec.
			String[] strings = info.split(" ");

			// Named commands are tried first; the add<Type> path runs only when action returns
			// false.
			if(action(player, strings)) return;
			
			// A word that matches no drop type ends the request silently.
			EDropType addType = getAddType(strings[0]);
			if (addType == null)
				return;

			List<ChangeInfo> changeInfos = new ArrayList<ChangeInfo>();
			switch (addType) {
			case Coin: 			//金币
			case Popular:	 	//人气
			case Diamond: 		//钻石
			case Energy:  		//行动力
			case Power:  		//耐力
			case JingYuan:  	//精元
			case XianGong: 		//仙宫功勋
			case YiXing: 		//异型功勋
			case SoulJage:
			case Honor: 		//荣耀
			{
				// Currency-like types pass -1 as the second ChangeInfo argument and the amount
				// from strings[1]. For example, "addDiamond 500" adds 500 through
				// ChangeUtil.addProcess, tagged with the GM play type.
				ChangeInfo changeInfo = new ChangeInfo(addType, -1, Integer.valueOf(strings[1]));
				changeInfos.add(changeInfo);
				// 通用处理
				ChangeUtil.addProcess(player, EPlayType.GM, changeInfos);
			}
			break;
			
			case Exp:{
				// Experience does not go through ChangeUtil: the ChangeInfo only carries the
				// parsed amount, which is read back and passed to roleModular.changeExp.
				ChangeInfo changeInfo = new ChangeInfo(addType, -1, Integer.valueOf(strings[1]));
				changeInfos.add(changeInfo);
				player.roleModular.changeExp(changeInfo.getCount());
			}
			break;
			
			case Role:
				// strings[1] is the reference id and strings[2] the number of copies. Each copy is
				// its own ChangeCardInfo with count 1, so "addRole 7 3" yields three entries.
				// strings[2] is parsed again on every loop test.
				for(int count = 0; count < Integer.valueOf(strings[2]); count++) {
					ChangeInfo changeInfo = new ChangeCardInfo(addType, Integer.valueOf(strings[1]), 1, 1);
					changeInfos.add(changeInfo);
				}
				player.cardModular.addDropGoods(changeInfos, EPlayType.GM);
				break;
			case Equip:
				// Equipment, like fashion below, is added as one entry per copy rather than as a
				// single stacked count.
				for(int count = 0; count < Integer.valueOf(strings[2]); count++) {
					ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), 1);
					changeInfos.add(changeInfo);
				}
				player.outfitModular.addDropGoods(changeInfos, EPlayType.GM);
				break;
			case Item:{
				// Stackable goods (items, pieces, wake-up equipment) use a single ChangeInfo whose
				// count is strings[2], so "addItem 12 50" is one entry of 50.
				ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
				changeInfos.add(changeInfo);
				player.itemModular.addDropGoods(changeInfos, EPlayType.GM);
			}
				break;
			case RolePiece:{
				ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
				changeInfos.add(changeInfo);
				player.cardPieceModular.addDropGoods(changeInfos, EPlayType.GM);
			}
				break;
			case EquipPiece:{
				ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
				changeInfos.add(changeInfo);
				player.outfitPieceModular.addDropGoods(changeInfos, EPlayType.GM);
			}
				break;
			case AccessoryPiece:{
				ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
				changeInfos.add(changeInfo);
				// Accessory pieces go to the same outfitPieceModular as equipment pieces.
				player.outfitPieceModular.addDropGoods(changeInfos, EPlayType.GM);
			}
				break;
			case WakeUpEquip:{
				ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
				changeInfos.add(changeInfo);
				player.wakeUpModular.addDropGoods(changeInfos, EPlayType.GM);
			}
				break;
			case Artifact:
				for(int count = 0; count < Integer.valueOf(strings[2]); count++) {
					// Artifacts reuse ChangeCardInfo, one entry per copy, and go to
					// artifactModular.
					ChangeInfo changeInfo =new ChangeCardInfo(addType, Integer.valueOf(strings[1]), 1, 1);
					changeInfos.add(changeInfo);
				}
				player.artifactModular.addDropGoods(changeInfos, EPlayType.GM);
				break;
			case Fashion:
				for(int count = 0; count < Integer.valueOf(strings[2]); count++) {
					ChangeInfo changeInfo =new ChangeInfo(addType, Integer.valueOf(strings[1]), 1);
					changeInfos.add(changeInfo);
				}
				player.fashionModular.addDropGoods(changeInfos, EPlayType.GM);
				break;
			// Types without a case here match a drop type but add nothing.
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Compares, ignoring case, the word against "add" followed by each EDropType's string form in
	 * declaration order, and returns the first match. It returns null when nothing matches, which
	 * includes every word not starting with "add".
	 */
	private EDropType getAddType(String addString) {
		for(EDropType type : EDropType.values()) {
			String temp = "add" + type;
			if(temp.equalsIgnoreCase(addString)) {
				return type;
			}
		}
		return null;
	}
	
	
	/**
	 * 命令集合
	 */
	public boolean action(GamePlayer player, String[] strings) {
		//删除角色
		if (("delAllCards").equalsIgnoreCase(strings[0])) {
			// Each command is matched on strings[0], ignoring case. A true result means the
			// command was consumed and exec stops. changeTime, changeProp, resetProp,
			// changeCardLevel and revertTime do their work but fall through to return false; exec
			// then calls getAddType, which finds no match for these words, so exec ends there.
			player.cardModular.gmDeleteAllCards();
			return true;
		}
		
		//完成所有主线章节  参数 难度
		if(("finishAllChapter").equalsIgnoreCase(strings[0])) {
			player.chapterModular.gmFinishAllChapter(Byte.valueOf(strings[1]));
			return true;
		}
		
		//测试每日重置
		if(("dailyReset").equalsIgnoreCase(strings[0])) {
			// Fires a Daily reset event and then a None reset event to this player's listeners, in
			// that order.
			player.selfListenerContext.notifyEvent(new ResetEvent(LogicEventType.RESET, EResetType.Daily));
			player.selfListenerContext.notifyEvent(new ResetEvent(LogicEventType.RESET, EResetType.None));
			return true;
		}
		
		//更换出战位置
		if(("changeBattlePosition").equalsIgnoreCase(strings[0])) {
			player.cardModular.gmChangeCardPosition(Integer.valueOf(strings[1]));
			return true;
		}
		
		//清空角色信息
		if(("clearUserInfo").equalsIgnoreCase(strings[0])) {
			player.userModular.clearUserInfo(player);
			return true;
		}
		
		//修改PVP排名 参数为排名  agr   changePvpRank 632  改自己的pvp排名为632
		if(("changePvpRank").equalsIgnoreCase(strings[0])) {
			PvpRankManager rankManager = PvpRankManager.getInstance();
			// Looks up which role holds the given Arena rank, then passes the player's own role id
			// and that role id to exchangeRank.
			long otherRoleId = rankManager.getRoleIdByRankLocal(ERankingType.Arena, Integer.valueOf(strings[1]));
			rankManager.exchangeRank(player, player.getJoinGameRoleId(), otherRoleId);
			return true;
		}
		
		//修改等级 同时改武将 主角 等级  参数 等级
		if(("changeLevel").equalsIgnoreCase(strings[0])) {
			// The main card bean and the role bean both get the new level and are marked UPDATE.
			// The card message is refreshed before the level-up and task events fire, so the level
			// is already set when listeners run.
			player.cardModular.getMainCard().getBean().setLevel(Integer.valueOf(strings[1]));
			player.cardModular.getMainCard().getBean().setOperatorType( OperateType.UPDATE);
			player.roleModular.getRole().getBean().setLevel(Integer.valueOf(strings[1]));
			player.roleModular.getRole().getBean().setOperatorType( OperateType.UPDATE);
			player.cardModular.updateCardMsg(player.cardModular.getMainCard().getBean().getCardId());
			player.selfListenerContext.notifyEvent(new Event(LogicEventType.LEVEL_UP));	
			//升级触发
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,ETaskAchieveType.LevelUp, 0));
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,ETaskAchieveType.TeamLevel, 0));
			return true;
		}
		
		//没有角色时创建一个角色   参数（GM组）   createPlayer 1
		if(("createPlayer").equalsIgnoreCase(strings[0])) {
			// Does nothing when the player already has a joined role or a GM group. Otherwise the
			// GM group comes from strings[1] and occupation is set to 1 before createRole is
			// called with a random name.
			if(player.joinGameRoleId > 0 || player.getGmGroup() > 0) {
				return true;
			}
			
			String gmLevel = strings[1];
			player.setGmGroup(Integer.parseInt(gmLevel));
			player.occupation = 1;

			RoleModular.createRole(player, RandomNameDefDataManager.getInstance().createRandomName(), (byte)1, 5);
			return true;
		}
		
		//修改VIP等级
		if(("changeVipLevel").equalsIgnoreCase(strings[0])) {
			player.roleVipModular.modifyVipLevel(Integer.valueOf(strings[1]));
			return true;
		}
		
		//前端直接跳转主界面
		if(("finishGuide").equalsIgnoreCase(strings[0])) {
			// The guide setting is given Integer.MAX_VALUE.
			player.roleSettingModular.changgedRoleSetting(EUserSetting.guide.getValue(), Integer.MAX_VALUE);
			return true;
		}
		
		//一键拥有所有内容
		if(("oneKeyAll").equalsIgnoreCase(strings[0])) {
			//完成所有章节
			player.chapterModular.gmFinishAllChapter((byte) 3);
			// After all chapters are finished at difficulty 3, 10,000,000 coin and 10,000,000
			// diamond are added in a single changeProcess call.
			ChangeInfo changeInfo = new ChangeInfo(EDropType.Coin, -1, 10000000);
			ChangeInfo changeInfo2 = new ChangeInfo(EDropType.Diamond, -1, 10000000);
			ChangeUtil.changeProcess(player, EPlayType.GM, changeInfo, changeInfo2);
			
			//满级
			player.cardModular.getMainCard().getBean().setLevel(100);
			player.cardModular.getMainCard().getBean().setOperatorType( OperateType.UPDATE);
			player.roleModular.getRole().getBean().setLevel(100);
			player.roleModular.getRole().getBean().setOperatorType( OperateType.UPDATE);
			player.cardModular.updateCardMsg(player.cardModular.getMainCard().getBean().getCardId());
			player.selfListenerContext.notifyEvent(new Event(LogicEventType.LEVEL_UP));	
			//升级触发
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,ETaskAchieveType.LevelUp, 0));
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,ETaskAchieveType.TeamLevel, 0));
			//完成所有任务
			if (player.taskModular.getAchieveTaskManager() != null)
			{
				// Only task managers that exist are passed; the same null check guards the daily
				// and seven-day managers below.
				player.taskModular.getAchieveTaskManager().gmPassTask();
			}

			if (player.taskModular.getDailyTaskManager() != null)
			{
				player.taskModular.getDailyTaskManager().gmPassTask();
			}
			if (player.activity7DayModular.getTaskManager() != null)
			{
				player.activity7DayModular.getTaskManager().gmPassTask();
			}
			
			return true;
		}
		
		
		//跳过几天
		if(("passDay").equalsIgnoreCase(strings[0])) {
			// strings[1] is the day count. It is added to the GmPassDay surplus counter without a
			// reset, so repeated passDay calls accumulate there. The count is pushed into the
			// timer and fairy palace modules before the daily reset event, and LastResetTime is
			// stamped after it.
			int day=Integer.parseInt(strings[1]);
			player.roleSurplusModular.addUsedTimes(RoleSurplusType.GmPassDay, day);
			player.roleTimerModular.gmPassDay(day);
			player.fairyPalaceModular.gmPassDay(day);
			player.activity7DayModular.gmTime();
			player.chapterModular.gmTime();
			player.selfListenerContext.notifyEvent(new ResetEvent(LogicEventType.RESET, EResetType.Daily));
			player.roleTimerModular.setTimer(RoleTimerType.LastResetTime);
			// Recovery failures are only printed, so the command still counts as handled.
			try {
				player.financeModular.recover(FinanceType.POWER);
				player.financeModular.recover(FinanceType.ENERGY);
				player.financeModular.recover(FinanceType.YIXING);

			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		//完成相应章节并领奖   参数章节id
		if(("chapterDictReward").equalsIgnoreCase(strings[0])) {
			player.chapterModular.gmFinishChapterAndAward(Integer.parseInt(strings[1]));
			return true;
		}
		
		if(("changeTime").equalsIgnoreCase(strings[0])) {
			//修改系统时间  参数 日期  时间
			//格式为yyyy-MM-dd HH:mm:ss
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				// Date and time arrive as two words, strings[1] and strings[2], joined by a space
				// to fit the pattern. A parse failure is printed and nothing changes.
				date = df.parse(strings[1] + " " + strings[2]);
				changeTime(player, date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//修改主将最终属性 如main_card changeProp str 5000 修改5000点力量
		else if("changeProp".equalsIgnoreCase(strings[0]))
		{
			MainCard mainCard = player.cardModular.getMainCard();
			// strings[1] is resolved with AttributeType.valueOf, and strings[2] becomes the main
			// card's final value for that attribute.
			AttributeType attributeType = AttributeType.valueOf(strings[1]);
			if(attributeType == null) return false;
			mainCard.setFinalValue(attributeType, Integer.parseInt(strings[2]));
		}
		else if("resetProp".equalsIgnoreCase(strings[0]))
		{
			MainCard mainCard = player.cardModular.getMainCard();
			// Empties the main card's final-value collection, which changeProp writes into.
			mainCard.getFinalValue().clear();
		}
		//修改出战武将等级 如 changeCardLevel 1 60  修改武将id1 等级60 
		else if("changeCardLevel".equalsIgnoreCase(strings[0]))
		{
			int cardRefId = Integer.parseInt(strings[1]);
			int level = Integer.parseInt(strings[2]);
			// Only in-battle cards whose ref id equals strings[1] are changed. If several cards
			// match, all are updated, and each fires its own TeamLevel task event and card
			// message.
			for(Card c : player.cardModular.getAllCards().values())
			{
				CardBean cardBean = c.getBean();
				if(cardBean.getCardRefId() != cardRefId) continue;
				if(!c.isInBattle()) continue;
				//修改经验保证等级和经验一致
				int exp = LevelDefDataManager.getInstance().getLevelUpExp(level, c.getQuality());
				cardBean.setLevel(level);
				cardBean.setExp(exp);
				cardBean.setOperatorType( OperateType.UPDATE);
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,ETaskAchieveType.TeamLevel, 0));
				player.cardModular.updateCardMsg(cardBean.getCardId());
			}
			// Returns false even after updating, so exec goes on to getAddType, which finds no
			// match for this word.
			return false;
		}
		//恢复系统时间
		else if("revertTime".equalsIgnoreCase(strings[0]))
		{
			// Jumping to the current time makes changeTime measure from the stored GM time back to
			// now.
			changeTime(player, new Date());
		}
		
		return false;
	}
	
	
	//跳跃日期
	private void changeTime(GamePlayer player, Date date)
	{
		// Shifts the player's stored timers by the gap between the target date and a reference
		// point. The reference is the real current time on the first jump and the last GM target
		// afterwards, so jumps chain: jumping to +2 days and then to the +3 days point moves the
		// timers by one more day. Any exception is printed and swallowed.
		try
		{
			//变更时间
			long proLen = 0;
			if( null == player.roleTimerModular.getTimer(RoleTimerType.GmChangeTime) )
			{
				proLen = date.getTime() - System.currentTimeMillis();
			}
			else
			{
				proLen = date.getTime() - player.roleTimerModular.getTimer(RoleTimerType.GmChangeTime);
			}
				// LastResetTime is read before and after the shift so the two readings can be
				// compared below.
				long oldLastResetTime = player.roleTimerModular.getTimer(RoleTimerType.LastResetTime); 
				// Timers move by the negated offset, so a forward jump makes stored timestamps
				// older, as if that much time had passed.
				player.roleTimerModular.gmChangeTime(-proLen);
				player.fairyPalaceModular.gmChangeTime(-proLen);
				long newLastResetTime = player.roleTimerModular.getTimer(RoleTimerType.LastResetTime); 
				
				//修改GM时间
				player.roleTimerModular.setTimer(RoleTimerType.GmChangeTime, date.getTime());
				
				// Integer division truncates toward zero, and the remainder keeps proLen's sign.
				// For example, 129,600,000 ms (1.5 days) gives proDay 1 and proMsecond 43,200,000,
				// while -1.5 days gives -1 and -43,200,000.
				int proDay = (int) (proLen / (24 * 60 * 60 * 1000));
				int proMsecond = (int) (proLen % (24 * 60 * 60 * 1000));
				// When DateUtil.isNextDay, with the configured reset hour and minute, reports a
				// day change between now plus the leftover and now, one more day is counted away
				// from zero. So a 1.5-day jump across a reset counts as 2.
				if(DateUtil.isNextDay(new Date(System.currentTimeMillis() + proMsecond), new Date(), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
					if(proDay < 0) {
						proDay--;
					}
					else {
						proDay++;
					}
				}
				//修改活动和仙宫次数
				//重置每日活动和仙宫 确保跨天的增加重置天数算对
				player.roleSurplusModular.resetSurplus(RoleSurplusType.GmPassDay);
				player.roleSurplusModular.addUsedTimes(RoleSurplusType.GmPassDay, proDay);
				player.activity7DayModular.gmTime();
				player.chapterModular.gmTime();
				// The daily reset event fires only when the shifted LastResetTime falls on a
				// different reset day than before.
				if(DateUtil.isNextDay(new Date(oldLastResetTime), new Date(newLastResetTime), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
					player.selfListenerContext.notifyEvent(new ResetEvent(LogicEventType.RESET, EResetType.Daily));
				}

				//将相应内容放至最大值
				try {
					// As in passDay, a recovery failure is printed here and does not stop the
					// remaining steps.
					player.financeModular.recover(FinanceType.POWER);
					player.financeModular.recover(FinanceType.ENERGY);
					player.financeModular.recover(FinanceType.YIXING);

				}
				catch(Exception e) {
					e.printStackTrace();
				}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
