/*
 * Static helpers used across the game. They cover random rolls from one shared Random seeded with
 * the start-up time, list paging, packing eight booleans into a byte, reflective creation of
 * objects and a reflective field dump used in log messages.
 */
package com.taldatec.logicserver.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GameUtil {
	protected final static Logger logger = LoggerFactory.getLogger(GameUtil.class);

	/**
	 * 禁用默认构造函数
	 */
	private GameUtil() {
	}

	public static Random random = new Random(System.currentTimeMillis());

	/**
	 * 算法。从0到max 随机返回一个int
	 * 
	 * @param max
	 * @return
	 */
	public final static int randomInt(int max) {
		// A max of 0 returns 0 instead of letting nextInt throw. A negative max still throws.
		// Otherwise the result lies from 0 to max-1.
		if (max == 0) return 0;
		return random.nextInt(max);
	}

	/**
	 * 生成begin和end之间的随机数 包含begin 包含end
	 * 
	 * @param begin 起始值
	 * @param end 截至值
	 * @return 随机数
	 */
	public static int randomInt(int begin, int end) {
		// end must be at least begin. For example, begin 3 and end 5 give nextInt(3)+3, so the
		// result is 3, 4 or 5.
		return random.nextInt(end - begin + 1) + begin;
	}

	/**
	 * 在最大值范围内是否满足随机值 值越大越容易满足随机条件
	 * 
	 * @param max
	 * @param value
	 * @return
	 */
	public final static boolean isRandomIn(int max, int value) {
		// Passes with chance value/max for 0 <= value <= max. When max is 0 the roll is 0, so any
		// positive value passes.
		return randomInt(max) < value;
	}

	/**
	 * 概率算法
	 * 
	 * @param prob 触发概率
	 * @param total 总数
	 * @return true 发生概率，false不发生
	 */
	public final static boolean probability(int prob, int total) {
		// This check comes first, so a total of 0 with a prob of 0 returns true. For example, prob
		// 30 and total 100 pass on rolls 0 to 29, a 30% chance.
		if (prob >= total) return true;
		if (prob == 0) return false;
		if (random.nextInt(total) < prob) return true;
		return false;
	}

	public final static Object loadClassByName(String cn) {
		try {
			// Needs an accessible no-argument constructor. Any failure is logged and yields null.
			return Class.forName(cn).newInstance();
		} catch (Exception e) {
			logger.error("loadClassByName出现异常", e);
		}
		return null;
	}

	public final static Object loadPrivateClassByName(String cn) {
		try {
			Class c = Class.forName(cn);
			Constructor constructor = c.getDeclaredConstructor();
			// Opens the declared no-argument constructor, so classes whose only such constructor
			// is private can still be created.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			logger.error("loadPrivateClassByName出现异常", e);
		}
		return null;
	}

	/**
	 * 分页方法
	 * 
	 * @param all 数据集合
	 * @param rowsPerPage 每页显示条数
	 * @param pageIndex 目标页索引
	 * @return 目标页集合
	 */
	public static <T> List<T> getPage(List<T> all, int rowsPerPage, int pageIndex) {
		int pages = getPages(all, rowsPerPage);
		if (pages == 0) return Collections.emptyList();
		// With a single page, the list itself is returned, whatever pageIndex is.
		if (pages == 1) return all;

		// For example, 25 items at 10 per page with index 2 give begin 20 and end min(30, 25) =
		// 25, so five items. An index past the last page makes subList throw.
		int begin = rowsPerPage * pageIndex;
		// 最后一页可能不满
		int end = Math.min(begin + rowsPerPage, all.size());
		return all.subList(begin, end);
	}

	/**
	 * 分页方法
	 * 
	 * @param all 数据集合
	 * @param pages 总页数
	 * @param rowsPerPage 每页显示条数
	 * @param pageIndex 目标页索引
	 * @return 目标页集合
	 */
	public static <T> List<T> getPage(List<T> all, int pages, int rowsPerPage,
			int pageIndex) {
		// Uses the caller's page count instead of computing it.
		if (pages == 0) return Collections.emptyList();
		if (pages == 1) return all;
		int begin = rowsPerPage * pageIndex;
		int end = Math.min(begin + rowsPerPage, all.size());
		return all.subList(begin, end);
	}

	/**
	 * 获取分页总页数
	 * 
	 * @param all 数据集合
	 * @param rowsPerPage 每页显示条数
	 * @return 总页数
	 */
	public static int getPages(List all, int rowsPerPage) {
		if (rowsPerPage <= 0) return 0;
		int size = all.size();
		if (size == 0) return 0;
		int pages = size / rowsPerPage;
		// Rounds up: 25 items at 10 per page give 2 full pages plus 1 partial page, so 3.
		if (size % rowsPerPage > 0) {
			pages++;
		}
		return pages;
	}

	public final static int MAX_BYTE_BIT_IDX = 7;
	/**
	 * Entry i has only bit i set.
	 */
	private final static int[] BYTE_TRUE_MARKS = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20,
			0x40, 0x80 };

	public static byte setCompactBool(byte soudata, boolean value, int idx) {
		if (idx < 0 || idx > MAX_BYTE_BIT_IDX) return soudata;

		if (value) {
			return (byte) (soudata | BYTE_TRUE_MARKS[idx]);
		} else {
			// Clears only bit idx; for example, clearing idx 2 in 0x05 gives 0x01. An idx out of
			// range returns the byte unchanged.
			return (byte) (soudata & ~BYTE_TRUE_MARKS[idx]);
		}
	}

	public static boolean getCompactBool(byte soudata, int idx) {
		if (idx < 0 || idx > MAX_BYTE_BIT_IDX) return false;

		// Sign extension of the byte has no effect, because only the bit shifted into position 0
		// is kept.
		return (soudata >> idx & 0x01) == 0x01;
	}

	public static String toString(Object object) {
		if (object == null) return null;
		try {
			// Lists only fields declared on the runtime class itself, not inherited ones.
			Field[] fields = object.getClass().getDeclaredFields();
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(object.getClass().getName());
			strBuf.append("[");
			for (int i = 0; i < fields.length; i++) {
				Field fd = fields[i];
				fd.setAccessible(true);
				strBuf.append(fd.getName() + "=");
				// A field that cannot be read is logged and shows its name with nothing after the
				// equals sign.
				try {
					strBuf.append(fd.get(object));
				} catch (Exception e) {
					logger.error("toString出现异常", e);
				}
				if (i != fields.length - 1) {
					strBuf.append(", ");
				}
			}
			strBuf.append("]");
			return strBuf.toString();
		} catch (Exception e) {
			logger.error("toString出现异常", e);
			return "toString信息生成错误！";
		}
	}
}
