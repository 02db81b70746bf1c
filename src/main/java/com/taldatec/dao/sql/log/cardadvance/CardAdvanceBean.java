/*
 * Log record for one card advancement, on top of the common log-bean fields. It holds the target
 * card's id and template reference id, and its advance level afterwards. It also holds what was
 * spent (advance items, money and other cards), and the fight number before and after the advance.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.taldatec.dao.BaseLogBean;

public class CardAdvanceBean extends BaseLogBean{

    /** 目标卡牌进阶等级 */
    private int curAdvanceLevel;

    /** 消耗卡牌进阶丹数量 */
    private int costAdvanceBolus;
    /** 消耗金币数量 */
    private int costMoney;
    /** 消耗其他卡牌详细信息 */
    private String costCardRefIds;
    /** 消耗其他卡牌详细信息 */
    private String costCardIds;
    /** 目标卡牌模版Id */
    private int cardRefId;
    /** 当前战力值 */
    private int beforeFightNum;
    /** 进阶之后的战力等级 */
    private int afterFightNum;

    /** 目标卡牌Id */
    private int cardId;

    public int getCurAdvanceLevel() {
        return curAdvanceLevel;
    }

    public void setCurAdvanceLevel(int curAdvanceLevel) {
        this.curAdvanceLevel = curAdvanceLevel;
    }

    public int getCostAdvanceBolus() {
        return costAdvanceBolus;
    }

    public void setCostAdvanceBolus(int costAdvanceBolus) {
        this.costAdvanceBolus = costAdvanceBolus;
    }

    public int getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    /**
     * The spent cards' reference ids are kept as one String, not a list. This class does not fix
     * how the caller joins several ids into it.
     */
    public String getCostCardRefIds() {
        return costCardRefIds;
    }

    public void setCostCardRefIds(String costCardRefIds) {
        this.costCardRefIds = costCardRefIds;
    }

    /**
     * Holds the spent cards' own ids as a single String. It pairs with costCardRefIds the way
     * cardId pairs with cardRefId, even though the two field comments above read the same.
     */
    public String getCostCardIds() {
        return costCardIds;
    }

    public void setCostCardIds(String costCardIds) {
        this.costCardIds = costCardIds;
    }

    public int getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(int cardRefId) {
        this.cardRefId = cardRefId;
    }

    /**
     * Before and after fight numbers are separate ints, with nothing here tying them together. The
     * gain is afterFightNum minus beforeFightNum, for example 1350 - 1200 = 150.
     */
    public int getBeforeFightNum() {
        return beforeFightNum;
    }

    public void setBeforeFightNum(int beforeFightNum) {
        this.beforeFightNum = beforeFightNum;
    }

    public int getAfterFightNum() {
        return afterFightNum;
    }

    public void setAfterFightNum(int afterFightNum) {
        this.afterFightNum = afterFightNum;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

}
