// Stand-in for the map SDK's MKTransitRoutePlan: a transit plan, a single route from start to end.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan extends MKRoutePlan {

	MKTransitRoutePlan(MKPlanNode start, MKPlanNode end) {
		super(start, end);
	}
}
