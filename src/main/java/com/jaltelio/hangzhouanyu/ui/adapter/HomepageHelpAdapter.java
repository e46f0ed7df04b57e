/*
 * Shows the same grid cell as the classification grid, but the labels and images come from the
 * constructor, with position i showing helpName[i] beside image helpImg[i].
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

public class HomepageHelpAdapter extends BaseAdapter {
    private Context mContext;
    private String[] helpName;
    private int[] helpImg;


    public HomepageHelpAdapter(Context mContext, String[] helpName, int[] helpImg) {
        this.mContext = mContext;
        // Both arrays are kept by reference, so edits to them show on the next redraw.
        this.helpName = helpName;
        this.helpImg = helpImg;
    }

    @Override
    public int getCount() {
        // The count comes only from helpName, so helpImg needs at least helpName.length entries or
        // getView fails with ArrayIndexOutOfBoundsException.
        return helpName.length;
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
        if (view == null) {
            holder = new HodlerView();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_grigview_view, null);
            holder.type_img = view.findViewById(R.id.type_img);
            holder.type_name_tv = view.findViewById(R.id.type_name_tv);
            view.setTag(holder);
        } else {
            holder = (HodlerView) view.getTag();
        }
        holder.type_img.setImageResource(helpImg[i]);
        holder.type_name_tv.setText(helpName[i]);

        return view;
    }

    class HodlerView {
        ImageView type_img;
        TextView type_name_tv;
    }
}
