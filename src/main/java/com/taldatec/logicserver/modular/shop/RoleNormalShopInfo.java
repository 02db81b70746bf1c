/*
 * Tracks how many times a player has bought each normal-shop item, per day and in total, as two
 * id-to-count maps that mirror two byte-array columns of the bean. The constructor decodes both
 * columns, and each map change is followed by buildDaily or buildTotal to re-encode it and flag
 * the bean for update. canBuy checks config conditions, batch mode, daily and total caps, the
 * open-control gate and then each configured currency cost; addBuyInfo then records the count.
 * reset clears only the daily map.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.normalshop.RoleNormalShopBean;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.normalshopdef.NormalShopDefData;
import com.taldatec.data.normalshopdef.NormalShopDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @ClassName: RoleNormalShopInfo 
* @Description: 玩家普通商店信息
*/
public class RoleNormalShopInfo extends BasePojo<RoleNormalShopBean> {
	private static final Logger 			logger					= LoggerFactory
			.getLogger(RoleNormalShopInfo.class);
	
	public RoleNormalShopInfo() {
		super(new RoleNormalShopBean());
	}

	public RoleNormalShopInfo(RoleNormalShopBean roleNormalShopBean) {
		super(roleNormalShopBean);
		this.parse();
	}

	/**
	 * Keys are item ids and values are purchase counts; addBuyInfo only adds counts for items
	 * whose config sets the matching cap.
	 */
	private Map<Integer, Integer>			dailyBuyInfo			= new HashMap<Integer, Integer>();
	private Map<Integer, Integer>			totalBuyInfo			= new HashMap<Integer, Integer>();

	/**
	 * @Description: 解析购买记录（数量，随后为 商品id-购买次数 对）
	 */
	public void parse() {
		// For example, the ints 2, 10, 1, 11, 3 decode to item 10 bought once and item 11 bought
		// three times; a null column leaves its map empty.
		try {
			if (this.getBean().getDailyBuyInfo() != null) {
				DataInputStream inDaily = new DataInputStream(new ByteArrayInputStream(this.getBean().getDailyBuyInfo()));
				int sizeDaily = inDaily.readInt();
				for (int i = 0; i < sizeDaily; i++) {
					this.dailyBuyInfo.put(inDaily.readInt(), inDaily.readInt());
				}
				inDaily.close();
			}
			if(this.getBean().getTotalBuyInfo() != null) {
				DataInputStream inTotal = new DataInputStream(new ByteArrayInputStream(this.getBean().getTotalBuyInfo()));
				int sizeTotal = inTotal.readInt();
				for (int i = 0; i < sizeTotal; i++) {
					this.totalBuyInfo.put(inTotal.readInt(), inTotal.readInt());
				}
				inTotal.close();
			}
		} catch (Exception e) {
			logger.error("普通商店购买记录数据解析错误");
		}

	}

