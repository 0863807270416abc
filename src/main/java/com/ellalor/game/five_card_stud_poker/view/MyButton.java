/*
 * Creates a button with zero padding, centred 14 sp text, and a fixed pixel size and position
 * inside a RelativeLayout; the constructor takes height before width.
 */
package com.ellalor.game.five_card_stud_poker.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * A button placed at x, y with the given size.
 */
public class MyButton extends Button {
	public MyButton(Context context, float x, float y, float height, float width, String text) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
		setX(x);
		setY(y);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		setTextSize(14);
		setText(text);
	}
}
