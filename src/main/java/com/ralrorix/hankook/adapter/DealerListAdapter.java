/*
 * Turns a list of DealerInfo items into list rows showing name and address. Row backgrounds
 * alternate between two color resources by position. Rows are recycled through a ViewHolder stored
 * in each view's tag.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.DealerInfo;

import java.util.ArrayList;

public class DealerListAdapter extends BaseAdapter
{
    /**
     * Kept only to resolve the color resources in getView.
     */
    private Context mContext;
    private ArrayList<DealerInfo> mDealerInfoList;
    private LayoutInflater mLayoutInflater;

    public DealerListAdapter(Context context, ArrayList<DealerInfo> dealerInfoList)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Held by reference; list changes need notifyDataSetChanged to show.
        mDealerInfoList = dealerInfoList;
    }

    @Override
    public int getCount()
    {
        return mDealerInfoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDealerInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.dealer_list_item_layout, null);
            viewHolder = new ViewHolder();
            // The row's root layout, whose background is recolored on every bind.
            viewHolder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.dealer_list_item_layout);
            viewHolder.txvName = (TextView) convertView.findViewById(R.id.txvName);
            viewHolder.txvAddress = (TextView)convertView.findViewById(R.id.txvAddress);
            // Reused rows get their holder back from the tag instead of searching again.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DealerInfo dealerInfo = (DealerInfo) getItem(position);
        // For a null item the recycled row keeps its old color and text.
        if (dealerInfo != null)
        {
            // Even positions use color_1 and odd ones color_2; for example position 3 gets
            // color_2. It is set on every bind because recycled views carry the last color.
            viewHolder.mItemLayout.setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.dealer_list_item_color_1) 
                                    : mContext.getResources().getColor(R.color.dealer_list_item_color_2));
            
            viewHolder.txvName.setText(dealerInfo.getName());
            viewHolder.txvAddress.setText(dealerInfo.getAddress());
        }
        return convertView;
    }

    /**
     * Holds the row's child views.
     */
    private final class ViewHolder
    {
        private LinearLayout mItemLayout;
        private TextView txvName;
        private TextView txvAddress;
    }
}
