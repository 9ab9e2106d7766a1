/*
 * Draws the user's location marker with a custom bitmap whose bottom center sits on the location
 * point. If anything throws, it falls back to the base overlay's own drawing.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;
import com.ralrorix.hankook.R;

public class LocalOverlayItem extends MyLocationOverlay{
	private Context mContext;

    public LocalOverlayItem(Context context, MapView mMapView) {
		super(context, mMapView);
		mContext = context;
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {
		try {
			// The bitmap is decoded again on every draw call.
			Bitmap mBitmap = BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.icon_loc_normal);
			Projection projection = mapView.getProjection();
			Point point = new Point();
			projection.toPixels(myLocation, point);
			// Centers the bitmap horizontally and puts its bottom edge on the point; for example a
			// 40x60 bitmap at (200,300) is drawn at (180,240).
			int x = point.x - mBitmap.getWidth() / 2;
			int y = point.y - mBitmap.getHeight();
			canvas.drawBitmap(mBitmap, x, y, new Paint());
		} catch (Exception e) {
			// Any exception, such as a failed decode, falls back to the default marker.
			super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
		}
	}
}
