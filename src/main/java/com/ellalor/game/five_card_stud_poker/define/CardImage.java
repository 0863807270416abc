/*
 * Decodes the card face and back bitmaps into static fields on the first loadImage call and keeps
 * them for every later caller.
 */
package com.ellalor.game.five_card_stud_poker.define;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellalor.game.five_card_stud_poker.R;

/**
 * The card bitmaps, loaded once and shared by every Card view.
 */
public class CardImage {
	public static Bitmap face;
	public static Bitmap back;

	public static void loadImage(Context context) {
		// A set face stands for both images being loaded, so later calls decode nothing.
		if (face == null) {
			face = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_face);
			back = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_back);
		}
	}
}
