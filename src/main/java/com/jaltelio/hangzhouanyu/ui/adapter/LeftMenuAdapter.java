/*
 * Supplies category names for a single-column menu and highlights one row. A caller stores either
 * list through its setter, which triggers a redraw, and sets the highlighted position separately.
 * getView paints that row white and every other row with the BackgroundColor resource, then fills
 * in the name from the list that getCount chose.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.model.MallClassBean;
import com.jaltelio.hangzhouanyu.model.RecyclingClasslyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left-hand category menu fed either by recycling classes or by shop classes. huiclass is shown
 * whenever it has entries, and shopClasses only while huiclass is empty.
 */
public class LeftMenuAdapter extends BaseAdapter {
    private Context                                         context;
    private List<RecyclingClasslyBean.DataBean.HuiclassBean>      huiclass  = new ArrayList<>();
    private List<MallClassBean.DataBean.ShopclassBean>      shopClasses = new ArrayList<>();
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted before
     * setSelectItem is called.
     */
    private int selectItem;
    public LeftMenuAdapter(Context context) {
        this.context = context;
    }

    public void setDataChanged(List<RecyclingClasslyBean.DataBean.HuiclassBean> huiclass) {
        this.huiclass = huiclass;
        notifyDataSetChanged();
    }

    public void setDataSetChanged(List<MallClassBean.DataBean.ShopclassBean> shopClasses) {
        this.shopClasses = shopClasses;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the highlight moves only when rows are next bound.
     * The caller has to refresh the list to see the change.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        if (huiclass.size() == 0 && shopClasses.size() == 0) {
            return 0;
        }
        if (huiclass.size() > 0) {
            return huiclass.size();
        }
        return shopClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View       view;

        if (convertView == null) {
            holder = new ViewHolder();

            view = View.inflate(context, R.layout.all_menu_item, null);

            holder.tv_name = (TextView) view.findViewById(R.id.item_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Both branches set a colour on every bind, so a recycled view never keeps the colour of
        // the row it last showed.
        if (position == selectItem) {
            holder.tv_name.setBackgroundColor(Color.WHITE);
        } else {
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.BackgroundColor));
        }
        // Uses the same precedence as getCount, so position stays within the list that produced
        // the count.
        if (huiclass.size() > 0) {
            holder.tv_name.setText(huiclass.get(position).getClassname().toString());
        } else {
            holder.tv_name.setText(shopClasses.get(position).getClassname().toString());
        }
        return view;
    }

    class ViewHolder {
        public TextView tv_name;
    }

}
