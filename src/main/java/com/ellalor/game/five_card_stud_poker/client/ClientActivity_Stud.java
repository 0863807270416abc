/*
 * Runs the client side of a two-player stud poker hand played over Bluetooth. onCreate reads a
 * deal string from the launching Intent, initAllCards parses it into 52 cards and the two Player
 * objects, and initResource builds the table before initFirstTwoCard posts the antes and the first
 * deal. Almost all state is static, so the static Runnables on the shared handler read and write
 * the same fields, and onDestroy and resetGame put them back. Local bet buttons update balances
 * and pot, send a "turn_type" message through PPoker.sendMessageClient and hide themselves. The
 * opponent's moves are applied by the public rival* runnables, which post letBet so the local
 * player can answer, and setNoticeText1 with flag 5 compares hands, pays the winner and offers a
 * new game.
 */
package com.ellalor.game.five_card_stud_poker.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalor.game.five_card_stud_poker.PPoker;
import com.ellalor.game.five_card_stud_poker.R;
import com.ellalor.game.five_card_stud_poker.define.CardImage;
import com.ellalor.game.five_card_stud_poker.define.Define;
import com.ellalor.game.five_card_stud_poker.define.Player;
import com.ellalor.game.five_card_stud_poker.define.RuleStud;
import com.ellalor.game.five_card_stud_poker.define.SoundManager;
import com.ellalor.game.five_card_stud_poker.view.Card;
import com.ellalor.game.five_card_stud_poker.view.Icon;
import com.ellalor.game.five_card_stud_poker.view.MyButton;
import com.ellalor.game.five_card_stud_poker.view.MyTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Index 0 of mPlayer and mViewAcc is the local player at the bottom of the screen and index 1 the
 * opponent at the top. Fields are static so the static Runnables and helpers can reach them
 * without an activity instance.
 */
public class ClientActivity_Stud extends Activity {
	public static String TAG = "ClientActivity";

	/**
	 * Holds PLAYER_NAME and PLAYER_ACCOUNT; settlement in setNoticeText1 rewrites PLAYER_ACCOUNT
	 * with the local balance.
	 */
	public static SharedPreferences sharePrefs;

	private static String mName;
	public static MyTitle mPlayerName[] = new MyTitle[2];

	public static SharedPreferences.Editor editor;

	/**
	 * Starting balance handed to the local Player in initAllCards.
	 */
	private static int mAccount;
	/**
	 * Balance labels, built in initAllCards and kept across hands because resetGame sets isNewGame
	 * before re-dealing.
	 */
	public static MyTitle mViewAcc[] = new MyTitle[2];
	/**
	 * Chips each side has put into the current hand, antes included; settlement pays their sum to
	 * the winner.
	 */
	public static int totaluseMoney1 = 0;
	public static int totaluseMoney2 = 0;

	/**
	 * Size of the latest bet by the local (1) and opposing (2) side in the current betting round;
	 * call and raise amounts are derived from their difference, and both return to 0 after a call
	 * or fold.
	 */
	public static int useMoney1 = 0, useMoney2 = 0;

	public static Context mContext;

	public static RelativeLayout parent;

	/**
	 * -1 means undecided, 1 means quit and 2 means play again; CompleteGame decides on the pair of
	 * values.
	 */
	public static int newgame1, newgame2; // bien quyet dinh choi lai hay dung
											// lai

	public static int CountSend = 0, CountReceive = 0, gameTurn = 0;

	/**
	 * Interval in milliseconds at which the exitGame runnable polls flagExitGame.
	 */
	static int timeDraw = 200;

	/**
	 * Gap between card columns; initCoords recomputes it from the screen width before any layout
	 * reads it.
	 */
	private static int distanceW = 8;

	private static MyButton bet1chipBtn, bet2chipsBtn;
	public static MyButton betFOLD, betCALL, betRAISE;
	public static MyButton NewGame, GoOut;

	/**
	 * Every coin icon sent to the pot this hand; IsMoving checks them, takeMoney1/takeMoney2 sweep
	 * them to the winner, and resetGame removes them from the layout.
	 */
	private static List<Icon> mListCoin = new ArrayList<Icon>();

	private static Icon ViewMoney1, ViewMoney2;
	private static Point player1IconCoord = new Point(); // toa do icon cua
															// nguoi choi1
	private static Point player2IconCoord = new Point(); // toa do icon cua
															// nguoi choi2
	private static Point refereeIconCoord = new Point(); // toa do icon cua
															// trong tai

	public static List<Point> player1Coords = new ArrayList<Point>();
	/**
	 * Card slot positions for each player, filled by initCoords in the order the cards are placed.
	 */
	public static List<Point> player2Coords = new ArrayList<Point>();
	/**
	 * Index 0 is the deck point where every card view is created.
	 */
	static List<Point> cardCoords = new ArrayList<Point>();

	/**
	 * Screen size in pixels; onCreate subtracts a bottom strip from the height, so every position
	 * below uses the reduced height.
	 */
	private static float screenWidth = 0, screenHeight = 0;

	public static Player[] mPlayer = new Player[2];

	/**
	 * The 52 card views built from the deal string, recreated on every deal.
	 */
	static Card allCards[] = new Card[52];

	/**
	 * Set once a hand is settled or a seven-card comparison begins; cleared at create and reset.
	 */
	static boolean flagComplete = false;

	/**
	 * Set by exitGame(); the exitGame runnable polls it and then finishes the activity.
	 */
	public static boolean flagExitGame = false;

	private static String letChoose, letBetString, waitOpponet, letFollow,
			waitToCompare, winString, loseString, goOutString, waitToConnect,
			checkString, emptyString, thinking, waiting, gainTwo, moneyUnit;

	/**
	 * Copies the notice texts into static fields so static Runnables can use them; must run before
	 * initAllCards, whose balance labels append moneyUnit.
	 */
	void initString() {
		letChoose = getResources()
				.getString(R.string.choose_open_card_ntc);
		letBetString = getResources().getString(R.string.letBetString);
		waitOpponet = getResources().getString(R.string.waitOpponet);
		letFollow = getResources().getString(R.string.letFollow);
		waitToCompare = getResources().getString(R.string.waitToCompare);
		winString = getResources().getString(R.string.winString);
		loseString = getResources().getString(R.string.loseString);
		goOutString = getResources().getString(R.string.goOutString);
		waitToConnect = getResources().getString(R.string.waitToConnect);
		checkString = getResources().getString(R.string.checkString);
		emptyString = getResources().getString(R.string.emptyString);
		thinking = getResources().getString(R.string.thinking);
		waiting = getResources().getString(R.string.waiting);
		gainTwo = getResources().getString(R.string.gaintwo);
		moneyUnit = getResources().getString(R.string.moneyUnit);

	}

	/**
	 * All game Runnables go through this one static Handler, so they run one after another in
	 * posting order; onDestroy clears its queue.
	 */
	public static Handler handler = new Handler();

	/**
	 * Progress counter compared by the CALL handler with 9 for five-card and 13 for other stud
	 * types, and used by letBet to pick the card at index countRunnable / 2.
	 */
	public static int countRunnable = 0;

	/**
	 * Last message built for PPoker.sendMessageClient.
	 */
	public static String sendData = ""; // gui chuoi den tro choi chinh

	public static int dealCardNumber = 0; // quan bai len ban

	public static int chosenCardNumberToShow = -1; // so quan bai duoc chon
													// (nguoi choi khong dc xem)

	public static int noticeTvFlag1 = 0;
	public static int noticeTvFlag2 = 0;
	public static int noticeTvFlag3 = 0;

	/**
	 * noticeTv1 is the prompt above the local cards and noticeTv2 the line near the opponent;
	 * setNoticeText1 fills both according to noticeTvFlag1.
	 */
	public static TextView noticeTv1, noticeTv2;
	private static TextView useMoneyTv1, useMoneyTv2;

	/**
	 * Deal string from the Intent; initAllCards sets it to "" after parsing, and resetGame
	 * re-deals only when it holds more than 100 characters again.
	 */
	public static String dataString = null;

	int distance = 0;

