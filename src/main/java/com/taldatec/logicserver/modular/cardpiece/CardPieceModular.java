/*
 * Keeps a player's card pieces in memory, keyed by card ref id, and loads and saves them through
 * CardPieceDataProvider. Adding, removing and compounding pieces change the bean counts and set
 * each bean's operate type (ADD, UPDATE or DELETE) for saving. Each change also pushes an update
 * message to the client. Stacks that reach zero move from allCardPieces to delCardPieces so their
 * DELETE state is still written on save. When the role joins the game, the full piece list is
 * sent.
 */
package com.taldatec.logicserver.modular.cardpiece;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceBean;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceDataProvider;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardPieceModular extends TransientModular implements
		ICardPieceModular {
	private CardPieceDataProvider cardPieceDataProvider;

	private Map<Integer, CardPiece> allCardPieces;

	/**
	 * Holds stacks emptied by deleteCardPiece so that save can still persist their DELETE state.
	 */
	private Map<Integer, CardPiece> delCardPieces;

	public CardPieceModular() {
		cardPieceDataProvider = CardPieceDataProvider.getInstance();
		allCardPieces = new ConcurrentHashMap<Integer, CardPiece>();
		delCardPieces = new ConcurrentHashMap<Integer, CardPiece>();
	}

	@Override
	public int load() {
		// Clearing first makes load replace the in-memory stacks rather than merge with them.
		allCardPieces.clear();

		List<CardPieceBean> list = CardPieceDataProvider.getInstance()
				.getCardPieceBeanList(player.getJoinGameRoleId());
		if (list != null && list.size() > 0) {
			for (CardPieceBean bean : list) {
				CardPiece obj = new CardPiece(bean);
				allCardPieces.put(obj.getBean().getCardRefId(), obj);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void save() {
		// Deleted stacks are written before the live ones.
		cardPieceDataProvider.savePojos(delCardPieces.values());
		cardPieceDataProvider.savePojos(allCardPieces.values());
	}

	@Override
	public void onRoleJoinGame() {
		this.sendRoleAllCardPieceInfo();
	}

	// 根据cardRefId得到cardPiece
	public CardPiece getCardPieceById(int cardRefId) {
		return allCardPieces.get(cardRefId);
	}

	// 向背包添加碎片，返回添加后的碎片
	@Override
	public CardPiece addCardPiece(int cardRefId, int num) {
		try {
			// A ref id with no character definition, or any exception, yields null.
			CharacterDefData ddata = CharacterDefDataManager.getInstance()
					.getDefData(cardRefId);
			if (ddata == null)
				return null;

			CardPiece playerCardPiece = getCardPieceById(cardRefId);
			if (playerCardPiece == null) {
				// 添加碎片
				playerCardPiece = new CardPiece();
				playerCardPiece.getBean().setRoleId(player.getJoinGameRoleId());
				playerCardPiece.getBean().setCardRefId(cardRefId);
				playerCardPiece.getBean().setNum(num);
				allCardPieces.put(cardRefId, playerCardPiece);

				playerCardPiece.getBean().setOperatorType(OperateType.ADD);
			} else {
				// 同一碎片则增加其数量
				playerCardPiece.getBean().setNum(
						playerCardPiece.getBean().getNum() + num);

				playerCardPiece.getBean().setOperatorType(OperateType.UPDATE);
			}

			// The update is sent after the map holds the stack, because the message is built from
			// allCardPieces.
			this.updateCardPieceMsg(cardRefId);

			return getCardPieceById(cardRefId);
		} catch (Exception e) {
			return null;
		}
	}

	// 删除碎片数量
	public boolean deleteCardPiece(int cardRefId, int num) {
		boolean result = false;

		CardPiece playerCardPiece = this.getCardPieceById(cardRefId);
		// A missing stack, or a count below num, returns false and changes nothing; for example,
		// holding 5 and asking for 7 leaves 5.
		if (playerCardPiece != null
				&& playerCardPiece.getBean().getNum() >= num) {
			playerCardPiece.getBean().setNum(
					playerCardPiece.getBean().getNum() - num);
			// This is sent before the zero check so the client receives num 0 while the stack is
			// still in allCardPieces; after removal, the message could not be built from the map.
			this.updateCardPieceMsg(cardRefId);
			if (playerCardPiece.getBean().getNum() == 0) {
				// 碎片清0
				playerCardPiece.getBean().setOperatorType(OperateType.DELETE);

				allCardPieces.remove(cardRefId);
				delCardPieces.put(cardRefId, playerCardPiece);
				result = true;
			} else {
				// 碎片减少
				playerCardPiece.getBean().setOperatorType(OperateType.UPDATE);

				result = true;
			}
		}

		return result;
	}

	// 合成
	public int compoundCardPiece(int pieceRefId) {
		// The definition's MaxCount is the number of pieces one card costs; for example, with
		// MaxCount 50 and 60 held, 10 pieces remain after a successful compound.
		int needPiece = CharacterDefDataManager.getInstance()
				.getDefData(pieceRefId).MaxCount;
		CardPiece playerPiece = this.getCardPieceById(pieceRefId);
		if (playerPiece == null
				|| playerPiece.getBean().getNum() < needPiece) {
			return ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS;
		}

		// Pieces are spent before the card is added; if the add fails, they are given back and
		// CARD_PIECE_ERROR is returned.
		boolean result = this.deleteCardPiece(pieceRefId, needPiece);
		if (result) {
			result = player.cardModular.addCardAndMsg(pieceRefId);
			if (result) {
				return ErrorCodeDefData.SUCCESS;
			}

			this.addCardPiece(pieceRefId, needPiece);
			return ErrorCodeDefData.CARD_PIECE_ERROR;
		}

		return ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS;
	}

	@Override
	public void sendRoleAllCardPieceInfo() {
		S2C_Protocol.RoleAllCardPieceInfo.Builder builder = S2C_Protocol.RoleAllCardPieceInfo.newBuilder();
		if (allCardPieces != null && allCardPieces.size() > 0) {
			for (Map.Entry<Integer, CardPiece> entry : allCardPieces.entrySet()) {
				// Entries with negative ref ids are left out of the full list.
				if (entry.getKey() >= 0) {
					S2C_Protocol.CardPieceInfo.Builder cardPiece = this
							.getCardPieceInfoMsg(entry.getKey());
					if (cardPiece != null) {
						builder.addAllCardPieceInfo(cardPiece);
					}
				}
			}
		}

		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO.getId(),
				builder.build(), player);
		MessageHelper.sendMessage(player.session, rep);
	}

	// 卡牌碎片信息消息体
	public S2C_Protocol.CardPieceInfo.Builder getCardPieceInfoMsg(
			int cardPiceId) {
		CardPiece obj = allCardPieces.get(cardPiceId);
		// Returns null when no live stack exists for the id; sendRoleAllCardPieceInfo skips such
		// entries.
		if (obj == null) {
			return null;
		}
		S2C_Protocol.CardPieceInfo.Builder builder = S2C_Protocol.CardPieceInfo
				.newBuilder();
		builder.setNum(obj.getBean().getNum());
		builder.setRefId(obj.getBean().getCardRefId());

		return builder;
	}

	public void updateCardPieceMsg(int cardPieceId) {
		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_CARD_PIECE_INFO_UPDATE.getId(),
				this.getCardPieceInfoMsg(cardPieceId).build(), player);
		MessageHelper.sendMessage(player.session, rep);
	}

	@Override
	public void addDropGoods(List<ChangeInfo> itemList, EPlayType playerType) {
		if (itemList != null && itemList.size() > 0) {
			for (ChangeInfo dropInfo : itemList) {
				// Each drop adds its count to the stack for its ref id; the returned stack is not
				// used, and the play type plays no part.
				addCardPiece(dropInfo.getRefId(), dropInfo.getCount() );
			}
		}
	}
}
