/*
 * Keeps every finance amount of one player in an enum-keyed map. The map is filled from the
 * database in load, or from given beans for a robot, and written back in save. Changes go through
 * addRoleFinance and deleteRoleFinance: each checks the amount, updates the entry, writes a change
 * log for the type and then sends the client a snapshot of all amounts. onRoleJoinGame runs
 * recovery on every recoverable entry before sending that snapshot. getFinanceInfoMsg is static
 * and builds the snapshot for any role it finds in the player context by id.
 */
package com.taldatec.logicserver.modular.finance;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.coin.CoinBean;
import com.taldatec.dao.sql.log.energy.EnergyBean;
import com.taldatec.dao.sql.log.money.MoneyBean;
import com.taldatec.dao.sql.log.power.PowerBean;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.dao.sql.logic.finance.FinanceDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.finance.LimitFinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.specialtype.FinanceInfoFactory;
import com.taldatec.logicserver.modular.finance.specialtype.IRecoverableFinance;
import com.taldatec.logicserver.modular.finance.specialtype.MoneyInfo;
import com.taldatec.logicserver.modular.timer.RoleTimerModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述：角色财富模块
 *
 */
@Depend({RoleTimerModular.class})
public class FinanceModular extends ResidentModular implements IFinanceModular{
	
	private static final Logger logger = LoggerFactory.getLogger(FinanceModular.class);
	
	private FinanceDataProvider financeDataProvider = FinanceDataProvider.getInstance();
	
	//角色财富Map
	private Map<FinanceType, FinanceInfo> financeMap = new EnumMap<FinanceType, FinanceInfo>(FinanceType.class);
	
