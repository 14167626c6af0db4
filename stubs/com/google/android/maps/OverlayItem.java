/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
 * serves in working form. It keeps what the app gives it and draws no map.
 */
package com.google.android.maps;

public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
