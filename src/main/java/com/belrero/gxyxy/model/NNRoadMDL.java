/*
 * Holds one road row as the strings id, road and belongto. Since belongto carries a name, a road
 * is matched to an NNAreaMDL through that area's area field, not its id.
 */
package com.belrero.gxyxy.model;

/**
 * A road of the bundled road database (nn_road); belongto is its area's name.
 */
public class NNRoadMDL {
	private String id;
	private String road;
	private String belongto;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getBelongto() {
		return belongto;
	}

	public void setBelongto(String belongto) {
		this.belongto = belongto;
	}
}
