/*
 * Fetches the full header row of one sales contract from the "usr" database, matching contractnum
 * exactly after doubling its single quotes. Exceptions are printed and swallowed, so the caller
 * gets an empty Vector both on error and when no contract matches.
 */
package salecontract;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Vector;

public class SaleConSesBean {
	//取一个购销合同表头的整行, 无此合同时为空
	public Vector getOneSalecontracth(String contractnum){
		DBManipulation1 dbManipulation = null;
		Vector vector = new Vector();
		try{
			dbManipulation = new DBManipulation1("usr", "");
			ArrayList list = dbManipulation.execSQL("select * from tbt_salecontracth where c_contractnum='"+contractnum.replace("'","''")+"'", 1);
			if(list.size()>0){
				vector.addAll((ArrayList)list.get(0));
			}
		}catch(Exception e){
			System.out.println("Exception in SaleConSesBean->getOneSalecontracth():"+e.getMessage());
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
