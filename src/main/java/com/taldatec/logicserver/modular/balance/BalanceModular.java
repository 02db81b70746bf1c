package com.taldatec.logicserver.modular.balance;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceHandler;
import com.taldatec.logicserver.modular.balance.util.BalanceFactory;
import com.taldatec.logicserver.modular.balance.util.IBalanceHandler;
import com.taldatec.logicserver.modular.balance.util.IBalanceInfo;
import com.taldatec.net.modular.GlobalModular;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源操作模块: checks and applies gains and costs through the handler registered for each
 * resource type. Entries of one type are merged by their handler first, so two costs of the same
 * resource are checked against the balance together.
 */
public class BalanceModular extends GlobalModular implements IBalanceModular {

	private static final Logger logger = LoggerFactory.getLogger(BalanceModular.class);

	static {
		try {
			BalanceFactory.getInstance().register(BalanceType.FINANCE, FinanceBalanceHandler.class);
		} catch (Exception e) {
			logger.error("注册资源处理类出现异常", e);
		}
	}

	/**
	 * Checks every entry without changing anything; returns the first failing code, or SUCCESS.
	 * Null entries are skipped.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int checkCondition(GamePlayer player, IBalanceInfo... infos) {
		for (Map.Entry<BalanceType, List<IBalanceInfo>> entry : merge(infos).entrySet()) {
			IBalanceHandler handler = BalanceFactory.getInstance().getHandler(entry.getKey());
			if (handler == null) {
				logger.error("没有资源处理类: " + entry.getKey());
				return ErrorCodeDefData.FAIL;
			}
			for (IBalanceInfo info : entry.getValue()) {
				int result = handler.checkCondition(player, info);
				if (result != ErrorCodeDefData.SUCCESS) {
					return result;
				}
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Applies every entry without checking; callers check first. Returns FAIL when an entry
	 * cannot be applied; the entries applied before it stay applied.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int process(GamePlayer player, IBalanceInfo... infos) {
		for (Map.Entry<BalanceType, List<IBalanceInfo>> entry : merge(infos).entrySet()) {
			IBalanceHandler handler = BalanceFactory.getInstance().getHandler(entry.getKey());
			if (handler == null) {
				logger.error("没有资源处理类: " + entry.getKey());
				return ErrorCodeDefData.FAIL;
			}
			for (IBalanceInfo info : entry.getValue()) {
				try {
					int result = handler.handler(player, info);
					if (result != ErrorCodeDefData.SUCCESS) {
						return result;
					}
				} catch (Exception e) {
					logger.error("资源处理出现异常：player " + player, e);
					return ErrorCodeDefData.FAIL;
				}
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Applies the entries only when all of them pass the check.
	 */
	public static int checkAndProcess(GamePlayer player, IBalanceInfo... infos) {
		int result = checkCondition(player, infos);
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}
		return process(player, infos);
	}

	// Groups the entries by type and lets each type's handler merge its group.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<BalanceType, List<IBalanceInfo>> merge(IBalanceInfo... infos) {
		Map<BalanceType, List<IBalanceInfo>> typeInfos = new EnumMap<BalanceType, List<IBalanceInfo>>(BalanceType.class);
		if (infos == null) {
			return typeInfos;
		}
		for (IBalanceInfo info : infos) {
			if (info == null) {
				continue;
			}
			List<IBalanceInfo> list = typeInfos.get(info.getType());
			if (list == null) {
				list = new ArrayList<IBalanceInfo>();
				typeInfos.put(info.getType(), list);
			}
			list.add(info);
		}
		for (Map.Entry<BalanceType, List<IBalanceInfo>> entry : typeInfos.entrySet()) {
			IBalanceHandler handler = BalanceFactory.getInstance().getHandler(entry.getKey());
			if (handler != null) {
				Collection<IBalanceInfo> merged = handler.mergeBalanceInfo(entry.getValue());
				entry.setValue(new ArrayList<IBalanceInfo>(merged));
			}
		}
		return typeInfos;
	}

	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void registerListener() {
	}
}
