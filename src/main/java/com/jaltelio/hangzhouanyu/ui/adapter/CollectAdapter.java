/*
 * Feeds a list of collection records that shows one of four record lists at a time, chosen by the
 * string mode in selectID ("1" to "4"). Each setter stores a mode, replaces at most one list and
 * calls notifyDataSetChanged, so getCount and getView always read the mode and lists together. Row
 * 0 in every mode is a header whose labels and column visibility depend on the mode. Later rows
 * show the record at position - 1 of that mode's list. Row views are recycled through a ViewHolder
 * kept in each row's tag.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.model.CollectionKeHuiShouBean;
import com.jaltelio.hangzhouanyu.model.CollectionRecordsBean;
import com.jaltelio.hangzhouanyu.model.MyCollectionRecordsBean;
import com.jaltelio.hangzhouanyu.model.OtherRubbishShowBean;
import com.jaltelio.hangzhouanyu.tools.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Mode key compared by string equality in getCount and getView. The default "1" makes the
     * adapter read dataBean until a setter changes it. A value outside "1" to "4" falls to the
     * last branch of getCount, which counts data.
     */
    private String selectID = "1";
    /**
     * Each list starts empty rather than null because getCount calls size() on all four. The
     * setters replace a list with the one passed in, so that list must not be null.
     */
    private List<MyCollectionRecordsBean.DataBean> data = new ArrayList<MyCollectionRecordsBean.DataBean>();
    private List<CollectionRecordsBean.DataBean> dataBean = new ArrayList<CollectionRecordsBean.DataBean>();
    private List<CollectionKeHuiShouBean.DataBean> keDataBean = new ArrayList<CollectionKeHuiShouBean.DataBean>();
    private List<OtherRubbishShowBean.DataBean> otherBean = new ArrayList<OtherRubbishShowBean.DataBean>();

    public CollectAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Switches only the mode and keeps all four lists, so the view shows whatever list was last
     * stored for that mode.
     */
    public void setDataChange(String selectId) {
        selectID = selectId;
        this.notifyDataSetChanged();
    }

    public void setDataChange(String selectId, List<CollectionRecordsBean.DataBean> dataBe) {
        dataBean = dataBe;
        selectID = selectId;
        this.notifyDataSetChanged();
    }

    public void setKeDataChange(String selectId, List<CollectionKeHuiShouBean.DataBean> dataBe) {
        keDataBean = dataBe;
        selectID = selectId;
        this.notifyDataSetChanged();
    }

    public void setOtherDataChange(String selectId, List<OtherRubbishShowBean.DataBean> dataBe) {
        otherBean = dataBe;
        selectID = selectId;
        this.notifyDataSetChanged();
    }

    public void setMyDataChange(String selectId, List<MyCollectionRecordsBean.DataBean> dataBe) {
        selectID = selectId;
        data = dataBe;
        this.notifyDataSetChanged();
    }

    /**
     * The count comes from the list of the mode in selectID. With 5 records the count is 6.
     */
    @Override
    public int getCount() {
        // one extra row for the header
        if (dataBean.size() == 0 && keDataBean.size() == 0 && otherBean.size() == 0 && data.size() == 0) {
            // Zero needs all four lists empty. If only the selected list is empty while another is
            // not, the count is 1 and just the header row shows.
            return 0;
        } else if (selectID.equals("1")) {
            return dataBean.size() + 1;
        } else if (selectID.equals("2")) {
            return keDataBean.size() + 1;
        } else if (selectID.equals("3")) {
            return otherBean.size() + 1;
        } else {
            return data.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a record. A caller needing the record must index the
        // current mode's list at position - 1.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_data, null);
            holder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
            holder.compost_tv = (TextView) convertView.findViewById(R.id.compost_tv);
            holder.no_compost_tv = (TextView) convertView.findViewById(R.id.no_compost_tv);
            holder.weight_tv = (TextView) convertView.findViewById(R.id.weight_tv);
            holder.integral_tv = (TextView) convertView.findViewById(R.id.integral_tv);
            holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, not only on inflation, because a recycled row may still
        // carry another mode's settings. Modes "1" and "4" hide no_compost_tv, "2" shows both, and
        // any other mode hides compost_tv.
        if (selectID.equals("1") || selectID.equals("4")) {
            holder.compost_tv.setVisibility(View.VISIBLE);
            holder.no_compost_tv.setVisibility(View.GONE);
        } else if (selectID.equals("2")) {
            holder.compost_tv.setVisibility(View.VISIBLE);
            holder.no_compost_tv.setVisibility(View.VISIBLE);
        } else {
            holder.compost_tv.setVisibility(View.GONE);
            holder.no_compost_tv.setVisibility(View.VISIBLE);
        }
        // Position 0 is the header, filled with fixed texts per mode. The other rows take their
        // values from the record at position - 1.
        if (position == 0) {
            if (selectID.equals("1") || selectID.equals("4")) {
                holder.username_tv.setText("户主");
                holder.compost_tv.setText("可烂垃圾");
                holder.no_compost_tv.setText("不可堆肥");
                holder.weight_tv.setText("总重量(kg)");
                holder.integral_tv.setText("积分");
                holder.date_tv.setText("采集时间");
            } else if (selectID.equals("2")) {
                holder.username_tv.setText("户主");
                holder.compost_tv.setText("回收物品");
                holder.no_compost_tv.setText("数量");
                holder.weight_tv.setText("单价");
                holder.integral_tv.setText("总价");
                holder.date_tv.setText("回收时间");
            } else {
                holder.username_tv.setText("户主");
                holder.compost_tv.setText("可堆肥");
                holder.no_compost_tv.setText("其他垃圾");
                holder.weight_tv.setText("总重量(kg)");
                holder.integral_tv.setText("积分");
                holder.date_tv.setText("采集时间");
            }
        } else {
            if (selectID.equals("1")) {
                // Index position - 1 skips the header, so position 1 shows the first record. The
                // extra row counted in getCount keeps the last index inside the list.
                holder.username_tv.setText(dataBean.get(position - 1).getUsername().toString());
                holder.compost_tv.setText("堆肥");
                holder.no_compost_tv.setText("不堆肥");
                holder.weight_tv.setText(dataBean.get(position - 1).getJi_duinum().toString());
                holder.integral_tv.setText(String.valueOf(dataBean.get(position - 1).getJi_dui()));
                holder.date_tv.setText(DateUtil.showTime(dataBean.get(position - 1).getPuttime().toString()));
            } else if (selectID.equals("2")) {
                holder.username_tv.setText(keDataBean.get(position - 1).getUsername().toString());
                holder.compost_tv.setText(keDataBean.get(position - 1).getTitle().toString());
                holder.no_compost_tv.setText(keDataBean.get(position - 1).getPrdnum() + "");
                holder.weight_tv.setText(keDataBean.get(position - 1).getPrice().toString());
                // The row total is the count times the price string parsed as a float, so
                // getPrice() must hold a number or parseFloat throws NumberFormatException.
                // Example: count 3 and price "2.5" give 7.5.
                float allJg = keDataBean.get(position - 1).getPrdnum() * Float.parseFloat(keDataBean.get(position - 1).getPrice().toString());
                // The pattern always prints two decimals and at least one integer digit, so 7.5
                // shows as "7.50" and 0.5 as "0.50".
                DecimalFormat fnum = new DecimalFormat("##0.00");
                holder.integral_tv.setText(fnum.format(allJg));
                holder.date_tv.setText(DateUtil.showTime(keDataBean.get(position - 1).getPuttime().toString()));
            } else if (selectID.equals("3")) {
                holder.username_tv.setText(otherBean.get(position - 1).getUsername().toString());
                holder.compost_tv.setText("堆肥");
                holder.no_compost_tv.setText("不可堆肥");
                holder.weight_tv.setText(otherBean.get(position - 1).getWeight().toString());
                // This mode has no points value, so fixed text fills that column.
                holder.integral_tv.setText("暂无");
                holder.date_tv.setText(DateUtil.showTime(otherBean.get(position - 1).getPuttime().toString()));
            } else if (selectID.equals("4")) {
                holder.username_tv.setText(data.get(position - 1).getUsername().toString());
                holder.compost_tv.setText("堆肥");
                holder.no_compost_tv.setText("不堆肥");
                holder.weight_tv.setText(data.get(position - 1).getJi_duinum().toString());
                holder.integral_tv.setText(String.valueOf(data.get(position - 1).getJi_dui()));
                holder.date_tv.setText(DateUtil.showTime(data.get(position - 1).getPuttime().toString()));
            }
        }
        return convertView;
    }

    /**
     * Caches the six TextViews of item_collect_data. The same six columns serve every mode; only
     * the header labels and visibility change.
     */
    class ViewHolder {
        TextView username_tv;
        TextView compost_tv;
        TextView no_compost_tv;
        TextView weight_tv;
        TextView integral_tv;
        TextView date_tv;
    }
}
