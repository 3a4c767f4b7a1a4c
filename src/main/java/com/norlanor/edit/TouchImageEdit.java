/*
 * An ImageView that renders a DataManager's layers and routes touches to one of three tools. The
 * hand tool drags and pinch-zooms the view matrix, the draw tool paints strokes into the mask
 * layer, and the pick tool samples the average source color under a movable reticle.
 * setDataManager must be called before touches have any effect. It fits and centers the source
 * image, hands the matrix to the DataManager, and takes the color picker. Hand moves build matrix1
 * from savedMatrix and copy it into matrix with set only when matrixCheck accepts it. The matrix
 * object therefore stays the one given to the DataManager.
 */
package com.norlanor.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norlanor.data.DataManager;

public class TouchImageEdit extends ImageView {
	public static boolean EnableRotation = false;
	/**
	 * Half-size in bitmap pixels of the square pickColor averages: a radius of 7 covers up to 14
	 * by 14 pixels.
	 */
	public static int DEFAULT_PICKER_RADIUS = 7;
	
	public static final int TOOL_HAND = 0;
	public static final int TOOL_PICK = 1;
	public static final int TOOL_DRAW = 2;
	
	public int mMaskStrokeWidth = 20;
	
	/**
	 * onSwipe(true) fires when the image is pushed into the left third of the screen, and
	 * onSwipe(false) when it is pushed into the right third.
	 */
	public interface OnSwipeListener {  
	    public void onSwipe(boolean direction);  
	}  
	OnSwipeListener swipeListener = null;
	
	/**
	 * Computed in getMetrics from the display size, with 60 dp removed from the height, rather
	 * than from the view's measured size.
	 */
	int heightScreen;
	int widthScreen;
	
	float x_down = 0;
    float y_down = 0;
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger distance when the second finger went down; each move scales by the new distance
     * divided by this one.
     */
    float oldDist = 1f;
	float oldRotation = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * matrix is the applied transform. matrix1 is the candidate for one move. savedMatrix is the
     * snapshot from the start of the gesture, so each move applies the total change since then
     * instead of adding steps.
     */
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix = new Matrix();

    int mToolMode = TOOL_HAND; 
    int handToolMode = 0;
    Paint mMaskPaint = new Paint();
    ColorPicker mColorPicker = null;
    boolean matrixCheck = false;
    /**
     * Cleared on each ACTION_DOWN, so matrixCheck reports at most one swipe per touch.
     */
    boolean swiped = false;
    
    /**
     * Source bitmap size, used by matrixCheck to find the image's corners on screen.
     */
    int contentWidth = 0;
    int contentHeight = 0;
    
    public boolean	mIsColorReady = false;
    public boolean	mIsMaskReady = false;
    
    DataManager mDataManager = null;
    
    boolean hasMeasured = false;

	public TouchImageEdit(Context context) {
		super(context);
		init(context);
	}
	
	public TouchImageEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TouchImageEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setOnSwipeListener(OnSwipeListener listener) { 
	        this.swipeListener = listener; 
	    } 

	public void setToolMode(int toolMode)
	{
		mToolMode = toolMode;
		if (toolMode == TOOL_PICK){
			// Integer division happens before the float conversion: a width of 1081 gives 540.
			float cx = widthScreen / 2;
			float cy = heightScreen / 2;
			
			// A picker still near the origin is taken as never placed, so it moves to the screen
			// center and samples there; otherwise it keeps its last position.
			if (mColorPicker.centerX  < 0.9 && mColorPicker.centerY < 0.9){
				mColorPicker.setPostion(cx, cy);
				mColorPicker.updateColor(pickColor(cx, cy));
			}
			mColorPicker.show();
		}
		
		invalidate();
	}	
	
	public int getToolMode(){
		return mToolMode;
	}
	
