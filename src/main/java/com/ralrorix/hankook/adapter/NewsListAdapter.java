/*
 * Turns a list of News items into rows showing a title and an update date, reusing rows through a
 * ViewHolder. Row backgrounds alternate between the dealer color resources by position. Titles
 * longer than 13 characters are shortened before display.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.News;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<News> mNewsList;
    
    public NewsListAdapter(Context context, ArrayList<News> news)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Held by reference; edits made by the caller show after notifyDataSetChanged.
        mNewsList = news;
    }

    @Override
    public int getCount()
    {
        return mNewsList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mNewsList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.news_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.txvNewsTitle = (TextView) convertView.findViewById(R.id.txvNewsTitle);
            viewHolder.txvNewsDate = (TextView) convertView.findViewById(R.id.txvNewsDate);
            viewHolder.mItemLayout = (RelativeLayout) convertView.findViewById(R.id.news_list_item_layout);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // There is no null check here, so every item and its title must be non-null.
        News info = (News) getItem(position);
        Resources res = mContext.getResources();
        
        // Even positions use color_1 and odd ones color_2; it is set on each bind because rows are
        // recycled.
        viewHolder.mItemLayout.setBackgroundColor(position%2 == 0 ? res.getColor(R.color.dealer_list_item_color_1) 
                                                    : res.getColor(R.color.dealer_list_item_color_2));
        // titles longer than 13 characters are cut and end in "..."
        String mTitle = info.getTitle().length()>13?new StringBuilder(info.getTitle().substring(0, 13)).append("...").toString():info.getTitle();
        // For example a 20-character title shows as its first 13 characters plus "...", 16 in all.
        viewHolder.txvNewsTitle.setText(mTitle);
        // The update date is shown as the string it is stored as, without formatting.
        viewHolder.txvNewsDate.setText(info.getUpdatedAt());
        
        return convertView;
    }

    private final class ViewHolder
    {
        private RelativeLayout mItemLayout;
        private TextView txvNewsTitle;
        private TextView txvNewsDate;
    }
    
}
