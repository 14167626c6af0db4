/*
 * Keeps a map view's overlay list showing the device's location and, once a point is given, a
 * single car marker. The constructor clears any overlays already on the map and installs only the
 * location overlay. AddLocation rebuilds the list from scratch: a fresh marker overlay for the new
 * point, then the location overlay. Location and compass tracking stay off until
 * EnableMyLocationCompass is called, and DisableMyLocationCompass turns both off again.
 */
package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class OverlayWrapper {
	MapView MAPA;
	List<Overlay> mapOverlays;
	Drawable drawable;
	CarOverlay OL;
	OverlayItem overlayitem;
	MapController MC;
	MyLocationOverlay myLocationOverlay;
	
	public OverlayWrapper(Context c,MapView inMap){
		MAPA=inMap;
		mapOverlays = MAPA.getOverlays();
		drawable = c.getResources().getDrawable(R.drawable.carmarker);
		OL = new CarOverlay(drawable);
		
		//my location
        myLocationOverlay = new MyLocationOverlay(c, MAPA);
		// Clearing first leaves the location overlay as the map's only overlay.
		mapOverlays.clear();
		mapOverlays.add(myLocationOverlay);
		
		
	}
	
	public void EnableMyLocationCompass(){
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
	}
	
	public void DisableMyLocationCompass(){
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
	}
    
    
	public void AddLocation(GeoPoint p){
		overlayitem = new OverlayItem(p, "Lokacija vozila","Lokacija vašeg vozila na mapi");
		// A new marker overlay on each call means only the latest point is drawn; earlier markers
		// are dropped.
		OL = new CarOverlay(drawable);
		OL.addOverlay(overlayitem);
		// Clearing before re-adding keeps the location overlay from being listed twice after
		// repeated calls.
		mapOverlays.clear();
		mapOverlays.add(OL);
		mapOverlays.add(myLocationOverlay);
	}

}
