/*
 * Static factories that turn persisted beans or drop groups into runtime objects, choosing the
 * subclass from definition data. Each method looks up the relevant definition manager and switches
 * on the returned type: cards by main-card id and character tag, outfits by equip type, items by
 * item type, drop rules by group type, chapters by the first matching stage type, and change
 * records by drop type. Unlisted types fall back to the base class, except drop rules, which stay
 * null.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.data.enumflag.EDropGroupType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.type.OnceDrop;
import com.taldatec.logicserver.drop.type.OpenControlDrop;
import com.taldatec.logicserver.drop.type.ParallelDrop;
import com.taldatec.logicserver.drop.type.SelectDrop;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.card.AutoFillCard;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.MainCard;
import com.taldatec.logicserver.modular.chapter.ActivityChapter;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.FairyPalaceChapter;
import com.taldatec.logicserver.modular.chapter.LegendChapter;
import com.taldatec.logicserver.modular.chapter.TowerChapter;
import com.taldatec.logicserver.modular.chapter.TowerEliteChapter;
import com.taldatec.logicserver.modular.item.Item;
import com.taldatec.logicserver.modular.item.box.Box;
import com.taldatec.logicserver.modular.item.freerob.FreeRobCard;
import com.taldatec.logicserver.modular.outfit.Accessory;
import com.taldatec.logicserver.modular.outfit.Outfit;

public class TypeFactory {
	/**
	 * The main-card check comes first, so the player's main card becomes a MainCard whatever its
	 * character tag. Other cards tagged AutoFill become AutoFillCard, and any other tag yields a
	 * plain Card.
	 */
	public static Card createCardData(GamePlayer player, CardBean cardBean) {
		Card cardData;
		if (cardBean.getCardId() == player.roleModular.getMainCardId()) {
			cardData = new MainCard(cardBean, player);
		} else {
			CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(cardBean.getCardRefId());
			switch (characterDefData.Tag) {
				case AutoFill:
					cardData = new AutoFillCard(cardBean, player);
					break;
				default:
					cardData = new Card(cardBean, player);
					break;
			}
		}

		return cardData;
	}

	/**
	 * Ring, Jade and ExpAccessory outfits all map to Accessory; every other equip type becomes a
	 * plain Outfit.
	 */
	public static Outfit createOutfitData(OutfitBean outfitBean, GamePlayer player) {
		Outfit equipData;
		EquipType equipType = EquipDefDataManager.getInstance().getEquipType(outfitBean.getOutfitRefId());
		switch (equipType) {
			case Ring:
				equipData = new Accessory(outfitBean, player);
				break;
			case Jade:
				equipData = new Accessory(outfitBean, player);
				break;
			case ExpAccessory:
				equipData = new Accessory(outfitBean, player);
				break;
			default:
				equipData = new Outfit(outfitBean, player);
		}
		return equipData;
	}


	/**
	 * The item type comes from the definition looked up by ref id: Box and FreeRobCard get their
	 * own classes, and every other type becomes a plain Item.
	 */
	public static Item createItemData(ItemBean itemBean) {
		Item item;
		EItemType itemType = ItemDefDataManager.getInstance().getDefData(itemBean.getItemRefId()).Type;
		switch (itemType) {
			case Box:
				item = new Box(itemBean);
				break;
			case FreeRobCard:
				item = new FreeRobCard(itemBean);
				break;
			default:
				item = new Item(itemBean);
				break;
		}
		return item;
	}

	/**
	 * Only the Once, Parallel, OpenControl and Select group types are mapped; any other group type
	 * returns null, so callers must handle a null rule.
	 */
	public static DropRule createDropRuleData(DropGroup dropGroup) {
		DropRule dropRule = null;
		EDropGroupType dropGroupType = DropDefDataManager.getInstance().getDropGroupType(dropGroup.getDropGroupId());
		switch (dropGroupType) {
			case Once:
				dropRule = new OnceDrop(dropGroup);
				break;
			case Parallel:
				dropRule = new ParallelDrop(dropGroup);
				break;
			case OpenControl:
				dropRule = new OpenControlDrop(dropGroup);
				break;
			case Select:
				dropRule = new SelectDrop(dropGroup);
				break;
		}
		return dropRule;
	}

	/**
	 * Stage types are tried in enum declaration order and the first one the chapter id matches
	 * wins, so a chapter matching several types takes the earliest declared. Every chapter id must
	 * match some type: if none does, stageType stays null and the switch on it throws
	 * NullPointerException.
	 */
	public static Chapter createChapterData(ChapterBean chapterBean, GamePlayer gamePlayer) {
		EStageType stageType = null;
		for (EStageType sType : EStageType.values()) {
			if (StageDefDataManager.getInstance().isStageType(sType, chapterBean.getChapterId())) {
				stageType = sType;
				break;
			}
		}
		Chapter chapter;
		// Matched stage types without a dedicated case, such as ordinary story stages, get the
		// base Chapter.
		switch (stageType) {
			case Legend:
				chapter = new LegendChapter(chapterBean, gamePlayer);
				break;
			case Activity:
				chapter = new ActivityChapter(chapterBean, gamePlayer);
				break;
			case Tower:
				chapter = new TowerChapter(chapterBean, gamePlayer);
				break;
			case TowerElite:
				chapter = new TowerEliteChapter(chapterBean, gamePlayer);
				break;
			case FairyPalace:
				chapter = new FairyPalaceChapter(chapterBean, gamePlayer);
				break;
			default:
				chapter = new Chapter(chapterBean, gamePlayer);
				break;
		}
		return chapter;
	}
	/**
	 * 创建物品添加的变更信息
	 * @param materType 物品类型
	 * @param materId  物品Id
	 * @param materNum  改变数量
	 * @param level  等级
	 */


	public static ChangeInfo createAddGoodsInfo(EDropType materType, int materId, int materNum, int level) {
		// Artifact and Role drops produce a ChangeCardInfo that also carries the level, passed
		// before the count. For example, Role id 5, count 2, level 3 becomes ChangeCardInfo(Role,
		// 5, 3, 2). Every other drop type builds a ChangeInfo that ignores the level.
		ChangeInfo changeInfo=null;
		switch (materType) {
			case Artifact://神器
				changeInfo = new ChangeCardInfo(materType, materId, level, materNum);
				break;
			case Role://角色
				changeInfo = new ChangeCardInfo(materType, materId, level, materNum);
				break;
			default:
				changeInfo = new ChangeInfo(materType, materId, materNum);
		}

		return changeInfo;
	}
}
