/*
 * Describes one bound car as a Serializable bean, so it can be passed between screens inside an
 * Intent. The five text fields are plain strings. Two flags carry list state alongside the car
 * data.
 */
package com.belrero.gxyxy.model;

import java.io.Serializable;

/**
 * A car bound to the user; check and showCheck are the list's unbind selection.
 */
public class CarMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String plate;
	private String cartype;
	private String engine;
	private String frame;
	private String illegal;
	/**
	 * Both flags start false and are serialized with the car, so a car passed to another screen
	 * keeps its selection state.
	 */
	private boolean check;
	private boolean showCheck;

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getIllegal() {
		return illegal;
	}

	public void setIllegal(String illegal) {
		this.illegal = illegal;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isShowCheck() {
		return showCheck;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}
}
