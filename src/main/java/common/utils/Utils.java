/*
 * Static string helpers that trim text while tolerating null, and escape text for HTML or XML
 * output.
 */
package common.utils;

public class Utils {
	//null转为空串
	public static String nullToSpace(String str){
		return str==null?"":str.trim();
	}
	
	//null或空串时取默认值
	public static String nullToDefault(String str,String defaultValue){
		return (str==null||"".equals(str.trim()))?defaultValue:str.trim();
	}
	
	//转义页面上的特殊字符
	public static String specialChar(String str){
		if(str==null){
			return "";
		}
		// The & is replaced first so the ampersands added by the later replacements are not
		// escaped again: "<" becomes "&lt;", not "&amp;lt;".
		return str.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}
	
	//转义XML中的特殊字符
	public static String specialCharForXml(String str){
		return specialChar(str).replace("'","&apos;");
	}
}
