/*
 * Keeps one role's item bag in memory and persists it: stacks by item ID, stacks grouped by
 * definition ID, and stacks removed since load that still have to be saved. Adding items first
 * tops up existing stacks of the same definition up to its stacking limit, then opens new stacks
 * with IDs from a counter seeded at load. Removing by definition consumes the smallest stacks
 * first. Each change sets the bean's operator type (ADD, UPDATE or DELETE) and writes an item log,
 * and save passes both deleted and live beans to the data provider. The client gets one bag-info
 * command for both the full bag and partial updates, and load must run first so the maps and the
 * ID counter reflect the database.
 */
package com.taldatec.logicserver.modular.item;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.dao.sql.logic.item.ItemDataProvider;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ItemModular extends TransientModular implements IItemModular
{

	private ItemDataProvider itemDataProvider = ItemDataProvider.getInstance();

	// 维护下一次物品的ID ，初始化为 0
	private AtomicInteger nextItemId = new AtomicInteger(0);
	// 维护所有宝物
	private Map<Integer, Item> allItems = new ConcurrentHashMap<Integer, Item>();

	/**
	 * Holds stacks taken out of the bag, keyed by item ID, so that save still passes their beans,
	 * marked DELETE with count 0, to the data provider after they leave allItems; load does not
	 * clear it.
	 */
	private Map<Integer, Item> deleteItems = new ConcurrentHashMap<Integer, Item>();

	// 维护同种宝物的索引关系
	private Map<Integer, List<Item>> allRedIdItems = new ConcurrentHashMap<Integer, List<Item>>();

	@Override
	public int load()
	{
		// Both lookup maps are rebuilt from the database rows; deleteItems and, when no rows come
		// back, nextItemId keep their current values.
		allItems.clear();
		allRedIdItems.clear();

		//获取数据库的宝物
		List<ItemBean> roleItemList = ItemDataProvider.getInstance().getItemBeanList(player.getJoinGameRoleId());
		// The counter is seeded from the first row only; for a first row with ID 41 the next new
		// stack gets ID 42.
		if (roleItemList != null && roleItemList.size() > 0)
		{
			// 取列表首项的ID加一作为下一个宝物ID
			nextItemId = new AtomicInteger(roleItemList.get(0).getItemId() + 1);
			Item item;
			for (ItemBean itemBean : roleItemList)
			{
				// Each row is registered twice: by its own ID in allItems and in the list for its
				// definition ID, which addItem, deleteItem and getItemNum read.
				item = TypeFactory.createItemData(itemBean);
				allItems.put(itemBean.getItemId(), item);
				List<Item> sameItemList = allRedIdItems.get(itemBean.getItemRefId());
				if (sameItemList == null)
				{
					sameItemList = new ArrayList<Item>();
					allRedIdItems.put(itemBean.getItemRefId(), sameItemList);
				}
				sameItemList.add(item);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener()
	{

	}

	/**
	 * Deleted beans are handed over first, then live ones; each bean carries the operator type set
	 * by the methods below.
	 */
	@Override
	public void save()
	{
		//删除执行SQL
		itemDataProvider.savePojos(deleteItems.values());
		//跟新执行SQL
		itemDataProvider.savePojos(allItems.values());
	}

	@Override
	public void onRoleJoinGame()
	{
		sendRoleAllItemInfo();
	}

	/**
	 *
	 *
	 * @Title: addNewItem
	 * @Description: 添加宝物的方法是 可堆叠处理
	 * @param addItem
	 * @return List<Item>    返回类型
	 */
	public List<Item> addNewItem(Item addItem)
	{
		//需要插入的宝物数据
		ItemBean addItemBean = addItem.getBean();
		//需要新增的宝物集合
		List<Item> addNewItems = new ArrayList<Item>();
		// 宝物可堆叠的最大值
		int stackNum = ItemDefDataManager.getInstance().getDefData(addItemBean.getItemRefId()).StackingNum;
		// Splits the remaining count of addItem into fresh stacks of at most stackNum each,
		// drawing down addItem's own bean as it goes; for 25 with stackNum 10 the clones get 10,
		// 10 and 5 and three consecutive IDs. New stacks enter allItems only, so the caller adds
		// them to the definition-ID index. The do-while always creates at least one stack, so it
		// is only called with a positive count.
		try
		{
			do
			{
				//这个地方是防止 需要插入的达·宝物数据  大于 最大堆叠
				// 生成一个同类型宝物  不能超过最大堆叠数量
				ItemBean itemBean = addItem.clone();
				// 设置ID
				itemBean.setItemId(nextItemId.getAndIncrement());
				//如果下一个宝物的数量，超过最大堆叠数量
				//1、如果下一个宝物数量小于最大堆叠数量
				//2、如果下一个宝物数量大于最大堆叠数量
				if (itemBean.getNum() > stackNum)
				{
					itemBean.setNum(stackNum);
				}
				// 重置下需要插入的宝物数量
				addItemBean.setNum(addItemBean.getNum() - itemBean.getNum());
				// 宝物设置为插入状态
				itemBean.setOperatorType(OperateType.ADD);
				// 生成一个宝物
				Item item = TypeFactory.createItemData(itemBean);
				allItems.put(itemBean.getItemId(), item);
				addNewItems.add(item);
			}
			// 剩余数量大于0 继续生成新宝物
			while (addItemBean.getNum() > 0);
			return addNewItems;

		}
		catch (Exception e)
		{
			logger.error("物品添加出现异常", e);
			return null;
		}
	}

	/**
	 *
	 *
	 * @Title: addItem
	 * @Description: 添加宝物
	 * @param addItem    参数
	 * @return List<Item>    返回类型
	 */
	public List<Item> addItem(Item addItem)
	{
		//添加的数量
		ItemBean addItemBean = addItem.getBean();
		// A zero or negative count adds nothing and returns null, not an empty list.
		if (addItemBean.getNum() <= 0)
		{
			return null;
		}
		// 需要通知更新的宝物
		List<Item> updateItems = new ArrayList<Item>();
		// If getDefData returns null, reading StackingNum throws and the catch below returns null.
		try
		{
			// 宝物可堆叠的最大值
			int stackNum = ItemDefDataManager.getInstance().getDefData(addItemBean.getItemRefId()).StackingNum;
			//获取玩家 相同类型物品列表
			List<Item> sameItemList = allRedIdItems.get(addItemBean.getItemRefId());
			// An empty index list is created here so new stacks opened below can be appended to
			// it.
			if (sameItemList == null)
			{
				sameItemList = new ArrayList<Item>();
				allRedIdItems.put(addItemBean.getItemRefId(), sameItemList);
			}
			// Fullest stacks come first, so partly filled stacks are topped up from the largest
			// down; full stacks are skipped by the check below.
			Collections.sort(sameItemList, new Comparator<Item>()
			{
				@Override
				public int compare(Item item1, Item item2)
				{
					ItemBean itemBean1 = item1.getBean();
					ItemBean itemBean2 = item2.getBean();
					if (item1 == null)
						return 1;
					else if (item2 == null)
						return -1;
					else
						//降序排列
						return itemBean2.getNum() - itemBean1.getNum();
				}
			});
			//遍历排序后的 物品集合
			for (Item item : sameItemList)
			{
				ItemBean itemBean = item.getBean();
				// Example with stackNum 10, stacks 7 and 3, adding 6: the 7 stack takes 3 and
				// becomes 10, leaving 3; the 3 stack then takes all 3 and becomes 6. Both are
				// marked UPDATE and logged with before and after counts.
				int oldNum = itemBean.getNum();
				//如果（旧+加的>最大）新=最大 否则 新=旧+加
				if (itemBean.getNum() < stackNum && addItemBean.getNum() > 0)
				{
					//如果（最大-旧）》大于等于 加新的      表示新加物品可以全部放入
					if (stackNum - itemBean.getNum() >= addItemBean.getNum())
					{
						itemBean.setNum(itemBean.getNum() + addItemBean.getNum());
						addItemBean.setNum(0);
					}
					else
					{
						//需要插入的-（最大-旧） 表示旧物品装不下了 剩余的物品
						addItemBean.setNum(addItemBean.getNum() - (stackNum - itemBean.getNum()));
						itemBean.setNum(stackNum);
					}
					// Only stacks that actually received items are returned for the client update.
					updateItems.add(item);
					// 设置宝物为更新状态
					item.getBean().setOperatorType(OperateType.UPDATE);
					// 注册一个日志的参数
					try
					{
						// The log record is the log-side ItemBean, a different class from the bag
						// bean; a logging failure is only reported and does not undo the change.
						com.taldatec.dao.sql.log.item.ItemBean itemLog = new com.taldatec.dao.sql.log.item.ItemBean();
						itemLog.setRoleId(player.joinGameRoleId);
						itemLog.setItemId(itemBean.getItemId());
						itemLog.setItemRefId(itemBean.getItemRefId());
						itemLog.setOldNum(oldNum);
						itemLog.setCurNum(itemBean.getNum());
						itemLog.setChangeNum(itemBean.getNum() - oldNum);
						LogUtil.addLog(ELogType.Item, itemLog);
					}
					catch (Exception e)
					{
						logger.error("记录" + ELogType.Item.toString() + "错误", e);
					}
				}
			}
			//新加的大于0（表示旧物品格子们被塞满了，需要新开格子加入） 剩余的物品 添加到列表中
			if (addItemBean.getNum() > 0)
			{
				// Whatever the existing stacks could not hold goes into new stacks, added both to
				// the returned list and to the index list, since addNewItem registers them only in
				// allItems.
				List<Item> addNewItems = addNewItem(addItem);
				updateItems.addAll(addNewItems);
				// 并且添加到索引
				sameItemList.addAll(addNewItems);
			}
		}
		catch (Exception e)
		{
			logger.error("物品添加出现异常", e);
			return null;
		}
		// The client is not notified here; callers such as addDropGoods send the returned stacks.
		return updateItems;
	}

	/**
	 *
	 *
	 * @Title: getItemNum
	 * @Description: 获取宝物的数量
	 * @param itemRefId
	 * @return int    返回类型
	 */
	@Override
	public int getItemNum(int itemRefId)
	{
		// Sums counts over every stack of the definition; 0 when the player has none.
		int itemNum = 0;
		//根据itemDefID获取所有相同 物品列表
		List<Item> sameItem = allRedIdItems.get(itemRefId);
		if (sameItem != null && sameItem.size() > 0)
		{
			for (Item item : sameItem)
			{
				itemNum += item.getBean().getNum();
			}
		}
		return itemNum;
	}

	/**
	 * @Title: getItemNum
	 * @Description: 获取宝物的数量
	 * @param itemType
	 * @return int    返回类型
	 */
	@Override
	public int getItemNum(EItemType itemType)
	{
		// 获取宝物的定义
		int itmeRefId = ItemDefDataManager.getInstance().getItemDefId(itemType);

		return getItemNum(itmeRefId);
	}

	/**
	 * @return int
	 * @Title: deleteItem
	 * @Description: 删除宝物
	 * @param itemId 参数
	 */
	public int deleteItem(int itemId)
	{

		// Removes a whole stack regardless of its count and writes no item log.
		Item deleteItem = allItems.get(itemId);

		if (deleteItem != null)
		{
			// 设置宝物为删除状态
			deleteItem.getBean().setOperatorType(OperateType.DELETE);
			//设置宝物为0 个
			deleteItem.getBean().setNum(0);

			// 从列表中删除
			allRedIdItems.get(deleteItem.getBean().getItemRefId()).remove(deleteItem);
			// The stack leaves both live maps and goes to deleteItems, so save still writes its
			// DELETE state.
			allItems.remove(itemId);

			// 添加到删除deleteItems集合
			deleteItems.put(itemId, deleteItem);

			// 通知客户端更新
			List<Item> updateItemList = new ArrayList<Item>();
			// The client receives the stack with count 0.
			updateItemList.add(deleteItem);
			sendRoleUpdateItemInfo(updateItemList);
			return ErrorCodeDefData.SUCCESS;
		}
		else
		{

			return ErrorCodeDefData.ITEM_ERROR_NOT_EXIT;
		}
	}

	@Override
	public int deleteItem(int itemRefId, int num)
	{
		// A zero count is refused, and so is a request above the total. A negative count passes
		// both checks, but the loop breaks at once, so nothing changes and SUCCESS is returned
		// after an empty update is sent.
		if (num == 0)
			return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		if (getItemNum(itemRefId) < num)
		{
			return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		// 通知客户端的
		List<Item> updateItemList = new ArrayList<Item>();
		try
		{
			// 同种类型的宝物
			List<Item> sameItemList = allRedIdItems.get(itemRefId);
			// Passing the total check with a positive count means this list exists and is
			// non-empty. Smallest stacks come first, so small stacks are used up before large ones
			// are cut.
			Collections.sort(sameItemList, new Comparator<Item>()
			{
				@Override
				public int compare(Item item1, Item item2)
				{
					ItemBean itemBean1 = item1.getBean();
					ItemBean itemBean2 = item2.getBean();
					if (item1 == null)
						return 1;
					else if (item2 == null)
						return -1;
					else
						// 升序排列 与添加的时候正好相反
						return itemBean1.getNum() - itemBean2.getNum();
				}
			});
			for (Item item : sameItemList)
			{
				ItemBean itemBean = item.getBean();
				int oldNum = itemBean.getNum();

				// Checked at the top of each pass, so stacks past the point where the request is
				// met are neither changed nor logged.
				if (num <= 0)
					break;
				// Example: stacks 3 and 8, removing 5: the 3 stack is emptied and marked DELETE,
				// leaving 2 to take; then the 8 stack drops to 6 and is marked UPDATE.
				if (itemBean.getNum() <= num)
				{
					num -= itemBean.getNum();
					itemBean.setNum(0);
					item.getBean().setOperatorType(OperateType.DELETE);
					// Emptied stacks leave allItems now but stay in sameItemList until after the
					// loop, because removing from the list while iterating it would throw
					// ConcurrentModificationException.
					allItems.remove(itemBean.getItemId());
					// 添加到一个删除列表
					deleteItems.put(itemBean.getItemId(), item);
					updateItemList.add(item);
				}
				else
				{
					itemBean.setNum(itemBean.getNum() - num);
					item.getBean().setOperatorType(OperateType.UPDATE);
					updateItemList.add(item);
					num = 0;
				}
				// 注册一个日志的参数
				try
				{
					com.taldatec.dao.sql.log.item.ItemBean itemLog = new com.taldatec.dao.sql.log.item.ItemBean();
					itemLog.setRoleId(player.joinGameRoleId);
					itemLog.setItemId(itemBean.getItemId());
					itemLog.setItemRefId(itemBean.getItemRefId());
					itemLog.setOldNum(oldNum);
					itemLog.setCurNum(itemBean.getNum());
					itemLog.setChangeNum(itemBean.getNum() - oldNum);
					LogUtil.addLog(ELogType.Item, itemLog);
				}
				catch (Exception e)
				{
					logger.error("记录" + ELogType.Item.toString() + "错误", e);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("宝物消耗出现异常", e);
			// On failure no client update is sent and emptied stacks stay in the index list.
			return ErrorCodeDefData.ITEM_ERROR;
		}

		// 构建道具结构进行发送 批量宝物更新

		sendRoleUpdateItemInfo(updateItemList);

		// 删除已经没有的索引
		Item updateItem;
		ItemBean itemBean;
		// Emptied stacks with count 0 are dropped from the definition-ID index; partly used stacks
		// stay.
		for (int i = 0; i < updateItemList.size(); i++)
		{
			updateItem = updateItemList.get(i);
			itemBean = updateItem.getBean();
			if (itemBean.getNum() <= 0)
				allRedIdItems.get(itemBean.getItemRefId()).remove(updateItem);
		}

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * @param num      参数
	 * @return int
	 * @Title: deleteItem
	 * @Description: 删除宝物
	 */
	@Override
	public int deleteItem(EItemType itemType, int num)
	{
		// 获取宝物的定义
		int itemRefId = ItemDefDataManager.getInstance().getItemDefId(itemType);

		return deleteItem(itemRefId, num);
	}

	/**
	 * @return Item
	 * @Title: getItemById
	 * @Description: 根据宝物ID获取宝物
	 */
	public Item getItemById(int itemId)
	{
		return allItems.get(itemId);
	}

	/**
	 *
	 *
	 * @Title: usedItem
	 * @Description: 使用道具
	 * @param itemId
	 * @param num    参数
	 * @return int    返回类型
	 */
	public int usedItem(int itemId, int num)
	{
		int result = ErrorCodeDefData.ITEM_ERROR;
		Item item = getItemById(itemId);
		// Missing or unusable items, non-positive counts and counts above the stack's size all
		// return ITEM_ERROR.
		if (item == null || item.usedAble() == false || num <= 0 || item.getBean().getNum() < num)
		{
			return result;
		}
		// Calls usedTo once per unit and stops at the first non-success result, returning it;
		// earlier successful uses are not reverted, and the stack count is not changed here.
		for (int i = 1; i <= num; i++)
		{
			result = item.usedTo(player);
			if (result != ErrorCodeDefData.SUCCESS)
				return result;
		}
		return result;
	}

	/**
	 *
	 *
	 * @Title: saleDel
	 * @Description: 販売删除物品
	 * @param itemId
	 * @param num
	 * @return int    返回类型
	 */
	public int saleDel(int itemId, int num)
	{
		// The sale path also credits coins for the removed items.
		return deleteItem(itemId, num, true);
	}

	/**
	 *
	 *
	 * @Title: usedToDel
	 * @Description: 使用删除物品
	 * @param itemId
	 * @param num
	 * @return int    返回类型
	 */
	@Override
	public int usedToDel(int itemId, int num)
	{
		// Same removal without any payment.
		return deleteItem(itemId, num, false);
	}

	/**
	 *
	 *
	 * @Title: deleteItem
	 * @Description: 指定物品数量删除
	 * @param itemId
	 * @param num
	 * @return int    返回类型
	 */
	public int deleteItem(int itemId, int num, boolean isSale)
	{
		Item deleteItem = allItems.get(itemId);
		if (deleteItem == null || num <= 0)
		{
			// A missing item or non-positive count returns before any log is written.
			return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		ItemBean deleteItemBean = deleteItem.getBean();
		int oldNum = deleteItemBean.getNum();
		int deleteResult;
		if (deleteItem != null && deleteItemBean.getNum() >= num)
		{
			// Taking the whole stack goes through deleteItem(itemId), which marks it DELETE, moves
			// it to deleteItems and notifies the client; a partial take only lowers the count,
			// keeping the stack in both maps.
			if (deleteItemBean.getNum() == num)
			{
				deleteResult = deleteItem(itemId);
			}
			else
			{
				List<Item> updateItemList = new ArrayList<Item>();
				deleteItemBean.setNum(deleteItemBean.getNum() - num);
				deleteItem.getBean().setOperatorType(OperateType.UPDATE);
				updateItemList.add(deleteItem);
				sendRoleUpdateItemInfo(updateItemList);
				deleteResult = ErrorCodeDefData.SUCCESS;
			}
		}
		else
		{
			// Too few items: nothing changes, but the log below is still written with change 0.
			deleteResult = ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		// 注册一个日志的参数

		try
		{
			com.taldatec.dao.sql.log.item.ItemBean itemLog = new com.taldatec.dao.sql.log.item.ItemBean();
			itemLog.setRoleId(player.joinGameRoleId);
			itemLog.setItemId(deleteItemBean.getItemId());
			itemLog.setItemRefId(deleteItemBean.getItemRefId());
			itemLog.setOldNum(oldNum);
			itemLog.setCurNum(deleteItemBean.getNum());
			itemLog.setChangeNum(deleteItemBean.getNum() - oldNum);
			LogUtil.addLog(ELogType.Item, itemLog);
		}
		catch (Exception e)
		{
			logger.error("记录" + ELogType.Item.toString() + "错误", e);
		}

		// 考慮內部使用扣除不進行販賣處理
		if (isSale && deleteResult == ErrorCodeDefData.SUCCESS)
		{
			// Only successful sales pay: the coin amount is sale price times count, so price 5 and
			// 3 items give 15, and the balance goes through BalanceModular.checkAndProcess.
			FinanceBalanceInfo financeBalanceInfo = player.financeModular.createFinanceBalance(
					EMoneyChangePath.Sale.getPlayType(), ActionType.ADD, FinanceType.COIN, deleteItem.getSalePrice()
							* num);
			BalanceModular.checkAndProcess(player, financeBalanceInfo);
		}

		return deleteResult;
	}

	@Override
	public List<Item> addItem(int itemRefId, int num)
	{
		try
		{
			// Unknown definition IDs return null before any item is built.
			if (ItemDefDataManager.getInstance().getDefData(itemRefId) == null)
			{
				return null;
			}
			Item item = new Item();
			ItemBean itemBean = item.getBean();
			itemBean.setItemRefId(itemRefId);
			itemBean.setRoleId(player.getJoinGameRoleId());
			// The -1 ID is not kept: clones made by addNewItem get IDs from nextItemId, and
			// topped-up stacks keep their own.
			itemBean.setItemId(-1);
			itemBean.setNum(num);
			return addItem(item);
		}
		catch (Exception e)
		{
			logger.error("【杂物添加出现异常】 itemRefId:" + itemRefId, e);
		}

		return null;
	}

	//获取所有物品
	public List<Item> getAllItems()
	{
		// Built from the definition-ID index into a fresh list on every call.
		List<Item> allItems = new ArrayList<Item>();
		for (List<Item> list : allRedIdItems.values())
		{
			allItems.addAll(list);
		}
		return allItems;
	}

	//根据Id获取物品
	public Item getItem(int itemId)
	{
		return allItems.get(itemId);

	}

	//根据物品ID获取生成物品信息OBJ
	public S2C_Protocol.ItemInfo.Builder getItemInfoMsg(int itemId)
	{
		// itemId must be in allItems; otherwise item is null and getBean throws.
		Item item = getItem(itemId);
		ItemBean itemBean = item.getBean();
		S2C_Protocol.ItemInfo.Builder itemInfoMsg = S2C_Protocol.ItemInfo.newBuilder();
		itemInfoMsg.setItemID(itemBean.getItemId());
		itemInfoMsg.setItemRefId(itemBean.getItemRefId());
		itemInfoMsg.setNum(itemBean.getNum());
		return itemInfoMsg;
	}

	public S2C_Protocol.ItemInfo.Builder getItemInfoMsg(Item item)
	{
		S2C_Protocol.ItemInfo.Builder itemInfoMsg = S2C_Protocol.ItemInfo.newBuilder();
		ItemBean itemBean = item.getBean();
		itemInfoMsg.setItemID(itemBean.getItemId());
		itemInfoMsg.setItemRefId(itemBean.getItemRefId());
		itemInfoMsg.setNum(itemBean.getNum());
		return itemInfoMsg;
	}

	//发送角色所有物品信息
	@Override
	public void sendRoleAllItemInfo()
	{
		// The full bag and partial updates share the S2C_ROLE_ITEM_BAG_INFO command; this one
		// lists every stack from the index.
		S2C_Protocol.RoleItemInfo.Builder itemInfo = S2C_Protocol.RoleItemInfo.newBuilder();
		for (Item item : getAllItems())
		{
			if (item != null)
			{
				itemInfo.addItemInfoList(getItemInfoMsg(item.getBean().getItemId()));
			}
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId(),
				itemInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	public void sendRoleUpdateItemInfo(List<Item> updateItems)
	{
		// Uses getItemInfoMsg(Item) rather than the ID lookup, since deleted stacks passed here
		// are no longer in allItems.
		S2C_Protocol.RoleItemInfo.Builder itemInfo = S2C_Protocol.RoleItemInfo.newBuilder();
		for (Item item : updateItems)
		{
			if (item != null)
			{
				itemInfo.addItemInfoList(getItemInfoMsg(item));
			}
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId(),
				itemInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);

	}

	/*
	* 通用的产出道具方法
	*/
	@Override
	public void addDropGoods(List<ChangeInfo> dropItems, EPlayType playType)
	{
		S2C_Protocol.RoleItemInfo.Builder itemInfo = S2C_Protocol.RoleItemInfo.newBuilder();
		for (ChangeInfo dropGoodsInfo : dropItems)
		{
			// Each drop goes through addItem(int, int); failed drops return null and are skipped.
			// All changed or new stacks are in allItems, so the ID lookup finds them, and they go
			// out in one message, which is sent even when empty.
			List<Item> items = addItem(dropGoodsInfo.getRefId(), dropGoodsInfo.getCount());
			if (items != null && items.size() > 0)
			{
				for (Item item : items)
				{
					itemInfo.addItemInfoList(getItemInfoMsg(item.getBean().getItemId()));
				}
			}
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId(),
				itemInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);

	}
}
