/*
 * Runs the ranking server from stubs/RankingServer.java as a separate Java process, plays a CPU
 * game through to the ranking screen, and checks that each tab lists the names and scores entered.
 * tab builds one HighScoresFromServer, answers its name dialog when asked, and polls until the
 * list adapter exists; row reads the adapter's string rows. A second test checks that a blank name
 * is refused.
 */
package com.ellalor.game.five_card_stud_poker;

import static com.ellalor.game.five_card_stud_poker.Table.advance;
import static com.ellalor.game.five_card_stud_poker.Table.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.ellalor.game.five_card_stud_poker.define.HighScoresFromServer;
import com.ellalor.game.five_card_stud_poker.define.Ranking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RankingTest {
	/** Opens one ranking tab and, when it asks, answers the name dialog. */
	private static HighScoresFromServer tab(Intent intent, String name) throws InterruptedException {
		HighScoresFromServer tab = Robolectric.buildActivity(HighScoresFromServer.class, intent).setup().get();
		if (name != null) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(name);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// The rows arrive asynchronously, so this polls up to 1000 times, sleeping 10 ms and
		// calling advance(10) each round. It returns even if no adapter appeared.
		for (int i = 0; i < 1000 && tab.getListAdapter() == null; i++) {
			Thread.sleep(10);
			advance(10);
		}
		return tab;
	}

	private static String row(HighScoresFromServer tab, int i) {
		return (String) tab.getListAdapter().getItem(i);
	}

	@Test
	public void aCpuOutOfChipsOpensTheRankingThatListsTheScores() throws Exception {
		// The port comes from the ranking_server URL string. The java launcher of the running JVM
		// starts the server as a single source file, and its output goes to a log file.
		URL server = new URL(RuntimeEnvironment.getApplication().getString(R.string.ranking_server));
		Process ranking = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/RankingServer.java", "" + server.getPort()).redirectErrorStream(true)
				.redirectOutput(new File("target/ranking-server.log")).start();
		try {
			// Makes up to 300 connection probes 100 ms apart, about 30 seconds in all, until the
			// server accepts; the loop falls through either way.
			for (int i = 0; i < 300; i++) {
				try (Socket probe = new Socket(server.getHost(), server.getPort())) {
					break;
				} catch (java.io.IOException notYet) {
					Thread.sleep(100);
				}
			}
			PPoker menu = Robolectric.setupActivity(PPoker.class);
			menu.findViewById(R.id.play_cpu).performClick();
			ActivityController<Single_Stud> game = Robolectric
					.buildActivity(Single_Stud.class, shadowOf(menu).getNextStartedActivity()).setup();
			ViewGroup table = (ViewGroup) game.get().findViewById(R.id.id_frame);
			String newGame = game.get().getString(R.string.NewGame);
			// Plays the hand by calling or betting one chip, whichever shows, for up to 400 steps
			// of advance(200).
			for (int i = 0; i < 400 && shown(table, newGame) == null; i++) {
				advance(200);
				if (shown(table, game.get().getString(R.string.betFollow)) != null) {
					shown(table, game.get().getString(R.string.betFollow)).performClick();
				} else if (shown(table, game.get().getString(R.string.bet1chip)) != null) {
					shown(table, game.get().getString(R.string.bet1chip)).performClick();
				}
			}
			// the CPU has lost all but a few chips
			Single_Stud.mPlayer[1].setAccount(7);
			// Pressing New Game with the CPU at 7 chips starts the Ranking activity, whose score
			// extra must equal the saved PLAYER_ACCOUNT.
			shown(table, newGame).performClick();
			Intent opened = shadowOf(game.get()).getNextStartedActivity();
			assertEquals(Ranking.class.getName(), opened.getComponent().getClassName());
			int score = PreferenceManager.getDefaultSharedPreferences(game.get()).getInt("PLAYER_ACCOUNT", -1);
			assertEquals(score, opened.getIntExtra("score", -1));

			Ranking tabs = Robolectric.buildActivity(Ranking.class, opened).setup().get();
			TabHost host = tabs.getTabHost();
			// The tab's content intent is taken from the TabHost spec and built as an activity of
			// its own.
			HighScoresFromServer chips = tab(
					shadowOf(shadowOf(host).getSpecByTag("Chip Ranking")).getContentAsIntent(), "Ann");
			assertEquals("Ann", PreferenceManager.getDefaultSharedPreferences(game.get())
					.getString("PLAYER_NAME", ""));
			// A row is the place, a dot, the name, three spaces, the score and the word chips.
			assertEquals("1. Ann   " + score + " chips", row(chips, 0));

			// another player, with more chips
			Intent second = new Intent(RuntimeEnvironment.getApplication(), HighScoresFromServer.class)
					.putExtra("show_dialog", true).putExtra("user_name", "Bob").putExtra("score", score + 10);
			chips = tab(second, "Bob");
			assertEquals("1. Bob   " + (score + 10) + " chips", row(chips, 0));
			assertEquals("2. Ann   " + score + " chips", row(chips, 1));
			// the last-visit tab asks too, and lists the latest visit first
			HighScoresFromServer visits = tab(
					shadowOf(shadowOf(host).getSpecByTag("Last Visit")).getContentAsIntent(), "Ann");
			assertTrue(row(visits, 0), row(visits, 0).startsWith("1. Ann   20"));
			assertTrue(row(visits, 1), row(visits, 1).startsWith("2. Bob   20"));
			game.pause().stop().destroy();
		} finally {
			// The server process is stopped even when an assertion fails.
			ranking.destroy();
		}
	}

	@Test
	public void anEmptyNameIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighScoresFromServer.class)
				.putExtra("show_dialog", true).putExtra("user_name", "").putExtra("score", 40);
		Robolectric.buildActivity(HighScoresFromServer.class, intent).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("   ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(100);
		// The dialog stays up, a toast explains why, and the stored name still reads as the
		// default.
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.name_empty),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("PLAYER_NAME", ""));
	}
}
