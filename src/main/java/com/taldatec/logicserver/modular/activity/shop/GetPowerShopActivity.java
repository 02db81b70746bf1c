/*
 * Gives a chance of bonus diamonds after each purchase in this shop tab, with the amount and
 * chance read from the bought item's data content.
 */
package com.taldatec.logicserver.modular.activity.shop;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.getpower.GetPowerActivities;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ShopActivity;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.net.util.logic.MathTool;

/**
 * @category GetPowerShopActivity.java
 * @desc 领体力商店活动
 */
public class GetPowerShopActivity extends ShopActivity {
    public GetPowerShopActivity(GamePlayer owner, int guid, EActivityType activityType, int tabId ) {
        super(owner, guid,activityType,tabId);
    }
    @Override 
    public void  afterBuy(int guid){
    	GetPowerActivities.DataContent dataContent = (GetPowerActivities.DataContent) activityType.getXmlManager().getDataContent(guid);
    	// Both values must be positive; a draw from 1 to 10000 is compared to probability, so
    	// probability is in parts per ten thousand, e.g. 2500 grants diamonds whenever the draw is
    	// 2500 or less.
    	if(dataContent.getAddDiamond() > 0 && dataContent.getProbability() > 0){
    		if(MathTool.getRandomInScope(1, 10000) <= dataContent.getProbability()){
    			System.out.println("概率获得元宝");
    			new AddGoods(owner, EDropType.Diamond,0,dataContent.getAddDiamond(), EPlayType.GetPower);
    		}
    	}
    }
}
