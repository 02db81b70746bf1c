package com.taldatec.dao.sql.logic.artifact;

import java.util.List;

/**
 * DAO法宝信息
 * 
 */
public interface IArtifactDao {

	/**
	 * 添加法宝信息
	 * 
	 * @param artifactBean
	 */
	public void addArtifactBean(ArtifactBean artifactBean);

	/**
	 * 查询所有法宝
	 * 
	 * @param roleId
	 */
	public List<ArtifactBean> getArtifactBeanList(long roleId);

	/**
	 * 更新法宝信息
	 * 
	 * @param artifactBean
	 */
	public int updateArtifactBean(ArtifactBean artifactBean);

	/**
	 * 根据ID获取对应法宝的实例
	 * 
	 * @param roleId
	 * @param artifactId
	 */
	ArtifactBean getArtifactBean(long roleId, int artifactId);

}
