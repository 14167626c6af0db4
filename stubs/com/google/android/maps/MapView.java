/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
 * serves in working form. It keeps what the app gives it and draws no map.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls, satellite, streetView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public boolean hasBuiltInZoomControls() {
		return builtInZoomControls;
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	public boolean isStreetView() {
		return streetView;
	}
}
