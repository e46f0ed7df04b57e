/*
 * Shows the first guide page by inflating the shared guide layout and setting its image to mipmap
 * one.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.guidepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltelio.hangzhouanyu.R;

public class FragmentFirstGuide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_guide,container,false);
        ImageView guide_img = view.findViewById(R.id.guide_img);
        guide_img.setImageResource(R.mipmap.one);
        return view;
    }
}
