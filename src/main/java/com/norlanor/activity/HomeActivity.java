/*
 * Runs the start screen: a ViewPager of three demo images that advances every four seconds while
 * the activity is in the foreground, with a row of dots marking the current page. The header next
 * button opens a SelectPicPopupWindow offering a gallery pick, a camera shot or one of four
 * bundled model images. The back button shakes and drops down the about popup. Whatever bitmap
 * results is stored as the source in the application's DataManager, and PickColorActivity is
 * started.
 */
package com.norlanor.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.norlanor.R;
import com.norlanor.data.DataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements OnClickListener ,OnPageChangeListener{

	private static final String TAG = "home";

	private static final int PHOTO_PICK = 100;
	private static final int PHOTO_TAKE = 101;
	private static final int PAGE_DELAY = 4000;
	
	private static final int[] pics = { R.drawable.demo_1,
		R.drawable.demo_2, R.drawable.demo_3};
	
	private List<View> views;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	/**
	 * There is one dot per page; the disabled dot marks the current page, and currentIndex holds
	 * its position.
	 */
	private ImageView[] dots;

    SelectPicPopupWindow menuWindow;
    PopupAbout aboutWindow;
    ImageButton aboutImageButton;

    private int currentIndex;
	
	
	private Handler timerHandler = new Handler();	
	
	/**
	 * Reposts itself after each page move, so the slideshow keeps going until stopTimer removes
	 * it.
	 */
	private Runnable timerTask = new Runnable() {
		public void run() {
			moveNextPage();
			startTimer();
		}
	};
	
	void startTimer(){

		timerHandler.postDelayed(timerTask, PAGE_DELAY);		
	}
	
	void stopTimer(){
		timerHandler.removeCallbacks(timerTask);		
	}
	
	void moveNextPage(){
		// Wraps around: with three pictures, index 2 moves to 0.
		int next = (currentIndex+1) % pics.length;	

		setCurView(next);
		setCurDot(next);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Paired with startTimer in onResume so page moves stop while the screen is hidden and a
		// resume does not stack a second post.
		stopTimer();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		startTimer();		
	}
	
	/**
	 * Builds one ImageView per demo drawable and hands them to the pager adapter. It registers
	 * this activity for page changes so that swipes update the dots.
	 */
	private void initPages() {
		views = new ArrayList<View>();
		LayoutParams mParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
		}

		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);

		initDots();
	}
	
    public void createPopupWindows(){
   	    menuWindow = new SelectPicPopupWindow(HomeActivity.this, itemsOnClick); 
   	    
   	    aboutWindow = new PopupAbout(HomeActivity.this);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);	
		ImageButton nextImageButton =(ImageButton) findViewById(R.id.btn_next);
		
		// The popups are created before the click listeners below, which use them.
		createPopupWindows();
		nextImageButton.setOnClickListener(new OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				menuWindow.showAtLocation((View)HomeActivity.this.findViewById(R.id.main), Gravity.TOP|Gravity.RIGHT, 0, 0); 
			}

		});


		aboutImageButton=(ImageButton)findViewById(R.id.btn_back);
		aboutImageButton.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				Animation shake = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_shake);
				aboutImageButton.startAnimation(shake);
				aboutWindow.showAsDropDown(HomeActivity.this.findViewById(R.id.header_bar));
			}
		} );


		initPages();

	}

	void getPhotoPickIntent() {

		// Asks any app that handles GET_CONTENT for an image; the result arrives in
		// onActivityResult under PHOTO_PICK.
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");

		startActivityForResult(intent, PHOTO_PICK);

	}

	void getPhotoTakeIntent() {

		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
				null);
		// With PHOTO_TAKE, the picture is read back from the "data" extra of the result in
		// onActivityResult.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_TAKE);

	}

	void goNext(Bitmap photo) {
		// A null bitmap, as from a failed load, leaves the user on this screen.
		if (photo != null) {

			DataManager manager = (DataManager)getApplication();
			manager.setSrcBitmap(photo);
			
			Log.v(TAG, "src image:width"+photo.getWidth()+",height"+photo.getHeight());
			

			Intent intent = new Intent(this, PickColorActivity.class);
			startActivity(intent);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed requests are ignored. If the gallery load throws, the error is
		// logged, photo stays null and goNext does nothing.
		if (resultCode == RESULT_OK) {
			Bitmap photo = null;			
			if (requestCode == PHOTO_PICK) {
				ContentResolver resolver = getContentResolver();		
				try {
					Uri originalUri = data.getData();
					photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}

			}

			if (requestCode == PHOTO_TAKE) {
				photo = (Bitmap) data.getParcelableExtra("data");
			}
			goNext(photo);
		}
	}
	
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.dot_ll);
		LayoutParams mParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.gravity = Gravity.CENTER_HORIZONTAL;
		mParams.leftMargin = 5;
		mParams.rightMargin = 5;
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.dot_selector);
			iv.setClickable(true);

			dots[i] = iv;
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
			ll.addView(iv);

			
		}
		// Starts on the first page, marked by disabling its dot.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);

	}

	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Ignores positions outside the page range and the position that is already current.
		// Otherwise it swaps which dot is disabled and records the new index; for example, moving
		// from 0 to 2 enables dot 0 and disables dot 2.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}	
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps the dots in step when the user swipes the pager.
		setCurDot(pos);
	}

	@Override
	public void onClick(View v) {
		// Each dot carries its page index as its tag, set in initDots, so a tapped dot jumps the
		// pager to that page.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}	
	
	
	private OnClickListener  itemsOnClick = new OnClickListener(){
		 
		public void onClick(View v) {
			// Stays 0 unless a model image was tapped; resource ids are nonzero, so the check
			// below starts the next screen only for the model choices.
			int img_id=0;
		    // The popup is dismissed first on every tap, including the gallery and camera choices.
		    menuWindow.dismiss();
		    switch (v.getId()) {  
		        case R.id.btn_pick_photo:
		        	getPhotoPickIntent();
		        	break;
		        case R.id.btn_take_photo:
		        	getPhotoTakeIntent();
		        	break;
	            case R.id.imageView1:
	            	img_id=R.drawable.model_0;
	            	break;	        	
	            case R.id.imageView2:
	            	img_id=R.drawable.model_1;
	            	break;
	            case R.id.imageView3:
	            	img_id=R.drawable.model_2;
	            	break;	        	
	            case R.id.imageView4:
	            	img_id=R.drawable.model_3;
	            	break;		            		            
		        default:                
		        	break;  
		    }  
		    
		    if(img_id>0){
		    	Resources res =getResources();
		    	Bitmap src=BitmapFactory.decodeResource(res, img_id);
		    	goNext(src);
		    }
		       

		}; 

	};	
	
}
