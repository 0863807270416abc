/*
 * Runs a stud poker table, five or seven cards as PPoker.StudType says, between the human in
 * mPlayer[0] and a computer opponent in mPlayer[1]. Nearly all state is static and is shared by
 * the activity and by static Runnables, which drive play by posting one another on one Handler,
 * steered by noticeTvFlag1, noticeTvFlag2 and letBetFlag. Steps that need card or coin animations
 * finished poll IsMoving and re-post every 200 ms. A hand opens in initFirsTwoCards with a
 * one-chip ante from each side, runs betting rounds and ends by a fold or compare2Hands. Balances
 * are then saved, and CompleteGame, reached from NewGame or GoOut, deals again or exits.
 */
package com.ellalor.game.five_card_stud_poker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalor.game.five_card_stud_poker.R;
import com.ellalor.game.five_card_stud_poker.define.CardImage;
import com.ellalor.game.five_card_stud_poker.define.Define;
import com.ellalor.game.five_card_stud_poker.define.Player;
import com.ellalor.game.five_card_stud_poker.define.Ranking;
import com.ellalor.game.five_card_stud_poker.define.RuleStud;
import com.ellalor.game.five_card_stud_poker.define.Score;
import com.ellalor.game.five_card_stud_poker.define.SoundManager;
import com.ellalor.game.five_card_stud_poker.view.Card;
import com.ellalor.game.five_card_stud_poker.view.Icon;
import com.ellalor.game.five_card_stud_poker.view.MyButton;
import com.ellalor.game.five_card_stud_poker.view.MyTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity hosts the table. Its static fields outlive any one instance, so onCreate,
 * resetGame, exitGame and onDestroy each reset the ones they rely on.
 */
public class Single_Stud extends Activity {
	/**
	 * Seat 0 is the human and seat 1 the CPU everywhere. mViewAcc uses the same numbering, and the
	 * useMoney and totaluseMoney pairs use suffix 1 for the human and 2 for the CPU.
	 */
	public static Player[] mPlayer = new Player[2];
	public static MyTitle[] mPlayerName = new MyTitle[2];
	public static MyTitle[] mViewAcc = new MyTitle[2];
	/**
	 * Chips each side has put in during the current betting exchange. Call and raise amounts are
	 * worked out from the difference between the two, and both are set back to 0 once a bet is
	 * matched.
	 */
	public static int useMoney1 = 0;
	public static int useMoney2 = 0;
	/**
	 * Each side's share of the whole pot, including the one-chip ante. It is shown in
	 * useMoneyTv1/useMoneyTv2 and paid out to the winner in setNoticeText1.
	 */
	public static int totaluseMoney1 = 0;
	public static int totaluseMoney2 = 0;

	/**
	 * These counters are reset together with gameTurn and countRunnable in exitGame, resetGame and
	 * onDestroy.
	 */
	public static int CountSend = 0;
	public static int CountReceive = 0;
	/**
	 * Counts the betting rounds that letBet opens.
	 */
	public static int gameTurn = 0;
	/**
	 * Base delay in milliseconds. The exitGame Runnable polls at this rate, and after the CPU
	 * bets, letBet is posted five times this later, 1000 ms.
	 */
	static int timeDraw = 200;
	/**
	 * Gap between card slots. initCoords recomputes it as 12 design pixels scaled by the width,
	 * e.g. 12 × 720 / 480 = 18 px on a 720-wide screen.
	 */
	private static float distanceW = 8;

	private final static int FINISH = 0;
	private static Context mContext;
	private static RelativeLayout parent;
	static String letChoose;
	static String letBetString;
	static String waitOpponet;
	static String letFollow;
	static String waitToCompare;
	static String winString;
	static String loseString;
	static String goOutString;
	static String waitToConnect;
	static String checkString;
	static String emptyString;
	private static String waiting;
	private static String follow;
	private static String moneyUnit;
	private static String gainTwo;
	private static String check;
	static String emtymoney;
	static String cpuemtymoney;
	private static boolean isLoadAllCard = false;
	private static Dialog dialog;
	/**
	 * Counts bet actions in the hand. The buttons and the CPU moves increment it, and every
	 * restart sets it back to 0.
	 */
	private static int countRound = 0;
	// point
	private static Point player1IconCoord = new Point();
	private static Point player2IconCoord = new Point();
	private static Point refereeIconCoord = new Point();
	/**
	 * Every coin view put on the table this hand. IsMoving scans it for coins still moving, and
	 * resetGame removes each one from the layout before clearing the list.
	 */
	private static List<Icon> mListCoin = new ArrayList<Icon>();
	// card positions of player 1, of player 2 and of the deck
	static List<Point> player1Coords = new ArrayList<Point>();
	static List<Point> player2Coords = new ArrayList<Point>();
	/**
	 * Deck position: initAllCard places all 52 cards at element 0. resetGame does not clear this
	 * list, so its initCoords call appends a point while element 0 keeps the first deck spot.
	 */
	static List<Point> cardCoords = new ArrayList<Point>();

	private static float screenWidth = 0;
	private static float screenHeight = 0;

	/**
	 * The deck. initAllCard fills it in value-then-suit order, mixCards shuffles it in place, and
	 * each card is also a child view of parent.
	 */
	static Card[] allCards = new Card[52];
	private static Random rnd = new Random();
	/**
	 * initFirsTwoCards posts the opening deal only while this is false.
	 */
	private static boolean flagMov = false;
	/**
	 * Set when a hand is paid out or the seven-card showdown runs. resetGame and onDestroy clear
	 * it.
	 */
	static boolean flagComplete = false;
	/**
	 * Polled by the exitGame Runnable: once it is true, the activity finishes on the next tick.
	 */
	public static boolean flagExitGame = false;

	// handler
	public static Handler handler = new Handler();
	/**
	 * letBet reads element countRunnable / 2 of each hand as the card that decides who opens; e.g.
	 * 4 picks card 2. After a matched bet another deal follows only while this is below 9 (five
	 * cards) or 13 (seven cards).
	 */
	static int countRunnable = 0;
	public static int dealCardNumber = 0;
	public static int chosenCardNumberToShow = -1;
	static Card[] sortedCards = new Card[7];

	// Text Notice
	private static TextView noticeTv1;
	private static TextView noticeTv2;
	private static TextView noticeTvHand1;
	private static TextView noticeTvHand2;

	/**
	 * noticeTvFlag1 picks the branch of setNoticeText1 and must be set before that Runnable is
	 * posted. noticeTvFlag2 does the same for setNoticeText2, where 0 does nothing and 1 lets the
	 * CPU act.
	 */
	public static int noticeTvFlag1 = 0;
	public static int noticeTvFlag2 = 0;
	public static int noticeTvFlag3 = 0;
	/*
	 * *********** noticeTvFlag1: 1. CPU turn 2. waitOpp 3. letFollow 4. follow
	 * 5. waitToCompare 6. player1Win 7. player2Win 8. goOut 9. waitToConnect
	 * 10. check
	 * 
	 * ********** noticeTvFlag2: 1. CPU acts
	 */

	// New game
	public static int newgame1 = -1;
	/*
	 * ********* newGame1: -1: not new game 1. exitGame 2. newGame
	 */
	// exit game
	private static int flagExit = 0;
	/*
	 * flagExit: 0. exit not confirmed 1. Ok
	 */
	// fold
	private static boolean isFold = false;
	/**
	 * Set only when the CPU folds, so the human's win screen can also show the fold label on the
	 * CPU's side. isFold is set when either side folds.
	 */
	private static boolean iscpuFold = false;

	/**
	 * Limits each exchange to one raise. While it is true the Raise button stays hidden, the CPU
	 * folds instead of raising again, and the CPU choice helpers return a call where they would
	 * raise.
	 */
	public static boolean isRaised = false;
	/**
	 * False until someone opens the current round. letBet uses it to choose between comparing open
	 * cards and handing the turn over.
	 */
	public static boolean betStarted = false;
	/**
	 * False until the first matched bet of the hand. The first call can deal the next card (see
	 * betCall); a call after that goes to the showdown notice.
	 */
	public static boolean isFirstBet = false;

	public static Boolean isDraw = false;
	/**
	 * 0 when the human opened the round, 1 when the CPU did.
	 */
	public static int whoBetFirst = 0;

	private static int ketqua;
	private static int ketqua2;

	// Account player, computer
	public static int acc_player;
	/**
	 * Balances kept in the preference keys PLAYER_ACCOUNT and account_computer.
	 */
	public static int acc_computer;

	/**
	 * Shared editor reused by the payout paths and CompleteGame; each use commits before moving
	 * on.
	 */
	public static SharedPreferences.Editor editor;
	static String foldstring;

	/**
	 * The two coin piles. Bets fly from ViewMoney1 (human, bottom right) or ViewMoney2 (CPU, top
	 * right), and takeMoney sends the pot back to the winner's pile.
	 */
	static Icon ViewMoney1, ViewMoney2;
	private static Icon refereeI;
	/**
	 * The betting buttons share screen slots with the follow and end-of-game buttons (see
	 * createButton), so callers hide one set before showing another.
	 */
	public static MyButton bet1chipBtn, bet2chipsBtn;
	private static MyButton betFold, betCall, betRaise;
	private static MyButton NewGame, GoOut;
	private static TextView useMoneyTv1, useMoneyTv2;
	private Icon player1I, player2I;

	/**
	 * Hand-name labels. The showHandsNotice methods pick one of them by the Score value of each
	 * hand, starting from hand0String for no pair.
	 */
	static String hand1String;
	static String hand2String;
	static String hand3String;
	static String hand4String;
	static String hand5String;
	static String hand6String;
	static String hand7String;
	static String hand8String;
	static String hand9String;
	static String hand10String;
	static String hand0String;
	static String handViolate;
	/**
	 * When true, the showHandsNotice methods show handViolate in place of the hand name.
	 */
	static boolean mIsViolateRule;
	public static SharedPreferences sharePrefs;

	/**
	 * Copies localized strings into static fields so the static Runnables can show them without a
	 * Context. onCreate must call it before initResource, whose balance labels use moneyUnit.
	 */
	void initString() {
		letChoose = getResources().getString(R.string.choose_open_card_ntc);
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
		waiting = getResources().getString(R.string.waiting);
		follow = getResources().getString(R.string.follow);
		gainTwo = getResources().getString(R.string.gaintwo);
		check = getResources().getString(R.string.check);
		emtymoney = getResources().getString(R.string.emtyMoneyString);
		cpuemtymoney = getResources().getString(R.string.CPUemtyMoneyString);
		moneyUnit = getResources().getString(R.string.moneyUnit);
		foldstring = getResources().getString(R.string.fold);
		hand0String = getResources().getString(R.string.hand0);
		hand1String = getResources().getString(R.string.hand1);
		hand2String = getResources().getString(R.string.hand2);
		hand3String = getResources().getString(R.string.hand3);
		hand4String = getResources().getString(R.string.hand4);
		hand5String = getResources().getString(R.string.hand5);
		hand6String = getResources().getString(R.string.hand6);
		hand7String = getResources().getString(R.string.hand7);
		hand8String = getResources().getString(R.string.hand8);
		hand9String = getResources().getString(R.string.hand9);
		hand10String = getResources().getString(R.string.hand10);
		handViolate = getResources().getString(R.string.handViolate);
	}

	/**
	 * Sound setup runs on every return to the foreground, as well as once in onCreate.
	 */
	protected void onResume() {
		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		super.onResume();
	}

