/*
 * Opens a JDBC connection to a named database whose URL is read from db.properties, runs one SQL
 * statement at a time on it, and closes it when asked. The properties file is loaded and the
 * driver class registered only on the first construction, and each instance then owns its own
 * connection. Callers therefore create an instance, call execSQL, and call disConnect in a finally
 * block.
 */
package common.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

//按库名(usr, enter)连接数据库, 连接参数在db.properties中
public class DBManipulation1 {
	/**
	 * Shared by all instances and filled under the class lock, so concurrent first constructions
	 * read the file only once.
	 */
	private static Properties settings = null;
	private Connection conn = null;
	
	public DBManipulation1(String dbName,String tenantID) throws Exception {
		synchronized(DBManipulation1.class){
			if(settings==null){
				Properties props = new Properties();
				InputStream in = DBManipulation1.class.getResourceAsStream("/db.properties");
				try{
					props.load(in);
				}finally{
					in.close();
				}
				Class.forName(props.getProperty("driver"));
				settings = props;
			}
		}
		// The key is dbName plus ".url", so "enter" reads the property "enter.url".
		conn = DriverManager.getConnection(settings.getProperty(dbName+".url"));
	}
	
	//type为1时查询, 返回各行(每行为各列值的ArrayList); 否则执行更新, 返回null
	public ArrayList execSQL(String sql,int type) throws SQLException {
		Statement stmt = conn.createStatement();
		try{
			if(type!=1){
				stmt.executeUpdate(sql);
				return null;
			}
			ResultSet rs = stmt.executeQuery(sql);
			// JDBC columns are 1-based, so the loop below runs from 1 to count; each row list
			// holds values in select order, so row.get(0) is the first selected column.
			int count = rs.getMetaData().getColumnCount();
			ArrayList rows = new ArrayList();
			while(rs.next()){
				ArrayList row = new ArrayList();
				for(int i=1;i<=count;i++){
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		}finally{
			// Runs on both the update and query paths, and closing the statement also closes its
			// ResultSet.
			stmt.close();
		}
	}
	
	public void disConnect() throws SQLException {
		conn.close();
	}
}
