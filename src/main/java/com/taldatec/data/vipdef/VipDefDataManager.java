/*
 * Indexes VIP configuration rows so a setting can be found by VIP type plus either role level or
 * VIP level. After loading, dataHandler puts each row into two sorted tables, then initData fills
 * level gaps up to the maximum levels held by LevelDefDataManager and VipLevelDefDataManager, so
 * both of those must already be loaded. getVipDefData consults both tables and the param and value
 * helpers build on it; release clears both tables.
 */
package com.taldatec.data.vipdef;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.data.vipleveldef.VipLevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VipDefDataManager extends AbstractDataManager<VipDefData> {

	private static final Logger logger = LoggerFactory
			.getLogger(VipDefDataManager.class);
	private static VipDefDataManager singleton = null;
	
	/**
	 * Creates the single instance on first call while holding the shared data read lock.
	 */
	public static VipDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null)
			singleton = new VipDefDataManager();
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	
	/**key（行）：vipType,key(列)：角色等级,*/
	private TreeBasedTable<EVipType,Integer,VipDefData> roleLevelMap = TreeBasedTable.create();
	/**key（行）：vipType,key(列)：vip等级,*/
	private TreeBasedTable<EVipType,Integer,VipDefData> vipLevelMap = TreeBasedTable.create();
	
	
	private VipDefDataManager() {
		super(VipDefData.class);
	}


	@Override
	public void printData() {
		super.printData();
		System.err.println("角色等级：");
		for(EVipType key : roleLevelMap.rowKeySet()){
			System.err.println(key);
			// Columns are taken from every row, so cells a row lacks print as null.
			for(Integer key2 : roleLevelMap.columnKeySet()){
				System.err.print(key2 + ":" + roleLevelMap.get(key,key2)+ " ,");
			}
			System.err.println("\n");
		}
		
		System.err.println("vip等级：");
		for(EVipType key : vipLevelMap.rowKeySet()){
			System.err.println(key);
			for(Integer key2 : vipLevelMap.columnKeySet()){
				System.err.print(key2 + ":" + vipLevelMap.get(key,key2)+ " ,");
			}
			System.err.println("\n");
		}
	}

	@Override
	public void release() {
		super.release();
		roleLevelMap.clear();
		vipLevelMap.clear();
	}


	@Override
	public boolean dataHandler() {
		try{
			Collection<VipDefData> vipDefs = getDataMap().values();
			for(VipDefData vipDef : vipDefs){
				// A negative level keeps a row out of that table, so a row can be indexed by role
				// level only, VIP level only, or both; a later row with the same type and level
				// replaces an earlier one.
				if(vipDef.Level>= 0){
					roleLevelMap.put(vipDef.VipType,vipDef.Level,vipDef);
				}
				
				if(vipDef.VipLevel >= 0){
					vipLevelMap.put(vipDef.VipType,vipDef.VipLevel,vipDef);
				}
			}
			/**角色等级按最大人物等级补齐*/
			initData(roleLevelMap,LevelDefDataManager.getInstance().getMaxLevel());
			initData(vipLevelMap,VipLevelDefDataManager.getInstance().getMaxVipLevel());
			
			return true;
		}catch(Exception e){
			logger.error("VipDefDataManager--数据处理出现错误！",e);
		}
		return false;
	}
	
	/**
	 * Fills gaps in each row with the record of the nearest lower configured level, up to
	 * MaxLevel. Example: a row with levels 1 and 4 and MaxLevel 6 gains 2 and 3 holding the
	 * level-1 record, and 5 and 6 holding the level-4 record; levels below the first configured
	 * one stay empty, and when MaxLevel is below the last level nothing is added past it.
	 */
	private void initData(TreeBasedTable<EVipType, Integer, VipDefData> dataMap, int MaxLevel){
		
		// New cells are gathered here and merged afterwards, because adding to dataMap while
		// iterating its row view would disturb the iteration.
		TreeBasedTable<EVipType, Integer, VipDefData> dataMapAdd = TreeBasedTable.create();
		
		if(dataMap.size() > 0){
			for(EVipType key: dataMap.rowKeySet()){
				Iterator<Map.Entry<Integer, VipDefData>> iterator = dataMap.row(key).entrySet().iterator();
				//起始
				Map.Entry<Integer, VipDefData> before = iterator.next();
				//后一等级
				Map.Entry<Integer, VipDefData> after = null;
				while(iterator.hasNext()){
					after = iterator.next();
					int size = after.getKey() - before.getKey();
					for(int kk = 1; kk < size; kk++){
						dataMapAdd.put(key, before.getKey() + kk, before.getValue());
					}
					before = after;
				}
				int size = MaxLevel + 1 - before.getKey();
				for(int kk = 1;kk< size;kk++){
					dataMapAdd.put(key, before.getKey() + kk, before.getValue());
				}
			}
			if(dataMapAdd.size() > 0){
				dataMap.putAll(dataMapAdd);
			}
		}
	}
	
    /**
     * 取vip配置数据
     * @param vipType
     * @param vipLevel
     * @param roleLevel
     * @return
     */
    public VipDefData getVipDefData(EVipType vipType , int vipLevel, int roleLevel){
    	
    	VipDefData vipDefData1= roleLevelMap.get(vipType,roleLevel);
    	
    	VipDefData vipDefData2 = vipLevelMap.get(vipType,vipLevel);
    	// When both tables match, the record with the larger Para1 wins and a tie goes to the
    	// VIP-level record; for example, role-level Para1 3 against VIP-level Para1 3 returns the
    	// VIP-level one. With one match that record is returned, and with none the result is null.
    	if(vipDefData1 != null && vipDefData2 != null){
    		switch(vipType){
    		default:
    	    	if(vipDefData2.Para1 >= vipDefData1.Para1) {
    	        	return vipDefData2;
    	    	}
    	    	return vipDefData1;
    		}	
    	}else if(vipDefData1 != null){
    		return vipDefData1;
    	}else if(vipDefData2 != null){
    		return vipDefData2;
    	}
    	
    	return null;
    }
    
    
    public Integer getVipDefDataParam(EVipType vipType , int vipLevel, int roleLevel){
        VipDefData vipDef = getVipDefData(vipType,vipLevel,roleLevel);
    	switch(vipType){
    	
    		default:
    			return vipDef == null ? null : vipDef.Para1;
    	}
    }
    
    /**
     * 取vip配置数据 参数2返回
     * @param vipType
     * @param player
     * @return
     */
    public Integer getVipDefDataParam2(EVipType vipType ,GamePlayer player){
    	
        VipDefData vipDef = getVipDefData(vipType , player.userModular.getVipLevel(), player.roleModular.getLevel());
    	switch(vipType){
    	
    		default:
    			return vipDef == null ? null : vipDef.Para2;
    	}
    }
    
    /**取vip转变后的数值*/
    public Integer getVipDataValue(EVipType vipType,int value,GamePlayer player){
    	
    	return this.getVipDataValue(vipType, value, player.userModular.getVipLevel(), player.roleModular.getLevel());
    }
    
    /**取vip转变后的数值*/
    public Integer getVipDataValue(EVipType vipType,int value , int viplevel , int roleLevel){
    	
		Integer vipValue = getVipDefDataParam(vipType,viplevel,roleLevel);
		switch(vipType){
    	default:
    		// A missing or non-positive Para1 falls back to the given value: Para1 0 with value 10
    		// returns 10, while Para1 20 returns 20.
    		return vipValue == null || vipValue <= 0 ? value : vipValue;
		}
    }
    
    /**判断是否能开启该vip购买功能*/
    public boolean isOpenVipType(EVipType vipType, GamePlayer player) {
    	// Passing 0 as the fallback makes this true only when the resolved Para1 is positive.
    	if(getVipDataValue(vipType, 0, player) > 0) {
    		return true;
    	}
    	return false;
    }
}
