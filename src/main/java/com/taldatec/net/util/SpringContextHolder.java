package com.taldatec.net.util;

import com.taldatec.dao.base.DaoConfig;
import com.taldatec.data.util.DataManager;
import com.taldatec.invoke.erating.EratingClient;
import com.taldatec.invoke.erating.EratingInvoker;
import com.taldatec.net.socket.NioSocketServer;
import com.taldatec.net.socket.ServerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Static access to the Spring ApplicationContext, so code outside Spring can fetch beans. Spring
 * stores the context through setApplicationContext when this class is a bean. The getters then
 * look up beans by fixed names, and any call before that hits a null context.
 */
public class SpringContextHolder implements ApplicationContextAware  {

	/**
	 * Static and shared by all instances; the last context Spring hands over replaces the earlier
	 * one.
	 */
	private static ApplicationContext context;
	private static Logger log = LoggerFactory.getLogger(SpringContextHolder.class);

	@Override
	public void setApplicationContext(ApplicationContext ctx) {
		
		context = ctx;
	}
	
	public static AsynLogicExecutor getAsynLogicExecutor() {

		// A missing name throws NoSuchBeanDefinitionException; a bean of another type fails at the
		// cast with ClassCastException.
		return (AsynLogicExecutor) context.getBean("asynLogicExecutor");
	}
	
	public static ServerConfig getServerConfig() {

		return (ServerConfig) context.getBean("serverConfig");
	}
	
	public static EratingClient getEratingClient() {

		return (EratingClient) context.getBean("eratingClient");
	}
	
	public static ApplicationContext getContext() {

		return context;
	}
	
	public static EratingInvoker getEratingInvoker() {

		return (EratingInvoker) context.getBean("eratingInvoker");
	}
	
	public static NioSocketServer getServer() {

		// Goes through getBean(String), which does the same lookup as the direct calls above.
		return (NioSocketServer)getBean("server");
	}
	
	public static DataManager getDataManager() {

		return (DataManager)getBean("dataManager");
	}
	
	public static DaoConfig getDaoConfig() {

		return (DaoConfig)context.getBean("daoConfig");
	}
	
	public static Object getBean(String beanName) {
		
		return context.getBean(beanName);
	}
	
	/**
	 * The typed lookup makes Spring check the bean's type, so a mismatch throws
	 * BeanNotOfRequiredTypeException instead of failing at a cast.
	 */
	public static <T> T getBean(String beanName, Class<T> tClass) {

		return context.getBean(beanName, tClass);
	}
}
