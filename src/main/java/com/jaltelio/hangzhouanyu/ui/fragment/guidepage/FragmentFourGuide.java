/*
 * Shows the last guide page, where the guide ends. A tap on the image stores "no" under "isOne" in
 * the "isOneSP" preferences, opens the login screen and finishes the hosting activity.
 * onCreateView must assign the view field before calling initView, because initView looks up the
 * image in it.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.guidepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;

@SuppressLint("WrongConstant")
public class FragmentFourGuide extends Fragment {

    private ImageView guide_img;
    private View view;
    private SharedPreferences isOneSP;
    public SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.fragment_guide,container,false);
        initView();
        return view;
    }

    private void initView() {
        // The editor is kept in a field so the click listener can write through it later.
        isOneSP = getActivity().getSharedPreferences("isOneSP", Context.MODE_APPEND);
        editor = isOneSP.edit();
        guide_img = view.findViewById(R.id.guide_img);
        guide_img.setImageResource(R.mipmap.four);
        guide_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor.putString("isOne", "no");
                        // commit writes synchronously, so the flag is stored before the next
                        // activity starts.
                        editor.commit();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        // Finishing removes the guide activity from the back stack, so Back from
                        // login does not return to it.
                        getActivity().finish();
                    }
                }
                );
    }

}
