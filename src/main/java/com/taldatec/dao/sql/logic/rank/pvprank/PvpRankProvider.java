/*
 * Keeps one lazily created instance that writes PvP rank beans through the IPvpRankDao it looks up
 * from the server DAO manager at construction. savePojos skips dissociated pojos and handles only
 * ADD and UPDATE; a bean marked DELETE is left as it is. Deletes and the list query are called
 * directly. Each DAO call catches and logs its own exception and returns false or null.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PvpRankProvider extends BaseDataProvider {
	
	private static PvpRankProvider instance;

	private PvpRankProvider() {

	}

	public static PvpRankProvider getInstance() {
		if (instance == null) {
			instance = new PvpRankProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(PvpRankProvider.class);
	
	/**
	 * Resolved when the single instance is built, so the DAO config must already be loaded.
	 */
	private IPvpRankDao dao = (IPvpRankDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IPvpRankDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {

	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// A null or empty batch is ignored.
		if (pojoList != null && pojoList.size() != 0) {
			try{
				Iterator<? extends BasePojo> it = pojoList.iterator();
				while(it.hasNext()) {
					BasePojo pojo = it.next();
					// 已解除关联的不保存
					if(pojo.isDissociate()) {
						continue;
					}
					RankInfoBean rankInfoBean = (RankInfoBean) pojo.getBean();
					OperateType curType = rankInfoBean.getOperatorType();
					// DELETE and NONE match no case and change nothing; a null type throws
					// NullPointerException and ends the loop through the outer catch.
					switch (curType) {
					case ADD:
						addPvpRankBean(rankInfoBean);
						break;
					case UPDATE:
						updatePvpRankBean(rankInfoBean);
						break;
						
					}
				}
			}catch(Exception e) {
				logger.error("【savePvpRankBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * On success the type becomes NONE, so a repeated savePojos does nothing for this bean; on
	 * failure it stays ADD and is retried.
	 */
	public boolean addPvpRankBean(RankInfoBean rankInfoBean) {
		try {
			dao.addPvpRankBean(rankInfoBean);
			rankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
            logger.error("【addPvpRankBean(" + rankInfoBean.toString() + ")】【t_game_role_pvp_rank】异常信息：" + e.getMessage(), e);
            return false;
        }
	}
	
	public boolean updatePvpRankBean(RankInfoBean rankInfoBean) {
		try {
			// The row count is discarded, so an update that matches no row still returns true.
			dao.updatePvpRankBean(rankInfoBean);
			rankInfoBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【updatePvpRankBean(" + rankInfoBean.toString() + ")】【t_game_role_pvp_rank】异常信息：" + e.getMessage(), e);
            return false;
        }
	}
	
	public boolean deletePvpRankBean(RankInfoBean rankInfoBean) {
		try {
            // Success means only that no exception was thrown; a missing row still returns true.
            dao.deletePvpRankBean(rankInfoBean);
            rankInfoBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【deletePvpRankBean(" + rankInfoBean.toString() + ")】【t_game_role_pvp_rank】异常信息：", e);
            return false;
        }
	}
	
	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List<RankInfoBean> getPvpRankBeanList() {
		try {
			return dao.getPvpRankBeanList();
		}catch(Exception e) {
			logger.error("【getPvpRankBeanList】【t_game_role_pvp_rank】异常信息：" + e.getMessage(), e);
            return null;
		}
	}
}
