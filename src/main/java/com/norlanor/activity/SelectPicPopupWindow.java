/*
 * Full-screen popup that inflates the home_menu layout and forwards clicks on its take-photo and
 * pick-photo buttons and four image views to the one listener the caller passes in. That listener
 * must tell the six views apart itself, for instance by view id. The popup is focusable, slides
 * with the AnimBottom style over a dimmed background, and dismisses itself when a touch is
 * released above the menu panel.
 */
package com.norlanor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlanor.R;

public class SelectPicPopupWindow extends PopupWindow {
	
	private Button btn_take_photo, btn_pick_photo;
	private View mMenuView;
	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the popup window itself hosts this view through
		// setContentView below.
		mMenuView = inflater.inflate(R.layout.home_menu, null);					
		btn_take_photo = (Button)mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		ImageView imageView1 = (ImageView) mMenuView.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) mMenuView.findViewById(R.id.imageView2);
		ImageView imageView3 = (ImageView) mMenuView.findViewById(R.id.imageView3);
		ImageView imageView4 = (ImageView) mMenuView.findViewById(R.id.imageView4);
		imageView1.setOnClickListener(itemsOnClick);
		imageView2.setOnClickListener(itemsOnClick);
		imageView3.setOnClickListener(itemsOnClick);
		imageView4.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// ARGB colour whose alpha byte 0xb0 (176 of 255) dims whatever lies under the popup while
		// leaving it partly visible.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in mMenuView coordinates: the panel's top edge against the
				// touch's y. With the panel top at 600 px, releasing at y 300 dismisses, while
				// releasing at y 700 inside the panel does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returning true consumes every touch on the menu view, including those inside the
				// panel that do not dismiss.
				return true;
			}
		});
	}
}
