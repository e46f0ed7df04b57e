/*
 * Shows the pinglist entries of CollectorDetailsBean data, one row per entry. Each row has a round
 * head image, the sender name, a star rating, a title, the formatted time and the content.
 * setDataChange replaces the list and refreshes the view. getView binds the record at the row's
 * position and reuses views through a ViewHolder in the row's tag.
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
import com.jaltelio.hangzhouanyu.model.CollectorDetailsBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
import com.jaltelio.hangzhouanyu.ui.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluationGoodsAdapter extends BaseAdapter {
    /**
     * Starts empty. A null list set later counts as zero rows in getCount.
     */
    private List<CollectorDetailsBean.DataBean.PinglistBean> pinglistBeans = new ArrayList<CollectorDetailsBean.DataBean.PinglistBean>();
    private Context mContext;
    public EvaluationGoodsAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setDataChange(List<CollectorDetailsBean.DataBean.PinglistBean> data){
        pinglistBeans = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (pinglistBeans == null || pinglistBeans.size() == 0){
            return 0;
        }
        return pinglistBeans.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_goods_view, null);
            holder.head_img = (ImageView) convertView.findViewById(R.id.head_img);
            holder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
            holder.star_rating = (RatingBar) convertView.findViewById(R.id.star_rating);
            holder.guige_tv = (TextView) convertView.findViewById(R.id.guige_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike EvaluationAdapter, imgpath goes to GlideManager as it is, with no
        // Interface.ImagePath prefix, and is drawn through the circle loader.
        String imgPathUrl = pinglistBeans.get(position).getImgpath().toString();
        GlideManager.glideLoaderCircle(mContext,imgPathUrl,holder.head_img);
        holder.username_tv.setText(pinglistBeans.get(position).getSenduser().toString());
        // The star value and the clickable flag are both set on each bind, so a recycled row shows
        // this record's rating.
        holder.star_rating.setStar(pinglistBeans.get(position).getP_xing());
        holder.star_rating.setClickable(false);
        holder.guige_tv.setText(pinglistBeans.get(position).getTitle().toString());
        // puttime is passed as a string to DateUtil.showTime, and its result is the displayed time
        // text.
        holder.time_tv.setText(DateUtil.showTime(pinglistBeans.get(position).getPuttime().toString()));
        holder.content_tv.setText(pinglistBeans.get(position).getContent().toString());
        return convertView;
    }

    /**
     * Holds the six views of item_evaluation_goods_view, found once per inflated row.
     */
    class ViewHolder {
        ImageView head_img;
        TextView username_tv;
        RatingBar star_rating;
        TextView guige_tv;
        TextView time_tv;
        TextView content_tv;
    }
}
