/*
 * Draws the color-picker reticle: a white cross at (centerX, centerY), a gray ring around it, and
 * an inner ring split into two half arcs. The top half shows the live color and the bottom half
 * shows oldColor, the last committed color. updateColor changes only the live color while
 * dragging, commit copies it into oldColor, and setColor sets both. With EnableScale, radii and
 * widths follow the matrix; with EnableRotation, each draw turns the halves by 20 degrees.
 */
package com.norlanor.edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.norlanor.Constants;

public class ColorPicker extends Layer{
	public boolean EnableRotation = false;
	public boolean EnableScale = false;
	public float innerCircle = Constants.PICKER_INNER_RADIUS;
	public float ringWidth = 20;
	public float crossWidth = 7;
	public Paint mPickerPaint = new Paint();
	public int startAngle = 0;
	/**
	 * Read only when EnableScale is true, so it must be set before scaling is enabled.
	 */
	public Matrix matrix = null;
	
	public float centerX = 0, centerY = 0;
	boolean visiable = false; 
	
    int color = Color.rgb(127, 255, 212);

    int oldColor = color;
	int alpha1 = 255;
	int alpha2 = 50;
	
	public ColorPicker(){
		mPickerPaint.setStyle(Paint.Style.STROKE);
		mPickerPaint.setAntiAlias(true);
	}
	
	public ColorPicker(Matrix matrix)
	{
		this.matrix = matrix;
		mPickerPaint.setStyle(Paint.Style.STROKE);
		mPickerPaint.setAntiAlias(true);
	}
	
	@Override	
	public void setMatrix(Matrix mat) {
		matrix = mat;
	}
	
	public void commit() {
		oldColor = color;
	}
    public void setColor(int color){
    	oldColor = color;
    	this.color = color;
    }
    public void updateColor(int color){
    	this.color = color; 	
    }
    public int getColor(){
    	return color;
    }
    
    public void setPostion(float x, float y)
    {
    	centerX = x;
    	centerY = y;
    }
    
	@Override
	public void draw(Canvas canvas){
		mPickerPaint.setColor(Color.WHITE);
		mPickerPaint.setAlpha(alpha1);
		mPickerPaint.setStrokeWidth(2f);
		
		 // line1
		canvas.drawLine(centerX - crossWidth, centerY, centerX + crossWidth, centerY, mPickerPaint);
		
		//  line2
		canvas.drawLine(centerX, centerY - crossWidth, centerX, centerY + crossWidth, mPickerPaint);
		
		float width = ringWidth;
		// Strokes are centered on their radius. With ringWidth 20, the colored ring at innerCircle
		// + 11 spans innerCircle + 1 to innerCircle + 21, and this gray ring at innerCircle + 31
		// spans innerCircle + 21 to innerCircle + 41, just outside it.
		float R = innerCircle + 1 + ringWidth * 1.5f;
		if (EnableScale){
			// mapRadius applies the matrix's average scale, so radius and thickness grow with
			// zoom.
			width = matrix.mapRadius(width);
			R = matrix.mapRadius(R);
		}
			
        RectF rect = new RectF(centerX - R, centerY - R, centerX + R, centerY + R);
        
        // paint back column
        mPickerPaint.setColor(Color.GRAY);
		mPickerPaint.setAlpha(alpha1);
		mPickerPaint.setStrokeWidth(width);
		
		canvas.drawArc(rect, 0, 360, false, mPickerPaint);
        
        float r = innerCircle + 1 + ringWidth / 2;
		if (EnableScale)
			r = matrix.mapRadius(r);
        
        rect = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
        mPickerPaint.setColor(color);
		mPickerPaint.setAlpha(alpha1);
		mPickerPaint.setStrokeWidth(width);
		
		// Android arcs start at three o'clock and sweep clockwise, so 180 to 360 degrees is the
		// top half.
		canvas.drawArc(rect, 180 + startAngle, 180, false, mPickerPaint);
		
		mPickerPaint.setColor(oldColor);
		canvas.drawArc(rect, 0 + startAngle, 180, false, mPickerPaint);
		if (EnableRotation){
			// The angle advances once per draw call and stays in 0 to 340.
			startAngle += 20;
			startAngle %= 360;
		}
	}


}
