/*
 * Lists point-spending records as rows showing a title, a formatted time and a negative amount.
 * setDataChange swaps the backing list and redraws, and getCount treats a null or empty list as
 * zero rows. getView recycles rows through a holder tag and fills them from the record at the
 * given position.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.model.SpendingIncomeBean;
import com.jaltelio.hangzhouanyu.tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the rows of the spending records list.
 */
public class SpendinFragmentAdapter extends BaseAdapter{

    private Context context;
    /**
     * Starts as an empty list so the list shows no rows before the first setDataChange.
     */
    private List<SpendingIncomeBean.DataBean> dataChange=new ArrayList<>();
    public SpendinFragmentAdapter(Context context) {
        super();
        this.context = context;
    }
    public void setDataChange( List<SpendingIncomeBean.DataBean> datas) {
        this.dataChange =datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(dataChange==null ||dataChange.size()==0)return 0;
        return dataChange.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder hodler=null;
        if(view ==null){
            hodler=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.money_record_item, null);
            hodler.give_money_tv =(TextView)view.findViewById(R.id.give_money_tv);
            hodler.give_money_time_tv=(TextView)view.findViewById(R.id.give_money_time_tv);
            hodler.give_money_num_tv=(TextView)view.findViewById(R.id.give_money_num_tv);
            view.setTag(hodler);
        }else{
            hodler=(ViewHolder)view.getTag();
        }
        // The amount color is set from resources on every bind, and it is the same
        // font_three_color for all rows.
        hodler.give_money_num_tv.setTextColor(context.getResources().getColor(R.color.font_three_color));
        // title and puttime have toString called on them, so each must be non-null.
        hodler.give_money_tv.setText(dataChange.get(position).getTitle().toString());
        // The raw puttime string goes through DateUtil.showTime to get its display form.
        hodler.give_money_time_tv.setText(DateUtil.showTime(dataChange.get(position).getPuttime().toString()));
        // The points value gets a minus sign and two spaces in front of it; for example, jifen 50
        // shows as "-  50".
        hodler.give_money_num_tv.setText("-  "+ dataChange.get(position).getJifen());
        return view;
    }

    class ViewHolder {
        TextView give_money_tv;
        TextView give_money_time_tv;
        TextView give_money_num_tv;
     }
}
