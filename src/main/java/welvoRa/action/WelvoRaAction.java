/*
 * Builds document numbers and manages numbering rules, with the request's method parameter
 * choosing the handler. execute dispatches to one of five handlers. Each handler reads request
 * parameters and session attributes (dptcod, stfcod, CST_ID, asp_cod, usr_id), calls
 * WelvoRaService or RuleDataDao, and prints a plain value or XML to the response writer. getNum
 * puts fixed text, date parts and a serial into a string array for a few module codes. getNewNum
 * and getNewCloneNum gather rule field values, from the posted form XML or from an existing record
 * loaded through session beans, and ask the service for a serial. Errors are logged and printed
 * rather than sent to the client, so a failed call leaves the handler's output unwritten.
 */
package welvoRa.action;

import common.log.Logger;
import common.utils.Utils;

import entslt.EntWebAction;
import entslt.EntWebControl;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import manufacture.ManuSesBean;

import org.dom4j.Document;
import org.dom4j.Element;

import quoteprice.Quotation;
import quoteprice.QuotationhBean;

import welvoRa.RuleDataBean;
import welvoRa.service.WelvoRaService;
import welvoRa.service.RuleDataDao;

import salecontract.SaleConSesBean;

import shipment.ShipSesBean;

/**
 * execute reaches every handler and supplies the shared servlet, request and response; it also
 * catches whatever the handlers let escape.
 */
public class WelvoRaAction extends EntWebAction {
/**
 * One Logger per action instance, used by every handler for its ERROR entries, each carrying a
 * class label, a method label and the exception message.
 */
Logger log =new Logger();
	
