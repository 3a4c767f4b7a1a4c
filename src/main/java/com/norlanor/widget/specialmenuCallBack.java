package com.norlanor.widget;

/**
 * It is called after the menu has closed. The index follows the order of the model list.
 */
public interface specialmenuCallBack {
	/**
	 * actionid is the tapped item's index in the model list.
	 */
	public void subMenuEvent(int actionid);
}
