/*
 * Builds document numbers and serves the coding-rule setup screen. The static helpers join rule
 * segments and pick a serial number by module code, handing the work to RuleDataDao with either a
 * table/column pair or a longer parameter set. The instance methods move coding rules between
 * OptSesEJBBean and a grid client. One gathers the user's language, page-size list, system-admin
 * membership and rule rows and renders them as one XML grid document; the other passes one edited
 * row back. No state is shared, since each call creates its own DAO or beans.
 */
package welvoRa.service;

import common.utils.Utils;

import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import welvoRa.RuleDataBean;

public class WelvoRaService {
	/**
	 * Concatenates the segments from getStr in array order with no separator, so {"SC","01","007"}
	 * gives "SC01007"; an empty array yields "".
	 */
	public static String getNum(RuleDataBean ruleData){
		String str[] =ruleData.getStr();
		String cid="";
		for(String s:str){
			cid=cid+s;
		}
		return cid;
	}
	
	/**
	 * Maps the module code to a header table and number column, then asks RuleDataDao for the next
	 * serial. T0110 and T0115 share the manufacture table; any other code returns the default "1"
	 * without a query.
	 */
	public static String getSerialNum(String modNum,RuleDataBean ruleData){
		RuleDataDao ruleDataDao=new RuleDataDao("usr");
		String serialnum="1";
		if("T0105".equals(modNum)){
			serialnum=ruleDataDao.getSerialNum("tbt_salecontracth","c_contractnum",ruleData);
		}else if("T0115".equals(modNum)||"T0110".equals(modNum)){
			serialnum= ruleDataDao.getSerialNum("tbt_manufactureh","c_manunum",ruleData);	
		}else if("T0135".equals(modNum)){
			serialnum= ruleDataDao.getSerialNum("tbt_shipmenth","c_shipmentnum",ruleData);	
		}
		
		return serialnum;
	}
	
	 /**
	  * Only T0105 and Quotation reach the DAO, through the same call; every other module code
	  * returns "1".
	  */
	 public static String getNewSerialNum(String modNum, String stfnum, String deptnum) {
			RuleDataDao ruleDataDao=new RuleDataDao();
			String serialnum="1";
			if("T0105".equals(modNum)){
				serialnum= ruleDataDao.getNewSerialNum(modNum, stfnum, deptnum);	
			}else if("Quotation".equals(modNum)){//报价单
				serialnum= ruleDataDao.getNewSerialNum(modNum, stfnum, deptnum);	
			}
			return serialnum;
	    }
	 
	 /**
	  * Passes every argument straight to the DAO, so unlike the overloads above this one has no
	  * module filter and no "1" default.
	  */
	 public static String getNewSerialNum(String modNum, HashMap hms, String stfnum, String deptnum, String gesnum,
				String splnum, String compnum,String ordernum) {
		    	RuleDataDao ruleDataDao=new RuleDataDao();
				String serialnum= ruleDataDao.getNewSerialNum(modNum, hms, stfnum, deptnum, gesnum, splnum, compnum, ordernum);
				return serialnum;
	 }
	