	/**
	 * Dispatches on the trimmed method parameter. A missing parameter becomes "" and, like any
	 * unmatched name, calls no handler and leaves the response empty.
	 */
	public void execute(EntWebControl servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException {		
		// Also catches the EJBException thrown in getNewCloneNum when a session bean cannot be
		// built, and runtime errors from handler code that sits outside the handlers' own try
		// blocks.
		try {
			String method = request.getParameter("method");
			method = method == null?"":method.trim();
			if("getNum".equals(method)){
				getNum(servlet,request,response);
			}else if("getNewNum".equals(method)){
				getNewNum(servlet,request,response);
			}else if("getNewCloneNum".equals(method)){
				getNewCloneNum(servlet,request,response);
			}else if("getXmlOptTableForRule".equals(method)){
				getXmlOptTableForRule(servlet,request,response);
			}else if("setRuleValue".equals(method)){
				setRuleValue(servlet,request,response);
			}			
		} catch (Exception e) {
			log.writeLog("ERROR","","","WelvoRaAction","execute()",e.getMessage());
			System.out.println("Exception in WelvoRaAction->execute():"+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints a number for the T0105, T0110, T0115 and T0135 module codes. It is assembled from
	 * fixed text, the two-digit year, the last character of the session department code and a
	 * serial from WelvoRaService.
	 */
	public void getNum(EntWebControl servlet, HttpServletRequest request,
			HttpServletResponse response){
		
		// Month and day are zero-padded to two digits. Calendar.MONTH is zero-based, so a raw
		// value of 3 becomes "4" after the +1 and then "04".
		Calendar ca = Calendar.getInstance();  
		  
		String year = Integer.toString(ca.get(Calendar.YEAR));
        String month = Integer.toString(ca.get(Calendar.MONTH) + 1);
        month = month.length() == 1?"0"+month:month;
        String date = Integer.toString(ca.get(Calendar.DATE));
        date = date.length() == 1?"0"+date:date;
        String modNum = request.getParameter("modNum");
        modNum = modNum == null?"":modNum.trim(); 
        HttpSession session = request.getSession();
		String deptnum = (String)session.getAttribute("dptcod");
		// cid's initial "1" is never printed: it is replaced by the service result before
		// printing, and an exception skips the print entirely.
		String serial = "1";
		RuleDataBean ruleData = new RuleDataBean();
		String cid = "1";
		try{
			// For T0105 the array holds the prefix, the year, a dash, the department character,
			// the month and the day; slot 6 stays null until the serial is known. A dptcod of
			// "D07" contributes "7". If dptcod is absent from the session, substring throws and
			// the catch below logs it.
			if("T0105".equals(modNum)){
				String str[] = new String[7];//购销合同
				ruleData.setWidth(2);
				str[0] = "JT";
				// substring(2, 4) keeps the last two of the four year digits.
				str[1] = year.substring(2, 4);
				str[2] = "-";
				str[3] = deptnum.substring(deptnum.length()-1);
				str[4] = month;
				str[5] = date;
				ruleData.setStr(str);
				// The service gets the partly filled array and width 2. Its result then fills slot
				// 6, and the array is set on the bean again before the final number is requested.
				serial = WelvoRaService.getSerialNum(modNum, ruleData);
				str[6] = serial;
				ruleData.setStr(str);
			}
			else if("T0115".equals(modNum)||"T0110".equals(modNum)){
				String str[] = new String[5];//加工合同
				ruleData.setWidth(3);
				str[0] = "GM";
				str[1] = year.substring(2, 4);
				str[2] = "-";
				str[3] = deptnum.substring(deptnum.length()-1);
				ruleData.setStr(str);
				serial = WelvoRaService.getSerialNum(modNum, ruleData);
				str[4] = serial;
				ruleData.setStr(str);
			}else if("T0135".equals(modNum)){// 报关装箱单
				String str[] = new String[5];
				ruleData.setWidth(3);
				str[0] = "CI";
				str[1] = year.substring(2, 4);
				str[2] = "-";
				str[3] = deptnum.substring(deptnum.length()-1);
				ruleData.setStr(str);
				serial = WelvoRaService.getSerialNum(modNum, ruleData);
				str[4] = serial;
				ruleData.setStr(str);
			}
			// Any other module code skips every branch, so getNum receives a RuleDataBean with no
			// string array or width set here.
			cid = WelvoRaService.getNum(ruleData);
			PrintWriter out =  response.getWriter();
			out.print(cid);
			
		}catch(Exception e){
			log.writeLog("ERROR","","","WelvoRaAction","execute()",e.getMessage());
			System.out.println("Exception in WelvoRaAction->getNum():"+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new number for a module code from the rule fields filled on the current form. It
	 * also passes the staff and department codes from the session and the gesnum, splnum, compnum
	 * and ordernum request parameters.
	 */
	public void getNewNum(EntWebControl servlet, HttpServletRequest request,
			HttpServletResponse response){
		String modNum = request.getParameter("modNum");
        modNum = modNum == null?"":modNum.trim(); 
        HttpSession session = request.getSession();
		String stfnum = (String)session.getAttribute("stfcod");
		String deptnum = (String)session.getAttribute("dptcod");
		String gesnum = request.getParameter("gesnum");
		// The optional parameters go through Utils.nullToSpace before reaching the service.
		gesnum = Utils.nullToSpace(gesnum);
		String splnum=request.getParameter("splnum");
		splnum = Utils.nullToSpace(splnum);
		String compnum=request.getParameter("compnum");
		compnum = Utils.nullToSpace(compnum);
		String ordernum=request.getParameter("ordernum");
		ordernum = Utils.nullToSpace(ordernum);		
		RuleDataDao ruleDataDao = new RuleDataDao();
		// The DAO supplies the field names that the module's rule uses, and each name is looked up
		// as an item in the form XML.
		ArrayList<String> list = ruleDataDao.getRuleVal(modNum);
		// The form document must already be on the request as the oDoc attribute. This part runs
		// outside the try, so a failure here is caught by execute instead.
		Document oDoc = (Document)request.getAttribute("oDoc");
		Element oRoot = oDoc.getRootElement();
		Element Eform = null;
		String xpath = "";
		HashMap hms=new HashMap();
		// Without a metadata element under the root, hms stays empty and the number depends on the
		// other arguments alone.
		if(oRoot.elements("metadata").size() > 0) {
			xpath = "/root/metadata[@category=\"form\"]";//xml文件中的路径
			Eform = (Element)oDoc.selectSingleNode(xpath);
			for(int i=0; i<list.size();i++){
				String val = list.get(i);
				// Only names with a matching item are added, using the first match's trimmed text.
				// For rule names [a, b] where the form has only item a with text " X ", hms
				// becomes {a=X}.
				if(!Eform.selectNodes("item[@name=\""+val+"\"]").isEmpty()){
					String value = (((Element)Eform.selectNodes("item[@name=\""+val+"\"]").get(0)).getText()).trim();
					hms.put(val, value);
				}
			}	
		}
		String cid = "1";
		try {
			// The serial call and the write share one try, so a service failure is logged and the
			// client gets no body.
			cid = WelvoRaService.getNewSerialNum(modNum, hms, stfnum, deptnum, gesnum,
					splnum, compnum, ordernum);
			PrintWriter out =  response.getWriter();
			out.print(cid);
		} catch (Exception e) {
			log.writeLog("ERROR","","","WelvoRaAction","execute()",e.getMessage());
			System.out.println("Exception in WelvoRaAction->getNum():"+e.getMessage());
			e.printStackTrace();
		}	
	}
	
	/**
	 * Builds a new number for a copy of an existing record. It loads the source by an old-number
	 * parameter, maps the source's values to rule field names and overrides some request codes
	 * with the source's values. It then calls the same service as getNewNum.
	 */
	public void getNewCloneNum(EntWebControl servlet, HttpServletRequest request,
			HttpServletResponse response){
		String modNum = request.getParameter("modNum");
        modNum = modNum == null?"":modNum.trim(); 
        HttpSession session = request.getSession();
		String stfnum = (String)session.getAttribute("stfcod");
		String deptnum = (String)session.getAttribute("dptcod");
		String gesnum = request.getParameter("gesnum");
		gesnum = Utils.nullToSpace(gesnum);
		String splnum=request.getParameter("splnum");
		splnum = Utils.nullToSpace(splnum);
		String compnum=request.getParameter("compnum");
		compnum = Utils.nullToSpace(compnum);
		String ordernum=request.getParameter("ordernum");
		ordernum = Utils.nullToSpace(ordernum);			
		// valueMap maps rule field names to source values. Module codes other than T0105, T0110,
		// T0135 and Quotation leave it empty, and hms is then empty too.
		Vector vector=null; 
        HashMap valueMap=new HashMap();//业务bean中需要字段和值的map；
		// T0105 loads one sale contract by the oldcontractnum parameter as a Vector that is read
		// by fixed position.
		if("T0105".equals(modNum)){
			String contractnum=Utils.nullToSpace(request.getParameter("oldcontractnum"));
			SaleConSesBean saleConSes = null;
			try{
				saleConSes = new SaleConSesBean();
			}catch(Exception ex){
				log.writeLog("ERROR","","","OutsideProcessBean","ejbCreate","OutsideProcessBean--->ejbCreate():加载异常--->"+ex.getMessage());
				// A bean that cannot be constructed aborts the request with an EJBException. No
				// try surrounds this code, so the exception propagates to execute's catch.
				throw new EJBException(ex.getMessage()); 
			}
			vector = saleConSes.getOneSalecontracth(contractnum);
			//设置业务bean中需要字段和值的map；
			gesnum = vector.get(1)== null ? "":vector.get(1).toString().trim();
			compnum = vector.get(35)== null ? "":vector.get(35).toString().trim();
			valueMap.put("gesnam", vector.get(1)== null ? "":vector.get(1).toString().trim());
			valueMap.put("stfnam", vector.get(3)== null ? "":vector.get(3).toString().trim());
			valueMap.put("compnum", vector.get(35)== null ? "":vector.get(35).toString().trim());
			valueMap.put("opertype", vector.get(43)== null ? "":vector.get(43).toString().trim());
			valueMap.put("subdate", vector.get(4)== null ? "":vector.get(4).toString().trim());
			valueMap.put("quotnum", vector.get(42)== null ? "":vector.get(42).toString().trim());
			valueMap.put("ordernum", vector.get(34)== null ? "":vector.get(34).toString().trim());
			valueMap.put("goodssupply", vector.get(68)== null ? "":vector.get(68).toString().trim());
			valueMap.put("dzynum", vector.get(69)== null ? "":vector.get(69).toString().trim());
			valueMap.put("frecompname", vector.get(38)== null ? "":vector.get(38).toString().trim());
			valueMap.put("ex2", vector.get(28)== null ? "":vector.get(28).toString().trim());
			valueMap.put("shipdate", vector.get(9)== null ? "":vector.get(9).toString().trim());
			valueMap.put("shipport", vector.get(7)== null ? "":vector.get(7).toString().trim());
			valueMap.put("destport", vector.get(8)== null ? "":vector.get(8).toString().trim());
			valueMap.put("ex6", vector.get(32)== null ? "":vector.get(32).toString().trim());
			valueMap.put("ex3", vector.get(29)== null ? "":vector.get(29).toString().trim());
			valueMap.put("ex4", vector.get(30)== null ? "":vector.get(30).toString().trim());
			valueMap.put("hc_amt", vector.get(24)== null ? "":vector.get(24).toString().trim());
			valueMap.put("cursys", vector.get(12)== null ? "":vector.get(12).toString().trim());
			valueMap.put("hc_exrate", vector.get(51)== null ? "":vector.get(51).toString().trim());
			valueMap.put("hc_prepayrate", vector.get(36)== null ? "":vector.get(36).toString().trim());
			valueMap.put("hc_rmbamt", vector.get(52)== null ? "":vector.get(52).toString().trim());
			valueMap.put("hc_commisionrate", vector.get(15)== null ? "":vector.get(15).toString().trim());
			valueMap.put("hc_ex10", vector.get(46)== null ? "":vector.get(46).toString().trim());
			valueMap.put("paymode", vector.get(10)== null ? "":vector.get(10).toString().trim());
			valueMap.put("hc_discrate", vector.get(16)== null ? "":vector.get(16).toString().trim());
			valueMap.put("priceterms", vector.get(11)== null ? "":vector.get(11).toString().trim());
			valueMap.put("ex5", vector.get(50)== null ? "":vector.get(50).toString().trim());
			valueMap.put("middleman", vector.get(71)== null ? "":vector.get(71).toString().trim());
			valueMap.put("brand", vector.get(79)== null ? "":vector.get(79).toString().trim());
			valueMap.put("clsnum", vector.get(67)== null ? "":vector.get(67).toString().trim());
		}else if("T0110".equals(modNum)){
			ManuSesBean manuSes = null;
			String tenantID=(String)session.getAttribute("CST_ID");
			if(tenantID==null) tenantID="";
			tenantID=tenantID.trim();
			
			String manunum = request.getParameter("oldstrnum");
			if(manunum==null) manunum="";
			manunum=manunum.trim();
			
			try{
				manuSes = new ManuSesBean();
			}catch(Exception ex){
				log.writeLog("ERROR","","","OutsideProcessBean","ejbCreate","OutsideProcessBean--->ejbCreate():加载异常--->"+ex.getMessage());
				throw new EJBException(ex.getMessage()); 
			}
			vector=manuSes.getOneManufactureh(tenantID,manunum);
			
			
			//设置业务bean中需要字段和值的map；
			splnum = vector.get(3)== null ? "":vector.get(3).toString().trim();
			ordernum = vector.get(1)== null ? "":vector.get(1).toString().trim();
			valueMap.put("operator", vector.get(1)== null ? "":vector.get(1).toString().trim());
			valueMap.put("splnam", splnum);
			valueMap.put("compnum", vector.get(26)== null ? "":vector.get(26).toString().trim());
			valueMap.put("leavedate", vector.get(6)== null ? "":vector.get(6).toString().trim());
			valueMap.put("shipdate", vector.get(7)== null ? "":vector.get(7).toString().trim());
			valueMap.put("deladd", vector.get(16)== null ? "":vector.get(16).toString().trim());
			valueMap.put("paymentdate", vector.get(46)== null ? "":vector.get(46).toString().trim());
			valueMap.put("orderdate", vector.get(64)== null ? "":vector.get(64).toString().trim());
			valueMap.put("ex8", vector.get(25)== null ? "":vector.get(25).toString().trim());
			valueMap.put("ex6", vector.get(24)== null ? "":vector.get(24).toString().trim());
			valueMap.put("awoketerm", vector.get(27)== null ? "":vector.get(27).toString().trim());
			valueMap.put("awagaincyc", vector.get(28)== null ? "":vector.get(28).toString().trim());
			valueMap.put("ex9", vector.get(29)== null ? "":vector.get(29).toString().trim());
			valueMap.put("ex12", vector.get(32)== null ? "":vector.get(32).toString().trim());
			valueMap.put("ex14", vector.get(35)== null ? "":vector.get(35).toString().trim());
			valueMap.put("ex11", vector.get(31)== null ? "":vector.get(31).toString().trim());
			valueMap.put("hc_amt", vector.get(12)== null ? "":vector.get(12).toString().trim());
			valueMap.put("cursys", vector.get(37)== null ? "":vector.get(37).toString().trim());
			valueMap.put("hc_exrate", vector.get(38)== null ? "":vector.get(38).toString().trim());
			valueMap.put("hc_rmbamt", vector.get(39)== null ? "":vector.get(39).toString().trim());
			valueMap.put("hc_overrate", vector.get(41)== null ? "":vector.get(41).toString().trim());
			valueMap.put("clsnum",vector.get(47)== null ? "":vector.get(47).toString().trim());
		}else if("T0135".equals(modNum)){
			ShipSesBean shipSes = null;
			  ArrayList al=null;
			  String shipmentnum=Utils.nullToSpace(request.getParameter("oldshipmentnum"));
			  try{
				  shipSes = new ShipSesBean();
			  }catch(Exception ex){
				  log.writeLog("ERROR","","","OutsideProcessBean","ejbCreate","OutsideProcessBean--->ejbCreate():加载异常--->"+ex.getMessage());
				  throw new EJBException(ex.getMessage()); 
			  }
			  
			  // quotes are doubled so the value stays inside the SQL literal
			  String strwhere="c_shipmentnum ='"+shipmentnum.replace("'", "''")+"'";
			  // The result map holds its rows under the "Record" key; each row is an ArrayList
			  // read by fixed position.
			  HashMap hm=shipSes.getOneShipmenth("",1,1,strwhere);
			  if (hm!=null){
				  al=(ArrayList)hm.get("Record");
			  }
			  // Only gesnum is replaced here, by position 48, which also fills gesnam. The compnum
			  // passed to the service keeps its request value, although valueMap gets its own
			  // compnum from position 68.
			  gesnum = ((ArrayList)al.get(0)).get(48)== null ? "":((ArrayList)al.get(0)).get(48).toString().trim();
			  valueMap.put("contractnum", ((ArrayList)al.get(0)).get(1)== null ? "":((ArrayList)al.get(0)).get(1).toString().trim());
			  valueMap.put("exportdate", ((ArrayList)al.get(0)).get(4)== null ? "":((ArrayList)al.get(0)).get(4).toString().trim());
			  valueMap.put("inovicedate", ((ArrayList)al.get(0)).get(18)== null ? "":((ArrayList)al.get(0)).get(18).toString().trim());
			  valueMap.put("gesnam", gesnum);
			  valueMap.put("tradecountry", ((ArrayList)al.get(0)).get(10)== null ? "":((ArrayList)al.get(0)).get(10).toString().trim());
			  valueMap.put("appcustoms", ((ArrayList)al.get(0)).get(2)== null ? "":((ArrayList)al.get(0)).get(2).toString().trim());
			  valueMap.put("priceterms", ((ArrayList)al.get(0)).get(7)== null ? "":((ArrayList)al.get(0)).get(7).toString().trim());
			  valueMap.put("priceterms1", ((ArrayList)al.get(0)).get(94)== null ? "":((ArrayList)al.get(0)).get(94).toString().trim());
			  valueMap.put("goodssupply", ((ArrayList)al.get(0)).get(142)== null ? "":((ArrayList)al.get(0)).get(142).toString().trim());
			  valueMap.put("conStfnam", ((ArrayList)al.get(0)).get(64)== null ? "":((ArrayList)al.get(0)).get(64).toString().trim());
			  valueMap.put("trademode", ((ArrayList)al.get(0)).get(11)== null ? "":((ArrayList)al.get(0)).get(11).toString().trim());
			  valueMap.put("opertype", ((ArrayList)al.get(0)).get(89)== null ? "":((ArrayList)al.get(0)).get(89).toString().trim());
			  valueMap.put("compnum", ((ArrayList)al.get(0)).get(68)== null ? "":((ArrayList)al.get(0)).get(68).toString().trim());
			  valueMap.put("stfnam", ((ArrayList)al.get(0)).get(67)== null ? "":((ArrayList)al.get(0)).get(67).toString().trim());
			  valueMap.put("middleman", ((ArrayList)al.get(0)).get(159)== null ? "":((ArrayList)al.get(0)).get(159).toString().trim());
			  valueMap.put("gooname", ((ArrayList)al.get(0)).get(20)== null ? "":((ArrayList)al.get(0)).get(20).toString().trim());
			  valueMap.put("dzynum", ((ArrayList)al.get(0)).get(130)== null ? "":((ArrayList)al.get(0)).get(130).toString().trim());
			  valueMap.put("payterms", ((ArrayList)al.get(0)).get(8)== null ? "":((ArrayList)al.get(0)).get(8).toString().trim());
			  valueMap.put("ex2", ((ArrayList)al.get(0)).get(53)== null ? "":((ArrayList)al.get(0)).get(53).toString().trim());
			  valueMap.put("canaftvernum", ((ArrayList)al.get(0)).get(15)== null ? "":((ArrayList)al.get(0)).get(15).toString().trim());
			  valueMap.put("gatheringterm", ((ArrayList)al.get(0)).get(77)== null ? "":((ArrayList)al.get(0)).get(77).toString().trim());
			  valueMap.put("hc_commisionrate", ((ArrayList)al.get(0)).get(40)== null ? "":((ArrayList)al.get(0)).get(40).toString().trim());
			  valueMap.put("hc_commision", ((ArrayList)al.get(0)).get(41)== null ? "":((ArrayList)al.get(0)).get(41).toString().trim());
			  valueMap.put("cursys", ((ArrayList)al.get(0)).get(9)== null ? "":((ArrayList)al.get(0)).get(9).toString().trim());
			  valueMap.put("hc_rmbamt", ((ArrayList)al.get(0)).get(127)== null ? "":((ArrayList)al.get(0)).get(127).toString().trim());
			  valueMap.put("hc_applyamt", ((ArrayList)al.get(0)).get(60)== null ? "":((ArrayList)al.get(0)).get(60).toString().trim());
			  valueMap.put("clsnum", ((ArrayList)al.get(0)).get(151)== null ? "":((ArrayList)al.get(0)).get(151).toString().trim());
		}else if("Quotation".equals(modNum)){
			QuotationhBean quotationhBean = null;
			String strnum = Utils.nullToSpace(request.getParameter("oldstrnum"));
			Quotation quotation = new Quotation();
			HashMap hm = quotation.getOneQuotationh(" qh.c_quotnum='"+strnum.replace("'", "''") +"'");
			// The empty bean built here stays in place when the lookup returns null, so the
			// getters below still run and their values go through Utils.nullToSpace.
			quotationhBean = new QuotationhBean();
			if(hm!=null){
				quotationhBean = (QuotationhBean)hm.get("Record");
			}
			// gesnum is replaced by the quotation's gesnum, which also fills gesnam.
			gesnum = Utils.nullToSpace(quotationhBean.getGesnum());
			valueMap.put("quotdate", Utils.nullToSpace(quotationhBean.getQuotdate()));
			valueMap.put("opername", Utils.nullToSpace(quotationhBean.getOpername()));
			valueMap.put("stfnum", Utils.nullToSpace(quotationhBean.getStfnum()));
			valueMap.put("gesnam", Utils.nullToSpace(quotationhBean.getGesnum()));
			valueMap.put("geslev", Utils.nullToSpace(quotationhBean.getGeslev()));
			valueMap.put("askdate", Utils.nullToSpace(quotationhBean.getAskdate()));
			valueMap.put("usefuldate", Utils.nullToSpace(quotationhBean.getUsefuldate()));
			valueMap.put("shipport", Utils.nullToSpace(quotationhBean.getShipport()));
			valueMap.put("destport", Utils.nullToSpace(quotationhBean.getDestport()));
			valueMap.put("paymode", Utils.nullToSpace(quotationhBean.getPaymode()));
			valueMap.put("payterms", Utils.nullToSpace(quotationhBean.getPayterms()));
			valueMap.put("conveyance", Utils.nullToSpace(quotationhBean.getConveyance()));
			valueMap.put("priceterms", Utils.nullToSpace(quotationhBean.getPriceterms()));
			valueMap.put("cursys", Utils.nullToSpace(quotationhBean.getCursys()));
			valueMap.put("commisionrate", Utils.nullToSpace(quotationhBean.getCommisionrate()));
			valueMap.put("discrate", Utils.nullToSpace(quotationhBean.getDiscrate()));
			valueMap.put("amt", Utils.nullToSpace(quotationhBean.getAmt()));
			valueMap.put("approvedate", Utils.nullToSpace(quotationhBean.getApprovedate()));
			valueMap.put("approvename", Utils.nullToSpace(quotationhBean.getApprovename()));
			valueMap.put("gesrestoredate", Utils.nullToSpace(quotationhBean.getGesrestoredate()));
			valueMap.put("compnum", Utils.nullToSpace(quotationhBean.getCompnum()));
			valueMap.put("quotgesasknum", Utils.nullToSpace(quotationhBean.getQuotgesasknum()));
			valueMap.put("rmbamt", Utils.nullToSpace(quotationhBean.getRmbamt()));
			valueMap.put("exrate", Utils.nullToSpace(quotationhBean.getExrate()));
			valueMap.put("deliverydate", Utils.nullToSpace(quotationhBean.getDeliverydate()));
			valueMap.put("clsnum", Utils.nullToSpace(quotationhBean.getClsnum()));
		}
		// Only rule fields whose collected value is non-null and non-empty reach hms. For rule
		// names [clsnum, brand] with brand mapped to "", only clsnum is passed on.
		RuleDataDao ruleDataDao = new RuleDataDao();
		ArrayList<String> list = ruleDataDao.getRuleVal(modNum);
		
		HashMap hms=new HashMap();
		for(int i=0; i<list.size();i++){
			String val = list.get(i);
			if(valueMap.get(val)!=null && !"".equals(valueMap.get(val))){
				hms.put(val, valueMap.get(val));
			}
		}	
		
		// Same service call and error handling as getNewNum, but with the codes taken from the
		// source record where a branch replaced them.
		String cid = "1";
		try {
			cid = WelvoRaService.getNewSerialNum(modNum, hms, stfnum, deptnum, gesnum,
					splnum, compnum, ordernum);
			PrintWriter out =  response.getWriter();
			out.print(cid);
		} catch (Exception e) {
			log.writeLog("ERROR","","","WelvoRaAction","execute()",e.getMessage());
			System.out.println("Exception in WelvoRaAction->getNum():"+e.getMessage());
			e.printStackTrace();
		}	
	}
	//生成单号界面
	public void getXmlOptTableForRule(EntWebControl servlet, HttpServletRequest request,HttpServletResponse response)
	{
		// Writes the numbering rules for the session's asp_cod and usr_id as XML, ordered by the
		// colid and sort parameters.
		StringBuffer strXML = new StringBuffer("");
		try
		{
			String asp_cod =(String)request.getSession().getAttribute("asp_cod");
			
			// asp_cod is defaulted to "" but not trimmed, unlike usr_id.
			asp_cod = asp_cod==null?"":asp_cod;
			PrintWriter out = response.getWriter();
			String usr_id=(String)request.getSession().getAttribute("usr_id");
			usr_id=usr_id==null?"":usr_id.trim();
			//排序处理...
			String sortColnum =request.getParameter("colid");
			
			// only plain column names are allowed into the ORDER BY clause
			sortColnum=((sortColnum==null)||("".equals(sortColnum))||!sortColnum.matches("[A-Za-z0-9_.]+"))?"c_name ":sortColnum;
			// The direction is kept as sent when it equals asc or desc ignoring case, so "DESC"
			// stays "DESC". Anything else, including a missing or empty value, becomes "asc".
			String Asc = request.getParameter("sort");
			Asc = ((Asc == null)||("".equals(Asc))||!(Asc.equalsIgnoreCase("asc")||Asc.equalsIgnoreCase("desc")))?"asc":Asc;
			
			
			// With both defaults the clause reads " order by c_name  asc", because the default
			// column carries its own trailing space.
			String OrderSort = " order by "+sortColnum +" "+Asc;
			// The service returns the whole XML text in a StringBuffer, which is printed
			// unchanged.
			WelvoRaService rule = new WelvoRaService();
			strXML = rule.getOptNumbersRuleAllforXml(asp_cod,usr_id,OrderSort);
			
			response.setHeader("content-type","text/xml;charset=UTF-8");
			response.setContentType("text/xml;charset=UTF-8");
			out.print(strXML);
		}catch(Exception e)
		{
			log.writeLog("ERROR","","","WelvoRaAction","execute()",e.getMessage());
			System.out.println("Exception in WelvoRaAction->getXmlOptTableForRule():"+e.getMessage());
			e.printStackTrace();
		}
	}
	//设置 开关标志
	private void setRuleValue(EntWebControl servlet, HttpServletRequest request,HttpServletResponse response)
    {
        // Passes each comma-separated entry of rowVal to the service for the session's asp_cod and
        // writes the returned string back.
        try
        {
        	String asp_cod =(String)request.getSession().getAttribute("asp_cod");
    		
    		asp_cod = asp_cod==null?"":asp_cod;
            PrintWriter out = response.getWriter();
            String data = request.getParameter("rowVal");//form
            // A missing or empty rowVal writes "1" and returns before the service is called.
            if(data== null || "".equals(data))
            {
            	out.write("1");
            	return;
            }
            // String.split drops trailing empty entries, so "r1,r2," gives two elements, while
            // "r1,,r2" keeps an empty middle one.
            String[] rowsval = data.split(",");
            String flag=new WelvoRaService().setOptNumbersRuleAllforXml(asp_cod,rowsval);
           
            // The flag is written as the service returned it, with no mapping or check here.
            out.write(flag);
            
        } catch (Exception e)
        {
            log.writeLog("ERROR","","","WelvoRaAction","execute()",e.getMessage());
            System.out.println("Exception in WelvoRaAction->setRuleValue():"+e.getMessage());
			e.printStackTrace();
        }
    }
	
}
