/*
 * Feeds a Gallery with a fixed set of ImageViews built once, in the constructor, from a list of
 * ActiveInfo items. Each view starts loading its item's image through GalleryImageLoader. getCount
 * reports Integer.MAX_VALUE and getView maps any position onto the views by modulo, so the gallery
 * wraps around. Lists of two or three items are padded to four views by repeating items from the
 * start.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralrorix.hankook.bean.ActiveInfo;
import com.ralrorix.hankook.task.GalleryImageLoader;
import com.ralrorix.hankook.utils.CommonUtil;
import com.ralrorix.hankook.utils.ImageSDCard;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter{
	private static final String TAG = GalleryAdapter.class.getSimpleName();
	
	private Context mContext;
	/**
	 * View slot count: 0 or 1 item keep their size, 2 or 3 become 4, and 4 or more keep their
	 * size.
	 */
	private int mLen;
	private ArrayList<ActiveInfo> mActiveInfoList;
	/**
	 * One view per slot, reused for every position with the same remainder.
	 */
	private ImageView mImages[];
	
	public GalleryAdapter (Context context, ArrayList<ActiveInfo> list){
		mContext = context;
		mActiveInfoList = list;
		// two or three items are padded up to four views
		mLen = list.size()<=1||list.size()>=4?list.size():4;
		// For example 3 items give 4 slots.
		mImages = new ImageView[mLen];
        createImageViews();
	}


	@Override
	public int getCount() {
		// Reports a huge count so the gallery can scroll seemingly without end; with no views there
		// is nothing to show.
		return mImages.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an ActiveInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    // For example with 4 views, position 10 maps to slot 2.
	    int mod = getMod(position);
	    LogUtil.log(TAG, position + "");
	    LogUtil.log(TAG, mod + "");
	    // convertView is ignored; the same ImageView instance is returned for every position that
	    // maps to this slot.
	    return mImages[mod];
	}

	
	private void createImageViews()
	{
	    if(mActiveInfoList.size() >1 && mActiveInfoList.size() < 4)
	    {
	        for(int i=0, len=mActiveInfoList.size();i<len;i++)
	        {
	            ActiveInfo info = mActiveInfoList.get(i);
                createImageView(i, info);
	        }
	        
	        // Fills the padding slots by repeating from the start: with 3 items slot 3 gets item
	        // 0, and with 2 items slots 2 and 3 get items 0 and 1.
	        for(int i=0,len=(4-mActiveInfoList.size());i<len;i++)
	        {
	            ActiveInfo info = mActiveInfoList.get(i);
	            createImageView(mActiveInfoList.size()+i, info);
	        }
	    }
	    else
	    {
	        // Here mLen equals the list size, so each item gets exactly one view.
	        for(int i=0;i<mLen;i++)
	        {
	            ActiveInfo info = mActiveInfoList.get(i);
	            createImageView(i, info);
	        }
	    }
	}
	
	private void createImageView(int i, ActiveInfo info)
	{
	    ImageView image = new ImageView(mContext);
        float width, height;
        width = CommonUtil.px2dip(mContext, 409.0f);
        height = CommonUtil.px2dip(mContext, 267.0f);
        width = CommonUtil.dip2px(mContext, 145.0f);
        height = CommonUtil.dip2px(mContext, 178.0f);
        // The size applied is 145 by 178 dp, converted to pixels by dip2px.
        image.setLayoutParams(new Gallery.LayoutParams((int)width, (int)height));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        // A null item leaves the view blank.
        if(info != null)
        {
            GalleryImageLoader loader = GalleryImageLoader.getInstance(mContext);
            loader.load(info.getImageUrl(), ImageSDCard.ORIGIN, image);
        }

        mImages[i] = image;
	}
	
	private int getMod(int position)
	{
	    // A zero-length array would divide by zero, but getCount then reports 0, so getView is not
	    // reached.
	    return position%mImages.length;
	}
	
}
