package com.ellalor.game.five_card_stud_poker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellalor.game.five_card_stud_poker.view.Card;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests see of a game screen, and the clock they move it with. */
final class Table {
	private Table() {
	}

	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The shown button with this text on the table, or null. */
	static Button shown(ViewGroup table, String text) {
		for (int i = 0; i < table.getChildCount(); i++) {
			View child = table.getChildAt(i);
			if (child instanceof Button && child.getVisibility() == View.VISIBLE
					&& text.contentEquals(((Button) child).getText())) {
				return (Button) child;
			}
		}
		return null;
	}

	/** Any button with this text on the table, shown or not. */
	static Button button(ViewGroup table, String text) {
		for (int i = 0; i < table.getChildCount(); i++) {
			View child = table.getChildAt(i);
			if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
				return (Button) child;
			}
		}
		return null;
	}

	static List<String> texts(ViewGroup table) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i) instanceof TextView) {
				texts.add(((TextView) table.getChildAt(i)).getText().toString());
			}
		}
		return texts;
	}

	/** Whether the card shows its face, read off its drawing: the back is blue. */
	static boolean faceUp(Card card) {
		Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
		card.draw(new Canvas(bitmap));
		return Color.blue(bitmap.getPixel(3, card.getHeight() / 2)) > 0xF0
				&& Color.red(bitmap.getPixel(3, card.getHeight() / 2)) > 0xF0;
	}
}
