/*
 * Holds one cached provider, created by getInstance on first call, that reads and writes role
 * artifacts through an IArtifactDao fetched from the Spring-held DAO config. Callers flag each
 * ArtifactBean with an operation type. savePojo and savePojos skip dissociated pojos and send ADD
 * and UPDATE to the add and update methods, which clear the flag after a successful write. The
 * read methods log failures and return null instead of throwing.
 */
package com.taldatec.dao.sql.logic.artifact;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ArtifactDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger.getLogger(ArtifactDataProvider.class);

	private static ArtifactDataProvider instance;

	private IArtifactDao dao = (IArtifactDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IArtifactDao.class);

	public static ArtifactDataProvider getInstance() {
		if (instance == null) {
			instance = new ArtifactDataProvider();
		}
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}

		// A dissociated pojo is never written, whatever its operation flag says.
		if (pojo.isDissociate()) {
			return;
		}

		try {
			ArtifactBean artifactBean = (ArtifactBean) pojo.getBean();
			OperateType curType = artifactBean.getOperatorType();
			// Only ADD and UPDATE are written here; DELETE, NONE and any other flag fall to
			// default and leave the bean untouched.
			switch (curType) {
			case ADD: {
				addArtifactBean(artifactBean);
				break;
			}
			case UPDATE: {
				updateArtifactBean(artifactBean);
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}

		// A single try wraps the whole loop, so an exception from a cast or a null entry ends the
		// rest of the batch. Failures inside addArtifactBean and updateArtifactBean are caught
		// there and do not stop the loop.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();

				// Unlike the activity-task provider, this loop never removes entries from the
				// collection.
				if (pojo.isDissociate()) {
					continue;
				}

				ArtifactBean artifactBean = (ArtifactBean) pojo.getBean();
				OperateType curType = artifactBean.getOperatorType();
				switch (curType) {
				case ADD: {
					addArtifactBean(artifactBean);
					break;
				}
				case UPDATE: {
					updateArtifactBean(artifactBean);
					break;
				}
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	/**
	 * 添加法宝信息
	 * 
	 * @param artifactBean
	 */
	public boolean addArtifactBean(ArtifactBean artifactBean) {

		try {
			dao.addArtifactBean(artifactBean);
			artifactBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addArtifactBean(" + artifactBean.toString() + ")】【t_game_role_artifact】添加法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 获取角色法宝信息集合
	 * 
	 * @param roleId
	 */
	public List<ArtifactBean> getArtifactBeanList(long roleId) {

		try {
			// The list from the DAO is sorted in place. If the DAO returns null, Collections.sort
			// throws NullPointerException, which the catch turns into a null result.
			List<ArtifactBean> queryList = dao.getArtifactBeanList(roleId);
			//降序
			Collections.sort(queryList, new Comparator<ArtifactBean>() {
				@Override
				public int compare(ArtifactBean card1, ArtifactBean card2) {
					// Null entries sort to the end and the rest sort by descending artifactId; for
					// example, ids 3, 7 and 5 come back as 7, 5, 3.
					if (card1 == null) {
						return 1;
					} else if (card2 == null) {
						return -1;
					}
					return card2.getArtifactId() - card1.getArtifactId();
				}
			});
			return queryList;
		} catch (Exception e) {
			logger.error("【getArtifactBeanList(" + roleId + ")】【t_game_role_artifact】获取角色法宝数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 更新法宝信息
	 * 
	 * @param artifactBean
	 */
	public boolean updateArtifactBean(ArtifactBean artifactBean) {

		try {
			// The flag is cleared only when exactly one row changed. If no row matched, the bean
			// stays UPDATE and is written again on the next save, yet true is still returned.
			if (dao.updateArtifactBean(artifactBean) == 1) {
				artifactBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateArtifactBean(" + artifactBean + ")】【t_game_role_artifact】更新法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 获取法宝信息
	 * 
	 * @param roleId
	 * @param cardId
	 */
	public ArtifactBean getArtifactBeanById(long roleId, int cardId) {

		try {
			// Returns whatever the DAO yields for this role and id, or null if the query throws.
			return dao.getArtifactBean(roleId, cardId);
		} catch (Exception e) {
			logger.error("【getArtifactBeanById(" + roleId + ", " + cardId + ")】【t_game_role_artifact】获取角色指定法宝数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
}
