/*
 * Lists decode-history entries, each row showing an image taken from a URI string and a text. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.DecodeInfo;

import java.util.ArrayList;

public class DecodeHistoryAdapter extends BaseAdapter
{
    private ArrayList<DecodeInfo> mDecodeInfoList;
    private LayoutInflater mLayoutInflater;
    
    
    public DecodeHistoryAdapter(Context context, ArrayList<DecodeInfo> list)
    {
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is used directly; edits show after notifyDataSetChanged.
        mDecodeInfoList = list;
    }

    @Override
    public int getCount()
    {
        return mDecodeInfoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDecodeInfoList.get(position);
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
            // Inflated once per new row; reused rows come from the tag.
            convertView = mLayoutInflater.inflate(R.layout.decode_history_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.imgDecode = (ImageView) convertView.findViewById(R.id.imgDecode);
            viewHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvDecodeTitle);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DecodeInfo decodeInfo = (DecodeInfo) getItem(position);
        // Null entries leave a recycled row showing its previous image and text.
        if(decodeInfo != null)
        {
            // getQrcodeUrl must return a non-null string, because Uri.parse rejects null.
            Uri imgUri = Uri.parse(decodeInfo.getQrcodeUrl());
            // setImageURI decodes the image on the UI thread during binding.
            viewHolder.imgDecode.setImageURI(imgUri);
            viewHolder.txvTitle.setText(decodeInfo.getText());
        }
        
        return convertView;
    }

    /**
     * Caches the row's text and image views.
     */
    private final class ViewHolder
    {
        private TextView txvTitle;
        private ImageView imgDecode;
    }
}
