/*
 * Reads a user's option value, and reads and updates rows of the coding-rule table, all in the
 * "enter" database. Each method opens its own DBManipulation1 and closes it in finally, so no
 * connection is held between calls.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.util.ArrayList;

//用户设置与编码规则; 两表均无租户列, tenantID不作过滤
public class OptSesEJBBean {
	//编码规则表格的各列
	private static final String[] COLNUMS = {"c_type","c_name","c_genmode","c_rule","c_maxdate","c_maxnum","c_length","c_prefix","c_yearlength","c_custformu","c_remark"};
	
	//取用户的一项设置, 未设时为null
	public String getOptUsrSet(String tenantID,String usrId,String optName) throws Exception {
		DBManipulation1 dbManipulation = new DBManipulation1("enter", "");
		try{
			// Single quotes are doubled so that a value such as O'Neil stays inside the SQL string
			// literal.
			ArrayList list = dbManipulation.execSQL("select c_optval from ts_optusrset where c_usrid='"+usrId.replace("'","''")+"' and c_optnam='"+optName.replace("'","''")+"'", 1);
			// Only the first column of the first matching row is returned; any further matches are
			// ignored.
			return list.size()>0 ? (String)((ArrayList)list.get(0)).get(0) : null;
		}finally{
			dbManipulation.disConnect();
		}
	}
	
	//取全部编码规则, 各行的列按COLNUMS的顺序
	public ArrayList getCodingrule(String tenantID,String orderBy) throws Exception {
		DBManipulation1 dbManipulation = new DBManipulation1("enter", "");
		try{
			// orderBy is appended directly after the table name, so it must carry its own leading
			// space, as in " order by c_type"; an empty string leaves the rows unordered.
			return dbManipulation.execSQL("select "+String.join(",",COLNUMS)+" from ts_codingrule"+orderBy, 1);
		}finally{
			dbManipulation.disConnect();
		}
	}
	
	//保存一行编码规则, row按COLNUMS的顺序, 末尾的空值可缺
	public void setOneCodingrule(String tenantID,String[] row) throws Exception {
		String sql = "update ts_codingrule set ";
		// Starts at 1 because COLNUMS[0], c_type, is the key used in the where clause and is not
		// set. A row of length 3 sets c_name and c_genmode and writes '' to the other eight
		// columns.
		for(int i=1;i<COLNUMS.length;i++){
			sql += COLNUMS[i]+"='"+(i<row.length?row[i].replace("'","''"):"")+"'"+(i<COLNUMS.length-1?",":"");
		}
		sql += " where c_type='"+row[0].replace("'","''")+"'";
		DBManipulation1 dbManipulation = new DBManipulation1("enter", "");
		try{
			dbManipulation.execSQL(sql, 0);
		}finally{
			dbManipulation.disConnect();
		}
	}
}
