/*
 * Shows order rows for one of four status tabs, each backed by its own list of a different bean
 * type. A caller loads a tab through one of the four setters. Each setter stores the given list,
 * empties the other three and refreshes the view, so getCount normally sees a single non-empty
 * list. getView picks the list to read from selectID, not from which list holds data, so the ID
 * passed to a setter must match the list it passes. Rows of the processed tab get a tap handler
 * that opens EvaluationEditorActivity with that order's collector and goods details.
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
import com.jaltelio.hangzhouanyu.model.ProcesseBean;
import com.jaltelio.hangzhouanyu.model.ProcessedBean;
import com.jaltelio.hangzhouanyu.model.ProcessedSuccessBean;
import com.jaltelio.hangzhouanyu.model.ProcessingBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
import com.jaltelio.hangzhouanyu.ui.activity.EvaluationEditorActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Tab key read by getView. "0", "1", "2" and "3" select processeDataBeans,
     * processeingDataBeans, processedDataBeans and processedSuccessDataBeans. It is replaced on
     * every setter call and must not be null, since getView calls equals on it.
     */
    private String selectID;
    /**
     * One list per tab. A setter keeps the caller's list object itself, not a copy. A later call
     * to another setter runs clear() on the other three, which empties whatever list object a
     * caller handed in earlier.
     */
    private List<ProcesseBean.DataBean> processeDataBeans = new ArrayList<>();
    private List<ProcessingBean.DataBean> processeingDataBeans = new ArrayList<>();
    private List<ProcessedBean.DataBean> processedDataBeans = new ArrayList<>();
    private List<ProcessedSuccessBean.DataBean> processedSuccessDataBeans = new ArrayList<>();

    public OrderListViewAdapter(Context context, String selectID) {
        this.selectID = selectID;
        this.mContext = context;
    }

    /**
     * Loads the tab "0" list. notifyDataSetChanged comes last, so the view refreshes only once all
     * four lists are in their new state.
     */
    public void processeData(List<ProcesseBean.DataBean> data, String selectID) {
        this.selectID = selectID;
        this.processeDataBeans = data;
        processeingDataBeans.clear();
        processedSuccessDataBeans.clear();
        processedDataBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as processeData, for the tab "1" list.
     */
    public void processingData(List<ProcessingBean.DataBean> data, String selectID) {
        this.selectID = selectID;
        this.processeingDataBeans = data;
        processeDataBeans.clear();
        processedSuccessDataBeans.clear();
        processedDataBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as processeData, for the tab "2" list.
     */
    public void processedData(List<ProcessedBean.DataBean> data, String selectID) {
        this.processedDataBeans = data;
        this.selectID = selectID;
        processeingDataBeans.clear();
        processeDataBeans.clear();
        processedSuccessDataBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as processeData, for the tab "3" list; unlike the other three setters, selectID comes
     * first here.
     */
    public void successData(String selectID, List<ProcessedSuccessBean.DataBean> data) {
        this.selectID = selectID;
        this.processedSuccessDataBeans = data;
        processeingDataBeans.clear();
        processedDataBeans.clear();
        processeDataBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Lists are tested in a fixed order, with processeDataBeans as the fallback. For example,
        // after processingData with 3 rows the first test returns 3. If every list is empty, the
        // fallback returns 0.
        if (processeingDataBeans.size() > 0) {
            return processeingDataBeans.size();
        } else if (processedDataBeans.size() > 0) {
            return processedDataBeans.size();
        } else if (processedSuccessDataBeans.size() > 0) {
            return processedSuccessDataBeans.size();
        }
        return processeDataBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the bean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // A row's ID is simply its position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final HodlerView hodlerView;
        // Only a new row is inflated and looked up; a recycled row reuses the views stored in its
        // tag.
        if (convertView == null) {
            hodlerView = new HodlerView();
            // Inflated with a null parent, so the inflater does not apply the root layout params
            // of item_order_lv.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_lv, null);
            hodlerView.time_tv = convertView.findViewById(R.id.time_tv);
            hodlerView.status_tv = convertView.findViewById(R.id.status_tv);
            hodlerView.goods_img = convertView.findViewById(R.id.goods_img);
            hodlerView.goods_name_tv = convertView.findViewById(R.id.goods_name_tv);
            hodlerView.user_name_tv = convertView.findViewById(R.id.user_name_tv);
            hodlerView.useraddres_tv = convertView.findViewById(R.id.useraddres_tv);
            hodlerView.price_tv = convertView.findViewById(R.id.price_tv);
            hodlerView.hidden_show_ll = convertView.findViewById(R.id.hidden_show_ll);
            hodlerView.chuliyuan_tv = convertView.findViewById(R.id.chuliyuan_tv);
            hodlerView.weighing_tv = convertView.findViewById(R.id.weighing_tv);
            hodlerView.evaluation_tv = convertView.findViewById(R.id.evaluation_tv);
            convertView.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) convertView.getTag();
        }
        // Every view below is set again on each bind, because a recycled row may still carry
        // visibility and text from another tab.
        hodlerView.price_tv.setVisibility(View.GONE);
        // position indexes the list for the chosen tab, so that list must hold at least getCount()
        // entries. Any selectID other than "0" to "3" runs no branch and leaves the row showing
        // what a recycled view last held.
        if (selectID.equals("0")) {

            hodlerView.hidden_show_ll.setVisibility(View.GONE);
            // As in the other branches, a null imgpath falls back to the bare Interface.ImagePath.
            hodlerView.time_tv.setText(DateUtil.showTime(processeDataBeans.get(position).getPuttime()));
            // The URL is Interface.ImagePath followed by the bean's imgpath.
            String imgPath = Interface.ImagePath + (processeDataBeans.get(position).getImgpath() == null ? "" : processeDataBeans.get(position).getImgpath().toString());
            GlideManager.glideLoader(mContext,imgPath,hodlerView.goods_img);
            // title, username, tel and address are each dereferenced with toString(), so a null in
            // any of them throws NullPointerException while binding this row.
            hodlerView.goods_name_tv.setText(processeDataBeans.get(position).getTitle().toString());
            hodlerView.user_name_tv.setText(processeDataBeans.get(position).getUsername().toString() + "     " + processeDataBeans.get(position).getTel().toString());
            hodlerView.useraddres_tv.setText(processeDataBeans.get(position).getAddress().toString());
            hodlerView.status_tv.setText("待处理");
        } else if (selectID.equals("1")) {

            // Tab "1" shows hidden_show_ll with the collector line, but hides the weight and
            // evaluation lines.
            hodlerView.hidden_show_ll.setVisibility(View.VISIBLE);
            hodlerView.weighing_tv.setVisibility(View.GONE);
            hodlerView.evaluation_tv.setVisibility(View.GONE);
            hodlerView.time_tv.setText(DateUtil.showTime(processeingDataBeans.get(position).getPuttime()));
            if (processeingDataBeans.get(position).getImgpath()==null){
                GlideManager.glideLoader(mContext,Interface.ImagePath,hodlerView.goods_img);
            }else {
                String imgPath = Interface.ImagePath +processeingDataBeans.get(position).getImgpath().toString();
                GlideManager.glideLoader(mContext,imgPath,hodlerView.goods_img);
            }

            hodlerView.goods_name_tv.setText(processeingDataBeans.get(position).getTitle().toString());
            hodlerView.user_name_tv.setText(processeingDataBeans.get(position).getUsername().toString()+ "     " + processeingDataBeans.get(position).getTel().toString());
            hodlerView.useraddres_tv.setText(processeingDataBeans.get(position).getAddress().toString());
            // Collector line: a label, then fullname and caijitel separated by spaces.
            hodlerView.chuliyuan_tv.setText("处理员：" +processeingDataBeans.get(position).getFullname().toString() + "    " + processeingDataBeans.get(position).getCaijitel().toString());
            hodlerView.status_tv.setText("处理中");
        } else if (selectID.equals("2")) {

            // Tab "2" is the only branch that makes evaluation_tv visible. That is why the click
            // handler below reads processedDataBeans.
            hodlerView.hidden_show_ll.setVisibility(View.VISIBLE);
            hodlerView.weighing_tv.setVisibility(View.VISIBLE);
            hodlerView.evaluation_tv.setVisibility(View.VISIBLE);
            hodlerView.status_tv.setText("已处理");
            hodlerView.time_tv.setText(DateUtil.showTime(processedDataBeans.get(position).getPuttime()));
            if (processedDataBeans.get(position).getImgpath()==null){
                GlideManager.glideLoader(mContext,Interface.ImagePath,hodlerView.goods_img);
            }else {
                String imgPath = Interface.ImagePath +processedDataBeans.get(position).getImgpath().toString();
                GlideManager.glideLoader(mContext,imgPath,hodlerView.goods_img);
            }
            hodlerView.goods_name_tv.setText(processedDataBeans.get(position).getTitle().toString());
            hodlerView.user_name_tv.setText(processedDataBeans.get(position).getUsername().toString() + "     " + processedDataBeans.get(position).getTel().toString());
            hodlerView.useraddres_tv.setText(processedDataBeans.get(position).getAddress().toString());
            hodlerView.chuliyuan_tv.setText("处理员：" + processedDataBeans.get(position).getFullname().toString() + "    " + processedDataBeans.get(position).getCaijitel().toString());
            // Joins getPrdnum, getHuijifen and getPrice into one labelled line: weight or count,
            // points, then total price.
            hodlerView.weighing_tv.setText("重量/数量：" + processedDataBeans.get(position).getPrdnum() + "    积分：" + processedDataBeans.get(position).getHuijifen() + "    总价：" + processedDataBeans.get(position).getPrice().toString());

        } else if (selectID.equals("3")) {

            // Tab "3" shows the weight line like tab "2", but hides evaluation_tv.
            hodlerView.hidden_show_ll.setVisibility(View.VISIBLE);
            hodlerView.weighing_tv.setVisibility(View.VISIBLE);
            hodlerView.evaluation_tv.setVisibility(View.GONE);
            hodlerView.status_tv.setText("已完成");
            hodlerView.time_tv.setText(DateUtil.showTime(processedSuccessDataBeans.get(position).getPuttime()));
            if (processedSuccessDataBeans.get(position).getImgpath()==null){
                GlideManager.glideLoader(mContext,Interface.ImagePath,hodlerView.goods_img);
            }else {
                String imgPath = Interface.ImagePath +processedSuccessDataBeans.get(position).getImgpath().toString();
                GlideManager.glideLoader(mContext,imgPath,hodlerView.goods_img);
            }
            hodlerView.goods_name_tv.setText(processedSuccessDataBeans.get(position).getTitle().toString());
            hodlerView.user_name_tv.setText(processedSuccessDataBeans.get(position).getUsername().toString() + "     " + processedSuccessDataBeans.get(position).getTel().toString());
            hodlerView.useraddres_tv.setText(processedSuccessDataBeans.get(position).getAddress().toString());
            hodlerView.chuliyuan_tv.setText("处理员：" + processedSuccessDataBeans.get(position).getFullname().toString() + "    " + processedSuccessDataBeans.get(position).getCaijitel().toString());
            hodlerView.weighing_tv.setText("重量/数量：" + processedSuccessDataBeans.get(position).getPrdnum() + "    积分：" + processedSuccessDataBeans.get(position).getHuijifen() + "    总价：" + processedSuccessDataBeans.get(position).getPrice().toString());
        }

        // A new listener is set on every bind, replacing the one left from the row's previous
        // position. It captures this bind's final position.
        hodlerView.evaluation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label text other than this one makes the tap do nothing.
                if (hodlerView.evaluation_tv.getText().toString().equals("评价")) {
                    Intent intent = new Intent(OrderListViewAdapter.this.mContext, EvaluationEditorActivity.class);
                    // The image extra follows the same rule as the row image: the bare
                    // Interface.ImagePath when imgpath is null, otherwise the joined path.
                    if (processedDataBeans.get(position).getImgpath()==null){
                        intent.putExtra("imgUrl", Interface.ImagePath);
                    }else {
                        intent.putExtra("imgUrl", Interface.ImagePath +processedDataBeans.get(position).getImgpath().toString());
                    }
                    // Every extra goes out as a String. String.valueOf turns a null field into the
                    // text "null" instead of throwing.
                    intent.putExtra("huishouID", String.valueOf(processedDataBeans.get(position).getHuicode()));
                    intent.putExtra("huishouName", String.valueOf(processedDataBeans.get(position).getFullname()));
                    intent.putExtra("huishouPhone", String.valueOf(processedDataBeans.get(position).getCaijitel()));
                    intent.putExtra("huiID", String.valueOf(processedDataBeans.get(position).getId()));
                    intent.putExtra("huigoodsName", String.valueOf(processedDataBeans.get(position).getTitle()));
                    intent.putExtra("evaluation", "collector");
                    mContext.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, looked up once at inflation and stored as that row's tag.
     */
    class HodlerView {
        TextView time_tv;
        TextView status_tv;
        ImageView goods_img;
        TextView goods_name_tv;
        TextView user_name_tv;
        TextView useraddres_tv;
        TextView price_tv;
        LinearLayout hidden_show_ll;
        TextView chuliyuan_tv;
        TextView weighing_tv;
        TextView evaluation_tv;

    }
}