	/**
	 * An image smaller than the area is centered. A larger one with a gap at the top or left is
	 * pulled to that edge, and a gap at the bottom or right is closed by moving the image to that
	 * edge. For example, a height of 400 in an area of 1000 with top 0 gives deltaY 300. The
	 * bottom case measures against the view's height from getHeight().
	 */
	protected void center(Matrix mat, RectF rect, boolean horizontal,
			boolean vertical) {
		float height = rect.height();
		float width = rect.width();
		
		float deltaX = 0, deltaY = 0;
		
		if (vertical) {
			// 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下方留空则往下移
			int screenHeight = heightScreen;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = widthScreen;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		mat.postTranslate(deltaX, deltaY);
	}

	/**
	 * Resets mat and scales to fit inside the area while keeping the aspect ratio. For a 2160 by
	 * 1000 image on 1080 by 1700, scaleX is 0.5 and scaleY is 1.7, so the scale is 0.5 and the
	 * rect is 1080 by 500 at the origin.
	 */
	protected RectF Fit(Matrix mat, int width, int height)
	{
		float scale = 1;
		float scaleX = (float)widthScreen / width;
		float scaleY = (float)heightScreen / height;
		scale = Math.min(scaleX, scaleY);
		
	    mat.reset();
		mat.postScale(scale, scale);
		RectF rect = new RectF(0, 0, width*scale, height*scale);
		
		return rect;
	}
	
	protected void reset(){
		x_down = 0;
	    y_down = 0;
		start = new PointF();
	    mid = new PointF();
	    oldDist = 1f;
		oldRotation = 0;
	    matrix = new Matrix();
	    matrix1 = new Matrix();
	    mToolMode = TOOL_HAND; 
	    handToolMode = 0;
	    matrixCheck = false;
	}
	
	public void setMaskStrokeWidth(int penNum) {
		// Each pen step is a thirtieth of the shorter side in integer pixels: a side of 1080 with
		// penNum 3 gives 108.
		mMaskStrokeWidth = Math.min(widthScreen, heightScreen) * penNum / 30;
		mMaskPaint.setStrokeWidth(mMaskStrokeWidth);
	}
	
	public void setDataManager(DataManager dataManager) {
		mDataManager = dataManager;
		
		// The source bitmap must already be loaded; its size drives both fitting and matrixCheck.
		contentWidth = dataManager.getSrcBitmap().getWidth();
		contentHeight = dataManager.getSrcBitmap().getHeight();
		RectF rect = Fit(matrix, contentWidth, contentHeight);
		center(matrix, rect, true, true); 
		dataManager.setMatrix(matrix);

		mColorPicker = dataManager.getColorPicker();
		// Copies the picker's color at this moment; later picks do not change the mask paint here.
		mMaskPaint.setColor(mColorPicker.getColor());
		setMaskStrokeWidth(3);
	}
	
	public static int dip2px(Context context, float dpValue) {    
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5
	    // + 0.5, which is 11.
	    return (int) (dpValue * scale + 0.5f);    
	}
	
	void getMetrics(Context context)
	{
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;
        heightScreen = heightScreen - dip2px(context, 60);
		matrix = new Matrix();
		matrix1 = new Matrix();
		savedMatrix = new Matrix();
	}

	void init(Context context) {
		getMetrics(context);
		
		mMaskPaint.setStyle(Paint.Style.STROKE);
		// With a round cap, the single dot from moveTo is drawn as a disc of the stroke width.
		mMaskPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only the DataManager's layers appear, not the ImageView
		// drawable.
		if (mDataManager != null)
			mDataManager.render(canvas);
	}

	public boolean touchToolHand(MotionEvent event)
	{
		// Masking removes the pointer-index bits, so ACTION_POINTER_DOWN matches for any added
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: 			
        	handToolMode = DRAG;
        	swiped = false;
            x_down = event.getX();
            y_down = event.getY();
            savedMatrix.set(matrix);
			break;
		case MotionEvent.ACTION_POINTER_DOWN: 
        	handToolMode = ZOOM;
            // Reads pointers 0 and 1, which both exist once a second finger is down.
            oldDist = spacing(event);
            oldRotation = rotation(event);

            savedMatrix.set(matrix);
			midPoint(mid, event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
        	// Lifting any finger ends the gesture; a finger left down does not drag until the next
        	// ACTION_DOWN.
        	handToolMode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (handToolMode == ZOOM)
            {
				matrix1.set(savedMatrix);
				float newRotation = rotation(event);
                float rotation = newRotation - oldRotation;
                float newDist = spacing(event);
                // Fingers that started 200 px apart and are now 300 px apart give a scale of 1.5
                // about the starting midpoint.
                float scale = newDist / oldDist;
                
                matrix1.postScale(scale, scale, mid.x, mid.y);
                
                if (EnableRotation)
                	matrix1.postRotate(rotation, mid.x, mid.y);
                
                // A rejected candidate leaves matrix as it was, so the image stops at the limit
                // while the finger keeps moving.
                matrixCheck = matrixCheck();
                if (matrixCheck == false)
                {
                    matrix.set(matrix1);
                    invalidate();
                }
            }
            else if (handToolMode == DRAG) {
	        	matrix1.set(savedMatrix);
	        	matrix1.postTranslate(event.getX() - x_down, event.getY() - y_down);
	            matrixCheck = matrixCheck();
	            if (matrixCheck == false)
	            {
	                matrix.set(matrix1);
	                invalidate();
	            }
            }
			break;
		}
		return true;
	}
	
	public boolean touchToolDraw(MotionEvent event)
	{
		// Requires a BitmapLayer at the mask level; the layer turns screen points into bitmap
		// points with its own matrix.
		BitmapLayer layer = (BitmapLayer)mDataManager.getLayerByLevel(LayerManager.LAYER_MASK);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: 
	    	layer.moveTo(event.getX(), event.getY(), mMaskPaint);
	    	invalidate();
	        break;
	    case MotionEvent.ACTION_MOVE:
	    	layer.lineTo(event.getX(), event.getY(), mMaskPaint);
	    	// Set on any move, even one whose point falls outside the bitmap and draws nothing.
	    	mIsMaskReady = true;
	        invalidate();
	        break;
	    case MotionEvent.ACTION_UP:
	    	break;
	    }
		return true;
	}
	
