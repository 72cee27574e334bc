// Stand-in for the map SDK's MKRoutePlan: one plan of a route search, a single route from start to end.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKPlanNode start, MKPlanNode end) {
		route = new MKRoute(start.pt, end.pt);
	}

	public MKRoute getRoute(int index) {
		return route;
	}
}
