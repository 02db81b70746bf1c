/*
 * Contract for a player's item module: adding items by reference id, deleting or using items by
 * instance id, counting and deleting by reference id or item type, granting drop rewards for a
 * play type, and sending every item to the client. The int results of the delete and use methods
 * are error codes.
 */
package com.taldatec.logicserver.modular.item;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

/**
 * @Description: 道具模块接口
 */
public interface IItemModular {


    List<Item> addItem(int itemRefId, int num);

    int deleteItem(int itemId, int num);

    int usedToDel(int itemId, int num);

    int getItemNum(int itemRefId);

    int deleteItem(EItemType eItemType, int num);

    int getItemNum(EItemType eItemType);

    void addDropGoods(List<ChangeInfo> changeInfoList, EPlayType ePlayType);


    void sendRoleAllItemInfo();
}
