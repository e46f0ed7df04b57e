/*
 * Binds rows of a points-mall goods list from one of two sources: a list of ShopclasslistBean set
 * by setData, or a list of MallGoodsBean.DataBean set by setDataChange. Whichever source getCount
 * picks also drives getView, and data takes precedence when both hold items. Each row shows the
 * name, the exchanged count, the stock and the points, and loads the image through GlideManager.
 * The row's exchange button starts IntegralExchangeActivity with the item's fields as string
 * extras. HodlerView caches a row's child views so that recycled rows skip findViewById.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MallClassBean;
import com.jaltelio.hangzhouanyu.model.MallGoodsBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.ui.activity.IntegralExchangeActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallListViewAdapter extends BaseAdapter {

    private Context                           mContext;
    /**
     * Both lists start empty, so getCount returns 0 before any setter runs. Each setter replaces
     * the reference with the caller's list instead of copying it.
     */
    private List<MallClassBean.DataBean.ShopclasslistBean>  data       = new ArrayList<>();
    private List<MallGoodsBean.DataBean>    dataChange = new ArrayList<>();
    /**
     * Scratch value that is written and read within one getView call: the full image address of
     * the row being bound.
     */
    private String     imgUrl;

    public IntegralMallListViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<MallClassBean.DataBean.ShopclasslistBean> data){
        this.data=data;
        notifyDataSetChanged();
    }

    public void setDataChange(List<MallGoodsBean.DataBean> dataChange){
        // Emptying data makes getCount and getView fall through to dataChange. Because data holds
        // the list last passed to setData, clear() empties that same list object.
        data.clear();
        this.dataChange=dataChange;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // data wins when both lists hold items. Example: setDataChange with 7 items, then setData
        // with 4, shows 4 rows. A later setData with an empty list shows the 7 again, because
        // setData leaves dataChange alone.
        if(data.size()==0&&dataChange.size()==0){
            return 0;
        }
        if(data.size()>0){
            return data.size();
        }
        return dataChange.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a bean, so code that needs the item has to index the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HodlerView hodlerView;
        View rowView;

        // Inflating with a null parent means the root layout parameters of item_mall are not
        // applied from the list.
        if (convertView == null) {
            hodlerView = new HodlerView();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_mall, null);
            hodlerView.exchange_tv = (TextView) rowView.findViewById(R.id.exchange_tv);
            hodlerView.goods_img = (ImageView) rowView.findViewById(R.id.goods_img);
            hodlerView.goods_name_tv = (TextView) rowView.findViewById(R.id.goods_name_tv);
            hodlerView.goods_exchange_tv = (TextView) rowView.findViewById(R.id.goods_exchange_tv);
            hodlerView.inventory_tv = (TextView) rowView.findViewById(R.id.inventory_tv);
            hodlerView.integral_tv = (TextView) rowView.findViewById(R.id.integral_tv);

            rowView.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) convertView.getTag();
            rowView = convertView;
        }

        // Picks the source by the same rule as getCount, so position indexes the list that
        // produced the count.
        if(data.size()>0){
            imgUrl = Interface.ImagePath + data.get(position).getImgpath().toString();
            hodlerView.goods_name_tv.setText(data.get(position).getPrdname().toString());
            // With finishprdnum 3 the label reads "已兑换3件". The stock and points labels are a fixed
            // prefix plus the raw value.
            hodlerView.goods_exchange_tv.setText("已兑换"+data.get(position).getFinishprdnum()+"件");
            hodlerView.inventory_tv.setText("库存："+data.get(position).getPrdnum());
            hodlerView.integral_tv.setText("积分："+data.get(position).getJifen());

            // A new listener is set on every bind, so a recycled row opens the item it now shows.
            // The listener captures position and reads the list when it is clicked, not when it is
            // bound.
            hodlerView.exchange_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, IntegralExchangeActivity.class);
                    intent.putExtra("goodsID",String.valueOf(data.get(position).getId()));
                    intent.putExtra("goodsName",data.get(position).getPrdname().toString());
                    intent.putExtra("goodsImg",Interface.ImagePath + data.get(position).getImgpath().toString());
                    intent.putExtra("goodsBei",data.get(position).getPrdname());
                    intent.putExtra("goodsJi",String.valueOf(data.get(position).getJifen()));

                    mContext.startActivity(intent);
                }
            });
        }else {
            imgUrl = Interface.ImagePath + dataChange.get(position).getImgpath().toString();
            hodlerView.goods_name_tv.setText(dataChange.get(position).getPrdname().toString());
            hodlerView.goods_exchange_tv.setText("已兑换"+dataChange.get(position).getFinishprdnum()+"件");
            hodlerView.inventory_tv.setText("库存："+dataChange.get(position).getPrdnum());
            hodlerView.integral_tv.setText("积分："+dataChange.get(position).getJifen());

            hodlerView.exchange_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, IntegralExchangeActivity.class);
                    intent.putExtra("goodsID",String.valueOf(dataChange.get(position).getId()));
                    intent.putExtra("goodsName",dataChange.get(position).getPrdname().toString());
                    intent.putExtra("goodsImg",Interface.ImagePath + dataChange.get(position).getImgpath().toString());
                    intent.putExtra("goodsBei",dataChange.get(position).getAbout().toString());
                    intent.putExtra("goodsJi",String.valueOf(dataChange.get(position).getJifen()));

                    mContext.startActivity(intent);
                }
            });
        }

        // Runs after both branches with the imgUrl just set, so each bind reloads the image into
        // the recycled ImageView.
        GlideManager.glideLoader(mContext, imgUrl, hodlerView.goods_img);

        return rowView;
    }

    /**
     * Holds the cached child views of one row. It is stored in the row's tag when the row is
     * inflated and read back when the row is recycled.
     */
    class HodlerView {
        TextView exchange_tv;
        ImageView goods_img;
        TextView goods_name_tv;
        TextView goods_exchange_tv;
        TextView inventory_tv;
        TextView integral_tv;
    }
}
