/*
 * Pages through the shipment header rows in the "usr" database that match a where clause the
 * caller supplies, sorted by c_shipmentnum. All matching rows are read, then one page is sliced
 * out in memory and stored under "Record"; on error the map is returned without that key.
 */
package shipment;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.HashMap;

public class ShipSesBean {
	//按条件取报关装箱单表头, 第pageNo页(每页pageSize行)放在"Record"中; 表中无租户列, tenantID不作过滤
	public HashMap getOneShipmenth(String tenantID,int pageNo,int pageSize,String strWhere){
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		try{
			dbManipulation = new DBManipulation1("usr", "");
			ArrayList list = dbManipulation.execSQL("select * from tbt_shipmenth where "+strWhere+" order by c_shipmentnum", 1);
			// Page numbers start at 1. With pageSize 10 and 25 rows, page 3 gives rows 20 to 24,
			// and page 4 starts at 25, clamped to the size, giving an empty list rather than an
			// exception.
			int from = Math.min((pageNo-1)*pageSize, list.size());
			// The slice is copied into a new ArrayList so it does not stay a view of the full
			// result list.
			hm.put("Record", new ArrayList(list.subList(from, Math.min(from+pageSize, list.size()))));
		}catch(Exception e){
			System.out.println("Exception in ShipSesBean->getOneShipmenth():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return hm;
	}
}
