// Stand-in for the map SDK's MKDrivingRouteResult: one plan, start to end.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKRouteResult<MKRoutePlan> {

	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, new MKRoutePlan(start, end));
	}
}
