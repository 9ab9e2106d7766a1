/*
 * A map overlay of tappable markers backed by a list of OverlayItem. Tapping an item focuses it
 * and asks the listener to show a popup at its point; tapping the map asks the listener to hide
 * the popup. setTapPointListener must be called before any tap arrives, because both onTap methods
 * call the listener without a null check.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MyOverlayItems extends ItemizedOverlay<OverlayItem> {
	/**
	 * Replaced by the constructor's list, which is held by reference.
	 */
	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private OnTapPointListener tapPointListener ; 

	public MyOverlayItems(Context context, Drawable marker, List<OverlayItem> list) {
		// Anchors each marker's bottom center on its point.
		super(boundCenterBottom(marker));
		mGeoList = list ;
		// populate must run after mGeoList is set, because it reads size() and createItem().
		populate();
	}
	
	
	public void setTapPointListener(OnTapPointListener tapPointListener)
	{
	    this.tapPointListener = tapPointListener;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	@Override
	public int size() {
		return mGeoList.size();
	}
	
	@Override
	protected boolean onTap(int i) {
		//在此处理item点击事件
		setFocus(mGeoList.get(i));
		
	    // A null point shows no popup, yet the tap is still reported as handled.
	    GeoPoint pt = mGeoList.get(i).getPoint();     //弹出泡泡
	    if(pt != null)
	    {
	        tapPointListener.showPopView(pt, i);
	    }
	    
		return true ;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView)
	{
	    //处理MapView的点击事件
	    tapPointListener.hidePopView();
	    
	    // The popup is hidden first, then the base class handles the tap, so an item tap routed to
	    // onTap(int) can show the popup again.
	    return super.onTap(pt, mapView);
	}
	
	
	/**
	 * Implemented by the map screen to show or hide its popup for a tapped item.
	 */
	public interface OnTapPointListener
	{
	    void showPopView(GeoPoint pt, int i);
	    
	    void hidePopView();
	}
}
