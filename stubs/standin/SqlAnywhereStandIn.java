package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SQL Anywhere database server, which can't be had here: a JDBC driver for URLs
 * jdbc:sqlanywhere-standin:REST that hands each connection on to H2 (jdbc:h2:REST) in MODE=MSSQLServer,
 * where isnull(a,b), substr and length run as written. The only rewrite: a LIKE literal that holds a
 * [..] class becomes H2's REGEXP '^...$' (% to .*, _ to ., the class kept, other characters escaped).
 */
public class SqlAnywhereStandIn implements Driver {
	private static final String PREFIX = "jdbc:sqlanywhere-standin:";
	private static final Pattern LIKE = Pattern.compile("(?i)\\blike(\\s*)'((?:[^']|'')*)'");
	
	static {
		try{
			DriverManager.registerDriver(new SqlAnywhereStandIn());
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	//LIKE '..[0-9]..' -> REGEXP '^..[0-9]..$'
	static String rewrite(String sql){
		Matcher m = LIKE.matcher(sql);
		StringBuffer out = new StringBuffer();
		while(m.find()){
			String literal = m.group(2);
			if(literal.indexOf('[')<0){
				m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
				continue;
			}
			StringBuilder regex = new StringBuilder("^");
			for(int i=0;i<literal.length();i++){
				char c = literal.charAt(i);
				int close = c=='[' ? literal.indexOf(']', i+1) : -1;
				if(close>0){
					regex.append(literal, i, close+1);
					i = close;
				}else if(c=='%'){
					regex.append(".*");
				}else if(c=='_'){
					regex.append('.');
				}else{
					if(!Character.isLetterOrDigit(c) && c!='\''){
						regex.append('\\');
					}
					regex.append(c);
				}
			}
			m.appendReplacement(out, Matcher.quoteReplacement("regexp"+m.group(1)+"'"+regex+"$'"));
		}
		m.appendTail(out);
		return out.toString();
	}
	
	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url)){
			return null;
		}
		// Unlike a SQL Anywhere driver, this never reaches a database server: the rest of the URL
		// names an H2 database, and info goes to H2 as given.
		Connection h2 = new org.h2.Driver().connect("jdbc:h2:"+url.substring(PREFIX.length())+";MODE=MSSQLServer", info);
		return (Connection)wrap(h2, Connection.class);
	}
	
	//Connection: createStatement gives a wrapped Statement, prepareXxx(sql) is rewritten; Statement: executeXxx(sql) is rewritten
	private static Object wrap(Object target, Class<?> type){
		InvocationHandler handler = (proxy, method, args) -> {
			if(args!=null && args.length>0 && args[0] instanceof String
					&& (method.getName().startsWith("prepare") || method.getName().startsWith("execute"))){
				args[0] = rewrite((String)args[0]);
			}
			try{
				Object result = method.invoke(target, args);
				return method.getName().equals("createStatement") ? wrap(result, Statement.class) : result;
			}catch(InvocationTargetException e){
				throw e.getCause();
			}
		};
		return Proxy.newProxyInstance(SqlAnywhereStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
	}
	
	public boolean acceptsURL(String url){
		return url!=null && url.startsWith(PREFIX);
	}
	
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info){
		return new DriverPropertyInfo[0];
	}
	
	public int getMajorVersion(){
		return 1;
	}
	
	public int getMinorVersion(){
		return 0;
	}
	
	public boolean jdbcCompliant(){
		return false;
	}
	
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
