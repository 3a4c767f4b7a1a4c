/*
 * Shows the about layout as a focusable full-screen popup over a translucent black background,
 * using the AnimAbout style for its show and hide animation. A touch anywhere on its content
 * dismisses it.
 */
package com.norlanor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.norlanor.R;

public class PopupAbout extends PopupWindow {
	 
    private View mMenuView;
     
    @SuppressLint({ "InlinedApi", "NewApi" })
	public PopupAbout(Activity context) {
         super(context);
         LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         mMenuView = inflater.inflate(R.layout.home_about, null);
         this.setContentView(mMenuView);
         this.setWidth(LayoutParams.FILL_PARENT);
         this.setHeight(LayoutParams.FILL_PARENT);
         this.setFocusable(true);
         this.setAnimationStyle(R.style.AnimAbout);
         ColorDrawable dw = new ColorDrawable(0xb0000000);
         this.setBackgroundDrawable(dw);
         mMenuView.setOnTouchListener(new OnTouchListener() {
          
         public boolean onTouch(View v, MotionEvent event) {
             dismiss();
             // Returning true consumes the touch, so the first touch on the content closes the
             // popup and goes no further.
             return true;
         }
        });
        
     }
}
