/*
 * Serves a role's shop commands. load reads the normal shop record, inserting one if none exists,
 * and reads one special shop record per tab. Later, getSpecialShop creates a record on the first
 * visit to a tab and stocks it if it is not open. Buy and refresh commands each check first, then
 * take the price, then change shop state, then resend the tab to the client. A daily reset event
 * clears counters on the normal shop and every loaded special shop. save writes all of these
 * records through their providers.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.normalshop.NormalShopDataProvider;
import com.taldatec.dao.sql.logic.normalshop.RoleNormalShopBean;
import com.taldatec.dao.sql.logic.specialshop.RoleSpecialShopBean;
import com.taldatec.dao.sql.logic.specialshop.SpecialShopDataProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EShopRefreshType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.normalshopdef.NormalShopDefDataManager;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.data.specialshopdef.SpecialShopDefData;
import com.taldatec.data.specialshopdef.SpecialShopDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 商店：普通商店（按商品限购）与特殊商店（每个页签一组随机商品，可免费、用刷新令或元宝刷新）
 */
public class RoleShopModular extends TransientModular implements IRoleShopModular {
	private NormalShopDataProvider normalShopDataProvider = NormalShopDataProvider.getInstance();
	private SpecialShopDataProvider specialShopDataProvider = SpecialShopDataProvider.getInstance();

	/**
	 * Set by every successful load; the reset listener and normalShopBuy rely on it being
	 * non-null.
	 */
	private RoleNormalShopInfo normalShopInfo;
	/**
	 * Holds only tabs loaded from storage or visited through getSpecialShop, so a tab missing here
	 * has no record yet.
	 */
	private Map<ETab, RoleSpecialShopInfo> specialShops = new EnumMap<ETab, RoleSpecialShopInfo>(ETab.class);

