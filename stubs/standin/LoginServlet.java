package standin;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the ERP's sign-in, which is not part of this module: /login copies usr_id, stfcod, dptcod,
 * asp_cod and CST_ID from its request parameters into the session, as the ERP's login does. It checks nothing.
 */
public class LoginServlet extends HttpServlet {
	private static final String[] KEYS = {"usr_id","stfcod","dptcod","asp_cod","CST_ID"};
	
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession();
		for(String key:KEYS){
			session.setAttribute(key, request.getParameter(key));
		}
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().print("signed in: "+request.getParameter("usr_id"));
	}
}
