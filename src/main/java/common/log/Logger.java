/*
 * Formats one log line with the current local time and the caller's fields and prints it to
 * standard error; nothing is kept between calls.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	//写日志: 级别, 用户, 地址, 类名, 方法名, 信息
	public void writeLog(String level,String usrId,String ip,String className,String method,String message){
		String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		System.err.println(time+" "+level+" ["+usrId+"]["+ip+"] "+className+"->"+method+": "+message);
	}
}
