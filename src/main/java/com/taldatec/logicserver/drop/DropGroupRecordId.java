/*
 * A drop group that keeps the ids produced when its drops are granted. reward gives Role drops to
 * the owner's cardModular and records the ids it returns under that type; every other type goes to
 * ChangeUtil.addProcess and records nothing. getDropGoodsId returns this group's ids for a type
 * plus, recursively, those of each DropGroupRecordId found in getAllDropGoodsInfo.
 */
package com.taldatec.logicserver.drop;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增记录ID的reward
 */
public class DropGroupRecordId extends DropGroup {
	private Map<EDropType, List<Integer>> dropGoodsId = new LinkedHashMap<>();

	public DropGroupRecordId(GamePlayer player, int dropGroupId,
			boolean isRewardNow, EPlayType playType) {
		super(player, dropGroupId, playType);
		// With false, reward must be called later, or getDropGoodsId finds nothing recorded by
		// this group.
		if (isRewardNow)
			reward();
	}

	@Override
	public void reward() {
		if (this.getDropGoodsInfo() == null || this.getOwner() == null)
			return;
		for (EDropType goodsType : this.getDropGoodsInfo().keySet()) {
			if (goodsType == EDropType.Role) {
				dropGoodsId.put(
						goodsType,
						this.getOwner().cardModular
								.addDropGoods(
										this.getDropGoodsInfo().get(goodsType),
										playType));
			} else {
				ChangeUtil.addProcess(this.getOwner(), playType, this
						.getDropGoodsInfo().get(goodsType));
			}
		}
	}

	public List<Integer> getDropGoodsId(EDropType type) {
		List<Integer> temp = new ArrayList<>();
		try {
			if (dropGoodsId != null && dropGoodsId.containsKey(type)) {
				temp.addAll(dropGoodsId.get(type));
			}
			for (ChangeInfo addGoodsInfo : this.getAllDropGoodsInfo()) {
				for (DropGroup dropGroup : addGoodsInfo.getDropGroupList()) {
					if (dropGroup instanceof DropGroupRecordId) {
						DropGroupRecordId dropGroupRecordId = (DropGroupRecordId) dropGroup;
						temp.addAll(dropGroupRecordId.getDropGoodsId(type));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
}
