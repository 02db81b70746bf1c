/*
 * Persists and loads role records through IRoleDao, catching each database exception, logging it
 * and returning false, null or -1. savePojo and savePojos dispatch on a bean's operator type: ADD
 * inserts and UPDATE updates. A successful write resets the type to NONE so later passes skip the
 * bean. savePojos also drops DELETE entries from the collection without a database call. The
 * remaining methods are thin queries, and getRoleBeanByUserId also sorts the returned roles by
 * last login.
 */
package com.taldatec.dao.sql.logic.role;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleDataProvider extends BaseDataProvider {

    private static final Logger logger = Logger.getLogger(RoleDataProvider.class);

    private static RoleDataProvider instance;
    
    /**
     * Resolved when the single instance is constructed, so the Spring DAO configuration must be
     * loaded before the first getInstance call.
     */
    private IRoleDao dao = (IRoleDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleDao.class);

    public static RoleDataProvider getInstance() {
        if (instance == null) {
            instance = new RoleDataProvider();
        }
        return instance;
    }

    public void savePojo(BasePojo pojo) {
        if (pojo == null) {
            return;
        }
        // Dissociated pojos are never written.
        if (pojo.isDissociate()) {
            return;
        }
        try {
            RoleBean roleBean = (RoleBean) pojo.getBean();
            OperateType curType = roleBean.getOperatorType();
            switch (curType) {
            case ADD:
                this.addRoleBean(roleBean);
                break;
            case UPDATE:
                this.updateRoleBean(roleBean);
                break;
            // NONE and DELETE need no write here; DELETE entries are dropped only by savePojos.
            default:
                break;
            }
        } catch (Exception e) {
            logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if (pojoList == null || pojoList.size() == 0) {
            return;
        }
        // One try covers the whole loop. The add and update helpers catch their own exceptions, so
        // any other exception ends processing of the remaining pojos.
        try {
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while (it.hasNext()) {
                BasePojo pojo = it.next();
                if (pojo.isDissociate()) {
                    continue;
                }
                RoleBean roleBean = (RoleBean) pojo.getBean();
                OperateType curType = roleBean.getOperatorType();
                switch (curType) {
                case ADD:
                    this.addRoleBean(roleBean);
                    break;
                case UPDATE:
                    this.updateRoleBean(roleBean);
                    break;
                case DELETE:
                    // A DELETE pojo is removed from the caller's collection with no database call,
                    // then falls through to the empty default. The collection's iterator must
                    // support remove.
                    it.remove();
                default:
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
    }

    public void addRoleBean(RoleBean roleBean) {
        try {
            // The type is cleared only after the insert succeeds, so a failed insert is retried by
            // a later save pass.
            dao.addRoleBean(roleBean);
            roleBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            logger.error("【addRoleBean(" + roleBean.toString() + ")】【t_game_role】添加角色数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
    }

    public boolean deleteRoleBeanByRoleId(long roleId) {
        try {
            // Exactly one affected row counts as success; zero rows or several return false.
            if (dao.deleteRoleBeanByRoleId(roleId) != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error("【deleteRoleBeanByRoleId(" + roleId + ")】【t_game_role】更新角色删除状态时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }

    public boolean updateRoleBean(RoleBean roleBean) {
        try {
            // A count other than one leaves the type at UPDATE, so a later save pass repeats the
            // update, yet the method still returns true; only an exception yields false.
            if (dao.updateRoleBean(roleBean) == 1) {
               roleBean.setOperatorType(OperateType.NONE);
            }
            return true;
        } catch (Exception e) {
            logger.error("【updateRoleBean(" + roleBean + ")】【t_game_role】更新角色数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
    }

    public RoleBean getRoleBeanByRoleId(long roleId) {
        try {
            return dao.getRoleBeanByRoleId(roleId);
        } catch (Exception e) {
            logger.error("【getRoleBeanByRoleId(" + roleId + ")】【t_game_role】根据角色id查询角色数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return null;
        }
    }

    public List<RoleBean> getRoleBeanByUserId(long userId) {
        try {
            // Only roles in the normal state are fetched.
            List<RoleBean> queryList = dao.getRoleBeanByUserId(userId, ConstantDefData.ROLE_STATE_NORMAL);
            // Orders the most recent login first. Null roles sort last, and roles with no login
            // time sort before all dated ones; for example times 10:00, none and 12:00 become
            // none, 12:00, 10:00. A null list makes Collections.sort throw, which the catch turns
            // into a null result.
            Collections.sort(queryList, new Comparator<RoleBean>() {
                public int compare(RoleBean role1, RoleBean role2) {
                    if (role1 == null) {
                        return role2 == null ? 0 : 1;
                    }
                    if (role2 == null) {
                        return -1;
                    }
                    if (role1.getLastLoginTime() == null) {
                        return role2.getLastLoginTime() == null ? 0 : -1;
                    }
                    if (role2.getLastLoginTime() == null) {
                        return 1;
                    }
                    if (role1.getLastLoginTime().after(role2.getLastLoginTime())) {
                        return -1;
                    }
                    if (role1.getLastLoginTime().before(role2.getLastLoginTime())) {
                        return 1;
                    }
                    return 0;
                }
            });
            return queryList;
        } catch (Exception e) {
            logger.error("【getRoleBeanByUserId(" + userId + ")】【t_game_role】根据用户id查询角色数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 注册新角色前，检查名字的重复程度
     */
    public RoleBean getRoleBeanByNameWhenRegist(String roleName) {
        try {
            // Returns null both when no role has the name and when the query fails, so callers
            // cannot tell these cases apart.
            return dao.getRoleBeanByNameWhenRegist(roleName);
        } catch (Exception e) {
            logger.error("【getRoleBeanByNameWhenRegist(" + roleName + ")】【t_game_role】查询指定名字的角色数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 更新角色在线状态
     * 
     */
    public boolean updateRoleBeanLoginState(RoleBean roleBean) {
        try {
            // Success requires exactly one updated row.
            if (dao.updateRoleBeanLoginState(roleBean) != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error("【updateRoleBeanLoginState(" + roleBean + ")】【t_game_role】更新角色在线状态相关信息时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 将所有角色在线状态置为离线
     */
    public void clearAllRoleBeanIsOnline() {
        try {
            // A failure is only logged; the caller gets no signal.
            dao.clearAllRoleBeanIsOnline();
        } catch (Exception e) {
            logger.error("【clearAllRoleBeanIsOnline】【t_game_role】清除所有角色在线状态时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
    }

    public int getMainCardIdByRoleId(long roleId) {
        try {
            return dao.getMainCardIdByRoleId(roleId);
        } catch (Exception e) {
            logger.error("【getMainCardIdByRoleId(" + roleId + ")】【t_game_role】根据角色id查询主角卡id时抛出异常，异常信息："
                    + e.getMessage(), e);
            // -1 marks a failed lookup, including a query that returns null and fails on unboxing
            // in RoleDao.
            return -1;
        }
    }

    /**
     * Returns null rather than an empty list on failure.
     */
    public List<Long> getRecommendRoleIdList(int limit) {
        try {
            return dao.getRecommendRoleIdList(limit);
        } catch (Exception e) {
            logger.error("【getRecommendRoleIdList(" + limit + ")】【t_game_role】推荐好友查询，异常信息："
                    + e.getMessage(), e);
            return null;
        }
    }

	/**
	 * limit passes straight to the DAO; as with the other list queries, null signals failure.
	 */
	public List<FightNumRankBean> getFightNumDescList(int limit) {
		try {
            return dao.getFightNumDescList(limit);
        } catch (Exception e) {
            logger.error("【getFightNumDescList】【t_game_role】异常信息："
                    + e.getMessage(), e);
            return null;
        }
	}

	public List<RoleBean> getLevelDescList(int limit) {
		try {
            return dao.getLevelDescList(limit);
        } catch (Exception e) {
            logger.error("【getLevelDescList】【t_game_role】异常信息："
                    + e.getMessage(), e);
            return null;
        }
	}
}
