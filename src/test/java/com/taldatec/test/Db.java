package com.taldatec.test;

import static org.junit.Assert.assertEquals;

import com.taldatec.logicserver.modular.finance.FinanceType;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads of the game and log databases, through the connection files the server reads from the
 * working directory.
 */
public final class Db {

	public static final String GAME = "game-server-db.properties";
	public static final String LOG = "log-server-db.properties";

	/** The last row id of each marked log table, as role ids of earlier runs may come again. */
	private static final Map<String, Long> marks = new ConcurrentHashMap<>();

	private interface Read<T> {
		T from(ResultSet rs) throws SQLException;
	}

	private Db() {
	}

	public static Connection connect(String properties) throws Exception {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(properties)) {
			props.load(in);
		}
		return DriverManager.getConnection(props.getProperty("url"), props.getProperty("username"), props.getProperty("password"));
	}

	private static <T> T query(String properties, String sql, Read<T> read, Object... params) throws Exception {
		try (Connection c = connect(properties); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return read.from(rs);
			}
		}
	}

	/** The rows of a query, each by column label. */
	public static List<Map<String, Object>> rows(String properties, String sql, Object... params) throws Exception {
		return query(properties, sql, rs -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		}, params);
	}

	/** The first column of the first row, or -1 when there is no row. */
	public static long value(String properties, String sql, Object... params) throws Exception {
		return query(properties, sql, rs -> rs.next() ? rs.getLong(1) : -1, params);
	}

	/** The role's stored value of a finance type, or -1 when it has no row. */
	public static long finance(long roleId, FinanceType type) throws Exception {
		return value(GAME, "SELECT financeValue FROM t_game_role_finance WHERE type = ? AND roleId = ?", type.getValue(), roleId);
	}

	/** The rows of a log query, asked up to the given times 100 ms apart until there are at least atLeast (the log queue writes later). */
	public static List<Map<String, Object>> awaitLog(int times, int atLeast, String sql, Object... params) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < times && rows.size() < atLeast; i++) {
			rows = rows(LOG, sql, params);
			if (rows.size() < atLeast) {
				Thread.sleep(100);
			}
		}
		return rows;
	}

	/** Marks where the log tables end now: logRows and logRow read only the rows written after. */
	public static void markLogs(String... tables) throws Exception {
		for (String table : tables) {
			marks.put(table, value(LOG, "SELECT COALESCE(MAX(id), 0) FROM " + table));
		}
	}

	/** The role's rows of a marked log table since the mark, waiting up to 5 s for the expected count. */
	public static int logRows(String table, long roleId, int expected) throws Exception {
		return awaitLog(50, expected, "SELECT id FROM " + table + " WHERE roleId = ? AND id > ?", roleId, marks.get(table)).size();
	}

	/** The role's one row of a marked log table since the mark, once the log queue has written it. */
	public static Map<String, Object> logRow(String table, long roleId) throws Exception {
		assertEquals(1, logRows(table, roleId, 1));
		return rows(LOG, "SELECT * FROM " + table + " WHERE roleId = ? AND id > ? ORDER BY id", roleId, marks.get(table)).get(0);
	}
}
