/*
 * Holds one shop slot: the special goods def id, whether it was bought, and the drop type and
 * reference id it grants, stored as four fields in a fixed order.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.data.enumflag.EDropType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class ShopGoodsData {
	/**
	 * 商品ID
	 */
	public int shopGoodsId;
	/**
	 * 是否被购买过
	 */
	public boolean bought;
	/**
	 * 掉落类型
	 */
	public EDropType goodsType;
	/**
	 * 掉落ID
	 */
	public int goodsId;

	ShopGoodsData() {

	}

	ShopGoodsData(int shopGoodsId, boolean bought, EDropType goodsType,
			int goodsId) {
		this.shopGoodsId = shopGoodsId;
		this.bought = bought;
		this.goodsType = goodsType;
		this.goodsId = goodsId;
	}

	/**
	 * Must read in exactly the order build writes: int, boolean, drop type value, int.
	 */
	public void parse(DataInputStream in) throws Exception {
		shopGoodsId = in.readInt();
		bought = in.readBoolean();
		goodsType = EDropType.valueOf(in.readInt());
		goodsId = in.readInt();
	}

	public void build(DataOutputStream out) throws Exception {
		out.writeInt(shopGoodsId);
		out.writeBoolean(bought);
		out.writeInt(goodsType.getValue());
		out.writeInt(goodsId);
	}
}
