/*
 * Routes a log bean to the provider singleton for its log type. Each ELogType constant that has a
 * case here goes to its own provider, whose add method name differs from provider to provider. A
 * type with no case falls to the default and is dropped with no error. A new log type therefore
 * needs a case here as well as its enum constant.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.accessoryreduction.AccessoryReductionProvider;
import com.taldatec.dao.sql.log.accessoryrefine.AccessoryRefineProvider;
import com.taldatec.dao.sql.log.accessorystrengthen.AccessoryStrengthenProvider;
import com.taldatec.dao.sql.log.arena.ArenaLogProvider;
import com.taldatec.dao.sql.log.cardadvance.CardAdvanceProvider;
import com.taldatec.dao.sql.log.carddecompose.CardDecomposeProvider;
import com.taldatec.dao.sql.log.cardfoster.CardFosterProvider;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupProvider;
import com.taldatec.dao.sql.log.cardreduction.CardReductionProvider;
import com.taldatec.dao.sql.log.cardwakeup.CardWakeupProvider;
import com.taldatec.dao.sql.log.chapter.ChapterLogProvider;
import com.taldatec.dao.sql.log.coin.CoinProvider;
import com.taldatec.dao.sql.log.energy.EnergyProvider;
import com.taldatec.dao.sql.log.exorcism.ExorcismLogProvider;
import com.taldatec.dao.sql.log.item.ItemProvider;
import com.taldatec.dao.sql.log.money.MoneyProvider;
import com.taldatec.dao.sql.log.online.OnlineProvider;
import com.taldatec.dao.sql.log.outfitdecompose.OutfitDecomposeProvider;
import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineProvider;
import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenProvider;
import com.taldatec.dao.sql.log.power.PowerProvider;
import com.taldatec.dao.sql.log.rank.RankProvider;
import com.taldatec.dao.sql.log.rob.RobLogProvider;

/**
 * 日志工具类
 */
public class LogUtil {
	public static void addLog(ELogType logType, BaseLogBean logBean) {
		// Switching on a null logType throws NullPointerException before any provider is reached.
		switch (logType) {
		// Money, Coin, Power and Energy each have a dedicated provider with a type-named add
		// method.
		case Money:
			MoneyProvider.getInstance().addMoneyBean(logBean);
			break;
		case Coin:
			CoinProvider.getInstance().addCoinBean(logBean);
			break;
		case Power:
			PowerProvider.getInstance().addPowerBean(logBean);
			break;
		case Energy:
			EnergyProvider.getInstance().addEnergyBean(logBean);
			break;
		// Card, outfit and accessory operation logs follow, each type with its own provider and
		// type-named method.
		case CardFoster:
			CardFosterProvider.getInstance().addCardFosterBean(logBean);
			break;
		case CardWakeUp:
			CardWakeupProvider.getInstance().addCardWakeupBean(logBean);
			break;
		case CardLevelUp:
			CardLevelupProvider.getInstance().addCardLevelupBean(logBean);
			break;
		case CardAdvance:
			CardAdvanceProvider.getInstance().addCardAdvanceBean(logBean);
			break;
		case CardDecompose:
			CardDecomposeProvider.getInstance().addCardDecomposeBean(logBean);
			break;
		case CardReduction:
			CardReductionProvider.getInstance().addCardReductionBean(logBean);
			break;
		case OutfitStrengthen:
			OutfitStrengthenProvider.getInstance().addOutfitStrengthenBean(logBean);
			break;
		case OutfitRefine:
			OutfitRefineProvider.getInstance().addOutfitRefineBean(logBean);
			break;
		case OutfitDecompose:
			OutfitDecomposeProvider.getInstance().addOutfitDecomposeBean(logBean);
			break;
		case AccessoryStrengthen:
			AccessoryStrengthenProvider.getInstance().addAccessoryStrengthenBean(logBean);
			break;
		case AccessoryRefine:
			AccessoryRefineProvider.getInstance().addAccessoryRefineBean(logBean);
			break;
		case AccessoryReduction:
			AccessoryReductionProvider.getInstance().addAccessoryReductionBean(logBean);
			break;
		// From here on the providers share the method name addLogBean; Item is the one exception
		// and uses addItemBean.
		case Chapter:
			ChapterLogProvider.getInstance().addLogBean(logBean);
			break;
		case Arena:
			ArenaLogProvider.getInstance().addLogBean(logBean);
			break;
		case Exorcism:
			ExorcismLogProvider.getInstance().addLogBean(logBean);
			break;
		case Rob:
			RobLogProvider.getInstance().addLogBean(logBean);
			break;
		case Item:
			ItemProvider.getInstance().addItemBean(logBean);
			break;
		case Rank:
			RankProvider.getInstance().addLogBean(logBean);
			break;
		// Online entries come from the periodic recovery task, which builds an OnlineBean from the
		// current count of online players.
		case Online:
			OnlineProvider.getInstance().addLogBean(logBean);
			break;
		default:
			break;
		}
	}
}