	/**
	 * Builds the table. It reads and saves balances, scales the design sizes to the screen, resets
	 * static state left by an earlier instance, then creates the views and deals through
	 * initResource.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view_stud);
		// keep the screen on
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
	        // Keeps the display awake while the table is shown.
	        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	     getWindow().setAttributes(lp);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sharePrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		String name = sharePrefs.getString("PLAYER_NAME", "");
		// Height of a bottom strip, in 800-high design units. Its scaled value is subtracted from
		// screenHeight below.
		adHeight=70f;
		acc_player = sharePrefs.getInt("PLAYER_ACCOUNT", 0);
		// The stored balance read above is replaced by 50 and saved back, so each launch starts
		// the human with 50 chips. The CPU gets the same a few lines down.
		acc_player=50;
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putInt("PLAYER_ACCOUNT", acc_player);
		editor.commit();
		acc_computer = sharePrefs.getInt("account_computer", 0);
		acc_computer=50;
		sharePrefs.edit();
		editor.putInt("account_computer", acc_computer);
		editor.commit();
		// The CPU seat is named from the stored level, which reads as 0 when none is stored; the
		// block below then writes 0 so the key exists.
		String name_computer = "CPU Level "
				+ sharePrefs.getInt("level", 0);
		if (sharePrefs.getInt("level", 0) == 0) {
			editor = sharePrefs.edit();
			editor.putInt("level", 0);
			editor.commit();
		}
		initString();

		mListCoin.clear();

		// Raw display size in pixels. The bottom strip is taken off next, so all layout works in
		// the remaining height.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
	    // Scales the strip to this screen. On a 1280-high display, 70 × 1280 / 800 = 112 px, which
	    // leaves screenHeight at 1168 and ScaleY at 1168 / 800 = 1.46.
	    distance=(int) (adHeight*screenHeight/800f);
		screenHeight-= distance;
		float ScaleY = (screenHeight / 800f);

		flagExitGame = false;
		flagComplete = false;
		mPlayer[0] = new Player(name, acc_player);
		mPlayer[1] = new Player(name_computer, acc_computer);
		// Static context used by the static Runnables to build views and read preferences. It
		// refers to this instance until a later onCreate replaces it.
		mContext = this;
		// Root layout that every card, coin, label and button is added to. Children added later
		// draw above those added earlier.
		parent = (RelativeLayout) findViewById(R.id.id_frame);

		// Design sizes are for a 480-wide, 800-high layout, scaled either by screenWidth / 480 or
		// by ScaleY; on a 720 × 1280 screen these are 1.5 and 1.46.
		Define.CardWidth = (int) (Define.CardWidthFix * screenWidth / 480f);
		Define.CardHeight = (int) (Define.CardHeightFix * ScaleY);

		Define.playerIconWidth = Define.playerIconWidthFix * ScaleY;

		Define.playerIconHeight = Define.playerIconHeightFix * screenWidth / 480f;

		Define.refereeIconWidth = Define.refereeIconWidthFix * ScaleY;

		Define.refereeIconHeight = Define.refereeIconHeightFix * screenWidth / 480f;

		Define.coinWidth = Define.coinWidthFix * ScaleY;
		Define.coinHeight = Define.coinHeightFix * screenWidth / 480f;

		Define.ButtonWidth = Define.ButtonWidthFix * ScaleY;
		Define.ButtonHeight = Define.ButtonHeightFix * screenWidth / 480f;

		Define.coinDisH = Define.coinDisHFix * ScaleY;
		Define.coinDisW = Define.coinDisWFix * screenWidth / 480f;
		Define.noticeTextSize = Define.noticeTextSizeFix * screenHeight / 480f;

		Define.CardXToSide = Define.CardXToSideFix * screenWidth / 480f;
		Define.ButtonDisX = Define.ButtonDisXFix * screenWidth / 480f;
		Define.ButtonDisY = Define.ButtonDisYFix * ScaleY;

		// initCoords reads the scaled Define sizes and the screen size, so it has to run after
		// them.
		initCoords();
		// Card images load before any Card is created in initResource.
		CardImage.loadImage(this);

		// Static deal state may still hold values from an earlier table, so it is reset before
		// dealing.
		dealCardNumber = 0;
		chosenCardNumberToShow = -1;
		player2showCardNum = -1;

		noticeTvFlag1 = 0;
		letBetFlag = 0;
		isRaised = false;
		// a game left for the ranking screen ends without exitGame(): start the betting afresh
		isFirstBet = false;
		betStarted = false;
		isFold = false;

		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		// initResource creates every view, including noticeTvHand1 and noticeTvHand2, which are
		// cleared next, so this order must stay.
		initResource();

		// Notice Hand
		noticeTvHand1.setText("");
		noticeTvHand2.setText("");

	}

	/**
	 * Returns true when any network reported as WIFI or MOBILE is connected. Other network types
	 * are ignored.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();

		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;

	}

	/**
	 * Adds views to parent in drawing order: balance labels and coin piles, notices, the 52 cards,
	 * the icons, then the buttons. It then takes the antes and deals, and adds the hand labels
	 * last.
	 */
	public void initResource() {

		// Starts the polling exitGame Runnable (the field, not the static method of the same
		// name). It keeps re-posting itself while flagExitGame is false, which onCreate has just
		// set.
		handler.post(exitGame);
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(14f);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setFakeBoldText(true);
		// The CPU's balance label sits below the top coin pile, and the human's label sits above
		// the bottom pile.
		mViewAcc[1] = new MyTitle(
				mContext,
				(screenWidth - Define.coinDisW - Define.coinWidth - 20f),
				Define.coinDisH + 40,
				Define.TitleHeight,
				Define.subButtonWidth,										
				""+ mPlayer[1].getAccount() + moneyUnit);
		mViewAcc[0] = new MyTitle(
				mContext,
				(screenWidth - Define.coinDisW - Define.coinWidth - 20f),
				(screenHeight - Define.coinDisH - Define.TitleHeight - 30f),
				Define.TitleHeight,
				Define.subButtonWidth,
				""+ mPlayer[0].getAccount() + moneyUnit);
		// view 2 coins which every player uses to play
		ViewMoney2 = new Icon(
				mContext,
				screenWidth - Define.coinDisW - Define.coinWidth,
				Define.coinDisH,
				8);
		ViewMoney1 = new Icon(
				mContext,
				screenWidth - Define.coinDisW - Define.coinWidth,
				screenHeight - Define.coinDisH - Define.coinHeight
				, 8);
		parent.addView(mViewAcc[0]);
		parent.addView(mViewAcc[1]);
		parent.addView(ViewMoney1);
		parent.addView(ViewMoney2);

		// Notice TextView
		noticeTv1 = new TextView(this);
		noticeTv2 = new TextView(this);
		noticeTv1.setTextSize(14f);
		noticeTv2.setTextSize(14f);

		// use Money TextView
		useMoneyTv1 = new TextView(this);
		useMoneyTv1.setTextSize(14f);
		useMoneyTv1.setTextColor(Color.RED);

		useMoneyTv2 = new TextView(this);
		useMoneyTv2.setTextSize(14f);
		useMoneyTv2.setTextColor(Color.RED);

		// position of useMoneyTv
		RelativeLayout.LayoutParams lpUseMoney1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The pot labels sit at the fourth card column: the human's just below the vertically
		// centred referee band, at y = (h − refereeH) / 2 + refereeH, and the CPU's 20 px above
		// that band.
		int y3 = (int) ((screenHeight - Define.refereeIconHeight) / 2f + Define.refereeIconHeight);
		int x3 = (int) (Define.CardXToSide + Define.CardWidth * 3 + 3 * distanceW);
		lpUseMoney1.leftMargin = x3;
		lpUseMoney1.topMargin = y3;
		useMoneyTv1.setLayoutParams(lpUseMoney1);
		parent.addView(useMoneyTv1);

		RelativeLayout.LayoutParams lpUseMoney2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int y4 = (int) ((screenHeight - Define.refereeIconHeight) / 2f - 20);
		int x4 = (int) (Define.CardXToSide + Define.CardWidth * 3 + 3 * distanceW);
		lpUseMoney2.leftMargin = x4;
		lpUseMoney2.topMargin = y4;
		useMoneyTv2.setLayoutParams(lpUseMoney2);
		parent.addView(useMoneyTv2);

		useMoneyTv1.setText("");
		useMoneyTv2.setText("");

		RelativeLayout.LayoutParams lptv3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int y5 = (int) (refereeIconCoord.y + Define.refereeIconHeight / 2f - Define.TitleHeight / 2f);
		int x5 = (int) (screenWidth * 3 / 4f - 30);
		lptv3.leftMargin = x5;
		lptv3.topMargin = y5;

		// notice of player 2
		RelativeLayout.LayoutParams lptv2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The CPU's notice row sits below the CPU's cards and starts at the third card column.
		int y2 = (int) (Define.CardYToSide + Define.CardHeight / 2
				+ Define.CardYToSide / 2f + Define.CardHeight + 10);
		int x2 = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW * 2);
		lptv2.leftMargin = x2;
		lptv2.topMargin = y2;

		// notice of player 1
		RelativeLayout.LayoutParams lptv1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The human's notice row sits above the human's cards and starts at the third card column.
		int y1 = (int) (screenHeight - Define.CardHeight * 3 / 2
				- Define.CardYToSide - Define.noticeTextSize - Define.CardYToSide / 2f);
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

		// Cards are built at the deck point, shuffled, then added in shuffled order, so cards
		// later in the deck draw on top.
		initAllCard();
		mixCards();

		for (int i = 0; i < 52; i++)
			parent.addView(allCards[i]);

		player1I = new Icon(mContext, player1IconCoord.x, player1IconCoord.y, 1);
		player2I = new Icon(mContext, player2IconCoord.x, player2IconCoord.y, 2);
		refereeI = new Icon(mContext, refereeIconCoord.x, refereeIconCoord.y, 0);
		// The referee icon is added after the cards so it draws above the deck.
		parent.addView(refereeI);
		parent.addView(player2I);
		parent.addView(player1I);
		createButton();

		// Takes the antes and posts the opening deal. Posted Runnables run only after onCreate
		// returns, by which time the hand labels created below exist.
		initFirsTwoCards();

