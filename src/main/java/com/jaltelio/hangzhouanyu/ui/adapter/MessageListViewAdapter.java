/*
 * Shows one of two message lists, personal messages or company news, chosen by the selectID string
 * that is passed with each list. Each setter stores its list, records selectID and clears the
 * other list. getView branches on selectID: "0" renders personal rows with a read-state icon, and
 * any other value renders company rows with a resized image loaded by GlideManager. Tapping a
 * personal row opens MessageDetailsActivity with the message fields, and tapping a company row
 * opens NewsDetailsActivity with the news id.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MessageCompanyBean;
import com.jaltelio.hangzhouanyu.model.MessageMeBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
import com.jaltelio.hangzhouanyu.ui.activity.MessageDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageListViewAdapter extends BaseAdapter {

    private Context                           context;
    private List<MessageMeBean.DataBean> meBean      = new ArrayList<>();
    private List<MessageCompanyBean.DataBean> companyBean = new ArrayList<>();
    /**
     * Stays null until a setter runs. getView does not read it before then, because both lists are
     * empty and getCount returns 0.
     */
    private String                            selectID;

    public MessageListViewAdapter(Context context) {
        this.context = context;
    }

    public void setMeDataChange(List<MessageMeBean.DataBean> meBean, String selectID) {
        this.selectID = selectID;
        this.meBean = meBean;
        // Empties the list object passed to the last setCompanyDataChange call, since companyBean
        // holds that reference.
        companyBean.clear();
        notifyDataSetChanged();
    }

    public void setCompanyDataChange(List<MessageCompanyBean.DataBean> companyBean, String selectID) {
        this.selectID = selectID;
        this.companyBean = companyBean;
        meBean.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the lists, but getView picks the list by selectID. Each setter's
        // selectID therefore has to match its list: "0" with personal messages and any other value
        // with company news.
        if (meBean.size() > 0) {
            return meBean.size();
        }
        return companyBean.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HodlerView hodlerView;
        View             view;

        if (convertView == null) {
            hodlerView = new HodlerView();
            view = LayoutInflater.from(context).inflate(R.layout.item_message_view, null);

            hodlerView.message_ll = (LinearLayout) view.findViewById(R.id.message_ll);
            hodlerView.message_img = (ImageView) view.findViewById(R.id.message_img);
            hodlerView.title_tv = (TextView) view.findViewById(R.id.title_tv);
            hodlerView.content_tv = (TextView) view.findViewById(R.id.content_tv);
            hodlerView.time_tv = (TextView) view.findViewById(R.id.time_tv);
            view.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) convertView.getTag();
            view = convertView;
        }

        // Compares the stored string with equals. For example, a selectID of "1" takes the company
        // branch.
        if (selectID.equals("0")) {
            // An isread value of 0 shows the weidu icon, and any other value shows yidu.
            if (meBean.get(position).getIsread() == 0) {
                hodlerView.message_img.setImageResource(R.mipmap.weidu);
            } else {
                hodlerView.message_img.setImageResource(R.mipmap.yidu);
            }
            hodlerView.title_tv.setText(meBean.get(position).getTitle().toString());
            hodlerView.content_tv.setText(meBean.get(position).getContent().toString());
            hodlerView.time_tv.setText(DateUtil.showDayTime(meBean.get(position).getCreatetime().toString()));
        } else {
            // Layout parameter sizes are in pixels, so the image becomes 220 wide by 160 high at
            // any screen density.
            ViewGroup.LayoutParams lp = hodlerView.message_img.getLayoutParams();
            lp.height =160;
            lp.width =220;
            hodlerView.message_img.setLayoutParams(lp);

            String imgPath = Interface.ImagePath + companyBean.get(position).getImgpath().toString();
            GlideManager.glideLoader(context, imgPath, hodlerView.message_img);
            hodlerView.title_tv.setText(companyBean.get(position).getTitle().toString());
            // The content line is the fixed prefix "发布人：" followed by the adduser value.
            hodlerView.content_tv.setText("发布人：" + companyBean.get(position).getAdduser().toString());
            hodlerView.time_tv.setText(DateUtil.showDayTime(companyBean.get(position).getPuttime().toString()));
        }

        // Set on every bind. selectID and position are read when the row is tapped, so the branch
        // follows the selectID that is current at click time.
        hodlerView.message_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectID.equals("0")) {
                    Intent intent = new Intent(context, MessageDetailsActivity.class);
                    intent.putExtra("messageID", String.valueOf(meBean.get(position).getId()));
                    intent.putExtra("messageTitle", meBean.get(position).getTitle().toString());
                    intent.putExtra("messageContent", meBean.get(position).getContent().toString());
                    // messageTime carries the same formatted value the row shows, and messageIs is
                    // isread as a string, for example "0".
                    intent.putExtra("messageTime", DateUtil.showDayTime(meBean.get(position).getCreatetime().toString()));
                    intent.putExtra("messageIs", String.valueOf(meBean.get(position).getIsread()));
                    intent.putExtra("messageType", "ME");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    intent.putExtra("newsID", String.valueOf(companyBean.get(position).getId()));
                    intent.putExtra("webType", "message");
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Holds the cached child views of one row, kept in the row's tag between binds.
     */
    class HodlerView {
        TextView    content_tv;
        LinearLayout  message_ll;
        ImageView   message_img;
        TextView    time_tv;
        TextView    title_tv;
    }

}
