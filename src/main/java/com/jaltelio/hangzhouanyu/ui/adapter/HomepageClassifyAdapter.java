/*
 * Fills a grid with one cell per entry of EngineFont's classification labels, pairing each label
 * with the image at the same index; cells reuse recycled views through a holder kept in the tag.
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

public class HomepageClassifyAdapter extends BaseAdapter {
    private Context mContext;


    public HomepageClassifyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The count follows the label array, so classlyImage must be at least as long or getView
        // fails with ArrayIndexOutOfBoundsException.
        return EngineFont.classlyFont.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HodlerView holder;
        // The shared grid item layout is inflated only when no view is recycled.
        if (view == null) {
            holder = new HodlerView();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_grigview_view, null);
            holder.type_img = view.findViewById(R.id.type_img);
            holder.type_name_tv = view.findViewById(R.id.type_name_tv);
            view.setTag(holder);
        } else {
            holder = (HodlerView) view.getTag();
        }
        holder.type_img.setImageResource(EngineFont.classlyImage[i]);
        holder.type_name_tv.setText(EngineFont.classlyFont[i]);

        return view;
    }

    class HodlerView {
        ImageView type_img;
        TextView type_name_tv;
    }
}
