/*
 * Shows the finished mosaic from the application-wide DataManager and lets the user go back, save
 * it as a JPEG on external storage, or share it. init makes only the destination layer visible and
 * puts the view in hand mode. Saving and sharing both go through saveImage, which writes the
 * destination bitmap under DIR and records mFilePath and mFileName. nofityGallery and the share
 * intent then build the file's full path from those two fields. Going back clears the shared mask
 * bitmap before the activity finishes.
 */
package com.norlanor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.norlanor.R;
import com.norlanor.data.DataManager;
import com.norlanor.edit.TouchImageEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveActivity extends Activity{
	
	/**
	 * Relative to the external storage root; the trailing slash matters because full paths are
	 * built by plain concatenation such as mFilePath+mFileName.
	 */
	private static final String  DIR = "smartimage/skinmosaic/";
	ImageButton mBtnBack;
	ImageButton mBtnSave;
	ImageButton mBtnShare;
	TouchImageEdit mImageView;
	/**
	 * Set only from the result of a save, so after one successful save further clicks on the save
	 * button do nothing for the rest of this activity's life; sharing never changes it.
	 */
	boolean 	hasSaved = false;
	
	/**
	 * saveImage sets mFilePath whenever a destination bitmap exists, even if the write then fails;
	 * mFileName is set only after a successful write.
	 */
	String mFilePath = "";
	String mFileName = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save);
		
		mImageView = (TouchImageEdit)findViewById(R.id.editor_image);
		mBtnBack = (ImageButton)findViewById(R.id.btn_back);
		mBtnSave = (ImageButton)findViewById(R.id.btn_save);
		mBtnShare = (ImageButton)findViewById(R.id.btn_share);
		
		
		mBtnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		mBtnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				save();
			}
		});
		
		mBtnShare.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				shareImage();
			}
			
		});
		
		init();
	}
	

	
	void init(){
		// The Application object is the DataManager, so these are the same layers edited on other
		// screens and changes here are seen there too.
		DataManager data = (DataManager)getApplication();
		
		
		data.setLayerVisible(DataManager.LAYER_SRC, false);
		data.setLayerVisible(DataManager.LAYER_MASK, false);
		data.setLayerVisible(DataManager.LAYER_DST, true);
		data.setLayerVisible(DataManager.LAYER_PICKER, false);
		
		mImageView.setDataManager(data);
		mImageView.setToolMode(TouchImageEdit.TOOL_HAND);
	}
	
	
	@Override
	public void onBackPressed(){
		goBack();
	}
	
	void goBack(){
		DataManager data =(DataManager)getApplication();
		// Erases the shared mask to fully transparent so the mask painted for this image is not
		// left in the application-wide state after finishing.
		data.getMaskBitmap().eraseColor(Color.TRANSPARENT);
		finish();
	}
	
	
	/**
	 * Registers the saved JPEG with MediaStore by its absolute path; it relies on saveImage having
	 * just set both mFilePath and mFileName.
	 */
	void nofityGallery(){
		ContentValues values = new ContentValues();
		values.put("title", mFileName);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, mFileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, mFilePath+mFileName);
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
		        values);
		
	}
	
	/**
	 * Returns false when there is no destination bitmap or when any exception occurs while opening
	 * or writing the file; JPEG quality 100 is the highest setting.
	 */
	boolean saveImage(String fileName){
		boolean ret = false;
		DataManager data = (DataManager)getApplication();
		
		if(data.getDstBitmap()==null){
			ret = false;
		}else{
			
			String storeDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;	
			mFilePath = storeDir + DIR ;
			File dir = new File(mFilePath);
			// The result of mkdirs is ignored; an existing directory is fine, and a missing one
			// makes the FileOutputStream constructor throw into the catch below.
			dir.mkdirs(); // create directory for save picture
			
			File mPictureFile = new File(mFilePath,fileName);
			try {
				FileOutputStream fos = new FileOutputStream(mPictureFile);
				data.getDstBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				mFileName = fileName;
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	@SuppressLint("SimpleDateFormat")
	void save(){
		
		if(!hasSaved){
			// Timestamps have one-second resolution, giving names of 14 digits plus ".jpg".
			SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyyMMddHHmmss");    
			String   date   =   sDateFormat.format(new Date());  
			String fileName = date+".jpg";
			
			boolean ret = saveImage(fileName);
			if(ret){
				nofityGallery();
			}
			hasSaved = ret;
		}
	}
	
	void shareImage(){
		// Uses the fixed name share.jpg, so each share overwrites the previous temporary file and
		// adds nothing to the gallery.
		boolean ret = saveImage("share.jpg");
		if(ret){
			final String title = getString(R.string.weibo_title);
			final String text = getString(R.string.weibo_text);
			final File image = new File(mFilePath+"share.jpg");
			
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// Request code 1 is the one onActivityResult checks before deleting the temporary
			// file.
			startActivityForResult(Intent.createChooser(intent, title), 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The temporary share file is deleted only when the chooser reports RESULT_OK for request
		// code 1; otherwise it stays on disk until the next share overwrites it.
		if(resultCode ==RESULT_OK){
			switch(requestCode){
			case 1:
				File f = new File(mFilePath+"share.jpg");
				if(f.exists()){
					f.delete();
				}
				break;
			}
		}
	}
}
