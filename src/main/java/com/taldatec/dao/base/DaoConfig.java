/*
 * Builds two iBATIS DaoManagers, one for the game database and one for the log database. Each is
 * built from a properties file in the working directory plus an XML resource on the classpath.
 * Until init runs, both getters return null. For each database, init creates a DBCP data source
 * from the properties, binds it in a JNDI context and then builds the manager from the XML; any
 * failure logs the error and ends the process. A separate static SqlMapClient is only stored and
 * returned through setGameDao and getGameDao.
 */
package com.taldatec.dao.base;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.Reader;
import java.util.Properties;

import javax.naming.Context;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.log4j.Logger;
import org.apache.naming.java.javaURLContextFactory;

public class DaoConfig {
	private static final Logger logger = Logger.getLogger(DaoConfig.class);

	public static final String GAME_SERVER_DS_CONFIG = "/game-server-db.properties";

	public static final String GAME_SERVER_DAO = "com/taldatec/dao/base/serverDBDao.xml";

	private static DaoManager gameServerDaoManager;
	
	public static final String LOG_SERVER_DA_CONFIG = "/log-server-db.properties";

	public static final String LOG_SERVER_DAO = "com/taldatec/dao/base/logDBDao.xml";

	private static DaoManager logServerDaoManager;
	
	private static SqlMapClient gameDao;

	/**
	 * 获取DAOManager
	 */
	public DaoManager getServerDaoManager() {
		return gameServerDaoManager;
	}
	
	/**
	 * 获取LogDAOManager
	 */
	public DaoManager getLogServerDaoManager() {
		return logServerDaoManager;
	}

	public static DaoManager newDaoManager(Properties props, String xmlResource) {
		return null;
	}

	/**
	 * 初始化DAOManager
	 */
	public void init() {
		try {
			// These system-wide JNDI settings point InitialContext at the org.apache.naming
			// factory for the whole JVM.
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY,
					javaURLContextFactory.class.getName());
			System.setProperty(Context.URL_PKG_PREFIXES,
					"org.apache.naming");

			// new File("") canonicalises to the working directory, so both properties files are
			// read from where the process was started, not from the classpath.
			File file = new File("");
			String filePath = file.getCanonicalPath();
			String gameServerDbProperties = filePath + GAME_SERVER_DS_CONFIG;
			
			Context context = new javaURLContextFactory().getInitialContext(null);
			Properties properties = new Properties();
			FileInputStream in = new FileInputStream(gameServerDbProperties);
			properties.load(in);
			in.close();
			BasicDataSource dataSource = (BasicDataSource) BasicDataSourceFactory
					.createDataSource(properties);
			// The data source is bound under the jndi-name key taken from the same properties
			// file.
			context.bind(properties.getProperty("jndi-name"), dataSource);
			Reader reader = Resources.getResourceAsReader(GAME_SERVER_DAO);
			gameServerDaoManager = DaoManagerBuilder.buildDaoManager(reader);
			reader.close();
			
			String logServerDbProperties = filePath + LOG_SERVER_DA_CONFIG;
			
			// The same steps repeat for the log database, with its own properties file and XML
			// resource.
			context = new javaURLContextFactory().getInitialContext(null);
			properties = new Properties();
			in = new FileInputStream(logServerDbProperties);
			properties.load(in);
			in.close();
			dataSource = (BasicDataSource) BasicDataSourceFactory
					.createDataSource(properties);
			context.bind(properties.getProperty("jndi-name"), dataSource);
			reader = Resources.getResourceAsReader(LOG_SERVER_DAO);
			logServerDaoManager = DaoManagerBuilder.buildDaoManager(reader);
			reader.close();
		} catch (Exception ex) {
			logger.error("初始化DAO失败", ex);
			// Exits with status 1 so the server does not carry on with half-built DAO managers.
			System.exit(1);
		}
	}

	public static SqlMapClient getGameDao() {
		return gameDao;
	}

	public static void setGameDao(SqlMapClient gameDao) {
		DaoConfig.gameDao = gameDao;
	}
}
