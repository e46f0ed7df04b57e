/*
 * Lists fixed directory entries, pairing each name in EngineFont.directoryFont with the image
 * resource at the same index in EngineFont.directoryImage.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.EngineFont;

public class DirectoryListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getView reads both arrays at the same position, but the count comes only from directoryName.
     * So directoryImg needs at least as many entries as directoryName.
     */
    private String[] directoryName = EngineFont.directoryFont;
    private int[] directoryImg = EngineFont.directoryImage;

    public DirectoryListViewAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return directoryName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry's name or image.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView holder;
        if (convertView == null) {
            holder = new HodlerView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drectory_view, null);
            holder.drectory_img = (ImageView) convertView.findViewById(R.id.drectory_img);
            holder.drectory_tv = (TextView) convertView.findViewById(R.id.drectory_tv);
            // The holder in the tag lets a recycled row reuse its two looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (HodlerView) convertView.getTag();
        }
        holder.drectory_img.setImageResource(directoryImg[position]);
        holder.drectory_tv.setText(directoryName[position]);
        return convertView;
    }

    class HodlerView {
        ImageView drectory_img;
        TextView drectory_tv;
    }
}
