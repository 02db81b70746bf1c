/*
 * Keeps a player's unlocked card reference ids as an in-memory list and mirrors that list into the
 * bean's byte array. The constructor that takes a stored bean fills the list through parse, and
 * every addRoleHandbookData call rebuilds the whole byte array through build. The layout is a
 * 4-byte big-endian count followed by that many 4-byte ints, written with DataOutputStream and
 * read back with DataInputStream.
 */
package com.taldatec.logicserver.modular.handbook;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.handbook.HandbookBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 玩家图鉴映射类（解析和构建图鉴数据）
 */
public class RoleHandbook extends BasePojo<HandbookBean> {

    private static final Logger logger = LoggerFactory.getLogger(RoleHandbook.class);

    /**
     * A new record starts with an empty bean, so nothing is parsed and the list stays empty.
     */
    public RoleHandbook() {
        super(new HandbookBean());
    }

    public RoleHandbook(HandbookBean handbookBean) {
        super(handbookBean);
        // Field initializers run right after super, so roleHandbookData already exists when parse
        // appends to it.
        parse();
    }

    private List<Integer> roleHandbookData = new ArrayList<Integer>();

    public List<Integer> getRoleHandbookData() {
        return this.roleHandbookData;
    }

    /**
     * Appends without a duplicate check, so callers must test first; each call serializes the full
     * list again, e.g. three ids give 4 + 3 × 4 = 16 bytes.
     */
    public void addRoleHandbookData(int cardrefId) {
        this.roleHandbookData.add(cardrefId);
        build();
    }

    public void parse() {
        // Null data means nothing was stored, and the list stays empty.
        if (this.getBean().getHandbookDataData() == null) {
            return;
        }

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.getBean().getHandbookDataData()));

        try {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                this.roleHandbookData.add(in.readInt());
            }
            in.close();
        } catch (Exception e) {
            logger.error("图鉴数据解析错误");
        }
    }


    public void build() {
        if (this.roleHandbookData != null) {
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bout);
                out.writeInt(roleHandbookData.size());
                for (int i = 0; i < this.roleHandbookData.size(); i++) {
                    out.writeInt(this.roleHandbookData.get(i));
                }
                out.flush();
                out.close();
                // The array always holds the whole list, so the bean never has to be updated
                // piecemeal.
                this.getBean().setHandbookData(bout.toByteArray());
                this.getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

    }
}
