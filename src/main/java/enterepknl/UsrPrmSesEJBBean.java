/*
 * Lists the members of a permission group from the "enter" database, opening and closing a
 * connection for the single query.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Vector;

//权限组成员; 表中无租户列, tenantID不作过滤
public class UsrPrmSesEJBBean {
	//取权限组下类型为type(U用户, G子组)的成员, 每个成员依次为 编号, 名称, 类型
	public Vector getSubPrmGrpOrUsrDtl(String tenantID,String prmGrp,Character type) throws Exception {
		DBManipulation1 dbManipulation = new DBManipulation1("enter", "");
		try{
			ArrayList list = dbManipulation.execSQL("select c_memid,c_memnam,c_memtyp from ts_prmgrpmem where c_prmgrp='"+prmGrp.replace("'","''")+"' and c_memtyp='"+type+"'", 1);
			Vector vector = new Vector();
			for(int i=0;i<list.size();i++){
				// The rows are flattened, so member k occupies indexes 3k, 3k+1 and 3k+2; two
				// members give a Vector of six values.
				vector.addAll((ArrayList)list.get(i));
			}
			return vector;
		}finally{
			dbManipulation.disConnect();
		}
	}
}
