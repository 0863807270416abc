/*
 * Opens the PPoker menu in Robolectric with native graphics, then checks it two ways: it prints
 * the text of each clickable text view in the decor tree, and it draws the whole decor view into a
 * bitmap saved as a PNG.
 */
package com.ellalor.game.five_card_stud_poker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example, not one of the tests: mvn -q test -Dtest=Start launches the menu on a
 * 480x800 phone, prints its buttons and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		PPoker menu = Robolectric.setupActivity(PPoker.class);
		View root = menu.getWindow().getDecorView();
		print(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream png = new FileOutputStream("target/start.png")) {
			// The quality argument of 100 does not matter here, because PNG is lossless and
			// Bitmap.compress ignores quality for it.
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("screenshot: target/start.png");
	}

	private static void print(View view) {
		// Button extends TextView, so buttons are printed; labels that are not clickable are
		// skipped.
		if (view instanceof TextView && view.isClickable()) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
		// The walk is depth-first over the children in index order, so the printed order follows
		// the view hierarchy.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
