/*
 * Drives the webapp over HTTP from an embedded Jetty. start signs in once as u1 and keeps the
 * session cookie, and before each test the bill, lookup and user-setting tables are emptied. Each
 * test then seeds rows and coding rules with direct SQL and checks the numbers or grid XML that
 * welvoRa.do returns. Expected numbers are built from the run date, and call needs start to have
 * set base and the default CookieHandler.
 */
package welvoRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.db.DBManipulation1;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import welvoRa.service.WelvoRaService;

//Requests over HTTP to the webapp of src/main/webapp, signed in through the stand-in login, on the in-memory database of src/test/resources
public class WelvoRaTest {
	private static Server server;
	private static String base;
	private static final String YY = today("yy"), MM = today("MM"), DD = today("dd");

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS choose a free port; the bound port is read back from the connector to
		// build base.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Installed before the login call, so the session cookie it sets is sent by every later
		// HttpURLConnection.
		CookieHandler.setDefault(new CookieManager());
		call("/login?usr_id=u1&stfcod=S01&dptcod=D01&asp_cod=A1&CST_ID=A1", null);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void clean() throws Exception {
		// Emptying ts_optusrset and ts_prmgrpmem gives u1 no saved settings and no group at the
		// start of each test, which the grid test's first assertions rely on.
		for (String table : new String[] {"tbt_salecontracth", "tbt_manufactureh", "tbt_shipmenth", "tbt_quotationh",
				"ta_dptcod", "tba_gescod", "tba_splcod", "tba_compcod", "ts_optusrset", "ts_prmgrpmem"}) {
			sql("delete from " + table);
		}
	}