		noticeTvHand1 = new TextView(this);
		noticeTvHand2 = new TextView(this);
		noticeTvHand1.setTextSize(14f);
		noticeTvHand2.setTextSize(14f);
		noticeTvHand1.setTextColor(Color.BLUE);
		noticeTvHand2.setTextColor(Color.BLUE);
		int x6 = (int) (Define.CardXToSide);
		int y6 = (int) (screenHeight - Define.coinDisH - Define.TitleHeight - 30);
		RelativeLayout.LayoutParams lptv4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lptv4.leftMargin = x6;
		lptv4.topMargin = y6;
		noticeTvHand1.setLayoutParams(lptv4);
		parent.addView(noticeTvHand1);
		int x7 = (int) (Define.CardXToSide);
		int y7 = (int) (player2IconCoord.y + Define.playerIconHeight + 3);
		RelativeLayout.LayoutParams lptv5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lptv5.leftMargin = x7;
		lptv5.topMargin = y7;
		noticeTvHand2.setLayoutParams(lptv5);
		parent.addView(noticeTvHand2);

	}

	/**
	 * Creates the seven buttons and their handlers. All of them start hidden, and the game
	 * Runnables show whichever set fits the moment.
	 */
	private void createButton() {

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(14f);
		float textWidth1 = mTextPaint.measureText(""
				+ mPlayer[0].getAccount() + moneyUnit);
		int x5 = (int) ((screenWidth / 2f - Define.ButtonWidth * 2f - 30 - (Define.coinWidth
				+ Define.coinDisW + textWidth1 + 2) / 2f));
		// Every button shares this bottom row.
		int y5 = (int) ((screenHeight - Define.ButtonDisY - Define.ButtonHeight));

		// There are three slots across the centre: left at w/2 − 1.5·W − gap, middle at w/2 − W/2,
		// right at w/2 + W/2 + gap. On a 480-wide screen with W = 100 and gap = 10 they start at
		// 80, 190 and 300. Bet 1 and Call share the left slot; Bet 2, Raise and New Game share the
		// middle one.
		bet1chipBtn = new MyButton(mContext, (screenWidth / 2f - Define.ButtonWidth * 3 / 2f - Define.ButtonDisX), y5,
				Define.ButtonHeight, Define.ButtonWidth, getResources()
						.getString(R.string.bet1chip));
		bet2chipsBtn = new MyButton(mContext, (screenWidth / 2f - Define.ButtonWidth / 2f), y5, Define.ButtonHeight,
				Define.ButtonWidth,
				getResources().getString(R.string.bet2chips));
		betFold = new MyButton(mContext, (screenWidth / 2f + Define.ButtonWidth / 2f + Define.ButtonDisX), y5,
				Define.ButtonHeight, Define.ButtonWidth, getResources()
						.getString(R.string.betStop));
		betCall = new MyButton(mContext, (screenWidth / 2f - Define.ButtonWidth * 3 / 2f - Define.ButtonDisX), y5,
				Define.ButtonHeight, Define.ButtonWidth, getResources()
						.getString(R.string.betFollow));
		betRaise = new MyButton(mContext, (screenWidth / 2f - Define.ButtonWidth / 2f), y5, Define.ButtonHeight,
				Define.ButtonWidth, getResources().getString(R.string.betGainTwo));
		NewGame = new MyButton(mContext, (screenWidth / 2f - Define.ButtonWidth / 2f), y5, Define.ButtonHeight,
				Define.ButtonWidth, getResources().getString(R.string.NewGame));
		// Go Out starts 10 px right of centre, over part of the middle slot.
		GoOut = new MyButton(mContext, (screenWidth / 2f + 10), y5, Define.ButtonHeight, Define.ButtonWidth,
				getResources().getString(R.string.GoOut));

		parent.addView(bet1chipBtn);
		parent.addView(bet2chipsBtn);
		parent.addView(betFold);
		parent.addView(betCall);
		parent.addView(betRaise);
		parent.addView(NewGame);
		parent.addView(GoOut);

		setAllInvisible();
		// The human opens the round with one chip.
		bet1chipBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps are ignored while a human card or any coin is still moving, so a second bet
				// cannot start in the middle of an animation.
				if (!IsMoving()) {
					countRound++;
					isRaised = false;
					useMoney1 = 1;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					// The label shows the balance after the bet, computed here before the account
					// itself is reduced on the next line.
					mViewAcc[0]
							.setValue(""
									+ (mPlayer[0].getAccount() - (useMoney1))
									+ moneyUnit);
					mPlayer[0].setAccount(mPlayer[0].getAccount()
							- (useMoney1));
					setAllInvisible();
					// Flag 2 shows the waiting notice and hands control to the CPU through
					// setNoticeText2.
					noticeTvFlag1 = 2;
					handler.post(setNoticeText1);
					// betMoney1 reads useMoney1 when it runs, here still 1, so one coin is drawn.
					handler.post(betMoney1);
				}

			}
		});
		// Same as the one-chip bet, with two chips. controlBetButton hides this button when the
		// balance is below 2.
		bet2chipsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!IsMoving()) {
					countRound++;
					isRaised = false;
					useMoney1 = 2;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					mViewAcc[0]
							.setValue(""
									+ (mPlayer[0].getAccount() - useMoney1)
									+ moneyUnit);
					mPlayer[0].setAccount(mPlayer[0].getAccount()
							- useMoney1);
					setAllInvisible();
					noticeTvFlag1 = 2;
					handler.post(setNoticeText1);
					handler.post(betMoney1);
				}

			}
		});
		// The human folds. Flag 7 gives the pot to the CPU, and isFold makes that payout charge
		// the human one more chip; e.g. totals of 3 and 3 add 5 to the CPU and take 1 more from
		// the human.
		betFold.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!IsMoving()) {
					isRaised = false;

					isFold = true;
					SoundManager.playSound(4, 1);
					useMoney1 = 0;

					useMoney2 = 0;

					setAllInvisible();
					noticeTvFlag1 = 7;

					handler.post(setNoticeText1);
				}

			}
		});

		// The human matches the CPU's bet by paying the difference; e.g. a CPU bet of 2 against
		// the human's 0 costs 2 chips and adds 2 to totaluseMoney1.
		betCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!IsMoving()) {
					countRound++;
					mPlayer[0]
							.setAccount((mPlayer[0].getAccount() - (useMoney2 - useMoney1)));
					mViewAcc[0]
							.setValue(""
									+ mPlayer[0]
											.getAccount() + moneyUnit);
					useMoney1 = useMoney2 - useMoney1;

					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					setAllInvisible();

					// The exchange is settled, so both round bets return to 0 before any posted
					// Runnable reads them.
					useMoney1 = 0;
					useMoney2 = 0;

					if (isFirstBet == false) {
						betStarted = true;
						isRaised = false;
						// Runs after this handler returns, when useMoney1 is already 0, so it
						// draws a single coin.
						handler.post(betMoney1);
						int num;
						// Thresholds on countRunnable: below 9 (five cards) or 13 (seven cards),
						// getAllCards deals another card; otherwise flag 5 starts the showdown.
						if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
							num = 9;
						} else {
							num = 13;
						}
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
						// After the first matched bet of the hand, a call goes straight to the
						// showdown notice.
						noticeTvFlag1 = 5;
						handler.post(setNoticeText1);
					}

				}

			}
		});

		// The human raises to twice the CPU's bet, paying 2 × useMoney2 − useMoney1; e.g. a CPU
		// bet of 2 against 0 costs 4. useMoney1 is left at 4, so the CPU answers through its
		// useMoney1 > useMoney2 branch.
		betRaise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!IsMoving()) {
					countRound++;
					betStarted = true;
					isRaised = true;
					mPlayer[0]
							.setAccount((mPlayer[0].getAccount() - (useMoney2
									* 2 - useMoney1)));
					mViewAcc[0]
							.setValue(""
									+ mPlayer[0]
											.getAccount() + moneyUnit);
					useMoney1 = useMoney2 * 2 - useMoney1;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
					setAllInvisible();

					// Flag 2 lets the CPU decide on the raise in setNoticeText2.
					noticeTvFlag1 = 2;
					handler.post(setNoticeText1);

					handler.post(betMoney1);

				}

			}
		});

		// Clears the pot labels and checks balances. If the CPU has under 8 chips, the Ranking
		// screen opens; if the human has under 8, the game ends; otherwise CompleteGame with
		// newgame1 = 2 deals a new hand.
		NewGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				totaluseMoney1 = 0;
				totaluseMoney2 = 0;
				useMoneyTv1.setText(emptyString);
				useMoneyTv2.setText(emptyString);
				// The CPU's label shows 0 whenever its balance is 0 or less.
				if (mPlayer[1].getAccount() <= 0) {

					mViewAcc[1].setValue(""
							+ 0 + moneyUnit);
				}
				SoundManager.playSound(4, 1);
				NewGame.setVisibility(View.INVISIBLE);
				if (mPlayer[1].getAccount() < 8) {
					Toast.makeText(mContext, cpuemtymoney, 500).show();
					SharedPreferences sharePrefsranking = PreferenceManager
							.getDefaultSharedPreferences(mContext
									.getApplicationContext());
					// Ranking is given the balance and name saved in preferences, which the payout
					// in setNoticeText1 has already written.
					Intent intentranking = new Intent(
							mContext.getApplicationContext(), Ranking.class);
					intentranking.putExtra("score", sharePrefsranking.getInt(
							"PLAYER_ACCOUNT", 0));
					intentranking.putExtra("user_name",
							sharePrefsranking.getString("PLAYER_NAME", ""));

					Log.e("show_dialog",
							"score: "
									+ sharePrefsranking
											.getInt("PLAYER_ACCOUNT", 0));
					intentranking.putExtra("show_dialog", true);
					((Activity) mContext).startActivityForResult(intentranking,
							0);
				} else {
					if (mPlayer[0].getAccount() < 8) {
						Toast.makeText(mContext, emtymoney, 500).show();
						// The exit flag is set before the poller is posted, so the poller finishes
						// the activity on its first run; finish() is also called directly.
						Single_Stud.flagExitGame = true;
						parent.removeAllViewsInLayout();
						handler.post(exitGame);
						finish();
					} else {

						newgame1 = 2;
						handler.post(CompleteGame);
					}
				}

			}
		});
		// Go Out ends the table through CompleteGame with newgame1 = 1, which saves balances,
		// resets state and shows the leaving notice.
		GoOut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SoundManager.playSound(4, 1);

				newgame1 = 1;
				handler.post(CompleteGame);

			}
		});
	}

	/**
	 * Request 0 is the Ranking screen started from New Game. Whatever result it returns, the table
	 * closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			flagExitGame = true;
			handler.post(exitGame);
			finish();
		}
	}

	/**
	 * stop all runnables
	 */
	private void stopAllRunnables() {

		// Drops pending runs of these Runnables only. Posts of the notice Runnables, CompleteGame
		// and the exit poller stay queued.
		handler.removeCallbacks(betMoney1);
		handler.removeCallbacks(betMoney2);
		handler.removeCallbacks(takeMoney1);
		handler.removeCallbacks(takeMoney2);
		handler.removeCallbacks(letBet);
		handler.removeCallbacks(initFirstCards);

		handler.removeCallbacks(getAllCards);

	}

	/**
	 * Resets per-game statics and sets flagExitGame, so the exitGame Runnable finishes the
	 * activity on its next tick. This method neither removes views nor cancels posted Runnables.
	 * Its name matches the exitGame field, and handler.post(exitGame) refers to that field.
	 */
	public static void exitGame() {

		isLoadAllCard = false;
		countRound = 0;
		useMoneyTv1.setText("");
		useMoneyTv2.setText("");
		useMoney1 = 0;
		useMoney2 = 0;

		totaluseMoney1 = 0;
		totaluseMoney2 = 0;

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
		isFold = false;
		isRaised = false;
		isFirstBet = false;
		betStarted = false;
		mListCoin.clear();

	}

	/**
	 * Starts a new hand when the CPU has more than 2 chips: it clears state and labels, removes
	 * the coins and cards, rebuilds the coordinates and a shuffled deck, and takes new antes.
	 * Otherwise flag 6 gives the game to the human after 200 ms.
	 */
	public static void resetGame() {
		if (mPlayer[1].getAccount() > 2) {
			noticeTv2.setText(emptyString);
			iscpuFold = false;
			ketqua = 0;
			ketqua2 = 0;
			countRound = 0;
			isLoadAllCard = false;
			useMoneyTv1.setText("");
			useMoneyTv2.setText("");
			noticeTvHand1.setText("");
			noticeTvHand2.setText("");
			isFirstBet = false;
			noticeTv1.setText("");
			betStarted = false;
			isRaised = false;
			useMoney1 = 0;
			useMoney2 = 0;

			totaluseMoney1 = 0;
			totaluseMoney2 = 0;

			gameTurn = 0;
			countRunnable = 0;

			CountReceive = 0;
			CountSend = 0;
			dealCardNumber = 0;

			chosenCardNumberToShow = -1;
			player2showCardNum = -1;
			noticeTvFlag1 = 0;
			letBetFlag = 0;
			newgame1 = -1;
			flagComplete = false;

			// initCoords appends to these lists, so they are emptied first; otherwise element 0
			// would keep the old layout.
			player1Coords.clear();
			player2Coords.clear();

			Log.d("this is number of total chip:", "" + mListCoin);

			// Hides New Game and Go Out before the new hand starts.
			controlGameButton(false);
			for (int i = 0; i < mListCoin.size(); i++) {
				parent.removeView(mListCoin.get(i));

			}
			mListCoin.clear();
			
			// The old card views are dropped, because initAllCard creates fresh Card objects
			// rather than reusing them.
			for (int i = 0; i < 52; i++)
				parent.removeView(allCards[i]);
			// The referee icon is removed and re-added after the new cards, so it stays drawn
			// above the deck.
			parent.removeView(refereeI);
			initCoords();
			initAllCard();
			mixCards();

			for (int i = 0; i < 52; i++)
				parent.addView(allCards[i]);
			parent.addView(refereeI);
			// Antes come out of balances already checked above; the CPU has at least 3 chips here.
			initFirsTwoCards();
			isFold = false;
		} else {
			noticeTvFlag1 = 6;
			handler.postDelayed(setNoticeText1, 200);
		}
	}

	// set invisible for all buttons
	private static void setAllInvisible() {
		bet1chipBtn.setVisibility(View.INVISIBLE);
		bet2chipsBtn.setVisibility(View.INVISIBLE);
		betFold.setVisibility(View.INVISIBLE);
		betCall.setVisibility(View.INVISIBLE);
		betRaise.setVisibility(View.INVISIBLE);
		NewGame.setVisibility(View.INVISIBLE);
		GoOut.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the end-of-hand button: New Game normally, or Go Out instead once the human has 0
	 * chips or fewer.
	 */
	private static void controlGameButton(boolean isShow) {
		setAllInvisible();
		if (isShow == true) {
			NewGame.setVisibility(View.VISIBLE);
			if (mPlayer[0].getAccount() <= 0) {
				GoOut.setVisibility(View.VISIBLE);
				NewGame.setVisibility(View.INVISIBLE);
			}

		} else {
			NewGame.setVisibility(View.INVISIBLE);
			GoOut.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Shows or hides the Fold button alone.
	 */
	private static void controlCheckButton(boolean isShow) {
		if (isShow == true) {
			betFold.setVisibility(View.VISIBLE);

		} else {
			betFold.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns 0, 1 or 2, each equally likely.
	 */
	private static int controlBetComputer() {

		return rnd.nextInt(3);

	}

	/**
	 * Offers the opening bet and hides the choices the human cannot afford: no two-chip bet under
	 * 2 chips, no one-chip bet under 1. At 0 or below only Fold remains, and the check notice
	 * passes the turn to the CPU.
	 */
	private static void controlBetButton(boolean isShow) {
		if (isShow == true) {
			bet1chipBtn.setVisibility(View.VISIBLE);
			bet2chipsBtn.setVisibility(View.VISIBLE);
			betFold.setVisibility(View.VISIBLE);
			if (mPlayer[0].getAccount() < 2) {
				bet2chipsBtn.setVisibility(View.INVISIBLE);
			}
			if (mPlayer[0].getAccount() < 1) {
				bet1chipBtn.setVisibility(View.INVISIBLE);

			}
			if (mPlayer[0].getAccount() <= 0) {
				betCall.setVisibility(View.INVISIBLE);
				betFold.setVisibility(View.VISIBLE);
				noticeTvFlag1 = 10;
				handler.post(setNoticeText1);
			}

		} else {
			bet1chipBtn.setVisibility(View.INVISIBLE);
			bet2chipsBtn.setVisibility(View.INVISIBLE);
			betFold.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Offers a reply to the CPU's bet of useMoney2. Raise needs no earlier raise and at least 2 ×
	 * useMoney2 chips; Call needs more than useMoney2. E.g. with 3 chips against a bet of 2, Fold
	 * and Call show but Raise does not.
	 */
	private static void controlFollowButton(boolean isShow) {
		if (isShow == true) {

			betFold.setVisibility(View.VISIBLE);

			betCall.setVisibility(View.VISIBLE);
			if (!isRaised == true) {
				betRaise.setVisibility(View.VISIBLE);
			}
			if (mPlayer[0].getAccount() < useMoney2 * 2) {
				betRaise.setVisibility(View.INVISIBLE);
			}
			if (mPlayer[0].getAccount() <= useMoney2) {
				betCall.setVisibility(View.INVISIBLE);

			}

		} else {
			betFold.setVisibility(View.INVISIBLE);

			betCall.setVisibility(View.INVISIBLE);

			betRaise.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Builds a centred dialog with no title bar. Index 0 shows alert2 with OK and ends the game on
	 * any dismissal; index 1 asks whether to leave, with OK and Cancel.
	 */
	public Dialog createDialog(int index) {
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WMLP.x = 0;
		WMLP.y = 0;
		dialog.getWindow().setAttributes(WMLP);

		// create a new Layout
		RelativeLayout liLayout = new RelativeLayout(mContext);

		// set Layout as a content view
		dialog.setContentView(liLayout);

		TextView title = new TextView(mContext);
		title.setTextSize(14f);
		title.setTextColor(Color.RED);
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(14f);

		switch (index) {
		case 0: {
			title.setText(getResources().getString(R.string.alert2));
			float textWidth2 = mTextPaint.measureText(getResources().getString(
					R.string.alert2));
			RelativeLayout.LayoutParams lptv1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Centres the text. x subtracts half the measured text width, and y shifts by half of
			// ascent + descent, where ascent is negative.
			int x1 = (int) (screenWidth / 2f - textWidth2 / 2f);
			int y1 = (int) (screenHeight / 2f - (mTextPaint.getFontMetrics().ascent + mTextPaint
					.getFontMetrics().descent) / 2f);
			lptv1.leftMargin = x1;
			lptv1.topMargin = y1;
			title.setLayoutParams(lptv1);
			liLayout.addView(title);

			// ok button
			int x2 = (int) (screenWidth / 2f - Define.ButtonWidth / 2f);
			int y2 = (int) (screenHeight / 2f + Define.ButtonHeight);
			MyButton Ok2 = new MyButton(mContext, x2, y2, Define.ButtonHeight,
					Define.ButtonWidth, getResources().getString(
							R.string.OkString));
			liLayout.addView(Ok2);

			Ok2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Every dismissal of this dialog leads to the exit path, not only the OK button.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					newgame1 = 1;
					SoundManager.playSound(4, 1);
					handler.post(CompleteGame);
				}
			});

			break;
		}
		case 1: {
			title.setText(getResources().getString(R.string.alert1));
			float textWidth = mTextPaint.measureText(getResources().getString(
					R.string.alert1));
			RelativeLayout.LayoutParams lptv2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int x4 = (int) (screenWidth / 2f - textWidth / 2f);
			int y4 = (int) (screenHeight / 2f - (mTextPaint.getFontMetrics().ascent + mTextPaint
					.getFontMetrics().descent) / 2f);
			lptv2.leftMargin = x4;
			lptv2.topMargin = y4;
			title.setLayoutParams(lptv2);
			liLayout.addView(title);

			int x2 = (int) (screenWidth / 2f - textWidth / 2f);
			int y2 = (int) (screenHeight / 2f + Define.ButtonHeight);
			MyButton Ok = new MyButton(mContext, x2, y2, Define.ButtonHeight,
					Define.ButtonWidth, getResources().getString(
							R.string.OkString));
			// OK starts at the text's left edge and Cancel at its right edge, so the distance
			// between their left edges equals the text width.
			int x3 = (int) (screenWidth / 2f + textWidth / 2f);
			MyButton Cancle = new MyButton(mContext, x3, y2,
					Define.ButtonHeight, Define.ButtonWidth, getResources()
							.getString(R.string.CancleString));
			liLayout.addView(Ok);
			liLayout.addView(Cancle);
			// Reset here so that a Cancel or back-button dismissal does not reuse an earlier OK.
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
					SoundManager.playSound(4, 1);
					// Leaving in the middle of a hand gives up the pot: the CPU receives both
					// sides' totals before the game ends.
					if (flagExit == 1) {
						mPlayer[1].setAccount(mPlayer[1].getAccount()
								+ totaluseMoney1 + totaluseMoney2);

						newgame1 = 1;
						handler.post(CompleteGame);
					}
				}
			});
			break;
		}
		}
		return dialog;
	}

	/**
	 * Returns true while any human card or any coin is still moving. Only seat 0's cards are
	 * checked, and null card slots are skipped.
	 */
	private static boolean IsMoving() {
		int num;
		if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
			num = 5;
		} else {
			num = 7;
		}

		// Five-card stud checks 5 card slots, seven-card stud 7.
		for (int i = 0; i < num; i++) {
			if (mPlayer[0].getCard()[i] != null
					&& mPlayer[0].getCard()[i].getMov_Status() == true) {
				Log.e("IsMoving", "getCard");
				return true;

			}

		}

		for (int i = 0; i < mListCoin.size(); i++) {

			if (mListCoin.get(i).getStatus()) {
				Log.e("IsMoving", "mListCoin: " + mListCoin.size() + "i: " + i);
				return true;

			}
		}

		return false;
	}

	/**
	 * The back key is consumed and opens the leave dialog instead, so the table closes only
	 * through that dialog's OK path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog d = createDialog(1);

			d.show();
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * Creates the 52 cards with value i + 1 from 1 to 13 and sub j + 1 from 1 to 4, stored at cnt
	 * = 4i + j; e.g. allCards[5] has value 2 and sub 2.
	 */
	private static void initAllCard() {
		int cnt = 0;
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {

				// Every card starts at the deck point, element 0 of cardCoords.
				allCards[cnt] = new Card(mContext, cardCoords.get(0).x,
						cardCoords.get(0).y, Define.CardHeight,
						Define.CardWidth, i + 1, j + 1, false, false);
				cnt++;
			}
		}
	}

	// shuffle the deck
	private static void mixCards() {
		// Every position is swapped once with a random position 0..cnt, so each order is equally
		// likely.
		for (int cnt = 0; cnt < 52; cnt++) {
			Card tmp = allCards[cnt];
			int tmp_num = rnd.nextInt(cnt + 1);
			allCards[cnt] = allCards[tmp_num];
			allCards[tmp_num] = tmp;
		}
	}

	/**
	 * Takes a one-chip ante from each side, shows the new balances and pots, and starts the
	 * opening deal.
	 */
	private static void initFirsTwoCards() {
		totaluseMoney1 = 0;
		totaluseMoney2 = 0;
		mPlayer[0].setAccount(mPlayer[0]
				.getAccount() - 1);
		mPlayer[1].setAccount(mPlayer[1].getAccount() - 1);
		mViewAcc[0].setValue(""
				+ mPlayer[0].getAccount() + moneyUnit);
		mViewAcc[1].setValue(""
				+ mPlayer[1].getAccount() + moneyUnit);
		// Both coin animations run after this method returns. When called from resetGame, which
		// has set useMoney1 and useMoney2 to 0, each draws a single coin.
		handler.post(betMoney2);
		handler.post(betMoney1);

		// The totals start at 1 so they include the ante, matching the chip already taken from
		// each account.
		totaluseMoney1++;
		totaluseMoney2++;

		useMoneyTv1.setText("" + totaluseMoney1 + moneyUnit);
		useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);
		if (flagMov == false)
			handler.post(initFirstCards);
	}

	/**
	 * Appends layout points: the three icons, one deck point, then one point per card slot for
	 * each player. Callers must clear the player lists first.
	 */
	public static void initCoords() {
		Log.d("Single", "initCoords() CardType" + PPoker.StudType);
		distanceW = 12 * screenWidth / 480f;
		int x = 0, y = 0;
		y = (int) (screenHeight - Define.playerIconHeight - Define.playerDisToSide);
		player1IconCoord = new Point(x, y);
		y = (int) (Define.playerDisToSide);
		player2IconCoord = new Point(x, y);
		// The referee icon starts 40 design pixels left of the screen edge, so part of it lies off
		// screen, and it is centred vertically.
		x = (int) (-40 * screenWidth / 480f);
		y = (int) ((screenHeight - Define.refereeIconHeight) / 2f);
		refereeIconCoord = new Point(x, y);
		// Places the deck so its right edge lies a fifth of a card width past the referee icon's
		// right edge.
		x = (int) (-40 * screenWidth / 480f + Define.CardWidth / 5
				+ Define.refereeIconWidth - Define.CardWidth);
		y = (int) (screenHeight - Define.CardHeight) / 2;
		cardCoords.add(new Point(x, y));

		// Seven-card layout for the human: indexes 1 to 5 form the main row at slots 0 to 4, and
		// indexes 0 and 6 sit in a short row above it at slots 0 and 1. The CPU's short row lies
		// below its main row.
		if (PPoker.StudType == Define.STUD_TYPE_7CARDS) {
			// player 1
			y = (int) (screenHeight - Define.CardHeight * 2 - Define.coinDisH
					- Define.TitleHeight - 35);
			x = (int) (Define.CardXToSide);
			player1Coords.add(new Point(x, y));

			y = (int) (screenHeight - Define.CardHeight - Define.coinDisH
					- Define.TitleHeight - 30);
			x = (int) (Define.CardXToSide);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW
					* 2);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW
					* 3);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW
					* 4);
			player1Coords.add(new Point(x, y));

			y = (int) (screenHeight - Define.CardHeight * 2 - Define.coinDisH
					- Define.TitleHeight - 35);
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player1Coords.add(new Point(x, y));
			// player 2
			y = (int) (Define.coinDisH + Define.CardHeight
					+ Define.TitleHeight / 2f + 50);
			x = (int) (Define.CardXToSide);
			player2Coords.add(new Point(x, y));
			y = (int) (Define.coinDisH + Define.TitleHeight / 2f + 45);
			x = (int) (Define.CardXToSide);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW
					* 2);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW
					* 3);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW
					* 4);
			player2Coords.add(new Point(x, y));
			y = (int) (Define.coinDisH + Define.CardHeight
					+ Define.TitleHeight / 2f + 50);
			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player2Coords.add(new Point(x, y));
		} else {
			// player 1
			y = (int) (screenHeight - Define.CardHeight - Define.coinDisH
					- Define.TitleHeight - 30);
			// Five-card layout: one row, with slot s at x = CardXToSide + s·(CardWidth +
			// distanceW).
			x = (int) (Define.CardXToSide);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW
					* 2);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW
					* 3);
			player1Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW
					* 4);
			player1Coords.add(new Point(x, y));

			// player 2
			y = (int) (Define.coinDisH + Define.TitleHeight / 2f + 45);
			// The CPU's slots run right to left, so its first card lands in the rightmost slot.
			x = (int) (Define.CardXToSide + Define.CardWidth * 4 + distanceW
					* 4);
			player2Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 3 + distanceW
					* 3);
			player2Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth * 2 + distanceW
					* 2);
			player2Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide + Define.CardWidth + distanceW);
			player2Coords.add(new Point(x, y));

			x = (int) (Define.CardXToSide);
			player2Coords.add(new Point(x, y));

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Static state outlives the activity, so counters, coins and coordinate lists are cleared
		// here for the next instance.
		CountSend = 0;
		CountReceive = 0;
		countRunnable = 0;
		useMoney1 = 0;
		useMoney2 = 0;
		gameTurn = 0;
		flagComplete = false;
		flagExit = 0;
		mListCoin.clear();
		player1Coords.clear();
		player2Coords.clear();
		cardCoords.clear();
		// Closing the screen puts PPoker back to 5-card stud with the other type values below;
		// a pause keeps the hand's type.
		PPoker.StudType = Define.STUD_TYPE_5CARDS;
		PPoker.DrawType = 1;
		PPoker.HoldemType = 0;
		PPoker.PaiGowType = 0;
		PPoker.CardType = 0;
		// Drops every pending post on the shared handler, including the exit poller and any
		// polling notice loops, so none of them runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/*
	 * Runnable
	 */
	static Runnable betMoney1 = new Runnable() {
		// Draws the human's latest bet as coins that move from the bottom pile to random spots in
		// a 50 × 40 box right of the fourth card column. A bet of 0 still draws one coin.
		public void run() {
			int chics1 = useMoney1;
			if (chics1 == 0) {
				chics1 = 1;
			}
			SoundManager.playSound(6, 1);
			Random r = new Random();
			Icon coins[] = new Icon[chics1];

			int x = (int) ViewMoney1.getX();
			int y = (int) ViewMoney1.getY();

			// Coins join mListCoin so IsMoving waits for them and resetGame can remove them.
			for (int i = 0; i < chics1; i++) {
				coins[i] = new Icon(mContext, x, y, 3);
				mListCoin.add(coins[i]);
			}

			for (int i = 0; i < chics1; i++) {
				parent.addView(coins[i]);
			}

			for (int i = 0; i < chics1; i++) {
				x = (int) (Define.CardXToSide +Define.CardWidth * 4 + 4
						* distanceW) + r.nextInt(50);
				

				// The target y is measured up from the bottom: one and a half card heights plus
				// 1.5 × CardYToSide, then one more card height, plus a random 0 to 39 px.
				y = (int) (screenHeight - Define.CardHeight * 3 / 2 - Define.CardYToSide*3f/2f)
						- Define.CardHeight + r.nextInt(40);
				coins[i].moveCoinByAnimation(coins[i].getX(), coins[i].getY(),
						x, y);

			}
		}
	};
	static Runnable betMoney2 = new Runnable() {
		public void run() {
			// Same as betMoney1 for the CPU's bet: coins go from the top pile into a 50 × 50 box
			// below the CPU's cards.
			int chics2 = useMoney2;
			if (chics2 == 0) {
				chics2 = 1;
			}
			SoundManager.playSound(6, 1);
			Random r = new Random();
			Icon coins[] = new Icon[chics2];

			int x = (int) ViewMoney2.getX();
			int y = (int) ViewMoney2.getY();

			for (int i = 0; i < chics2; i++) {
				coins[i] = new Icon(mContext, x, y, 3);
				mListCoin.add(coins[i]);
			}

			for (int i = 0; i < chics2; i++) {
				parent.addView(coins[i]);
			}

			for (int i = 0; i < chics2; i++) {
				x = (int) (Define.CardXToSide + Define.CardWidth * 4 + 4
						* distanceW) + r.nextInt(50);
				y = (int) (Define.CardYToSide + Define.CardHeight/2
						+ Define.CardYToSide / 2f) + Define.CardHeight
						+ r.nextInt(50);
				coins[i].moveCoinByAnimation(coins[i].getX(), coins[i].getY(),
						x, y);
			}

		}
	};

	static Runnable takeMoney2 = new Runnable() {
		// Sends every pot coin to the CPU's pile and shows the end-of-hand buttons. The coins stay
		// in the list, so that resetGame removes their views.
		public void run() {
			SoundManager.playSound(7, 1);
			for (int i = 0; i < mListCoin.size(); i++) {
				mListCoin.get(i).moveCoinByAnimation(
						mListCoin.get(i).getX(),
						mListCoin.get(i).getY(),
						ViewMoney2.getX(),
						ViewMoney2
								.getY());
			}
			Single_Stud.controlGameButton(true);
		}
	};
	/**
	 * Mirror of takeMoney2 for a human win: it sends the pot coins to ViewMoney1 and shows the
	 * end-of-hand buttons.
	 */
	static Runnable takeMoney1 = new Runnable() {
		public void run() {
			SoundManager.playSound(7, 1);
			for (int i = 0; i < mListCoin.size(); i++) {
				mListCoin.get(i).moveCoinByAnimation(
						mListCoin.get(i).getX(),
						mListCoin.get(i).getY(),
						ViewMoney1.getX(),
						ViewMoney1
								.getY());
			}

			Single_Stud.controlGameButton(true);
		}
	};

	/**
	 * The CPU's move. Once animations stop, noticeTvFlag2 = 1 makes the CPU either open the
	 * betting (useMoney1 == 0) or answer a larger human bet. Choices: 3 folds, 4 bets one chip or
	 * calls, 5 bets two chips or raises.
	 */
	public static Runnable setNoticeText2 = new Runnable() {
		public void run() {
			int num;
			if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
				num = 9;
			} else {
				num = 13;
			}
			// Waits for cards and coins to settle by re-posting itself every 200 ms.
			if (IsMoving()) {
				handler.postDelayed(setNoticeText2, 200);
			} else {
				// A CPU with 2 chips or fewer stops betting, and the hand is scored as a human win
				// through flag 6.
				if (mPlayer[1].getAccount() <= 2) {
					Log.d("Single_Stud", "choose fold");
					isFold = true;
					useMoney1 = 0;
					useMoney2 = 0;
					noticeTvFlag1 = 6;
					handler.post(setNoticeText1);
				} else {
					switch (noticeTvFlag2) {
					case 0:
						Log.d("Single_Stud", "choose 18");
						break;

					case 1:
						if (mPlayer[1].getAccount() > 0) {
							if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
								Log.e("Single Stud", "countRunnable3 ="
										+ countRunnable);
								// 5-card stud: below step 5 the CPU compares the first two cards.
								// Later it tests every possible player card. If the player's
								// balance is below the CPU's bet, the hand goes to the CPU and the
								// CPU makes no move.
								if (countRunnable < 5) {
									choose = smartCPUchoice();
									Log.e("Single Stud:",
											"run to SmartCpuChoice 3");
								} else {
									if (mPlayer[0].getAccount() < useMoney2) {
										noticeTvFlag1 = 7;
										handler.post(setNoticeText1);
										return;
									} else {
										choose = smartCpuchoicelast();
										Log.e("Single Stud:",
												"run to SmartCpuChoiceLast 3");
									}
								}
							} else {
								// Seven-card stud uses random choices: controlBetComputer up to
								// step 4, then makerandom's even split between call and raise.
								if (countRunnable <= 4) {
									choose = controlBetComputer();
									Log.e("Single Stud:",
											"run to SmartCpuChoice 2");
								} else {
									Log.e("Run to Cpu Policy", "D");
									choose = makerandom();
									Log.e("Single Stud:",
											"run to cpuTactics_52Cards_PolicyD 2");

								}
							}

							// No human bet is pending, so the CPU opens the round.
							if (useMoney1 == 0) {
								Log.d("Single_Stud", "choose 0");

								switch (choose) {
								case 3:
									Log.d("Single_Stud", "choose fold");
									iscpuFold = true;
									isFold = true;
									useMoney1 = 0;
									useMoney2 = 0;
									noticeTvFlag1 = 6;
									handler.post(setNoticeText1);
									break;

								case 4:
									Log.d("Single_Stud", "choose 1");
									useMoney2 = 1;
									handler.post(betMoney2);
									break;
								case 5:
									Log.d("Single_Stud", "choose 2");
									if (mPlayer[1].getAccount() >= 2) {
										Log.d("Single_Stud", "choose 3");

										useMoney2 = 2;
										handler.post(betMoney2);
									} else {
										Log.d("Single_Stud", "choose 4");

										useMoney2 = 1;
										handler.post(betMoney2);
									}
									break;
								default:
									break;
								}
								// After any choice other than a fold, the CPU pays useMoney2; 1000
								// ms later, letBet with flag 1 offers the human Follow, Raise or
								// Fold.
								if (!isFold) {
									totaluseMoney2 += useMoney2;
									mViewAcc[1].setValue(""
											+ (mPlayer[1]
													.getAccount() - useMoney2)
											+ moneyUnit);
									mPlayer[1].setAccount(mPlayer[1]
											.getAccount() - useMoney2);
									useMoneyTv2.setText("" + totaluseMoney2
											+ moneyUnit);
									letBetFlag = 1;
									handler.postDelayed(letBet, timeDraw * 5);
									countRound = countRound + 1;

								}

							} else {

								// The human has bet more than the CPU in this exchange, so the CPU
								// calls, raises or folds.
								if (useMoney1 > useMoney2) {
									if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
										Log.e("Single Stud", "countRunnable1 ="
												+ countRunnable);
										// Five-card stud, answering a bet. Up to step 4,
										// smartCPUchoice2 compares the first two cards. After
										// that, a human with 0 chips or fewer loses at once;
										// otherwise smartCpuchoicelast2 tries every possible human
										// hidden card.
										if (countRunnable <= 4) {
											choose = smartCPUchoice2();
											Log.e("Single Stud:",
													"run to SmartCpuChoice 1");
										} else {
											if (mPlayer[0].getAccount() <= 0) {
												noticeTvFlag1 = 7;
												handler.post(setNoticeText1);
												return;
											} else {
												Log.e("Run to Cpu Policy",
														"A");
												choose = smartCpuchoicelast2();
												Log.e("Single Stud:",
														"run to SmartCpuChoiceLast 1");
											}
										}
									} else {
										Log.e("Single Stud",
												"countRunnable2 ="
														+ countRunnable);
										// Seven-card stud: a random choice up to step 4, then
										// PolicyD, based on the CPU's score.
										if (countRunnable <= 4) {
											choose = controlBetComputer();
											Log.e("Single Stud:",
													"run to SmartCpuChoice 2");
										} else {
											Log.e("Run to Cpu Policy", "D");
											choose = cpuTactics_52Cards_PolicyD();
											Log.e("Single Stud:",
													"run to cpuTactics_52Cards_PolicyD 2");

										}
									}
									Log.d("Single_Stud", "choose 5");
									Log.d("choose", "choose " + choose);
									switch (choose) {
									case 3:
										iscpuFold = true;
										useMoney1 = 0;
										useMoney2 = 0;
										isFold = true;
										noticeTvFlag1 = 6;
										handler.post(setNoticeText1);
										break;

									// The CPU calls by paying the gap; e.g. a human bet of 2
									// against the CPU's 0 costs 2. The rest mirrors the human's
									// Call button.
									case 4:
										Log.d("Single_Stud", "choose 6");
										mPlayer[1]
												.setAccount((mPlayer[1]
														.getAccount() - (useMoney1 - useMoney2)));
										mViewAcc[1]
												.setValue(""
														+ mPlayer[1]
																.getAccount()
														+ moneyUnit);
										useMoney2 = useMoney1 - useMoney2;
										totaluseMoney2 += useMoney2;
										useMoneyTv2.setText("" + totaluseMoney2
												+ moneyUnit);
										useMoney1 = 0;
										useMoney2 = 0;

										// Posted after useMoney2 is set to 0, so one coin is
										// drawn.
										handler.post(betMoney2);
										countRound = countRound + 1;

										if (isFirstBet == false) {
											Log.d("Single_Stud", "choose 7");
											betStarted = true;
											int num1;
											if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
												num1 = 9;
											} else {
												num1 = 13;
											}
											if (countRunnable < num1) {
												Log.d("Single_Stud", "choose 8");
												noticeTvFlag1 = 4;
												handler.post(setNoticeText1);
												handler.post(getAllCards);
											} else {
												Log.d("Single_Stud", "choose 9");
												noticeTvFlag1 = 5;
												handler.post(setNoticeText1);
											}
										} else {
											noticeTvFlag1 = 5;
											handler.post(setNoticeText1);
										}
										break;
									case 5:
										if (!isRaised == true) {

											Log.d("Single_Stud", "choose 10");
											if (!isRaised == true) {
												isRaised = true;
												Log.d("Single_Stud", "choose 11");
												// The CPU makes a full raise only if the human holds
												// at least twice the human's own bet. It then pays 2
												// × useMoney1 − useMoney2, e.g. 4 against a human
												// bet of 2, and the human gets the follow buttons
												// 1000 ms later.
												if (mPlayer[0].getAccount() >= (useMoney1 * 2)) {
													Log.d("Single_Stud", "choose 12");
													mPlayer[1].setAccount((mPlayer[1]
															.getAccount() - (useMoney1 * 2 - useMoney2)));
													mViewAcc[1]
															.setValue(""
																	+ mPlayer[1]
																			.getAccount()
																	+ moneyUnit);
													useMoney2 = useMoney1 * 2
															- useMoney2;
													totaluseMoney2 += useMoney2;
													useMoneyTv2.setText(""
															+ totaluseMoney2
															+ moneyUnit);
													letBetFlag = 1;
													handler.post(betMoney2);
													handler.postDelayed(
															letBet, timeDraw * 5);
													countRound = countRound + 1;

												} else {
													// Otherwise the CPU only matches the human's bet,
													// and the human is shown the opening bet buttons
													// again.
													Log.d("Single_Stud", "choose 13");
													useMoney2 = useMoney1
															- useMoney2;
													handler.post(betMoney2);
													totaluseMoney2 += useMoney2;
													useMoneyTv2.setText(""
															+ totaluseMoney2
															+ moneyUnit);
													mPlayer[1]
															.setAccount((mPlayer[1]
																	.getAccount() - useMoney2));
													mViewAcc[1]
															.setValue(""
																	+ mPlayer[1]
																			.getAccount()
																	+ moneyUnit);
													useMoney1 = 0;
													useMoney2 = 0;
													countRound = countRound + 1;
													controlBetButton(true);
												}

											} else {

												Log.d("Single_Stud", "choose 14");
												mPlayer[1]
														.setAccount((mPlayer[1]
																.getAccount() - (useMoney1 - useMoney2)));
												mViewAcc[1]
														.setValue(""
																+ mPlayer[1]
																		.getAccount()
																+ moneyUnit);
												useMoney2 = useMoney1
														- useMoney2;
												totaluseMoney2 += useMoney2;
												useMoneyTv2.setText(""
														+ totaluseMoney2
														+ moneyUnit);
												handler.post(betMoney2);
												useMoney1 = 0;
												useMoney2 = 0;
												countRound = countRound + 1;

											}
											betStarted = true;
											break;
										}
										// already raised: the CPU folds
										iscpuFold = true;
										useMoney1 = 0;
										useMoney2 = 0;
										isFold = true;
										noticeTvFlag1 = 6;
										handler.post(setNoticeText1);
										break;

									default:
										break;
									}
								}
							}
						} else {
							Log.d("Single_Stud", "choose 15");
							useMoney2 = useMoney1;
							totaluseMoney2 += useMoney2;
							useMoneyTv2.setText("" + totaluseMoney2 + moneyUnit);
							mViewAcc[1]
									.setValue(""
											+ (mPlayer[1]
													.getAccount() - useMoney2)
											+ moneyUnit);
							mPlayer[1]
									.setAccount((mPlayer[1].getAccount() - useMoney2));
							useMoney1 = 0;
							useMoney2 = 0;
							countRound = countRound + 1;
							if (countRunnable < num) {
								Log.d("Single_Stud", "choose 16");
								noticeTvFlag1 = 4;
								handler.post(setNoticeText1);
								handler.post(getAllCards);
							} else {

								Log.d("Single_Stud", "choose 17");
								noticeTvFlag1 = 5;
								handler.post(setNoticeText1);
							}
						}
					}
				}
			}
		}
	};
	/**
	 * Carries out the step named by noticeTvFlag1: notices, the showdown, and the payout for
	 * either side.
	 */
	public static Runnable setNoticeText1 = new Runnable() {
		public void run() {

			switch (noticeTvFlag1) {
			case 1:
				noticeTv1.setText("");
				noticeTvFlag2 = 0;
				handler.post(setNoticeText2);
				break;
			case 2:
				noticeTv1.setText(waitOpponet);
				noticeTvFlag2 = 1;
				handler.post(setNoticeText2);
				break;
			case 3:
				noticeTv1.setText(letFollow);
				break;
			case 4:
				noticeTv1.setText(follow);
				break;
			// Showdown. It waits for animations, compares and labels the hands, then schedules the
			// win branch (result 1) or the loss branch (result 2) 200 ms later; only those two
			// results lead on.
			case 5:
				noticeTv1.setText(waitToCompare);

				if (IsMoving() == true) {
					noticeTvFlag1 = 5;
					handler.postDelayed(setNoticeText1, 200);
					break;
				} else {
					int kq = 0;
					kq = compare2Hands();
					showHandsNotice();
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
			// The human wins, once animations have stopped.
			case 6:

				if (IsMoving() == true) {
					noticeTvFlag1 = 6;
					handler.postDelayed(setNoticeText1, 200);
					break;
				} else {
					// In five-card stud, unless someone folded, card 0 of both hands is opened for
					// the showdown.
					if (PPoker.StudType == Define.STUD_TYPE_5CARDS && !isFold) {
						mPlayer[0].getCard()[0].openCard();
						mPlayer[1].getCard()[0].openCard();
					}

					flagComplete = true;
					noticeTv1.setText(winString);
					useMoneyTv1.setText(emptyString);
					useMoneyTv2.setText(emptyString);

					if (iscpuFold) {
						noticeTv2.setText(foldstring);
					}

					// After a showdown the human gets both totals less 2; e.g. totals of 4 and 4
					// add 6. After a fold the human gets both totals less 1, and the CPU loses one
					// more chip.
					if (!isFold) {
						mPlayer[0].setAccount(mPlayer[0].getAccount()
								+ totaluseMoney1 + totaluseMoney2
								- 2);
					} else {
						mPlayer[0].setAccount(mPlayer[0].getAccount()
								+ totaluseMoney1 + totaluseMoney2
								- 1);
						mPlayer[1].setAccount(mPlayer[1].getAccount()
								- 1);
					}

					mViewAcc[0].setValue(""
							+ mPlayer[0].getAccount() + moneyUnit);
					mViewAcc[1].setValue(""
							+ mPlayer[1].getAccount() + moneyUnit);
					// Balances are saved at once, so the Ranking screen, which reads these keys,
					// sees the result.
					sharePrefs = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					editor = sharePrefs.edit();
					editor.putInt("PLAYER_ACCOUNT",
							mPlayer[0].getAccount());
					editor.putInt("account_computer",
							mPlayer[1].getAccount());
					editor.commit();
					// Coins go to the human's pile and the end-of-hand buttons appear.
					handler.post(takeMoney1);
					break;
				}
			// The human loses: this mirrors case 6, with the pot going to the CPU and takeMoney2
			// moving the coins.
			case 7:
				if (IsMoving() == true) {
					noticeTvFlag1 = 7;
					handler.postDelayed(setNoticeText1, 200);
					break;
				} else {
					if (PPoker.StudType == Define.STUD_TYPE_5CARDS && !isFold) {
						mPlayer[0].getCard()[0].openCard();
						mPlayer[1].getCard()[0].openCard();
					}

					flagComplete = true;
					noticeTv1.setText(loseString);
					useMoneyTv1.setText(emptyString);
					useMoneyTv2.setText(emptyString);

					// Same arithmetic as case 6, with the seats swapped.
					if (!isFold) {
						mPlayer[1].setAccount((mPlayer[1].getAccount()
								+ totaluseMoney1 + totaluseMoney2 - 2));
					} else {
						mPlayer[1].setAccount((mPlayer[1].getAccount()
								+ totaluseMoney1 + totaluseMoney2 - 1));
						mPlayer[0].setAccount((mPlayer[0].getAccount() - 1));
					}
					mViewAcc[1].setValue(""
							+ mPlayer[1].getAccount() + moneyUnit);
					mViewAcc[0].setValue(""
							+ mPlayer[0].getAccount() + moneyUnit);
					sharePrefs = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					editor = sharePrefs.edit();
					editor.putInt("PLAYER_ACCOUNT",
							mPlayer[0].getAccount());
					editor.putInt("account_computer",
							mPlayer[1].getAccount());
					editor.commit();
					handler.post(takeMoney2);
					break;
				}
			// Shown after leaving; New Game stays hidden.
			case 8:
				noticeTv1.setText(goOutString);
				NewGame.setVisibility(View.INVISIBLE);
				break;
			case 9:

				noticeTv1.setText(waitToConnect);
				break;
			// The human has no chips: the check notice shows and the CPU acts.
			case 10:
				noticeTv1.setText(checkString);
				noticeTvFlag2 = 1;
				handler.post(setNoticeText2);
				break;
			}

		}
	};

	/**
	 * Saves both balances, then acts on newgame1. With 1, exitGame resets the statics and sets the
	 * exit flag, and the leaving notice shows. With any other positive value, the waiting notice
	 * shows and resetGame deals a new hand.
	 */
	public static Runnable CompleteGame = new Runnable() {
		public void run() {

			sharePrefs = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			editor = sharePrefs.edit();
			editor.putInt("account_computer",
					mPlayer[1].getAccount());
			editor.putInt("PLAYER_ACCOUNT",
					mPlayer[0].getAccount());
			editor.commit();
			if (newgame1 == 1) {

				exitGame();
				noticeTvFlag1 = 8;

				handler.post(setNoticeText1);
			} else if (newgame1 > 0) {
				noticeTvFlag1 = 9;
				handler.post(setNoticeText1);

				resetGame();
				setAllInvisible();
			}
		}
	};

	/**
	 * Selects letBet's branch: 0 opens a betting round, and 1 asks the human to answer the CPU's
	 * bet.
	 */
	public static int letBetFlag = 0;

	/**
	 * Hands out the next turn of a round.
	 */
	public static Runnable letBet = new Runnable() {
		public void run() {
			switch (letBetFlag) {
			case 0:
				// On the first turn of a round, whoever shows the higher card opens.
				if (betStarted == false) {
					int vl1, vl2;

					gameTurn++;
					// Compares each side's card at countRunnable / 2, with aces (value 1) counted
					// as 14; e.g. a human 10 against a CPU 13 makes the CPU open through flag 2.
					vl1 = mPlayer[0].getCard()[countRunnable / 2].getValue();
					vl2 = mPlayer[1].getCard()[countRunnable / 2].getValue();

					if (vl1 == 1)
						vl1 = 14;
					if (vl2 == 1)
						vl2 = 14;

					// the higher open card bets first; on equal values the lower suit index goes first
					if (vl1 > vl2
							|| (vl1 == vl2 && (mPlayer[0].getCard()[countRunnable / 2]
									.getSub() < mPlayer[1].getCard()[countRunnable / 2]
									.getSub()))) {

						// The human opens with the bet buttons.
						controlBetButton(true);
						whoBetFirst = 0;
						betStarted = true;

					} else if (vl1 < vl2
							|| (vl1 == vl2 && (mPlayer[0].getCard()[countRunnable / 2]
									.getSub() > mPlayer[1].getCard()[countRunnable / 2]
									.getSub()))) {

						noticeTvFlag1 = 2;
						handler.post(setNoticeText1);

						whoBetFirst = 1;
						betStarted = true;
					}
				} else {

					// Once a round has begun, the turn goes to the side that did not open it: the
					// human when the CPU opened, otherwise the CPU.
					if (whoBetFirst == 1) {
						controlBetButton(true);
					} else {
						noticeTvFlag1 = 2;
						handler.post(setNoticeText1);
					}

				}
				break;
			case 1:
				noticeTvFlag1 = 3;
				handler.post(setNoticeText1);
				controlFollowButton(true);
				break;
			default:
				break;
			}
		}
	};

	static int countGetNext = 0;
	/**
	 * Deals the next cards. It is posted after a matched bet while countRunnable is below its
	 * limit.
	 */
	public static Runnable getAllCards = new GetAllCardsRunnable();

	public static int player2showCardNum = -1;

	static Runnable initFirstCards = new InitFirstCardsRunnable();

	public static Runnable[] send = new Runnable[13];

	static float adHeight = 0f;
	/**
	 * Scaled height of the bottom strip, set in onCreate.
	 */
	float distance = 0f;

	// finishes the activity once flagExitGame is set
	public Runnable exitGame = new Runnable() {
		// Re-posts itself every timeDraw ms until flagExitGame is true. The removeCallbacks call
		// drops any other copy that earlier posts queued before the activity finishes.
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
	 * Scratch space for identifyCombinations: x[0] = 0 is the starting bound, and x[1..k] hold the
	 * 1-based card positions of the current pick.
	 */
	static int[] x = new int[7];
	/**
	 * All 21 = C(7, 5) ways to take five cards out of seven; each row holds 0-based card indexes.
	 */
	static int[][] combination5Cards = new int[21][];
	/**
	 * n is the number of cards to choose from, k the number to pick, and count the number of rows
	 * filled so far.
	 */
	static int n, k, count;
	/**
	 * Shared holder for the CPU's latest choice, read by the switches in setNoticeText2.
	 */
	static int choose;
	static int num;
	private static int ketquachoicelast = 0;
	private static int ketquachoice2 = 0;

	// create array of combinations
	static void createCombination() {
		// Stores the current pick as row count, shifting each position down by one. count must
		// stay below 21, and the row must already be allocated.
		Log.d("Single", "Xuatnghiem");
		for (int i = 1; i <= k; i++) {
			combination5Cards[count][i - 1] = x[i] - 1;
			Log.d("Single", "Single " + combination5Cards[count][i - 1]);
		}

		count++;
	}

	// get all 5 cards combinations from 7 cards
	// i represents the index of array x (i=1;i<=k;i++)
	static void identifyCombinations(int i) {
		// Position i runs from one past the previous pick up to n − k + i, which leaves room for
		// the remaining picks. For n = 7 and k = 5, x[1] ranges over 1..3, and rows come out in
		// order from {0,1,2,3,4} to {2,3,4,5,6}.
		for (int j = x[i - 1] + 1; j <= n - k + i; j++) {
			x[i] = j;
			if (i == k) // createCombination
			{
				createCombination();
			} else {
				identifyCombinations(i + 1);
			}
		}
	}

	static int dem = 0;

	/**
	 * Decides the showdown; 1 marks a human win and 2 a CPU win.
	 */
	public static int compare2Hands() {

		int result = 0;
		// Seven-card stud picks each side's best five of seven. Five-card stud compares the two
		// hands directly with RuleStud.Compare5Cards and returns its result.
		if (PPoker.StudType != Define.STUD_TYPE_5CARDS) {
			// 7 Cards

			flagComplete = true;
			n = 7;
			k = 5;
			count = 0;
			x[0] = 0;
			// create array of combinations
			for (int c = 0; c < 21; c++)
				combination5Cards[c] = new int[5];
			// Fills combination5Cards with all 21 picks.
			identifyCombinations(1);

			Log.d("Single", "mPlayer[1].getCard() " + mPlayer[1].getCard().length);
			// Scratch Card copies hold the values and suits, so the comparisons never change the
			// players' own cards.
			Card[] cards1 = new Card[5], cards2 = new Card[5], cardsTmp = new Card[5];
			for (int c = 0; c < 5; c++) {
				cards1[c] = new Card(mContext);
				cards1[c].setValue(mPlayer[0].getCard()[combination5Cards[0][c]].getValue());
				cards1[c].setSub(mPlayer[0].getCard()[combination5Cards[0][c]].getSub());
				cardsTmp[c] = new Card(mContext);
				cards2[c] = new Card(mContext);
				cards2[c].setValue(mPlayer[1].getCard()[combination5Cards[0][c]].getValue());
				cards2[c].setSub(mPlayer[1].getCard()[combination5Cards[0][c]].getSub());
			}
			// Keeps the human's best pick. A later pick replaces it only when Compare5Cards
			// returns 2 for it; any other result keeps the earlier row.
			int idx = 0;
			for (int run = 1; run < 21; run++) {
				Log.d("Single", "run " + run);
				for (int c = 0; c < 5; c++) {
					cardsTmp[c].setValue(mPlayer[0].getCard()[combination5Cards[run][c]].getValue());
					cardsTmp[c].setSub(mPlayer[0].getCard()[combination5Cards[run][c]].getSub());
				}
				if (RuleStud.Compare5Cards(mContext, cards1, cardsTmp) == 2) {
					for (int c = 0; c < 5; c++) {
						cards1[c].setValue(mPlayer[0].getCard()[combination5Cards[run][c]].getValue());
						cards1[c].setSub(mPlayer[0].getCard()[combination5Cards[run][c]].getSub());
					}
					idx = run;
					// Updates the human's hand label each time a better pick is found.
					showHandsNotice1();
				}

			}
			Log.d("Single", "idx card1 " + idx);
			Log.d("Single", "idx card1 " + idx);
			// Closes all seven human cards, then opens the five of the best pick, so only those
			// five are face up.
			for (int c = 0; c < 7; c++) {
				mPlayer[0].getCard()[c].closeCard();
				for (int d = 0; d < 5; d++) {
					if (c == combination5Cards[idx][d]) {
						mPlayer[0].getCard()[c].openCard();
						break;
					}
				}
			}

			// The same search for the CPU's seven cards.
			idx = 0;
			for (int run = 1; run < 21; run++) {
				Log.d("Single", "run " + run);
				for (int c = 0; c < 5; c++) {
					cardsTmp[c].setValue(mPlayer[1].getCard()[combination5Cards[run][c]].getValue());
					cardsTmp[c].setSub(mPlayer[1].getCard()[combination5Cards[run][c]].getSub());
				}
				if (RuleStud.Compare5Cards(mContext, cards2, cardsTmp) == 2) {
					for (int c = 0; c < 5; c++) {
						cards2[c].setValue(mPlayer[1].getCard()[combination5Cards[run][c]].getValue());
						cards2[c].setSub(mPlayer[1].getCard()[combination5Cards[run][c]].getSub());
					}
					idx = run;
					showHandsNotice2();
				}

			}

			for (int c = 0; c < 7; c++) {
				mPlayer[1].getCard()[c].closeCard();
				for (int d = 0; d < 5; d++) {
					if (c == combination5Cards[idx][d]) {
						mPlayer[1].getCard()[c].openCard();
						break;
					}
				}
			}

			// anything but a CPU win counts as a player win
			result = 2;
			if (RuleStud.Compare5Cards(mContext, cards1, cards2) != 2) {
				result = 1;
			}
		} else {
			// 5 cards
			result = RuleStud.Compare5Cards(mContext, mPlayer[0].getCard(),
					mPlayer[1].getCard());
			Log.e("ScoreRule1=",
					"" + RuleStud.score1);
			Log.e("ScoreRule2=",
					"" + RuleStud.score2);
		}

		return result;
	}

	/**
	 * Labels both hands after a showdown, the human's from RuleStud.score1 and the CPU's from
	 * score2. A score not listed leaves the label unchanged.
	 */
	private static void showHandsNotice() {
		if (mIsViolateRule) {
			noticeTvHand1.setText(handViolate);

		} else {
			Log.e("Score1=",
					"" + RuleStud.score1);
			Log.e("Score2=",
					"" + RuleStud.score2);
			switch (RuleStud.score1) {
			case Score.NoPair:
				noticeTvHand1.setText(hand0String);
				break;
			case Score.OnePair:
				noticeTvHand1.setText(hand1String);
				break;
			case Score.TwoPairs:
				noticeTvHand1.setText(hand2String);
				break;
			case Score.ThreeOfAKind:
				noticeTvHand1.setText(hand3String);
				break;
			case Score.Straight:
				noticeTvHand1.setText(hand4String);
				break;
			case Score.Flush:
				noticeTvHand1.setText(hand5String);
				break;
			case Score.FullHouse:
				noticeTvHand1.setText(hand6String);
				break;
			case Score.FourOfAKind:
				noticeTvHand1.setText(hand7String);
				break;
			case Score.StraightFlush:
				noticeTvHand1.setText(hand8String);
				break;
			case Score.RoyalStraightFlush:
				noticeTvHand1.setText(hand10String);
				break;

			default:
				break;
			}

			switch (RuleStud.score2) {
			case Score.NoPair:
				noticeTvHand2.setText(hand0String);
				break;
			case Score.OnePair:
				noticeTvHand2.setText(hand1String);
				break;
			case Score.TwoPairs:
				noticeTvHand2.setText(hand2String);
				break;
			case Score.ThreeOfAKind:
				noticeTvHand2.setText(hand3String);
				break;
			case Score.Straight:
				noticeTvHand2.setText(hand4String);
				break;
			case Score.Flush:
				noticeTvHand2.setText(hand5String);
				break;
			case Score.FullHouse:
				noticeTvHand2.setText(hand6String);
				break;
			case Score.FourOfAKind:
				noticeTvHand2.setText(hand7String);
				break;
			case Score.StraightFlush:
				noticeTvHand2.setText(hand8String);
				break;
			case Score.RoyalStraightFlush:
				noticeTvHand2.setText(hand10String);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Labels the human's hand from RuleStud.score1 during the seven-card search. This mapping
	 * includes FiveOfAKind and gives RoyalStraightFlush hand9String.
	 */
	private static void showHandsNotice1() {
		if (mIsViolateRule) {
			noticeTvHand1.setText(handViolate);

		} else {
			switch (RuleStud.score1) {
			case Score.NoPair:
				noticeTvHand1.setText(hand0String);
				break;
			case Score.OnePair:
				noticeTvHand1.setText(hand1String);
				break;
			case Score.TwoPairs:
				noticeTvHand1.setText(hand2String);
				break;
			case Score.ThreeOfAKind:
				noticeTvHand1.setText(hand3String);
				break;
			case Score.Straight:
				noticeTvHand1.setText(hand4String);
				break;
			case Score.Flush:
				noticeTvHand1.setText(hand5String);
				break;
			case Score.FullHouse:
				noticeTvHand1.setText(hand6String);
				break;
			case Score.FourOfAKind:
				noticeTvHand1.setText(hand7String);
				break;
			case Score.StraightFlush:
				noticeTvHand1.setText(hand8String);
				break;
			case Score.RoyalStraightFlush:
				noticeTvHand1.setText(hand9String);
				break;
			case Score.FiveOfAKind:
				noticeTvHand1.setText(hand10String);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The same mapping for the CPU's hand, from RuleStud.score2.
	 */
	private static void showHandsNotice2() {
		if (mIsViolateRule) {
			noticeTvHand1.setText(handViolate);

		} else {
			switch (RuleStud.score2) {
			case Score.NoPair:
				noticeTvHand2.setText(hand0String);
				break;
			case Score.OnePair:
				noticeTvHand2.setText(hand1String);
				break;
			case Score.TwoPairs:
				noticeTvHand2.setText(hand2String);
				break;
			case Score.ThreeOfAKind:
				noticeTvHand2.setText(hand3String);
				break;
			case Score.Straight:
				noticeTvHand2.setText(hand4String);
				break;
			case Score.Flush:
				noticeTvHand2.setText(hand5String);
				break;
			case Score.FullHouse:
				noticeTvHand2.setText(hand6String);
				break;
			case Score.FourOfAKind:
				noticeTvHand2.setText(hand7String);
				break;
			case Score.StraightFlush:
				noticeTvHand2.setText(hand8String);
				break;
			case Score.RoyalStraightFlush:
				noticeTvHand2.setText(hand9String);
				break;
			case Score.FiveOfAKind:
				noticeTvHand2.setText(hand10String);
				break;
			default:
				break;
			}
		}

	}

	// CPU
	private static int cpuTactics_52Cards_PolicyA() {

		// rand is uniform over 0..99, so rand < 10 is a 10% chance. The choices follow
		// setNoticeText2: 3 folds, 4 calls, 5 raises.
		int rand = rnd.nextInt(100);
		Log.e("Single Stud", "Random is:" + rand);
		Log.e("Single Stud", "RuleStud is:" + compareScoreCPU());
		// Branches on the CPU's own five-card score from compareScoreCPU. Score 0 folds 10%, calls
		// 45% and raises 45%; scores 1 to 9 call or raise half the time each; any other score
		// folds.
		switch (compareScoreCPU()) {
		case 0:
			if (rand < 10) {
				return 3;
			}
			if (rand >= 10 && rand < 55) {
				return 4;
			}
			return 5;

		case 1:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 2:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 3:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 4:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 5:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 6:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 7:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 8:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case 9:
			if (rand < 50) {
				return 4;
			}
			return 5;

		default:
			return 3;
		}
	}

	private static int cpuTactics_52Cards_PolicyB() {

		int rand = rnd.nextInt(100);
		// Odds by RuleStud.score2. No pair: 20% fold, 40% call, 40% raise. One pair: 10/45/45.
		// Better hands call or raise 50/50, and an unknown score folds.
		switch (RuleStud.score2) {
		case Score.NoPair:
			if (rand < 20) {
				return 3;
			}
			if (rand >= 20 && rand < 60) {
				return 4;
			}
			return 5;

		case Score.OnePair:
			if (rand < 10) {
				return 3;
			}
			if (rand >= 10 && rand < 55) {
				return 4;
			}
			return 5;

		case Score.TwoPairs:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.ThreeOfAKind:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.Straight:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.Flush:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.FullHouse:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.FourOfAKind:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.StraightFlush:

			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.RoyalStraightFlush:

			if (rand < 50) {
				return 4;
			}
			return 5;

		default:
			return 3;
		}
	}

	/**
	 * Stricter on weak hands: no pair 30/35/35, one pair 20/40/40 and two pairs 10/45/45 for
	 * fold/call/raise. Better hands call or raise 50/50, and an unknown score folds.
	 */
	private static int cpuTactics_52Cards_PolicyC() {

		int rand = rnd.nextInt(100);
		switch (RuleStud.score2) {
		case Score.NoPair:
			if (rand < 30) {
				return 3;
			}
			if (rand >= 30 && rand < 65) {
				return 4;
			}
			return 5;

		case Score.OnePair:
			if (rand < 20) {
				return 3;
			}
			if (rand >= 20 && rand < 60) {
				return 4;
			}
			return 5;

		case Score.TwoPairs:
			if (rand < 10) {
				return 3;
			}
			if (rand >= 10 && rand < 55) {
				return 4;
			}
			return 5;

		case Score.ThreeOfAKind:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.Straight:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.Flush:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.FullHouse:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.FourOfAKind:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.StraightFlush:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.RoyalStraightFlush:
			if (rand < 50) {
				return 4;
			}
			return 5;

		default:
			return 3;
		}
	}

	/**
	 * Used for seven-card stud after step 4. With no pair it never folds (60% call, 40% raise).
	 * One pair 20/45/35, two pairs 20/40/40, three of a kind 10/45/45 for fold/call/raise;
	 * stronger hands 50/50, and unknown scores fold.
	 */
	private static int cpuTactics_52Cards_PolicyD() {

		int rand = rnd.nextInt(100);
		switch (RuleStud.score2) {
		case Score.NoPair:
			if (rand < 60) {
				return 4;
			}
			return 5;

		case Score.OnePair:
			if (rand < 20) {
				return 3;
			}
			if (rand >= 20 && rand < 65) {
				return 4;
			}
			return 5;

		case Score.TwoPairs:
			if (rand < 20) {
				return 3;
			}
			if (rand >= 20 && rand < 60) {
				return 4;
			}
			return 5;

		case Score.ThreeOfAKind:
			if (rand < 10) {
				return 3;
			}
			if (rand >= 10 && rand < 55) {
				return 4;
			}
			return 5;

		case Score.Straight:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.Flush:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.FullHouse:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.FourOfAKind:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.StraightFlush:
			if (rand < 50) {
				return 4;
			}
			return 5;

		case Score.RoyalStraightFlush:
			if (rand < 50) {
				return 4;
			}
			return 5;

		default:
			return 3;
		}
	}

	/**
	 * Returns the higher of the CPU's first two cards by getValue; when the values are equal, the
	 * second card is returned.
	 */
	private static Card compareCardCpu() {
		for (int i = 0; i > 2; i++) {

			if (mPlayer[1].getCard()[i].getValue() == 1)
				mPlayer[1].getCard()[i].setValue(14);
		}
		Card maxCpu;
		if (mPlayer[1].getCard()[0].getValue() > mPlayer[1].getCard()[1]
				.getValue()) {

			maxCpu = mPlayer[1].getCard()[0];
		} else {

			maxCpu = mPlayer[1].getCard()[1];
		}
		return maxCpu;

	}

	/**
	 * The same for the human's first two cards.
	 */
	private static Card compareCardplayer() {
		for (int i = 0; i > 2; i++) {

			if (mPlayer[0].getCard()[i].getValue() == 1)
				mPlayer[0].getCard()[i].setValue(14);
		}
		Card maxplayer;
		if (mPlayer[0].getCard()[0].getValue() > mPlayer[0].getCard()[1]
				.getValue()) {

			maxplayer = mPlayer[0].getCard()[0];
		} else {
			maxplayer = mPlayer[0].getCard()[1];

		}
		return maxplayer;
	}

	/**
	 * Returns true only when the CPU's best of its first two cards is strictly higher than the
	 * human's.
	 */
	private static boolean compareshowcard() {

		if (compareCardCpu().getValue() > compareCardplayer().getValue()) {
			Log.e("SingleStud",
					"maxCpucard=" + compareCardCpu().getValue());
			Log.e("SingleStud",
					"maxPlayercard=" + compareCardplayer().getValue());
			return true;

		} else

			return false;

	}

	/**
	 * Rates the CPU's first two cards: a pair gives 5, a higher top card than the human's gives 4,
	 * and anything else 3.
	 */
	private static int evaluateHand() {
		Card[] tempcard = new Card[2];
		for (int i = 0; i < 2; i++) {
			tempcard[i] = new Card(mContext);
			tempcard[i].setValue(mPlayer[1].getCard()[i].getValue());
			tempcard[i].setSub(mPlayer[1].getCard()[i].getSub());
		}
		if (tempcard[0].getValue() == tempcard[1].getValue()) {
			return 5;
		} else if (compareshowcard()) {
			return 4;
		} else {
			return 3;
		}
	}

	/**
	 * Scores the CPU's five cards with RuleStud.score, working on copies; all five cards must
	 * already be dealt.
	 */
	private static int compareScoreCPU() {
		Card[] tempcard2 = new Card[5];
		for (int i = 0; i < 5; i++) {
			tempcard2[i] = new Card(mContext);
			Log.e("single stud 5 card value:" + i,
					"" + mPlayer[1].getCard()[i].getValue());
			Log.e("single stud 5 card sub:" + i,
					"" + mPlayer[1].getCard()[i].getSub());
			tempcard2[i].setValue(mPlayer[1].getCard()[i].getValue());
			tempcard2[i].setSub(mPlayer[1].getCard()[i].getSub());
		}

		return RuleStud.score(tempcard2);
	}

	// CPU choice on the last round: compares the CPU hand with the player's
	// open cards plus every possible hidden card
	private static int smartCpuchoicelast() {

		// Starts at fold; the counts below decide the final choice.
		int choose = 3;

		Log.e("single Stud", "run to SmartCpu Choice Last ben trong");

		Card[] stam1 = new Card[5];
		Card[] stam2 = new Card[5];
		// CPU card
		for (int i = 0; i < 5; i++) {
			stam1[i] = new Card(mContext);
			stam1[i].setValue(mPlayer[1].getCard()[i].getValue());
			stam1[i].setSub(mPlayer[1].getCard()[i].getSub());
		}
		// The human's cards 1 to 4 are copied. Slot 4 is then filled in turn with each of the 52
		// value and suit pairs, including cards already on the table.
		stam2[0] = new Card(mContext);
		stam2[0].setValue(mPlayer[0].getCard()[1].getValue());
		stam2[0].setSub(mPlayer[0].getCard()[1].getSub());
		stam2[1] = new Card(mContext);
		stam2[1].setValue(mPlayer[0].getCard()[2].getValue());
		stam2[1].setSub(mPlayer[0].getCard()[2].getSub());
		stam2[2] = new Card(mContext);
		stam2[2].setValue(mPlayer[0].getCard()[3].getValue());
		stam2[2].setSub(mPlayer[0].getCard()[3].getSub());
		stam2[3] = new Card(mContext);
		stam2[3].setValue(mPlayer[0].getCard()[4].getValue());
		stam2[3].setSub(mPlayer[0].getCard()[4].getSub());
		int countwin1 = 0;
		int countlost1 = 0;
		// A result of 1 adds two wins and one loss, 2 adds one loss, and anything else adds one of
		// each. So countwin − countlost equals wins minus losses; e.g. 30 wins, 20 losses and 2
		// ties give 62 against 52.
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {
				stam2[4] = new Card(mContext);
				stam2[4].setValue(i + 1);
				stam2[4].setSub(j + 1);

				ketqua2 = RuleStud.Compare5Cards(mContext, stam1, stam2);
				Log.e("Single Stud", "ket qua=" + ketqua);
				if (ketqua2 == 1) {
					Log.e("Single Stud", "ket qua thang");
					countwin1++;
				}
				if (ketqua2 == 2) {
					Log.e("Single Stud", "ket qua thua");
					countlost1++;
				} else {
					countwin1++;
					countlost1++;
				}
			}
		}
		Log.e("SingleStud", "CountWin=" + countwin1);
		Log.e("SingleStud", "CountLost=" + countlost1);
		// More wins than losses means raise, or call after a raise; fewer means fold; equal counts
		// mean call.
		if (countwin1 > countlost1) {
			if (isRaised == false) {
				choose = 5;
			} else {
				choose = 4;
			}
		} else if (countwin1 < countlost1) {
			choose = 3;
		} else {

			choose = 4;
		}
		return choose;

	}

	// same as smartCpuchoicelast, used when the player has bet; only when the
	// player has more than 2 chips
	private static int smartCpuchoicelast2() {

		// When the human has 2 chips or fewer, the CPU just calls without the search.
		int choose = 4;
		if (mPlayer[0].getAccount() > 2) {

			Log.e("single Stud", "run to SmartCpu Choice Last");

			Card[] stam1 = new Card[5];
			Card[] stam2 = new Card[5];
			// CPU card
			for (int i = 0; i < 5; i++) {
				stam1[i] = new Card(mContext);
				stam1[i].setValue(mPlayer[1].getCard()[i].getValue());
				stam1[i].setSub(mPlayer[1].getCard()[i].getSub());
			}
			stam2[0] = new Card(mContext);
			stam2[0].setValue(mPlayer[0].getCard()[1].getValue());
			stam2[0].setSub(mPlayer[0].getCard()[1].getSub());
			stam2[1] = new Card(mContext);
			stam2[1].setValue(mPlayer[0].getCard()[2].getValue());
			stam2[1].setSub(mPlayer[0].getCard()[2].getSub());
			stam2[2] = new Card(mContext);
			stam2[2].setValue(mPlayer[0].getCard()[3].getValue());
			stam2[2].setSub(mPlayer[0].getCard()[3].getSub());
			stam2[3] = new Card(mContext);
			stam2[3].setValue(mPlayer[0].getCard()[4].getValue());
			stam2[3].setSub(mPlayer[0].getCard()[4].getSub());
			int countwin = 0;
			int countlost = 0;
			for (int i = 0; i < 13; i++) {
				for (int j = 0; j < 4; j++) {
					stam2[4] = new Card(mContext);
					stam2[4].setValue(i + 1);
					stam2[4].setSub(j + 1);

					ketquachoicelast = RuleStud.Compare5Cards(mContext, stam1,
							stam2);
					Log.e("Single Stud", "ket qua=" + ketquachoicelast);

					Log.e("SingleStud", "CountWin=" + countwin);
					Log.e("SingleStud", "CountLost=" + countlost);
					if (ketquachoicelast == 1) {
						Log.e("Single Stud", "ket qua thang");
						countwin++;
					}
					if (ketquachoicelast == 2) {
						Log.e("Single Stud", "ket qua thua");
						countlost++;
					} else {
						countwin++;
						countlost++;
					}
				}
			}
			// The same decision rule as smartCpuchoicelast.
			if (countwin > countlost) {
				if (isRaised == false) {
					choose = 5;
				} else {
					choose = 4;
				}
			} else if (countwin < countlost) {
				choose = 3;
			} else {

				choose = 4;
			}
		}
		return choose;

	}

	/**
	 * Early five-card choice. Both hands are padded with the same three placeholder cards of value
	 * −1, so only the two real cards on each side differ. A CPU lead means raise; any other result
	 * means call.
	 */
	private static int smartCPUchoice() {

		int choose = 4;

		Log.e("single Stud", "run to SmartCpu Choice ben trong");
		Card atemp = new Card(mContext);
		atemp.setValue(-1);
		atemp.setSub(1);
		Card btemp = new Card(mContext);
		btemp.setValue(-1);
		btemp.setSub(1);
		Card ctemp = new Card(mContext);
		ctemp.setValue(-1);
		ctemp.setSub(1);

		Card stam1[] = new Card[5];
		Card stam2[] = new Card[5];
		// CPU card
		stam1[0] = new Card(mContext);
		// Both sides contribute their cards 0 and 1.
		stam1[0].setValue(mPlayer[1].getCard()[0].getValue());
		stam1[0].setSub(mPlayer[1].getCard()[0].getSub());
		stam1[1] = new Card(mContext);
		stam1[1].setValue(mPlayer[1].getCard()[1].getValue());
		stam1[1].setSub(mPlayer[1].getCard()[1].getSub());
		stam1[2] = new Card(mContext);
		stam1[2].setValue(atemp.getValue());
		stam1[2].setSub(atemp.getSub());
		stam1[3] = new Card(mContext);
		stam1[3].setValue(btemp.getValue());
		stam1[3].setSub(btemp.getSub());
		stam1[4] = new Card(mContext);
		stam1[4].setValue(ctemp.getValue());
		stam1[4].setSub(ctemp.getSub());

		// Player card
		stam2[0] = new Card(mContext);
		stam2[0].setValue(mPlayer[0].getCard()[0].getValue());
		stam2[0].setSub(mPlayer[0].getCard()[0].getSub());
		stam2[1] = new Card(mContext);
		stam2[1].setValue(mPlayer[0].getCard()[1].getValue());
		stam2[1].setSub(mPlayer[0].getCard()[1].getSub());
		stam2[2] = new Card(mContext);
		stam2[2].setValue(atemp.getValue());
		stam2[2].setSub(atemp.getSub());
		stam2[3] = new Card(mContext);
		stam2[3].setValue(btemp.getValue());
		stam2[3].setSub(btemp.getSub());
		stam2[4] = new Card(mContext);
		stam2[4].setValue(ctemp.getValue());
		stam2[4].setSub(ctemp.getSub());

		// After a raise, the CPU only calls.
		if (isRaised == false) {

			ketqua = RuleStud.Compare5Cards(mContext, stam1, stam2);
			if (ketqua == 1) {

				choose = 5;

			} else if (ketqua == 0) {

				choose = 4;
			} else {
				choose = 4;
			}

		}

		return choose;
	}

	/**
	 * The same comparison as smartCPUchoice, storing its result in its own field; it is used when
	 * the CPU answers a human bet.
	 */
	private static int smartCPUchoice2() {

		int choose2 = 4;

		Log.e("single Stud", "run to SmartCpu Choice");
		Card atemp = new Card(mContext);
		atemp.setValue(-1);
		atemp.setSub(1);
		Card btemp = new Card(mContext);
		btemp.setValue(-1);
		btemp.setSub(1);
		Card ctemp = new Card(mContext);
		ctemp.setValue(-1);
		ctemp.setSub(1);

		Card stam1[] = new Card[5];
		Card stam2[] = new Card[5];
		// CPU card
		stam1[0] = new Card(mContext);
		stam1[0].setValue(mPlayer[1].getCard()[0].getValue());
		stam1[0].setSub(mPlayer[1].getCard()[0].getSub());
		stam1[1] = new Card(mContext);
		stam1[1].setValue(mPlayer[1].getCard()[1].getValue());
		stam1[1].setSub(mPlayer[1].getCard()[1].getSub());
		stam1[2] = new Card(mContext);
		stam1[2].setValue(atemp.getValue());
		stam1[2].setSub(atemp.getSub());
		stam1[3] = new Card(mContext);
		stam1[3].setValue(btemp.getValue());
		stam1[3].setSub(btemp.getSub());
		stam1[4] = new Card(mContext);
		stam1[4].setValue(ctemp.getValue());
		stam1[4].setSub(ctemp.getSub());

		// Player card
		stam2[0] = new Card(mContext);
		stam2[0].setValue(mPlayer[0].getCard()[0].getValue());
		stam2[0].setSub(mPlayer[0].getCard()[0].getSub());
		stam2[1] = new Card(mContext);
		stam2[1].setValue(mPlayer[0].getCard()[1].getValue());
		stam2[1].setSub(mPlayer[0].getCard()[1].getSub());
		stam2[2] = new Card(mContext);
		stam2[2].setValue(atemp.getValue());
		stam2[2].setSub(atemp.getSub());
		stam2[3] = new Card(mContext);
		stam2[3].setValue(btemp.getValue());
		stam2[3].setSub(btemp.getSub());
		stam2[4] = new Card(mContext);
		stam2[4].setValue(ctemp.getValue());
		stam2[4].setSub(ctemp.getSub());
		if (isRaised == false) {

			ketquachoice2 = RuleStud.Compare5Cards(mContext,
					stam1, stam2);
			if (ketquachoice2 == 1) {
				choose2 = 5;
			} else if (ketquachoice2 == 0) {

				choose2 = 4;
			} else {
				choose2 = 4;
			}

		}

		return choose2;
	}

	/**
	 * Even draws of nextInt(10) return 5 and odd draws return 4, each half the time; dem records
	 * which one was picked.
	 */
	public static int makerandom() {
		int temp = rnd.nextInt(10);
		if (temp % 2 == 0) {
			dem = 1;

			return 5;

		} else if (temp % 2 != 0) {
			dem = 0;

			return 4;
		} else if (temp == 0) {
			dem = 2;

			return 3;
		} else {
			return dem;
		}

	}

}
