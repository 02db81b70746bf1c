/*
 * Lets other modules add dropped fashions and read the worn fashions keyed by card id.
 */
package com.taldatec.logicserver.modular.fashion;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;
import java.util.Map;

public interface IFashionModular {
	//根据掉落列表添加时装
    void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType);
    //获得当前所有已装备的时装
    Map<Integer, Fashion> getAllEquipFashions();
}
