// Stand-in for the map SDK's MKAddrInfo: a reverse geocoding answer.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public final AddressComponents addressComponents = new AddressComponents();

	public static class AddressComponents {
		public String city;
	}
}
