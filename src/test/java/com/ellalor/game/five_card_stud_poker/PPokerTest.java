/*
 * Checks the menu's entry points. The launcher intent opens PPoker with its three play buttons
 * visible and seven cards unchecked. Join with no paired phone writes a status line instead of
 * offering a device list or starting a game.
 */
package com.ellalor.game.five_card_stud_poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PPokerTest {
	@Test
	public void theLauncherOpensTheMenu() {
		// Resolves the launch intent through the package manager, so the manifest's launcher entry
		// is what gets tested.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(PPoker.class.getName(), launch.getComponent().getClassName());
		PPoker menu = Robolectric.buildActivity(PPoker.class, launch).setup().get();
		for (int id : new int[] { R.id.play_cpu, R.id.host, R.id.join }) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}
		assertFalse("five card stud unless chosen", ((CheckBox) menu.findViewById(R.id.seven_cards)).isChecked());
	}

	@Test
	public void joiningWithNoPairedPhoneSaysSo() {
		PPoker menu = Robolectric.setupActivity(PPoker.class);
		menu.findViewById(R.id.join).performClick();
		// No picker dialog opens when nothing is paired; the status line says so, and no activity
		// starts.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(menu.getString(R.string.no_bonded),
				((TextView) menu.findViewById(R.id.status)).getText().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
