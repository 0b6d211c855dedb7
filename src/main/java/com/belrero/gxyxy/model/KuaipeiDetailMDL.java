/*
 * Holds one quick claim's full detail as eleven string fields with plain accessors: the place and
 * time of filing, slbh and slmm, the status, and six photo addresses, one per jpg field. Nothing
 * is parsed or checked here. A missing photo is just a null or empty string, which callers must
 * test before loading an image.
 */
package com.belrero.gxyxy.model;

/**
 * A quick claim with its acceptance number and password, state and the six photo addresses.
 */
public class KuaipeiDetailMDL {
	private String address;
	private String intime;
	private String slbh;
	private String slmm;
	private String status;
	/**
	 * The six jpg fields are separate strings, each read by its own getter, so code that shows
	 * every photo must call all six.
	 */
	private String jpgforward;
	private String jpgback;
	private String jpghit;
	private String jpgleft;
	private String jpgright;
	private String jpglicense;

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

	public String getSlbh() {
		return slbh;
	}

	public void setSlbh(String slbh) {
		this.slbh = slbh;
	}

	public String getSlmm() {
		return slmm;
	}

	public void setSlmm(String slmm) {
		this.slmm = slmm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJpgforward() {
		return jpgforward;
	}

	public void setJpgforward(String jpgforward) {
		this.jpgforward = jpgforward;
	}

	public String getJpgback() {
		return jpgback;
	}

	public void setJpgback(String jpgback) {
		this.jpgback = jpgback;
	}

	public String getJpghit() {
		return jpghit;
	}

	public void setJpghit(String jpghit) {
		this.jpghit = jpghit;
	}

	public String getJpgleft() {
		return jpgleft;
	}

	public void setJpgleft(String jpgleft) {
		this.jpgleft = jpgleft;
	}

	public String getJpgright() {
		return jpgright;
	}

	public void setJpgright(String jpgright) {
		this.jpgright = jpgright;
	}

	public String getJpglicense() {
		return jpglicense;
	}

	public void setJpglicense(String jpglicense) {
		this.jpglicense = jpglicense;
	}
}
