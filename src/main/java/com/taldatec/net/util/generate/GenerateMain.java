/*
 * Reads every base table of a MySQL schema over JDBC and writes, per table, a bean class, an
 * iBATIS SQL map, a DAO interface, a DAO implementation and a data provider class as source text
 * under a root folder. main wipes and recreates that folder, then generate lists the tables and
 * collects column names, column classes and primary-key names for each one. It passes those lists
 * to the five gen methods in turn. Each gen method fills two StringBuffers, one for tables whose
 * name contains "log" and one for the rest, and writes only the chosen one through genFile.
 * getJavaName and getPathName derive every class name and folder from the table name, so a table's
 * five outputs agree on names.
 */
package com.taldatec.net.util.generate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean、Xml、Dao、Provider生成
 */
public class GenerateMain {

    /**
     * Opened once in the constructor and shared by generate; it stays null if the driver or
     * connection fails, and generate closes it when done.
     */
    private Connection connection = null;

    /**
     * Maps the class name JDBC reports for each column to the type written into generated code.
     * Wrapper classes become primitives, Timestamp and LocalDateTime become java.util.Date, and
     * "[B" is the JVM name of byte[].
     */
    public static Map<String, String> nameMap = new HashMap<String, String>();

    /**
     * Output root; main deletes it with all its contents and recreates it before generating, and
     * genFile adds one subfolder per table folder name under it.
     */
    private static final String rootPath = "E:\\generate";
    /**
     * nullDatabaseMeansCurrent makes the metadata calls in generate, which pass a null catalog,
     * look only at the connected schema rather than every schema on the server.
     */
    private static final String DATA_BASE_PATH = "jdbc:mysql://127.0.0.1:3306/s2_server_work?nullDatabaseMeansCurrent=true";
    private static final String ACCOUNT = "root";
    private static final String PASSWORD = "<PASSWORD>";

    static {
        // Only these nine column classes are mapped; a column whose class is missing here makes
        // genBeanContent write the text null as its Java type.
        nameMap.put("java.lang.Byte", "byte");
        nameMap.put("java.lang.Integer", "int");
        nameMap.put("java.lang.Long", "long");
        nameMap.put("java.lang.Float", "float");
        nameMap.put("java.lang.Double", "double");
        nameMap.put("java.lang.String", "String");
        nameMap.put("java.sql.Timestamp", "java.util.Date");
        nameMap.put("java.time.LocalDateTime", "java.util.Date");
        nameMap.put("[B", "byte[]");
    }

