/*
 * Keeps the role's practice floor in one PracticeBean, read on load and written on save.
 * levelUpPractice checks that the feature is open, that a next floor exists, and that the role has
 * enough pieces and mirrors. It then spends them, raises the floor, refreshes the fight number and
 * sends the new floor. getFloor reads 0 while no bean is loaded.
 */
package com.taldatec.logicserver.modular.practice;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.practice.PracticeBean;
import com.taldatec.dao.sql.logic.practice.PracticeProvider;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.practicedef.PracticeDefData;
import com.taldatec.data.practicedef.PracticeDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.cardpiece.CardPiece;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

/**
 * 模拟修行：每升一阶消耗修行镜子和所选武将的碎片（数量见下一阶的 PracticeDef 行，行 ID 即阶数），
 * 阶数加入战斗属性计算。
 */
public class PracticeModular extends ResidentModular implements IPracticeModular {
	private PracticeProvider practiceProvider = PracticeProvider.getInstance();
	private PracticeBean practiceBean;

	@Override
	public int load() {
		practiceBean = practiceProvider.getPracticeBean(player.getJoinGameRoleId());
		if (practiceBean == null) {
			// A role without a row starts at floor 0; the row is inserted on the next save.
			practiceBean = new PracticeBean();
			practiceBean.setRoleId(player.getJoinGameRoleId());
			practiceBean.setFloor(0);
			practiceBean.setOperatorType(OperateType.ADD);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void save() {
		if (practiceBean != null) {
			// Each save wraps the bean in a new BasePojo before passing it to the provider.
			practiceProvider.savePojo(new BasePojo<PracticeBean>(practiceBean));
		}
	}

	@Override
	public void onRoleJoinGame() {
		sendPracticeInfo();
	}

	@Override
	public int getFloor() {
		return practiceBean == null ? 0 : practiceBean.getFloor();
	}

	/**
	 * 修行升阶
	 * 
	 * @param cardPieceRefId
	 *            所选武将碎片
	 */
	public int levelUpPractice(int cardPieceRefId) {
		if (!player.openControlModular.isOpened(EOpenModularType.Practice)) {
			return ErrorCodeDefData.PRACTICE_NO_OPEN;
		}
		// The row for floor + 1 holds that step's costs. When it is missing, the top is reached;
		// at floor 5 with no row 6, PRACTICE_HAS_TOP is returned.
		PracticeDefData nextFloor = PracticeDefDataManager.getInstance().getDefData(getFloor() + 1);
		if (nextFloor == null) {
			return ErrorCodeDefData.PRACTICE_HAS_TOP;
		}
		CardPieceModular cardPieceModular = (CardPieceModular) player.cardPieceModular;
		CardPiece cardPiece = cardPieceModular.getCardPieceById(cardPieceRefId);
		// A missing piece entry and too few pieces both return CHOICE_CARD_PIECE_ERROR.
		if (cardPiece == null || cardPiece.getBean().getNum() < nextFloor.PieceNum) {
			return ErrorCodeDefData.CHOICE_CARD_PIECE_ERROR;
		}
		if (player.itemModular.getItemNum(EItemType.PracticeMirror) < nextFloor.MirrorNum) {
			return ErrorCodeDefData.PRACTICE_MIRROR_LESS;
		}
		// Both costs were checked above, so neither delete can fail half way.
		if (nextFloor.MirrorNum > 0) {
			player.itemModular.deleteItem(EItemType.PracticeMirror, nextFloor.MirrorNum);
		}
		if (nextFloor.PieceNum > 0) {
			cardPieceModular.deleteCardPiece(cardPieceRefId, nextFloor.PieceNum);
		}
		// The floor is taken from the row's ID, which is the id it was fetched by.
		practiceBean.setFloor(nextFloor.ID);
		// A bean not yet inserted keeps ADD, so the next save inserts it instead of updating a row
		// that does not exist.
		if (practiceBean.getOperatorType() != OperateType.ADD) {
			practiceBean.setOperatorType(OperateType.UPDATE);
		}
		// The floor is part of every card's battle attributes.
		player.roleModular.updateFightNum();
		sendPracticeInfo();
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 发送当前修行阶数
	 */
	public void sendPracticeInfo() {
		S2C_Protocol.LongValue.Builder floor = S2C_Protocol.LongValue.newBuilder();
		// The floor goes out as a LongValue under S2C_PRACTICE_INFO, built as a queued reply for
		// this player's session.
		floor.setLongValue(getFloor());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_PRACTICE_INFO.getId(), floor.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
}
