/*
 * Looks up one quotation header by a where clause the caller supplies, and copies its columns into
 * a QuotationhBean returned in a HashMap under the key "Record". A connection is opened and closed
 * on each call. Any exception is printed and the result stays null, so callers cannot tell a
 * failure from no match.
 */
package quoteprice;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.HashMap;

public class Quotation {
	//按条件(表别名qh)取一个报价单表头, 放在"Record"中; 无此报价单时为null
	public HashMap getOneQuotationh(String strWhere){
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		try{
			dbManipulation = new DBManipulation1("usr", "");
			// strWhere is inserted verbatim after "where", so it must be a complete condition that
			// refers to columns through the alias qh.
			ArrayList list = dbManipulation.execSQL("select qh.* from tbt_quotationh qh where "+strWhere, 1);
			if(list.size()>0){
				// Only the first row is used when several match.
				ArrayList row = (ArrayList)list.get(0);
				QuotationhBean bean = new QuotationhBean();
				// Index 0 is skipped, and indexes 1 to 26 are mapped by position, so this depends
				// on the table's column order. Each value is cast to String, so a column the
				// driver returns as another type throws ClassCastException, which the catch below
				// turns into a null result.
				bean.quotdate = (String)row.get(1);
				bean.opername = (String)row.get(2);
				bean.stfnum = (String)row.get(3);
				bean.gesnum = (String)row.get(4);
				bean.geslev = (String)row.get(5);
				bean.askdate = (String)row.get(6);
				bean.usefuldate = (String)row.get(7);
				bean.shipport = (String)row.get(8);
				bean.destport = (String)row.get(9);
				bean.paymode = (String)row.get(10);
				bean.payterms = (String)row.get(11);
				bean.conveyance = (String)row.get(12);
				bean.priceterms = (String)row.get(13);
				bean.cursys = (String)row.get(14);
				bean.commisionrate = (String)row.get(15);
				bean.discrate = (String)row.get(16);
				bean.amt = (String)row.get(17);
				bean.approvedate = (String)row.get(18);
				bean.approvename = (String)row.get(19);
				bean.gesrestoredate = (String)row.get(20);
				bean.compnum = (String)row.get(21);
				bean.quotgesasknum = (String)row.get(22);
				bean.rmbamt = (String)row.get(23);
				bean.exrate = (String)row.get(24);
				bean.deliverydate = (String)row.get(25);
				bean.clsnum = (String)row.get(26);
				hm = new HashMap();
				hm.put("Record", bean);
			}
		}catch(Exception e){
			System.out.println("Exception in Quotation->getOneQuotationh():"+e.getMessage());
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