    /**
     * Registers the MySQL driver by class name and connects; failures are only printed, so a
     * failed connection surfaces later as an exception in generate.
     */
    public GenerateMain() {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            connection = DriverManager.getConnection(DATA_BASE_PATH, ACCOUNT, PASSWORD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件夹名
     */
    private String getPathName(String tableName) {

        // The two core tables get fixed folder names; every other name is cut at its last "_role_"
        // marker, or "_log_" if no role marker exists, and the remaining words are joined without
        // underscores, e.g. t_x_role_item_bag gives itembag.
        if (tableName.equals("t_game_role")) {
            return "role";
        }
        if (tableName.equals("t_game_user")) {
            return "user";
        }
        String[] temp;
        // A name holding neither marker is left whole by split, so the folder becomes the whole
        // table name without underscores, e.g. t_x_y gives txy.
        if (tableName.contains("_role_")) {
            temp = tableName.split("_role_");
        } else {
            temp = tableName.split("_log_");
        }
        // Taking the last piece keeps only the text after the final marker.
        String temp1 = temp[temp.length - 1];
        String[] temp2 = temp1.split("_");
        String name = "";
        for (String temp3 : temp2) {
            name += temp3;
        }
        return name;
    }

    /**
     * java文件名（Bean名）
     */
    private String getJavaName(String tableName) {

        // Same split as getPathName, but each word has its first letter raised before joining and
        // Bean is appended, e.g. t_x_role_item_bag gives ItemBagBean; the other gen methods derive
        // the Dao, IDao and Provider names by replacing Bean in this result.
        if (tableName.equals("t_game_role")) {
            return "RoleBean";
        }
        if (tableName.equals("t_game_user")) {
            return "UserBean";
        }
        String[] temp;
        if (tableName.contains("_role_")) {
            temp = tableName.split("_role_");
        } else {
            temp = tableName.split("_log_");
        }
        String temp1 = temp[temp.length - 1];
        String[] temp2 = temp1.split("_");
        String name = "";
        for (String temp3 : temp2) {
            // toUpperCase needs a non-empty word, so two adjacent underscores in the table name
            // would throw here.
            name += toUpperCase(temp3);
        }
        return name + "Bean";
    }

    private void generate() throws SQLException, IOException {
        // Table names are gathered into a list and the metadata result set closed before any
        // per-table query runs on the same connection.
        List<String> tableNameList = new ArrayList<String>();
        // Column 3 of a getTables row is TABLE_NAME; only the TABLE type is requested, so views
        // are skipped.
        ResultSet tablesResults = connection.getMetaData().getTables(null, null, null, new String[]{"TABLE"});
        while (tablesResults.next()) {
            String tableName = tablesResults.getString(3);
            tableNameList.add(tableName);
        }
        tablesResults.close();
        for (String tableName : tableNameList) {
            List<String> fieldNameList = new ArrayList<String>();
            List<String> fieldClassNameList = new ArrayList<String>();
            List<String> primaryNameList = new ArrayList<String>();
            // The query runs only so its result set metadata can be read: column names and the
            // Java class name the driver maps each column to. No rows are read.
            String sql = "select * from " + tableName;
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(sql);
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
            int columnCount = resultSetMetaData.getColumnCount();
            // JDBC columns are 1-based, so index i+1 fills list slot i, keeping the name and class
            // lists aligned by position.
            for (int i = 0; i < columnCount; i++) {
                fieldNameList.add(resultSetMetaData.getColumnName(i + 1));
                fieldClassNameList.add(resultSetMetaData.getColumnClassName(i + 1));
            }
            DatabaseMetaData databaseMetaData = connection.getMetaData();
            // Column 4 of a getPrimaryKeys row is COLUMN_NAME; the number of these names later
            // decides whether the select returns a list or a single bean.
            ResultSet pkResult = databaseMetaData.getPrimaryKeys(null, null, tableName);
            while (pkResult.next()) {
                primaryNameList.add((String) pkResult.getObject(4));
            }
            pkResult.close();
            resultSet.close();
            statement.close();
            // All five generators get the same lists for a table, so field names, statement ids
            // and method names agree across the files.
            genBeanContent(tableName, fieldNameList, fieldClassNameList);
            genXmlContent(tableName, fieldNameList, fieldClassNameList, primaryNameList);
            genIDao(tableName, fieldNameList, fieldClassNameList, primaryNameList);
            genDaoImpl(tableName, fieldNameList, fieldClassNameList, primaryNameList);
            genProvider(tableName, fieldNameList, fieldClassNameList, primaryNameList);
        }
        // Closing here means a second generate call on the same instance would fail.
        connection.close();
    }

    /**
     * 生成Bean文件
     */
    public void genBeanContent(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList) {
        // Writes one private field per column plus a getter and setter, named after the column
        // as-is and capitalized for the accessor, e.g. column roleId of class java.lang.Long gives
        // long roleId, getRoleId and setRoleId.
        String javaName = getJavaName(tableName);
        String pathName = getPathName(tableName);
        String fileName = javaName + ".java";

        StringBuffer workBuffer = new StringBuffer();//用来生成work数据库文件
        StringBuffer logBuffer = new StringBuffer();//用来生成log数据库的文件
        // Only the buffer picked here is written out; appends made directly to the other buffer
        // are built and then discarded, which is how package, import and base class lines differ
        // for log and work tables. contains("log") is a plain substring test on the whole table
        // name.
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;//是否生成log数据库的文件

        //声明包名
        logBuffer.append("package com.taldatec.dao.sql.log." + pathName + ";" + "\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic." + pathName + ";" + "\r\n\n");

        //导入bean
        logBuffer.append("import com.taldatec.dao.BaseLogBean;" + "\r\n\n");
        workBuffer.append("import com.taldatec.dao.BaseBean;" + "\r\n\n");

        logBuffer.append("public class " + javaName + " extends BaseLogBean {" + "\r\n\n");
        workBuffer.append("public class " + javaName + " extends BaseBean {" + "\r\n\n");
        for (int i = 0; i < filedNameList.size(); i++) {
            // nameMap.get turns the JDBC class name into the declared type; list index i pairs
            // each column name with its class.
            stringBuffer.append("    private " + nameMap.get(sqlFieldClassNameList.get(i))
                    + " " + filedNameList.get(i) + ";\r\n");
        }
        stringBuffer.append("\n");

        for (int i = 0; i < filedNameList.size(); i++) {
            stringBuffer.append("    public " + nameMap.get(sqlFieldClassNameList.get(i))
                    + " get" + toUpperCase(filedNameList.get(i)) + "() {" + "\r\n");
            stringBuffer.append("        return " + filedNameList.get(i) + ";" + "\r\n");
            stringBuffer.append("    }" + "\r\n\n");

            stringBuffer.append("    public void set" + toUpperCase(filedNameList.get(i))
                    + "(" + nameMap.get(sqlFieldClassNameList.get(i))
                    + " " + filedNameList.get(i) + ") {" + "\r\n");
            stringBuffer.append("        this." + filedNameList.get(i) + " = " + filedNameList.get(i) + ";\r\n");
            stringBuffer.append("    }" + "\r\n\n");
        }

        stringBuffer.append("}");
        String content = stringBuffer.toString();

        try {
            genFile(pathName, fileName, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成Xml文件
     */
    public void genXmlContent(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {
        String javaName = getJavaName(tableName);
        // lowerJavaName is the bean name with a lower-case first letter and serves as the
        // typeAlias and as every statement's parameter or result class.
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String fileName = pathName + ".xml";

        StringBuffer workBuffer = new StringBuffer();//用来生成work数据库文件
        StringBuffer logBuffer = new StringBuffer();//用来生成log数据库的文件
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;//是否生成log数据库的文件

        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "\r\n\n");
        stringBuffer.append("<!DOCTYPE sqlMap PUBLIC \"-//ibatis.apache.org//DTD SQL Map 2.0//EN\" \"http://ibatis.apache.org/dtd/sql-map-2.dtd\">" + "\r\n\n");
        // The namespace is the bean name, and statement ids below are add, update, delete or get
        // followed by the bean name; genDaoImpl passes these same ids to insert, update, delete
        // and queryFor calls, so a rename must be made in both.
        stringBuffer.append("<sqlMap namespace=\"" + javaName + "\"" + ">" + "\r\n\n");
        logBuffer.append("    <typeAlias alias=\"" + lowerJavaName + "\" type=\"com.taldatec.dao.sql.log." + pathName + "." + javaName + "\" />" + "\r\n\n");
        workBuffer.append("    <typeAlias alias=\"" + lowerJavaName + "\" type=\"com.taldatec.dao.sql.logic." + pathName + "." + javaName + "\" />" + "\r\n\n");

        String commaStr = "";
        String wellStr = "";
        String setWellStr = "";
        String asStr = "";

        // Builds four column lists in one pass, adding the separator after every column except the
        // last; for columns id and name this gives "id, name", "#id#, #name#", "id = #id#, name =
        // #name#" and "id AS id, name AS name".
        for (int i = 0; i < filedNameList.size(); i++) {
            if (i == filedNameList.size() - 1) {
                commaStr += filedNameList.get(i);
                wellStr += "#" + filedNameList.get(i) + "#";
                setWellStr += filedNameList.get(i) + " = #" + filedNameList.get(i) + "#";
                asStr += filedNameList.get(i) + " AS " + filedNameList.get(i);
            } else {
                commaStr += filedNameList.get(i) + ", ";
                wellStr += "#" + filedNameList.get(i) + "#, ";
                setWellStr += filedNameList.get(i) + " = #" + filedNameList.get(i) + "#, ";
                asStr += filedNameList.get(i) + " AS " + filedNameList.get(i) + ", ";
            }
        }

        // Joins the primary-key columns with AND for update and delete, e.g. roleId = #roleId# AND
        // itemId = #itemId#; with no primary key the string stays empty.
        String updateOrDeleteWhereStr = "";
        for (int i = 0; i < primaryNameList.size(); i++) {
            if (i == primaryNameList.size() - 1) {
                updateOrDeleteWhereStr += primaryNameList.get(i) + " = #" + primaryNameList.get(i) + "#";
            } else {
                updateOrDeleteWhereStr += primaryNameList.get(i) + " = #" + primaryNameList.get(i) + "# AND ";
            }
        }

        String selectWhereStr;
        // The select filters by id for log tables and by roleId for all others, regardless of
        // which columns form the primary key.
        if (tableName.contains("log")) {
            selectWhereStr = "id=#id#";
        } else {
            selectWhereStr = "roleId=#roleId#";
        }

        // More than one primary key means the select can match several rows, so its id gains a
        // List suffix; genIDao, genDaoImpl and genProvider repeat this test to pick the matching
        // method name and return type.
        String selectNameStr = primaryNameList.size() > 1 ? "get" + javaName + "List" : "get" + javaName;

        stringBuffer.append("    <insert id=\"add" + javaName + "\" parameterClass=\"" + lowerJavaName + "\">" + "\r\n");
        stringBuffer.append("        INSERT INTO" + "\r\n");
        stringBuffer.append("        " + tableName + "\r\n");
        stringBuffer.append("        (" + commaStr + ")" + "\r\n");
        stringBuffer.append("        VALUES" + "\r\n");
        stringBuffer.append("        (" + wellStr + ")" + "\r\n");
        // Log inserts read the generated key back into the bean's id property using MySQL's last
        // identity value; only the log variant gets this.
        logBuffer.append("        <selectKey resultClass=\"long\" keyProperty=\"id\">" + "\r\n");
        logBuffer.append("            SELECT @@IDENTITY AS id" + "\r\n");
        logBuffer.append("        </selectKey>" + "\r\n");
        stringBuffer.append("    </insert>" + "\r\n\n");

        // Update and delete statements go to the work buffer only, so log tables get just insert
        // and select.
        workBuffer.append("    <update id=\"update" + javaName + "\" parameterClass=\"" + lowerJavaName + "\">" + "\r\n");
        workBuffer.append("        UPDATE" + "\r\n");
        workBuffer.append("        " + tableName + "\r\n");
        workBuffer.append("        SET " + setWellStr + "\r\n");
        workBuffer.append("        WHERE" + "\r\n");
        workBuffer.append("        " + updateOrDeleteWhereStr + "\r\n");
        workBuffer.append("    </update>" + "\r\n\n");

        workBuffer.append("    <delete id=\"delete" + javaName + "\" parameterClass=\"" + lowerJavaName + "\">" + "\r\n");
        workBuffer.append("        DELETE FROM" + "\r\n");
        workBuffer.append("        " + tableName + " WHERE " + updateOrDeleteWhereStr + "\r\n");
        workBuffer.append("    </delete>" + "\r\n\n");

        // The select takes a long parameter, matching the long id or roleId argument of the
        // generated DAO method.
        stringBuffer.append("    <select id=\"" + selectNameStr + "\" parameterClass=\"long\" resultClass=\"" + lowerJavaName + "\">" + "\r\n");
        // CDATA keeps the SQL text from being parsed as XML markup.
        stringBuffer.append("        <![CDATA[" + "\r\n");
        stringBuffer.append("        SELECT " + asStr + "\r\n");
        stringBuffer.append("        FROM  " + "\r\n");
        stringBuffer.append("        " + tableName + "\r\n");
        stringBuffer.append("        WHERE" + "\r\n");
        stringBuffer.append("        " + selectWhereStr + "\r\n");
        stringBuffer.append("        ]]>" + "\r\n");
        stringBuffer.append("    </select>" + "\r\n\n");

        stringBuffer.append("</sqlMap>");
        String content = stringBuffer.toString();

        try {
            genFile(pathName, fileName, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 生成IDao文件
     */
    public void genIDao(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {

        String javaName = getJavaName(tableName);
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String daoName = javaName.replace("Bean", "Dao");
        String fileName = "I" + daoName + ".java";

        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        logBuffer.append("package com.taldatec.dao.sql.log." + pathName + ";\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic." + pathName + ";\r\n\n");

        logBuffer.append("import com.taldatec.dao.BaseLogBean;" + "\r\n");
        // Lines on stringBuffer are shared by both variants, so in log files the BaseLogBean
        // import sits before java.util.List.
        stringBuffer.append("import java.util.List;\r\n\n\n");
        stringBuffer.append("public interface I" + daoName + " {\r\n\n");

        logBuffer.append("    void add" + javaName + "(BaseLogBean baseLogBean);" + "\r\n\n");
        workBuffer.append("    void add" + javaName + "(" + javaName + " " + lowerJavaName + ");" + "\r\n\n");
        workBuffer.append("    int update" + javaName + "(" + javaName + " " + lowerJavaName + ");" + "\r\n\n");
        workBuffer.append("    int delete" + javaName + "(" + javaName + " " + lowerJavaName + ");" + "\r\n\n");

        /**
         * Select
         */
        String selectNameStr = primaryNameList.size() > 1 ? "get" + javaName + "List" : "get" + javaName;
        // The return type follows the same key-count rule as the XML select id: a List of beans
        // for composite keys, one bean otherwise.
        String selectReturnStr = primaryNameList.size() > 1 ? ("List<" + javaName + ">") : javaName;

        logBuffer.append("    " + selectReturnStr + " " + selectNameStr + "(long id);" + "\r\n");
        workBuffer.append("    " + selectReturnStr + " " + selectNameStr + "(long roleId);" + "\r\n");

        stringBuffer.append("}");
        String content = stringBuffer.toString();


        try {
            genFile(pathName, fileName, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the DAO class that extends BaseSqlMapDao and implements the interface from genIDao;
     * each method forwards to the inherited insert, update, delete or queryFor call with the
     * statement id written by genXmlContent and the bean or key argument.
     */
    public void genDaoImpl(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {
        String javaName = getJavaName(tableName);
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String daoName = javaName.replace("Bean", "Dao");
        String fileName = daoName + ".java";

        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        logBuffer.append("package com.taldatec.dao.sql.log." + pathName + ";\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic." + pathName + ";\r\n\n");

        logBuffer.append("import com.taldatec.dao.BaseLogBean;" + "\r\n");
        stringBuffer.append("import com.ibatis.dao.client.DaoManager;\r\n");
        stringBuffer.append("import com.taldatec.dao.base.BaseSqlMapDao;\r\n");
        stringBuffer.append("import java.util.List;\r\n\n\n");
        stringBuffer.append("public class " + daoName + " extends BaseSqlMapDao implements I" + daoName + " {\r\n\n");
        // The generated constructor hands its DaoManager straight to BaseSqlMapDao.
        stringBuffer.append("    public " + daoName + "(DaoManager daoManager) {\r\n");
        stringBuffer.append("        super(daoManager);\r\n\n");
        stringBuffer.append("    }\r\n\n");

        workBuffer.append("    @Override\r\n");
        workBuffer.append("    public void add" + javaName + "(" + javaName + " " + lowerJavaName + ") {\r\n");
        workBuffer.append("        insert(\"add" + javaName + "\", " + lowerJavaName + ");\r\n");
        workBuffer.append("    }\r\n\n");

        logBuffer.append("    @Override\r\n");
        logBuffer.append("    public void add" + javaName + "(BaseLogBean baseLogBean) {" + "\r\n");
        logBuffer.append("    insert(\"add" + javaName + "\", baseLogBean);" + "\r\n");
        logBuffer.append("    }\r\n\n");

        workBuffer.append("    @Override\r\n");
        workBuffer.append("    public int update" + javaName + "(" + javaName + " " + lowerJavaName + ") {" + "\r\n");
        workBuffer.append("    return update(\"update" + javaName + "\", " + lowerJavaName + ");" + "\r\n");
        workBuffer.append("    }\r\n\n");

        workBuffer.append("    @Override\r\n");
        workBuffer.append("    public int delete" + javaName + "(" + javaName + " " + lowerJavaName + ") {" + "\r\n");
        workBuffer.append("    return delete(\"delete" + javaName + "\", " + lowerJavaName + ");" + "\r\n");
        workBuffer.append("    }\r\n\n");

        /**
         * Select
         */
        String selectNameStr = primaryNameList.size() > 1 ? "get" + javaName + "List" : "get" + javaName;
        String selectReturnStr = primaryNameList.size() > 1 ? ("List<" + javaName + ">") : javaName;
        // queryName carries a cast in front of the call, e.g. (List<ItemBagBean>)queryForList for
        // composite keys or (ItemBagBean)queryForObject otherwise.
        String queryName = primaryNameList.size() > 1 ? ("(" + selectReturnStr + ")" + "queryForList") : ("(" + selectReturnStr + ")" + "queryForObject");

        // The @Override and closing brace come from the shared buffer while the signature and
        // return line come from the variant buffers, so each variant gets one complete select
        // method.
        stringBuffer.append("    @Override\r\n");
        logBuffer.append("    public " + selectReturnStr + " " + selectNameStr + "(long id) {" + "\r\n");
        logBuffer.append("    return " + queryName + "(\"" + selectNameStr + "\", id);" + "\r\n");
        workBuffer.append("    public " + selectReturnStr + " " + selectNameStr + "(long roleId) {" + "\r\n");
        workBuffer.append("    return " + queryName + "(\"" + selectNameStr + "\", roleId);" + "\r\n");
        stringBuffer.append("    }\r\n\n");
        stringBuffer.append("}");
        String content = stringBuffer.toString();

        try {
            genFile(pathName, fileName, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void genProvider(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {
        // Writes a singleton provider that extends BaseDataProvider and wraps the DAO fetched from
        // SpringContextHolder's DAO config: the log server DAO manager for log tables, the server
        // DAO manager otherwise.
        String javaName = getJavaName(tableName);
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String daoName = javaName.replace("Bean", "Dao");
        String providerName = javaName.replace("Bean", "Provider");
        String fileName = providerName + ".java";

        //用来生成work数据库文件
        StringBuffer workBuffer = new StringBuffer();
        //用来生成log数据库的文件
        StringBuffer logBuffer = new StringBuffer();
        //是否生成log数据库的文件
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        // Unlike the other generators, the package line is chosen inline and written once to the
        // active buffer.
        stringBuffer.append("package com.taldatec.dao.sql." + (tableName.contains("log") ? "log." : "logic.") + pathName + ";" + "\r\n\n");
        stringBuffer.append("import com.taldatec.dao.BaseDataProvider;\r\n");
        stringBuffer.append("import com.taldatec.dao.BasePojo;\r\n");
        stringBuffer.append("import com.taldatec.dao.OperateType;\r\n");
        stringBuffer.append("import com.taldatec.net.util.SpringContextHolder;\r\n");
        stringBuffer.append("import org.apache.log4j.Logger;\r\n");

        logBuffer.append("import com.taldatec.net.execution.Task;\r\n");
        logBuffer.append("import com.taldatec.net.ApplicationContext;\r\n");
        logBuffer.append("import com.taldatec.dao.BaseLogBean;\r\n");

        stringBuffer.append("import java.util.Collection;\r\n");
        stringBuffer.append("import java.util.Iterator;\r\n");
        stringBuffer.append("import java.util.List;\r\n\n\n");
        stringBuffer.append("public class " + providerName + " extends BaseDataProvider {\r\n\n");

        /**
         * 单例
         */
        stringBuffer.append("    private " + providerName + "() {}" + "\r\n\n");
        // The generated getInstance creates the instance on its first call and returns the same
        // one afterwards.
        stringBuffer.append("    private static " + providerName + " instance;\r\n\n");
        stringBuffer.append("    public static " + providerName + " getInstance() {" + "\r\n");
        stringBuffer.append("        if (instance == null) {\r\n");
        stringBuffer.append("            instance = new " + providerName + "();" + "\r\n");
        stringBuffer.append("        }\r\n");
        stringBuffer.append("        return instance;\r\n");
        stringBuffer.append("    }\r\n\n");
        stringBuffer.append("    private Logger logger = Logger.getLogger(" + providerName + ".class);" + "\r\n");

        logBuffer.append("    private I" + daoName + " dao = (I" + daoName + ") SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(I" + daoName + ".class);" + "\r\n\n");
        workBuffer.append("    private I" + daoName + " dao = (I" + daoName + ") SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(I" + daoName + ".class);" + "\r\n\n");

        /**
         * 保存方法
         */
        // 保存单个数据
        stringBuffer.append("    @Override\r\n");
        // savePojo and savePojos get a body only in the work variant; the log variant writes just
        // the signature and closing brace, so both methods do nothing there.
        stringBuffer.append("    public void savePojo(BasePojo pojo) {\r\n");

        workBuffer.append("        if (pojo == null) {\r\n");
        workBuffer.append("           return;\r\n");
        workBuffer.append("        }\r\n");
        workBuffer.append("        try {\r\n");
        // The work savePojo casts the pojo's bean, then dispatches on its operator type to the
        // provider's own add, update or delete; other types pass through the switch untouched, and
        // any exception is logged with the pojo and table name.
        workBuffer.append("            " + javaName + " " + lowerJavaName + " = (" + javaName + ") pojo.getBean();" + "\r\n");
        workBuffer.append("            OperateType curType = " + lowerJavaName + ".getOperatorType();" + "\r\n");
        workBuffer.append("            switch (curType) {\r\n");
        workBuffer.append("                case ADD:\r\n");
        workBuffer.append("                    add" + javaName + "(" + lowerJavaName + ")" + ";\r\n");
        workBuffer.append("                    break;\r\n");
        workBuffer.append("                case UPDATE:\r\n");
        workBuffer.append("                    update" + javaName + "(" + lowerJavaName + ")" + ";\r\n");
        workBuffer.append("                    break;\r\n");
        workBuffer.append("                case DELETE:\r\n");
        workBuffer.append("                    delete" + javaName + "(" + lowerJavaName + ")" + ";\r\n");
        workBuffer.append("                    break;\r\n");
        workBuffer.append("            }\r\n");
        workBuffer.append("       } catch (Exception e) {\r\n");
        workBuffer.append("          logger.error(\"【save" + javaName + "(\" + pojo.toString() + \")】【" + tableName + "】保存时抛出异常，异常信息：\" + e.getMessage(), e);" + "\r\n");
        workBuffer.append("       }\r\n");

        stringBuffer.append("   }\r\n\n");

        // 保存多个数据
        stringBuffer.append("    @Override\r\n");
        stringBuffer.append("    public void savePojos(Collection<? extends BasePojo> pojoList) {\r\n");
        // The work savePojos skips a null or empty collection, saves each pojo in turn, then
        // removes it from the collection through the iterator when its bean reports DELETE after
        // saving.
        workBuffer.append("        if (pojoList == null || pojoList.size() == 0) {\r\n");
        workBuffer.append("            return;\r\n");
        workBuffer.append("        }\r\n");
        workBuffer.append("         Iterator it = pojoList.iterator();\r\n");
        workBuffer.append("        while (it.hasNext()) {\r\n");
        workBuffer.append("            BasePojo pojo = (BasePojo) it.next();\r\n");
        workBuffer.append("            savePojo(pojo);\r\n");
        workBuffer.append("            OperateType curType = ((" + javaName + ") pojo.getBean()).getOperatorType();" + "\r\n");
        workBuffer.append("            if (curType == OperateType.DELETE) {\r\n");
        workBuffer.append("                it.remove();\r\n");
        workBuffer.append("            }\r\n");
        workBuffer.append("        }\r\n");
        stringBuffer.append("    }\r\n\n");

        /**
         *  增删改
         */
        logBuffer.append("    public boolean add" + javaName + "(final BaseLogBean baseLogBean) {" + "\r\n");
        logBuffer.append("        new Task(ApplicationContext.logTaskExecutor.defaultQueue) {\r\n");
        logBuffer.append("            @Override\r\n");
        logBuffer.append("            protected void taskContent() throws Exception {\r\n");
        logBuffer.append("                 dao.add" + javaName + "(baseLogBean);" + "\r\n");
        logBuffer.append("            }\r\n");
        logBuffer.append("        }.getIn();\r\n");
        logBuffer.append("        return true;\r\n");
        logBuffer.append("    }\r\n\n");


        // Work add, update and delete call the DAO, reset the bean's operator type to NONE on
        // success and return true; on an exception they log the bean and table name and return
        // false, leaving the operator type as it was.
        workBuffer.append("    public boolean add" + javaName + "(" + javaName + " " + lowerJavaName + ") {" + "\r\n");
        workBuffer.append("        try { \r\n");
        workBuffer.append("            dao.add" + javaName + "(" + lowerJavaName + ");" + "\r\n");
        workBuffer.append("            " + lowerJavaName + ".setOperatorType(OperateType.NONE);" + "\r\n");
        workBuffer.append("            return true;\r\n");
        workBuffer.append("        } catch (Exception e) {\r\n");
        workBuffer.append("            logger.error(\"【add" + javaName + "(\" + " + lowerJavaName + ".toString() + \")】【" + tableName + "】异常信息：\" + e.getMessage(), e);" + "\r\n");
        workBuffer.append("        }\r\n");
        workBuffer.append("        return false;\r\n");
        workBuffer.append("    }\r\n\n");
        workBuffer.append("    public boolean update" + javaName + "(" + javaName + " " + lowerJavaName + ") {" + "\r\n");
        workBuffer.append("        try { \r\n");
        workBuffer.append("            dao.update" + javaName + "(" + lowerJavaName + ");" + "\r\n");
        workBuffer.append("            " + lowerJavaName + ".setOperatorType(OperateType.NONE);" + "\r\n");
        workBuffer.append("            return true;\r\n");
        workBuffer.append("        } catch (Exception e) {\r\n");
        workBuffer.append("            logger.error(\"【update" + javaName + "(\" + " + lowerJavaName + ".toString() + \")】【" + tableName + "】异常信息：\" + e.getMessage(), e);" + "\r\n");
        workBuffer.append("        }\r\n");
        workBuffer.append("        return false;\r\n");
        workBuffer.append("    }\r\n\n");

        workBuffer.append("    public boolean delete" + javaName + "(" + javaName + " " + lowerJavaName + ") {" + "\r\n");
        workBuffer.append("        try { \r\n");
        workBuffer.append("            dao.delete" + javaName + "(" + lowerJavaName + ");" + "\r\n");
        workBuffer.append("            " + lowerJavaName + ".setOperatorType(OperateType.NONE);" + "\r\n");
        workBuffer.append("            return true;\r\n");
        workBuffer.append("        } catch (Exception e) {\r\n");
        workBuffer.append("            logger.error(\"【delete" + javaName + "(\" + " + lowerJavaName + ".toString() + \")】【" + tableName + "】异常信息：\" + e.getMessage(), e);" + "\r\n");
        workBuffer.append("        }\r\n");
        workBuffer.append("        return false;\r\n");
        workBuffer.append("    }\r\n\n");

        /**
         * 查询
         */
        String selectNameStr = primaryNameList.size() > 1 ? "get" + javaName + "List" : "get" + javaName;
        String selectReturnStr = primaryNameList.size() > 1 ? ("List<" + javaName + ">") : javaName;
        // The select calls the DAO by id or roleId; if it throws, the key and table name are
        // logged and null is returned.
        workBuffer.append("    public " + selectReturnStr + " " + selectNameStr + "(long roleId) {" + "\r\n");
        logBuffer.append("    public " + selectReturnStr + " " + selectNameStr + "(long id) {" + "\r\n");
        stringBuffer.append("        try {\r\n");
        workBuffer.append("            return dao." + selectNameStr + "(roleId);" + "\r\n");
        logBuffer.append("            return dao." + selectNameStr + "(id);" + "\r\n");
        stringBuffer.append("        } catch (Exception e) {\r\n");
        workBuffer.append("            logger.error(\"【" + selectNameStr + "(\" + roleId + \")】【" + tableName + "】异常信息：\" + e.getMessage(), e);" + "\r\n");
        logBuffer.append("            logger.error(\"【" + selectNameStr + "(\" + id + \")】【" + tableName + "】异常信息：\" + e.getMessage(), e);" + "\r\n");
        stringBuffer.append("        }\r\n");
        stringBuffer.append("        return null;\r\n");
        stringBuffer.append("    }\r\n\n");

        stringBuffer.append("}");
        String content = stringBuffer.toString();

        try {
            genFile(pathName, fileName, content);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 递归删除文件
     */
    private void deletePath(File file) {
        // Deletes children before the directory itself, because File.delete only removes an empty
        // directory.
        if (file.isDirectory()) {
            String[] childrens = file.list();
            for (String child : childrens) {
                deletePath(new File(file, child));
            }
        }
        file.delete();
    }

    /**
     * 生成文件
     */
    private void genFile(String pathName, String fileName, String fileContent) throws IOException {
        // mkdir creates only this one level, so the root folder must already exist, which main
        // ensures before generate runs.
        File folder = new File(rootPath + File.separator + pathName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        String filePath = rootPath + File.separator + pathName + File.separator + fileName;
        File file = new File(filePath);
        // FileWriter below truncates an existing file, so each run replaces any earlier content.
        if (!file.exists()) {
            file.createNewFile();
        }
        FileWriter fileWriter = new FileWriter(filePath);
        PrintWriter printWriter = new PrintWriter(fileWriter);
        // println adds a line separator after the generated text.
        printWriter.println(fileContent);
        printWriter.flush();
        printWriter.close();
    }

    /**
     * Raises the first character by replacing its first occurrence, which is the character at
     * index 0, e.g. item becomes Item. An empty string throws at substring.
     */
    private String toUpperCase(String str) {
        String oldFirst = str.substring(0, 1);
        String newFirst = oldFirst.toUpperCase();
        str = str.replaceFirst(oldFirst, newFirst);
        return str;
    }

    /**
     * Mirror of toUpperCase, e.g. ItemBagBean becomes itemBagBean, used for type aliases and
     * parameter names.
     */
    private String toLowerCase(String str) {
        String oldFirst = str.substring(0, 1);
        String newFirst = oldFirst.toLowerCase();
        str = str.replaceFirst(oldFirst, newFirst);
        return str;
    }

    public static void main(String[] args) throws Exception {
        // Order matters: the constructor connects, then the root folder is emptied and recreated
        // so genFile can add subfolders, then generate writes all files and closes the connection.
        GenerateMain gen = new GenerateMain();
        File folder = new File(rootPath);

        if (!folder.exists()) {
            folder.mkdir();
        } else {
            // deletePath removes the root folder itself too, so it is recreated right after.
            gen.deletePath(folder);
            folder.mkdir();
        }
        gen.generate();
        System.out.println("生成完成");
    }
}
