/*
 * Holds one order summary as strings with plain accessors. It is also the base of OrderDetailMDL,
 * so detail objects carry these fields too.
 */
package com.belrero.gxyxy.model;

/**
 * An order of the user; status 1 未付款, 2 已付款正在处理, 3 完成. check is the list's selection.
 */
public class OrderMDL {
	private String id;
	private String orderno;
	private String type;
	private String price;
	/**
	 * Kept as text, so tests against the listed states compare strings such as "1", not numbers.
	 */
	private String status;
	private String ordertime;
	/**
	 * Defaults to false and is inherited by OrderDetailMDL, so detail objects also start
	 * unselected.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
