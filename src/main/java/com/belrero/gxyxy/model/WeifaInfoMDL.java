/*
 * Carries one traffic violation record as twelve strings with plain accessors, and is Serializable
 * so a record can be handed whole to another screen. Every value, amounts and points included,
 * stays text, so sums or comparisons need parsing first.
 */
package com.belrero.gxyxy.model;

import java.io.Serializable;

/**
 * A traffic violation record: time, place, behaviour, fine, points, state and decision details.
 */
public class WeifaInfoMDL implements Serializable {
	/**
	 * Fixing the stream id at 1 keeps serialized copies readable after fields are added or
	 * removed, as long as the types of the kept fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String wfjfs;
	private String fkje;
	private String znj;
	private String wfsj;
	private String wfdz;
	private String wfnr;
	private String wfxw;
	private String clbj;
	private String jdsbh;
	private String name;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getZnj() {
		return znj;
	}

	public void setZnj(String znj) {
		this.znj = znj;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfnr() {
		return wfnr;
	}

	public void setWfnr(String wfnr) {
		this.wfnr = wfnr;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getClbj() {
		return clbj;
	}

	public void setClbj(String clbj) {
		this.clbj = clbj;
	}

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
