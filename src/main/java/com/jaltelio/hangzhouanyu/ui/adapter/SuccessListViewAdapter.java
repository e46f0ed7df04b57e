/*
 * Shows success-case records as rows that each hold a single name text. setDataChange swaps the
 * backing list and redraws. getView reads the name at the given position through a recycled
 * holder.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.model.SuccessCaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成功案例的Adpter
 */

public class SuccessListViewAdapter extends BaseAdapter {

    private Context mContext;
   /**
    * Starts as an empty list so that getCount returns 0 before the first setDataChange.
    */
   private List<SuccessCaseBean.DataBean> dataChange =new ArrayList<>();
    public SuccessListViewAdapter(Context context){
        mContext=context;
    }
    /**
     * The list passed in must be non-null, because getCount reads its size with no null check.
     */
    public void setDataChange( List<SuccessCaseBean.DataBean> datas){

        this.dataChange=datas;
        notifyDataSetChanged();
   }


    @Override
    public int getCount() {

      return dataChange.size();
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
        HodlerView hodlerView =null;
        if(convertView ==null){
            hodlerView=new HodlerView();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_success_view, null);
            hodlerView.addres_name_tv=(TextView)convertView.findViewById(R.id.addres_name_tv);
            convertView.setTag(hodlerView);

        }else{
            hodlerView=(HodlerView)convertView.getTag();

        }
        // getName is called with toString, so each record's name must be non-null.
        hodlerView.addres_name_tv.setText(dataChange.get(position).getName().toString());
        return convertView;
    }


    class HodlerView {
        TextView addres_name_tv;

    }
}
