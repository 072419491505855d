/*
 * Reads one manufacturing contract header row from the "usr" database into a Vector. Errors are
 * printed rather than thrown, so a failed query looks to the caller the same as a missing
 * contract: an empty Vector.
 */
package manufacture;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Vector;

public class ManuSesBean {
	//取一个加工合同表头的整行, 无此合同时为空; 表中无租户列, tenantID不作过滤
	public Vector getOneManufactureh(String tenantID,String manunum){
		DBManipulation1 dbManipulation = null;
		Vector vector = new Vector();
		try{
			dbManipulation = new DBManipulation1("usr", "");
			ArrayList list = dbManipulation.execSQL("select * from tbt_manufactureh where c_manunum='"+manunum.replace("'","''")+"'", 1);
			if(list.size()>0){
				// Only the first matching row is copied, and its values follow the table's own
				// column order because the query uses select *.
				vector.addAll((ArrayList)list.get(0));
			}
		}catch(Exception e){
			System.out.println("Exception in ManuSesBean->getOneManufactureh():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return vector;
	}
}