	/**
	 * Static fields outlive this activity instance, so they are reset here, the PPoker game-type
	 * fields go back to their defaults, and all pending handler callbacks, including the exitGame
	 * poll, are dropped.
	 */
	protected void onDestroy() {
		super.onDestroy();
		CountSend = 0;
		CountReceive = 0;
		countRunnable = 0;
		useMoney1 = 0;
		useMoney2 = 0;
		gameTurn = 0;
		dataString = null;
		flagComplete = false;
		totaluseMoney1 = 0;
		totaluseMoney2 = 0;
		isFOLD = false;
		mListCoin.clear();
		player1Coords.clear();
		player2Coords.clear();
		cardCoords.clear();
		PPoker.closeBluetooth();
		// Restores the default game type once the screen is closed; a pause keeps the hand's type.
		PPoker.StudType = Define.STUD_TYPE_5CARDS;
		PPoker.DrawType = 1;
		PPoker.HoldemType = 0;
		PPoker.PaiGowType = 0;
		PPoker.CardType = 0;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Sounds are set up again on every resume.
	 */
	protected void onResume() {
		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		super.onResume();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view_stud);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(lp);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sharePrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mName = sharePrefs.getString("PLAYER_NAME", "");
		mAccount = sharePrefs.getInt("PLAYER_ACCOUNT", 0);
		// The stored balance is read and then replaced by 50, which is written back, so each
		// session starts with 50 chips.
		mAccount = 50;

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putInt("PLAYER_ACCOUNT", mAccount);
		editor.commit();

		initString();

		mListCoin.clear();

		Display display = ((WindowManager) getWindow().getWindowManager())
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Example: on an 800-pixel-high screen distance is 70, the layout height becomes 730 and
		// ScaleY 0.9125; on a 480-pixel-high screen distance is 42 and the height 438.
		distance = (int) (70 * screenHeight / 800);
		screenHeight -= distance;

		float ScaleY = screenHeight / 800;

		flagComplete = false;
		flagExitGame = false;
		mContext = this;

		// Khoi tao man hinh
		parent = (RelativeLayout) findViewById(R.id.id_frame);

		// Each Define size below is its Fix value multiplied either by ScaleY or by screenWidth /
		// 480, as written per line; with screenWidth 720 the second factor is 1.5.
		Define.CardWidth = (int) (Define.CardWidthFix * screenWidth / 480);
		Define.CardHeight = (int) (Define.CardHeightFix * ScaleY);
		Define.playerIconWidth = (Define.playerIconWidthFix * ScaleY);
		Define.playerIconHeight = (Define.playerIconHeightFix * screenWidth / 480);

		Define.refereeIconWidth = (Define.refereeIconWidthFix * ScaleY);
		Define.refereeIconHeight = (Define.refereeIconHeightFix * screenWidth / 480);

		Define.coinWidth = (Define.coinWidthFix * ScaleY);
		Define.coinHeight = (Define.coinHeightFix * screenWidth / 480);

		Define.ButtonWidth = (Define.ButtonWidthFix * ScaleY);
		Define.ButtonHeight = (Define.ButtonHeightFix * screenWidth / 480);

		Define.coinDisH = (Define.coinDisHFix * ScaleY);
		Define.coinDisW = (Define.coinDisWFix * screenWidth / 480);

		Define.noticeTextSize = (Define.noticeTextSizeFix * screenHeight / 480);

		Define.CardXToSide = (Define.CardXToSideFix * screenWidth / 480);

		Define.ButtonDisX = (Define.ButtonDisXFix * screenWidth / 480);

		Define.ButtonDisY = (Define.ButtonDisYFix * ScaleY);

		// isNewGame false makes initAllCards create fresh Player objects and balance labels for
		// this first hand.
		isNewGame = false;
		isFirstBet = false;
		countRunnable = 0;

		Intent intent = getIntent();
		if (intent != null) {
			dataString = intent.getStringExtra("STRING_INIT");
			if (dataString != null) {
				// Order matters: initAllCards creates mPlayer, mViewAcc, the coordinates and
				// allCards, which sendToServerBluetooth and initResource then read; this first
				// send carries the local name and balance.
				initAllCards(dataString);
				sendToServerBluetooth();
				CardImage.loadImage(this);
				dealCardNumber = 0;
				chosenCardNumberToShow = -1;
				player2showCardNum = -1;
				noticeTvFlag1 = 0;
				letBetFlag = 0;
				countRunnable = 0;
				useMoney1 = 0;
				useMoney2 = 0;
				newgame1 = -1;
				newgame2 = -1;
				SoundManager.getInstance();
				SoundManager.initSounds(this);
				SoundManager.loadSounds();

				betStarted = false;
				initResource();
			} else {
				// Without a deal string there is nothing to lay out, so the activity closes.
				Log.e(TAG, "Chuoi Null");
				finish();
			}
		} else {
			finish();
		}

	}

	// khoi tao tai nguyen
	public void initResource() {
		// Co che finish game khong bung
		handler.post(exitGame);

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(14);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setFakeBoldText(true);

		// Khoi tao hinh anh cua cac nhan vat
		parent.addView(mViewAcc[0]);
		// Adds the balance labels created by initAllCards. The exitGame poll posted above
		// reschedules itself every timeDraw milliseconds until exitGame() sets flagExitGame.
		parent.addView(mViewAcc[1]);

		// dua cac coin ra ben ngoai, chuan bi tieu hinh anh

		ViewMoney2 = new Icon(mContext, screenWidth - Define.coinDisW
				- Define.coinWidth, Define.coinDisH, 8);
		ViewMoney1 = new Icon(mContext, screenWidth - Define.coinDisW
				- Define.coinWidth, screenHeight - Define.coinDisH
				- Define.coinHeight, 8);

		// Khoi tao cac notice TextView
		noticeTv1 = new TextView(this);
		noticeTv2 = new TextView(this);
		noticeTv1.setTextSize(14);
		noticeTv2.setTextSize(14);

		useMoneyTv1 = new TextView(this);
		useMoneyTv1.setTextSize(14);
		useMoneyTv1.setTextColor(Color.RED);
		useMoneyTv2 = new TextView(this);
		useMoneyTv2.setTextSize(14);
		useMoneyTv2.setTextColor(Color.RED);

		RelativeLayout.LayoutParams lpUseMoney1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The local hand total sits just below the vertical centre and the opponent's 20 pixels
		// above it, both right of the fourth card column.
		int y3 = (int) ((screenHeight - Define.refereeIconHeight) / 2 + Define.refereeIconHeight);
		int x3 = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW * 3);
		lpUseMoney1.leftMargin = x3;
		lpUseMoney1.topMargin = y3;

		useMoneyTv1.setLayoutParams(lpUseMoney1);
		parent.addView(useMoneyTv1);

