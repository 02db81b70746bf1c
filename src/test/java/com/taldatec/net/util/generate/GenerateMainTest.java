/*
 * Checks that GenerateMain writes bean, SQL map, DAO interface, DAO and provider sources for a
 * game table and for a log table, and that they compile. It adds a throwaway log table to the
 * database and runs GenerateMain in a child JVM whose working directory is a temp directory. The
 * table is dropped again whatever happens. The test then reads the generated files and passes the
 * role and log sources to the system Java compiler.
 */
package com.taldatec.net.util.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * GenerateMain run as a developer runs it, against the local game DB with one extra log table.
 */
public class GenerateMainTest {

	static String read(File root, String path) throws Exception {
		// Reads a generated file as UTF-8 text.
		return new String(Files.readAllBytes(new File(root, path).toPath()), "UTF-8");
	}

	@Test
	public void generatesBeanSqlMapDaoAndProviderForAGameAndALogTable() throws Exception {
		File dir = Files.createTempDirectory("generate").toFile();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/s2_server_work", "s2_server", "s2_server")) {
			// IF NOT EXISTS reuses a table left over from an interrupted run; the finally below
			// drops it.
			c.createStatement().execute("CREATE TABLE IF NOT EXISTS t_log_generate_check (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, roleId BIGINT, changeNum INT, logTime DATETIME)");
			// A separate JVM with this test's classpath runs GenerateMain in the temp directory,
			// and its output goes to this test's console.
			Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), GenerateMain.class.getName()).directory(dir).inheritIO().start();
			// A non-zero exit code fails the test before any file is read.
			assertEquals(0, process.waitFor());
		} finally {
			try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/s2_server_work", "s2_server", "s2_server")) {
				// Opens a new connection, because the one above is already closed when the finally
				// runs.
				c.createStatement().execute("DROP TABLE t_log_generate_check");
			}
		}
		// The output root, looked up under the temp directory the generator ran in.
		File root = new File(dir, "E:\\generate");
		String bean = read(root, "card/CardBean.java");
		// Game table sources go to the logic package and extend BaseBean.
		assertTrue(bean.contains("package com.taldatec.dao.sql.logic.card;") && bean.contains("extends BaseBean"));
		String map = read(root, "card/card.xml");
		// The assertion message names the statement id that is missing from the map.
		for (String id : new String[] { "addCardBean", "updateCardBean", "deleteCardBean", "getCardBeanList" }) {
			assertTrue(id, map.contains("id=\"" + id + "\""));
		}
		assertTrue(read(root, "card/ICardDao.java").contains("interface ICardDao"));
		assertTrue(read(root, "card/CardDao.java").contains("extends BaseSqlMapDao"));
		assertTrue(read(root, "card/CardProvider.java").contains("class CardProvider"));

		String logBean = read(root, "generatecheck/GenerateCheckBean.java");
		// The t_log_ prefix is dropped: t_log_generate_check becomes generatecheck, placed in the
		// log package with BaseLogBean.
		assertTrue(logBean.contains("package com.taldatec.dao.sql.log.generatecheck;") && logBean.contains("extends BaseLogBean"));
		String logMap = read(root, "generatecheck/generatecheck.xml");
		assertTrue(logMap.contains("id=\"addGenerateCheckBean\"") && logMap.contains("id=\"getGenerateCheckBean\""));
		// The log map must read back the generated id with SELECT @@IDENTITY.
		assertTrue(logMap.contains("SELECT @@IDENTITY"));

		// Bean, IDao, Dao and Provider of a game and a log table with DATETIME columns compile against the project
		List<String> args = new ArrayList<>(Arrays.asList("-proc:none", "-nowarn", "-d", dir.getPath(), "-cp", System.getProperty("java.class.path")));
		// Only the role and generatecheck directories are compiled, not card; classes go to the
		// temp directory and compile against this test's classpath.
		for (String table : new String[] { "role", "generatecheck" }) {
			for (File file : new File(root, table).listFiles((d, name) -> name.endsWith(".java"))) {
				args.add(file.getPath());
			}
		}
		// run returns 0 only when every listed source compiles.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}
}
