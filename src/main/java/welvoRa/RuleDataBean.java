/*
 * Mutable holder that pairs an array of number segments with the serial-number width. setStr
 * stores the caller's array itself, so later changes to that array show through getStr.
 */
package welvoRa;

//单号各段及流水号位数
public class RuleDataBean {
	private int width;
	private String[] str;
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String[] getStr() {
		return str;
	}
	public void setStr(String[] str) {
		this.str = str;
	}
}
