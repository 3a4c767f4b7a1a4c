/*
 * Holds an editable bitmap that is drawn on screen through a view matrix, and maps screen touch
 * points back into bitmap pixels by inverting that matrix. Strokes are painted into the bitmap
 * through its own Canvas. moveTo plots a first dot, then each lineTo joins the previous accepted
 * point to the new one; lastX and lastY hold that point in bitmap coordinates. setMatrix must be
 * called before hit, mapPoint, moveTo, lineTo or drawPoint, since each inverts mMatrix.
 */
package com.norlanor.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapLayer extends Layer{
	Bitmap mBitmap = null;
	Matrix mMatrix = null;
	Canvas mCanvas = null;
	Paint mAlphaPaint = new Paint();
	int	mAlpha = 0xFF;
	float lastX = 0.0f;

	float lastY = 0.0f;

	public BitmapLayer(int width, int height, Bitmap.Config conf) {
		mBitmap =  Bitmap.createBitmap(width, height, conf);	
		init();
	}
	public BitmapLayer(Bitmap bmp) {
		// Copying with the mutable flag gives a bitmap the Canvas can draw into, so strokes do not
		// change the caller's bitmap.
		mBitmap =  bmp.copy(bmp.getConfig(), true);
		init();
	}

	protected void init() {
		// Runs after each constructor sets mBitmap, because the Canvas is bound to that bitmap.
		mCanvas = new Canvas(mBitmap);
		mAlphaPaint.setAlpha(mAlpha);
	}

	@Override	
	public void setMatrix(Matrix mat) {
		mMatrix = mat;
	}
	
	public void setAlpha(int alpha) {
		mAlphaPaint.setAlpha(alpha);
		mAlpha = alpha;
	}
	
	public int getAlpha()
	{
		return mAlpha;
	}
	
	public int getWidth(){
		return mBitmap.getWidth();
	}
	public int getHeight(){
		return mBitmap.getHeight();
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, mAlphaPaint);
		}
	}
	
	/**
	 * Lower bounds are inclusive and upper bounds exclusive: for a width of 100, only columns 0 to
	 * 99 pass.
	 */
	boolean inRegion(int px, int py)
	{
		return (px>=0 && py>=0 && px<mBitmap.getWidth() && py<mBitmap.getHeight());
	}
	
	public boolean hit(float x, float y)
	{
		Matrix matrix = new Matrix();
		// Inverting the view matrix maps screen points to bitmap points. With a scale of 2
		// followed by a translate of 10, screen (30, 30) maps to bitmap (10, 10).
		mMatrix.invert(matrix);
		float[] dst = new float[2];
		float[] src = {x, y};
		matrix.mapPoints(dst, src);
		
		int px = Math.round(dst[0]);
		int py = Math.round(dst[1]);
		
		return inRegion(px, py);
	}
	
	public Bitmap getBitmap ()
	{
		return mBitmap;
	}

	
	public void moveTo(float x, float y, Paint paint)
	{
		drawPoint(x,y, paint);
	}
	
	public void lineTo(float x, float y, Paint paint) {	
		Matrix matrix = new Matrix();
		mMatrix.invert(matrix);
		float[] dst = new float[2];
		float[] src = {x, y};
		matrix.mapPoints(dst, src);
		
		int px = Math.round(dst[0]);
		int py = Math.round(dst[1]);

		// A point outside the bitmap is dropped and leaves lastX and lastY at the last point
		// inside, so a stroke that re-enters is joined from there.
		if(inRegion(px, py)){
			mCanvas.drawLine(lastX, lastY, dst[0], dst[1], paint);
			lastX = dst[0];
			lastY = dst[1];
		}
	}
	
	public void mapPoint(float[] src, float[] dst)
	{
		Matrix matrix = new Matrix();
		mMatrix.invert(matrix);
		matrix.mapPoints(dst, src);
	}
	
	public void mapPoint(float[] src)
	{
		Matrix matrix = new Matrix();
		mMatrix.invert(matrix);
		matrix.mapPoints(src);
	}
	
	public void drawPoint(float x, float y, Paint paint)
	{
		Matrix matrix = new Matrix();
		mMatrix.invert(matrix);
		float[] dst = new float[2];
		float[] src = {x, y};
		matrix.mapPoints(dst, src);
		
		int px = Math.round(dst[0]);
		int py = Math.round(dst[1]);
		
		if(inRegion(px, py)){
			lastX = dst[0];
			lastY = dst[1];
			// The dot goes at the rounded pixel, while lastX and lastY keep the unrounded position
			// for the next lineTo.
			mCanvas.drawPoint(px, py, paint);
		}
		
	}
}
