/*
 * Builds document numbers from coding-rule formulas that are stored in ts_codingrule and keyed by
 * a module code, and uses the database to find the next sequence value. getSerialNum takes a
 * prefix from a RuleDataBean and bumps the highest trailing number. The three-argument
 * getNewSerialNum reads "<Ln>" segments and fills the Z segment from getMaxindexFromBillNum. The
 * eight-argument getNewSerialNum replaces "<&...&>" tokens, first from the caller's map and then
 * from built-in letters, which leaves %&% and %X&X% placeholders that two queries fill with the
 * next maximum and the first unused number. The class holds no state: each database helper opens
 * its own DBManipulation1 connection, disconnects in finally, and prints any failure before
 * returning a default or partial value.
 */
package welvoRa.service;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welvoRa.RuleDataBean;

import trade.baseinfo.CompInfoBean;

/**
 * Neither constructor keeps anything; the dbName argument is ignored, and every query opens a
 * connection under the fixed names "usr" or "enter".
 */
public class RuleDataDao {
	public RuleDataDao(){
		
	}
	public RuleDataDao(String dbName){}	
	/**
	 * Joins all but the last element of ruleData.getStr() into a prefix, finds the highest number
	 * formed by the last wid characters of colName among rows starting with that prefix, adds one
	 * and pads it to wid. Example: str {"AB","CD",x}, wid 4, stored maximum "0012" gives "0013";
	 * with no matching rows the query yields '0' and the result is "0001".
	 */
	public String getSerialNum(String tbName,String colName,RuleDataBean ruleData){
		DBManipulation1 dbManipulation = null;
		int wid=ruleData.getWidth();
		String pre="";
		String[] str=ruleData.getStr();
		// The loop stops at length-1, so the last element never joins the prefix; null elements
		// are skipped.
		for(int i=0;i<str.length-1;i++){
			if(str[i]!=null){
				pre+=str[i];
			}
		}
		// The substr start length-wid+1 selects the trailing wid characters, and isnull turns the
		// empty aggregate of a no-match into '0'.
		String sql="select isnull(max(substr("+colName+",length("+colName+")-"+wid+"+1,"+wid+ ")),'0') from "+tbName +  " where "+colName+" like" + " '"+escapeSql(pre)+"%'";
		String serial="0";
		try{
			dbManipulation = new DBManipulation1("usr", "");
			List list = dbManipulation.execSQL(sql, 1);
			if (list!=null){
				Iterator it = list.iterator();
				if (it.hasNext()) {
					List obj = (List)it.next();
					serial = obj.get(0).toString();
				}
			}
			// If the stored tail is not numeric, parseInt throws and the catch returns that raw
			// text unchanged; on a connection failure the result stays "0".
			int num=Integer.parseInt(serial);
			num=num+1 ;
			serial=formatNum(num,wid);
			
		}catch(Exception e){
			System.out.println("Exception in RuleDataDao->getSerialNum():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return serial;
	}
	/**
	 * Counts the digits of num, then left-pads with zeros up to width. Example: 7 with width 3
	 * gives count 1, difference 2, "007". If num already has width digits or more, no branch
	 * matches and the plain digits come back, e.g. 12345 with width 3 stays "12345".
	 */
	private String formatNum(int num,int width){
		int count=1;
		if(num/10 ==0)
			count=1;
		else if(num/10>0 && num/100==0)
			count=2;
		else if(num/100>0 && num/1000==0)
			count=3;
		else if(num/1000>0 && num/10000==0)
			count=4;
		else
			count=Integer.toString(num).length();
		String fnum=Integer.toString(num);
		if(width-count == 0)
			fnum=num+"";
		else if(width-count == 1)
			fnum="0"+num;
		else if(width-count == 2)
			fnum="00"+num;
		else if(width-count == 3)
			fnum="000"+num;
		else if(width-count == 4)
			fnum="0000"+num;
		else if(width-count > 4)
			fnum=String.format("%0"+width+"d",num);
		return fnum;
	}
	
	/**
	 * The rule is split on "<". A piece such as "Y4>" is a letter followed by a one-digit width,
	 * while a two-character piece such as "->" adds its first character literally. Example: rule
	 * "<M2><Z3>" with month 3 and next index 8 gives "03" + "008" = "03008". A width larger than
	 * the padded value makes substring throw, and whatever id was built so far is returned.
	 */
	public String getNewSerialNum(String modNum,String stfnum,String deptnum){
		String rule="";
		String index="";
		String billId = "";
		Calendar ca=Calendar.getInstance();  
		String year=Integer.toString(ca.get(Calendar.YEAR));    
		// Month and day are padded to two digits, so M2 and D2 always have two characters to take
		// from.
		String month=Integer.toString(ca.get(Calendar.MONTH)+1);
		month=month.length()==1?("0"+month):month;
		String date=Integer.toString(ca.get(Calendar.DATE));
		date=date.length()==1?("0"+date):date;
		
		try{
			modNum = Utils.nullToSpace(modNum);
			// An empty module code falls back to "T0105", which also selects that rule and table
			// in the helpers.
			if(modNum.equals("")){
				modNum="T0105";
			}
			
			stfnum = Utils.nullToSpace(stfnum);
			deptnum = Utils.nullToSpace(deptnum);
			rule=getRule(modNum);
			// The index comes back unpadded; the Z branch below pads it with six zeros and keeps
			// the last m digits.
			index=getMaxindexFromBillNum(rule,modNum);
			int m=0;
			String[] ss = rule.split("<");
			
			for(int i =0;i<ss.length;i++){
				if(ss[i].length()>2 && ss[i].substring(1,2).matches("[0-9]")){
					String str=ss[i].substring(0,1).trim();
					m =Integer.parseInt(ss[i].substring(1,2));
					if(str.equals("Y")){
						billId = billId + year.substring(year.length()-m,year.length());
					}else if(str.equals("M")){
						billId = billId + month.substring(month.length()-m,month.length());
					}else if(str.equals("D")){
						billId = billId + date.substring(date.length()-m,date.length());
					}else if(str.equals("U")){
						// U, C and Z pad their value with six zeros before taking the last m
						// characters, so widths up to six work even for short values; unknown
						// letters contribute m zeros instead.
						stfnum="000000"+stfnum;
						billId = billId + stfnum.substring(stfnum.length()-m,stfnum.length());
					}else if(str.equals("C")){
						deptnum="000000"+deptnum;
						billId = billId + deptnum.substring(deptnum.length()-m,deptnum.length());
					}else if(str.equals("Z")){
						index="000000"+index;
						billId = billId + index.substring(index.length()-m,index.length());
					}else{
						for(int n=0;n<m;n++){
							billId = billId + "0";
						}
					}
				}else if(ss[i].length()==2){
					billId = billId + ss[i].substring(0,1).trim();
				}
			}
		}catch(Exception e){
			System.out.println("RuleDataDao-->getNewSerialNum-->");
			System.out.println("Exception in RuleDataDao->getNewSerialNum():"+e.getMessage());
			e.printStackTrace();
		}
		return billId;
	}
	
	/**
	 * Returns the c_custformu of the first ts_codingrule row whose c_type equals modNum, using the
	 * "enter" connection. It returns "" when there is no row or the query fails.
	 */
	private String getRule(String modNum){
		DBManipulation1 dbManipulation = null;
		String sql="";
		String rule = "";
		try{
			dbManipulation = new DBManipulation1("enter", "");
			sql="select c_custformu from ts_codingrule where c_type='"+escapeSql(modNum)+"'";
			List list = dbManipulation.execSQL(sql, 1);
			if (list!=null){
				Iterator it = list.iterator();
				if (it.hasNext()) {
					List obj = (List)it.next();
					rule = obj.get(0).toString();
				}
			}
		}catch(Exception e){
			System.out.println("RuleDataDao-->getNewSerialNum-->sql:"+sql);
			System.out.println("Exception in RuleDataDao->getNewSerialNum():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return rule;
	}
	
	/**
	 * Walks the same "<Ln>" grammar as the three-argument getNewSerialNum to find the character
	 * offset and width of the Z segment and to build a LIKE pattern. It then reads the highest
	 * value at that position and returns it plus one, unpadded. Example: "<M2><Z3>" gives index 2
	 * and width 3, the pattern is the month followed by three one-character classes, and the query
	 * uses substr(col,2+1,3).
	 */
	private String getMaxindexFromBillNum(String rule,String modNum){
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String serial="0";
		String colName="";
		String tbName="";
		Calendar ca=Calendar.getInstance();  
		String year=Integer.toString(ca.get(Calendar.YEAR));    
		String month=Integer.toString(ca.get(Calendar.MONTH)+1);
		month=month.length()==1?("0"+month):month;
		String date=Integer.toString(ca.get(Calendar.DATE));
		date=date.length()==1?("0"+date):date;
		// Only three module codes choose their own table here; any other code reads the same
		// column and table as "T0105".
		if(modNum.equals("T0105")){
			colName="c_contractnum";
			tbName="tbt_salecontracth";
		}else if(modNum.equals("Quotation")){
			colName="c_quotnum";
			tbName="tbt_quotationh";
		}else if(modNum.equals("T0205")){
			colName="c_sampleordernum";
			tbName="tbt_sampleorderh";
		}else{
			colName="c_contractnum";
			tbName="tbt_salecontracth";
		}
		
		try{
			dbManipulation = new DBManipulation1("usr", "");
			int offset=0;
			int index=0;
			int width=0;
			String pre="";
			String[] ss = rule.split("<");
			for(int i =0;i<ss.length;i++){
				// This first pass only tracks positions: a numbered segment advances the offset by
				// its width and a literal segment by one, so index ends up at the start of the Z
				// segment.
				if(ss[i].length()>2 && ss[i].substring(1,2).matches("[0-9]")){
					int m =Integer.parseInt(ss[i].substring(1,2));
					if(ss[i].substring(0,1).equals("Z")){
						index=offset;
						width = Integer.parseInt(ss[i].substring(1,2));
					}
					offset+=m;
				}else if(ss[i].length()==2){
					offset=offset+1;
				}
				// This second pass builds the pattern: Y, M and D become the current date digits,
				// while every other numbered segment and every literal becomes one character class
				// per position.
				if(ss[i].length()>2 && ss[i].substring(1,2).matches("[0-9]")){
					String str=ss[i].substring(0,1).trim();
					int m =Integer.parseInt(ss[i].substring(1,2));
					if(str.equals("Y")){
						pre = pre + year.substring(year.length()-m,year.length());
					}else if(str.equals("M")){
						pre = pre + month.substring(month.length()-m,month.length());
					}else if(str.equals("D")){
						pre = pre + date.substring(date.length()-m,date.length());
					}else if(str.equals("U")){
						for(int n=0;n<m;n++){
							pre = pre +"[0-9^a-z^A-Z^_^-]";
						}
					}else if(str.equals("Z")){
						for(int n=0;n<m;n++){
							pre = pre + "[0-9^a-z^A-Z^_^-]";
						}
					}else{
						for(int n=0;n<m;n++){
							pre = pre + "[0-9^a-z^A-Z^_^-]";
						}
					}
				}else if(ss[i].length()==2){
					pre = pre + "[0-9^a-z^A-Z^_^-]";
				}
			}
			sql = "select isnull(" +
				  "max(substr(" +colName+  "," +index+"+1," +width+")" +
				  "),'0') " +
				  "from " +tbName+
				  " where " +colName+
				  " like '"+pre+"'";
			List list = dbManipulation.execSQL(sql, 1);
			if (list!=null){
				Iterator it = list.iterator();
				if (it.hasNext()) {
					List obj = (List)it.next();
					serial = obj.get(0).toString();
				}
			}
			// A no-match query yields '0', so the first index is 1; on failure "0" is returned.
			int num=Integer.parseInt(serial);
			num=num+1 ;
			serial=num+"";
		}catch(Exception e){
			System.out.println("RuleDataDao-->getMaxindexFromBillNum-->sql:"+sql);
			System.out.println("Exception in RuleDataDao->getMaxindexFromBillNum():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return serial;
	}

	
	/**
	 * Type "C" reads c_reg from tba_gescod, "S" reads c_reg from tba_splcod and "G" reads
	 * c_gesnamshort from tba_gescod, each by the given code. Any other type returns "" at once,
	 * though finally still disconnects. A missing row also yields "".
	 */
	private static String getRegnum(String modNum,String peoplenum,String type){
		DBManipulation1 dbManipulation = null;
		String regnum = "";
		String pNum = "";
		peoplenum = Utils.nullToSpace(peoplenum);
		type = Utils.nullToSpace(type);
		String sql = "";
		try{
			dbManipulation = new DBManipulation1("usr", "");
			if(type.equals("C")){
				sql = "select c_reg from tba_gescod where c_gesnum ='"+ escapeSql(peoplenum) +"'";
			}else if(type.equals("S")){
				sql = "select c_reg from tba_splcod where c_splnum ='"+ escapeSql(peoplenum) +"'";
			}else if(type.equals("G")){
				sql = "select c_gesnamshort from tba_gescod where c_gesnum ='"+ escapeSql(peoplenum) +"'";
			}else{
				return "";
			}
			
			List list = dbManipulation.execSQL(sql, 1);
			if (list!=null){
				Iterator it = list.iterator();
				if (it.hasNext()) {
					List obj = (List)it.next();
					regnum = obj.get(0).toString();
				}
			}
		}catch(Exception e){
			System.out.println("RuleDataDao-->getRegnum-->sql:"+sql);
			System.out.println("Exception in RuleDataDao->getRegnum():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return regnum;
	}
	
	/**
	 * Replaces each "<&spec&>" token of the rule in order. Example: "AB<&Y2&>-<&Z3&>" becomes "AB"
	 * plus the last two year digits plus "-%&%", with zSize 3. The result map carries the
	 * rewritten number under "billNum" and the sequence width under "zSize", which defaults to 4.
	 * On an exception, the partly rewritten rule is stored as it stands.
	 */
	private HashMap makeBillNum(String modNum,String rule,HashMap hms,String stfnum,String deptnum,String gesnum,String splnum,String compnum,String ordernum){
		HashMap hm = new HashMap();
		int zSize=4;
		try{
			String regnumC = getRegnum(modNum,gesnum,"C");
			String regnumS = getRegnum(modNum,splnum,"S");

			String gesnamshort = getRegnum(modNum,gesnum,"G");
			char[] gesnamshort_old = gesnamshort.toCharArray();
			StringBuffer  gesnamshort_new = new StringBuffer();
			for(int i=0;i<gesnamshort_old.length;i++){
				// Java's \w without the Unicode flag means ASCII letters, digits and underscore,
				// so only those characters, dots and hyphens survive in the short name.
				if(String.valueOf(gesnamshort_old[i]).matches("^[\\.\\w\\-]+$")){
					gesnamshort_new.append(gesnamshort_old[i]);
				}
			}
			
			Calendar ca=Calendar.getInstance();  
			String year=Integer.toString(ca.get(Calendar.YEAR));    
			String month=Integer.toString(ca.get(Calendar.MONTH)+1);
			month=month.length()==1?("0"+month):month;
			String date=Integer.toString(ca.get(Calendar.DATE));
			date=date.length()==1?("0"+date):date;
			String dpthlpmrk= getDpthlpmrk(deptnum);
			String compnummrk="";
			CompInfoBean company = new CompInfoBean();
			// A null or empty compnum skips the lookup and leaves compnummrk as ""; otherwise it
			// takes element 4 of the first returned row, trimmed, and passes it through
			// Utils.specialChar.
			if(!"".equals(compnum)&&compnum!=null){
				ArrayList arraylist = company.getOneCompCod(compnum);
				if(arraylist.size()>0){
					 compnummrk =((ArrayList)arraylist.get(0)).get(4).toString().trim();
					 compnummrk = Utils.specialChar(compnummrk);
				}
			}
			// Splitting on "&>" gives one piece per token plus a trailing remainder when the rule
			// does not end in a token, so that extra piece is subtracted. A rule shorter than two
			// characters throws here and is returned unchanged through the catch.
			int s = rule.split("&>").length;
			String lastval=rule.substring(rule.length()-2,rule.length());
			if(!lastval.equals("&>")){
				s=s-1;
			}
			for(int i=0;i<s;i++){
				// Earlier tokens have already been replaced, so the first "&>" closes the next
				// remaining token, and spec is the text after the first "<&" before it.
				String head = rule.substring(0,rule.indexOf("&>"));
				String spec = head.substring(head.indexOf("<&") + 2,head.length());
				if(spec.length()==1){
					if(spec.equals("Y")){
						rule = rule.replace("<&"+spec+"&>",year);
					}else if(spec.equals("M")){
						rule = rule.replace("<&"+spec+"&>",month);
					}else if(spec.equals("D")){
						rule = rule.replace("<&"+spec+"&>",date);
					}else if(spec.equals("U")){
						rule = rule.replace("<&"+spec+"&>",stfnum);
					}else if(spec.equals("Z")){
						// Z and X become placeholders rather than values; getMaxindexFromBillNum2
						// and getMaxindexFromBillNum2X fill them later in the eight-argument
						// getNewSerialNum.
						rule = rule.replace("<&"+spec+"&>","%&%");
					}else if(spec.equals("X")){
						rule = rule.replace("<&"+spec+"&>","%X&X%");
					}else if(spec.equals("B")){
						rule = rule.replace("<&"+spec+"&>",deptnum);
					}else if(spec.equals("S")){
						rule = rule.replace("<&"+spec+"&>",regnumS);
					}else if(spec.equals("C")){
						rule = rule.replace("<&"+spec+"&>",regnumC);
					}else if(spec.equals("K")){
						rule = rule.replace("<&"+spec+"&>",dpthlpmrk);
					}else if(spec.equals("J")){
						rule = rule.replace("<&"+spec+"&>",compnummrk);
					}else if(spec.equals("O")){
						rule = rule.replace("<&"+spec+"&>",ordernum);
					}else if(spec.equals("G")){
						rule = rule.replace("<&"+spec+"&>",gesnamshort_new.toString());
					}
					
				}else if(spec.length()>1){
					String letter = spec.substring(0,1);
					String digits = spec.substring(1,spec.length());
					// A width of one or two digits is accepted; the value is left-padded with six
					// zeros and the last width characters are kept. Example: U3 with staff number
					// "7" gives "007".
					if(digits.matches("[0-9]{1,2}")){
						int width=Integer.parseInt(digits);
						if(letter.equals("Y")){
							String year1="000000"+year;
							year1=year1.substring(year1.length()-width,year1.length());
							rule = rule.replace("<&"+spec+"&>",year1);
						}else if(letter.equals("M")){
							String month1="000000"+month;
							month1=month1.substring(month1.length()-width,month1.length());
							rule = rule.replace("<&"+spec+"&>",month1);
						}else if(letter.equals("D")){
							String date1="000000"+date;
							date1=date1.substring(date1.length()-width,date1.length());
							rule = rule.replace("<&"+spec+"&>",date1);
						}else if(letter.equals("U")){
							String stfnum1="000000"+stfnum;
							stfnum1=stfnum1.substring(stfnum1.length()-width,stfnum1.length());
							rule = rule.replace("<&"+spec+"&>",stfnum1);
						}else if(letter.equals("Z")){
							// Z and X share zSize, so whichever of them is processed last sets the
							// width used for both placeholders.
							zSize=width;
							rule = rule.replace("<&"+spec+"&>","%&%");
						}else if(letter.equals("X")){
							zSize=width;
							rule = rule.replace("<&"+spec+"&>","%X&X%");
						}else if(letter.equals("B")){
							String deptnum1="000000"+deptnum;
							deptnum1=deptnum1.substring(deptnum1.length()-width,deptnum1.length());
							rule = rule.replace("<&"+spec+"&>",deptnum1);
						}else if(letter.equals("S")){
							String splnum1="000000"+regnumS;
							splnum1=splnum1.substring(splnum1.length()-width,splnum1.length());
							rule = rule.replace("<&"+spec+"&>",splnum1);
						}else if(letter.equals("C")){
							String regnum1="000000"+regnumC;
							regnum1=regnum1.substring(regnum1.length()-width,regnum1.length());
							rule = rule.replace("<&"+spec+"&>",regnum1);
						}else if(letter.equals("K")){
							// K and J pad with underscores instead of zeros before keeping the
							// last width characters.
							String regnum1="______"+dpthlpmrk;
							regnum1=regnum1.substring(regnum1.length()-width,regnum1.length());
							rule = rule.replace("<&"+spec+"&>",regnum1);
						}else if(letter.equals("J")){
							String regnum1="______"+compnummrk;
							regnum1=regnum1.substring(regnum1.length()-width,regnum1.length());
							rule = rule.replace("<&"+spec+"&>",regnum1);
						}else if(letter.equals("O")){
							String regnum1="000000"+ordernum;
							regnum1=regnum1.substring(regnum1.length()-width,regnum1.length());
							rule = rule.replace("<&"+spec+"&>",regnum1);
						}else if(letter.equals("G")){
							String regnum1 = "";
							// G keeps the first width characters of the filtered short name rather
							// than the last, and it is never padded.
							if(gesnamshort_new.length()>width){
								regnum1 = gesnamshort_new.substring(0,width);
							}else{
								regnum1 = gesnamshort_new.toString();
							}
							rule = rule.replace("<&"+spec+"&>",regnum1);
						}
					}else{
						System.out.println("公式有误!");
					}
						
				}else{
					System.out.println("公式有误!!!");
				}
				
			}
			
		}catch(Exception e){
			System.out.println("RuleDataDao-->makeBillNum-->rule:"+rule);
			System.out.println("Exception in RuleDataDao->makeBillNum():"+e.getMessage());
			e.printStackTrace();
		}
		hm.put("billNum", rule);
		hm.put("zSize", zSize);
		return hm ;
	}
	
	/**
	 * Fills the %&% placeholder: it turns the placeholder into zs "[0-9]" classes for a LIKE
	 * pattern, reads the highest zs-digit value at that position, adds one and zero-pads it to zs.
	 * Example: "AB12-%&%" with zs 3 gives index 5, stored maximum "041", then 42, then "042".
	 */
	private String getMaxindexFromBillNum2(String newBillnum,int zs,String modNum){
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String serial="0";
		String colName="";
		String tbName="";
		if(modNum.equals("T0105")){
			colName="c_contractnum";
			tbName="tbt_salecontracth";
		}else if(modNum.equals("Quotation")){
			colName="c_quotnum";
			tbName="tbt_quotationh";
		}else if(modNum.equals("T0115")||modNum.equals("T0110")){
			colName="c_manunum";
			tbName="tbt_manufactureh";
		}else if(modNum.equals("T0135")){
			colName="c_shipmentnum";
			tbName="tbt_shipmenth";
		}else if(modNum.equals("T0125")){
			colName="c_instocknum";
			tbName="tbt_instockh";
		}else if(modNum.equals("InspectN")){
			colName="c_inspectionnum";
			tbName="tbt_inspectionh";
		}else if(modNum.equals("T0205")){
			colName="c_sampleordernum";
			tbName="tbt_sampleorderh";
		}else if("InvoiceApp".equals(modNum)){
			colName="c_notificationnum";
			tbName="tbt_InvoiceNotificationh";
		}else if("Addedtmnum".equals(modNum)){
			colName = "c_addedtaxinformnum";
			tbName = "tbt_addedtaxinformh";
		}else if("Quotegask".equals(modNum)){
			colName = "c_quotgesasknum";
			tbName = "tbt_quotegesaskh";
		}else if("Tqtespla".equals(modNum)){
			colName = "c_factoryasknum";
			tbName = "tbt_factoryaskpriceh";
		}else{
			colName="c_contractnum";
			tbName="tbt_salecontracth";
		}

		try{
			dbManipulation = new DBManipulation1("usr", "");
			int index=0;
			String pre="";
			String billnum="";
			for(int i=0;i<zs;i++){
				pre =pre+"[0-9]";
			}
			// String.split drops trailing empty pieces, so a placeholder at the end yields one
			// piece and a number that is only the placeholder yields none; a leading placeholder
			// keeps an empty first piece and takes the two-piece branch with index 0.
			String[] ss = newBillnum.split("%&%");
			if(ss.length==2){
				index=ss[0].length();
				billnum=ss[0]+pre+ss[1];
			}else if(ss.length==1){
				String lastval0=newBillnum.substring(0,3);
				String lastval1=newBillnum.substring(newBillnum.length()-3,newBillnum.length());
				if(lastval0.equals("%&%")){
					index=0;
					billnum=pre+ss[0];
				}
				if(lastval1.equals("%&%")){
					index=ss[0].length();
					billnum=ss[0]+pre;
				}
			}else if(ss.length==0){
				index=0;
				billnum=pre;
			}
			sql = "select isnull(" +
			  "max(substr(" +colName+  "," +index+"+1," +zs+")" +
			  "),'0') " +
			  "from " +tbName+
			  " where " +colName+
			  " like '"+escapeSql(billnum)+"'";
			List list = dbManipulation.execSQL(sql, 1);
			
			if (list!=null){
				Iterator it = list.iterator();
				if (it.hasNext()) {
					List obj = (List)it.next();
					serial = obj.get(0).toString();
				}
			}
			// Padding with five zeros means a result that does not fill zs characters makes
			// substring throw, and "0" or the raw value is returned.
			int num=Integer.parseInt(serial);
			num=num+1 ;
			serial = num+"";
			serial = "00000" + serial;
			serial = serial.substring(serial.length()-zs,serial.length());
		}catch(Exception e){
			System.out.println("RuleDataDao-->getMaxindexFromBillNum2-->sql:"+sql);
			System.out.println("Exception in RuleDataDao->getMaxindexFromBillNum2():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return serial;
	}
	
	/**
	 * Returns the token names of the module's rule via getParams, or null when no rule is found.
	 */
	public ArrayList getRuleVal(String modNum){
		String rule=getRule(modNum);//取得公式
		return getParams(rule);
	}
	
	/**
	 * 取出字符串中<&与&>之间的字符串,用于公式里面
	 * @param msg 含有<&xxx&>标识的公式字符串
	 * @return ArrayList 所有<&与&>之间的字符串,msg为空时返回null
	 */
	public ArrayList<String> getParams(String msg){
		ArrayList<String> result= new ArrayList<String>();
		if(msg!=null&&!"".equals(msg)){
			// The tempered pattern lets each character between "<&" and "&>" match only if it does
			// not start another delimiter, so "A<&Y4&>B<&Z3&>" yields two matches rather than one
			// spanning both.
			Pattern p = Pattern.compile("<&(((?!<&)(?!&>)).)*&>");
			 Matcher m = p.matcher(msg);  
			 while (m.find()){  
			     String s0=m.group();
			     // Drops the two-character delimiters on each side, giving for example "Y4" and
			     // "Z3".
			     s0=s0.substring(2,s0.length()-2);
			     result.add(s0);
			 } 
		 }else result=null;
		 return result;
	} 
	/**
	 * 独立出来供外部调用此方法，返回生成的编号
	 * hasamap里面有所有的key值，都是在“公式定义”中定义好的，并用“<&xxxx&>”包含起来
	 */
	public String getNewSerialNum(String modNum,HashMap hms,String stfnum,String deptnum,String gesnum,String splnum,String compnum,String ordernum){
		// The caller's map is applied before the built-in letters, so a map key with the same name
		// as a built-in letter wins. hms must not be null, and none of its values may be null,
		// because that step catches nothing.
		String rule=getRule(modNum);
		
		rule=makeBillNum(rule,hms);//替换掉hms中定义的各个标识字符串
		
		HashMap hm=makeBillNum(modNum,rule,hms,stfnum,deptnum,gesnum,splnum,compnum,ordernum);
		rule = hm.get("billNum").toString();//获取替换后的编号
		
		//获取编号标识的位数
		String zSize = hm.get("zSize").toString();
		int zs = Integer.parseInt(zSize);
		String maxIndexZ = getMaxindexFromBillNum2(rule,zs,modNum);
		// Both placeholder queries always run; when the rule has no X token, the second result is
		// discarded because the replace finds nothing.
		String maxIndexX = getMaxindexFromBillNum2X(rule,zs,modNum);
		rule = rule.replace("%&%", maxIndexZ);
		rule = rule.replace("%X&X%", maxIndexX);
		return rule;
	}
	
	/**
	 * 替换公式中的标识字符串
	 * @param rule 规则串
	 * @param hms 存储替换的字符串
	 */
	private String makeBillNum(String rule,HashMap hms){
		// Every key's toString value replaces each "<&key&>" occurrence, and keys that do not
		// appear in the rule change nothing.
		Set<String> keySet = hms.keySet();
  	  for (String key : keySet) {
  		String val =hms.get(key).toString();
  		rule = rule.replace("<&"+key+"&>",val);
  	  }
  	  return rule;
	}
	
	/**
	 * Reads c_dpthlpmrk for the department, with isnull turning a null column into ''. The result
	 * shares the deptnum variable, so when there is no row or the query fails, the department code
	 * itself is returned.
	 */
	private String getDpthlpmrk(String deptnum){
		DBManipulation1 dbManipulation = null;
		String dpthlpmrk = "";
		deptnum = Utils.nullToSpace(deptnum);
		String sql = "";
		try{
			dbManipulation = new DBManipulation1("usr", "");
			sql = "select isnull(c_dpthlpmrk,'') from ta_dptcod where c_dptcod ='"+ escapeSql(deptnum) +"'";
			List list = dbManipulation.execSQL(sql, 1);
			if (list!=null){
				Iterator it = list.iterator();
				if (it.hasNext()) {
					List obj = (List)it.next();
					deptnum = obj.get(0).toString();
				}
			}
		}catch(Exception e){
			System.out.println("RuleDataDao-->getDpthlpmrk-->sql:"+sql);
			System.out.println("Exception in RuleDataDao->getDpthlpmrk():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return deptnum;
	}
	
	/**
	 * Fills %X&X% with the lowest unused number instead of the maximum plus one. It lists the
	 * matching zs-digit values in order and walks them with m as the expected next number.
	 * Example: 1, 2, 4 stops at 4 with n = 3, giving "003" for zs 3; 1, 2, 3 gives "004"; no rows
	 * or a first value above 1 gives "001".
	 */
	private String getMaxindexFromBillNum2X(String newBillnum,int zs,String modNum){
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String serial="0";
		String colName="";
		String tbName="";
		if(modNum.equals("T0105")){
			colName="c_contractnum";
			tbName="tbt_salecontracth";
		}else if(modNum.equals("Quotation")){
			colName="c_quotnum";
			tbName="tbt_quotationh";
		}else if(modNum.equals("T0115")||modNum.equals("T0110")){
			colName="c_manunum";
			tbName="tbt_manufactureh";
		}else if(modNum.equals("T0135")){
			colName="c_shipmentnum";
			tbName="tbt_shipmenth";
		}else if(modNum.equals("T0125")){
			colName="c_instocknum";
			tbName="tbt_instockh";
		}else if(modNum.equals("T0205")){
			colName="c_sampleordernum";
			tbName="tbt_sampleorderh";
		}else if("InvoiceApp".equals(modNum)){
			colName="c_notificationnum";
			tbName="tbt_InvoiceNotificationh";
		}else if("Addedtmnum".equals(modNum)){
			colName = "c_addedtaxinformnum";
			tbName = "tbt_addedtaxinformh";
		}else if("Quotegask".equals(modNum)){
			colName = "c_quotgesasknum";
			tbName = "tbt_quotegesaskh";
		}else if("Tqtespla".equals(modNum)){
			colName = "c_factoryasknum";
			tbName = "tbt_factoryaskpriceh";
		}else{
			colName="c_contractnum";
			tbName="tbt_salecontracth";
		}
		
		try{
			int m=1;
			dbManipulation = new DBManipulation1("usr", "");
			int index=0;
			String pre="";
			String billnum="";
			for(int i=0;i<zs;i++){
				pre =pre+"[0-9]";	
			}
			String[] ss = newBillnum.split("%X&X%");
			if(ss.length==2){
				index=ss[0].length();
				billnum=ss[0]+pre+ss[1];
			}else if(ss.length==1){
				String lastval0=newBillnum.substring(0,5);
				String lastval1=newBillnum.substring(newBillnum.length()-5,newBillnum.length());
				if(lastval0.equals("%X&X%")){
					index=0;
					billnum=pre+ss[0];
				}
				if(lastval1.equals("%X&X%")){
					index=ss[0].length();
					billnum=ss[0]+pre;
				}
			}
			sql ="select isnull((substr(" +colName+ "," +index+"+1," +
					zs+")),'0') as num from "+ tbName + " where "+ colName +" like '" +
					escapeSql(billnum)+"' order by num";
			List list = dbManipulation.execSQL(sql, 1);
			int n=1;
			if (list!=null){
				Iterator it = list.iterator();
				// 查找已用编号中的第一个空缺号
				while (it.hasNext()) {
					List obj = (List)it.next();
					serial = obj.get(0).toString();
					
					int j = Integer.parseInt(serial);
					// Repeated values fall through both inner checks because j is below m, so
					// duplicates are skipped.
					if(m==j){
						m++;
					}else{
						if(m==1){
							m=0;
							break;
						}
						if(j>m){
							n=m;
							break;
						}
						
					}
				}
			}
			if(m==0){
				serial="000001";
			}else if(n>1){
				serial="00000"+n;
			}else{
				int num=Integer.parseInt(serial);
				num=num+1 ;
				serial = num+"";
				serial = "00000" + serial;
			}
			serial = serial.substring(serial.length()-zs,serial.length());
		}catch(Exception e){
			System.out.println("RuleDataDao-->getMaxindexFromBillNum2X-->sql:"+sql);
			System.out.println("Exception in RuleDataDao->getMaxindexFromBillNum2X():"+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return serial;
	}
	
	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value){
		// Doubling each quote keeps it inside the SQL literal, e.g. it's becomes it''s; a null
		// input returns null.
		return value==null?null:value.replace("'","''");
	}
}