	/**
	 * Any exception, including one from the EJB beans, is rethrown as an SQLException built from
	 * its toString, and the partly built buffer is discarded.
	 */
	public StringBuffer getOptNumbersRuleAllforXml(String tenantID, String usr_id, String orderSort) throws SQLException{
		StringBuffer strXML =new StringBuffer("");
		OptSesEJBBean optSesEJB=null;
		try{
			optSesEJB=new OptSesEJBBean();
			UsrPrmSesEJBBean usrPrmSesEJB=new UsrPrmSesEJBBean();
			String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			// A missing language setting falls back to Chinese; only the exact value "en-us"
			// switches the labels below to English.
			language=Utils.nullToDefault(language, "zh-cn");
		
			// 获取编码规则
			ArrayList codingRules=optSesEJB.getCodingrule(tenantID, orderSort);
			
			//每页显示几行可选的值 (语言判断不做)
			String pageCountList=optSesEJB.getOptUsrSet(tenantID, usr_id,"ROWPERPAG");
			pageCountList=Utils.nullToDefault(pageCountList, "5;10;20;50;100");
			
			//系统管理有角色判断,角色默认为SystemAdmin
			String sysflag = "N";
		    // Only every third entry, starting at index 0, is compared with the trimmed user id;
		    // with six entries, indices 0 and 3 are checked. A match sets sysflag to Y and ends
		    // the scan.
		    Vector vt=usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", 'U');
		    for (int h=0;h<vt.size();h++){
		    	if(h % 3==0 ){
		    		if ( vt.get(h).toString().trim().equals(usr_id)){
		    			sysflag="Y";
		    			break;		
		    		}
		    	}
		    }
		
			//表头字段名称
			String[] c_colnams=null;
			//表头字段id
			String[] c_colnums={"c_type","c_name","c_genmode","c_rule","c_maxdate","c_maxnum","c_length","c_prefix","c_yearlength","c_custformu","c_remark"};		
			//是否显示
			String[] c_dsplbls={"true","false","false","false","true","true","false","false","false","false","true"};
			//输入类型，ro只读，co下拉，ed可编辑，txt可显示的可输入的框,chxa多选
			String[] c_inputtyps={"ro","ro","co","co","ed","ed","ed","ed","co","txt","ed"};
			//排序类型，str字符串，int数字
			String[] c_sorts={"str","str","str","str","str","str","int","str","int","str","str"};
			//列宽
			String[] c_lengths={"10","100","100","100","80","80","60","60","60","280","150"};
			
			// The header loop reads all the column arrays by the same index, so each must keep
			// eleven entries in the same order as c_colnums; a new column needs an entry in every
			// array.
			if(language.equals("en-us")){ 
				c_colnams = new String[]{"Encoding category","Name","Generation mode","Encoding rules","Maximum date","Maximum number","Encoding length","Prefix","Year length","Generating formula","Remarks"};
			}else{
				c_colnams = new String[]{"编码类别","名称","生成模式","编码规则","最大日期","最大号码","编码长度","前缀","年份长度","生成公式","备注"};
				}
			
			//标头
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\"></item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"language\">" + language + "</item>");
			// pageCount is written as the fixed value 10000, while allCount reports the number of
			// rule rows, or 0 when the list is null.
			strXML.append("<item name=\"pageCount\">10000</item>");			
			strXML.append("<item name=\"pageCountList\">" + pageCountList + "</item>");
			strXML.append("<item name=\"allCount\">" + (codingRules==null? "0":codingRules.size()) + "</item>");	
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");	
			strXML.append("</setting>");
						
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			//表头
			for(int i=0;i<c_colnums.length;i++){	
				// Three columns carry fixed option lists inside their column element: generation
				// mode H/A/Z, rule I/D and year length 2/4. The option value is the stored code
				// and the text is the label in the chosen language.
				if(c_colnums[i].equals("c_genmode")){  //生成模式下拉选项
					strXML.append("<column id=\"" + c_colnums[i] + "\"  hideFlag=\"" + c_dsplbls[i] + "\" type=\"" + c_inputtyps[i] + "\" sort=\"" + "str" + "\" width=\"" + c_lengths[i] + "\">" + 	
								Utils.specialCharForXml(c_colnams[i]));
					if(language.equals("en-us")){ 
						strXML.append("<option value=\"" + "H" + "\">" + Utils.specialCharForXml("Manual")+ "</option>");
						strXML.append("<option value=\"" + "A" + "\">" + Utils.specialCharForXml("Automatic")+ "</option>");
						strXML.append("<option value=\"" + "Z" + "\">" + Utils.specialCharForXml("Personalization")+ "</option>");
					}else{
						strXML.append("<option value=\"" + "H" + "\">" + Utils.specialCharForXml("手工")+ "</option>");
						strXML.append("<option value=\"" + "A" + "\">" + Utils.specialCharForXml("自动")+ "</option>");
						strXML.append("<option value=\"" + "Z" + "\">" + Utils.specialCharForXml("个性化设置")+ "</option>");
					}
					strXML.append("</column>");
				}else if(c_colnums[i].equals("c_rule")){  //编码规则下拉选项
					strXML.append("<column id=\"" + c_colnums[i] + "\"  hideFlag=\"" + c_dsplbls[i] + "\" type=\"" + c_inputtyps[i] + "\" sort=\"" + "str" + "\" width=\"" + c_lengths[i] + "\">" + 	
								Utils.specialCharForXml(c_colnams[i]));
					if(language.equals("en-us")){ 
						strXML.append("<option value=\"" + "I" + "\">" + Utils.specialCharForXml("Sustained increment")+ "</option>");
						strXML.append("<option value=\"" + "D" + "\">" + Utils.specialCharForXml("By date")+ "</option>");
					}else{
						strXML.append("<option value=\"" + "I" + "\">" + Utils.specialCharForXml("持续增量")+ "</option>");
						strXML.append("<option value=\"" + "D" + "\">" + Utils.specialCharForXml("按日期")+ "</option>");
					}
					strXML.append("</column>");
				}else if(c_colnums[i].equals("c_yearlength")){  //年份长度
					strXML.append("<column id=\"" + c_colnums[i] + "\"  hideFlag=\"" + c_dsplbls[i] + "\" type=\"" + c_inputtyps[i] + "\" sort=\"" + "str" + "\" width=\"" + c_lengths[i] + "\">" + 	
							Utils.specialCharForXml(c_colnams[i]));
					strXML.append("<option value=\"" + "2" + "\">" + "2"+ "</option>");
					strXML.append("<option value=\"" + "4" + "\">" + "4"+ "</option>");
					strXML.append("</column>");
				}
				else{	
					strXML.append("<column id=\"" + c_colnums[i] + "\" " +" hideFlag=\"" +c_dsplbls[i]+ "\" type=\"" + c_inputtyps[i] + "\" sort=\"" +"str" + "\" width=\"" + c_lengths[i] + "\">" + Utils.specialCharForXml(c_colnams[i]) + "</column>");
				}	
			}
			strXML.append("</head>");
			//数据行
			
			//当前时间
			String rid= new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
			if(codingRules!=null && codingRules.size() > 0){
				for(int i=0;i<codingRules.size();i++){
					ArrayList TempArr=(ArrayList)codingRules.get(i);	
					if(TempArr!=null && TempArr.size() > 0){
						strXML.append("<row id=\"" +rid+i+ "\"> ");
						for(int j=0;j<TempArr.size();j++){	
							// Null cells become empty strings, and other values are trimmed and
							// escaped. Cells are written in the order the list holds them, with no
							// mapping to column ids, so each inner list must follow the c_colnums
							// order.
							String colnumValue=TempArr.get(j)==null? "": TempArr.get(j).toString().trim();
								strXML.append("<cell>" + Utils.specialCharForXml(colnumValue) +"</cell>");
						}
						
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			strXML.append("</root>");
		}catch (Exception ex){				
			throw new SQLException(ex.toString());		
		}		
		return strXML;
	}
	
	//更新编码规则信息
	public String setOptNumbersRuleAllforXml(String tenantID, String[] rowsval)
	{
		// Returns "0" on success and "1" if creating the bean or setOneCodingrule throws. The
		// exception is printed and not rethrown, so callers learn of a failure only from the flag.
		String flag="0";
		OptSesEJBBean optSesEJB=null;
		try{
			optSesEJB=new OptSesEJBBean();
			optSesEJB.setOneCodingrule(tenantID, rowsval);
			
		}catch (Exception e)
		{
			flag="1";
			System.out.println("Exception in WelvoRaAction->setOptNumbersRuleAllforXml():"+e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}
}
