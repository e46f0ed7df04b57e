/*
 * Backs a grid of up to four photo cells plus a trailing add cell. photoPaths holds the list that
 * is shown; getCount adds the add cell until the list reaches four, and getView draws either the
 * camera icon or the photo loaded by Glide with a delete button. The constructor and refreshData
 * keep the caller's list object, so a delete removes the path from that same list before the grid
 * redraws.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltelio.hangzhouanyu.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private List<String> photoPaths = new ArrayList<>();//照片地址
    private List<String> mDataListBase = new ArrayList<>();//数据源
    private Context context;

    private List<String> ImageID = new ArrayList<>();//图片ID

    public PhotoAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    //刷新数据
    public void refreshData(List<String> photoPaths, List<String> mDataListBase) {
        // The lists are stored by reference, not copied, so later changes by the caller show up on
        // the next redraw.
        this.photoPaths = photoPaths;
        this.mDataListBase = mDataListBase;
        this.notifyDataSetChanged();
    }

    //最多只能有4张照片，所以当数据源等于4的时候，不允许再显示添加图片条目
    @Override
    public int getCount() {
        // A null list shows just the add cell.
        if (photoPaths == null) {
            return 1;
        } else if (photoPaths.size() == 4) {
            // Example: two paths give three cells (two photos plus add); four paths give four
            // cells and no add cell.
            return photoPaths.size();
        }
        return photoPaths.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Positions past the photos, including the add cell, give null.
        if (photoPaths.size() == 0) {
            return null;
        }
        if (photoPaths.size() == 4) {
            return photoPaths.get(i);
        }
        if (photoPaths.size() != 0 && i >= 0 && i < photoPaths.size()) {
            return photoPaths.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout parameters set on the item's root are not
            // applied from a parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
            viewHolder.photo_img = (ImageView) view.findViewById(R.id.photo_img);
            viewHolder.delete_img = (ImageView) view.findViewById(R.id.delete_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The add cell is the position equal to photoPaths.size(); every earlier position holds a
        // photo path.
        if (isShowAddItem(position)) {
            viewHolder.photo_img.setImageResource(R.mipmap.camerasm);
            viewHolder.delete_img.setVisibility(View.GONE);

        } else {
            viewHolder.delete_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(photoPaths.get(position)).into(viewHolder.photo_img);
        }
        // The listener is set again on every bind so its captured position matches the cell now
        // shown; on the add cell the button is hidden and cannot be tapped.
        viewHolder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPaths.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private boolean isShowAddItem(int position) {
        int size = photoPaths.size();
        // True only for the position right after the last photo, where getCount places the add
        // cell.
        return position == size;
    }

    class ViewHolder {
        ImageView photo_img;
        ImageView delete_img;
    }
}
