/*
 * Contract for a touch tool: it receives down, move and up events on a view and draws itself in
 * onDraw.
 */
package com.norlanor.edit;

import android.graphics.Canvas;
import android.view.View;

public interface Tool {
	public void onDraw(View view, Canvas canvas);
    public void touchStart(View view, float x, float y);
    public void touchMove(View view, float x, float y);
    public void touchUp(View view);
}
