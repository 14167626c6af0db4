/*
 * Holds the map markers in a list and serves them to ItemizedOverlay, which reads them through
 * size and createItem. The default marker is anchored at its bottom centre.
 */
package com.jalbenex.smsparkingmanager;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class CarOverlay extends ItemizedOverlay {
	
	private ArrayList<OverlayItem> OL = new ArrayList<OverlayItem>();
	
	public CarOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}
	
	public void addOverlay(OverlayItem overlay)
	{
		OL.add(overlay);
		// populate must follow every add so the overlay reads the new item count and its items.
		populate();
	}
	
	@Override
	protected OverlayItem createItem(int i)
	{
		return OL.get(i);
	}
	
	@Override
	public int size()
	{
		return OL.size();
	}
}
