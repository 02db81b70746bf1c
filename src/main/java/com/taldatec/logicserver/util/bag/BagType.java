package com.taldatec.logicserver.util.bag;

import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.player.BasePlayer;

/**
 * The bags a command may fill. A bag is full when it holds as many as its VIP row allows; a bag
 * with no applicable row has no limit.
 */
public enum BagType {
	CardBag(EVipType.PlayerBagNum) {
		@Override
		protected int getSize(GamePlayer player) {
			return player.cardModular.getCardBagSize();
		}
	},
	OutfitBag(EVipType.EquipBagNum) {
		@Override
		protected int getSize(GamePlayer player) {
			return player.outfitModular.getOutfitBagSize();
		}
	},
	AccessoryBag(EVipType.AccessoryBagNum) {
		@Override
		protected int getSize(GamePlayer player) {
			return player.outfitModular.getAccessorySize();
		}
	};

	private final EVipType vipType;

	private BagType(EVipType vipType) {
		this.vipType = vipType;
	}

	protected abstract int getSize(GamePlayer player);

	/**
	 * True while the bag still has room.
	 */
	public boolean checkBage(BasePlayer player) {
		GamePlayer gamePlayer = (GamePlayer) player;
		return getSize(gamePlayer) < VipDefDataManager.getInstance().getVipDataValue(vipType, Integer.MAX_VALUE, gamePlayer);
	}
}
