/*
 * Supplies the pages of a rolling banner pager from carousel records and shows at most three of
 * them. changeData swaps the list and redraws. getView builds a new full-size, center-cropped
 * ImageView for each page and sets a bundled banner image before asking Glide to load the remote
 * picture.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.HomePageBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的adpter
 */
public class RoastingImageAdapter extends StaticPagerAdapter {
    private Context context;
   /**
    * Starts as an empty list, so getCount gives 0 until changeData is called; null is also treated
    * as empty.
    */
   private List<HomePageBean.DataBean.LunboBean> lunbo =new ArrayList<>();

    public RoastingImageAdapter(Context context){this.context=context;}
    public  void changeData(List<HomePageBean.DataBean.LunboBean> lunbos){
        this.lunbo=lunbos;
        notifyDataSetChanged();
    }


    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        //使用Glide加载图片
        String imgUrl = Interface.ImagePath+lunbo.get(position).getImgpath().toString();
        // The bundled banner image is set before the load call, so the page has something to show
        // while the remote image is being fetched.
        imageView.setImageResource(R.mipmap.banner);
        GlideManager.glideLoader(context, imgUrl,imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public int getCount() {
        // Null or empty gives 0 pages; otherwise the count is capped at three. Five records give 3
        // pages and two records give 2, so records after the third are never passed to getView.
        if(lunbo ==null || lunbo.size()==0) return 0;
        //最多显示3张
        return Math.min(lunbo.size(), 3);
    }
}
