/*
 * Enumerates map marker kinds, each carrying the Chinese display name that getValue returns.
 */
package com.belrero.gxyxy.common;

/**
 * @ClassName: MarkerType
 * @Description: 标注点类型枚举
 *
 */
public enum MarkerType {
	/**
	 * 大队
	 */
	M001("大队"),
	/**
	 * 中队
	 */
	M002("中队"),
	/**
	 * 快处快赔点
	 */
	M003("快处快赔点"),
	/**
	 * 处罚停车场
	 */
	M004("处罚停车场"),
	/**
	 * 体检医院
	 */
	M005("体检医院"),
	/**
	 * 驾考考场
	 */
	M006("驾考考场"),
	/**
	 * 车管所
	 */
	M007("车管所");

	/**
	 * Set once by the constructor; for example, M004 holds 处罚停车场.
	 */
	private String value;

	MarkerType(String value) {
		this.value = value;
	}

	/**
	 * 获取类型名称
	 * 
	 * @return String
	 */
	public String getValue() {
		return value;
	}
}
