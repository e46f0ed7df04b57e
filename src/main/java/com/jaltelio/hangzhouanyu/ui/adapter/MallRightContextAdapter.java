/*
 * Fills a fixed list of ten rows, each holding a TextView with its position number and a nested
 * ListView. One IntegralMallListViewAdapter, created in the constructor, is set on the nested list
 * of every row, so all rows show the same items. Tapping an item in a nested list opens
 * GoodsDetailsActivity without extras.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.ui.activity.GoodsDetailsActivity;

public class MallRightContextAdapter extends BaseAdapter {
    private Context                  context;
    /**
     * A single instance shared by the nested lists of all ten rows.
     */
    private IntegralMallListViewAdapter listViewAdapter;

    public MallRightContextAdapter(Context context) {
        this.context = context;
        listViewAdapter=new IntegralMallListViewAdapter(context);
    }

    /**
     * Redraws only the outer rows and leaves the nested adapter's data untouched.
     */
    public void setDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is fixed at 10 whatever data exists.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
         View       view;

        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.all_context_item, null);

            holder.item_list = (ListView) view.findViewById(R.id.item_list);
            holder.blank_tv = (TextView) view.findViewById(R.id.blank_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Shows the position, 0 to 9, as text; the fourth row reads "3".
        holder.blank_tv.setText(position+"");

        // The listener is replaced on each bind and does not use which item was tapped.
        holder.item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Intent intent=new Intent(context, GoodsDetailsActivity.class);
                context.startActivity(intent);
            }
        });

        holder.item_list.setAdapter(listViewAdapter);
        return view;
    }

    class ViewHolder {
        public ListView item_list;
        public TextView blank_tv;
    }
}
