/*
 * Wraps one stored piece record so that holdings can be tracked in memory; the no-argument form
 * starts from an empty record, and the other adopts a record that was loaded.
 */
package com.taldatec.logicserver.modular.outfitpiece;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutfitPiece extends BasePojo<OutfitPieceBean> {
    private final static Logger logger = LoggerFactory.getLogger(OutfitPiece.class);
    public OutfitPiece() {
        super(new OutfitPieceBean());
    }

    public OutfitPiece(OutfitPieceBean outfitPieceBean) {
        super(outfitPieceBean);
    }
}
