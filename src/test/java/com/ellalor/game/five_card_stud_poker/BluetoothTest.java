/*
 * Drives the menu's host and join flows end to end, with the test acting as the far phone: send
 * writes lines into the socket's input feeder, and next reads the lines the app wrote to its
 * output sink. waitFor mixes calls to advance with real sleeps, because socket traffic needs real
 * time as well. The helpers share the controller, the socket and the table view held in fields,
 * and leave tears down whatever activity is still open.
 */
package com.ellalor.game.five_card_stud_poker;

import static com.ellalor.game.five_card_stud_poker.Table.advance;
import static com.ellalor.game.five_card_stud_poker.Table.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellalor.game.five_card_stud_poker.client.ClientActivity_Stud;
import com.ellalor.game.five_card_stud_poker.define.Define;
import com.ellalor.game.five_card_stud_poker.define.Player;
import com.ellalor.game.five_card_stud_poker.server.ServerActivity_Stud;
import com.ellalor.game.five_card_stud_poker.view.Card;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.function.Supplier;

/** Two phones over Bluetooth: the test plays the other phone through the socket's pipes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BluetoothTest {
	private ActivityController<? extends Activity> controller;
	private BluetoothSocket link;
	/**
	 * Holds bytes read from the sink but not yet returned as a line; host clears it for each new
	 * link.
	 */
	private final StringBuilder received = new StringBuilder();
	private ViewGroup table;

	@After
	public void leave() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private <T> T waitFor(Supplier<T> what) throws InterruptedException {
		// Makes up to 500 rounds of advance(50) plus a 10 ms sleep. A Boolean result counts only
		// when it is true.
		for (int i = 0; i < 500; i++) {
			advance(50);
			T value = what.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("waited in vain");
	}

	private void send(String message) throws IOException, InterruptedException {
		// The feeder is what the app reads from the socket, so each message reaches it as one
		// newline-ended line.
		OutputStream feeder = shadowOf(link).getInputStreamFeeder();
		feeder.write((message + "\n").getBytes(StandardCharsets.UTF_8));
		feeder.flush();
		Thread.sleep(50);
		advance(300);
	}

	/** The next line this phone sent. */
	private String next() throws InterruptedException {
		return waitFor(() -> {
			try {
				InputStream sink = shadowOf(link).getOutputStreamSink();
				// Drains everything written so far; a line split across reads stays in received
				// until its newline arrives.
				while (sink.available() > 0) {
					received.append((char) sink.read());
				}
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			int end = received.indexOf("\n");
			if (end < 0) {
				return null;
			}
			String line = received.substring(0, end);
			// Only the returned line and its newline are removed, so a second line from the same
			// burst is kept for the next call.
			received.delete(0, end + 1);
			return line;
		});
	}

	private void click(int text) throws InterruptedException {
		waitFor(() -> shown(table, RuntimeEnvironment.getApplication().getString(text))).performClick();
		advance(300);
	}

	private boolean shows(int text) {
		return shown(table, RuntimeEnvironment.getApplication().getString(text)) != null;
	}

	/** A turn message, "turn_type", of the given type. */
	private void expectMove(int type) throws InterruptedException {
		// Only the suffix is checked, so any line ending in _4 passes expectMove(4).
		assertTrue(next().endsWith("_" + type));
	}

	private static String deck(int type, int[] values, int[] subs, String name, int account) {
		// Builds the deck message without its T0_ prefix: each value as .NN, then sub, each sub as
		// .0S, then the name and the balance. Values 7 and 13 become .07 and .13; a sub must be
		// one digit.
		StringBuilder deck = new StringBuilder(type + "_1");
		for (int value : values) {
			deck.append(value > 9 ? "." + value : ".0" + value);
		}
		deck.append("sub");
		for (int sub : subs) {
			deck.append(".0").append(sub);
		}
		return deck.append("_name").append(name).append("_acc").append(account).toString();
	}

	/** Each slot k of the two hands holds the deck's cards 2k and 2k+1, one each. */
	private static void assertDealtInPairs(Player a, Player b, int[] values, int[] subs) {
		for (int slot = 0; slot < 5; slot++) {
			Card one = a.getCard()[slot], other = b.getCard()[slot];
			// Whichever hand got deck card 2k, the other must hold 2k+1, and i ^ 1 flips between
			// the two: if a holds card 4 in slot 2, b must hold card 5.
			int i = one.getValue() == values[2 * slot] && one.getSub() == subs[2 * slot] ? 2 * slot
					: 2 * slot + 1;
			assertEquals(values[i], one.getValue());
			assertEquals(subs[i], one.getSub());
			assertEquals(values[i ^ 1], other.getValue());
			assertEquals(subs[i ^ 1], other.getSub());
		}
	}

	private static int[][] parse(String deck) {
		int[][] cards = new int[2][52];
		// Values start at the first dot, which follows the type and _1. Each card takes three
		// characters, so card i's digits sit at 3i+1 and 3i+2.
		String values = deck.substring(deck.indexOf('.'), deck.indexOf("sub"));
		String subs = deck.substring(deck.indexOf("sub") + 3, deck.indexOf("_name"));
		for (int i = 0; i < 52; i++) {
			cards[0][i] = Integer.parseInt(values.substring(3 * i + 1, 3 * i + 3));
			cards[1][i] = Integer.parseInt(subs.substring(3 * i + 1, 3 * i + 3));
		}
		return cards;
	}

	/** Hosts from the menu until a phone joins and the host's table opens. */
	private void host(PPoker menu) throws Exception {
		menu.findViewById(R.id.host).performClick();
		assertEquals(menu.getString(R.string.waitToConnect),
				((TextView) menu.findViewById(R.id.status)).getText().toString());
		// The listening socket is a static field, hence get(null). The shadow's deviceConnected
		// plays a phone joining and returns the link the test talks through.
		Field listening = PPoker.class.getDeclaredField("serverSocket");
		listening.setAccessible(true);
		BluetoothDevice joiner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		link = shadowOf((BluetoothServerSocket) listening.get(null)).deviceConnected(joiner);
		received.setLength(0);
		Intent intent = waitFor(() -> shadowOf(menu).getNextStartedActivity());
		assertEquals(ServerActivity_Stud.class.getName(), intent.getComponent().getClassName());
		// The started intent is replayed into a ServerActivity_Stud by hand, because Robolectric
		// does not launch activities from startActivity.
		controller = Robolectric.buildActivity(ServerActivity_Stud.class, intent).setup();
		table = (ViewGroup) controller.get().findViewById(R.id.id_frame);
	}

	@Test
	public void hostPlaysAHandAgainstThePhoneThatJoined() throws Exception {
		PPoker menu = Robolectric.setupActivity(PPoker.class);
		host(menu);

		String deck = next();
		// The host's first line is its deck, which carries the host's balance of 50.
		assertTrue(deck, deck.startsWith("T0_5_1.") && deck.contains("_acc50"));
		advance(1000);
		assertNull("the host waits for the joiner's hello", ServerActivity_Stud.mPlayer[0].getCard()[0]);
		// The joiner's hello gives its name and a balance of 40, which the host then cuts by one
		// ante to 39.
		send("1Joiner_acc40");
		Player host = ServerActivity_Stud.mPlayer[0], peer = ServerActivity_Stud.mPlayer[1];
		// Either the host opens and sees the one-chip bet, or the joiner opened and a notice
		// shows; the branches below play each case.
		waitFor(() -> shows(R.string.bet1chip) || ServerActivity_Stud.noticeTv1.getText().length() > 0);
		assertEquals(39, peer.getAccount());

		if (shows(R.string.bet1chip)) {
			click(R.string.bet1chip);
			expectMove(0);
			send("1_5");
			click(R.string.betFollow);
			expectMove(4);
			waitFor(() -> host.getCard()[4] != null && ServerActivity_Stud.noticeTv1.getText().length() > 0);
			send("2_1");
			click(R.string.betFollow);
			expectMove(4);
		} else {
			send("1_0");
			click(R.string.betGainTwo);
			expectMove(5);
			send("1_4");
			click(R.string.bet1chip);
			expectMove(0);
			send("2_4");
		}
		waitFor(() -> shows(R.string.NewGame));
		int[][] cards = parse(deck);
		assertDealtInPairs(host, peer, cards[0], cards[1]);
		boolean won = ServerActivity_Stud.noticeTv1.getText().toString()
				.equals(menu.getString(R.string.winString));
		int stake = ServerActivity_Stud.totaluseMoney1;
		assertEquals(stake, ServerActivity_Stud.totaluseMoney2);
		// Each side's stake includes its ante, so the winner gains stake - 1 and the loser loses
		// it: with stake 3, the host goes from 49 to 51 or 47.
		assertEquals(49 + (won ? stake - 1 : 1 - stake), host.getAccount());
		assertEquals(39 + (won ? 1 - stake : stake - 1), peer.getAccount());

		// New Game from both phones: a new deck goes out, and the hello deals it
		click(R.string.NewGame);
		// New Game sends n_2; once the joiner answers n_2, the host deals a fresh deck.
		assertEquals("n_2", next());
		send("n_2");
		assertTrue(next().startsWith("T0_5_1."));
		int hostChips = host.getAccount();
		// The hello carries the joiner's balance as it now stands.
		send("1Joiner_acc" + peer.getAccount());
		waitFor(() -> shows(R.string.bet1chip) || ServerActivity_Stud.noticeTv1.getText().length() > 0);
		assertEquals(hostChips - 1, host.getAccount());
		// With hostChips at 51, the ante leaves 50, and the pot of 2 brings the host to 52.
		send("1_3");
		waitFor(() -> shows(R.string.NewGame));
		assertEquals("a fold leaves the host the whole pot", hostChips + 1, host.getAccount());

		// n_1 from the joiner closes the host's table and its link.
		send("n_1");
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		controller = null;
		assertFalse("the link is closed", link.isConnected());

		// a seven card table left before the joiner's hello
		((CheckBox) menu.findViewById(R.id.seven_cards)).setChecked(true);
		host(menu);
		assertTrue(next().startsWith("T0_7_1."));
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		Table.button((ViewGroup) content.getChildAt(0), menu.getString(R.string.OkString)).performClick();
		assertEquals("n_1", next());
		controller.pause().stop().destroy();

		// the next table starts afresh: one ante each, and a pause keeps seven card stud
		host(menu);
		assertTrue(next().startsWith("T0_7_1."));
		send("1Joiner_acc40");
		waitFor(() -> ServerActivity_Stud.mPlayer[0].getCard()[2] != null);
		advance(1000);
		// A new table starts the host from 50 again, less the one ante.
		assertEquals(49, ServerActivity_Stud.mPlayer[0].getAccount());
		assertEquals(1, ServerActivity_Stud.totaluseMoney1);
		assertEquals(1, ServerActivity_Stud.totaluseMoney2);
		controller.pause().resume();
		assertEquals(Define.STUD_TYPE_7CARDS, PPoker.StudType);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void joinerPlaysAHandAgainstTheHost() throws Exception {
		// Grants the connect permission and pairs exactly one phone, so the join list has the
		// single entry that clickOnItem(0) picks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice hostPhone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(hostPhone));
		PPoker menu = Robolectric.setupActivity(PPoker.class);
		menu.findViewById(R.id.join).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// This is the socket the test feeds and reads; the join goes on only once it reports
		// connected.
		link = hostPhone.createRfcommSocketToServiceRecord(UUID.randomUUID());
		waitFor(() -> link.isConnected());
		assertEquals(menu.getString(R.string.waitToConnect),
				((TextView) menu.findViewById(R.id.status)).getText().toString());

		// a seven card deck from the top down: the joiner's queen of sub 3 beats the host's, so it
		// opens
		int[] values = new int[52], subs = new int[52];
		// Counting from the top, i = 0 to 3 are the kings of subs 4, 3, 2 and 1, i = 4 to 7 are
		// the queens in the same order, and so on down to the aces.
		for (int i = 0; i < 52; i++) {
			values[i] = 13 - i / 4;
			subs[i] = 4 - i % 4;
		}
		send("T0_" + deck(Define.STUD_TYPE_7CARDS, values, subs, "Host", 50));
		Intent intent = waitFor(() -> shadowOf(menu).getNextStartedActivity());
		assertEquals(ClientActivity_Stud.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(ClientActivity_Stud.class, intent).setup();
		table = (ViewGroup) controller.get().findViewById(R.id.id_frame);
		assertEquals("1_acc50", next());

		Player me = ClientActivity_Stud.mPlayer[0], host = ClientActivity_Stud.mPlayer[1];
		waitFor(() -> shows(R.string.bet1chip));
		assertEquals("Host", host.getName());
		assertEquals(49, host.getAccount());
		click(R.string.bet1chip);
		expectMove(0);
		send("1_5");
		waitFor(() -> shown(table, menu.getString(R.string.betFollow))).performClick();
		// the seventh cards are face down from the moment each is dealt
		for (int task = 0; task < 20000 && ClientActivity_Stud.countRunnable < 12; task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Card seventh = me.getCard()[6] != null ? me.getCard()[6] : host.getCard()[6];
		assertFalse(Table.faceUp(seventh));
		expectMove(4);
		waitFor(() -> me.getCard()[6] != null && ClientActivity_Stud.noticeTv1.getText().length() > 0);
		assertFalse(shows(R.string.bet1chip));
		controller.pause().resume();
		assertEquals("a pause keeps the hand's type", Define.STUD_TYPE_7CARDS, PPoker.StudType);
		send("2_1");
		click(R.string.betFollow);
		expectMove(4);
		waitFor(() -> shows(R.string.NewGame));
		assertDealtInPairs(host, me, values, subs);
		boolean won = ClientActivity_Stud.noticeTv1.getText().toString()
				.equals(menu.getString(R.string.winString));
		int stake = ClientActivity_Stud.totaluseMoney1;
		assertEquals(stake, ClientActivity_Stud.totaluseMoney2);
		assertEquals(49 + (won ? stake - 1 : 1 - stake), me.getAccount());
		// Both sides began at 50, so each starts the hand at 49 after the ante and moves by stake
		// - 1.
		assertEquals(49 + (won ? 1 - stake : stake - 1), host.getAccount());

		// New Game both ways: the host's next deck deals again
		click(R.string.NewGame);
		assertEquals("n_2", next());
		for (int i = 0; i < 52; i++) {
			// Now counting from the bottom: i = 0 to 3 are the aces of subs 1 to 4, then come the
			// twos. Slot 1 holds deck cards 2 and 3, so the joiner gets the ace of sub 4 and the
			// host the ace of sub 3.
			values[i] = i / 4 + 1;
			subs[i] = i % 4 + 1;
		}
		int myChips = me.getAccount();
		send("n_2");
		send("T0_" + deck(Define.STUD_TYPE_5CARDS, values, subs, "Host", host.getAccount()));
		assertEquals("1_acc" + myChips, next());
		waitFor(() -> me.getCard()[1] != null && me.getCard()[1].getValue() == 1
				&& me.getCard()[1].getSub() == 4);
		assertEquals(1, host.getCard()[1].getValue());
		assertEquals(3, host.getCard()[1].getSub());
	}
}
