// Stand-in for the map SDK's MKTransitRouteResult: one transit plan, start to end.
package com.baidu.mapapi.search;

public class MKTransitRouteResult extends MKRouteResult<MKTransitRoutePlan> {

	MKTransitRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, new MKTransitRoutePlan(start, end));
	}
}
