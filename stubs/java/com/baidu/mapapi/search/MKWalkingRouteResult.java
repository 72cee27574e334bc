// Stand-in for the map SDK's MKWalkingRouteResult: one plan, start to end.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends MKRouteResult<MKRoutePlan> {

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, new MKRoutePlan(start, end));
	}
}
