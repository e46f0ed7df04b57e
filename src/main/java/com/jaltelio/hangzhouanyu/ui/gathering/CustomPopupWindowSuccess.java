/*
 * Builds a popup centered over an anchor view that offers two choices for one scanned code. Each
 * choice closes the popup and opens either GatheringDataActivity or OtherRubbishActivity, with the
 * code in the "data" extra. CustomPopupWindowPrompt must run before showPopupWindow or
 * dismissPopupWindow, because it creates the PopupWindow and stores the context and anchor they
 * use. The context must be an Activity, since dimming casts it to one.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.tools.Util;

public class CustomPopupWindowSuccess {
    private Context mContext;
    private PopupWindow popupWindow;
    private View parent;

    /**
     * Set true by showPopupWindow and false by dismissPopupWindow; the dismiss listener does not
     * change it.
     */
    private boolean isShow = false;

    /**
     * Each call builds a fresh PopupWindow and replaces the previous one in the field.
     */
    public PopupWindow CustomPopupWindowPrompt(final Context mContext, View parent, final String barcode) {
        View view = View.inflate(mContext, R.layout.popup_view, null);
        this.parent=parent;
        this.mContext=mContext;
        popupWindow = new PopupWindow();
        // The width leaves 120 px of screen margin in total: for example, a 720 px wide screen
        // gives a 600 px popup.
        popupWindow.setWidth(Util.getSecreenW(mContext)-120);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup takes no focus and ignores outside touches, so those touches reach the
        // activity window beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is closed.
                backgroundAlpha((Activity) mContext,1f);
            }
        });
        popupWindow.update();

        view.findViewById(R.id.food_waste_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes the popup first, which resets the dim, and then starts the chosen screen
               // with the scanned text.
               dismissPopupWindow();
                Intent intent=new Intent(mContext,GatheringDataActivity.class);
                intent.putExtra("data",barcode);
                mContext.startActivity(intent);
            }
        });
        view.findViewById(R.id.other_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                Intent intent=new Intent(mContext,OtherRubbishActivity.class);
               intent.putExtra("data",barcode);
                mContext.startActivity(intent);
            }
        });
        return popupWindow;
    }

    public void showPopupWindow(){
        isShow=true;
        // Lowers the activity window to 20% opacity before showing the popup centered over the
        // anchor's window.
        backgroundAlpha((Activity)mContext,0.2f);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0,0);
    }

    public void dismissPopupWindow(){
        isShow=false;
        backgroundAlpha((Activity)mContext,1f);
        popupWindow.dismiss();
    }

    public boolean isShow() {
        return isShow;
    }
    /**
     * Sets the whole activity window's alpha: 0.2f for mostly transparent, 1f for fully opaque.
     * FLAG_DIM_BEHIND is added on every call and never cleared here.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
