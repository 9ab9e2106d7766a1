/*
 * A route overlay that gives the first and last route items the start and end markers passed to
 * setDrawable. It restyles them each time setData loads a route. Taps are logged and otherwise
 * handled by the base overlay.
 */
package com.ralrorix.hankook.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.ralrorix.hankook.utils.LogUtil;

public class MyRouteOverlay extends RouteOverlay {
    private static final String TAG = MyRouteOverlay.class.getSimpleName();
    private Drawable mEndDrawable;
    private Drawable mStartDrawable;
    private MapView mMapView;
    
    public MyRouteOverlay(Activity activity, MapView mapView) {
        super(activity, mapView);
        mMapView = mapView;
    }
    
    /**
     * Must be called before setData; addHint reads these fields only when a route is set, so later
     * calls do not restyle the current route.
     */
    public void setDrawable(Drawable start, Drawable end)
    {
        this.mStartDrawable = start;
        this.mEndDrawable = end;
    }
    
    @Override
    public void setData(MKRoute route)
    {
        super.setData(route);
        // Runs after super.setData so the route items exist to restyle.
        addHint();
    }
    
    
    private void addHint()
    {
        // An empty route is left unchanged; with a single item the end marker overwrites the start
        // marker on item 0.
        if(size()>0)
        {
            this.getItem(0).setMarker(mStartDrawable);          //设置起点式样
            this.getItem(this.size()-1).setMarker(mEndDrawable);//设置终点式样
        }
    }
    
    @Override
    protected boolean onTap(int index)
    {
        // Logs the tapped index, then defers to the default handling.
        LogUtil.log(TAG, index+"");
        
        return super.onTap(index);
    }
    
    @Override
    public boolean onTap(GeoPoint pt, MapView mapView)
    {
        // A tap on a route item goes to onTap(int); other map taps are not consumed.
        return super.onTap(pt, mapView);
    }
    
    
}
