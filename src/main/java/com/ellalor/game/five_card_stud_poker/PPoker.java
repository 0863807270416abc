/*
 * Starts the CPU game or sets up a Bluetooth RFCOMM link between two phones, then routes the text
 * lines that arrive over it to the host or joining game screen. host() listens and connect() dials
 * a paired device, each on a background thread, and both end in connected(). connected() stores
 * the socket and output stream in static fields and starts a reader thread that posts each line to
 * the main thread. receive() sorts each line by its prefix into a deck, a new-game choice, the
 * joiner's chips or a rival move, which rivalMove() maps to a game screen's Runnable.
 * closeBluetooth() runs before each new link and clears every link field, and sendMessageClient()
 * needs a link to be up.
 */
package com.ellalor.game.five_card_stud_poker;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellalor.game.five_card_stud_poker.client.ClientActivity_Stud;
import com.ellalor.game.five_card_stud_poker.define.Define;
import com.ellalor.game.five_card_stud_poker.server.ServerActivity_Stud;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

/**
 * The launcher's menu: play against the CPU, host or join a game over Bluetooth, in five or seven
 * card stud. It also holds the one Bluetooth link, whose messages are lines of text.
 */
public class PPoker extends Activity {
	private static final String TAG = "PPoker";
	/**
	 * Both sides use this same service UUID: the host registers its record under it and the joiner
	 * looks that record up.
	 */
	private static final UUID APP_UUID = UUID.fromString("5b1f6e0a-3c2d-4e8f-9a71-2d4c6b8e0f13");

	/** The game type the next game screen deals; each game screen restores these when left. */
	public static int StudType = Define.STUD_TYPE_5CARDS;
	public static int DrawType = 1;
	public static int HoldemType = 0;
	public static int PaiGowType = 0;
	public static int CardType = 0;

	/**
	 * Carries work from the accept, connect and reader threads onto the main thread, where views
	 * and game state are touched.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The Context receive() uses to start the joining screen; each onCreate sets it.
	 */
	private static PPoker menu;
	private static BluetoothServerSocket serverSocket;
	private static BluetoothSocket socket;
	private static OutputStream out;
	/**
	 * True on the phone that accepted the link; it decides whether receive() and rivalMove() drive
	 * ServerActivity_Stud or ClientActivity_Stud.
	 */
	private static boolean isHost;