	private static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static void sql(String sql) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr", "");
		db.execSQL(sql, 0);
		db.disConnect();
	}

	private static void rule(String type, String formula) throws Exception {
		// The formula is pasted into an SQL literal, so it must hold no single quote.
		sql("update ts_codingrule set c_custformu='" + formula + "' where c_type='" + type + "'");
	}

	/**
	 * With xml the request is a POST of text/xml, which EntWebControl parses into oDoc; without
	 * it, a GET. The reply body is read as UTF-8.
	 */
	private static String call(String query, String xml) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + query).openConnection();
		if (xml != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml");
			c.getOutputStream().write(xml.getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private static String form(String item, String value) {
		return "<root><metadata category=\"form\"><item name=\"" + item + "\">" + value + "</item></metadata></root>";
	}

	@Test
	public void getNumIsOnePastTheHighestOfTheDayOrYear() throws Exception {
		// Expected: JTyy-1MMDD01 and 02 give 03, and GMyy-1004 and GMyy-2009 give 1005, so the
		// 2009 row is not the one counted; with no T0135 rows the count starts at CIyy-1001.
		sql("insert into tbt_salecontracth(c_contractnum) values('JT" + YY + "-1" + MM + DD + "01'),('JT" + YY + "-1" + MM + DD + "02')");
		sql("insert into tbt_manufactureh(c_manunum) values('GM" + YY + "-1004'),('GM" + YY + "-2009')");
		assertEquals("JT" + YY + "-1" + MM + DD + "03", call("/welvoRa.do?method=getNum&modNum=T0105", null));
		assertEquals("GM" + YY + "-1005", call("/welvoRa.do?method=getNum&modNum=T0110", null));
		assertEquals("CI" + YY + "-1001", call("/welvoRa.do?method=getNum&modNum=T0135", null));
		// After 99 the serial widens to 100 rather than wrapping.
		sql("insert into tbt_salecontracth(c_contractnum) values('JT" + YY + "-1" + MM + DD + "99')");
		assertEquals("JT" + YY + "-1" + MM + DD + "100", call("/welvoRa.do?method=getNum&modNum=T0105", null));
	}

	@Test
	public void getNewNumZIsOnePastTheHighestOfItsShape() throws Exception {
		rule("T0105", "JT<&Y2&>-<&B1&><&Z3&>");
		// 1A09 holds a letter and 2007 has another leading digit, so only 1001 and 1002 match the
		// shape and the result is 1003.
		sql("insert into tbt_salecontracth(c_contractnum) values('JT" + YY + "-1001'),('JT" + YY + "-1002'),('JT" + YY + "-1A09'),('JT" + YY + "-2007')");
		assertEquals("JT" + YY + "-1003", call("/welvoRa.do?method=getNewNum&modNum=T0105", "<root/>"));
	}

	@Test
	public void getNewNumXFillsTheFirstGap() throws Exception {
		rule("T0105", "JT<&Y2&>-<&B1&><&X3&>");
		// X takes the lowest free serial: the gap 1002 first, then 1004 once 1001 to 1003 exist,
		// then 1001 again after it is deleted.
		sql("insert into tbt_salecontracth(c_contractnum) values('JT" + YY + "-1001'),('JT" + YY + "-1003')");
		assertEquals("JT" + YY + "-1002", call("/welvoRa.do?method=getNewNum&modNum=T0105", "<root/>"));
		sql("insert into tbt_salecontracth(c_contractnum) values('JT" + YY + "-1002')");
		assertEquals("JT" + YY + "-1004", call("/welvoRa.do?method=getNewNum&modNum=T0105", "<root/>"));
		sql("delete from tbt_salecontracth where c_contractnum='JT" + YY + "-1001'");
		assertEquals("JT" + YY + "-1001", call("/welvoRa.do?method=getNewNum&modNum=T0105", "<root/>"));
	}

	@Test
	public void getNewNumFillsFormValuesAndWidths() throws Exception {
		rule("T0105", "<&brand&>-<&Y4&><&M2&><&D2&><&K4&><&U2&><&C3&><&G3&><&Z2&>");
		sql("insert into ta_dptcod values('D01','SH')");
		sql("insert into tba_gescod values('G7','R1234','A.c-m e!')");
		// Expected: ACME from the form item brand, then -20yyMMDD, then SH from ta_dptcod for the
		// session's D01, padded left with underscores to four, then pieces of the session and the
		// G7 row cut to their widths, and 01 as the first serial.
		assertEquals("ACME-20" + YY + MM + DD + "__SH01234A.c01",
				call("/welvoRa.do?method=getNewNum&modNum=T0105&gesnum=G7", form("brand", "ACME")));
	}

	@Test
	public void getNewCloneNumTakesTheOldBillsValues() throws Exception {
		sql("insert into tba_gescod values('G1','R88','Acme')");
		sql("insert into tba_splcod values('S9','P77')");
		sql("insert into tba_compcod values('C1','Welvo','Welvo','SH','WV')");
		sql("insert into tbt_salecontracth(c_contractnum,c_gesnum,c_compnum) values('OLD1','G1','C1')");
		sql("insert into tbt_manufactureh(c_manunum,c_splnum) values('OLD2','S9')");
		sql("insert into tbt_shipmenth(c_shipmentnum,c_gesnum) values('OLD3','G1')");
		sql("insert into tbt_quotationh(c_quotnum,c_gesnum) values('OLD4','G1')");
		rule("T0105", "JT<&C3&><&J2&><&Z3&>");
		rule("T0110", "GM<&S2&><&Z3&>");
		rule("T0135", "CI<&C3&><&Z3&>");
		rule("Quotation", "QT<&gesnam&><&Z3&>");
		// Each clone number takes codes from the rows the old bill points to, such as R88 from G1
		// in tba_gescod and WV from C1 in tba_compcod, followed by 001 as the first serial.
		assertEquals("JTR88WV001", call("/welvoRa.do?method=getNewCloneNum&modNum=T0105&oldcontractnum=OLD1", null));
		assertEquals("GM77001", call("/welvoRa.do?method=getNewCloneNum&modNum=T0110&oldstrnum=OLD2", null));
		assertEquals("CIR88001", call("/welvoRa.do?method=getNewCloneNum&modNum=T0135&oldshipmentnum=OLD3", null));
		assertEquals("QTG1001", call("/welvoRa.do?method=getNewCloneNum&modNum=Quotation&oldstrnum=OLD4", null));
	}

	@Test
	public void getNewSerialNumKeepsTheOlderRuleFormat() throws Exception {
		rule("T0105", "<J><T><Y2><M2><Z3>");
		sql("insert into tbt_salecontracth(c_contractnum) values('JT" + YY + MM + "004'),('JT" + YY + "9999')");
		// Called directly rather than over HTTP, with staff S01 and department D01; JTyy9999 is
		// one character short of the JTyyMMnnn shape, so JTyyMM004 alone gives 005.
		assertEquals("JT" + YY + MM + "005", WelvoRaService.getNewSerialNum("T0105", "S01", "D01"));
	}

	@Test
	public void gridListsTheRulesInTheAskedOrderAndLanguage() throws Exception {
		// With no user settings: rows sorted descending by c_type, 12 rules in all, Chinese
		// headers, page sizes 5;10;20;50;100 and sysflag N.
		String grid = call("/welvoRa.do?method=getXmlOptTableForRule&colid=c_type&sort=desc", null);
		assertTrue(grid.indexOf("<cell>Tqtespla</cell>") < grid.indexOf("<cell>Addedtmnum</cell>"));
		assertTrue(grid.contains("<item name=\"allCount\">12</item>"));
		assertTrue(grid.contains(">编码类别</column>"));
		assertTrue(grid.contains("<item name=\"pageCountList\">5;10;20;50;100</item>"));
		assertTrue(grid.contains("<item name=\"sysflag\">N</item>"));

		// Giving u1 en-us, row-per-page 10;20 and membership of systemadmin switches the headers
		// to English, the page sizes to 10;20 and sysflag to Y.
		sql("insert into ts_optusrset values('u1','LANGUAGEFLG','en-us'),('u1','ROWPERPAG','10;20')");
		sql("insert into ts_prmgrpmem values('systemadmin','u1','User 1','U')");
		grid = call("/welvoRa.do?method=getXmlOptTableForRule&colid=c_type&sort=asc", null);
		assertTrue(grid.indexOf("<cell>Addedtmnum</cell>") < grid.indexOf("<cell>Tqtespla</cell>"));
		assertTrue(grid.contains(">Encoding category</column>"));
		assertTrue(grid.contains("<item name=\"pageCountList\">10;20</item>"));
		assertTrue(grid.contains("<item name=\"sysflag\">Y</item>"));
	}

	@Test
	public void setRuleValueSavesTheRowThatTheNextNumberUses() throws Exception {
		String row = "T0115,加工合同,A,D,,,3,MC,4,MC<&Y4&><&Z3&>";
		// rowVal is the ten grid fields joined by commas. Saving returns 0, the grid then shows
		// the row with the formula XML-escaped, and the next T0115 number follows the new formula;
		// an empty rowVal returns 1.
		assertEquals("0", call("/welvoRa.do?method=setRuleValue&rowVal=" + URLEncoder.encode(row, "UTF-8"), null));
		assertTrue(call("/welvoRa.do?method=getXmlOptTableForRule", null).contains(
				"<cell>T0115</cell><cell>加工合同</cell><cell>A</cell><cell>D</cell><cell></cell><cell></cell><cell>3</cell><cell>MC</cell><cell>4</cell><cell>MC&lt;&amp;Y4&amp;&gt;&lt;&amp;Z3&amp;&gt;</cell><cell></cell>"));
		assertEquals("MC20" + YY + "001", call("/welvoRa.do?method=getNewNum&modNum=T0115", "<root/>"));
		assertEquals("1", call("/welvoRa.do?method=setRuleValue&rowVal=", null));
	}
}
