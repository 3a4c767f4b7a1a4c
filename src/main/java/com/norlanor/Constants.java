/*
 * Holds one shared integer constant, PICKER_INNER_RADIUS, set to 100.
 */
package com.norlanor;

public class Constants {
	public final static int PICKER_INNER_RADIUS = 100;
}
