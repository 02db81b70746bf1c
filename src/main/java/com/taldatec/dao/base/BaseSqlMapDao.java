package com.taldatec.dao.base;

import com.ibatis.dao.client.DaoException;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.SqlMapDaoTemplate;
import com.ibatis.sqlmap.client.event.RowHandler;
import com.ibatis.common.util.PaginatedList;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of every DAO: runs the statements through the SqlMapExecutor of the DAO's DaoManager,
 * inside the transaction the DaoManager proxy opens for each call. The template was built
 * against an older SqlMapExecutor, so the forms added to that interface since (the ones without a
 * parameter object among them) are supplied here in the template's manner.
 */
public abstract class BaseSqlMapDao extends SqlMapDaoTemplate {

	public BaseSqlMapDao(DaoManager daoManager) {
		super(daoManager);
	}

	public Object insert(String id) {
		try {
			return getSqlMapExecutor().insert(id);
		} catch (SQLException e) {
			throw new DaoException("Failed to insert - id [" + id + "]", e);
		}
	}

	public int update(String id) {
		try {
			return getSqlMapExecutor().update(id);
		} catch (SQLException e) {
			throw new DaoException("Failed to update - id [" + id + "]", e);
		}
	}

	public int delete(String id) {
		try {
			return getSqlMapExecutor().delete(id);
		} catch (SQLException e) {
			throw new DaoException("Failed to delete - id [" + id + "]", e);
		}
	}

	public Object queryForObject(String id) {
		try {
			return getSqlMapExecutor().queryForObject(id);
		} catch (SQLException e) {
			throw new DaoException("Failed to execute queryForObject - id [" + id + "]", e);
		}
	}

	public List queryForList(String id) {
		try {
			return getSqlMapExecutor().queryForList(id);
		} catch (SQLException e) {
			throw new DaoException("Failed to execute queryForList - id [" + id + "]", e);
		}
	}

	public List queryForList(String id, int skip, int max) {
		try {
			return getSqlMapExecutor().queryForList(id, skip, max);
		} catch (SQLException e) {
			throw new DaoException("Failed to execute queryForList - id [" + id + "]", e);
		}
	}

	public void queryWithRowHandler(String id, RowHandler rowHandler) {
		try {
			getSqlMapExecutor().queryWithRowHandler(id, rowHandler);
		} catch (SQLException e) {
			throw new DaoException("Failed to execute queryWithRowHandler - id [" + id + "]", e);
		}
	}

	public PaginatedList queryForPaginatedList(String id, int pageSize) {
		try {
			return getSqlMapExecutor().queryForPaginatedList(id, pageSize);
		} catch (SQLException e) {
			throw new DaoException("Failed to execute queryForPaginatedList - id [" + id + "]", e);
		}
	}

	public List executeBatchDetailed() {
		try {
			return getSqlMapExecutor().executeBatchDetailed();
		} catch (Exception e) {
			throw new DaoException("Failed to executeBatchDetailed", e);
		}
	}
}
