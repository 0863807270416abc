/*
 * Plays Single_Stud against the CPU, reading the game's static players, totals and cards while the
 * test advances the looper itself. start opens the game from the menu with the seven-card box set
 * or not. playHand and dealUntil drive hands by pressing whatever betting button appears, and
 * namedHands detects a showdown by counting hand names on the table. Several tests set up a
 * position by writing cards or balances into the static players before pressing a button.
 */
package com.ellalor.game.five_card_stud_poker;

import static com.ellalor.game.five_card_stud_poker.Table.advance;
import static com.ellalor.game.five_card_stud_poker.Table.faceUp;
import static com.ellalor.game.five_card_stud_poker.Table.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.ellalor.game.five_card_stud_poker.define.Define;
import com.ellalor.game.five_card_stud_poker.define.RuleStudTest;
import com.ellalor.game.five_card_stud_poker.view.Card;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleStudTest {
	/**
	 * Set to null when a test destroys the game itself, so leave skips it.
	 */
	private ActivityController<Single_Stud> controller;
	private ViewGroup table;

	@After
	public void leave() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void start(boolean sevenCards) {
		PPoker menu = Robolectric.setupActivity(PPoker.class);
		((CheckBox) menu.findViewById(R.id.seven_cards)).setChecked(sevenCards);
		menu.findViewById(R.id.play_cpu).performClick();
		// play_cpu only records an intent; the test builds Single_Stud from it, since Robolectric
		// launches nothing by itself.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Single_Stud.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(Single_Stud.class, intent).setup();
		table = (ViewGroup) controller.get().findViewById(R.id.id_frame);
	}

	private String text(int id) {
		return controller.get().getString(id);
	}

	private List<String> handNames() {
		List<String> names = new ArrayList<String>();
		// Hand names are the string resources hand0 to hand10, 11 in all, looked up by name.
		for (int i = 0; i <= 10; i++) {
			names.add(text(controller.get().getResources().getIdentifier("hand" + i, "string",
					controller.get().getPackageName())));
		}
		return names;
	}

	/**
	 * Plays the hand as a cautious player: bet 1 when it opens, call whatever the CPU does. The
	 * seventh cards are face down from the moment each is dealt.
	 */
	private void playHand() {
		// At most 20000 steps; the assertion after the loop reports a hand that never ended.
		for (int step = 0; step < 20000 && shown(table, text(R.string.NewGame)) == null; step++) {
			// one task at a time, so that no dealt card goes unseen
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (Single_Stud.countRunnable == 12) {
				assertFalse(faceUp(Single_Stud.allCards[12]));
			}
			// While there is nothing to press, the loop takes the next task.
			if (shown(table, text(R.string.betFollow)) == null && shown(table, text(R.string.bet1chip)) == null) {
				continue;
			}
			// a press comes after all that is due now
			shadowOf(Looper.getMainLooper()).idle();
			Button call = shown(table, text(R.string.betFollow));
			Button bet = shown(table, text(R.string.bet1chip));
			if (call != null) {
				call.performClick();
			} else if (bet != null) {
				bet.performClick();
			}
		}
		assertNotNull("the hand ends with New Game", shown(table, text(R.string.NewGame)));
		advance(1000);
	}

	/** Folds hand after hand until the first betting round shows this button. */
	private Button dealUntil(int id) {
		for (int step = 0; step < 2000 && shown(table, text(id)) == null; step++) {
			advance(100);
			// Folds with betStop, or deals the next hand with New Game, until the wanted button
			// shows. The second check keeps a press from skipping a button that appeared during
			// advance.
			Button other = shown(table, text(R.string.betStop));
			other = other != null ? other : shown(table, text(R.string.NewGame));
			if (other != null && shown(table, text(id)) == null) {
				other.performClick();
			}
		}
		// the coins settle before a button takes a press
		advance(1000);
		return shown(table, text(id));
	}

	private int namedHands() {
		int named = 0;
		for (String text : Table.texts(table)) {
			// Empty texts are skipped; two named hands mean both hands were shown down.
			if (!text.isEmpty() && handNames().contains(text)) {
				named++;
			}
		}
		return named;
	}

	private void pressAndRelease(Card card, boolean shownWhilePressed) {
		long now = SystemClock.uptimeMillis();
		// Presses at (5, 5) inside the card. A hole card shows only while held and turns face down
		// again on release.
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(shownWhilePressed, faceUp(card));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(faceUp(card));
	}

	@Test
	public void fiveCardStudHandAgainstTheCpu() {
		start(false);
		advance(2000);
		Card[] mine = Single_Stud.mPlayer[0].getCard();
		Card[] cpu = Single_Stud.mPlayer[1].getCard();
		// two cards each: the hole cards face down, mine shown while pressed
		assertNotNull(mine[1]);
		assertNotNull(cpu[1]);
		assertFalse(faceUp(mine[0]));
		assertFalse(faceUp(cpu[0]));
		assertTrue(faceUp(mine[1]));
		assertTrue(faceUp(cpu[1]));
		pressAndRelease(mine[0], true);
		for (int i = 0; i < table.getChildCount(); i++) {
			View view = table.getChildAt(i);
			// Only visible views placed on the table are checked. The 480 by 800 bounds come from
			// the w480dp-h800dp-mdpi qualifiers, where one dp is one pixel.
			if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getX() >= 0) {
				assertTrue("on screen: " + view, view.getX() + view.getWidth() <= 480
						&& view.getY() >= 0 && view.getY() + view.getHeight() <= 800);
			}
		}
		assertEquals(49, Single_Stud.mPlayer[0].getAccount());

		// hands end by a showdown or a CPU fold; a showdown names both hands
		int hands = 0;
		// balances once the ante is in
		int[] before = { 49, 49 };
		do {
			if (hands++ > 0) {
				// New Game takes an ante from each side, so the balances after it are one lower
				// than now.
				before[0] = Single_Stud.mPlayer[0].getAccount() - 1;
				before[1] = Single_Stud.mPlayer[1].getAccount() - 1;
				shown(table, text(R.string.NewGame)).performClick();
				advance(2000);
				assertNotNull("New Game deals again", Single_Stud.mPlayer[0].getCard()[1]);
			}
			playHand();
		} while (namedHands() < 2 && hands < 8);
		assertEquals(2, namedHands());
		for (int i = 0; i < 5; i++) {
			assertTrue(faceUp(mine[i]) && faceUp(cpu[i]));
		}
		int player = Single_Stud.mPlayer[0].getAccount();
		int computer = Single_Stud.mPlayer[1].getAccount();
		// the pot, less the antes, goes to the winner
		boolean won = Table.texts(table).contains(text(R.string.winString));
		int stake = Single_Stud.totaluseMoney1;
		assertEquals(stake, Single_Stud.totaluseMoney2);
		// The winner nets stake - 1 over the post-ante balance: with a starting balance of 49 and
		// a stake of 4, a win gives 52 and a loss 46.
		assertEquals(before[0] + (won ? stake - 1 : 1 - stake), player);
		assertEquals(before[1] + (won ? 1 - stake : stake - 1), computer);
		// The player's balance is saved under PLAYER_ACCOUNT by the time New Game shows.
		assertEquals(player, PreferenceManager.getDefaultSharedPreferences(controller.get())
				.getInt("PLAYER_ACCOUNT", -1));

		shown(table, text(R.string.NewGame)).performClick();
		advance(2000);
		// The next deal takes the ante right away.
		assertEquals(player - 1, Single_Stud.mPlayer[0].getAccount());
	}

	@Test
	public void sevenCardStudChosenOnTheMenu() {
		start(true);
		assertEquals(Define.STUD_TYPE_7CARDS, PPoker.StudType);
		advance(2500);
		Card[] mine = Single_Stud.mPlayer[0].getCard();
		Card[] cpu = Single_Stud.mPlayer[1].getCard();
		// three cards each, two of them face down
		assertNotNull(mine[2]);
		assertNotNull(cpu[2]);
		assertFalse(faceUp(mine[0]) || faceUp(mine[1]) || faceUp(cpu[0]) || faceUp(cpu[1]));
		assertTrue(faceUp(mine[2]) && faceUp(cpu[2]));
		// The second hole card also shows only while pressed.
		pressAndRelease(mine[1], true);
		controller.pause().resume();
		assertEquals("a pause keeps the hand's type", Define.STUD_TYPE_7CARDS, PPoker.StudType);

		int hands = 0;
		do {
			if (hands++ > 0) {
				shown(table, text(R.string.NewGame)).performClick();
				advance(2500);
			}
			playHand();
		} while (namedHands() < 2 && hands < 8);
		assertEquals(2, namedHands());
		// seven cards each; the best five of each are shown
		for (Card[] cards : new Card[][] { mine, cpu }) {
			int open = 0;
			for (Card card : cards) {
				open += faceUp(card) ? 1 : 0;
			}
			assertEquals(5, open);
		}
		assertEquals(100 - 2 * hands, Single_Stud.mPlayer[0].getAccount() + Single_Stud.mPlayer[1].getAccount());
		controller.pause().stop().destroy();
		controller = null;
		assertEquals("leaving the game restores five card stud", Define.STUD_TYPE_5CARDS, PPoker.StudType);
	}

	@Test
	public void aCpuThatCannotRaiseThePlayerCallsInFull() {
		start(false);
		// Folds until a first round offers a two-chip bet.
		Button bet2 = dealUntil(R.string.bet2chips);
		// the CPU's pair of aces wants a raise, but the player could not answer one
		System.arraycopy(RuleStudTest.hand("1/1 1/2"), 0, Single_Stud.mPlayer[1].getCard(), 0, 2);
		Single_Stud.mPlayer[0].setAccount(3);
		int chips = Single_Stud.mPlayer[1].getAccount();
		bet2.performClick();
		advance(1000);
		// The ante of 1 plus the bet of 2 makes 3 on each side, and the CPU pays only the 2 needed
		// to match.
		assertEquals(3, Single_Stud.totaluseMoney1);
		assertEquals(3, Single_Stud.totaluseMoney2);
		assertEquals(chips - 2, Single_Stud.mPlayer[1].getAccount());
	}

	@Test
	public void aPlayerWhoBetsTheLastChipsLosesTheHandWithoutAShowdown() {
		start(false);
		// the CPU opens the hand with one chip
		Button call = dealUntil(R.string.betFollow);
		// Folds up to 30 hands, until one where the CPU's total is 2: its ante plus a one-chip
		// open.
		for (int hand = 0; hand < 30 && Single_Stud.totaluseMoney2 != 2; hand++) {
			shown(table, text(R.string.betStop)).performClick();
			call = dealUntil(R.string.betFollow);
		}
		call.performClick();
		Button bet1 = dealUntil(R.string.bet1chip);
		assertNotNull("the cards are out and the player opens the last round", Single_Stud.mPlayer[0].getCard()[4]);
		// With one chip left, the one-chip bet uses the player's last chip.
		Single_Stud.mPlayer[0].setAccount(1);
		int stake = Single_Stud.totaluseMoney2;
		// This is the pot as it will stand after the player's chip. With both totals at 2 it is 5,
		// so the CPU should end at chips + 3.
		int pot = Single_Stud.totaluseMoney1 + 1 + stake;
		int chips = Single_Stud.mPlayer[1].getAccount();
		bet1.performClick();
		// Waits up to 50 steps of advance(200) for the GoOut button.
		for (int step = 0; step < 50 && shown(table, text(R.string.GoOut)) == null; step++) {
			advance(200);
		}
		assertNotNull(shown(table, text(R.string.GoOut)));
		assertTrue(Table.texts(table).contains(text(R.string.loseString)));
		// No hand names means nothing was shown down.
		assertEquals(0, namedHands());
		assertEquals("the CPU bets no more", stake, Single_Stud.totaluseMoney2);
		assertEquals(chips + pot - 2, Single_Stud.mPlayer[1].getAccount());
		assertEquals(0, Single_Stud.mPlayer[0].getAccount());
	}

	@Test
	public void theCpuWeighsEveryCardThePlayerMayHide() throws Exception {
		start(false);
		advance(2000);
		// against K K 9 8 6, a hidden ace, 5, 7, 10, jack, queen or king wins for the player
		System.arraycopy(RuleStudTest.hand("0/0 13/1 13/2 5/3 7/4"), 0, Single_Stud.mPlayer[0].getCard(), 0, 5);
		System.arraycopy(RuleStudTest.hand("13/3 13/4 9/1 8/2 6/3"), 0, Single_Stud.mPlayer[1].getCard(), 0, 5);
		// Calls the private static last-round decision by reflection; invoke(null) works because
		// it needs no instance.
		Method lastRound = Single_Stud.class.getDeclaredMethod("smartCpuchoicelast");
		lastRound.setAccessible(true);
		assertEquals("behind on 7 ranks of 13, the CPU folds", 3, lastRound.invoke(null));
	}

	@Test
	public void backAsksBeforeLeavingAndForfeitsThePot() {
		start(false);
		advance(2000);
		// The back key goes straight to onKeyDown, and the confirmation's buttons are found by
		// their text inside the dialog's content view.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		Table.button((ViewGroup) content.getChildAt(0), text(R.string.CancleString)).performClick();
		advance(500);
		assertFalse(controller.get().isFinishing());

		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		Table.button((ViewGroup) content.getChildAt(0), text(R.string.OkString)).performClick();
		advance(500);
		assertTrue(controller.get().isFinishing());
		// both antes go to the CPU, and the balances are saved
		assertEquals(51, Single_Stud.mPlayer[1].getAccount());
		assertEquals(51, PreferenceManager.getDefaultSharedPreferences(controller.get())
				.getInt("account_computer", -1));
	}

	@Test
	public void goOutLeavesTheTable() {
		start(false);
		playHand();
		// GoOut is pressed once the hand has ended.
		Table.button(table, text(R.string.GoOut)).performClick();
		advance(500);
		assertTrue(controller.get().isFinishing());
		assertTrue(Table.texts(table).contains(text(R.string.goOutString)));
	}
}
