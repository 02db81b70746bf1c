/*
 * Lazily created single provider that writes and reads server rows on the calling thread, unlike
 * the providers that queue log inserts as tasks. Both calls catch and log any exception and report
 * it through their return value.
 */
package com.taldatec.dao.sql.log.server;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ServerProvider extends BaseDataProvider {

	private static ServerProvider instance;

	private ServerProvider() {

	}

	public static ServerProvider getInstance() {

		if (instance == null) {
			instance = new ServerProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ServerProvider.class);
	/**
	 * Resolved during construction, so the DAO config must already be available.
	 */
	private IServerDao dao = (IServerDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager()
			.getDao(IServerDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public boolean addServerBean(ServerBean serverBean) {
		try {
			dao.addServerBean(serverBean);
			// Reached only when the insert returns normally, so a failed insert leaves the
			// operator type unchanged.
			serverBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【addServerBean(" + serverBean.toString() + ")】【t_log_server】异常信息："
					+ e.getMessage(), e);
			// False tells the caller the row was not stored.
			return false;
		}
		return true;
	}
	
	public ServerBean getServerBean(long id) {

		try {
			return dao.getServerBean(id);
		} catch (Exception e) {
			logger.error("【getServerBean(" + id + ")】【t_log_server】异常信息：" + e.getMessage(), e);
		}
		// Null after a logged exception.
		return null;
	}
}
