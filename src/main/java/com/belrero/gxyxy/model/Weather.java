/*
 * Carries one day's weather text and two temperature values, all as strings, so any arithmetic on
 * the temperatures needs parsing first.
 */
package com.belrero.gxyxy.model;

/**
 * Today's weather at the location: the description and the two temperatures.
 */
public class Weather {
	private String weather;
	private String temp1;
	private String temp2;

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}
}
