/*
 * Reads one company's basic record from the "usr" database by company number. The result is
 * execSQL's list of rows, so a found company is list.get(0), with its five columns in select
 * order; on error the initial empty list is returned.
 */
package trade.baseinfo;

import common.db.DBManipulation1;

import java.util.ArrayList;

public class CompInfoBean {
	//取一个公司的资料: 公司编号, 名称, 英文名称, 地址, 公司标识
	public ArrayList getOneCompCod(String compnum){
		DBManipulation1 dbManipulation = null;
		ArrayList list = new ArrayList();
		try{
			dbManipulation = new DBManipulation1("usr", "");
			list = dbManipulation.execSQL("select c_compnum,c_compnam,c_compnamen,c_address,c_compmrk from tba_compcod where c_compnum='"+compnum.replace("'","''")+"'", 1);
		}catch(Exception e){
			System.out.println("Exception in CompInfoBean->getOneCompCod():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return list;
	}
}
