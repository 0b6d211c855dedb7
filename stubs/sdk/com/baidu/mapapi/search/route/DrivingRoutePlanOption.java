/*
 * Stand-in for the Baidu map SDK's DrivingRoutePlanOption: start, end and pass-by nodes of a
 * driving route search.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public final class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;
	List<PlanNode> passBy = new ArrayList<PlanNode>();

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
		this.passBy = passBy == null ? new ArrayList<PlanNode>() : new ArrayList<PlanNode>(passBy);
		return this;
	}
}
