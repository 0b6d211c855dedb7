/*
 * Stand-in for the Baidu map SDK's TransitRoutePlanOption: start and end nodes of a transit route search.
 */
package com.baidu.mapapi.search.route;

public final class TransitRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
