package com.norlanor.widget;

/**
 * One item of a specialmenu: its name and the drawable id of its icon.
 */
public class specialmenuModel {
	public String name;
	/**
	 * specialmenu reads only Rid from a model, never name.
	 */
	public int Rid;
}
