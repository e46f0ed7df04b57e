/*
 * Binds news rows from one list and shows each item's image, title and a plain-text excerpt.
 * setChangeData stores the caller's list and triggers a redraw. getView passes imgpath unchanged
 * to GlideManager and strips markup from the content with regEx_Html before display.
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
import com.jaltelio.hangzhouanyu.model.NewsListBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NiewListViewAdapter extends BaseAdapter {
    private List<NewsListBean.DataBean> data         = new ArrayList<>();
    private Context                     mContext;
    /**
     * Matches HTML tags, newlines, the text "&nbsp", every semicolon and every space, and each
     * match is removed. "<p>a&nbsp;b c;</p>" becomes "abc".
     */
    private String                      regEx_Html   = "<[^>]*>|\\n|&nbsp|;| ";     //正则表达式   过滤HTML标签


    public NiewListViewAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Accepts null: getCount treats a null list as empty, so no rows are bound.
     */
    public void setChangeData(List<NewsListBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (data==null||data.size() == 0) {
            return 0;
        }
        return data.size();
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
        final HodlerView hodlerView;
        View rowView;

        // A new row is inflated and its child views are cached in the tag only when there is no
        // view to recycle.
        if (convertView == null) {
            hodlerView = new HodlerView();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_news_view, null);

            hodlerView.news_img = (ImageView) rowView.findViewById(R.id.news_img);
            hodlerView.news_title_tv = (TextView) rowView.findViewById(R.id.news_title_tv);
            hodlerView.news_content_tv = (TextView) rowView.findViewById(R.id.news_content_tv);

            rowView.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) convertView.getTag();
            rowView = convertView;
        }
        String imgPath = data.get(position).getImgpath().toString();

        GlideManager.glideLoader(mContext, imgPath, hodlerView.news_img);
        hodlerView.news_title_tv.setText(data.get(position).getTitle().toString());

        // CASE_INSENSITIVE lets "&NBSP" match as well. The pattern is compiled
        // again for every row that is bound.
        Pattern  p  = Pattern.compile(regEx_Html,Pattern.CASE_INSENSITIVE);
        Matcher  m  = p.matcher(data.get(position).getContent().toString());
        // replaceAll removes every match in one pass. For example, the content "<b>Hi</b>\nthere"
        // yields "Hithere".
        String htmText = m.replaceAll("");

        hodlerView.news_content_tv.setText(htmText);

        return rowView;
    }

    /**
     * Holds the cached child views of one row, kept in the row's tag between binds.
     */
    class HodlerView {
        ImageView news_img;
        TextView  news_title_tv;
        TextView news_content_tv;
    }
}