	private CheckBox sevenCards;
	private TextView status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		menu = this;
		sevenCards = (CheckBox) findViewById(R.id.seven_cards);
		status = (TextView) findViewById(R.id.status);
		findViewById(R.id.play_cpu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chooseStudType();
				// StudType is taken from the check box before the CPU screen is launched.
				startActivity(new Intent(PPoker.this, Single_Stud.class));
			}
		});
		findViewById(R.id.host).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				host();
			}
		});
		findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				join();
			}
		});
	}

	private void chooseStudType() {
		StudType = sevenCards.isChecked() ? Define.STUD_TYPE_7CARDS : Define.STUD_TYPE_5CARDS;
	}

	/**
	 * Returns the default adapter, or null when the device has none, and then the status line says
	 * so. A disabled adapter is asked to turn on and returned without waiting.
	 */
	private BluetoothAdapter adapter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			status.setText(R.string.no_bluetooth);
		} else if (!adapter.isEnabled()) {
			adapter.enable();
		}
		return adapter;
	}

	/** Listens for the other phone; once it connects, the host's game screen starts. */
	private void host() {
		BluetoothAdapter adapter = adapter();
		if (adapter == null) {
			return;
		}
		// Drops any earlier socket or listener, so the static fields hold only the new link.
		closeBluetooth();
		try {
			serverSocket = adapter.listenUsingRfcommWithServiceRecord(getString(R.string.app_name),
					APP_UUID);
		} catch (IOException e) {
			status.setText(R.string.connect_failed);
			return;
		}
		status.setText(R.string.waitToConnect);
		// The thread keeps its own reference because closeBluetooth() nulls serverSocket; closing
		// that socket makes accept() throw, and the catch then ends the thread.
		final BluetoothServerSocket listening = serverSocket;
		new Thread() {
			public void run() {
				try {
					// connected() sets out on this thread before the game screen is posted, so the
					// screen can send from its first frame.
					connected(listening.accept(), true);
					mainHandler.post(new Runnable() {
						public void run() {
							// The check box is read when the link comes up, not when Host was
							// pressed.
							chooseStudType();
							startActivity(new Intent(PPoker.this, ServerActivity_Stud.class));
						}
					});
				} catch (IOException e) {
					Log.d(TAG, "no longer listening", e);
				}
			}
		}.start();
	}

	/** Connects to one of the paired phones, then waits for the host's deck. */
	private void join() {
		BluetoothAdapter adapter = adapter();
		if (adapter == null) {
			return;
		}
		Set<BluetoothDevice> bonded = adapter.getBondedDevices();
		if (bonded.isEmpty()) {
			status.setText(R.string.no_bonded);
			return;
		}
		// The array keeps the dialog's item order, so which indexes the same device as names.
		final BluetoothDevice[] devices = bonded.toArray(new BluetoothDevice[0]);
		String[] names = new String[devices.length];
		for (int i = 0; i < devices.length; i++) {
			// A device with no name is listed by its address.
			names[i] = devices[i].getName() != null ? devices[i].getName() : devices[i].getAddress();
		}
		new AlertDialog.Builder(this).setTitle(R.string.pick_device)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						connect(devices[which]);
					}
				}).show();
	}

	private void connect(final BluetoothDevice device) {
		closeBluetooth();
		status.setText(R.string.waitToConnect);
		new Thread() {
			public void run() {
				try {
					// connect() blocks until the host accepts or the attempt fails, which is why
					// this runs off the main thread.
					BluetoothSocket joined = device.createRfcommSocketToServiceRecord(APP_UUID);
					joined.connect();
					connected(joined, false);
				} catch (IOException e) {
					Log.e(TAG, "connect failed", e);
					mainHandler.post(new Runnable() {
						public void run() {
							status.setText(R.string.connect_failed);
						}
					});
				}
			}
		}.start();
	}

	/** Keeps the link and reads it line by line, handing each line to the main thread. */
	private static void connected(final BluetoothSocket linked, boolean host) throws IOException {
		// These fields are static, so the link outlives this activity and the game screens reach
		// it through sendMessageClient() and closeBluetooth().
		socket = linked;
		isHost = host;
		out = linked.getOutputStream();
		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(linked.getInputStream(), StandardCharsets.UTF_8));
		new Thread() {
			public void run() {
				try {
					String line;
					// readLine() strips the newline that sendMessageClient() appends, so each line
					// is one sent message. The loop ends on null at the end of the stream, or when
					// an IOException follows a close.
					while ((line = reader.readLine()) != null) {
						final String message = line;
						// Handler posts run in order, so messages reach receive() on the main
						// thread in the order they arrived.
						mainHandler.post(new Runnable() {
							public void run() {
								receive(message);
							}
						});
					}
				} catch (IOException e) {
					Log.d(TAG, "link closed", e);
				}
			}
		}.start();
	}

	/** Sends one message to the other phone. */
	public static void sendMessageClient(String message) throws IOException {
		// The newline is the delimiter the reader splits on, so a message must not contain one
		// itself.
		out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/**
	 * Callable with nothing open. Any IOException is only logged, and all three fields are cleared
	 * afterwards either way.
	 */
	public static void closeBluetooth() {
		try {
			if (socket != null) {
				socket.close();
			}
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			Log.d(TAG, "close", e);
		}
		socket = null;
		serverSocket = null;
		out = null;
	}

	/** Hands a message from the other phone to the game screen. */
	static void receive(String message) {
		Log.d(TAG, "receive " + message);
		if (message.startsWith("T0_")) {
			// the host's deck: it opens the joining screen, or deals its next hand
			String deck = message.substring(3);
			// A null dataString means no joining screen holds a deck yet, so the deck goes in the
			// launch intent; otherwise it replaces the deck and resets the running hand.
			if (ClientActivity_Stud.dataString == null) {
				Intent intent = new Intent(menu, ClientActivity_Stud.class);
				intent.putExtra("STRING_INIT", deck);
				menu.startActivity(intent);
			} else {
				ClientActivity_Stud.dataString = deck;
				ClientActivity_Stud.resetGame();
			}
		} else if (message.startsWith("n_")) {
			// The number after the prefix, e.g. "n_1" gives 1, is stored as newgame2 on this
			// phone's screen before its CompleteGame is posted.
			int choice = Integer.parseInt(message.substring(2));
			if (isHost) {
				ServerActivity_Stud.newgame2 = choice;
				ServerActivity_Stud.handler.post(ServerActivity_Stud.CompleteGame);
			} else {
				ClientActivity_Stud.newgame2 = choice;
				ClientActivity_Stud.handler.post(ClientActivity_Stud.CompleteGame);
			}
		} else if (message.startsWith("1") && message.contains("_acc")) {
			// the joining player's hello: its chips, after which the host deals
			ServerActivity_Stud.mPlayer[1].setAccount(
					Integer.parseInt(message.substring(message.lastIndexOf("_acc") + 4)));
			// Raised only after player 1's account is set from the text after the last "_acc"; for
			// example, "1_acc500" gives 500.
			ServerActivity_Stud.flagInitFinish = true;
		} else {
			// For example, "1_4" gives indexOf('_') 1 and parses "4", a call. Text after the first
			// underscore that is not a number makes parseInt throw.
			rivalMove(Integer.parseInt(message.substring(message.indexOf('_') + 1)));
		}
	}

	/** The other player's bet (0, 1), fold (3), call (4) or raise (5), as its screen sent it. */
	private static void rivalMove(int type) {
		// This is the index of the last dealt card, 9 in five-card stud and 13 in seven. dealOn
		// turns false once countRunnable reaches it.
		int lastCard = StudType == Define.STUD_TYPE_5CARDS ? 9 : 13;
		if (isHost) {
			// Indexed by move type; moves[2] is null, so only types 0, 1, 3, 4 and 5 have a
			// Runnable.
			Runnable[] moves = { ServerActivity_Stud.rivalbet1chipBtn,
					ServerActivity_Stud.rivalbet2chipsBtn, null, ServerActivity_Stud.rivalFOLD,
					ServerActivity_Stud.rivalCALL, ServerActivity_Stud.rivalRAISE };
			// Read before the move is posted, so this reflects the state before the rival's
			// Runnable runs.
			boolean dealOn = !ServerActivity_Stud.isFirstBet
					&& ServerActivity_Stud.countRunnable < lastCard;
			ServerActivity_Stud.handler.post(moves[type]);
			if (type == 4) {
				// a call goes on as the Call button does: the rest is dealt, or the hands compared
				ServerActivity_Stud.noticeTvFlag1 = dealOn ? 4 : 5;
				ServerActivity_Stud.handler.post(ServerActivity_Stud.setNoticeText1);
				if (dealOn) {
					ServerActivity_Stud.handler.post(ServerActivity_Stud.getAllCards);
				}
			}
		} else {
			// Mirrors the host branch with the same mapping from move type to Runnable.
			Runnable[] moves = { ClientActivity_Stud.rivalbet1chipBtn,
					ClientActivity_Stud.rivalbet2chipsBtn, null, ClientActivity_Stud.rivalFOLD,
					ClientActivity_Stud.rivalCALL, ClientActivity_Stud.rivalRAISE };
			boolean dealOn = !ClientActivity_Stud.isFirstBet
					&& ClientActivity_Stud.countRunnable < lastCard;
			ClientActivity_Stud.handler.post(moves[type]);
			if (type == 4) {
				ClientActivity_Stud.noticeTvFlag1 = dealOn ? 4 : 5;
				ClientActivity_Stud.handler.post(ClientActivity_Stud.setNoticeText1);
				if (dealOn) {
					ClientActivity_Stud.handler.post(ClientActivity_Stud.getAllCards);
				}
			}
		}
	}
}
