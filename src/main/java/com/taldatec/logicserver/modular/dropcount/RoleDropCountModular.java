/*
 * Per-role drop pity counter. Each counter id starts from the configured DefaultCount and climbs
 * by one on each missed drop. A drop succeeds when the count meets the configured thresholds or
 * when the random roll is below the configured probability. load fetches or creates the role's
 * RoleDropCount, the three-argument dropAble both decides and updates the counter, and save hands
 * the RoleDropCount to the data provider. load must run before any dropAble call, because each of
 * those paths reads roleDropCount.
 */
package com.taldatec.logicserver.modular.dropcount;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.dropcount.DropCountBean;
import com.taldatec.dao.sql.logic.dropcount.DropCountDataProvider;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.TransientModular;

/**角色掉落物品计数模块**/
public class RoleDropCountModular extends TransientModular implements IRoleDropCountModular {
    private DropCountDataProvider roleDropCountDataProvider;
    private RoleDropCount roleDropCount;

    public RoleDropCountModular() {
        super();
        roleDropCountDataProvider = DropCountDataProvider.getInstance();
    }

    @Override
    public int load() {
        DropCountBean handbookBean = roleDropCountDataProvider.getDropCountBean(player.getJoinGameRoleId());
        if (handbookBean != null) {
            roleDropCount = new RoleDropCount(handbookBean);
        } else {
            roleDropCount = new RoleDropCount();
            // A role with no stored record gets a fresh bean with its role id, tagged ADD so that
            // the first save inserts it.
            roleDropCount.getBean().setRoleId(player.getJoinGameRoleId());
            roleDropCount.getBean().setOperatorType(OperateType.ADD);
        }

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {
        roleDropCountDataProvider.savePojo(roleDropCount);
    }

    @Override
    public void onRoleJoinGame() {
    }

    /**计数器增加***/
    private void counterAdd(int counterId) {
        /**如果计数器不存在则添加***/
        if (roleDropCount.getRoleDropCountData() == null ||
            roleDropCount.getRoleDropCountData().get(counterId) == null) {
            // A counter not yet stored is treated as DefaultCount, so the first miss stores
            // DefaultCount + 1; with DefaultCount 0 that is 1.
            roleDropCount.putCounter(counterId, DropDefDataManager.getInstance().getCounter(counterId).DefaultCount + 1);
        } else {
            roleDropCount.putCounter(counterId, roleDropCount.getRoleDropCountData().get(counterId).intValue() + 1);
        }
    }

    /**清除计数器**/
    private void clearCounter(int counterId) {
        // After a drop the counter restarts at 1, not at DefaultCount.
        roleDropCount.putCounter(counterId, 1);
    }

    /**
     * canDrop can veto a drop that the counter or the roll allowed, and the counter is still
     * bumped in that case. Example with DefaultCount 0, MinCount 0, CountDemand 3 and rolls that
     * always miss: the first three calls store 1, 2 and 3, and the fourth sees 3 >= 3, drops, and
     * resets the counter to 1.
     */
    @Override
    public boolean dropAble(int counterId, int randomResult, boolean canDrop) {
        /**判断是否掉落*/
        boolean dropAble = dropAble(counterId, randomResult) && canDrop;

        /**如果掉落则清除计数否则增加*/
        if (dropAble) {
            clearCounter(counterId);
        } else {
            counterAdd(counterId);
        }

        return dropAble;
    }

    /**根据计数判断掉落**/
    @Override
    public boolean dropAble(int counterId) {
        // Reads the stored count, falling back to DefaultCount when the map or the entry is
        // missing. This method only reads and never changes the counter.
        boolean dropAble = false;
        int countData;

        if (roleDropCount.getRoleDropCountData() == null) {
            countData = DropDefDataManager.getInstance().getCounter(counterId).DefaultCount;
        } else if (roleDropCount.getRoleDropCountData().get(counterId) == null) {
            countData = DropDefDataManager.getInstance().getCounter(counterId).DefaultCount;
        } else {
            countData = roleDropCount.getRoleDropCountData().get(counterId);
        }

        /**最小计数判断**/
        dropAble = countData >= DropDefDataManager.getInstance().getCounter(counterId).MinCount;
        // Both MinCount and CountDemand must be met; the early return skips the CountDemand lookup
        // when MinCount already fails.
        if (!dropAble) {
            return dropAble;
        }

        /**判断是否达到计数**/
        dropAble = countData >= DropDefDataManager.getInstance().getCounter(counterId).CountDemand;

        return dropAble;
    }

    /**计数器随机掉落**/
    private boolean dropAble(int counterId, int randomResult) {
        // A count-based drop wins outright.
        boolean dropAble = dropAble(counterId);

        if (dropAble) {
            return dropAble;
        }

        // Reached only when the count check failed, so the roll still applies even when the count
        // is below MinCount.
        dropAble = randomResult < DropDefDataManager.getInstance().getCounter(counterId).Probability;

        return dropAble;
    }
}