	public void buildDaily() {
		if (this.dailyBuyInfo != null) {
			try {
				// An empty daily map is stored as a null column rather than a zero count, and
				// parse reads that back as an empty map.
				if (dailyBuyInfo.size() <= 0) {
					this.getBean().setDailyBuyInfo(null);
				} else {
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(bout);
					out.writeInt(dailyBuyInfo.size());
					for (Map.Entry<Integer, Integer> entry : dailyBuyInfo.entrySet()) {
						out.writeInt(entry.getKey());
						out.writeInt(entry.getValue());
					}
					out.flush();
					out.close();
					this.getBean().setDailyBuyInfo(bout.toByteArray());
				}
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public void buildTotal() {
		if (this.totalBuyInfo != null) {
			try {
				// Unlike buildDaily, an empty total map is still written as a four-byte zero
				// count.
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bout);
				out.writeInt(totalBuyInfo.size());
				for (Map.Entry<Integer, Integer> entry : totalBuyInfo.entrySet()) {
					out.writeInt(entry.getKey());
					out.writeInt(entry.getValue());
				}
				out.flush();
				out.close();
				this.getBean().setTotalBuyInfo(bout.toByteArray());
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	public void reset() {
		// Only the daily counts are cleared; the totals and their column are left as they are.
		this.dailyBuyInfo.clear();
		this.buildDaily();
	}


	public int canBuy(GamePlayer player, int id, int num) throws Exception {
		if (num <= 0) {
			return ErrorCodeDefData.DEFAULT;
		}
		if (!NormalShopDefDataManager.getInstance().getDefData(id).BuyCondition.canBuy(NormalShopDefDataManager.getInstance().getDefData(id).ConditionArgs, player)) {
			return ErrorCodeDefData.SHOP_ERROR_CONDITION;
		}
		if (num > 1 && !NormalShopDefDataManager.getInstance().getDefData(id).BatchMode) {
			return ErrorCodeDefData.SHOP_ERROR_BUY_ONE_ONCE;
		}
		
		// A cap is checked only when the item has one; with 3 bought today, a request of 2 against
		// a daily max of 4 fails because 3 + 2 > 4.
		if (isDailyMaxCount(id) && getBuyNum(id, true) + num > getBuyMaxNum(player, id, true)) {
			return ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX;
		}
		
		if (isTotleMaxCount(id) && getBuyNum(id, false) + num > getBuyMaxNum(player, id, false)) {
			return ErrorCodeDefData.SHOP_ERROR_TOTLE_BUY_NUM_MAX;
		}
		
		NormalShopDefData data = NormalShopDefDataManager.getInstance().getDefData(id);
		if(!player.openControlModular.isOpened(data.OpenControl)) {
			return ErrorCodeDefData.NO_OPEN_VALUE;
		}
		
		int checkResult;
		if (data.MoneyType1 != null) {
			// Cost is priced from the step after today's count; for an item with no daily cap,
			// addBuyInfo never raises that count, so its step pricing keeps starting from the
			// first step.
			checkResult = ChangeUtil.changeProcess(player, EPlayType.NormalShop, new ChangeInfo(data.MoneyType1, data.MoneyID1, -getTotalCost(data.Price1, data.StepPrice1, getBuyNum(id, true), num)));
			if(checkResult != ErrorCodeDefData.SUCCESS) {
				return checkResult;
			}
		}
		
		// The second currency goes through the same call only after the first one returned
		// SUCCESS; the first non-success code is returned as it is.
		if (data.MoneyType2 != null) {
			checkResult = ChangeUtil.changeProcess(player, EPlayType.NormalShop, new ChangeInfo(data.MoneyType2, data.MoneyID2, -getTotalCost(data.Price2, data.StepPrice2, getBuyNum(id, true), num)));
			if(checkResult != ErrorCodeDefData.SUCCESS) {
				return checkResult;
			}
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * @Description: 计算总价；stepPrice 小于0时按固定单价计算，否则按阶梯价格累加
	 */
	private int getTotalCost(int price, int stepPrice, int alreadyBuyTimes, int times) {
		// With stepPrice 4, two earlier buys and times 3, getPrice(4, 3), getPrice(4, 4) and
		// getPrice(4, 5) are summed; with a negative stepPrice, price 50 and times 3 give 150, and
		// the long product keeps 100000 times 30000 from wrapping.
		long totalCost = 0;
		
		if(stepPrice >= 0) {
			for (int i = 1; i <= times; i++) {
				totalCost += StepPriceDefDataManager.getInstance().getPrice(stepPrice, alreadyBuyTimes + i);
				if (totalCost >= Integer.MAX_VALUE) {
					return Integer.MAX_VALUE;
				}
			}
		} else {
			totalCost = (long) price * times;
		}
		
		// A zero or negative total, or one beyond the int range, is replaced by
		// Integer.MAX_VALUE.
		return totalCost <= 0 || totalCost > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) totalCost;
	}

	private boolean isDailyMaxCount(int id) throws Exception {
		// An item counts as daily-capped if either a DailyMax above zero or a VIP daily cap type
		// other than None is configured.
		return NormalShopDefDataManager.getInstance().getDefData(id).DailyMax > 0 || NormalShopDefDataManager.getInstance().getDefData(id).VipDailyMax != EVipType.None;
	}
	
	private boolean isTotleMaxCount(int id) throws Exception {
		return NormalShopDefDataManager.getInstance().getDefData(id).Max > 0;
	}

	public int getBuyNum(int id, boolean isDaily) {
		Integer num;
		if (isDaily) {
			num = this.dailyBuyInfo.get(id);
		} else {
			num = this.totalBuyInfo.get(id);
		}
		return num == null ? 0 : num;
	}

	public static int getBuyMaxNum(GamePlayer player, int id, boolean isDaily) {
		Integer num;
		if (isDaily) {
			// The daily cap comes from the VIP lookup for the item's VipDailyMax type, with
			// DailyMax passed as the second argument; a null result counts as a cap of 0.
			num =  VipDefDataManager.getInstance().getVipDataValue(NormalShopDefDataManager.getInstance().getDefData(id).VipDailyMax, NormalShopDefDataManager.getInstance().getDefData(id).DailyMax, player);
		} else {
			num =  NormalShopDefDataManager.getInstance().getDefData(id).Max;
		}
		return num == null ? 0: num;
	}

	public void addBuyInfo(int id, int times) throws Exception {
		if (isDailyMaxCount(id)) {
			Integer num = this.dailyBuyInfo.get(id);
			this.dailyBuyInfo.put(id, num == null ? times: num + times);
			this.buildDaily();
		}
		
		if (isTotleMaxCount(id)) {
			Integer num = this.totalBuyInfo.get(id);
			this.totalBuyInfo.put(id, num == null ? times: num + times);
			this.buildTotal();
		}
		
	}
	
	public Map<Integer, Integer> getDailyBuyInfo() {
		return this.dailyBuyInfo;
	}
	
	public Map<Integer, Integer> getTotalBuyInfo() {
		return this.totalBuyInfo;
	}
}
