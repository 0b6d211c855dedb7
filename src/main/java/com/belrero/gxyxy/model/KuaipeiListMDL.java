/*
 * Holds one row of the user's quick-claim records: kid, place, filing time and status, all kept as
 * strings.
 */
package com.belrero.gxyxy.model;

/**
 * A quick claim of the user in the records list; status "0" waiting, "1" closed.
 */
public class KuaipeiListMDL {
	private String kid;
	private String address;
	private String intime;
	/**
	 * The status is a string, so callers match "0" and "1" as text rather than parsing them.
	 */
	private String status;

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