	/**
	 * Returns 0 when there is no source layer or the point misses the image. Otherwise it averages
	 * the square around the mapped pixel, clipped to the bitmap. At px 3 with radius 7, sx is 0
	 * and ex is 10, so the region is 10 wide. Alpha is ignored and the result is opaque.
	 */
	int pickColor(float x, float y)
	{
		
		BitmapLayer srcLayer = (BitmapLayer)mDataManager.getLayerByLevel(LayerManager.LAYER_SRC);
		if (srcLayer == null) return 0; 
		Bitmap srcBitmap = srcLayer.getBitmap();
		if (srcLayer.hit(x, y)){
			float[] src = {x, y};
			srcLayer.mapPoint(src);
			int px = Math.round(src[0]);
			int py = Math.round(src[1]);
			
			int r = DEFAULT_PICKER_RADIUS;
			int sx = Math.max(px - r, 0);
			int sy = Math.max(py - r, 0);
			int ex = Math.min(px + r, srcBitmap.getWidth());
			int ey = Math.min(py + r, srcBitmap.getHeight());
			int widthRegion = ex - sx;
			int heightRegion = ey - sy;
			
			int[] pixels = new int[widthRegion * heightRegion];
			
	        // The stride equals the region width, so rows are packed back to back in pixels.
	        srcBitmap.getPixels(pixels, 0, widthRegion, sx, sy, widthRegion, heightRegion);
			
	        int r1=0, g1=0, b1=0;
	        for (int i = 0; i<pixels.length; i++){
	        	int c = pixels[i];
	        	r1 += (c>>16) & 0xff;
	        	g1 += (c>>8) & 0xff;
	        	b1 += c & 0xff;
	        }
	        // Integer division truncates, so an average of 127.9 becomes 127.
	        r1 /= pixels.length;
	        g1 /= pixels.length;
	        b1 /= pixels.length;
	        
	        int color = Color.rgb(r1,  g1, b1);
	        mIsColorReady = true;
			return color;
		}
		return 0;
	}
	
