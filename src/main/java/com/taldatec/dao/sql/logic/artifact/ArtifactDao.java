/*
 * Runs the artifact SQL map statements for one role's artifacts through the BaseSqlMapDao helpers,
 * and each method calls the statement with its own name.
 */
package com.taldatec.dao.sql.logic.artifact;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactDao extends BaseSqlMapDao implements IArtifactDao {

	/**
	 * 构造函数
	 * 
	 * @param daoManager
	 */
	public ArtifactDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addArtifactBean(ArtifactBean cardBean) {
		insert("addArtifactBean", cardBean);
	}

	@Override
	public List<ArtifactBean> getArtifactBeanList(long roleId) {
		return queryForList("getArtifactBeanList", roleId);
	}

	@Override
	public int updateArtifactBean(ArtifactBean cardBean) {
		return update("updateArtifactBean", cardBean);
	}

	@Override
	public ArtifactBean getArtifactBean(long roleId, int cardId) {
		// The map keys are "roleId" and "cardId", both as strings, so the getArtifactBean
		// statement must read those names whatever the interface calls the second argument.
		Map para = new HashMap();
		para.put("roleId", String.valueOf(roleId));
		para.put("cardId", String.valueOf(cardId));
		return (ArtifactBean) queryForObject("getArtifactBean", para);
	}

}
