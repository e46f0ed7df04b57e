/*
 * Fills the home page's small-category grid from two parallel arrays, one of titles and one of
 * image resource ids, which default to the arrays in EngineFont. setDataChange replaces both
 * arrays together and redraws. getView pairs the title and the image at the same index and
 * recycles cells through a holder tag.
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
import com.jaltelio.hangzhouanyu.engine.EngineFont;

/**
 * 首页小分类的Adpter
 */

public class SmallClassAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Parallel to smallImg: index i of each array describes the same cell.
     */
    private String[] smallTitle= EngineFont.smallHome;
    private int[]  smallImg=EngineFont.smallHomeImage;
    public SmallClassAdapter(Context context){
        mContext=context;
    }
    /**
     * smallImgs must be at least as long as smallTitles, because getCount follows only the titles
     * and getView reads the image array at the same position.
     */
    public void setDataChange(String[] smallTitles,int[]  smallImgs){

        this.smallTitle=smallTitles;
        this.smallImg=smallImgs;
        notifyDataSetChanged();
   }
    @Override
    public int getCount() {

      // The cell count is the number of titles; for example, 8 titles give 8 cells.
      return smallTitle.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodlerView =null;
        if(convertView ==null){
            hodlerView=new HodlerView();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_small_class_view, null);
            hodlerView.small_tv=(TextView)convertView.findViewById(R.id.small_tv);
            hodlerView.small_img=(ImageView)convertView.findViewById(R.id.small_img);
            convertView.setTag(hodlerView);

        }else{
            hodlerView=(HodlerView)convertView.getTag();

        }
        hodlerView.small_tv.setText(smallTitle[position]);
        // The image comes from a drawable resource id, not from a URL.
        hodlerView.small_img.setImageResource(smallImg[position]);
        return convertView;
    }


    class HodlerView {
        TextView small_tv;
        ImageView small_img;
    }
}
