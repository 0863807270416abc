/*
 * Draws a card as a face or back bitmap stretched over the view, paints the value and suit text on
 * the face, and slides the card between positions. The two moveCardByAnimation overloads set the
 * moving flag when a slide starts, and the animation's end action clears it, so getMov_Status
 * reports a card still in motion.
 */
package com.ellalor.game.five_card_stud_poker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellalor.game.five_card_stud_poker.define.CardImage;

/**
 * A playing card on the table, value 1 (ace) to 13 and sub (suit) 1 to 4. It shows its face or
 * its back, and slides across the table. Card(Context) alone is a value holder for the rules.
 */
public class Card extends View {
	/**
	 * Indexed by value - 1: value 1 gives A, 10 gives 10 and 13 gives K.
	 */
	private static final String[] VALUES = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"J", "Q", "K" };
	/**
	 * Indexed by sub - 1; onDraw paints subs 2 and 3 red and subs 1 and 4 black.
	 */
	private static final String[] SUITS = { "\u2660", "\u2665", "\u2666", "\u2663" };
	private static final long MOVE_MS = 300;

	private int value;
	private int sub;
	private boolean open;
	private boolean moving;
	private int positionOnTable = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();

	public Card(Context context) {
		super(context);
	}

	public Card(Context context, float x, float y, float height, float width, int value, int sub,
			boolean open, boolean moving) {
		super(context);
		this.value = value;
		this.sub = sub;
		this.open = open;
		this.moving = moving;
		setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
		setX(x);
		setY(y);
		paint.setFakeBoldText(true);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getSub() {
		return sub;
	}

	public void setSub(int sub) {
		this.sub = sub;
	}

	public void openCard() {
		open = true;
		invalidate();
	}

	public void closeCard() {
		open = false;
		invalidate();
	}

	/** True while the card is sliding. */
	public boolean getMov_Status() {
		return moving;
	}

	public void setPositionOnTable(int slot) {
		positionOnTable = slot;
	}

	public void moveCardByAnimation(float fromX, float fromY, float toX, float toY) {
		moving = true;
		setX(fromX);
		setY(fromY);
		animate().x(toX).y(toY).setDuration(MOVE_MS).withEndAction(new Runnable() {
			public void run() {
				moving = false;
			}
		});
	}

	/** Moves the card and gives it the size width x height. */
	public void moveCardByAnimation(float fromX, float fromY, float toX, float toY, float width,
			float height) {
		// Unlike the constructor, this overload takes width before height; the new size is set
		// before the slide begins.
		setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
		moveCardByAnimation(fromX, fromY, toX, toY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		// The bitmap is scaled to fill the whole view, whatever its source size.
		canvas.drawBitmap(open ? CardImage.face : CardImage.back, null, bounds, null);
		if (open) {
			paint.setColor(sub == 2 || sub == 3 ? Color.RED : Color.BLACK);
			// Text sizes and positions scale with the view: a card 100 wide and 150 tall gets a
			// 40-pixel value at (10, 60) and a 50-pixel suit at (35, 127.5).
			paint.setTextSize(getWidth() * 0.4f);
			canvas.drawText(VALUES[value - 1], getWidth() * 0.1f, getHeight() * 0.4f, paint);
			paint.setTextSize(getWidth() * 0.5f);
			canvas.drawText(SUITS[sub - 1], getWidth() * 0.35f, getHeight() * 0.85f, paint);
		}
	}
}
