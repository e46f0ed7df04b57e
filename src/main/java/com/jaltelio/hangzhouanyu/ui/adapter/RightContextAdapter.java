/*
 * Shows a fixed list of ten rows, each holding a nested ListView and a label that shows the row's
 * index. Each bind creates a new RightContextItemAdapter for the nested list, plus a click
 * listener that opens RecyclingSubmittedActivity for whichever nested row is tapped. Recycled rows
 * reuse their holder, but the nested adapter and the listener are replaced on every bind.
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
import com.jaltelio.hangzhouanyu.ui.activity.RecyclingSubmittedActivity;

/**
 * 内容列表中的item，每个item内含一个子列表
 */

public class RightContextAdapter extends BaseAdapter{

    private Context context;

    public RightContextAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Public entry point that lets callers ask for a redraw without going through the BaseAdapter
     * method directly.
     */
    public void setDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count does not depend on any data, so there are always ten rows, at positions 0 to
        // 9.
        return 10;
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
            convertView = View.inflate(context, R.layout.all_context_item, null);
            holder.item_list
                    = (ListView) convertView.findViewById(R.id.item_list);
            holder.blank_tv = (TextView) convertView.findViewById(R.id.blank_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The new adapter starts with both of its lists empty and gets no data here, so its
        // getCount returns 0.
        final RightContextItemAdapter adapter  = new RightContextItemAdapter(context);
        // The label shows the outer position; for example, row 3 shows "3".
        holder.blank_tv.setText("" + position);
        holder.item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not used, so every nested row opens the same screen with
                // no extras.
                context.startActivity(new Intent(context, RecyclingSubmittedActivity.class));
            }
        });
        holder.item_list.setAdapter(adapter);
        return convertView;
    }

    class ViewHolder {
        public ListView item_list;
        public TextView blank_tv;
    }

}
