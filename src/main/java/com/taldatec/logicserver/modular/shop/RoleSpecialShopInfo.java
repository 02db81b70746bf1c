/*
 * Keeps one role's special-shop state for one tab: the current slot list, the paid refresh count
 * and the last free refresh time, all held in the bean. Slots are stored as a byte blob; build
 * writes an int count followed by each slot's record, and parse reads them back in the same order.
 * canRefresh and canBuy return ErrorCodeDefData codes. refresh picks a goods group from the first
 * opened shop config, draws each slot by probability, then calls build so the bean carries the new
 * slots.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.specialshop.RoleSpecialShopBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EShopRefreshType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.data.specialshopdef.SpecialShopDefData;
import com.taldatec.data.specialshopdef.SpecialShopDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleSpecialShopInfo extends BasePojo<RoleSpecialShopBean> {
	private static final Logger logger = LoggerFactory.getLogger(RoleSpecialShopInfo.class);
	private ETab tab;

	/**
	 * Starts an empty shop for a role and tab; the slot blob is only written once build runs.
	 */
	public RoleSpecialShopInfo(long roleId, ETab tab) {
		super(new RoleSpecialShopBean());
		this.tab = tab;
		this.getBean().setRoleId(roleId);
		this.getBean().setTab(tab.getValue());
	}

	/**
	 * Restores state from a stored bean; the slot list field is initialised before this body runs,
	 * so parse can fill it.
	 */
	public RoleSpecialShopInfo(RoleSpecialShopBean bean) {
		super(bean);
		tab = ETab.valueOf(bean.getTab());
		parse();
	}

	/**
	 * Live slot list; getShopGoodsInfo returns this same list, so changes made through it reach
	 * the next build.
	 */
	private List<ShopGoodsData> shopGoodsInfo = new ArrayList<ShopGoodsData>();

	/**
	 * A null blob leaves the list empty, and a read failure is only logged, keeping any slots read
	 * before it.
	 */
	@Override
	public void parse() {
		try {
			if (this.getBean().getShopGoodsInfo() != null) {
				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(this.getBean().getShopGoodsInfo()));
				int size = in.readInt();
				for (int i = 0; i < size; i++) {
					ShopGoodsData data = new ShopGoodsData();
					data.parse(in);
					shopGoodsInfo.add(data);
				}
				in.close();
			}
		} catch (Exception e) {
			logger.error("特殊商店相关数据解析错误");
		}
	}

	@Override
	public void build() {
		if (shopGoodsInfo != null) {
			try {
				// 将商品列表转化为字节数组
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bout);
				out.writeInt(shopGoodsInfo.size());
				for (ShopGoodsData data : shopGoodsInfo) {
					data.build(out);
				}
				out.flush();
				out.close();
				this.getBean().setShopGoodsInfo(bout.toByteArray());
				this.getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public List<ShopGoodsData> getShopGoodsInfo() {
		return shopGoodsInfo;
	}

	/**
	 * 检测是否满足刷新条件
	 */
	public int canRefresh(GamePlayer player,
			EShopRefreshType refreshType,
			FinanceBalanceInfo balanceInfo)
					throws Exception {
		// Limits and prices always come from the first config entry for the tab, whichever entry
		// later supplies the goods group.
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance()
				.getSpecialShopInfo(tab).get(0);
		switch (refreshType) {
		case Free:
			// A free refresh needs at least one accrued free refresh. Item and Yuanbao both cap
			// the paid count at a VIP-adjusted limit based on MaxFreshNum.
			if (this.getFreeRefreshTimes() <= 0)
				return ErrorCodeDefData.SHOP_ERROR_FREE_REFRESH_CD;
			break;
		case Item:
			if (this.getTotalRefreshTimes() >= VipDefDataManager.getInstance().getVipDataValue(EVipType.SpecialShopFresh,
					data.MaxFreshNum, player))
				return ErrorCodeDefData.SHOP_ERROR_REFRESH_TIMES_MAX;
			if (player.itemModular.getItemNum(EItemType.RefreshToken) < data.TokenPrice)
				return ErrorCodeDefData.SHOP_ERROR_REFRESH_TOKEN_LESS;
			break;
		case Yuanbao:
			if (this.getTotalRefreshTimes() >= VipDefDataManager.getInstance().getVipDataValue(EVipType.SpecialShopFresh,
					data.MaxFreshNum, player))
				return ErrorCodeDefData.SHOP_ERROR_REFRESH_TIMES_MAX;
			// Yuanbao ends with the balance check's own result code, so its price rules are
			// carried by balanceInfo.
			return BalanceModular.checkCondition(player, balanceInfo);
		default:
			break;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 随机刷新
	 */
	public void refresh(GamePlayer player,
			EShopRefreshType refreshType) {
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance()
				.getSpecialShopInfo(tab).get(0);
		int goodsGroupId = getGoodsGroupId(player);
		int goodsId = -1;
		ChangeInfo addGoodsInfo = null;
		// With no opened config or an unavailable group, nothing changes: counters and slots stay
		// as they were.
		if (goodsGroupId >= 0
				&& SpecialGoodsDefDataManager.getInstance().isAvailable(goodsGroupId)) {
			switch (refreshType) {
			case Free:
				// At the cap, the clock is set so that MaxFreeNum - 1 refreshes remain, dropping
				// time accrued beyond the cap; otherwise it moves one duration ahead, using up
				// one. Example: MaxFreeNum 3, duration 3600 s, 7,500,000 ms elapsed gives 2;
				// moving 3,600,000 ahead leaves 3,900,000 elapsed, i.e. 1.
				if (this.getFreeRefreshTimes() >= data.MaxFreeNum)
					this.getBean()
							.setLastFreeRefreshTime(
									System.currentTimeMillis()
											- (data.MaxFreeNum - 1) * data.FreeFreshDuration * 1000L);
				else
					this.getBean().setLastFreeRefreshTime(
							this.getBean().getLastFreeRefreshTime() + data.FreeFreshDuration * 1000L);
				break;
			// System refreshes touch neither the paid count nor task progress.
			case System:
				break;
			default:
				// Every other type counts as paid: it raises the count that canRefresh checks and
				// reports task progress.
				this.getBean().setCostRefreshTimes(
						this.getBean().getCostRefreshTimes() + 1);
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
						LogicEventType.TASK_UPDATE, ETaskAchieveType.SpecialShopReset, 1, new int[0]));
				break;
			}
			shopGoodsInfo.clear();
			// 构建出商品数组
			for (int i = 0; i < ConstantDefData.SHOP_GOODS_NUM; ++i) {
				// Draws again until getGoodsId gives a non-negative id and drop info is present.
				while (true) {
					goodsId = this.getGoodsId(goodsGroupId);
					if (goodsId > 0)
						addGoodsInfo = this.getDropGoodsInfo(player, goodsId);
					if (goodsId < 0 || addGoodsInfo == null)
						continue;
					else {
						break;
					}
				}
				shopGoodsInfo.add(new ShopGoodsData(goodsId, false, addGoodsInfo
						.getDropType(), addGoodsInfo.getRefId()));
			}
			// Writes the new slots into the bean's blob.
			this.build();
		}
	}

	/**
	 * Resolves a goods def into what the slot grants: a plain change from its type, id and count,
	 * or for a DropGroup type the first item rolled from that group. Returns null when the def is
	 * missing or the roll yields nothing.
	 */
	private ChangeInfo getDropGoodsInfo(GamePlayer player,
			int goodsId) {
		SpecialGoodsDefData goodsData = SpecialGoodsDefDataManager.getInstance()
				.getDefData(goodsId);
		if (goodsData == null)
			return null;
		ChangeInfo goodsInfo = TypeFactory.createAddGoodsInfo(
				goodsData.GoodsType, goodsData.GoodsID, goodsData.GoodsNum, 1);
		if (goodsData.GoodsType == EDropType.DropGroup) {
			DropGroup dropGroup = new DropGroup(player, goodsData.GoodsID,
					EPlayType.SpecialShop);
			if (dropGroup.getAllDropGoodsInfo().size() > 0)
				goodsInfo = dropGroup.getAllDropGoodsInfo().get(0);
			else
				goodsInfo = null;
		}
		return goodsInfo;
	}

	/**
	 * 获取商品组id
	 */
	private int getGoodsGroupId(GamePlayer player) {
		if (SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab) == null)
			return -1;
		// Entries are tried in list order; the first whose OpenControl the player has opened
		// decides the group.
		for (SpecialShopDefData shopData : SpecialShopDefDataManager
				.getInstance().getSpecialShopInfo(tab)) {
			// 检测开启条件是否满足
			if (player.openControlModular.isOpened(shopData.OpenControl))
				return shopData.GoodsGroupID;
		}
		return -1;
	}

	/**
	 * 根据概率随机商品ID
	 */
	private int getGoodsId(int goodsGroupId) {
		// GoodsProbability acts as a cumulative threshold in list order: with thresholds 3000,
		// 7000, 10000, a roll of 5000 picks the second entry. A roll at or above every threshold
		// returns -1.
		int randomNum = GameUtil.randomInt(10000);
		for (SpecialGoodsDefData goodsData : SpecialGoodsDefDataManager
				.getInstance().getGroupGoodsInfo(goodsGroupId)) {
			if (randomNum < goodsData.GoodsProbability)
				return goodsData.ID;
		}
		return -1;
	}

	public int getTotalRefreshTimes() {
		return this.getBean().getCostRefreshTimes();
	}

	/**
	 * 获取当前免费刷新次数
	 */
	public int getFreeRefreshTimes() {
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance()
				.getSpecialShopInfo(tab).get(0);
		// One free refresh accrues per elapsed FreeFreshDuration seconds since the stored time,
		// capped at MaxFreeNum.
		int freeRefreshTimes = (int) ((System.currentTimeMillis() - this.getBean()
				.getLastFreeRefreshTime()) / (data.FreeFreshDuration * 1000L));
		return freeRefreshTimes <= data.MaxFreeNum ? freeRefreshTimes
				: data.MaxFreeNum;
	}

	/**
	 * 是否已经初始化开启
	 */
	public boolean isOpened() {
		// Stays false until a refresh fills the slots or a non-empty blob is parsed.
		return shopGoodsInfo.size() > 0;
	}

	/**
	 * Clears only the paid refresh count; free refresh timing and slots are kept.
	 */
	public void reset() {
		this.getBean().setCostRefreshTimes(0);
		this.getBean().setOperatorType(OperateType.UPDATE);
	}

	/**
	 * 是否可以购买商品
	 */
	public int canBuy(GamePlayer player, int index)
			throws Exception {
		// Rejects an index past the list or a slot whose goods def is missing, then a slot already
		// bought.
		if (index >= shopGoodsInfo.size() || shopGoodsInfo.get(index) == null)
			return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;
		SpecialGoodsDefData goodsData = SpecialGoodsDefDataManager.getInstance()
				.getDefData(shopGoodsInfo.get(index).shopGoodsId);
		if (goodsData == null)
			return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;
		if (shopGoodsInfo.get(index).bought)
			return ErrorCodeDefData.SHOP_BUY_ONCE_ONLY;
		// Returns the code changeProcess gives for a change of minus Price in the goods' money
		// type and id.
		int costResult = ChangeUtil.changeProcess(player, EPlayType.SpecialShop,
				new ChangeInfo(goodsData.MoneyType, goodsData.MoneyID,
						-goodsData.Price));
		return costResult;
	}

	/**
	 * Milliseconds until the next free refresh accrues, or -1 at the cap. Example: duration 3600
	 * s, 7,500,000 ms elapsed: 7,500,000 mod 3,600,000 = 300,000, so 3,300,000 is returned.
	 */
	public int getFreeRefreshTimer() {
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance()
				.getSpecialShopInfo(tab).get(0);
		if (this.getFreeRefreshTimes() >= data.MaxFreeNum)
			return -1;
		return (int) (data.FreeFreshDuration
				* 1000L
				- (System.currentTimeMillis() - this.getBean()
						.getLastFreeRefreshTime())
				% (data.FreeFreshDuration * 1000L));
	}
}
