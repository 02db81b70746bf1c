/*
 * Converts objects to and from XML with XStream, as strings or as files under the data manager's
 * Lua file path. Reads go through createReader, which limits deserialization to the root class,
 * its package and XStream's default types. Failures print a stack trace and yield null or false
 * instead of throwing.
 */
package com.taldatec.net.util.logic;

import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.SpringContextHolder;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class XmlTool {

	public static String objToXml(Object rootObj) {
		XStream xstream = new XStream(new DomDriver("utf-8"));
		xstream.processAnnotations(rootObj.getClass());
		// Passing null as the name stops XStream writing class attributes, so the XML carries no
		// Java type names.
		xstream.aliasSystemAttribute(null, "class");
		return xstream.toXML(rootObj);
	}

	@SuppressWarnings("unchecked")
	public static <T> T xmlToObj(String xmlStr, Class<T> rootClazz) {
		Object obj = null;
		try {
			XStream xstream = createReader(rootClazz);
			// Any parse or security error is printed and swallowed, leaving obj null; the cast to
			// T is unchecked.
			obj = xstream.fromXML(xmlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T) obj;
	}

	public static boolean toXmlFile(Object obj, String fileName) {
		String strXml = objToXml(obj);
		File file = null;
		DataManager dataManager = SpringContextHolder.getBean("dataManager", DataManager.class);
		try {
			// Files are written to an Xml subfolder, while toObjFromXmlFile reads from
			// ActivityXml.
			String path = (SpringContextHolder.getServerConfig().isLinux() ? dataManager.getLuaFilePath() + "Xml/" : dataManager.getLuaFilePath() + "Xml\\");
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				// mkdir creates only the last directory, so the Lua file path itself must already
				// exist.
				dirFile.mkdir();
			}
			file = new File(path + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try (OutputStream locker = new FileOutputStream(file)) {
			locker.write(strXml.getBytes(StandardCharsets.UTF_8));
			locker.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
	
	@SuppressWarnings("unchecked")
	public static <T> T toObjFromXmlFile(String fileName, Class<T> annotationRootClazz) {
		T object = null;
		String url = null;
		DataManager dataManager = SpringContextHolder.getBean("dataManager", DataManager.class);
		try {
			url = (SpringContextHolder.getServerConfig().isLinux() ? dataManager.getLuaFilePath() + "ActivityXml/" + fileName : dataManager.getLuaFilePath() + "ActivityXml\\" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try (InputStream is = new FileInputStream(new File(url))) {
			XStream xstream = createReader(annotationRootClazz);
			object = (T) xstream.fromXML(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	private static XStream createReader(Class<?> rootClazz) {
		XStream xstream = new XStream(new DomDriver());
		// Must come before the allow calls, because it resets the permissions and would discard
		// them.
		XStream.setupDefaultSecurity(xstream);
		xstream.processAnnotations(rootClazz);
		xstream.allowTypes(new Class[] { rootClazz });
		Package rootPackage = rootClazz.getPackage();
		if (rootPackage != null) {
			xstream.allowTypesByWildcard(new String[] { rootPackage.getName() + ".**" });
		}
		return xstream;
	}

}
