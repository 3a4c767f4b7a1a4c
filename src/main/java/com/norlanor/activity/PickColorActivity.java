/*
 * Runs the color-picking step between the start screen and the drawing screen. It shows only the
 * source photo layer of the shared DataManager and sets the TouchImageEdit view to pick mode. Next
 * opens DrawActivity only after the view reports a picked color. Back, from the button or the
 * device key, resets the DataManager before finishing.
 */
package com.norlanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlanor.R;
import com.norlanor.data.DataManager;
import com.norlanor.edit.TouchImageEdit;

public class PickColorActivity extends Activity {
    TouchImageEdit mImageView;
	ImageButton mBtnBack;
	ImageButton mBtnNext;
	TextView mTitleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick);
        
        mImageView=(TouchImageEdit)findViewById(R.id.editor_image);
        
		mBtnBack = (ImageButton)findViewById(R.id.btn_back);
		mBtnNext = (ImageButton)findViewById(R.id.btn_next);
		mTitleText = (TextView)findViewById(R.id.header_title);
		mTitleText.setText(R.string.title_pick);
		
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
        
        // init runs here and again in onResume, so on first start it runs twice.
        init();
    }
    /**
     * Shows only the source layer and selects the pick tool; called again in onResume because the
     * drawing screen changes these settings.
     */
    void init(){
        DataManager manager = (DataManager) getApplication();
        manager.setLayerVisible(DataManager.LAYER_SRC,true);
        manager.setLayerVisible(DataManager.LAYER_MASK,false);
        manager.setLayerVisible(DataManager.LAYER_DST,false);
        
    	mImageView.setDataManager(manager);
    	mImageView.setToolMode(TouchImageEdit.TOOL_PICK);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
			init();

	}
	@Override
	public void onBackPressed() {
		// Routes the device back key through goBack so the shared data is reset either way.
		goBack();
	}	
    void goBack(){
        DataManager manager = (DataManager) getApplication();
        manager.reset();
        finish();
    }
    void goNext(){
    	if(mImageView.mIsColorReady){
            Intent intent=new Intent(this, DrawActivity.class);
            startActivity(intent);
    	}else{
    		// Without a picked color, the header title text is shown as a short toast instead.
    		Toast.makeText(getApplicationContext(), mTitleText.getText().toString() , Toast.LENGTH_SHORT).show();
    	}
    	
    }
}