		RelativeLayout.LayoutParams lpUseMoney2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int y4 = (int) ((screenHeight - Define.refereeIconHeight) / 2 - 20);
		int x4 = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW * 3);
		lpUseMoney2.leftMargin = x4;
		lpUseMoney2.topMargin = y4;

		useMoneyTv2.setLayoutParams(lpUseMoney2);
		parent.addView(useMoneyTv2);

		RelativeLayout.LayoutParams lptv3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int y5 = (int) (refereeIconCoord.y + Define.refereeIconHeight / 2 - Define.TitleHeight / 2);
		int x5 = (int) (screenWidth * 3 / 4 - 30);
		lptv3.leftMargin = x5;
		lptv3.topMargin = y5;

		RelativeLayout.LayoutParams lptv2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int y2 = (int) (Define.CardYToSide);
		int x2 = (int) (2 * Define.playerDisToSide + Define.playerIconWidth);
		lptv2.leftMargin = x2;
		lptv2.topMargin = y2;

		RelativeLayout.LayoutParams lptv1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the local prompt above the local card row, counting up from the bottom by one and
		// a half card heights, the margins and the text size; rightMargin keeps it away from the
		// coin stack.
		int y1 = (int) (screenHeight - Define.CardHeight * 3 / 2
				- Define.CardYToSide - Define.noticeTextSize - Define.CardYToSide
				/ 2);
		int x1 = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW * 2);
		lptv1.leftMargin = x1;
		lptv1.topMargin = y1;
		lptv1.rightMargin = (int) (screenWidth - 2 * Define.coinWidth);

		noticeTv1.setTextColor(Color.RED);
		noticeTv2.setTextColor(Color.RED);
		noticeTv1.setLayoutParams(lptv1);
		parent.addView(noticeTv1);
		noticeTv2.setLayoutParams(lptv2);
		parent.addView(noticeTv2);

		// Cards are added before the icons, coins and buttons, so those draw above them.
		for (int i = 0; i < 52; i++)
			parent.addView(allCards[i]);

		// Icon positions were set by initCoords, which initAllCards runs before this method.
		player1I = new Icon(mContext, player1IconCoord.x, player1IconCoord.y,
				10);
		player2I = new Icon(mContext, player2IconCoord.x, player2IconCoord.y,
				1);
		refereeI = new Icon(mContext, refereeIconCoord.x, refereeIconCoord.y,
				0);

		parent.addView(refereeI);
		parent.addView(player2I);
		parent.addView(player1I);

		// Coin stacks at the right edge: ViewMoney2 at the top for the opponent and ViewMoney1 at
		// the bottom for the local player; betMoney and takeMoney runnables use them as start and
		// end points.
		ViewMoney2 = new Icon(mContext, screenWidth - Define.coinDisW
				- Define.coinWidth, Define.coinDisH, 8);
		ViewMoney1 = new Icon(mContext, screenWidth - Define.coinDisW
				- Define.coinWidth, screenHeight - Define.coinDisH
				- Define.coinHeight, 8);
		parent.addView(ViewMoney1);
		parent.addView(ViewMoney2);

		createBetButton();

		// Takes the antes and posts the coin animations and the first deal.
		initFirstTwoCard();
	}

	/**
	 * Buttons that are never shown together share a spot: one-chip and call on the left, two-chip,
	 * raise and new game in the centre, fold on the right, and GoOut just right of centre;
	 * visibility decides which appear.
	 */
	private void createBetButton() {

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(14);

		String s = "" + mPlayer[0].getAccount() + moneyUnit;
		float textWidth = mTextPaint.measureText(s);
		int i1 = (int) (screenWidth / 2 - Define.ButtonWidth * 2 - 30 - (Define.coinWidth
				+ Define.coinDisW + textWidth + 2) / 2);
		int y = (int) (screenHeight - Define.ButtonDisY - Define.ButtonHeight);

		bet1chipBtn = new MyButton(mContext, screenWidth / 2 - Define.ButtonWidth
				* 3 / 2 - Define.ButtonDisX, y, Define.ButtonHeight,
				Define.ButtonWidth, getResources().getString(R.string.bet1chip));
		bet2chipsBtn = new MyButton(mContext, screenWidth / 2
				- Define.ButtonWidth / 2, y, Define.ButtonHeight,
				Define.ButtonWidth, getResources()
						.getString(R.string.bet2chips));
		betFOLD = new MyButton(mContext, screenWidth / 2 + Define.ButtonWidth
				/ 2 + Define.ButtonDisX, y, Define.ButtonHeight,
				Define.ButtonWidth, getResources().getString(R.string.betStop));
		betCALL = new MyButton(mContext, screenWidth / 2 - Define.ButtonWidth
				* 3 / 2 - Define.ButtonDisX, y, Define.ButtonHeight,
				Define.ButtonWidth,
				getResources().getString(R.string.betFollow));
		betRAISE = new MyButton(mContext, screenWidth / 2
				- Define.ButtonWidth / 2, y, Define.ButtonHeight,
				Define.ButtonWidth,
				getResources().getString(R.string.betGainTwo));
		NewGame = new MyButton(mContext, screenWidth / 2 - Define.ButtonWidth
				/ 2, y, Define.ButtonHeight, Define.ButtonWidth,
				getResources().getString(R.string.NewGame));
		GoOut = new MyButton(mContext, screenWidth / 2 + 10, y,
				Define.ButtonHeight, Define.ButtonWidth, getResources()
						.getString(R.string.GoOut));

		parent.addView(bet1chipBtn);
		parent.addView(bet2chipsBtn);
		parent.addView(betFOLD);
		parent.addView(betCALL);
		parent.addView(betRAISE);
		parent.addView(NewGame);
		parent.addView(GoOut);

		// Everything starts hidden; letBet and controlGameButton reveal the set that fits the
		// turn.
		setAllInvisible();

		// KHOI TAO RA CAC NUT TIEN CUOC, BO CUOC, THEO, TO, NEW GAME VA GO OUT
		bet1chipBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Taps are ignored while a local card or a pot coin is still animating.
				if (!IsMoving()) {
					isRAISEd = false;
					// Opening bet of one chip: the hand total and balance change locally first,
					// then message type 0 goes out with the current turn.
					useMoney1 = 1;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					int acc = mPlayer[0].getAccount() - useMoney1;
					mPlayer[0].setAccount(acc);
					mViewAcc[0].setValue("" + acc + moneyUnit);

					sendToServerBluetooth(gameTurn, 0);

					setAllInvisible();

					// Flag 2 shows the wait-for-opponent texts.
					noticeTvFlag1 = 2;
					handler.post(setNoticeText1);

					handler.post(betMoney1);

				}
			}
		});

		bet2chipsBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.d(TAG, "betTwoTimes");
				if (!IsMoving()) {
					isRAISEd = false;
					// Same as the one-chip bet with two chips and message type 1.
					useMoney1 = 2;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					int acc = mPlayer[0].getAccount() - useMoney1;
					mPlayer[0].setAccount(acc);
					mViewAcc[0].setValue("" + acc + moneyUnit);

					sendToServerBluetooth(gameTurn, 1);

					setAllInvisible();

					noticeTvFlag1 = 2;
					handler.post(setNoticeText1);

					handler.post(betMoney1);
				}
			}
		});

		betFOLD.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!IsMoving()) {
					// Folding sends type 3 and flag 7 settles the hand as a loss; isFOLD makes
					// settlement pay the whole pot without the 2-chip deduction and leaves the
					// first cards closed.
					isFOLD = true;
					isRAISEd = false;
					useMoney1 = 0;
					useMoney2 = 0;
					sendToServerBluetooth(gameTurn, 3);
					setAllInvisible();

					noticeTvFlag1 = 7;
					handler.post(setNoticeText1);

				}
			}
		});

		betCALL.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!IsMoving()) {
					// A call pays the difference between the bets. Example: opponent bet 2 and the
					// local bet is 0, so 2 is paid; local bet 1 and the opponent raised to 2, so 1
					// is paid.
					mPlayer[0].setAccount(mPlayer[0].getAccount()
							- (useMoney2 - useMoney1));
					mViewAcc[0].setValue(""
							+ mPlayer[0].getAccount() + moneyUnit);
					useMoney1 = useMoney2 - useMoney1;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					sendToServerBluetooth(gameTurn, 4);

					setAllInvisible();

					useMoney1 = 0;
					useMoney2 = 0;
					// The first call of a round animates the coins and then either asks for more
					// cards through getAllCards while countRunnable is under the limit, or goes to
					// the showdown with flag 5. Once isFirstBet is set, a call goes straight to
					// flag 5.
					if (!isFirstBet) {
						betStarted = true;
						isRAISEd = false;
						handler.post(betMoney1);

						int num;

						if (PPoker.StudType == Define.STUD_TYPE_5CARDS)
							num = 9;
						else
							num = 13;

						if (countRunnable < num) {
							noticeTvFlag1 = 4;
							handler.post(setNoticeText1);
							handler.post(getAllCards);
						} else {
							noticeTvFlag1 = 5;
							handler.post(setNoticeText1);
						}
						isFirstBet = true;
					} else {
						noticeTvFlag1 = 5;
						handler.post(setNoticeText1);
					}

				}
			}
		});

		betRAISE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!IsMoving()) {
					betStarted = true;

					// A raise brings the local bet to double the opponent's. Example: opponent 2
					// and local 0, so 4 is paid and useMoney1 becomes 4; local 1 against 2 pays 3.
					totaluseMoney1 += useMoney2 * 2 - useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);

					mPlayer[0]
							.setAccount(mPlayer[0].getAccount()
									- (useMoney2 * 2 - useMoney1));
					mViewAcc[0].setValue(""
							+ mPlayer[0].getAccount() + moneyUnit);

					useMoney1 = useMoney2 * 2;
					// Message type 5 marks the raise.
					sendToServerBluetooth(gameTurn, 5);
					setAllInvisible();

					noticeTvFlag1 = 2;
					handler.post(setNoticeText1);
					handler.post(betMoney1);
				}
			}
		});

		NewGame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				noticeTv1.setText("");
				noticeTv2.setText("");

				SoundManager.playSound(4, 1f);

				NewGame.setVisibility(View.INVISIBLE);

				// If the opponent holds under two chips the local side quits with newgame1 = 1
				// without sending it, and CompleteGame runs the exit path.
				if (mPlayer[1].getAccount() < 2) {

					Toast.makeText(mContext,
							getResources()
									.getString(R.string.opponentNotEnoughMoney),
							Toast.LENGTH_LONG).show();
					newgame1 = 1;
					handler.post(CompleteGame);
				} else if (mPlayer[0].getAccount() < 2) {

					// If the local player holds under two chips, dialog 0 explains it and its
					// dismissal sends the quit.
					dialog = createDialog(0);
					dialog.show();

				} else {
					// 2 asks for another hand; CompleteGame resets only once newgame2 is also
					// positive.
					newgame1 = 2;
					sendToServer_NewGameBluetooth(newgame1);
					handler.post(CompleteGame);

				}

			}
		});

		GoOut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				SoundManager.playSound(4, 1f);

				// Quitting sends 1 so the peer learns of it, then CompleteGame ends the game.
				newgame1 = 1;
				sendToServer_NewGameBluetooth(newgame1);
				handler.post(CompleteGame);

			}
		});
	}

	// Runnable trong exit game
	public Runnable exitGame = new Runnable() {
		// Polls every timeDraw milliseconds; it drops its own pending callbacks before finishing
		// so it does not run again.
		public void run() {
			if (flagExitGame) {
				handler.removeCallbacks(exitGame);
				finish();
			} else {
				handler.postDelayed(exitGame, timeDraw);
			}
		}
	};

	/**
	 * Clears the round counters and raises flagExitGame; the activity finishes on the next poll of
	 * the exitGame runnable, up to timeDraw milliseconds later.
	 */
	public static void exitGame() {
		useMoney1 = 0;
		useMoney2 = 0;
		gameTurn = 0;
		countRunnable = 0;
		CountReceive = 0;
		CountSend = 0;
		dealCardNumber = 0;
		chosenCardNumberToShow = -1;
		player2showCardNum = -1;
		noticeTvFlag1 = 0;
		letBetFlag = 0;
		flagExitGame = true;

	}

	/**
	 * Prepares the next hand in place: pot, flags, notices, coins and card views are cleared,
	 * while Player objects and balances stay because isNewGame = true stops initAllCards from
	 * recreating them.
	 */
	public static void resetGame() {
		totaluseMoney1 = 0;
		totaluseMoney2 = 0;
		isFirstBet = false;
		isNewGame = true;
		RAISECount = 0;
		isRAISEd = false;
		betStarted = false;
		noticeTv1.setText("");
		noticeTv2.setText("");
		useMoney1 = 0;
		useMoney2 = 0;
		gameTurn = 0;
		countRunnable = 0;
		CountReceive = 0;
		// CountSend returns to 0 so the sendToServerBluetooth call below sends the first-message
		// case again.
		CountSend = 0;
		dealCardNumber = 0;
		chosenCardNumberToShow = -1;
		player2showCardNum = -1;
		noticeTvFlag1 = 0;
		letBetFlag = 0;
		newgame1 = -1;
		newgame2 = -1;
		flagComplete = false;
		flagExitGame = false;

		controlGameButton(false);

		player1Coords.clear();
		player2Coords.clear();
		for (int i = 0; i < mListCoin.size(); i++)
			parent.removeView(mListCoin.get(i));
		mListCoin.clear();
		for (int i = 0; i < 52; i++)// reset 52 cards
			parent.removeView(allCards[i]);

		// The referee icon is removed and added again after the new cards so it stays drawn above
		// them.
		parent.removeView(refereeI);
		// initAllCards leaves dataString as "", so a re-deal happens only when a new deal string
		// longer than 100 characters has been stored since the last one.
		if (dataString.length() > 100) {
			initAllCards(dataString);
			sendToServerBluetooth();
			for (int i = 0; i < 52; i++)// add 52 cards
				parent.addView(allCards[i]);
			parent.addView(refereeI);
			initFirstTwoCard();
		}
		isFOLD = false;
	}

	private static void setAllInvisible() {
		bet1chipBtn.setVisibility(View.INVISIBLE);
		bet2chipsBtn.setVisibility(View.INVISIBLE);

		betFOLD.setVisibility(View.INVISIBLE);
		betCALL.setVisibility(View.INVISIBLE);
		betRAISE.setVisibility(View.INVISIBLE);

		NewGame.setVisibility(View.INVISIBLE);
		GoOut.setVisibility(View.INVISIBLE);
	}

	// active button danh bai
	private static void controlBetButton(boolean isShow) {
		// For the opening bet the two-chip button hides when either side holds under 2 chips and
		// the one-chip button when either holds under 1. Example: local 1, opponent 5 leaves
		// one-chip and fold. If either balance is 0 or less, call and fold appear with the check
		// text.
		if (isShow) {
			bet1chipBtn.setVisibility(View.VISIBLE);
			bet2chipsBtn.setVisibility(View.VISIBLE);
			betFOLD.setVisibility(View.VISIBLE);

			if (mPlayer[0].getAccount() < 2 || mPlayer[1].getAccount() < 2)
				bet2chipsBtn.setVisibility(View.INVISIBLE);

			if (mPlayer[0].getAccount() < 1 || mPlayer[1].getAccount() < 1)
				bet1chipBtn.setVisibility(View.INVISIBLE);

			if (mPlayer[0].getAccount() <= 0 || mPlayer[1].getAccount() <= 0) {
				betCALL.setVisibility(View.VISIBLE);
				betFOLD.setVisibility(View.VISIBLE);

				noticeTvFlag1 = 10;
				handler.post(setNoticeText1);

			}

		} else {
			bet1chipBtn.setVisibility(View.INVISIBLE);
			bet2chipsBtn.setVisibility(View.INVISIBLE);
			betFOLD.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows or hides the fold button alone.
	 */
	private static void controlCheckButton(boolean isShow) {
		if (isShow) {
			betFOLD.setVisibility(View.VISIBLE);

		} else {
			betFOLD.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * setAllInvisible runs first, so true shows only New Game and GoOut stays hidden in both
	 * cases.
	 */
	private static void controlGameButton(boolean isShow) {
		setAllInvisible();
		if (isShow) {
			NewGame.setVisibility(View.VISIBLE);
		} else {
			NewGame.setVisibility(View.INVISIBLE);
			GoOut.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Response buttons: raise appears only while isRAISEd is false and both balances hold double
	 * the opponent's bet. Example: useMoney2 = 2 needs at least 4 on each side.
	 */
	private static void controlFollowButton(boolean isShow) {
		if (isShow) {
			betFOLD.setVisibility(View.VISIBLE);
			betCALL.setVisibility(View.VISIBLE);

			if (!isRAISEd)
				betRAISE.setVisibility(View.VISIBLE);

			if (mPlayer[0].getAccount() < useMoney2 * 2
					|| mPlayer[1].getAccount() < useMoney2 * 2)
				betRAISE.setVisibility(View.INVISIBLE);

			if (mPlayer[0].getAccount() > 0 && mPlayer[1].getAccount() > 0) {

			} else {

			}
		} else {
			betFOLD.setVisibility(View.INVISIBLE);
			betCALL.setVisibility(View.INVISIBLE);
			betRAISE.setVisibility(View.INVISIBLE);
		}
	}

	private Dialog dialog;

	/**
	 * Index 0 tells the local player they cannot afford another hand; any dismissal sends quit.
	 * Index 1 confirms leaving after Back; flagExit is reset to 0 on every build and only OK sets
	 * it to 1, so Cancel or any other dismissal keeps the game running.
	 */
	private Dialog createDialog(int index) {
		// Stored in the field so the button listeners below can dismiss it.
		dialog = new Dialog(this, R.style.Theme_CustomDialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final WindowManager.LayoutParams WMLP = dialog.getWindow()
				.getAttributes();
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WMLP.x = 0;
		WMLP.y = 0;
		dialog.getWindow().setAttributes(WMLP);

		RelativeLayout liLayout = new RelativeLayout(this);

		dialog.setContentView(liLayout);

		TextView title = new TextView(mContext);
		title.setTextSize(14);
		title.setTextColor(Color.RED);

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(14);

		switch (index) {
		case 0:
			title.setText(getResources().getString(R.string.alert2));
			float textWidth = mTextPaint.measureText(getResources().getString(
					R.string.alert2));
			RelativeLayout.LayoutParams lptv1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The text is centred from its width measured at size 14 and half its ascent plus
			// descent; the OK button sits one button height below the centre.
			int x1 = (int) (screenWidth / 2 - textWidth / 2);
			int y1 = (int) (screenHeight / 2 - (mTextPaint.getFontMetrics().ascent + mTextPaint
					.getFontMetrics().descent) / 2);
			lptv1.leftMargin = x1;
			lptv1.topMargin = y1;

			title.setLayoutParams(lptv1);
			liLayout.addView(title);

			int x2 = (int) (screenWidth / 2 - Define.ButtonWidth / 2);
			int y2 = (int) (screenHeight / 2 + Define.ButtonHeight);

			MyButton Ok2 = new MyButton(mContext, x2, y2,
					Define.ButtonHeight,
					Define.ButtonWidth,
					getResources().getString(R.string.OkString));

			liLayout.addView(Ok2);

			Ok2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Dismissal, by OK or otherwise, sends the quit choice and completes the game.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					newgame1 = 1;
					sendToServer_NewGameBluetooth(newgame1);
					handler.post(CompleteGame);
				}
			});
			break;
		case 1:
			title.setText(getResources().getString(R.string.alert1));
			textWidth = mTextPaint.measureText(getResources().getString(
					R.string.alert1));
			lptv1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			x1 = (int) (screenWidth / 2 - textWidth / 2);
			y1 = (int) (screenHeight / 2 - (mTextPaint.getFontMetrics().ascent + mTextPaint
					.getFontMetrics().descent) / 2);
			lptv1.leftMargin = x1;
			lptv1.topMargin = y1;

			title.setLayoutParams(lptv1);
			liLayout.addView(title);

			int x = (int) (screenWidth / 2 - textWidth / 2);
			int y = (int) (screenHeight / 2 + Define.ButtonHeight);

			MyButton Ok = new MyButton(mContext, x, y,
					Define.ButtonHeight,
					Define.ButtonWidth,
					getResources().getString(R.string.OkString));
			x = (int) (screenWidth / 2 + textWidth / 2);
			MyButton Cancle = new MyButton(mContext, x, y,
					Define.ButtonHeight,
					Define.ButtonWidth,
					getResources().getString(R.string.CancleString));

			liLayout.addView(Ok);
			liLayout.addView(Cancle);
			// Reset on each build so an earlier OK does not carry over.
			flagExit = 0;

			Ok.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					flagExit = 1;
					dialog.dismiss();

				}
			});
			Cancle.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if (flagExit == 1) {
						newgame1 = 1;
						sendToServer_NewGameBluetooth(newgame1);
						handler.post(CompleteGame);
					}

				}
			});
			break;
		}

		return dialog;
	}

	private int flagExit = 0;

	/**
	 * Reports whether any of the local player's first five card slots or any pot coin is still
	 * animating; handlers and settlement wait on it.
	 */
	private static boolean IsMoving() {
		for (int i = 0; i < 5; i++) {
			if (mPlayer[0].getCard()[i] != null
					&& mPlayer[0].getCard()[i].getMov_Status()) {
				return true;
			}
		}
		for (int i = 0; i < mListCoin.size(); i++) {
			if (mListCoin.get(i).getStatus())
				return true;
		}
		
		return false;
	}

	/**
	 * Back is consumed by returning true and opens the leave confirmation instead of closing the
	 * screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Dialog d = createDialog(1);
			d.show();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Shows the texts for noticeTvFlag1; flags 5 to 7 also drive the showdown and settlement.
	 */
	public static Runnable setNoticeText1 = new Runnable() {
		public void run() {
			switch (noticeTvFlag1) {
			case 1:
				noticeTv1
						.setText("");
				noticeTv2.setText("" + waiting);
				break;
			case 2:
				noticeTv1.setText(waitOpponet);
				noticeTv2.setText("" + thinking);
				break;
			case 3:
				noticeTv1.setText(letFollow);
				noticeTv2.setText("" + useMoney2);
				break;
			case 4:
				noticeTv1.setText(emptyString);
				noticeTv2.setText("");
				break;
			case 5:
				noticeTv1.setText(waitToCompare);
				// Reposts itself every 200 milliseconds until animations stop, then compare2Hands
				// picks flag 6 for result 1 or flag 7 for result 2; any other result goes no
				// further.
				if (IsMoving()) {
					handler.postDelayed(setNoticeText1, 200);
				} else {
					// so sanh va setnotice
					int kq = compare2Hands();
					switch (kq) {
					case 1:
						noticeTvFlag1 = 6;
						handler.postDelayed(setNoticeText1, 200);
						break;
					case 2:
						noticeTvFlag1 = 7;
						handler.postDelayed(setNoticeText1, 200);
						break;

					}
				}
				break;
			case 6:
				if (IsMoving()) {
					handler.postDelayed(setNoticeText1, 200);
				} else {
					// In five-card mode the first card of each hand is opened here unless the hand
					// ended by a fold.
					if (PPoker.StudType == Define.STUD_TYPE_5CARDS && !isFOLD) {
						mPlayer[0].getCard()[0].openCard();
						mPlayer[1].getCard()[0].openCard();
					}

					flagComplete = true;

					noticeTv1.setText(winString);
					noticeTv2.setText(emptyString);
					
					useMoneyTv1.setText(emptyString);
					useMoneyTv2.setText(emptyString);
					
					
					// Example: totals 5 and 5 without a fold give the local player 8 more chips;
					// after a fold the full 10 is paid.
					if (!isFOLD)
						mPlayer[0].setAccount(mPlayer[0].getAccount()
								+ (totaluseMoney1 + totaluseMoney2) - 2);
					else
						mPlayer[0].setAccount(mPlayer[0].getAccount()
								+ (totaluseMoney1 + totaluseMoney2));

					mViewAcc[0].setValue(mPlayer[0].getAccount()
							+ moneyUnit);
					// The local balance is saved after every win.
					sharePrefs = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					editor = sharePrefs.edit();
					editor.putInt("PLAYER_ACCOUNT", mPlayer[0].getAccount());
					editor.commit();

					controlGameButton(true);
					// Coins are swept to the local stack.
					handler.post(takeMoney1);
				}

				break;
			case 7:
				if (IsMoving()) {
					handler.postDelayed(setNoticeText1, 200);
				} else {
					if (PPoker.StudType == Define.STUD_TYPE_5CARDS && !isFOLD) {
						mPlayer[0].getCard()[0].openCard();
						mPlayer[1].getCard()[0].openCard();
					}

					flagComplete = true;

					noticeTv1.setText(loseString);
					noticeTv2.setText(emptyString);
					
					useMoneyTv1.setText(emptyString);
					useMoneyTv2.setText(emptyString);
					
					// The opponent is credited the same way; the value saved below is the local
					// balance, which this branch leaves unchanged.
					if (!isFOLD)
						mPlayer[1].setAccount(mPlayer[1].getAccount()
								+ (totaluseMoney1 + totaluseMoney2) - 2);
					else
						mPlayer[1].setAccount(mPlayer[1].getAccount()
								+ (totaluseMoney1 + totaluseMoney2));
					mViewAcc[1].setValue(mPlayer[1].getAccount()
							+ moneyUnit);
					sharePrefs = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					editor = sharePrefs.edit();
					editor.putInt("PLAYER_ACCOUNT", mPlayer[0].getAccount());
					editor.commit();

					controlGameButton(true);
					handler.post(takeMoney2);
				}

				break;
			case 8:
				noticeTv1.setText(goOutString);
				NewGame.setVisibility(View.INVISIBLE);
				break;
			case 9:
				noticeTv1.setText(waitToConnect);

				break;
			case 10:
				noticeTv1.setText(checkString);
				break;

			default:
				break;

			}
		}
	};

	// Runnable danh seri moi
	public static Runnable CompleteGame = new Runnable() {
		// Any quit choice ends the game; a reset needs both sides positive, and with only one side
		// decided nothing happens until this runnable is posted again.
		public void run() {
			if (newgame1 == 1 || newgame2 == 1) {
				exitGame();
				noticeTvFlag1 = 8;
				handler.post(setNoticeText1);
			} else if (newgame1 > 0 && newgame2 > 0) {
				noticeTvFlag1 = 9;
				handler.post(setNoticeText1);
				resetGame();
				setAllInvisible();
			}
		}
	};

	/**
	 * Sends useMoney1 coins from the local stack into the pot, at least one so an ante with
	 * useMoney1 = 0 still shows a coin. Each lands right of the fourth card column, offset by a
	 * random 0 to 49 pixels across and 0 to 39 down.
	 */
	static Runnable betMoney1 = new Runnable() {
		public void run() {

			int chics = useMoney1;
			if (chics == 0)
				chics = 1;

			SoundManager.playSound(6, 1f);
			Random r = new Random();

			Icon coins[] = new Icon[chics];

			int x = (int) (ViewMoney1.getX());
			int y = (int) (ViewMoney1.getY());

			for (int i = 0; i < chics; i++) {

				coins[i] = new Icon(mContext, x, y, 3);

				mListCoin.add(coins[i]);
			}
			for (int i = 0; i < chics; i++) {
				parent.addView(coins[i]);
			}

			for (int i = 0; i < chics; i++) {
				x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW
						* 4)
						+ r.nextInt(50);
				y = (int) (screenHeight - Define.CardHeight * 3 / 2 - Define.CardYToSide
						* 3.0f / 2) - Define.CardHeight + r.nextInt(40);
				coins[i].moveCoinByAnimation(coins[i].getX(), coins[i]
						.getY(), x, y);
			}
		}
	};
	/**
	 * Mirror of betMoney1 for the opponent: coins start at the top stack and land below the
	 * opponent's row with random offsets of 0 to 49 pixels.
	 */
	public static Runnable betMoney2 = new Runnable() {
		public void run() {

			int chics = useMoney2;
			if (chics == 0)
				chics = 1;
			SoundManager.playSound(6, 1f);
			Random r = new Random();

			Icon coins[] = new Icon[chics];

			int x = (int) (ViewMoney2.getX());
			int y = (int) (ViewMoney2.getY());

			for (int i = 0; i < chics; i++) {
				coins[i] = new Icon(mContext, x, y, 3);

				mListCoin.add(coins[i]);
			}
			for (int i = 0; i < chics; i++) {
				parent.addView(coins[i]);
			}

			for (int i = 0; i < chics; i++) {
				x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW
						* 4)
						+ r.nextInt(50);
				y = (int) (Define.CardYToSide + Define.CardHeight / 2 + Define.CardYToSide
						/ 2.0f)
						+ Define.CardHeight + r.nextInt(50);
				coins[i].moveCoinByAnimation(coins[i].getX(), coins[i]
						.getY(), x, y);
			}
		}
	};

	/**
	 * Moves every pot coin to the opponent's stack; the coins stay in mListCoin until resetGame
	 * removes them.
	 */
	static Runnable takeMoney2 = new Runnable() {
		public void run() {

			SoundManager.playSound(7, 1f);

			for (int i = 0; i < mListCoin.size(); i++) {
				mListCoin.get(i).moveCoinByAnimation(
						mListCoin.get(i).getX(),
						mListCoin.get(i).getY(), ViewMoney2.getX(),
						ViewMoney2.getY());
			}

			controlGameButton(true);
		}
	};

	/**
	 * Moves every pot coin to the local stack.
	 */
	static Runnable takeMoney1 = new Runnable() {
		public void run() {

			SoundManager.playSound(7, 1f);

			for (int i = 0; i < mListCoin.size(); i++) {
				mListCoin.get(i).moveCoinByAnimation(
						mListCoin.get(i).getX(),
						mListCoin.get(i).getY(), ViewMoney1.getX(),
						ViewMoney1.getY());
			}

			controlGameButton(true);
		}
	};

	/**
	 * Next free row of combination5Cards during enumeration.
	 */
	static int count;

	/**
	 * Enumeration picks k items out of n; compare2Hands uses 7 and 5.
	 */
	static int k, n;

	/**
	 * x[0] = 0 is a sentinel and x[1..k] hold the current 1-based picks.
	 */
	static int x[] = new int[7];

	/**
	 * 21 rows, the number of ways to pick 5 cards out of 7.
	 */
	static int combination5Cards[][] = new int[21][];

	private Icon player1I;
	private Icon player2I;
	private static Icon refereeI;

	/**
	 * Copies the current picks as 0-based card indices; picks 1,2,3,4,5 become row {0,1,2,3,4}.
	 */
	static void createCombination() {
		Log.d("Single", "Xuatnghiem");
		for (int i = 1; i <= k; i++) {
			combination5Cards[count][i - 1] = x[i] - 1;
			Log.d("Single", "Single " + (combination5Cards[count][i - 1]));
		}

		count = count + 1;

	}

	/**
	 * Each pick runs from one above the previous pick up to n - k + i, leaving room for the rest;
	 * with n = 7, k = 5 the first pick is 1 to 3. Rows come out in lexicographic order, from
	 * {0,1,2,3,4} to {2,3,4,5,6}.
	 */
	static void identifyCombinations(int i) {
		for (int j = x[i - 1] + 1; j <= n - k + i; j++) {
			x[i] = j;
			if (i == k) {
				createCombination();
			} else {
				identifyCombinations(i + 1);
			}
		}
	}

	/**
	 * Returns 1 when the local hand wins and 2 when the opponent's does, as setNoticeText1 reads
	 * it. Five-card stud compares the hands directly; other types first find each player's best
	 * five of seven cards.
	 */
	public static int compare2Hands() {

		if (PPoker.StudType != Define.STUD_TYPE_5CARDS) {

			flagComplete = true;

			n = 7;
			k = 5;
			count = 0;
			// x[0] = 0 makes the first pick start at 1; rows are reallocated on every call.
			x[0] = 0;

			for (int i = 0; i < 21; i++)
				combination5Cards[i] = new int[5];
			identifyCombinations(1);

			// KHOI TAO MANG 5 QUAN BAI, THEO TUNG TO HOP O DINH
			Log.d("Single", "mPlayer[1].getCard() "
					+ mPlayer[1].getCard().length);
			// Both working hands start from combination row 0; cardsTmp is reused for each
			// candidate.
			Card[] cards1 = new Card[5];
			Card[] cards2 = new Card[5];

			Card[] cardsTmp = new Card[5];
			for (int i = 0; i < 5; i++) {
				cards1[i] = new Card(mContext);
				cards1[i].setValue(mPlayer[0]
						.getCard()[combination5Cards[0][i]].getValue());
				cards1[i].setSub(mPlayer[0].getCard()[combination5Cards[0][i]]
						.getSub());

				cardsTmp[i] = new Card(mContext);
				cards2[i] = new Card(mContext);
				cards2[i].setValue(mPlayer[1]
						.getCard()[combination5Cards[0][i]].getValue());
				cards2[i].setSub(mPlayer[1].getCard()[combination5Cards[0][i]]
						.getSub());
			}

			int idx = 0;
			// Tim to hop 5 la manh nhat cua nguoi choi 1
			for (int run = 1; run < 21; run++) {
				Log.d("Single", "run " + run);
				for (int i = 0; i < 5; i++) {
					cardsTmp[i].setValue(mPlayer[0].getCard()[combination5Cards[run][i]]
							.getValue());
					cardsTmp[i]
							.setSub(mPlayer[0].getCard()[combination5Cards[run][i]]
									.getSub());
				}
				// A result of 2 is taken as the second argument being stronger, so cards1 is
				// replaced and always holds the strongest five seen, with idx recording its row.
				if (RuleStud.Compare5Cards(mContext, cards1, cardsTmp) == 2) {
					for (int i = 0; i < 5; i++) {
						cards1[i].setValue(mPlayer[0].getCard()[combination5Cards[run][i]]
								.getValue());
						cards1[i]
								.setSub(mPlayer[0].getCard()[combination5Cards[run][i]]
										.getSub());
					}

					idx = run;
				}
			}

			Log.d("Single", "idx card1 " + idx);

			Log.d("Single", "idx card1 " + idx);

			// Only the five cards of the best combination stay face up.
			for (int i = 0; i < 7; i++) {

				mPlayer[0].getCard()[i].closeCard();

				for (int j = 0; j < 5; j++) {
					if (i == combination5Cards[idx][j]) {
						mPlayer[0].getCard()[i].openCard();
						break;
					}

				}

			}

			idx = 0;
			for (int run = 1; run < 21; run++) {
				Log.d("Single", "run " + run);
				for (int i = 0; i < 5; i++) {
					cardsTmp[i].setValue(mPlayer[1].getCard()[combination5Cards[run][i]]
							.getValue());
					cardsTmp[i]
							.setSub(mPlayer[1].getCard()[combination5Cards[run][i]]
									.getSub());
				}
				if (RuleStud.Compare5Cards(mContext, cards2, cardsTmp) == 2) {
					for (int i = 0; i < 5; i++) {
						cards2[i].setValue(mPlayer[1].getCard()[combination5Cards[run][i]]
								.getValue());
						cards2[i]
								.setSub(mPlayer[1].getCard()[combination5Cards[run][i]]
										.getSub());
					}
					idx = run;
				}
			}

			for (int i = 0; i < 7; i++) {

				mPlayer[1].getCard()[i].closeCard();

				for (int j = 0; j < 5; j++) {
					if (i == combination5Cards[idx][j]) {
						mPlayer[1].getCard()[i].openCard();
						break;
					}

				}

			}
			// The opponent wins when any of its 21 combinations beats the local best; if none
			// returns 2, the local side gets 1.
			for (int i = 0; i < 21; i++) {
				for (int j = 0; j < 5; j++) {
					cards2[j].setValue(mPlayer[1].getCard()[combination5Cards[i][j]]
							.getValue());
					cards2[j]
							.setSub(mPlayer[1].getCard()[combination5Cards[i][j]]
									.getSub());
					Log.d("Single", "player2 value " + (i));
				}

				if (RuleStud.Compare5Cards(mContext, cards1, cards2) == 2) {
					Log.d("Single", "idx card2 " + (i));
					return 2;
				}
			}

			return 1;
		} else {

			// Five-card stud passes both card arrays straight to the rule.
			return RuleStud.Compare5Cards(mContext, mPlayer[0].getCard(),
					mPlayer[1].getCard());
		}
	}

	/**
	 * Layout read here: the stud type digit, one skipped character, dot-prefixed two-digit values
	 * up to the first 's', two skipped characters, dot-prefixed two-digit suits up to the next
	 * '_', four skipped characters, the opponent's name up to the next '_', three skipped
	 * characters, then the opponent's balance.
	 */
	private static void initAllCards(String rLine) {
		Log.d(TAG, "initAllCards() rLine " + rLine);

		String Stamp;

		PPoker.StudType = Integer.parseInt((String) rLine.subSequence(0, 1));

		Log.d(TAG, "initAllCards() PPoker.StudType " + PPoker.StudType);

		Stamp = rLine.substring(2); // Loai bo 2 ki tu dau cua chuoi
		String valueStamp, subStamp, nameStamp;
		int count, t, accStamp;

		// Tach gia tri cua la bai
		t = -1;
		// The search stops before the last character.
		for (count = 0; count < Stamp.length() - 1; count++) {
			if (Stamp.charAt(count) == 's') {
				t = count;
				break;
			}
		}
		valueStamp = Stamp.substring(0, t);
		Stamp = Stamp.substring(t + 3); // Loai bo ki tu 's' va 2 ki tu sau no

		// Tach chat cua la bai
		t = -1;
		for (count = 0; count < Stamp.length() - 1; count++) {
			if (Stamp.charAt(count) == '_') {
				t = count;
				break;
			}
		}
		subStamp = Stamp.substring(0, t);
		Stamp = Stamp.substring(t + 5); // Loai bo 5 ki tuke tu dau

		// Tach ten cua "NPC"
		t = -1;
		for (count = 0; count < Stamp.length() - 1; count++) {
			if (Stamp.charAt(count) == '_') {
				t = count;
				break;
			}
		}
		nameStamp = Stamp.substring(0, t);

		// Tach so tien cua NPC
		accStamp = Integer.parseInt(Stamp.substring(t + 4));
		// Only the first deal creates Player objects and balance labels, so balances carry over
		// between hands.
		if (!isNewGame) {
			mPlayer[1] = new Player(nameStamp, accStamp);

			mPlayer[0] = new Player(mName, mAccount);

			mViewAcc[1] = new MyTitle(mContext, screenWidth
					- Define.coinDisW - Define.coinWidth - 20, Define.coinDisH + 40,
					Define.TitleHeight, Define.subButtonWidth,
					"" + mPlayer[1].getAccount() + moneyUnit);
			mViewAcc[0] = new MyTitle(mContext, screenWidth
					- Define.coinDisW - Define.coinWidth - 20, screenHeight
					- Define.coinDisH - Define.TitleHeight - 30, Define.TitleHeight,
					Define.subButtonWidth,
					"" + mPlayer[0].getAccount() + moneyUnit);
			mViewAcc[1].setValue("" + mPlayer[1].getAccount() + moneyUnit);
		}

		// Tach chi tiet cua cac la bai

		int Value[] = new int[52];
		int Sub[] = new int[52];
		int count1;

		// Each '.' must be followed by two digits: ".07.12" yields 7 then 12. The i-th value pairs
		// with the i-th suit.
		count = 0;
		for (int i = 0; i < valueStamp.length(); i++) {
			if (valueStamp.charAt(i) == '.') {
				Value[count] = Integer.parseInt(valueStamp.substring(i + 1,
						i + 3));
				count++;
			}
		}
		count1 = 0;
		for (int i = 0; i < subStamp.length(); i++) {
			if (subStamp.charAt(i) == '.') {
				Sub[count1] = Integer.parseInt(subStamp.substring(i + 1, i + 3));
				count1++;
			}
		}

		// initCoords must run first because every card is created at the deck point it stores.
		initCoords();
		for (int i = 0; i < 52; i++) {
			allCards[i] = new Card(mContext, cardCoords.get(0).x,
					cardCoords.get(0).y, Define.CardHeight,
					Define.CardWidth, Value[i], Sub[i], false, false);
		}

		// Emptied after parsing; resetGame tests its length before re-dealing.
		dataString = "";
	}

	/**
	 * CountSend selects the message: the first call sends "1" plus the local name and "_acc" with
	 * the balance and sets gameTurn 1; the second sends "2." plus chosenCardNumberToShow and sets
	 * gameTurn 2. For higher counts sendData stays empty when sent.
	 */
	private static void sendToServerBluetooth() {

		CountSend++;
		sendData = "";
		switch (CountSend) {
		case 1:// gui thong tin owner server

			gameTurn = 1;

			sendData += 1;

			sendData += mPlayer[0].getName();
			sendData += "_acc" + mPlayer[0].getAccount();

			break;

		case 2:// gui thong tin nguoi choi khi vao phong

			gameTurn = 2;

			sendData += 2;
			sendData += "." + chosenCardNumberToShow;

			break;

		}
		try {
			PPoker.sendMessageClient(sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error", e);

		}
	}

	/**
	 * Builds "n_<choice>", e.g. "n_2" to play again or "n_1" to quit; send errors are only logged.
	 */
	private void sendToServer_NewGameBluetooth(int choice) {

		sendData = "n" + "_" + choice;

		try {
			PPoker.sendMessageClient(sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error", e);

		}
	}

	/**
	 * Builds "<turn>_<type>", e.g. a raise at turn 3 gives "3_5"; send errors are only logged.
	 */
	private void sendToServerBluetooth(int countTurn, int type) {
		Log.d(TAG, "sendToServerBluetooth()");
		sendData = countTurn + "_" + type;
		try {
			PPoker.sendMessageClient(sendData);
			Log.d(TAG, "sendToServerBluetooth() sendData " + sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error", e);

		}
	}

	// Moi nguoi choi dat 1 chip ban dau roi chia 2 la dau tien
	public static void initFirstTwoCard() {
		// Each side antes one chip.
		mPlayer[0].setAccount(mPlayer[0].getAccount() - 1);
		mPlayer[1].setAccount(mPlayer[1].getAccount() - 1);
		mViewAcc[0].setValue("" + mPlayer[0].getAccount() + moneyUnit);
		mViewAcc[1].setValue("" + mPlayer[1].getAccount() + moneyUnit);

		// useMoney1 and useMoney2 are 0 after create or reset, so each hand total starts at 1.
		totaluseMoney1 += useMoney1 + 1;
		totaluseMoney2 += useMoney2 + 1;
		useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
		useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);

		// Posted in this order, so both ante coins are sent before the first cards are dealt.
		handler.post(betMoney2);
		handler.post(betMoney1);
		handler.post(initFirstCards);
	}

	// Tinh toa do cac icon va vi tri cac la bai tren ban
	public static void initCoords() {
		// Example: screenWidth 480 gives a gap of 12 pixels and 720 gives 18. Points are appended
		// without clearing; resetGame clears the player lists first, and cards read only index 0
		// of cardCoords.
		distanceW = (int) (12 * screenWidth / 480);

		int x = (int) Define.playerDisToSide;
		int y = (int) (screenHeight - Define.playerIconHeight - Define.playerDisToSide);
		player1IconCoord = new Point(x, y);

		y = (int) Define.playerDisToSide;
		player2IconCoord = new Point(x, y);

		// At -40 pixels per 480 of width the referee icon starts left of the screen edge.
		x = (int) (screenWidth * -40 / 480);
		y = (int) ((screenHeight - Define.refereeIconHeight) / 2);
		refereeIconCoord = new Point(x, y);

		x = (int) (screenWidth * -40 / 480 + Define.CardWidth / 5
				+ Define.refereeIconWidth - Define.CardWidth);
		y = (int) (screenHeight - Define.CardHeight) / 2;
		cardCoords.add(new Point(x, y));

		// Seven-card layout: local slots 0 and 6 sit on the upper row and 1 to 5 on the lower row;
		// the opponent mirrors this at the top, with slots 0 and 6 on the row nearer the centre.
		if (PPoker.StudType == Define.STUD_TYPE_7CARDS) {
			y = (int) (screenHeight - Define.CardHeight * 2 - Define.coinDisH
					- Define.TitleHeight - 35);
			x = (int) Define.CardXToSide;
			player1Coords.add(new Point(x, y));

			y = (int) (screenHeight - Define.CardHeight - Define.coinDisH
					- Define.TitleHeight - 30);
			x = (int) Define.CardXToSide;
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW * 2);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW * 3);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW * 4);
			player1Coords.add(new Point(x, y));

			y = (int) (screenHeight - Define.CardHeight * 2 - Define.coinDisH
					- Define.TitleHeight - 35);
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player1Coords.add(new Point(x, y));

			y = (int) (Define.coinDisH + Define.CardHeight + Define.TitleHeight / 2 + 50);
			x = (int) Define.CardXToSide;
			player2Coords.add(new Point(x, y));

			y = (int) (Define.coinDisH + Define.TitleHeight / 2 + 45);
			x = (int) Define.CardXToSide;
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW * 2);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW * 3);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW * 4);
			player2Coords.add(new Point(x, y));

			y = (int) (Define.coinDisH + Define.CardHeight + Define.TitleHeight / 2 + 50);
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player2Coords.add(new Point(x, y));
		} else {
			// Five-card layout: local slots run left to right, the opponent's right to left.
			y = (int) (screenHeight - Define.CardHeight - Define.coinDisH
					- Define.TitleHeight - 30);
			x = (int) Define.CardXToSide;
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW * 2);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW * 3);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW * 4);
			player1Coords.add(new Point(x, y));

			y = (int) (Define.coinDisH + Define.TitleHeight / 2 + 45);
			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW * 4);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW * 3);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW * 2);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player2Coords.add(new Point(x, y));
			x = (int) Define.CardXToSide;
			player2Coords.add(new Point(x, y));
		}
	}

	/**
	 * RAISECount counts opponent raises in a hand; isRAISEd hides the local raise button after an
	 * opponent raise and is cleared by the local one-chip, two-chip and fold actions.
	 */
	public static int RAISECount = 0;
	public static boolean isRAISEd = false;
	public static boolean isNewGame = false;
	public static boolean isFirstBet = false;
    /**
     * Records which side opened the betting; letBet uses it once betting is under way.
     */
    public static int whoBetFirst = 0; //0: client, 1: server

	static int countGetNext = 0;

	public static Runnable getAllCards = new GetAllCards();

	static Runnable initFirstCards = new InitFirstCards();

	/**
	 * -1 means no choice; setOpenCardForPlayer2 acts on 0 or 1.
	 */
	public static int player2showCardNum = -1;

	public static Runnable setOpenCardForPlayer2 = new Runnable() {

		// With choice 0 the opponent's first two cards swap places by animation and in the array,
		// so the chosen card ends in slot 1 face up and slot 0 stays closed; with choice 1 slot 1
		// is simply opened.
		public void run() {
			if (player2showCardNum == 0) {
				mPlayer[1].getCard()[0].moveCardByAnimation(
						player2Coords.get(0).x, player2Coords.get(0).y,
						player2Coords.get(1).x, player2Coords.get(1).y);

				mPlayer[1].getCard()[1].moveCardByAnimation(
						player2Coords.get(1).x, player2Coords.get(1).y,
						player2Coords.get(0).x, player2Coords.get(0).y);
				Card temp = mPlayer[1].getCard()[0];

				mPlayer[1].getCard()[0] = mPlayer[1]
						.getCard()[1];

				mPlayer[1].getCard()[1] = temp;

				mPlayer[1].getCard()[0]
						.setPositionOnTable(0);
				mPlayer[1].getCard()[1]
						.setPositionOnTable(1);

				mPlayer[1].getCard()[1].openCard();

			} else if (player2showCardNum == 1)
				mPlayer[1].getCard()[1].openCard();

		}
	};

	public static boolean isFOLD = false;
	public static boolean betStarted = false;

	public static int letBetFlag = 0;

	public static Runnable letBet = new Runnable() {
		public void run() {
			// Case 0 opens a round and case 1 lets the local player answer an opponent's bet.
			switch (letBetFlag) {
			case 0:
				if (!betStarted) { // bat dau bet

					gameTurn++;

					// Compares the card at index countRunnable / 2 of each hand, counting an ace
					// (1) as 14. Example: countRunnable 4 gives index 2; local king 13 against
					// opponent ace 14 lets the opponent open. Equal values go to the lower suit
					// number; if both match, neither branch runs and betStarted stays false.
					int vl1 = mPlayer[0]
							.getCard()[countRunnable / 2].getValue();
					int vl2 = mPlayer[1]
							.getCard()[countRunnable / 2].getValue();

					if (vl1 == 1)
						vl1 = 14;
					if (vl2 == 1)
						vl2 = 14;
					if (vl1 > vl2
							|| (vl1 == vl2 && mPlayer[0]
									.getCard()[countRunnable / 2]
									.getSub() < mPlayer[1]
									.getCard()[countRunnable / 2]
									.getSub())) {
						noticeTvFlag1 = 1;
						handler.post(setNoticeText1);
						controlBetButton(true);
                        whoBetFirst = 0;
						betStarted = true;
					} else if (vl1 < vl2
							|| (vl1 == vl2 && mPlayer[0]
									.getCard()[countRunnable / 2]
									.getSub() > mPlayer[1]
									.getCard()[countRunnable / 2]
									.getSub())) {
						noticeTvFlag1 = 2;
						handler.post(setNoticeText1);
                        whoBetFirst = 1;
						betStarted = true;
					}
				} else {

                    // With betting already under way, whoBetFirst 1 gives the local player the bet
                    // buttons and 0 keeps it waiting.
                    if(whoBetFirst == 1) {
                        noticeTvFlag1 = 1;
                        handler.post(setNoticeText1);
                        controlBetButton(true);
                    }else {
                        noticeTvFlag1 = 2;
                        handler.post(setNoticeText1);
                    }

                }
				break;

			case 1:
				// Flag 3 shows the opponent's bet as the amount to follow.
				noticeTvFlag1 = 3;
				handler.post(setNoticeText1);

				controlFollowButton(true);
				break;
			}

		}
	};

	/**
	 * Applies an opponent bet of one chip, then letBet flag 1 offers the local call, raise and
	 * fold.
	 */
	public static Runnable rivalbet1chipBtn = new Runnable() {
		public void run() {

			Log.d(TAG, "rivalbet1chipBtn");

			useMoney2 = 1;
			int acc = mPlayer[1].getAccount() - useMoney2;
			
			totaluseMoney2 += useMoney2;
			useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);
			
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue("" + acc + moneyUnit);

			letBetFlag = 1;
			handler.post(letBet);
			handler.post(betMoney2);
		}
	};

	/**
	 * Same as rivalbet1chipBtn with two chips.
	 */
	public static Runnable rivalbet2chipsBtn = new Runnable() {
		public void run() {

			Log.d(TAG, "rivalbet2chipsBtn");

			useMoney2 = 2;
			totaluseMoney2 += useMoney2;
			useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);
			int acc = mPlayer[1].getAccount() - useMoney2;
			
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue("" + acc + moneyUnit);

			letBetFlag = 1;
			handler.post(letBet);
			handler.post(betMoney2);
		}
	};

	/**
	 * An opponent fold settles the hand through flag 6 as a local win paying the full pot.
	 */
	public static Runnable rivalFOLD = new Runnable() {
		public void run() {

			Log.d(TAG, "Stop");

			isFOLD = true;
			useMoney1 = 0;
			useMoney2 = 0;
			gameTurn = 6;
			noticeTvFlag1 = 6;
			handler.post(setNoticeText1);
		}
	};

	/**
	 * The opponent pays the difference to match. Example: the local side raised to 4 after the
	 * opponent's 2, so the opponent pays 2, shown in noticeTv2; both bet sizes then return to 0.
	 */
	public static Runnable rivalCALL = new Runnable() {
		public void run() {

			Log.d(TAG, "Follow");
			isFirstBet = true;
			betStarted = true;
			int acc = mPlayer[1].getAccount()
					- (useMoney1 - useMoney2);
			
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue("" + acc + moneyUnit);
			useMoney2 = useMoney1 - useMoney2;
			totaluseMoney2 += useMoney2;
			useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);
			noticeTv2.setText("" + useMoney2);
			useMoney1 = 0;
			useMoney2 = 0;

			handler.post(betMoney2);
		}
	};

	/**
	 * The opponent brings its bet to double the local one. Example: local bet 1 with useMoney2 0,
	 * so the opponent pays 2 and useMoney2 becomes 2; isRAISEd then hides the local raise button.
	 */
	public static Runnable rivalRAISE = new Runnable() {
		public void run() {
			Log.d(TAG, "GainTwo");

			RAISECount++;
			isRAISEd = true;
			betStarted = true;

			Log.d(TAG, "GainTwo");

			totaluseMoney2 += useMoney1 * 2 - useMoney2;
			useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);

			int acc = mPlayer[1].getAccount()
					- (useMoney1 * 2 - useMoney2);
			
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue("" + acc + moneyUnit);

			useMoney2 = useMoney1 * 2;

			letBetFlag = 1;
			handler.post(letBet);
			handler.post(betMoney2);

		}
	};

}