	@Override
	public int load() {
		//初始化玩家货币类型
		financeMap.clear();
		// FinanceType.valueOf never returns MONEY, so the beans loaded below cannot replace this
		// entry.
		financeMap.put(FinanceType.MONEY, new MoneyInfo(player.joinGameRoleId));
		
		//加载玩家数据库中数据	
		List<FinanceBean> financeBeanList = FinanceDataProvider.getInstance()
				.getFinanceBeanList(player.joinGameRoleId);
		init(financeBeanList);		
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public boolean initRobot(FinanceBean... beans){
		try {
			init(Arrays.asList(beans));
		} catch (Exception e) {
			logger.error("初始化机器人财富数据出现异常：", e);
			return false;
		}
		return true;
	}
	
	private void init(List<FinanceBean> financeBeanList){
		
		// With a non-empty list, each bean becomes an entry through the factory, beans the factory
		// turns down (null) are skipped, and the defaults below are not applied. A null or empty
		// list falls through to the defaults.
		if(financeBeanList != null && financeBeanList.size() > 0) {
			for (FinanceBean data : financeBeanList) {
				FinanceInfo financeInfo = FinanceInfoFactory.getInstance().getFinanceInfo(data);
				if(financeInfo != null){
					financeMap.put(FinanceType.valueOf(data.getType()), financeInfo);
				}
			}
			return;
		}
		
		//玩家身上没有任何财富信息时，增加默认数据
		addRoleFinanceWithOutMsg(EPlayType.Birth, FinanceType.POWER, ConstantDefData.POWER_DEFAULT_VALUE);
		addRoleFinanceWithOutMsg(EPlayType.Birth, FinanceType.ENERGY, ConstantDefData.ENERGY_DEFAULT_VALUE);
		addRoleFinance(EPlayType.Birth, FinanceType.YIXING, ConstantDefData.YIXING_DEFAULT_VALUE);
	}
	
	@Override
	public void registerListener() {
		//no execute
	}

	@Override
	public void save() {
		// Every entry goes to the provider in one call, whether or not it changed since load.
		financeDataProvider.savePojos(financeMap.values());
	}

	@Override
	public void onRoleJoinGame() {
		//执行财富回复
		for(FinanceType type : financeMap.keySet()){
			recover(type);
		}
		
		sendFinanceInfoMsg();
	}
	
	@Override
	public FinanceInfo getFinanceInfo(FinanceType type){
		return financeMap.get(type);
	}

	@Override
	public long getRoleFinance(FinanceType type) {
		FinanceInfo roleFinance = getFinanceInfo(type);
		// A missing type reads as 0, which lets deleteRoleFinance refuse spending from a type the
		// role has never held.
		if(roleFinance == null) return 0;
		return roleFinance.getFinanceValue();
	}

	@Override
	public boolean addRoleFinance(EPlayType playType, FinanceType type, long addValue) {
		
		// Only a successful add sends the update message; a refused or failed add sends nothing.
		if(!addRoleFinanceWithOutMsg(playType, type, addValue)) return false;
		sendFinanceInfoMsg();
		
		return true;
	}
	
	private boolean addRoleFinanceWithOutMsg(EPlayType playType, FinanceType type, long addValue){
		// Read before the change, so the log can record the old amount.
		long oldValue = getRoleFinance(type);
		try{		
			// Zero is accepted here, unlike in delete. Adding 0 still creates a missing entry and
			// logs a change of 0 for the logged types.
			if(addValue < 0){
				return false;
			}
			
			FinanceInfo roleFinance = getFinanceInfo(type);
			if(roleFinance == null){ //没有原始值时，添加一个财富值为0的实体
				// The new zero entry is marked ADD and stored before the add. If the factory
				// returns null, the add below throws and the catch returns false.
				roleFinance = FinanceInfoFactory.getInstance().getFinanceInfo(player.joinGameRoleId, type, 0L);
				if(roleFinance != null){
					roleFinance.getBean().setOperatorType(OperateType.ADD);
					financeMap.put(type, roleFinance);
				}
			}
			
			roleFinance.addFinanceValue(addValue);
		}catch(Exception e){
			logger.error("财富添加出现异常：player " + player, e);
			return false;
		}
		
		// Logging runs after the change, so the log's new value is the updated amount; a logging
		// error is caught inside sendFinanceLog and does not undo the add.
		sendFinanceLog(playType, type, oldValue, addValue);
		
		return true;
	}
	
	@Override
	public boolean deleteRoleFinance(EPlayType playType, FinanceType type, long deleteValue) {
		
		long oldValue = getRoleFinance(type);
		try{			
			// Zero or negative amounts are refused, so a successful delete always lowers the
			// balance.
			if(deleteValue <= 0){
				return false;
			}
				
			//获取玩家财富值
			long value = getRoleFinance(type);
			//如果玩家财富值小于消耗值，则返回消耗失败
			if(value < deleteValue){
				return false;
			}
			
			FinanceInfo roleFinance = getFinanceInfo(type);
			roleFinance.deleteFinanceValue(playType, deleteValue);
		}catch(Exception e){
			logger.error("财富消耗出现异常：player " + player, e);
			return false;
		}
		
		// Logged as a negative change; for the example above: change -40, old 100, new 60.
		sendFinanceLog(playType, type, oldValue, -deleteValue);
		sendFinanceInfoMsg();
		
		return true;
	}
	
	// Writes one log record for UNBIND_MONEY, BIND_MONEY, COIN, POWER or ENERGY changes; other
	// types, MONEY included, are not logged. Amounts are cast to int, so values outside int range
	// wrap in the log.
	private void sendFinanceLog(EPlayType playType, FinanceType type, long oldValue, long changeValue){
		try{
			switch (type) {
			//钱财相关日志
			case UNBIND_MONEY:
			case BIND_MONEY:
		        MoneyBean moneyLogBean = new MoneyBean();
		        moneyLogBean.setRoleId(player.joinGameRoleId);
		        moneyLogBean.setChangeNum((int)changeValue);
		        moneyLogBean.setOldNum((int)oldValue);
		        moneyLogBean.setNewNum((int)getRoleFinance(type));
		        moneyLogBean.setPlayType(playType.getValue());
		        LogUtil.addLog(ELogType.Money, moneyLogBean);
				break;
			//游戏币日志
			case COIN:
		        CoinBean coinBean = new CoinBean();
		        coinBean.setRoleId(player.joinGameRoleId);
		        coinBean.setChangeNum((int)changeValue);
		        coinBean.setOldNum((int)oldValue);
		        coinBean.setNewNum((int)getRoleFinance(type));
		        coinBean.setPlayType(playType.getValue());
		        LogUtil.addLog(ELogType.Coin, coinBean);
				break;
			//体力日志
			case POWER:
		        PowerBean powerBean = new PowerBean();
		        powerBean.setRoleId(player.joinGameRoleId);
		        powerBean.setChangeNum((int)changeValue);
		        powerBean.setOldNum((int)oldValue);
		        powerBean.setNewNum((int)getRoleFinance(type));
		        powerBean.setPlayType(playType.getValue());
		        LogUtil.addLog(ELogType.Power, powerBean);
				break;
			//精力日志
			case ENERGY:
		        EnergyBean energyBean = new EnergyBean();
		        energyBean.setRoleId(player.joinGameRoleId);
		        energyBean.setChangeNum((int)changeValue);
		        energyBean.setOldNum((int)oldValue);
		        energyBean.setNewNum((int)getRoleFinance(type));
		        energyBean.setPlayType(playType.getValue());
		        LogUtil.addLog(ELogType.Energy, energyBean);
				break;
			default:
				break;
			}	
		}catch(Exception e){
			logger.error("财富添加日志记录出现异常：player " + player, e);
		}
	}

    @Override
    public void recover(FinanceType type) {
        
        try {
            FinanceInfo roleFinance = financeMap.get(type);
            // Only entries that implement IRecoverableFinance recover, and each entry does its own
            // recovery given the player.
            if(roleFinance != null && roleFinance instanceof IRecoverableFinance){
            	((IRecoverableFinance)roleFinance).recover(player);
            }
        } catch (Exception e) {
            logger.error(type + " 恢复出现异常 : player = " + player, e);
        }
    }
    
    @Override
	public FinanceBalanceInfo createFinanceBalance(EPlayType playType, ActionType actionType,
			FinanceType type, int number) {
    	// Builds a balance object only; the finance map is not touched.
    	return new FinanceBalanceInfo(playType, actionType, type, number);
	}
    
    @Override
	public LimitFinanceBalanceInfo createLimitFinanceBalance(EPlayType playType, ActionType actionType,
			FinanceType type, int number){
    	return new LimitFinanceBalanceInfo(playType, actionType, type, number);
    }
    
    @Override
    public void sendFinanceInfoMsg(){
        // Builds the snapshot for this player's own role id and queues it on the player's session.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(
        		S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE.getId(), 
				FinanceModular.getFinanceInfoMsg(player.joinGameRoleId).build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
	
	public static S2C_Protocol.FinanceInfo.Builder getFinanceInfoMsg(long roleId) {
		S2C_Protocol.FinanceInfo.Builder financeInfoMsg = S2C_Protocol.FinanceInfo.newBuilder();
		financeInfoMsg.setRoleID(roleId);
		// If the role is not found, the message carries only the role id and the server time.
		GamePlayer targetPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);
		if(targetPlayer != null) {
			financeInfoMsg.setCoin((int)targetPlayer.financeModular.getRoleFinance(FinanceType.MONEY));
			// COIN is passed without the int cast used for the other amounts.
			financeInfoMsg.setMoney(targetPlayer.financeModular.getRoleFinance(FinanceType.COIN));
			financeInfoMsg.setPower((int)targetPlayer.financeModular.getRoleFinance(FinanceType.POWER));
			financeInfoMsg.setEnergy((int)targetPlayer.financeModular.getRoleFinance(FinanceType.ENERGY));
			financeInfoMsg.setReputation((int)targetPlayer.financeModular.getRoleFinance(FinanceType.POPULAR));
			financeInfoMsg.setJingyuan((int)targetPlayer.financeModular.getRoleFinance(FinanceType.JINGYUAN));
			financeInfoMsg.setXiangong((int)targetPlayer.financeModular.getRoleFinance(FinanceType.XIANGONG));
			financeInfoMsg.setYixing((int)targetPlayer.financeModular.getRoleFinance(FinanceType.YIXING));
			financeInfoMsg.setXuantie((int)targetPlayer.financeModular.getRoleFinance(FinanceType.SOULJAGE));
			financeInfoMsg.setHonor((int)targetPlayer.financeModular.getRoleFinance(FinanceType.HONOR));
			// Expects POWER, ENERGY and YIXING entries to be present and to implement
			// IRecoverableFinance; their recovery infos are added to the list in that order.
			financeInfoMsg.addRecoverInfoList(
					((IRecoverableFinance)targetPlayer.financeModular.getFinanceInfo(FinanceType.POWER)).getRecoverInfo(targetPlayer));
			financeInfoMsg.addRecoverInfoList(
					((IRecoverableFinance)targetPlayer.financeModular.getFinanceInfo(FinanceType.ENERGY)).getRecoverInfo(targetPlayer));
			financeInfoMsg.addRecoverInfoList(
					((IRecoverableFinance)targetPlayer.financeModular.getFinanceInfo(FinanceType.YIXING)).getRecoverInfo(targetPlayer));
		}
		// Set whether or not the role was found.
		financeInfoMsg.setServerTime(System.currentTimeMillis());
		return financeInfoMsg;
	}
}
