/*
 * Runs the mask-drawing step. On create and on resume it shows the source and mask layers of the
 * application-wide DataManager and puts the TouchImageEdit view into draw mode. A floating
 * specialmenu in the lower right reports a chosen action id, which sets the mask stroke width. The
 * back button clears the mask bitmap before finishing. The next button runs the mosaic and opens
 * SaveActivity, but only once the view reports its mask ready.
 */
package com.norlanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlanor.R;
import com.norlanor.data.DataManager;
import com.norlanor.edit.TouchImageEdit;
import com.norlanor.widget.specialmenu;
import com.norlanor.widget.specialmenuCallBack;
import com.norlanor.widget.specialmenuModel;

import java.util.ArrayList;

public class DrawActivity extends Activity implements specialmenuCallBack {
    TouchImageEdit mImageView;	
	ImageButton mBtnBack;
	ImageButton mBtnNext;
	TextView mTitleText;
	RelativeLayout customLinearLayout =null;
	/**
	 * Builds four menu entries with empty names from the drawables menu_4 down to menu_1, in that
	 * order, and attaches the menu to the root layout with this activity as its callback.
	 */
	private void buildCustomLayout(){
    	ArrayList<specialmenuModel> _model = new ArrayList<specialmenuModel>();
    	  int menus[] = {R.drawable.menu_4,R.drawable.menu_3,R.drawable.menu_2,R.drawable.menu_1};
         for(int i=0;i<menus.length;i++)
         {
       	  specialmenuModel m = new specialmenuModel();
       	  m.name= "";
       	  m.Rid = menus[i];
       	  _model.add(m);
         }
         specialmenu ownview = new specialmenu(this,300,2,R.drawable.menu_main, _model);
      	 ownview.setspecialmenuCallBack(this);
      	 customLinearLayout=(RelativeLayout)findViewById(R.id.main);
         RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300,300);
         // Pins the 300x300 menu to the lower right corner with 20px margins.
         lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         lp.bottomMargin = 20;
         lp.rightMargin = 20;
       	 customLinearLayout.addView(ownview,lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw);
        mImageView=(TouchImageEdit)findViewById(R.id.editor_image);
        
		mBtnBack = (ImageButton)findViewById(R.id.btn_back);
		mBtnNext = (ImageButton)findViewById(R.id.btn_next);
		mTitleText = (TextView)findViewById(R.id.header_title);
		mTitleText.setText(R.string.title_draw);
		buildCustomLayout();
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goBack();
				
			}
		});
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goNext();
				
				
			}
		});        
        init();
        
    }
	@Override
	public void subMenuEvent(int actionid) {
		Log.v("actionid!!!",""+actionid);
		mImageView.setMaskStrokeWidth(4-actionid);
		
	}  
    
    /**
     * Hides the result and picker layers so only the photo and the mask being drawn are visible;
     * it runs again in onResume so these settings hold each time the screen returns to the front.
     */
    void init(){
        DataManager manager = (DataManager) getApplication();
        manager.setLayerVisible(DataManager.LAYER_SRC,true);
        manager.setLayerVisible(DataManager.LAYER_MASK,true);
        manager.setLayerVisible(DataManager.LAYER_DST,false);
        manager.setLayerVisible(DataManager.LAYER_PICKER,false);
        
        
    	mImageView.setDataManager(manager);
    	mImageView.setToolMode(TouchImageEdit.TOOL_DRAW);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
			init();

	}    
    void goBack(){
        DataManager manager = (DataManager) getApplication();
        // Clearing the shared mask to transparent means the next visit to this screen starts with
        // no strokes.
        manager.getMaskBitmap().eraseColor(Color.TRANSPARENT);
        finish();
    }
    void goNext(){
    	if(mImageView.mIsMaskReady){
            DataManager manager = (DataManager) getApplication();
    		// The mosaic is run on the shared data before SaveActivity is started.
    		manager.runMosaic();
            Intent intent=new Intent(this, SaveActivity.class);
            startActivity(intent);
    	}else{
    		// Without a ready mask nothing advances; the header title text is shown as a short
    		// toast instead.
    		Toast.makeText(getApplicationContext(), mTitleText.getText().toString() , Toast.LENGTH_SHORT).show();
    	}
    	
    }	    
    
    
}
