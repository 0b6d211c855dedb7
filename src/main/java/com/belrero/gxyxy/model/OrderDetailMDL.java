/*
 * Extends OrderMDL, so one object carries both the inherited order summary and the detail fields
 * added here. A detail screen can read id, status and price from the same instance that holds the
 * recipient and violation. All eleven added fields are strings with plain accessors and no
 * parsing, so any amount or date needs converting before use.
 */
package com.belrero.gxyxy.model;

/**
 * One order with its recipient and the violation it pays for.
 */
public class OrderDetailMDL extends OrderMDL {
	/**
	 * The field getname yields the accessor pair getGetname and setGetname, which is the name a
	 * property-based mapper expects when filling this field.
	 */
	private String getname;
	private String phone;
	private String address;
	private String wenshuno;
	private String dsr;
	private String fkje;
	private String zinaprice;
	private String wfsj;
	private String wfdd;
	private String wfxw;
	private String wfjf;

	public String getGetname() {
		return getname;
	}

	public void setGetname(String getname) {
		this.getname = getname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWenshuno() {
		return wenshuno;
	}

	public void setWenshuno(String wenshuno) {
		this.wenshuno = wenshuno;
	}

	public String getDsr() {
		return dsr;
	}

	public void setDsr(String dsr) {
		this.dsr = dsr;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getZinaprice() {
		return zinaprice;
	}

	public void setZinaprice(String zinaprice) {
		this.zinaprice = zinaprice;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdd() {
		return wfdd;
	}

	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getWfjf() {
		return wfjf;
	}

	public void setWfjf(String wfjf) {
		this.wfjf = wfjf;
	}
}
