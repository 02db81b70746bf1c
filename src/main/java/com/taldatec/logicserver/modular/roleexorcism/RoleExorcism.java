/*
 * Wraps a RoleExorcismBean and keeps its claimed reward ids as a list in memory, mirrored into a
 * byte field on the bean. The constructor that takes a bean parses those bytes into the list.
 * addRewardData and build write the list back as a big-endian int count followed by each id, and
 * flag the bean UPDATE. Code that edits the list from getRewardInfo directly must call build
 * afterwards to keep the bytes in step.
 */
package com.taldatec.logicserver.modular.roleexorcism;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleExorcism extends BasePojo<RoleExorcismBean> {


    private static final Logger logger = LoggerFactory.getLogger(RoleExorcism.class);
    public RoleExorcism() {
        super(new RoleExorcismBean());
    }

    public RoleExorcism(RoleExorcismBean roleExorcismBean) {
        super(roleExorcismBean);
        parse();
    }

    /**
     * Field initialisers run after super returns and before the rest of the constructor body, so
     * this list already exists when the constructor calls parse.
     */
    private List<Integer> rewardInfo = new ArrayList<>();

    public List<Integer> getRewardInfo() {
        return rewardInfo;
    }

    public void addRewardData(int rewardId) {
        rewardInfo.add(rewardId);
        build();
    }

    public void parse() {
        if (getBean().getRewardInfo() == null) {
            return;
        }
        DataInputStream in =
                new DataInputStream(new ByteArrayInputStream(getBean().getRewardInfo()));
        try {
            // Reads one int count and then that many ints; for example, count 2 followed by 101
            // and 205 yields [101, 205]. Bad or short data is logged, and any ids read before the
            // error stay in the list.
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                rewardInfo.add(in.readInt());
            }
            in.close();
        } catch (Exception e) {
            logger.error("除魔秘境奖励数据解析错误", e);
        }
    }

    public void build() {
        if (rewardInfo != null) {
            ByteArrayOutputStream bout = null;
            DataOutputStream out = null;
            try {
                bout = new ByteArrayOutputStream();
                out = new DataOutputStream(bout);
                // The whole list is rewritten on each call; for example, [7] becomes 8 bytes:
                // count 1, then 7.
                out.writeInt(rewardInfo.size());
                for (int i = 0; i < rewardInfo.size(); i++) {
                    out.writeInt(rewardInfo.get(i));
                }
                out.flush();
                out.close();
                getBean().setRewardInfo(bout.toByteArray());
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
