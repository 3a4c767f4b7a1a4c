/*
 * Application-wide holder of the editing state: a list of layers built from one picked image, plus
 * the MosaicLib that produces the result. setSrcBitmap scales or copies the input and calls
 * createLayers, which builds source, mask, colour picker and destination layers and sorts them by
 * level. render then draws them from lowest to highest level. runMosaic reads the source, mask and
 * picker colour and has MosaicLib write into the destination bitmap. The bitmap getters and
 * runMosaic assume setSrcBitmap has run, since getLayerByLevel returns null until layers exist.
 */
package com.norlanor.data;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.norlanor.edit.BitmapLayer;
import com.norlanor.edit.ColorPicker;
import com.norlanor.edit.ImageUtils;
import com.norlanor.edit.Layer;
import com.norlanor.improc.MosaicLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataManager extends Application{
	/**
	 * Cap in pixels on the longer side of the source kept in memory.
	 */
	final static public int MAX_SIZE = 1024;
	static public int DEFAULT_BLOCK_X = 10;
	static public int DEFAULT_BLOCK_Y = 10;
	
	static public int DEFAULT_SKIN_COLOR = Color.rgb(214, 111, 97);
	
	/**
	 * Levels act both as lookup keys for getLayerByLevel and as drawing order once sorted: lower
	 * levels are rendered first.
	 */
	static final public int LAYER_BACKGROUND	= 0;
	static final public int LAYER_SRC			= 1;
	static final public int LAYER_MASK			= 2;
	static final public int LAYER_DST			= 3;
	static final public int LAYER_PICKER		= 10;
	
	ColorPicker 		mColorPicker = null;
	int 				skinColor = 0;
	
	List<Layer>			mLayers 		= new ArrayList<Layer>();
	MosaicLib			mMosaicLib 		= new MosaicLib();

	
	public DataManager(){
		super();
		// MosaicLib is initialised once, when the application object is constructed.
		mMosaicLib.init();
	}
	
	public void reset(){
		// Drops every layer, so bitmap getters have nothing to find until setSrcBitmap builds new
		// layers.
		mLayers.clear();
		System.gc();
	}
	
	public void runMosaic(){
		Bitmap src = ((BitmapLayer)getLayerByLevel(LAYER_SRC)).getBitmap();
		Bitmap dst = ((BitmapLayer)getLayerByLevel(LAYER_DST)).getBitmap();
		Bitmap mask = ((BitmapLayer)getLayerByLevel(LAYER_MASK)).getBitmap();
		
		
		int w = src.getWidth();
		int h = src.getHeight();
		
		// block size scales with the shorter side, but never below the default
		w = Math.min(w, h)/24;	
		w = Math.max(w, DEFAULT_BLOCK_X);
		
		// For an 800x600 source the block is 600/24 = 25 px square; for 200x150 it is 150/24 = 6,
		// raised to 10. DEFAULT_BLOCK_X is applied to both block width and height.
		mMosaicLib.produceMosaic(src, dst, mask, w, w, mColorPicker.getColor(), 0, 0);
	}
	
	public List<Layer> getLayers(){
		return this.mLayers;
	}
	
	public ColorPicker  getColorPicker(){
		return mColorPicker;
	}
	
	public void setLayerVisible(int level , boolean visible){
		Layer layer = getLayerByLevel(level);
		if(layer!=null){
			layer.setVisible(visible);
		}
	}
	
	void  createLayers( Bitmap bm){
		BitmapLayer laySrc = new BitmapLayer(bm);
		// Mask and destination match the source's size and config so the mosaic step can pair
		// their pixels one to one.
		BitmapLayer layMask = new BitmapLayer(bm.getWidth(), bm.getHeight(), bm.getConfig());
		BitmapLayer layDst = new BitmapLayer(bm.getWidth(), bm.getHeight(), bm.getConfig());
		mLayers.clear();
		
		// A fresh picker replaces any earlier one, so loading a new image resets the skin colour
		// to the default.
		mColorPicker = new ColorPicker();
		mColorPicker.setColor(DEFAULT_SKIN_COLOR);
		mColorPicker.setLevel(LAYER_PICKER);
		
		laySrc.setLevel(LAYER_SRC);
		layMask.setAlpha(255);
		layMask.setLevel(LAYER_MASK);
		laySrc.show();
		layDst.setLevel(LAYER_DST);
		
		mLayers.add(laySrc);
		mLayers.add(layMask);
		// Insertion order does not matter; after sorting, the order is source 1, mask 2,
		// destination 3 and picker 10, so the picker is drawn on top.
		mLayers.add(mColorPicker);
		mLayers.add(layDst);
		
		sortLayerByLevel();
	}
	
	public void setMatrix(Matrix mat){
		// Every layer gets the same matrix so that panning and zooming keep them aligned.
		for(int i=0;i<mLayers.size();i++){
			mLayers.get(i).setMatrix(mat);
		}
	}

	
	public Bitmap getSrcBitmap(){
		return ((BitmapLayer)getLayerByLevel(LAYER_SRC)).getBitmap();
	}
	
	public void setSrcBitmap(Bitmap bitmap){
		// A null bitmap is ignored and leaves the existing layers in place.
		if(bitmap != null){
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int maxSize = Math.max(w, h);
			float ratio = 1.0f;
			Bitmap src;
			
			// down-scale source bitmap
			if(maxSize<=MAX_SIZE){
				src = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}else{
				// Example: a 2048x1536 input gives ratio 1024/2048 = 0.5 and a 1024x768 thumbnail,
				// keeping the aspect ratio.
				ratio = (float)MAX_SIZE/maxSize;
				
				w = (int)Math.floor(bitmap.getWidth()*ratio);
				h = (int)Math.floor(bitmap.getHeight()*ratio);
				src = ImageUtils.extractThumb(bitmap , w,h);
			}
			
			// Recopying yields a mutable ARGB_8888 bitmap owned by the source layer; the
			// intermediate src is recycled right after, so BitmapLayer must not keep that
			// reference.
			src = src.copy(Bitmap.Config.ARGB_8888, true);
			createLayers(src);
			src.recycle();
		}
	}
	
	public int getSkinColor(){
		return mColorPicker.getColor();
	}
	
	public void setSkinColor(int skinColor){
		
		this.mColorPicker.setColor(skinColor);
	}
	
	public Bitmap getMaskBitmap(){
		return ((BitmapLayer)getLayerByLevel(LAYER_MASK)).getBitmap();
	}
	
	public Bitmap getDstBitmap(){
		return ((BitmapLayer)getLayerByLevel(LAYER_DST)).getBitmap();
	}
	
	void sortLayerByLevel(){
		Collections.sort(mLayers,new CompLevel());
	}
	
	public Layer getLayerByLevel(int level){
		// Linear scan that returns the first layer with a matching level, or null when none
		// matches.
		for(int i=0;i<mLayers.size();i++){
			if(level == mLayers.get(i).getLevel()){
				return mLayers.get(i);
			}
		}
		return null;
	}
	
	public void render(Canvas canvas){
		// List order equals ascending level only after sortLayerByLevel has run, which
		// createLayers does.
		for(int i=0;i<mLayers.size();i++){
			mLayers.get(i).render(canvas);
		}
	}
	
	/**
	 * Orders layers by ascending level, which gives render its lowest-first drawing order.
	 */
	public class CompLevel  implements Comparator<Layer>{

		@Override
		public int compare(Layer lhs, Layer rhs) {
			return lhs.getLevel()>rhs.getLevel()?1:-1;
		}
	}

}