	@Override
	public int load() {
		RoleNormalShopBean normalShopBean = normalShopDataProvider.getRoleNormalShopBean(player.getJoinGameRoleId());
		if (normalShopBean != null) {
			normalShopInfo = new RoleNormalShopInfo(normalShopBean);
		} else {
			// Inserted at once: every later change marks the bean UPDATE. A failed insert stays
			// ADD for save().
			normalShopInfo = new RoleNormalShopInfo();
			normalShopInfo.getBean().setRoleId(player.getJoinGameRoleId());
			normalShopInfo.getBean().setOperatorType(OperateType.ADD);
			normalShopDataProvider.addRoleNormalShopBean(normalShopInfo.getBean());
		}
		// Cleared so a repeated load keeps only the stored tabs.
		specialShops.clear();
		List<RoleSpecialShopBean> specialShopBeans = specialShopDataProvider.getRoleSpecialShopBean(player.getJoinGameRoleId());
		if (specialShopBeans != null) {
			for (RoleSpecialShopBean bean : specialShopBeans) {
				ETab tab = ETab.valueOf(bean.getTab());
				// A bean for which ETab.valueOf gives null is dropped and is not saved again by
				// save.
				if (tab != null) {
					specialShops.put(tab, new RoleSpecialShopInfo(bean));
				}
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void registerListener() {
		// 1007: 重置事件. Daily buy counts and paid refresh counts start again each day.
		eventRegister.registListener(new EventListener(LogicEventType.RESET) {
			@Override
			public void onEvent(Event event) {
				// Reset types other than Daily are ignored here.
				if (((ResetEvent) event).getResetType() == EResetType.Daily) {
					normalShopInfo.reset();
					for (RoleSpecialShopInfo specialShop : specialShops.values()) {
						specialShop.reset();
					}
				}
			}
		});
	}

	@Override
	public void save() {
		normalShopDataProvider.savePojo(normalShopInfo);
		// Writes only the tabs held in the map; tabs never visited have no record.
		specialShopDataProvider.savePojos(specialShops.values());
	}

	@Override
	public void onRoleJoinGame() {
	}

	/**
	 * 购买普通商店商品（商品 ID 即道具 ID）
	 */
	public int normalShopBuy(int refId, int num) throws Exception {
		// Goods unknown to the normal shop definitions are rejected before any limit or price is
		// checked.
		if (NormalShopDefDataManager.getInstance().getDefData(refId) == null) {
			return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;
		}
		// canBuy checks the limits and takes the price.
		int result = normalShopInfo.canBuy(player, refId, num);
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}
		// Recorded only after canBuy succeeds, so a refused purchase never counts toward the
		// limit.
		normalShopInfo.addBuyInfo(refId, num);
		List<ChangeInfo> goods = new ArrayList<ChangeInfo>();
		goods.add(new ChangeInfo(EDropType.Item, refId, num));
		ChangeUtil.addProcess(player, EPlayType.NormalShop, goods);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 购买特殊商店第 index 个商品
	 */
	public int specialShopBuy(ETab tab, int index) throws Exception {
		RoleSpecialShopInfo specialShop = getSpecialShop(tab);
		if (specialShop == null || !specialShop.isOpened()) {
			return ErrorCodeDefData.SHOP_NOT_OPENED;
		}
		// Only a negative index stops here; any upper bound is left to canBuy.
		if (index < 0) {
			return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;
		}
		// canBuy checks the goods and takes the price.
		int result = specialShop.canBuy(player, index);
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}
		ShopGoodsData goods = specialShop.getShopGoodsInfo().get(index);
		// Marking the goods bought before the client update lets sendSpecialShopBaseInfo report it
		// as bought.
		goods.bought = true;
		specialShop.build();
		SpecialGoodsDefData goodsData = SpecialGoodsDefDataManager.getInstance().getDefData(goods.shopGoodsId);
		List<ChangeInfo> changeInfoList = new ArrayList<ChangeInfo>();
		// The amount granted comes from the goods definition's GoodsNum, not from the shop entry.
		changeInfoList.add(TypeFactory.createAddGoodsInfo(goods.goodsType, goods.goodsId, goodsData.GoodsNum, 1));
		ChangeUtil.addProcess(player, EPlayType.SpecialShop, changeInfoList);
		// Each successful special shop purchase adds 1 to the SpecialShopBuy task progress.
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.SpecialShopBuy, 1, new int[0]));
		sendSpecialShopBaseInfo(tab);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 手动刷新特殊商店：有免费次数用免费，否则用刷新令，刷新令不足时花元宝（与刷新令同数）
	 */
	public int specialShopRefresh(ETab tab) throws Exception {
		RoleSpecialShopInfo specialShop = getSpecialShop(tab);
		if (specialShop == null || !specialShop.isOpened()) {
			return ErrorCodeDefData.SHOP_NOT_OPENED;
		}
		// getSpecialShop returned non-null only when this tab has definitions, so the lookup is
		// not null here; its first row supplies TokenPrice.
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab).get(0);
		EShopRefreshType refreshType;
		FinanceBalanceInfo balanceInfo = null;
		// Free refreshes come first, then tokens, then money. For example, with TokenPrice 2, no
		// free refreshes and 1 token held, 1 < 2 selects Yuanbao with a MONEY delete of 2.
		if (specialShop.getFreeRefreshTimes() > 0) {
			refreshType = EShopRefreshType.Free;
		} else if (player.itemModular.getItemNum(EItemType.RefreshToken) >= data.TokenPrice) {
			refreshType = EShopRefreshType.Item;
		} else {
			refreshType = EShopRefreshType.Yuanbao;
			balanceInfo = player.financeModular.createFinanceBalance(ECoinChangePath.SpecialShop.getPlayType(), ActionType.DELETE,
					FinanceType.MONEY, data.TokenPrice);
		}
		// Checked before any cost is taken; balanceInfo is null except in the Yuanbao case.
		int result = specialShop.canRefresh(player, refreshType, balanceInfo);
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}
		// With TokenPrice 0 an Item refresh deletes no tokens.
		if (refreshType == EShopRefreshType.Item && data.TokenPrice > 0) {
			player.itemModular.deleteItem(EItemType.RefreshToken, data.TokenPrice);
		} else if (refreshType == EShopRefreshType.Yuanbao) {
			BalanceModular.process(player, balanceInfo);
		}
		// Runs only after payment, so a failed check never changes the goods.
		specialShop.refresh(player, refreshType);
		sendSpecialShopBaseInfo(tab);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 发送特殊商店页签的商品与刷新信息
	 */
	public void sendSpecialShopBaseInfo(ETab tab) {
		RoleSpecialShopInfo specialShop = getSpecialShop(tab);
		if (specialShop == null || !specialShop.isOpened()) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.SHOP_NOT_OPENED, player);
			MessageHelper.sendMessage(player.session, errorMessage);
			return;
		}
		S2C_Protocol.SpecialShopInfo.Builder shopInfo = S2C_Protocol.SpecialShopInfo.newBuilder();
		shopInfo.setTab(tab.getValue());
		for (ShopGoodsData goods : specialShop.getShopGoodsInfo()) {
			S2C_Protocol.SpecialShopGoods.Builder goodsInfo = S2C_Protocol.SpecialShopGoods.newBuilder();
			goodsInfo.setShopGoodsId(goods.shopGoodsId);
			goodsInfo.setBought(goods.bought);
			goodsInfo.setGoodsType(goods.goodsType.getValue());
			goodsInfo.setGoodsId(goods.goodsId);
			shopInfo.addGoodsList(goodsInfo);
		}
		shopInfo.setFreeRefreshTimes(specialShop.getFreeRefreshTimes());
		shopInfo.setFreeRefreshTimer(specialShop.getFreeRefreshTimer());
		// The client's cost-refresh count is the shop's total refresh count.
		shopInfo.setCostRefreshTimes(specialShop.getTotalRefreshTimes());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_BASE_INFO.getId(), shopInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 取页签的特殊商店；首次取时建档（立即入库），未上货时按开启条件上货一次
	 */
	private RoleSpecialShopInfo getSpecialShop(ETab tab) {
		// A tab with no shop definitions yields null, which every caller reports as
		// SHOP_NOT_OPENED.
		if (tab == null || SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab) == null) {
			return null;
		}
		RoleSpecialShopInfo specialShop = specialShops.get(tab);
		if (specialShop == null) {
			specialShop = new RoleSpecialShopInfo(player.getJoinGameRoleId(), tab);
			specialShop.getBean().setOperatorType(OperateType.ADD);
			// Inserted at once; a failed insert stays ADD and is written again by save.
			specialShopDataProvider.addRoleSpecialShopBean(specialShop.getBean());
			specialShops.put(tab, specialShop);
		}
		if (!specialShop.isOpened()) {
			// A System refresh stocks an unopened shop; if it is still not opened afterwards,
			// callers reject the request.
			specialShop.refresh(player, EShopRefreshType.System);
		}
		return specialShop;
	}
}
