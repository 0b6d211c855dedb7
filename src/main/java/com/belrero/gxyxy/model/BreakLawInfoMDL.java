/*
 * Holds one towing record as a bean of nine string fields, set by the code that reads the towing
 * query result. The accessors store and return values unchanged and parse nothing. Times, plates
 * and places therefore keep whatever text format the source gives them, and any conversion or
 * check is up to the callers.
 */
package com.belrero.gxyxy.model;

/**
 * A towing record as the towing query reads it.
 */
public class BreakLawInfoMDL {
	private String wfdz;
	private String wfsj;
	private String zfsj;
	private String hpzl;
	private String hphm;
	private String zfdw;
	private String stopaddress;
	private String pic;
	private String voilation;

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getZfsj() {
		return zfsj;
	}

	public void setZfsj(String zfsj) {
		this.zfsj = zfsj;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getZfdw() {
		return zfdw;
	}

	public void setZfdw(String zfdw) {
		this.zfdw = zfdw;
	}

	public String getStopaddress() {
		return stopaddress;
	}

	public void setStopaddress(String stopaddress) {
		this.stopaddress = stopaddress;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVoilation() {
		return voilation;
	}

	public void setVoilation(String voilation) {
		this.voilation = voilation;
	}
}
