/*
 * Turns a list of ActiveInfo items into list rows showing an icon, a title and a creation date.
 * Rows are recycled through a ViewHolder kept in each view's tag. The icon cycles through three
 * drawables by row position.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.ActiveInfo;

import java.util.ArrayList;

public class ActiveListAdapter extends BaseAdapter
{
    private static final String TAG = ActiveListAdapter.class.getSimpleName();
    /**
     * Row icons, picked by position % 3.
     */
    private int[] resArray = new int[] { R.drawable.t1, R.drawable.t2,
            R.drawable.t3 };
    private ArrayList<ActiveInfo> mActiveInfoList;
    private LayoutInflater mLayoutInflater;

    public ActiveListAdapter(Context context,
            ArrayList<ActiveInfo> activeInfoList)
    {
        mLayoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes made by the caller appear after
        // notifyDataSetChanged.
        mActiveInfoList = activeInfoList;
    }

    @Override
    public int getCount()
    {
        return mActiveInfoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mActiveInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Picks the icon slot; for example position 4 gives 1, which is t2.
        int mod = position%3;
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(
                    R.layout.active_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.imgWheel = (ImageView) convertView
                    .findViewById(R.id.imgWheel);
            viewHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
            viewHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
            // The holder is stored in the tag so that recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ActiveInfo activeInfo = (ActiveInfo) getItem(position);
        // A null item leaves a recycled row showing its previous content.
        if (activeInfo != null)
        {
            viewHolder.imgWheel.setImageResource(resArray[mod]);
            viewHolder.txvTitle.setText(activeInfo.getText());
            viewHolder.txvDate.setText(activeInfo.getCreatedAt());
        }
        return convertView;
    }

    /**
     * Caches the row's child views for reuse.
     */
    private final class ViewHolder
    {
        private ImageView imgWheel;
        private TextView txvTitle;
        private TextView txvDate;
    }
}
