/*
 * Keeps the editor's layers and finds them by level; the constants name the levels for the
 * background, source, mask, result and picker. getLayerByLevel returns the first match in list
 * order, or null. The typed getters cast that result without a check, so a layer of the right
 * class must exist at that level. Sorting puts lower levels first, so the picker at level 10 comes
 * last.
 */
package com.norlanor.edit;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerManager {

	public static final int LAYER_BACKGROUND = 0;
	public static final int LAYER_SRC = 1;
	public static final int LAYER_MASK = 2;
	public static final int LAYER_DST = 3;
	public static final int LAYER_PICKER = 10;

	List<Layer> mLayers = new ArrayList<Layer>();

	public Bitmap getMaskBitmap() {
		BitmapLayer layer = (BitmapLayer)getLayerByLevel(LAYER_MASK);
		return layer.getBitmap();
	}
	
	public Bitmap getDstBitmap() {
		BitmapLayer layer = (BitmapLayer)getLayerByLevel(LAYER_DST);
		return layer.getBitmap();
	}
	
	public ColorPicker getColorPicker() {
		return (ColorPicker)getLayerByLevel(LAYER_PICKER);
	}
	
	void sortLayerByLevel()
	{
		Collections.sort(mLayers, new CompLevel()); 
	}
	
	Layer getLayerByLevel(int level)
	{
		Layer layer = null;
		for (int i = 0; i < mLayers.size(); ++i){
			if (level == mLayers.get(i).getLevel()){
				layer = mLayers.get(i);
				break;
			}
		}
		return layer;
	}
	
	public class CompLevel implements Comparator<Layer> {
		@Override
		public int compare(Layer layer1, Layer layer2) {
			// Lower level sorts first: comparing levels 3 and 1 returns 1, which places 1 before
			// 3.
			return layer1.getLevel() > layer2.getLevel() ? 1 : -1;
		}
	}
}
