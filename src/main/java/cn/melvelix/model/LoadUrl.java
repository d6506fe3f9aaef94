/*
 * Serializable bean for one stored menu entry, read by SideFragment through the xUtils database.
 * getUrl matches on salesmantype and returns salesmanurl; the other fields are only carried
 * through get/set pairs with no logic of their own.
 */
package cn.melvelix.model;

import java.io.Serializable;

public class LoadUrl implements Serializable{
	private  int id;
	private int pk_salesmanid;
	/**
	 * Compared with == in getUrl, so when rows share a type, the row that comes first in database
	 * order wins.
	 */
	private int salesmantype;
	private int dr;
	private String salesmancode;
	private String salesmanurl;
	private String salesmantitle;

	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPk_salesmanid() {
		return pk_salesmanid;
	}
	public void setPk_salesmanid(int pk_salesmanid) {
		this.pk_salesmanid = pk_salesmanid;
	}
	public int getSalesmantype() {
		return salesmantype;
	}
	public void setSalesmantype(int salesmantype) {
		this.salesmantype = salesmantype;
	}
	public int getDr() {
		return dr;
	}
	public void setDr(int dr) {
		this.dr = dr;
	}
	public String getSalesmancode() {
		return salesmancode;
	}
	public void setSalesmancode(String salesmancode) {
		this.salesmancode = salesmancode;
	}
	public String getSalesmanurl() {
		return salesmanurl;
	}
	public void setSalesmanurl(String salesmanurl) {
		this.salesmanurl = salesmanurl;
	}
	public String getSalesmantitle() {
		return salesmantitle;
	}
	public void setSalesmantitle(String salesmantitle) {
		this.salesmantitle = salesmantitle;
	}
}
