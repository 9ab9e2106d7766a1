/*
 * Feeds a list view with rows that each pair an icon resource with a title string resource. The
 * constructor copies two parallel id arrays into a list of OpenAccount entries. getView then
 * inflates or reuses a row and caches its two child views in a ViewHolder kept as the row's tag.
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

import java.util.ArrayList;

public class OpenAccountAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<OpenAccount> mList;

    private int[] mIconIds;
    private int[] mTitleIds;

    public OpenAccountAdapter(Context context, int[] iconIds, int[] titleIds) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mIconIds = iconIds;
        mTitleIds = titleIds;

        init();
    }

    private void init() {
        // Builds one entry per icon id by pairing index i of both arrays. titleIds must hold at
        // least as many ids as iconIds, or the loop throws ArrayIndexOutOfBoundsException; any
        // extra titles are ignored.
        mList = new ArrayList<OpenAccountAdapter.OpenAccount>();
        int size = mIconIds.length;
        for (int i = 0; i < size; i++) {
            mList.add(new OpenAccount(mIconIds[i], mTitleIds[i]));
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public OpenAccount getItem(int position) {
        // Returns null instead of throwing when position is at or past the end of the list.
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenAccount item = getItem(position);
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed. A recycled row already carries
        // its holder as its tag, so the findViewById lookups are skipped.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bind_account_list_item, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.bind_account_icon);
            holder.mTextView = (TextView) convertView.findViewById(R.id.bind_account_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mImageView.setImageResource(item.iconId);
        holder.mTextView.setText(item.titleId);
        return convertView;
    }

    class OpenAccount {
        int iconId;
        int titleId;

        public OpenAccount(int iconId, int titleId) {
            this.iconId = iconId;
            this.titleId = titleId;
        }
    }

    class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }
}
