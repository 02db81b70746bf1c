/*
 * Keeps one progression record (level and exp) per card for a player, keyed by card id, stored
 * through DestinyProvider and mirrored to the client. Records come from the database on load, or
 * from given beans on robot init. When the Destiny module opens, initialize creates a level-1
 * record for every owned card, and addDestiny does the same for a single card. A card deletion
 * event moves its record into deleteDestinys so save still writes it. levelUpDestiny spends stones
 * for a chance to level, the daily reset clears exp, and changes are pushed to the client for the
 * affected card ids.
 */
package com.taldatec.logicserver.modular.destiny;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.dao.sql.logic.destiny.DestinyProvider;
import com.taldatec.data.destinydef.DestinyDefData;
import com.taldatec.data.destinydef.DestinyDefDataManager;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开牌神启模块.
 */
@Depend(value = CardModular.class)
public class DestinyModular extends ResidentModular implements
		IDestinyModular
{
	private DestinyProvider destinyProvider = DestinyProvider.getInstance();
	private Map<Integer, Destiny> destinyMap = new ConcurrentHashMap<Integer, Destiny>();
	/**
	 * Records removed by deleteDestiny are kept here, marked DELETE, so that save hands them to
	 * the provider after they have left destinyMap.
	 */
	private Map<Integer, Destiny> deleteDestinys = new ConcurrentHashMap<Integer, Destiny>();

	@Override
	public int load()
	{
		List<DestinyBean> destinyBeanList = destinyProvider
				.getDestinyBeanList(this.player.joinGameRoleId);
		init(destinyBeanList);

		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public boolean initRobot(DestinyBean... beans)
	{
		try
		{
			init(Arrays.asList(beans));
			return true;
		} catch (Exception e)
		{
			logger.error("初始化机器人卡牌数据出现异常：", e);
		}
		return false;
	}

	/**
	 * A null or empty list leaves the map unchanged; a repeated card id overwrites the earlier
	 * record.
	 */
	private void init(List<DestinyBean> destinyBeanList)
	{
		if (destinyBeanList != null && destinyBeanList.size() > 0)
		{
			for (DestinyBean destinyBean : destinyBeanList)
			{
				Destiny destiny = new Destiny(destinyBean);
				this.destinyMap.put(destinyBean.getCardId(), destiny);
			}
		}
	}

	@Override
	public void save()
	{
		// Both maps are passed to the provider, so DELETE-marked beans are written as well as live
		// ones.
		destinyProvider.savePojos(deleteDestinys.values());
		destinyProvider.savePojos(destinyMap.values());
	}

	/**
	 * Runs when the Destiny module opens and backfills a record for each card already owned; cards
	 * that already have a record are skipped inside addDestiny.
	 */
	private void initialize()
	{
		// 判断模块是否开启
		if (!player.openControlModular.isOpened(EOpenModularType.Destiny))
		{
			return;
		}

		Map<Integer, Card> allCards = player.cardModular.getAllCards();
		for (Map.Entry<Integer, Card> entry : allCards.entrySet())
		{
			int cardId = entry.getKey();
			addDestiny(cardId);
		}
	}

	@Override
	public void registerListener()
	{
		// 监听模块开启事件
		eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL)
		{
			@Override
			public void onEvent(Event event)
			{
				OpenModularEvent openModularEvent = (OpenModularEvent) event;
				List<EOpenModularType> newOpens = openModularEvent
						.getNewOpenModularType();
				// Only an open event whose new-open list includes Destiny triggers the backfill.
				if (newOpens.contains(EOpenModularType.Destiny))
				{
					initialize();
				}
			}
		});

		// 监听卡牌被删除事件
		eventRegister.registListener(new EventListener(
				LogicEventType.DELETE_CARD)
		{
			@Override
			public void onEvent(Event event)
			{
				DeleteCardEvent deleteCardEvent = (DeleteCardEvent) event;
				int cardId = deleteCardEvent.getCardId();
				deleteDestiny(cardId);
			}
		});

		// 重置事件
		eventRegister.registListener(new EventListener(
				LogicEventType.RESET)
		{
			@Override
			public void onEvent(Event event)
			{
				ResetEvent resetEvent = (ResetEvent) event;
				reset(resetEvent.getResetType());
			}
		});
	}

	@Override
	public void onRoleJoinGame()
	{
		this.sendAllDestinyInfoList();
	}

	/**
	 * 添加开牌神启数据.
	 * 
	 * @param cardId
	 */
	public int addDestiny(int cardId)
	{
		// 判断模块是否开启
		if (!player.openControlModular.isOpened(EOpenModularType.Destiny))
		{
			return ErrorCodeDefData.DESTINY_NO_OPEN;
		}

		// A card that already has a record returns SUCCESS with no change and no client push.
		if (!destinyMap.containsKey(cardId))
		{
			Set<Integer> updateList = new LinkedHashSet<Integer>();

			// 判断卡牌是否存在
			Card card = player.cardModular.getCardById(cardId);
			if (card == null)
			{
				return ErrorCodeDefData.DESTINY_NO_CARD;
			}

			// 添加开牌神启
			DestinyBean destinyBean = new DestinyBean();
			// New records start at level 1 with 0 exp and are flagged ADD for the provider.
			destinyBean.setRoleId(this.player.joinGameRoleId);
			destinyBean.setCardId(cardId);
			destinyBean.setLevel(1);
			destinyBean.setExp(0);
			destinyBean.setOperatorType(OperateType.ADD);
			Destiny destiny = new Destiny(destinyBean);
			this.destinyMap.put(cardId, destiny);

			updateList.add(cardId);
			// Only the newly added card is sent to the client.
			this.sendDestinyInfoList(updateList);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 删除开牌神启
	 * 
	 * @param cardId
	 */
	public void deleteDestiny(int cardId)
	{
		Set<Integer> updateList = new LinkedHashSet<Integer>();

		if (!this.destinyMap.containsKey(cardId))
		{
			return;
		}

		// 删除开牌神启数据
		Destiny destiny = this.destinyMap.get(cardId);
		DestinyBean destinyBean = destiny.getBean();
		// Marked DELETE and moved to deleteDestinys so save can still persist it; no client
		// message is sent here.
		destinyBean.setOperatorType(OperateType.DELETE);
		this.destinyMap.remove(cardId);
		this.deleteDestinys.put(cardId, destiny);
	}

	/**
	 * 开牌神启升级方法.
	 * 
	 * @param cardId
	 */
	public int levelUpDestiny(int cardId)
	{
		Set<Integer> updateList = new HashSet<Integer>();

		// 容错判断，如果不存在，则添加
		if (!this.destinyMap.containsKey(cardId))
		{
			// If the module is closed or the card is missing, addDestiny adds nothing, and the
			// null check below then returns DESTINY_NO_OPEN.
			addDestiny(cardId);
		}

		// 获取开牌信息
		Destiny destiny = destinyMap.get(cardId);
		if (destiny == null)
		{
			return ErrorCodeDefData.DESTINY_NO_OPEN;
		}
		DestinyBean destinyBean = destiny.getBean();

		int curLevel = destinyBean.getLevel(); // 当前开牌神启等级
		int curExp = destinyBean.getExp(); // 当前开牌神启经验

		// 判断是否已经达到最大等级
		int maxLevel = DestinyDefDataManager.getInstance().getDestinyMaxLevel();
		// A card at the configured maximum level is refused before any stones are taken.
		if (curLevel >= maxLevel)
		{
			return ErrorCodeDefData.DESTINY_TOP_LEVEL;
		}

		// 根据开牌神启等级配置数据
		DestinyDefData destinyDefData = DestinyDefDataManager.getInstance()
				.getDestinyDefDataByLevel(curLevel);

		// 升级所需经验总数
		float maxCost = destinyDefData.MaxCost;
		// 升级所需消耗的神启石数量
		int minCost = destinyDefData.MinCost;

		int destinyStoneRefId = ItemDefDataManager.getInstance().getItemDefId(
				EItemType.DestinyStone);
		int curDestinyStoneNum = player.itemModular.getItemNum(destinyStoneRefId);
		// MinCost is the stone cost of one attempt. The stones are removed before the roll, so a
		// failed roll still spends them.
		if (curDestinyStoneNum < minCost)
		{
			return ErrorCodeDefData.DESTINY_STONE_LESS;
		}

		// 消耗神启石
		player.itemModular.deleteItem(destinyStoneRefId, minCost);

		// 概率升级, 经验越接近升级所需总经验，升级的可能性越大
		if (MathTool.getProbability(curExp / maxCost))
		{
			// The chance passed to MathTool.getProbability is curExp / maxCost in float. For
			// example, exp 30 with MaxCost 100 passes 0.3. A success sets level + 1 and resets exp
			// to 0.
			destinyBean.setLevel(curLevel + 1);
			destinyBean.setExp(0);
		} else
		{
			// 升级失败，经验转入数据
			int addValue = MathTool.getRandomInScope(minCost - 2,
					minCost + 2);
			// A failed roll adds getRandomInScope(MinCost - 2, MinCost + 2); for example, MinCost
			// 5 gives bounds 3 and 7.
			curExp = curExp + addValue;

			// 判断经验是否大于升级所需经验
			if (curExp >= maxCost)
			{
				// Reaching MaxCost on a failed roll still levels the card up, and any exp beyond
				// MaxCost is dropped as exp resets to 0.
				destinyBean.setLevel(curLevel + 1);
				destinyBean.setExp(0);
			} else
			{
				destinyBean.setExp(curExp);
			}
		}
		destinyBean.setOperatorType(OperateType.UPDATE);

		updateList.add(cardId);
		this.sendDestinyInfoList(updateList);

		// 卡牌在阵容中需要如下操作
		Card card = this.player.cardModular.getCardById(cardId);
		// The fight number and the team task event are refreshed only for cards in the battle
		// lineup, and the event carries 0.
		if (card != null && card.isInBattle())
		{
			// 更新战斗力
			this.player.roleModular.updateFightNum();

			// 触发事件-小队开牌神启等级 累加最大等级
			this.player.selfListenerContext
					.notifyEvent(new UpdateTaskEvent(
							LogicEventType.TASK_UPDATE,
							ETaskAchieveType.TeamDestinyLevel, 0));
		}

		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void reset(EResetType resetType)
	{
		switch (resetType)
		{
			// Only the Daily reset acts: every record keeps its level, its exp returns to 0, and
			// all cards go to the client in one message.
			case Daily:
				Set<Integer> updateList = new LinkedHashSet<Integer>();

				for (Map.Entry<Integer, Destiny> entry : destinyMap.entrySet())
				{
					Destiny destiny = entry.getValue();
					DestinyBean destinyBean = destiny.getBean();

					destinyBean.setExp(0);
					destinyBean.setOperatorType(OperateType.UPDATE);

					updateList.add(destinyBean.getCardId());
				}

				this.sendDestinyInfoList(updateList);
				break;
			default:
				break;
		}
	}

	/**
	 * 发送开牌神启信息.
	 * 
	 * @param cardIds 卡牌id
	 */
	public void sendDestinyInfoList(Set<Integer> cardIds)
	{
		S2C_Protocol.DestinyInfoList.Builder listBuilder = S2C_Protocol.DestinyInfoList
				.newBuilder();
		S2C_Protocol.DestinyInfo.Builder destinyBuilder = null;

		for (int cardId : cardIds)
		{
			// Ids without a record, or negative ids, are skipped without notice.
			if (this.destinyMap.containsKey(cardId) && cardId >= 0)
			{
				// 构建DestinyInfo
				Destiny destiny = this.destinyMap.get(cardId);
				DestinyBean destinyBean = destiny.getBean();

				destinyBuilder = S2C_Protocol.DestinyInfo.newBuilder();
				destinyBuilder.setCardId(cardId);
				destinyBuilder.setLevel(destinyBean.getLevel());
				destinyBuilder.setExp(destinyBean.getExp());

				// 添加DestinyInfo，构建DestinyInfoList
				listBuilder.addDestinyInfoList(destinyBuilder);
			}
		}

		// Nothing is sent when no id matched, for example when the map is empty on join.
		if (listBuilder.getDestinyInfoListCount() > 0)
		{
			// 消息发送
			IMessage repMessage = MessageHelper.buildQueueRepMessage(
					S2C_CommandEnum.S2C_DESTINY_INFO_LIST.getId(),
					listBuilder.build(), this.player);
			MessageHelper.sendMessage(this.player.session, repMessage);
		}
	}

	/**
	 * 发送所有数据.
	 */
	public void sendAllDestinyInfoList()
	{
		// This passes the concurrent map's live key set view straight through for iteration.
		Set<Integer> allCardIds = this.destinyMap.keySet();
		this.sendDestinyInfoList(allCardIds);
	}

	/**
	 * 发送删除开牌神启数据.
	 * 
	 * @param deleteCardIds
	 */
	public void sendDestinyInfoDeleteList(Set<Integer> deleteCardIds)
	{
		// A null or empty set returns without sending a message.
		if (deleteCardIds == null || deleteCardIds.size() == 0)
		{
			return;
		}

		S2C_Protocol.DestinyInfoDeleteList.Builder builder = S2C_Protocol.DestinyInfoDeleteList
				.newBuilder();
		builder.addAllCardIds(deleteCardIds);

		// 消息发送
		IMessage repMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_DESTINY_INFO_DELETE_LIST.getId(),
				builder.build(), this.player);
		MessageHelper.sendMessage(this.player.session, repMessage);
	}

	@Override
	public Map<Integer, Destiny> getDestinyMap()
	{
		return destinyMap;
	}

	@Override
	public int getDestinyLevel(int cardId)
	{
		try
		{
			// A card without a record, or any exception, reports level 1, the level that
			// addDestiny assigns to new records.
			Destiny d = destinyMap.get(cardId);
			if (d == null)
			{
				return 1;
			}

			return d.getBean().getLevel();
		}catch (Exception e)
		{
			logger.error("获取开牌神启等级出现异常", e);
			
			return 1;
		}
	}
}
