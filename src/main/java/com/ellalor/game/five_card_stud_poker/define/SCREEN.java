/*
 * Holds screen-wide layout values in static fields, which initialize fills from the activity's
 * default display. The fields stay zero or false until initialize has run once.
 */
package com.ellalor.game.five_card_stud_poker.define;

import android.app.Activity;
import android.view.Display;

public class SCREEN{
	public static int WIDTH;
	public static int HEIGHT;
	public static int BANNER;
	public static float FONT_S;
	public static float FONT_M;
	public static float FONT_L;
	public static boolean isTablet;
	private SCREEN(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		BANNER=75;
		WIDTH=display.getWidth();
		// HEIGHT excludes a 75-pixel BANNER band, so an 800-pixel-tall display gives 725.
		HEIGHT=display.getHeight()-BANNER;
		// Widths above 480 select larger fonts and set isTablet: 720 gives 40/60/80, while exactly
		// 480 gives 16/24/32.
		if(WIDTH>480){
			FONT_S=40;
			FONT_M=60;
			FONT_L=80;
			isTablet=true;
		}else{
			FONT_S=16;
			FONT_M=24;
			FONT_L=32;
			isTablet=false;
		}
	}
	public static void initialize(Activity activity){
		new SCREEN(activity);
	}
}
