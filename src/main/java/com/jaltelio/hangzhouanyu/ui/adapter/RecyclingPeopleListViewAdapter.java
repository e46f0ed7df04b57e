/*
 * Binds a list of collector records to rows that show a circular avatar, the name with the phone
 * number, and the district with the address. The caller hands over the list through refreshData,
 * which swaps the backing reference and asks the view to redraw; getView then reads the current
 * list by position. Rows are recycled through a holder stored as the row's tag, so the three child
 * views are looked up only once per inflated row.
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
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.CollectorlistBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收人员的Adpter
 */

public class RecyclingPeopleListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list so that getCount returns 0 before the first refreshData call.
     */
    private List<CollectorlistBean.DataBean> data =new ArrayList<>();

    public RecyclingPeopleListViewAdapter(Context context){
        mContext=context;
    }
    /**
     * Keeps the caller's list object itself, not a copy. A null list is accepted, because getCount
     * treats null as zero rows.
     */
    public void refreshData(List<CollectorlistBean.DataBean> datas){
        this.data=datas;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if(data==null || data.size()==0)return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the index itself rather than the record, so the record has to be read from
        // the list by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodlerView =null;
        if(convertView ==null){
            hodlerView=new HodlerView();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_recycle_people_view, null);
            hodlerView.name_img=(ImageView)convertView.findViewById(R.id.name_img);
            hodlerView.name_phone_tv=(TextView)convertView.findViewById(R.id.name_phone_tv);
            hodlerView.name_adrese_tv=(TextView)convertView.findViewById(R.id.name_adrese_tv);
            convertView.setTag(hodlerView);

        }else{
            hodlerView=(HodlerView)convertView.getTag();

        }
        //使用Glide加载图片
        String imgUrl = Interface.ImagePath+data.get(position).getImgpath().toString();
        GlideManager.glideLoaderCircle(mContext,imgUrl,hodlerView.name_img);
        // Name and phone share one TextView, kept apart by a run of spaces.
        hodlerView.name_phone_tv.setText(data.get(position).getFullname().toString()+"      " +data.get(position).getTel().toString());
        // District and address are joined with no separator, and string concatenation turns a null
        // value into the text "null".
        hodlerView.name_adrese_tv.setText(data.get(position).getDistrict() +data.get(position).getAddress());
        return convertView;
    }


    class HodlerView {
        ImageView name_img;
        TextView name_phone_tv;
        TextView name_adrese_tv;
    }
}
