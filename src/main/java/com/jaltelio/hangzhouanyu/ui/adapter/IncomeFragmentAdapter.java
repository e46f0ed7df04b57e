/*
 * Lists income records as rows showing a title, a formatted time and a red points amount.
 * setDataChange swaps in a new list and redraws; until then the initial empty list shows no rows.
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

public class IncomeFragmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, and a null passed to setDataChange is also counted as 0 rows.
     */
    private List<SpendingIncomeBean.DataBean> dataChange =new ArrayList<>();

    public IncomeFragmentAdapter(Context context) {
        this.context = context;
    }

    public void setDataChange(List<SpendingIncomeBean.DataBean> data) {
        this.dataChange = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataChange == null || dataChange.size() == 0) {
            return 0;
        } else {
            return dataChange.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            // The row layout is inflated once per new view; recycled views bring their holder in
            // the tag.
            view = LayoutInflater.from(context).inflate(R.layout.money_record_item, null);
            vh.give_money_tv = view.findViewById(R.id.give_money_tv);
            vh.give_money_time_tv = view.findViewById(R.id.give_money_time_tv);
            vh.give_money_num_tv = view.findViewById(R.id.give_money_num_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

            // Set on every bind, so every row, new or recycled, shows the amount in the red font
            // colour.
            vh.give_money_num_tv.setTextColor(context.getResources().getColor(R.color.font_red_color));
            vh.give_money_tv.setText(dataChange.get(i).getTitle().toString());
            vh.give_money_time_tv.setText(DateUtil.showTime(dataChange.get(i).getPuttime().toString()));
            // The amount gets a plus sign and two spaces, so a value of 15 shows as "+  15".
            vh.give_money_num_tv.setText("+  " + dataChange.get(i).getJifen());

        return view;
    }

    class ViewHolder {
        TextView give_money_tv;
        TextView give_money_time_tv;
        TextView give_money_num_tv;
    }
}
