/*
 * Holds one role's drop counters as a map from counter id to count and keeps that map in step with
 * the byte array stored on the persistence bean. The bean-taking constructor calls parse to fill
 * the map from those bytes. Each putCounter rewrites the bytes through build, so after a put the
 * bean carries the re-encoded map unless encoding throws.
 */
package com.taldatec.logicserver.modular.dropcount;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.dropcount.DropCountBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleDropCount extends BasePojo<DropCountBean> {
    /**掉落计数数据**/
    private Map<Integer, Integer> roleDropCountData;
    private final static Logger logger = LoggerFactory
            .getLogger(RoleDropCount.class);

    /**构造方法**/
    public RoleDropCount() {
        super(new DropCountBean());
    }

    /**根据持久层实例构造掉落计数**/
    public RoleDropCount(DropCountBean handbookBean) {
        super(handbookBean);
        // Only this constructor parses; the no-argument one leaves the map null until the first
        // putCounter.
        parse();
    }

    /**添加掉落计数**/
    public void putCounter(int counterId, int count) {
        // The map is created on first use, any earlier count for the id is overwritten, and the
        // whole map is then re-encoded into the bean.
        if (roleDropCountData == null) {
            roleDropCountData = new HashMap<Integer, Integer>();
        }
        roleDropCountData.put(counterId, count);
        build();
    }

    /**获取角色掉落计数数据**/
    public Map<Integer, Integer> getRoleDropCountData() {
        return roleDropCountData;
    }

    /**解析**/
    public void parse() {
        // With no stored bytes the map is left as it was, which is null for a fresh instance, so
        // callers of getRoleDropCountData must handle null.
        if (getBean().getDropCountData() == null) {
            return;
        }

        roleDropCountData = new HashMap<Integer, Integer>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(getBean().getDropCountData()));
        try {
            /**解析数量**/
            int size = in.readInt();
            // The layout is a big-endian int entry count followed by that many (counter id, count)
            // int pairs, as written by build. On a read error the entries read so far stay in the
            // map and the rest are lost.
            for (int i = 0; i < size; i++) {
                roleDropCountData.put(in.readInt(), in.readInt());
            }
            in.close();
        } catch (Exception e) {
            logger.error("掉落计数数据解析错误");
        }
    }

    /**构建**/
    public void build() {
        if (roleDropCountData != null) {
            try {
                // Produces the same layout parse reads: an int count, then one id/count int pair
                // per entry.
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bout);

                /**计数数量*/
                out.writeInt(roleDropCountData.size());

                /**遍历并写入计数**/
                for (Map.Entry<Integer, Integer> entry : roleDropCountData.entrySet()) {
                    // Pairs are written in HashMap iteration order, so the byte order is not tied
                    // to counter ids.
                    out.writeInt(entry.getKey());
                    out.writeInt(entry.getValue());
                }

                out.flush();
                out.close();

                getBean().setDropCountData(bout.toByteArray());
                // The bean is tagged for an UPDATE write on the next save.
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
