package com.ellalor.game.five_card_stud_poker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A label placed at x, y with the given size, such as a player's chip count.
 */
public class MyTitle extends TextView {
	public MyTitle(Context context, float x, float y, float height, float width, String text) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
		setX(x);
		setY(y);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(14);
		setText(text);
	}

	public void setValue(String value) {
		setText(value);
	}
}
