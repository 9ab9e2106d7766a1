/*
 * Loads a province-to-cities table from the raw XML resource into the shared CityMap on the
 * application object. run() walks the document with a pull parser, collecting city names per dict
 * element and storing them under that dict's state text when the dict closes. Any exception ends
 * the walk and is logged; entries already stored stay.
 */
package com.ralrorix.hankook.task;

import android.content.Context;
import android.util.Xml;

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CitySelectTask implements Runnable{

	private static final String TAG = CitySelectTask.class.getSimpleName();
	
	private Context mContext;
	
	public CitySelectTask(Context context) {
		mContext = context;
	}
	
	@Override
	public void run() {
		getCityList();
	}

	private void getCityList() {
		
		InputStream inputStream = null;
		try {
			inputStream = mContext.getResources().openRawResource(R.raw.city);
			XmlPullParser parser = Xml.newPullParser();
			ArrayList<String> cityList = null;
			String province = "";
			
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					
					// Each array start tag begins a fresh list, so city tags must follow an array
					// tag within their dict.
					if(name.equalsIgnoreCase("array")) {
						cityList = new ArrayList<String>();
					} else if(name.equalsIgnoreCase("state")) {
						// nextText consumes through the element's end tag, so the END_TAG branch
						// never sees state or city, only dict and the others.
						province = parser.nextText();
					} else if(name.equalsIgnoreCase("city")) {
						String city = parser.nextText();
						cityList.add(city);
					}
					break;
				case XmlPullParser.END_TAG:
					String EndTag = parser.getName();
					// Example: a dict holding state A and cities X and Y stores A mapped to {X,
					// Y}; a dict with no state element is stored under the empty string, since
					// province is reset after each dict.
					if(EndTag.equalsIgnoreCase("dict")){
						String[] cities = new String[cityList.size()];
						cityList.toArray(cities);
						HankookApp.APP.CityMap.put(province, cities);
						cityList.clear();
						cityList = null;
						province = "";
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtil.error(TAG, e.getMessage());
				}
			}
		}
	}
}
