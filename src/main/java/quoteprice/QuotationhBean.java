/*
 * Holds one quotation header. Its fields are package-private so that Quotation, in the same
 * package, fills them directly, while the public getters give read access elsewhere. Each field
 * holds the value of one column of the header row and stays null until set.
 */
package quoteprice;

//报价单表头
public class QuotationhBean {
	/**
	 * The fields are declared in the same order as the row indexes 1 to 26 that Quotation reads
	 * into them, so a column added to the mapping belongs here in matching position.
	 */
	String quotdate;
	String opername;
	String stfnum;
	String gesnum;
	String geslev;
	String askdate;
	String usefuldate;
	String shipport;
	String destport;
	String paymode;
	String payterms;
	String conveyance;
	String priceterms;
	String cursys;
	/**
	 * These rate and amount fields are strings like the rest, holding whatever text the row gave;
	 * no numeric parsing happens in this class.
	 */
	String commisionrate;
	String discrate;
	String amt;
	String approvedate;
	String approvename;
	String gesrestoredate;
	String compnum;
	String quotgesasknum;
	String rmbamt;
	String exrate;
	String deliverydate;
	String clsnum;
	
	/**
	 * There are only getters and no setters, so outside this package the bean cannot be changed
	 * after Quotation builds it.
	 */
	public String getQuotdate() {
		return quotdate;
	}
	
	public String getOpername() {
		return opername;
	}
	
	public String getStfnum() {
		return stfnum;
	}
	
	public String getGesnum() {
		return gesnum;
	}
	
	public String getGeslev() {
		return geslev;
	}
	
	public String getAskdate() {
		return askdate;
	}
	
	public String getUsefuldate() {
		return usefuldate;
	}
	
	public String getShipport() {
		return shipport;
	}
	
	public String getDestport() {
		return destport;
	}
	
	public String getPaymode() {
		return paymode;
	}
	
	public String getPayterms() {
		return payterms;
	}
	
	public String getConveyance() {
		return conveyance;
	}
	
	public String getPriceterms() {
		return priceterms;
	}
	
	public String getCursys() {
		return cursys;
	}
	
	public String getCommisionrate() {
		return commisionrate;
	}
	
	public String getDiscrate() {
		return discrate;
	}
	
	public String getAmt() {
		return amt;
	}
	
	public String getApprovedate() {
		return approvedate;
	}
	
	public String getApprovename() {
		return approvename;
	}
	
	public String getGesrestoredate() {
		return gesrestoredate;
	}
	
	public String getCompnum() {
		return compnum;
	}
	
	public String getQuotgesasknum() {
		return quotgesasknum;
	}
	
	public String getRmbamt() {
		return rmbamt;
	}
	
	public String getExrate() {
		return exrate;
	}
	
	public String getDeliverydate() {
		return deliverydate;
	}
	
	public String getClsnum() {
		return clsnum;
	}
}
