/*
 * Base for request actions: a subclass implements execute, which receives the controlling
 * EntWebControl along with the servlet request and response, and reports failures as
 * ServletException.
 */
package entslt;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class EntWebAction {
	public abstract void execute(EntWebControl servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException;
}
