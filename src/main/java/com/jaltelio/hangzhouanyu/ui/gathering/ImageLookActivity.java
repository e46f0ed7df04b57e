/*
 * Full-screen image viewer: Glide loads the address from the "imgUri" extra into look_img, and a
 * tap on the image closes the screen.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;

public class ImageLookActivity extends Activity{
    @BindView(R.id.look_img)
    private ImageView look_img;
    private String imgURL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_look);
        BindUtil.BindUtil(this);
        imgURL = getIntent().getStringExtra("imgUri");
        // Glide loads in the background and fills the view when the image arrives.
        Glide.with(this).load(imgURL).into(look_img);
        look_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
