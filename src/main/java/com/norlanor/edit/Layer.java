/*
 * Base for the editor's layers: a level that orders and identifies each layer, and a visibility
 * flag that render checks before calling the subclass's draw. Layers start hidden, so render draws
 * nothing until show or setVisible(true) is called.
 */
package com.norlanor.edit;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class Layer {
	boolean visible = false;
	int level = 0;

	public Layer() {}
	public Layer(int level) 
	{
		this.level = level;
	}
	
	public void setMatrix(Matrix mat) {}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}
	
	public void setVisible(boolean v) {
		visible = v;
	}
	
	public boolean getVisible() {
		return visible;
	}

	public void draw(Canvas canvas) {
		
	}
	
	public void render(Canvas canvas) {
		if (visible){
			draw(canvas);
		}
	}
}
