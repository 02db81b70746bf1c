/*
 * Lists the XML-defined activity managers, each paired with the root class its XML data maps to,
 * and runs them through two passes in declaration order. Each pass fetches the manager singleton
 * through a reflective static getInstance call. A pass logs the manager's class name and returns
 * false at the first exception, leaving later managers unprocessed.
 */
package com.taldatec.data.util;

import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.cornucopia.CornucopiaActivities;
import com.taldatec.data.activityxmldef.cornucopia.CornucopiaActivitiesManager;
import com.taldatec.data.activityxmldef.getpower.GetPowerActivities;
import com.taldatec.data.activityxmldef.getpower.GetPowerActivitiesManager;
import com.taldatec.data.activityxmldef.signin.SignInActivities;
import com.taldatec.data.activityxmldef.signin.SignInActivitiesManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum XmlDataLoader {
	/**
	 * Each constant pairs a manager with the root type passed to that manager's receive method.
	 */
	SignInActivityDef(SignInActivitiesManager.class, SignInActivities.class, false),
	GetPowerActivityDef(GetPowerActivitiesManager.class,GetPowerActivities.class,false),
	CornucopiaActivityDef(CornucopiaActivitiesManager.class,CornucopiaActivities.class,false);

	private Class<? extends AbstractXmlManager> managerClazz;

	private Class<? extends BaseRootXml> rootClazz;

	private boolean printData;
	private static final Logger logger = LoggerFactory.getLogger(XmlDataLoader.class);

    XmlDataLoader(Class<? extends AbstractXmlManager> managerClazz, Class<? extends BaseRootXml> rootClazz,
			boolean printData) {
		this.managerClazz = managerClazz;
		this.rootClazz = rootClazz;
		this.printData = printData;
	}

	/**
	 * Calls receive with the paired root class and, when printData is set, prints straight after
	 * loading. Only an exception signals failure, and it stops the loop.
	 */
	public static boolean receiveData() {
		for (XmlDataLoader xmlDataLoader : XmlDataLoader.values()) {
			AbstractXmlManager xmlManager;
			try {
				xmlManager = (AbstractXmlManager) xmlDataLoader.managerClazz.getMethod("getInstance", (Class[])null)
						.invoke(xmlDataLoader.managerClazz, (Object[])null);
				
				xmlManager.receive(xmlDataLoader.rootClazz);
				
				logger.info(String.format(xmlDataLoader+"------数据加载成功！"));
				
				if (xmlDataLoader.printData) {
					xmlManager.printData();
				}
			} catch (Exception e) {
				logger.error("receive" + xmlDataLoader.managerClazz.getName() + "失败!!!", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Only an exception from the lookup or from the manager's handlerData makes this return false.
	 * Unlike TableDataLoader.handlerData, no result from the manager is inspected.
	 */
	public static boolean handlerData() {
		for (XmlDataLoader xmlDataLoader : XmlDataLoader.values()) {
			AbstractXmlManager xmlManager;
			try {
				xmlManager = (AbstractXmlManager) xmlDataLoader.managerClazz.getMethod("getInstance", (Class[])null)
						.invoke(xmlDataLoader.managerClazz, (Object[])null);
				
				xmlManager.handlerData();
			} catch (Exception e) {
				logger.error("handler" + xmlDataLoader.managerClazz.getName() + "失败!!!", e);
				return false;
			}
		}
		return true;
	}
}
