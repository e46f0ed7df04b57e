/*
 * Shows a list of evaluation records, each row with an image, a title, a user name and phone, a
 * star rating and the evaluation text. setDataChange swaps in a new list and refreshes the view.
 * getView reads the record at the row's position and loads its image through GlideManager.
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
import com.jaltelio.hangzhouanyu.model.EvaluationBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.ui.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty. setDataChange may replace it with null, which getCount reports as zero rows,
     * so no rows are built.
     */
    List<EvaluationBean.DataBean> dataBeans = new ArrayList<EvaluationBean.DataBean>();
    private int selectID = 0;

    public EvaluationAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setDataChange(List<EvaluationBean.DataBean> dataBe) {
        dataBeans = dataBe;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataBeans == null || dataBeans.size() == 0) {
            return 0;
        }
        return dataBeans.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_view, null);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.people_tv = (TextView) convertView.findViewById(R.id.people_tv);
            holder.evaluation_star = (RatingBar) convertView.findViewById(R.id.evaluation_star);
            holder.evaluation_vontent_tv = (TextView) convertView.findViewById(R.id.evaluation_vontent_tv);
            // The holder in the tag lets a recycled row skip the five findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image address is Interface.ImagePath followed by the record's imgpath.
        String imgUrls = Interface.ImagePath + dataBeans.get(position).getImgpath().toString();
        GlideManager.glideLoader(mContext,imgUrls,holder.goods_img);
        holder.goods_name_tv.setText(dataBeans.get(position).getTitle().toString());
        // Name and phone share one TextView, joined after a fixed label with runs of spaces as
        // separators.
        holder.people_tv.setText("回收员   " + dataBeans.get(position).getUsername().toString() + "    " + dataBeans.get(position).getTel().toString());
        // Clickable is switched off on every bind, then the star value from getP_xing is set.
        holder.evaluation_star.setClickable(false);
        holder.evaluation_star.setStar(dataBeans.get(position).getP_xing());
        holder.evaluation_vontent_tv.setText(dataBeans.get(position).getContent().toString());
        return convertView;
    }

    /**
     * Caches the five views of item_evaluation_view so recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView goods_img;
        TextView goods_name_tv;
        TextView people_tv;
        RatingBar evaluation_star;
        TextView evaluation_vontent_tv;
    }
}
