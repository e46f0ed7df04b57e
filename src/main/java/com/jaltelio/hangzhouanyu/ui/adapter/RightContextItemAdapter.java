/*
 * Feeds the nested list from one of two sources, category entries or recycling item entries, and
 * shows each as an image, a title and a price. setData and setDataChange each install their list
 * and empty the other one, so at most one source holds items after a setter runs. getCount and
 * getView then read from whichever list is non-empty. Images are loaded with Glide from
 * Interface.ImagePath joined to the record's relative path.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.RecyclingClasslyBean;
import com.jaltelio.hangzhouanyu.model.RecyclingClasslyDataBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容列表中子列表的item
 * 注意点：分类数据和回收列表数据两者只显示其一
 * 点击标签更新的时候先清除另一个标签的数据
 */

public class RightContextItemAdapter extends BaseAdapter {
    private Context context;
    private List<RecyclingClasslyBean.DataBean.HuiclasslistBean>  huiclasslist = new ArrayList<>();
    private List<RecyclingClasslyDataBean.DataBean>  datalist = new ArrayList<>();
    /**
     * Holds the URL of the row bound most recently and is overwritten on each getView, so it only
     * has meaning within a single call.
     */
    private String imgUrl;
    public RightContextItemAdapter(Context context) {
        super();
        this.context = context;
    }
//获取分类的数据
    public void setData( List<RecyclingClasslyBean.DataBean.HuiclasslistBean> huiclasslistMode) {
        // Stores the caller's list by reference, not as a copy.
        this.huiclasslist =huiclasslistMode;
        //更新前清除另一个列表的数据
        datalist.clear();
        notifyDataSetChanged();
    }
//回收列表的数据
    public void setDataChange( List<RecyclingClasslyDataBean.DataBean> datalistMode) {
        this.datalist =datalistMode;
        //更新前清除另一个列表的数据
        huiclasslist.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Example: with huiclasslist holding 0 items and datalist holding 4, the first test fails,
        // huiclasslist is not above 0, and 4 is returned.
        if(huiclasslist.size()==0 && datalist.size()==0){
            return 0;
        }else{
            if(huiclasslist.size() >0){
               return huiclasslist.size();
            }else{
                return datalist.size();
            }

        }

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.all_context_item_item, null);
            holder.all_img
                    = (ImageView) convertView.findViewById(R.id.all_img);
            holder.all_name_tv = (TextView) convertView.findViewById(R.id.all_name_tv);
            holder.all_num_tv = (TextView) convertView.findViewById(R.id.all_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView checks datalist first while getCount checks huiclasslist first. The setters keep
        // one of the two lists empty, and that is what makes both methods pick the same list.
        if(datalist.size() >0){
            // title, price and imgpath have toString called on them, so each must be non-null.
            holder.all_name_tv.setText(datalist.get(position).getTitle().toString());
            holder.all_num_tv.setText(datalist.get(position).getPrice().toString());
            imgUrl=Interface.ImagePath+datalist.get(position).getImgpath().toString();
        }else{
            holder.all_name_tv.setText(huiclasslist.get(position).getTitle().toString());
            holder.all_num_tv.setText(huiclasslist.get(position).getPrice().toString());
            imgUrl=Interface.ImagePath+huiclasslist.get(position).getImgpath().toString();
        }
        //使用glide加载图片
        GlideManager.glideLoader(context,imgUrl,holder.all_img);
        return convertView;
    }

    class ViewHolder {
        public ImageView all_img;
        public TextView all_name_tv;
        public TextView all_num_tv;
    }

}