	public boolean touchToolPick(MotionEvent event)
	{
		float x =  event.getX();
		// The sampled point and the reticle sit 100 px above the touch point.
		float y =  event.getY() - 100;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:					
	    	mColorPicker.setPostion(x, y);
	    	int color = pickColor(x, y);
	    	// updateColor leaves oldColor alone, so the picker's lower half keeps the previous
	    	// committed color during the drag.
	    	mColorPicker.updateColor(color);
	    	mColorPicker.show();
	    	invalidate();
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    	mColorPicker.setPostion(x, y);
	    	color = pickColor(x, y);
	    	mColorPicker.updateColor(color);
	        invalidate();
	        break;
	    case MotionEvent.ACTION_UP:
	    	// Lifting the finger makes the sampled color the committed one.
	    	mColorPicker.commit();
	    	invalidate();
	    	break;
	    }
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Touches are consumed but ignored until data with at least one layer is present.
		if (mDataManager == null||mDataManager.getLayers().size() < 1)
			return result;
		switch (mToolMode){
		case TOOL_DRAW:
			result = touchToolDraw(event);
			break;
			
		case TOOL_HAND:			
			result = touchToolHand(event);
			break;	
			
		case TOOL_PICK:
			result = touchToolPick(event);
			break;
		}
		
		return result;
	}
	
	// 限制最大最小缩放比例
	private boolean matrixCheck() {
		// Returns true to reject matrix1. A candidate is rejected when the image's top edge is
		// under a third or over three times the screen width, or when all four corners lie in the
		// same outer third horizontally or vertically. For example, with widthScreen 1080 the
		// limits are 360 and 3240, so an edge of 300 px is rejected.
		float[] f = new float[9];
		matrix1.getValues(f);
		// 图片4个顶点的坐标
		float x1 = f[0] * 0 + f[1] * 0 + f[2];
		float y1 = f[3] * 0 + f[4] * 0 + f[5];
		float x2 = f[0] * contentWidth + f[1] * 0 + f[2];
		float y2 = f[3] * contentWidth + f[4] * 0 + f[5];
		float x3 = f[0] * 0 + f[1] * contentHeight + f[2];
		float y3 = f[3] * 0 + f[4] * contentHeight + f[5];
		float x4 = f[0] * contentWidth + f[1] * contentHeight + f[2];
		float y4 = f[3] * contentWidth + f[4] * contentHeight + f[5];
		// 图片宽度
		double width = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
		// 缩放比率判断
		if (width < widthScreen / 3 || width > widthScreen * 3) return true;
		// 出界判断
		if ((x1 < widthScreen / 3 && x2 < widthScreen / 3
				&& x3 < widthScreen / 3 && x4 < widthScreen / 3)
				|| (x1 > widthScreen * 2 / 3 && x2 > widthScreen * 2 / 3
						&& x3 > widthScreen * 2 / 3 && x4 > widthScreen * 2 / 3)// left right
				|| (y1 < heightScreen / 3 && y2 < heightScreen / 3
						&& y3 < heightScreen / 3 && y4 < heightScreen / 3)
				|| (y1 > heightScreen * 2 / 3 && y2 > heightScreen * 2 / 3
						&& y3 > heightScreen * 2 / 3 && y4 > heightScreen * 2 / 3)) {
			// Pushing the whole image into the left third reports onSwipe(true), and the right
			// side reports onSwipe(false), once per gesture.
			if (x1 < widthScreen / 3
					&& x2 < widthScreen / 3 && x3 < widthScreen / 3
					&& x4 < widthScreen / 3)
			{
				// The move is still rejected after the callback, so the image stays where it was.
				if (swipeListener != null && !swiped)
				{
					swiped = true;
					swipeListener.onSwipe(true);
				}
			}
			if (x1 > widthScreen * 2 / 3
					&& x2 > widthScreen * 2 / 3 && x3 > widthScreen * 2 / 3
					&& x4 > widthScreen * 2 / 3)
			{
				if (swipeListener != null && !swiped)
				{
					swiped = true;
					swipeListener.onSwipe(false);
				}
			}
			// Vertical exits are rejected the same way but fire no callback.
			return true;
		}
		return false;
	}
	
	/**
	 * 触碰两点间距离
	 */
	 @SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		// Uses only the first two pointers, whatever their number.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 取手势中心点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 取旋转角度
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the angle from pointer 1 to pointer 0 in degrees, in the range -180 to 180;
		// the change from oldRotation is the rotation applied.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
}
