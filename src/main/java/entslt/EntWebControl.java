/*
 * Front servlet: init builds one EntWebAction by reflection from the class named in the init
 * parameter action. Each request then gets UTF-8 on both request and response and has any XML body
 * parsed into the request attribute oDoc, and is then passed with this servlet to that action's
 * execute.
 */
package entslt;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.io.SAXReader;

//容器启动的控制servlet, 把请求交给web.xml中参数action指定的类
public class EntWebControl extends HttpServlet {
	private EntWebAction action = null;
	
	public void init() throws ServletException {
		try{
			action = (EntWebAction)Class.forName(getInitParameter("action")).getDeclaredConstructor().newInstance();
		}catch(Exception e){
			throw new ServletException("EntWebControl->init(): "+getInitParameter("action"),e);
		}
	}
	
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		String contentType = request.getContentType();
		//提交的XML放入请求属性oDoc
		if(contentType!=null && contentType.indexOf("xml")>=0){
			try{
				// A body that fails to parse is only logged, so execute still runs, just without
				// oDoc set.
				request.setAttribute("oDoc", SAXReader.createDefault().read(request.getInputStream()));
			}catch(Exception e){
				System.out.println("Exception in EntWebControl->service():"+e.getMessage());
				e.printStackTrace();
			}
		}
		action.execute(this, request, response);
	}
}
