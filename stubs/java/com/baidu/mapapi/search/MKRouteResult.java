// Stand-in for what the map SDK's route search results share: the start node and one plan.
package com.baidu.mapapi.search;

public class MKRouteResult<P extends MKRoutePlan> {
	private final MKPlanNode start;
	private final P plan;

	MKRouteResult(MKPlanNode start, P plan) {
		this.start = start;
		this.plan = plan;
	}

	public P getPlan(int index) {
		return plan;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
