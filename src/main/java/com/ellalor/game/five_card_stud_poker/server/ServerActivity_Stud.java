/*
 * Runs the host side of a two-player stud poker table, playing five or seven card rules as chosen
 * by PPoker.StudType, and sends the deck and each host action through PPoker.sendMessageClient.
 * onCreate scales the layout metrics to the screen. initResource builds the views, shuffles and
 * sends the deck, then posts runnables that poll flagInitFinish before they charge the ante and
 * deal. All game state lives in static fields shared by Runnables on one static Handler: button
 * handlers, the public rival* runnables and letBet move the hand forward by setting flags such as
 * noticeTvFlag1 or letBetFlag and posting the matching runnable. A hand ends in setNoticeText1
 * case 6 or 7, and then CompleteGame either deals again or closes the screen.
 */
package com.ellalor.game.five_card_stud_poker.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout.LayoutParams;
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
 * Most members are static so the Runnables and static helpers can reach them without an instance.
 * Static fields outlive the Activity, which is why onDestroy, exitGame and resetGame reset them
 * field by field.
 */
public class ServerActivity_Stud extends Activity 
{
	public static String TAG = "ServerActivity";
	/**
	 * Index 0 is the host on this device, drawn at the bottom with player1Coords; index 1 is the
	 * rival, drawn at the top with player2Coords.
	 */
	public static Player mPlayer[] = new Player[2];
	public static MyTitle mViewAcc[] = new MyTitle[2];
	/**
	 * useMoney1 and useMoney2 hold the stake of the current betting exchange for host and rival
	 * and are cleared after a call or fold. The totals add up each side's contributions for the
	 * hand, ante included, and feed the payout in setNoticeText1.
	 */
	public static  int useMoney1 = 0, useMoney2 = 0, totaluseMoney1 = 0, totaluseMoney2 = 0;
	/**
	 * CountSend selects the message variant in sendToClientBluetooth(). gameTurn is the first
	 * field of every action message and is advanced in letBet.
	 */
	public static int CountSend = 0, CountReceive = 0,gameTurn = 0;

	/**
	 * Poll period in milliseconds for exitGame, initAcc and initFirstCards, and the unit of the
	 * dealing delay in initFirstCards.
	 */
	static int timeDraw = 200;
	/**
	 * Gap between card slots; initCoords replaces it with 12*screenWidth/480, e.g. 24 px on a 960
	 * px wide screen.
	 */
	private static int distanceW = 8;
	/**
	 * Every chip icon placed this hand. IsMoving checks them, the take runnables sweep them to the
	 * winner, and resetGame removes them from the layout.
	 */
	private static List<Icon> mListCoin = new ArrayList<Icon>();
	static List<Point> player1Coords = new ArrayList<Point>();
	static List<Point> player2Coords = new ArrayList<Point>();
	/**
	 * Only index 0 is used: the deck position where every card is created and from which dealCard
	 * animates. initCoords appends to all three lists, and only onDestroy empties them.
	 */
	static List<Point> cardCoords = new ArrayList<Point>();
	private static float screenWidth = 0, screenHeight = 0;

	/**
	 * Deck in dealing order after mixCards. The same order is sent to the client, and
	 * initFirstCards deals from its front.
	 */
	static Card[] allCards = new Card[52];
	private static Random rnd = new Random();


	static boolean flagComplete = false;

	/**
	 * flagExitGame makes the exitGame runnable finish the screen; flagInitFinish holds back
	 * initAcc and initFirstCards until it becomes true.
	 */
	public static boolean flagExitGame = false, flagInitFinish = false;
	/**
	 * Every runnable in this class is posted here, so their order of posting is their order of
	 * running; onDestroy drops all pending posts.
	 */
	public static Handler handler = new Handler();

	/**
	 * Deck index of the last dealt card, e.g. 3 after the five card opening deal. letBet halves it
	 * to find the slot to compare, and betCALL compares it with 9 or 13.
	 */
	public static int countRunnable = 0;
	private static String sendData = "";
	/**
	 * chosenCardNumberToShow goes out in the second deck message. noticeTvFlag1 selects the branch
	 * of setNoticeText1.
	 */
	public static int dealCardNumber = 0, chosenCardNumberToShow = -1, noticeTvFlag1 = 0,noticeTvFlag2=0,noticeTvFlag3=0;
	/**
	 * newgame1 holds the host's choice and newgame2 the rival's: -1 means undecided, 1 means
	 * leave, 2 means play again. player2showCardNum selects the branch of setOpenCardForPlayer2.
	 */
	public static int newgame1 = -1, newgame2 = -1, player2showCardNum = -1;
	static int mySelectedIdx, rivalSelectedIdx;

	private Icon player1I, player2I;
	/**
	 * Filled by initCoords. initResource reads them when it places the icons, so initCoords must
	 * run first.
	 */
	private Point player1IconCoord = new Point();
	private Point player2IconCoord = new Point();
	private Point refereeIconCoord = new Point();
	/**
	 * Height of the band taken off screenHeight: 70/800 of the display height.
	 */
	int distance = 0;

	/** Button */
	public static MyButton bet1chipBtn,bet2chipsBtn;
	/**
	 * betCALL shares bet1chipBtn's position and betRAISE shares bet2chipsBtn's, so only visibility
	 * decides which of each pair can be tapped.
	 */
	private static MyButton betFOLD,betCALL,betRAISE,NewGame,GoOut;
	/**
	 * noticeTv1 is the main status line above the host's cards. noticeTv2 sits near the rival's
	 * row and shows waiting text or the rival's stake.
	 */
	public static TextView  noticeTv1, noticeTv2;
	private static TextView useMoneyTv1, useMoneyTv2;

	/** StringOf All*/
	static String moneyUnit; 
	/**
	 * Filled by initString. Every static runnable reads these instead of resources, so initString
	 * must run before any notice is posted.
	 */
	static String letChoose,letBetString,waitOpponet,letFollow,waitToCompare,winString,loseString,goOutString,waitToConnect,checkString,emptyString;
	private static String thinking,waiting,gainTwo;

	/**
	 * Copies resource strings into static fields so the static runnables can show them without a
	 * Context.
	 */
	void initString(){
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
		thinking = getResources().getString(R.string.thinking);
		waiting = getResources().getString(R.string.waiting);
		gainTwo = getResources().getString(R.string.gaintwo);
		moneyUnit = getResources().getString(R.string.moneyUnit);
	}

	/**
	 * Besides the resets, closes the Bluetooth link through PPoker, so leaving this screen ends
	 * the session.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		CountSend = 0;
		CountReceive = 0; 
		countRunnable  = 0;
		useMoney1 = 0;
		useMoney2 = 0;
		gameTurn = 0;
		flagComplete = false;
		flagInitFinish = false;
		totaluseMoney1 = 0;
		totaluseMoney2 = 0;
		isFOLD = false;
		mListCoin.clear();
		player1Coords.clear();
		player2Coords.clear();
		cardCoords.clear();
		PPoker.closeBluetooth();
		// Closing the screen restores five card stud as the selected game type; a pause keeps it.
		PPoker.StudType = Define.STUD_TYPE_5CARDS; PPoker.DrawType = 1; PPoker.HoldemType = 0; PPoker.PaiGowType = 0; PPoker.CardType = 0;
		// Polling runnables such as initAcc, initFirstCards and exitGame stop with the screen.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Sounds are loaded again on every resume, on top of the load in onCreate.
	 */
	@Override
	protected void onResume(){
		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		super.onResume();
	}

	public static SharedPreferences sharePrefs;
	public static SharedPreferences.Editor editor;

	private static RelativeLayout parent;
	private static Context mContext;
	/**
	 * Order matters: strings, screen metrics, coordinates and players must exist before
	 * initResource builds views from them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view_stud);


		// Keeps the display awake during play and hides the status bar.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		this.getWindow().setAttributes(lp);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		sharePrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// The saved name is kept, but the account is set to 50 and saved back on every start,
		// whatever value was stored before.
		String name=sharePrefs.getString("PLAYER_NAME", "");
		int acc=sharePrefs.getInt("PLAYER_ACCOUNT", 0);
		acc = 50;
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putInt("PLAYER_ACCOUNT", acc);
		editor.commit();
		initString();
		mListCoin.clear();
		Display display = getWindow().getWindowManager().getDefaultDisplay(); 
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Worked example: on an 800 px tall display, distance is 70, screenHeight becomes 730 and
		// ScaleY is 730/800 = 0.9125.
		distance = (int) (70*screenHeight/800);
		screenHeight -= distance;
		float ScaleY = screenHeight/800;
		flagExitGame = false;
		flagComplete = false;
		mPlayer[0] = new Player(name,acc);
		mPlayer[1] = new Player();

		mContext = this; 
		parent = (RelativeLayout) findViewById(R.id.id_frame);
		// Each layout value multiplies its fixed base by either screenWidth/480 or ScaleY; on a
		// 480 px wide screen the width factor is 1.
		Define.CardWidth 	= (int) (Define.CardWidthFix * screenWidth/480);
		Define.CardHeight 	= (int) (Define.CardHeightFix * ScaleY);
		Define.playerIconWidth 		= Define.playerIconWidthFix*ScaleY;
		Define.playerIconHeight 	= Define.playerIconHeightFix*screenWidth/480;
		Define.refereeIconWidth 	= Define.refereeIconWidthFix*ScaleY;
		Define.refereeIconHeight 	= Define.refereeIconHeightFix*screenWidth/480;
		Define.coinWidth 	= Define.coinWidthFix*ScaleY;
		Define.coinHeight 	= Define.coinHeightFix*screenWidth/480;
		Define.ButtonWidth 	= Define.ButtonWidthFix*ScaleY;
		Define.ButtonHeight = Define.ButtonHeightFix*screenWidth/480;
		Define.coinDisH		= Define.coinDisHFix*ScaleY;
		Define.coinDisW		= Define.coinDisWFix*screenWidth/480;
		Define.noticeTextSize		= Define.noticeTextSizeFix*screenHeight/480;
		Define.CardXToSide	= Define.CardXToSideFix*screenWidth/480;
		Define.ButtonDisX	= Define.ButtonDisXFix*screenWidth/480;
		Define.ButtonDisY	= Define.ButtonDisYFix*ScaleY;
		// Init icon and card coordinates
		initCoords();
		CardImage.loadImage(this);

		// Clears per-hand statics that a previous screen may have left set, since they are static.
		countRunnable = 0; dealCardNumber = 0; chosenCardNumberToShow = -1;
		player2showCardNum = -1;noticeTvFlag1 = 0;
		letBetFlag = 0;
		newgame1 = -1; newgame2 = -1; 
		useMoney1 = 0;useMoney2 = 0;
		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		betStarted = false;isFirstBet = false;
		initResource();
	}


	public void initResource(){

		// Starts the exit poll, which re-posts itself every timeDraw ms until flagExitGame is set.
		handler.post(exitGame);
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
		mTextPaint.setTextSize(14);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setFakeBoldText(true);
		float textWidth = mTextPaint.measureText(mPlayer[1].getAccount()+moneyUnit);
		float textWidth1 = mTextPaint.measureText(mPlayer[0].getAccount()+moneyUnit);

		// Rival account label near the top-right money icon, host label near the bottom one.
		mViewAcc[1] = new MyTitle(mContext,screenWidth - Define.coinDisW -Define.coinWidth-20, Define.coinDisH+40, 
				Define.TitleHeight,Define.subButtonWidth,mPlayer[1].getAccount()+ moneyUnit);
		mViewAcc[0] = new MyTitle(mContext,screenWidth - Define.coinDisW -Define.coinWidth-20, screenHeight - Define.coinDisH -Define.TitleHeight -30,
				Define.TitleHeight,Define.subButtonWidth,mPlayer[0].getAccount()+ moneyUnit);
		parent.addView(mViewAcc[0]);
		parent.addView(mViewAcc[1]);

		noticeTv1 = new TextView(this); noticeTv2 = new TextView(this);
		noticeTv1.setTextSize(14);noticeTv2.setTextSize(14);

		useMoneyTv1 = new TextView(this);useMoneyTv1.setTextSize(14);useMoneyTv1.setTextColor(Color.RED);
		useMoneyTv2 = new TextView(this);useMoneyTv2.setTextSize(14);useMoneyTv2.setTextColor(Color.RED);

		LayoutParams lpUseMoney1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Host pot total sits just below the vertical centre in the fourth card column; the
		// rival's total sits 20 px above the centre line.
		int y3 = (int) ((screenHeight - Define.refereeIconHeight)/2+Define.refereeIconHeight);
		int x3 = (int) (Define.CardXToSide +Define.CardWidth*3+distanceW*3);
		lpUseMoney1.leftMargin = x3;
		lpUseMoney1.topMargin = y3;
		useMoneyTv1.setLayoutParams(lpUseMoney1);
		parent.addView(useMoneyTv1);

		LayoutParams lpUseMoney2 = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		int y4 = (int) ((screenHeight - Define.refereeIconHeight)/2-20);
		int x4 = (int) (Define.CardXToSide+Define.CardWidth*3+distanceW*3);
		lpUseMoney2.leftMargin = x4;lpUseMoney2.topMargin = y4;
		useMoneyTv2.setLayoutParams(lpUseMoney2);
		parent.addView(useMoneyTv2);

		LayoutParams lptv3 = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		int y5 = (int) (refereeIconCoord.y+Define.refereeIconHeight/2 - Define.TitleHeight/2);
		int x5 = (int) (screenWidth*3/4-30);
		lptv3.leftMargin = x5;lptv3.topMargin = y5;

		LayoutParams lptv2 = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		int y2 = (int) (Define.CardYToSide);
		int x2 = (int) (2*Define.playerDisToSide +Define.playerIconWidth);
		lptv2.leftMargin = x2;lptv2.topMargin = y2;

		LayoutParams lptv1 = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		// noticeTv1 sits above the host's cards in the third column; the right margin keeps it
		// clear of the money icon column.
		int y1 = (int) ((screenHeight - Define.CardHeight* 3/2-Define.CardYToSide - Define.noticeTextSize - Define.CardYToSide/2));
		int x1 = (int) (Define.CardXToSide+Define.CardWidth*2+distanceW*2);

		lptv1.leftMargin = x1;
		lptv1.topMargin = y1;
		lptv1.rightMargin = (int) (screenWidth -2*Define.coinWidth);

		noticeTv1.setTextColor(Color.RED);noticeTv2.setTextColor(Color.RED);
		noticeTv1.setLayoutParams(lptv1);
		parent.addView(noticeTv1);
		noticeTv2.setLayoutParams(lptv2);
		parent.addView(noticeTv2);
		// The deck is built at the deck position, shuffled and sent before the views are added, so
		// the client receives the same order the host deals from.
		initAllCard();
		mixCards();
		sendToClientBluetooth();
		for (int i = 0; i < 52; i++) {parent.addView(allCards[i]);}
		player1I = new Icon(mContext,player1IconCoord.x,player1IconCoord.y,1);
		player2I = new Icon(mContext,player2IconCoord.x,player2IconCoord.y,10);
		// The referee icon is added after the 52 cards so it draws over the deck pile; resetGame
		// keeps this order.
		refereeI = new Icon(mContext,refereeIconCoord.x,refereeIconCoord.y,0);
		parent.addView(refereeI);parent.addView(player2I); parent.addView(player1I);
		// Money icons at the right edge, rival at the top and host at the bottom. The bet and take
		// runnables use their positions as chip source and destination.
		ViewMoney2 = new Icon(mContext, screenWidth - Define.coinDisW -Define.coinWidth,Define.coinDisH, 8);
		ViewMoney1 = new Icon(mContext, screenWidth - Define.coinDisW -Define.coinWidth,screenHeight - Define.coinDisH -Define.coinHeight, 8);
		parent.addView(ViewMoney1);parent.addView(ViewMoney2);
		createButton();
		initFirsTwoCards();
	}

	private void createButton(){
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
		mTextPaint.setTextSize(14);
		float textWidth = mTextPaint.measureText(mPlayer[0].getAccount()+moneyUnit);
		// The button row sits ButtonDisY above the bottom of the scaled play area.
		int i1 = (int) (screenWidth /2-Define.ButtonWidth*2-30-((Define.coinWidth+Define.coinDisW+textWidth+2)/2));int y = (int) (screenHeight -Define.ButtonDisY - Define.ButtonHeight );
		bet1chipBtn = new MyButton(mContext, screenWidth /2 - Define.ButtonWidth*3/2-Define.ButtonDisX,y, Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.bet1chip));
		bet2chipsBtn = new MyButton(mContext, screenWidth /2 - Define.ButtonWidth/2,y, Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.bet2chips));
		betFOLD = new MyButton(mContext, screenWidth /2 + Define.ButtonWidth/2+Define.ButtonDisX,y, Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.betStop));
		betCALL = new MyButton(mContext, screenWidth /2 - Define.ButtonWidth*3/2-Define.ButtonDisX,y, Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.betFollow));
		betRAISE = new MyButton(mContext, screenWidth /2 - Define.ButtonWidth/2,y, Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.betGainTwo));
		NewGame = new MyButton(mContext, screenWidth /2 - Define.ButtonWidth/2,y, Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.NewGame));
		GoOut = new MyButton(mContext, screenWidth /2 + 10,y , Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.GoOut));
		parent.addView(bet1chipBtn);		
		parent.addView(bet2chipsBtn);	
		parent.addView(betFOLD);
		parent.addView(betCALL);
		parent.addView(betRAISE);
		parent.addView(NewGame);
		parent.addView(GoOut);
		// All buttons start hidden; letBet and the control* helpers reveal them when the host has
		// a decision.
		setAllInvisible();
		bet1chipBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "betFirst");
				// Taps are ignored while any host card or chip is still animating.
				if(!IsMoving()) {  
					isRAISEd = false;
					// Opening bet of one chip, sent as type 0; e.g. at gameTurn 2 the message is
					// "2_0".
					useMoney1 = 1;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText(totaluseMoney1 + moneyUnit);
					int acc = mPlayer[0].getAccount() - useMoney1; 
					mPlayer[0].setAccount(acc);
					mViewAcc[0].setValue(acc + moneyUnit);
					sendToClientBluetooth(gameTurn,0);
					setAllInvisible();
					noticeTvFlag1 = 2; handler.post(setNoticeText1);
					handler.post(betMoney1);
				}
			}
		});

		bet2chipsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "betTwoTimes");
				if(!IsMoving()) { 
					isRAISEd = false;
					useMoney1 = 2;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText(totaluseMoney1 + moneyUnit);
					int acc = mPlayer[0].getAccount() - useMoney1; 
					mPlayer[0].setAccount(acc);
					mViewAcc[0].setValue(acc + moneyUnit);
					// Opening bet of two chips, sent as type 1.
					sendToClientBluetooth(gameTurn,1);
					setAllInvisible();
					noticeTvFlag1 = 2; handler.post(setNoticeText1);
					handler.post(betMoney1);
				}
			}
		});

		betFOLD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "betStop");
				if(!IsMoving()) {
					isRAISEd = false;
					// A host fold is sent as type 3 and goes straight to the loss notice, whose
					// fold payout gives the rival the full combined totals.
					isFOLD = true; 
					useMoney1 = 0; useMoney2 = 0;
					sendToClientBluetooth(gameTurn,3); 
					setAllInvisible(); noticeTvFlag1 = 7; handler.post(setNoticeText1);
				}
			}
		});


		betCALL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!IsMoving()) {
					// Pays the difference between the stakes; e.g. host bet 1 and rival raised to
					// 2, so the host pays 1 and useMoney1 becomes that 1 before both stakes are
					// cleared.
					int acc = mPlayer[0].getAccount() - (useMoney2 - useMoney1);
					mPlayer[0].setAccount(acc);
					mViewAcc[0].setValue(mPlayer[0].getAccount() + moneyUnit);
					useMoney1 = useMoney2 - useMoney1;
					totaluseMoney1 += useMoney1;
					useMoneyTv1.setText(totaluseMoney1 + moneyUnit);
					sendToClientBluetooth(gameTurn,4);
					setAllInvisible(); 
					useMoney1 = 0; useMoney2 = 0;
					// The first call of a betting round moves the deal on. Once isFirstBet is
					// true, later calls go directly to the showdown notice.
					if(!isFirstBet){
						betStarted = true; isRAISEd = false;
						// useMoney1 is already 0 when this runs, so betMoney1 animates a single
						// chip.
						handler.post(betMoney1); 
						// countRunnable is the index of the last dealt deck card: a full five card
						// deal ends at index 9 (ten cards), a seven card deal at 13 (fourteen
						// cards).
						int num = 0; if(PPoker.StudType == Define.STUD_TYPE_5CARDS) num = 9; else num = 13;
						if(countRunnable < num){
							noticeTvFlag1 = 4;
							handler.post(setNoticeText1);
							handler.post(getAllCards);
						} else {noticeTvFlag1 = 5; handler.post(setNoticeText1);}
						isFirstBet = true;
					} else { noticeTvFlag1 = 5; handler.post(setNoticeText1);}
				}
			} 
		});

		betRAISE.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "betGainTwo");
				if(!IsMoving()) {
					RAISECount++;
					betStarted = true;
					// Raise to twice the rival's stake; e.g. rival bet 2 and host had 0, so the
					// host pays 4 and useMoney1 becomes 4.
					totaluseMoney1 += useMoney2*2 - useMoney1;
					useMoneyTv1.setText(totaluseMoney1 + moneyUnit);
					int acc = mPlayer[0].getAccount() - (useMoney2*2 - useMoney1);
					mPlayer[0].setAccount(acc);
					mViewAcc[0].setValue(mPlayer[0].getAccount() + moneyUnit);
					useMoney1 = useMoney2*2;
					sendToClientBluetooth(gameTurn,5);
					setAllInvisible();
					noticeTvFlag1 = 4;
					handler.post(setNoticeText1);
					handler.post(betMoney1);
				} 
			} 
		});

		NewGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SoundManager.playSound(4, 1.0f);

				NewGame.setVisibility(View.INVISIBLE);
				// The rival must hold at least 2 chips to play on; in that case the leave choice
				// is set only locally and CompleteGame closes the screen.
				if(mPlayer[1].getAccount() < 2) {
					Toast.makeText(mContext, ServerActivity_Stud.this.getResources().getString(R.string.opponentNotEnoughMoney), Toast.LENGTH_LONG).show();
					newgame1 = 1;
					handler.post(CompleteGame);
				} else if(mPlayer[0].getAccount() < 2){
					// If the host is short, dialog 0 is shown, and dismissing it sends the leave
					// choice.
					dialog = createDialog(0);
					dialog.show();
				} else {
					// Sends "n_2". CompleteGame deals again only when newgame2 is also positive;
					// until then it does nothing.
					newgame1 = 2; 
					sendToClient_NewGameBluetooth(newgame1);
					handler.post(CompleteGame);
				}
			}
		});

		GoOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SoundManager.playSound(4, 1.0f);

				// Sends "n_1" and leaves; CompleteGame ends the session because one choice is 1.
				newgame1 = 1; 
				sendToClient_NewGameBluetooth(newgame1);
				handler.post(CompleteGame);
			}
		});
	}


	/**
	 * Resets turn and stake counters and raises flagExitGame; the exitGame runnable, which shares
	 * this name, sees the flag within timeDraw ms and finishes the Activity.
	 */
	public static void exitGame() {
		useMoney1 = 0;useMoney2 = 0;
		flagInitFinish = false;
		gameTurn = 0;
		countRunnable = 0;
		CountReceive = 0;
		CountSend = 0;
		dealCardNumber = 0; chosenCardNumberToShow = -1;
		player2showCardNum = -1;noticeTvFlag1 = 0;
		letBetFlag = 0;
		newgame1 = -1; newgame2 = -1;
		flagExitGame = true;
	}

	/**
	 * Starts a fresh hand without rebuilding the screen. It clears totals and flags, replaces the
	 * coins and the deck, sends the new deck, and deals again once flagInitFinish is set.
	 */
	public static void resetGame() {


		totaluseMoney1 = 0;
		totaluseMoney2 = 0; 
		isFirstBet = false;
		RAISECount = 0;
		isRAISEd = false;
		betStarted = false;
		noticeTv1.setText("");noticeTv2.setText("");
		useMoney1 = 0;useMoney2 = 0;
		flagInitFinish = false;
		gameTurn = 0;
		countRunnable = 0;
		CountReceive = 0;
		CountSend = 0;
		dealCardNumber = 0; chosenCardNumberToShow = -1;
		player2showCardNum = -1;noticeTvFlag1 = 0;
		letBetFlag = 0;
		newgame1 = -1; newgame2 = -1; 
		flagComplete = false;
		// Hides every button until letBet reveals the ones for the new hand.
		controlGameButton(false);
		for(int i = 0; i < mListCoin.size(); i++) 
			parent.removeView(mListCoin.get(i)); 
		mListCoin.clear();
		// The old card views are removed before initAllCard replaces the array, otherwise they
		// would stay on screen.
		for(int i = 0; i < 52; i++) 
			parent.removeView(allCards[i]);
		parent.removeView(refereeI);
		initAllCard();
		mixCards();
		// CountSend was reset to 0 above, so this sends the full deck message again.
		sendToClientBluetooth();
		for (int i = 0; i < 52; i++) {parent.addView(allCards[i]);}
		parent.addView(refereeI);
		initFirsTwoCards();
		isFOLD = false;
	}

	/**
	 * Hides all seven buttons; each control helper starts from this state or toggles only its own
	 * buttons.
	 */
	private static void setAllInvisible(){
		bet1chipBtn.setVisibility(View.INVISIBLE);
		bet2chipsBtn.setVisibility(View.INVISIBLE);
		betFOLD.setVisibility(View.INVISIBLE);
		betCALL.setVisibility(View.INVISIBLE);
		betRAISE.setVisibility(View.INVISIBLE);
		NewGame.setVisibility(View.INVISIBLE);
		GoOut.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * true shows only NewGame; GoOut stays hidden in both cases.
	 */
	private static void controlGameButton(boolean isShow) {
		setAllInvisible();
		if(isShow) {
			NewGame.setVisibility(View.VISIBLE);
		} else {
			NewGame.setVisibility(View.INVISIBLE);
			GoOut.setVisibility(View.INVISIBLE);
		}
	}

	private static void controlCheckButton(boolean isShow) {
		if(isShow) {
			betFOLD.setVisibility(View.VISIBLE);
		} else {
			betFOLD.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A button shows only when both players can cover its stake; e.g. host with 1 chip sees 1 chip
	 * but not 2 chips. If either account is empty, CALL and FOLD show with the check notice.
	 */
	private static void controlBetButton(boolean isShow) {
		if(isShow) {
			bet1chipBtn.setVisibility(View.VISIBLE);
			bet2chipsBtn.setVisibility(View.VISIBLE);
			betFOLD.setVisibility(View.VISIBLE);
			if(mPlayer[0].getAccount() < 2 || mPlayer[1].getAccount() < 2){
				bet2chipsBtn.setVisibility(View.INVISIBLE);
			}
			if(mPlayer[0].getAccount() < 1 || mPlayer[1].getAccount() < 1){
				bet1chipBtn.setVisibility(View.INVISIBLE);
			}
			if(mPlayer[0].getAccount() <= 0 || mPlayer[1].getAccount() <= 0){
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
	 * RAISE shows only when the rival has not raised and both accounts hold twice the rival stake;
	 * e.g. with useMoney2 = 2, both need at least 4.
	 */
	private static void controlFollowButton(boolean isShow) {
		if(isShow) {
			betFOLD.setVisibility(View.VISIBLE);
			betCALL.setVisibility(View.VISIBLE);
			if(!isRAISEd) {
				betRAISE.setVisibility(View.VISIBLE);
			}
			if(mPlayer[0].getAccount() < useMoney2 * 2||mPlayer[1].getAccount() < useMoney2 * 2){
				betRAISE.setVisibility(View.INVISIBLE);
			}
			if(mPlayer[0].getAccount() > 0 && mPlayer[1].getAccount() > 0){
			}
		} else {
			betFOLD.setVisibility(View.INVISIBLE);
			betCALL.setVisibility(View.INVISIBLE);
			betRAISE.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * createDialog rebuilds dialog on every call. flagExit records whether OK was pressed on the
	 * exit dialog.
	 */
	private Dialog dialog;private int flagExit = 0;
	/**
	 * index 0 is the out-of-chips notice with one OK button; index 1 is the leave confirmation
	 * with OK and Cancel.
	 */
	private Dialog createDialog(final int index){
		dialog = new Dialog(this,R.style.Theme_CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		android.view.WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();

		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WMLP.x=0;
		WMLP.y=0;
		dialog.getWindow().setAttributes(WMLP);
		RelativeLayout liLayout=new RelativeLayout(this);
		dialog.setContentView(liLayout);
		TextView title=new TextView(mContext); title.setTextSize(14);title.setTextColor(Color.RED);
		
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
		mTextPaint.setTextSize(14);
		float textWidth;
		switch(index) {
			case 0:
			
				title.setText(getResources().getString(R.string.alert2));
				textWidth = mTextPaint.measureText(getResources().getString(R.string.alert2));
				LayoutParams lptv1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Centres the text horizontally from its measured width and vertically from the
				// font's ascent and descent.
				int x1 = (int) (screenWidth /2-textWidth/2);
				int y1 = (int) (screenHeight /2-
				(mTextPaint.getFontMetrics().ascent+mTextPaint.getFontMetrics().descent)/2);
				lptv1.leftMargin = x1;
				lptv1.topMargin = y1;
				title.setLayoutParams(lptv1);
				liLayout.addView(title);

				x1 = (int) (screenWidth /2-Define.ButtonWidth/2);
				y1 = (int) (screenHeight /2+Define.ButtonHeight);
				MyButton Ok2 = new MyButton(mContext, x1 , y1, 
						Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.OkString));
				liLayout.addView(Ok2);
				Ok2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Any dismissal of this dialog, including the back key, sends the leave choice.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						newgame1 = 1;
						sendToClient_NewGameBluetooth(newgame1);
						handler.post(CompleteGame);
					}
				});
				break;
			case 1:
				title.setText(getResources().getString(R.string.alert1));
				textWidth = mTextPaint.measureText(getResources().getString(R.string.alert1));
				lptv1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				x1 = (int) (screenWidth /2-textWidth/2);
				y1 = (int) (screenHeight /2-
				(mTextPaint.getFontMetrics().ascent+mTextPaint.getFontMetrics().descent)/2);
				lptv1.leftMargin = x1;
				lptv1.topMargin = y1;
				title.setLayoutParams(lptv1);
				liLayout.addView(title);

				// OK sits at the left edge of the text and Cancel at its right edge, both one
				// button height below centre.
				x1 = (int) (screenWidth /2-textWidth/2);
				y1 = (int) (screenHeight /2+Define.ButtonHeight);
				MyButton Ok = new MyButton(mContext, x1 , y1, 
						Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.OkString));
				x1 = (int) (screenWidth /2+textWidth/2);
				MyButton Cancle = new MyButton(mContext, x1 , y1, 
						Define.ButtonHeight,Define.ButtonWidth,getResources().getString(R.string.CancleString));
				liLayout.addView(Ok);liLayout.addView(Cancle);
				// Cleared on each build so an earlier OK cannot carry over.
				flagExit = 0;
				Ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						flagExit = 1;
						dialog.dismiss();
					}
				});
				Cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Only OK leads to leaving; Cancel or a back press keeps the game running.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						if(flagExit == 1){
							newgame1 = 1;
							sendToClient_NewGameBluetooth(newgame1);
							handler.post(CompleteGame);
						}
					}
				});
			default:
				break;
		}
		return dialog;
	}

	/**
	 * Checks the first five slots of the host's hand, skipping empty ones, and every chip; the
	 * rival's cards are not checked.
	 */
	private static boolean IsMoving() {

		for(int i = 0; i < 5; i++)
			if(mPlayer[0].getCard()[i] != null)
				if(mPlayer[0].getCard()[i].getMov_Status()) return true;
		for(int i = 0; i < mListCoin.size(); i++)
			if(mListCoin.get(i).getStatus()) return true;
		return false;
	}

	/**
	 * Back opens the leave confirmation and returns true so the key does not close the Activity
	 * directly; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean toReturn = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog d = createDialog(1);
			d.show();
		} else {
			toReturn = super.onKeyDown(keyCode, event);
		}

		return toReturn;
	}



	/**
	 * Builds 52 cards, value 1..13 by sub 1..4, at index (value-1)*4 + (sub-1), e.g. value 13 sub
	 * 4 at 51. All start at cardCoords.get(0), so initCoords must run first.
	 */
	private static void initAllCard() {

		int cnt = 0;
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {
				allCards[cnt] = new Card(mContext, cardCoords.get(0).x , cardCoords.get(0).y, Define.CardHeight, Define.CardWidth, i + 1, j + 1, false,false);
				cnt ++;
			}
		}
	} 

	/**
	 * Swaps each position with a random index in 0..cnt, so each order is equally likely. Every
	 * card stays in the array exactly once.
	 */
	private static void mixCards() {

		// Runs after initAllCard and before the deck message, so the client receives the shuffled
		// order.
		for (int cnt = 0; cnt < 52; cnt++) {
			Card tmp = allCards[cnt];
			int tmp_num = rnd.nextInt(cnt + 1);
			allCards[cnt] = allCards[tmp_num];
			allCards[tmp_num] = tmp;
		}
	}


	/**
	 * Two-digit values: 5 becomes ".05" and 12 stays ".12"; subs are sent as ".0"+sub. The first
	 * message looks like "T0_<type>_1.05.12…sub.01.03…_name<name>_acc50". A second call sends
	 * "T0_<type>_2.<chosenCardNumberToShow>", and later calls send only the header. Send errors
	 * are logged, not rethrown.
	 */
	private static void sendToClientBluetooth() {
		CountSend ++;
		sendData = "T0_" + PPoker.StudType+"_";
		switch (CountSend) {
		case 1:
			gameTurn = 1;
			sendData += 1;
			for (int i = 0; i < 52; i++)
			{if(allCards[i].getValue() > 9)
				sendData +="."+String.valueOf(allCards[i].getValue());
			else sendData +=".0"+String.valueOf(allCards[i].getValue());}
			sendData +="sub";
			for (int i = 0; i < 52; i++)
				sendData +=".0"+String.valueOf(allCards[i].getSub());
			sendData +="_name"+mPlayer[0].getName();
			sendData +="_acc"+mPlayer[0].getAccount();
			break;
		case 2:
			gameTurn = 2; 
			sendData += 2;
			sendData +="."+chosenCardNumberToShow;
			break;
		}
		try {
			PPoker.sendMessageClient(sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error", e);
		}
	}

	/**
	 * Sends "n_1" to leave or "n_2" to play again.
	 */
	private void sendToClient_NewGameBluetooth(int choice){
		sendData="n_"+choice;
		try {
			PPoker.sendMessageClient(sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error", e);
		}
	}

	/**
	 * Sends "<gameTurn>_<type>": 0 one chip, 1 two chips, 3 fold, 4 call, 5 raise.
	 */
	private void sendToClientBluetooth(int countTurn,int type){
		Log.d(TAG, "sendToClientBluetooth()");
		sendData = countTurn +"_"+ type;
		try {
			PPoker.sendMessageClient(sendData);
			Log.d(TAG, "sendToClientBluetooth() sendData "+sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error", e);
		}
	}




	/**
	 * The ante animations run first; both stakes are 0 here, so each draws one chip. initAcc and
	 * initFirstCards then keep re-posting until flagInitFinish is set.
	 */
	private static void initFirsTwoCards() {
		handler.post(betMoney2);handler.post(betMoney1);
		handler.post(initAcc);
		handler.post(initFirstCards);
	}

	/**
	 * Appends to the static lists, so it relies on onDestroy having emptied them; a second call
	 * would leave the first set in front.
	 */
	public void initCoords() {
		distanceW = (int) (12*screenWidth/480);

		int x, y;
		x = (int) Define.playerDisToSide;
		y = (int) (screenHeight - Define.playerIconHeight - Define.playerDisToSide);
		player1IconCoord = new Point(x, y);
		y = (int) Define.playerDisToSide;
		player2IconCoord = new Point(x, y);
		// The referee icon starts at -40/480 of the width, partly off the left edge, and the deck
		// position sits just right of it.
		x = (int) (screenWidth*-40/480);
		y = (int) ((screenHeight - Define.refereeIconHeight)/2);
		refereeIconCoord = new Point(x, y);
		x = (int) (screenWidth*-40/480+Define.CardWidth/5+Define.refereeIconWidth-Define.CardWidth);
		y = (int) (screenHeight - Define.CardHeight)/2;
		cardCoords.add(new Point(x, y));
		// Seven card layout: host slots 0 and 6 sit one row above slots 1..5, and the rival's
		// slots 0 and 6 sit one row below its slots 1..5.
		if(PPoker.StudType == Define.STUD_TYPE_7CARDS) {
			y = (int) (screenHeight - Define.CardHeight*2 - Define.coinDisH -  Define.TitleHeight-35);
			x = (int) (Define.CardXToSide);
			player1Coords.add(new Point(x, y));
			y = (int) (screenHeight - Define.CardHeight - Define.coinDisH -  Define.TitleHeight-30);
			x = (int) (Define.CardXToSide);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth+distanceW);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*2+distanceW*2);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*3+distanceW*3);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*4+distanceW*4);
			player1Coords.add(new Point(x, y));
			y = (int) (screenHeight - Define.CardHeight*2 - Define.coinDisH -  Define.TitleHeight-35);
			x = (int) (Define.CardXToSide+Define.CardWidth+distanceW);
			player1Coords.add(new Point(x, y));
			y = (int) (Define.coinDisH+ Define.CardHeight +  Define.TitleHeight/2+50);
			x = (int) (Define.CardXToSide);
			player2Coords.add(new Point(x, y));
			y = (int) (Define.coinDisH+Define.TitleHeight/2+45);
			x = (int) (Define.CardXToSide);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth+distanceW);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*2+distanceW*2);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*3+distanceW*3);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*4+distanceW*4);
			player2Coords.add(new Point(x, y));
			y = (int) (Define.coinDisH+Define.CardHeight+Define.TitleHeight/2+50);
			x = (int) (Define.CardXToSide+Define.CardWidth+distanceW);
			player2Coords.add(new Point(x, y));
		} else {
			// Five card layout: the host's slots run left to right and the rival's mirror them, so
			// the rival's slot 0 is at the far right.
			y = (int) (screenHeight - Define.CardHeight -  Define.coinDisH -  Define.TitleHeight-30);
			x = (int) (Define.CardXToSide);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth+distanceW);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*2+distanceW*2);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*3+distanceW*3);
			player1Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*4+distanceW*4);
			player1Coords.add(new Point(x, y));
			y = (int) (Define.coinDisH+ Define.TitleHeight/2+45);
			x = (int) (Define.CardXToSide+Define.CardWidth*4+distanceW*4);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*3+distanceW*3);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth*2+distanceW*2);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide+Define.CardWidth+distanceW);
			player2Coords.add(new Point(x, y));
			x = (int) (Define.CardXToSide);
			player2Coords.add(new Point(x, y));
		}

	}
	
	/**
	 * x holds 1-based chosen positions with x[0] = 0 as the lower bound. The 21 rows match the
	 * C(7,5) = 21 ways to pick five of seven cards.
	 */
	static int[] x = new int[7];
    static int n, k, count;
    static int[][] combination5Cards = new int[21][];

    /**
     * Copies x[1..k] into row count as 0-based card indices and advances count. The rows must be
     * allocated and count must be below 21.
     */
    static void createCombination() {
    	Log.d("Single", "Xuatnghiem");
		for (int i=1; i<=k; i++) {
			combination5Cards[count][i-1] = x[i]-1;
			Log.d("Single", "Single "+combination5Cards[count][i-1]);
		}count++;
	}

	/**
	 * Position i ranges from one past x[i-1] up to n-k+i, so each combination stays increasing.
	 * With n=7 and k=5 the first row is {0,1,2,3,4} and the last is {2,3,4,5,6}.
	 */
	static void identifyCombinations(int i) {
		for (int j=x[i-1]+1; j<=n-k+i; j++)	{
			x[i] = j;
			if (i==k) createCombination();
			else identifyCombinations(i+1);
		}
	}
	
	/**
	 * Returns 1 when the host wins and 2 when the rival wins, as setNoticeText1 reads it. Any rule
	 * other than five card stud picks each player's best five of seven cards first, so both hands
	 * must hold seven cards.
	 */
	public static int compare2Hands(){
		if(PPoker.StudType != Define.STUD_TYPE_5CARDS){
			flagComplete = true;int idx = 0;
			//chuc nang xuat 21 to hop tu bo bai cu cua nguoi choi
			//khoi tao bien
		    n = 7; k = 5; count=0;x[0] = 0;
		    // Rows are reallocated and count is reset on each call, so repeated calls stay within
		    // the 21 rows.
		    for (int i=0; i<21; i++) combination5Cards[i] = new int[k];
		    identifyCombinations(1);
		    //khoi tao card1 la board bai cu cua nguoi choi
		    Log.d("Single", "mPlayer[1].getCard() "+mPlayer[1].getCard().length);
		    // cards1 and cards2 start as combination 0 of each hand; cardsTmp is a scratch hand
		    // reused for every candidate.
		    Card[] cards1 = new Card[5]; Card[] cards2 = new Card[5];Card[] cardsTmp = new Card[5];
		    for(int i = 0; i < 5; i++){		    
		    	cards1[i] = new Card(mContext);
		    	cards1[i].setValue(mPlayer[0].getCard()[combination5Cards[0][i]].getValue());	
		    	cards1[i].setSub(mPlayer[0].getCard()[combination5Cards[0][i]].getSub());
		    	cardsTmp[i] = new Card(mContext);
		    	
		    	cards2[i] = new Card(mContext);
		    	cards2[i].setValue(mPlayer[1].getCard()[combination5Cards[0][i]].getValue());	
		    	cards2[i].setSub(mPlayer[1].getCard()[combination5Cards[0][i]].getSub());	
		    }	
		    //process Hand compare
		    for(int i = 1; i < 21; i++){	
		    	Log.d("Single", "run "+i);
		    	for(int j = 0; j < 5; j++) {
		    		cardsTmp[j].setValue(mPlayer[0].getCard()[combination5Cards[i][j]].getValue());
		    		cardsTmp[j].setSub(mPlayer[0].getCard()[combination5Cards[i][j]].getSub());
		    	}     	
			    // A result of 2 is taken to mean the second hand is stronger, so the candidate
			    // becomes the new best and idx remembers its row.
			    if(RuleStud.Compare5Cards(mContext, cards1, cardsTmp) == 2) {		      
			    	for(int j = 0; j < 5; j++) {
						cards1[j].setValue(mPlayer[0].getCard()[combination5Cards[i][j]].getValue());
						cards1[j].setSub(mPlayer[0].getCard()[combination5Cards[i][j]].getSub());
			    	}
			    	idx = i;
			    }		    	
		    }
		    
		    Log.d("Single", "idx card1 "+idx);
		    Log.d("Single", "idx card1 "+idx);
		    // The host's seven cards are closed, then only the five from the best row are opened,
		    // so the screen shows the hand that was scored.
		    for(int i = 0; i < 7; i++) {
		    	mPlayer[0].getCard()[i].closeCard();
		    	for(int j = 0; j < 5; j++){
		    		if(i == combination5Cards[idx][j]){
		    			mPlayer[0].getCard()[i].openCard();break;
		    		}
		    	}   	
		    }
		    // The scan is repeated for the rival from combination 0.
		    idx = 0;
		    for(int i = 1; i < 21; i++){	
		    	Log.d("Single", "run "+i);
		    	for(int j = 0; j < 5; j++) {
		    		cardsTmp[j].setValue(mPlayer[1].getCard()[combination5Cards[i][j]].getValue());
		    		cardsTmp[j].setSub(mPlayer[1].getCard()[combination5Cards[i][j]].getSub());
		    	}     	
			    if(RuleStud.Compare5Cards(mContext, cards2, cardsTmp) == 2) {		      
			    	for(int j = 0; j < 5; j++) {
						cards2[j].setValue(mPlayer[1].getCard()[combination5Cards[i][j]].getValue());
						cards2[j].setSub(mPlayer[1].getCard()[combination5Cards[i][j]].getSub());
			    	}
			    	idx = i;
			    }		    	
		    }
		    for(int i = 0; i < 7; i++) {
		    	mPlayer[1].getCard()[i].closeCard();
		    	for(int j = 0; j < 5; j++){
		    		if(i == combination5Cards[idx][j]){
		    			mPlayer[1].getCard()[i].openCard();break;
		    		}
		    	}   	
		    }
		    
		    // Any result other than 2 counts as a host win, so ties go to the host.
		    if(RuleStud.Compare5Cards(mContext, cards1, cards2) == 2) return 2;else return 1;
		}
		// Five card stud compares the whole hands; a result other than 1 or 2 leaves
		// setNoticeText1 showing the compare text.
		return RuleStud.Compare5Cards(mContext, mPlayer[0].getCard(), mPlayer[1].getCard());
	}

	private static Icon refereeI;
	/**
	 * ViewMoney1 is the host's money icon at the bottom, ViewMoney2 the rival's at the top.
	 */
	static Icon ViewMoney1,ViewMoney2;

	/**
	 * Removing its own callbacks before finish stops any queued copy from running again.
	 */
	public Runnable exitGame = new Runnable() {
		@Override
		public void run() {
			if(flagExitGame) {
				handler.removeCallbacks(exitGame);
				finish();
			} else handler.postDelayed(exitGame, timeDraw);
		}
	};

	/**
	 * Charges the ante once the client is ready. E.g. accounts 50 become 49, and with both stakes
	 * 0 each total ends at 1 after the second addition; the first update is overwritten.
	 */
	public static Runnable initAcc = new Runnable() {
		@Override
		public void run() {  
			if(flagInitFinish) {
				mPlayer[0].setAccount(mPlayer[0].getAccount() - 1); 
				mPlayer[1].setAccount(mPlayer[1].getAccount() - 1); 
				mViewAcc[0].setValue(mPlayer[0].getAccount() + moneyUnit);
				mViewAcc[1].setValue(mPlayer[1].getAccount() + moneyUnit);

				totaluseMoney1 += useMoney1;
				totaluseMoney2 += useMoney2;
				useMoneyTv1.setText(totaluseMoney1 + moneyUnit);
				useMoneyTv2.setText(totaluseMoney2 + moneyUnit);
				totaluseMoney1 += useMoney1 + 1;
				totaluseMoney2 += useMoney2 + 1;
				useMoneyTv1.setText(totaluseMoney1 + moneyUnit);
				useMoneyTv2.setText(totaluseMoney2 + moneyUnit);
			}
			else handler.postDelayed(initAcc, timeDraw);
		}
	};

	/**
	 * Draws one chip per host stake unit, or a single chip when the stake is 0 (ante or cleared
	 * stake). Chips fly from the host money icon to random spots within 50×40 px left of the pot
	 * area.
	 */
	static Runnable betMoney1 = new Runnable() {
		@Override
		public void run() {  
			int chics = useMoney1;
			if(chics == 0) chics = 1;
			SoundManager.playSound(6,1);
			Random r = new Random();
			Icon coins[] = new Icon[chics];
			int x = (int)ViewMoney1.getX();
			int y = (int)ViewMoney1.getY();
			for(int i = 0; i < chics; i++) {
				coins[i] = new Icon(mContext,x, y, 3);
				mListCoin.add(coins[i]);
			}
			for(int i = 0; i < chics; i++)
				parent.addView(coins[i]);
			for(int i = 0; i < chics; i++) {
				x = (int) (Define.CardXToSide + Define.CardWidth*4+distanceW*4) + r.nextInt(50);
				y = (int) ((screenHeight - Define.CardHeight*3/2 -Define.CardYToSide*3/2) - Define.CardHeight) + r.nextInt(40);
				coins[i].moveCoinByAnimation(coins[i].getX(),coins[i].getY(),x,y);
			}
		}
	};
	/**
	 * Same as betMoney1 for the rival, starting from the top money icon and landing within a 50×50
	 * px area.
	 */
	public static Runnable betMoney2 = new Runnable() {
		@Override
		public void run() {  
			int chics = useMoney2;
			if(chics == 0) chics = 1;
			SoundManager.playSound(6,1);
			Random r = new Random();
			Icon coins[] = new Icon[chics];
			int x = (int)ViewMoney2.getX();
			int y = (int)ViewMoney2.getY();
			for(int i = 0; i < chics; i++) {
				coins[i] = new Icon(mContext,x, y, 3);
				mListCoin.add(coins[i]);
			}
			for(int i = 0; i < chics; i++)
				parent.addView(coins[i]);
			for(int i = 0; i < chics; i++) {
				x = (int) (Define.CardXToSide + Define.CardWidth*4+distanceW*4) + r.nextInt(50);
				y = (int) (Define.CardYToSide + Define.CardHeight/2+Define.CardYToSide/2+ Define.CardHeight) + r.nextInt(50);
				coins[i].moveCoinByAnimation(coins[i].getX(),coins[i].getY(),x,y);
			}
		}
	};

	/**
	 * Sweeps every chip to the rival's money icon and shows NewGame; the chips stay in mListCoin
	 * until resetGame removes them.
	 */
	public static Runnable takeMoney2 = new Runnable() {
		@Override
		public void run() {  
			SoundManager.playSound(7,1);
			for(int j = 0; j < mListCoin.size(); j++)
				mListCoin.get(j).moveCoinByAnimation(mListCoin.get(j).getX(),
						mListCoin.get(j).getY(),ViewMoney2.getX(),ViewMoney2.getY());
			controlGameButton(true);
		}
	};

	/**
	 * Same sweep toward the host's money icon after a host win.
	 */
	static Runnable takeMoney1 = new Runnable() {
		@Override
		public void run() {  
			SoundManager.playSound(7,1);
			for(int j = 0; j < mListCoin.size(); j++)
				mListCoin.get(j).moveCoinByAnimation(mListCoin.get(j).getX(),
						mListCoin.get(j).getY(),ViewMoney1.getX(),ViewMoney1.getY());
			controlGameButton(true);
		}
	};

	// Moves a card from the deck into a slot of a player's hand; the rival's hole cards stay closed
	private static void dealCard(int player, int slot, Card card) {
		// Player 0 uses player1Coords. slot must exist in that list: 0..4 for five card, 0..6 for
		// seven card.
		Point target = (player == 0) ? player1Coords.get(slot) : player2Coords.get(slot);
		mPlayer[player].getCard()[slot] = card;
		card.setPositionOnTable(slot);
		// Draws the newly dealt card above the deck pile and earlier cards.
		card.bringToFront();
		card.moveCardByAnimation(cardCoords.get(0).x, cardCoords.get(0).y, target.x, target.y);
		// Hole slots are 0 in five card, and 0, 1 and 6 in seven card.
		boolean hole = slot == 0 || (PPoker.StudType == Define.STUD_TYPE_7CARDS && (slot == 1 || slot == 6));
		if(player == 0 || !hole) card.openCard();
	}

	static Runnable initFirstCards = new Runnable() {
		@Override
		public void run() {  
			if(flagInitFinish) {
				// first round: two cards each (three in seven card stud), dealt alternately from the deck
				int first = (PPoker.StudType == Define.STUD_TYPE_7CARDS) ? 3 : 2;
				// Five card trace: deck card 0 goes to host slot 0, card 1 to rival slot 0, card 2
				// to host slot 1, card 3 to rival slot 1.
				for(int i = 0; i < first*2; i++) dealCard(i%2, i/2, allCards[i]);
				// Points at the last dealt deck index: 3 for five card, 5 for seven card.
				countRunnable = first*2 - 1;
				letBetFlag = 0;
				// Waits timeDraw per dealt card (800 ms for five card, 1200 ms for seven card)
				// before betting starts.
				handler.postDelayed(letBet, timeDraw*first*2);
			} else handler.postDelayed(initFirstCards, timeDraw);
		}
	};

	static int countGetNext = 0;
	/**
	 * Posted by betCALL while countRunnable shows cards still to deal.
	 */
	public static Runnable getAllCards = new GetAllCards();

	/**
	 * Branch 0 swaps the rival's slots 0 and 1 on screen and in the array, so the former slot 0
	 * card ends in slot 1 and is opened. Branch 1 only opens slot 1, and any other value, such as
	 * the default -1, does nothing.
	 */
	public static Runnable setOpenCardForPlayer2 = new Runnable() {
		@Override
		public void run() {  
			if(player2showCardNum == 0){
				mPlayer[1].getCard()[0].moveCardByAnimation(player2Coords.get(0).x, player2Coords.get(0).y, 
						player2Coords.get(1).x, player2Coords.get(1).y);
				mPlayer[1].getCard()[1].moveCardByAnimation(player2Coords.get(1).x, player2Coords.get(1).y, 
						player2Coords.get(0).x, player2Coords.get(0).y);  
				Card temp = mPlayer[1].getCard()[0];temp. openCard();
				mPlayer[1].getCard()[0] = mPlayer[1].getCard()[1];mPlayer[1].getCard()[1] = temp;
				mPlayer[1].getCard()[0].setPositionOnTable(0);
				mPlayer[1].getCard()[1].setPositionOnTable(1);
				mPlayer[1].getCard()[1].openCard();
			} else if(player2showCardNum == 1) 
				mPlayer[1].getCard()[1].openCard();
		} 
	};
	
	/**
	 * 0 means decide or resume who opens the bet; 1 means the rival has bet or raised and the host
	 * must answer.
	 */
	public static int letBetFlag = 0;
	/**
	 * Runs after each deal or rival bet and reveals the host's buttons for the current decision.
	 */
	public static Runnable letBet = new Runnable() {
		@Override
		public void run() {  
			switch(letBetFlag){
			case 0:
				if(!betStarted){
					gameTurn++;
					// countRunnable/2 picks the newest face-up slot: 3/2 = 1 after the five card
					// deal, 5/2 = 2 after the seven card deal.
					int vl1 = mPlayer[0].getCard()[countRunnable/2].getValue();
					int vl2 = mPlayer[1].getCard()[countRunnable/2].getValue();
					// Ace, stored as 1, ranks above king, e.g. ace against king compares 14 > 13.
					if(vl1 == 1) vl1 = 14;
					if(vl2 == 1) vl2 = 14;
					// Equal values are broken by the lower sub, which bets first; cards are
					// unique, so an exact tie cannot occur.
					if(vl1 > vl2 || vl1 == vl2 && mPlayer[0].getCard()[countRunnable/2].getSub() < mPlayer[1].getCard()[countRunnable/2].getSub()){
						noticeTvFlag1 = 1; handler.post(setNoticeText1);
						controlBetButton(true);
						whoBetFirst = 0;
						betStarted = true;
					} else if(vl1 < vl2 || vl1 == vl2 && mPlayer[0].getCard()[countRunnable/2].getSub() > mPlayer[1].getCard()[countRunnable/2].getSub()){
						noticeTvFlag1 = 2; handler.post(setNoticeText1);
						whoBetFirst = 1;betStarted = true;
					}
				} else {
					// When betting has already started, the host gets the bet buttons if the rival
					// opened the earlier round.
					if(whoBetFirst == 1){
						noticeTvFlag1 = 1; handler.post(setNoticeText1);
						controlBetButton(true);
					} else {
						noticeTvFlag1 = 2; handler.post(setNoticeText1);
					}
				}
				break;
			case 1:
				// Shows the rival's stake and the call, fold and raise choices.
				noticeTvFlag1 = 3; handler.post(setNoticeText1);
				controlFollowButton(true);
				
				break;
			default:break;
			}
		}
	};


	public static int RAISECount = 0; 
	/**
	 * isRAISEd is set when the rival raises and hides the host's RAISE button; whoBetFirst is 0
	 * for the host and 1 for the rival.
	 */
	public static boolean isRAISEd = false, isFirstBet = false;
	public static int whoBetFirst = 0;
	/**
	 * isFOLD changes the payout and stops hole cards from being revealed.
	 */
	public static boolean isFOLD = false, betStarted = false;
	/**
	 * noticeTvFlag1 is read when this runs, not when it is posted, so a later change before a
	 * queued post runs shows the newer state.
	 */
	public static Runnable setNoticeText1 = new Runnable() {
		@Override
		public void run() { 
			int kq;
			switch (noticeTvFlag1) {
			case 1:
				noticeTv1.setText("");
				noticeTv2.setText(""+waiting);
				break;
			case 2:
				noticeTv1.setText(waitOpponet);
				noticeTv2.setText(""+waiting);
				break;
			case 3:
				noticeTv1.setText(letFollow);
				noticeTv2.setText(useMoney2 + "");
				break;
			case 4:
				noticeTv1.setText(emptyString);
				noticeTv2.setText("");
				break;
			case 5:
				noticeTv1.setText(waitToCompare);
				// Polls every 200 ms until all host cards and chips stop, then compares the hands
				// and re-posts as the win (6) or loss (7) state.
				if(IsMoving())
					handler.postDelayed(setNoticeText1, 200);
				else {
					kq = compare2Hands();
					switch(kq) {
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
				if(IsMoving())
					handler.postDelayed(setNoticeText1, 200);
				else {
					// Five card stud reveals both hole cards at showdown; seven card hands were
					// already shown by compare2Hands.
					if(PPoker.StudType == Define.STUD_TYPE_5CARDS && !isFOLD){
						mPlayer[0].getCard()[0].openCard();
						mPlayer[1].getCard()[0].openCard();
					}
					flagComplete = true;
					noticeTv1.setText(winString);noticeTv2.setText(emptyString);
					useMoneyTv1.setText(emptyString);useMoneyTv2.setText(emptyString);
					// Worked payout: totals 3 and 3 give a showdown winner 6 - 2 = 4 chips, while
					// a fold pays the full combined totals.
					if(!isFOLD)
						mPlayer[0].setAccount(mPlayer[0].getAccount() + (totaluseMoney1+totaluseMoney2) - 2);
					else mPlayer[0].setAccount(mPlayer[0].getAccount() + (totaluseMoney1+totaluseMoney2));
					mViewAcc[0].setValue(mPlayer[0].getAccount() + moneyUnit);
					//luu bo nho
					sharePrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
					editor = sharePrefs.edit();
					editor.putInt("PLAYER_ACCOUNT",  mPlayer[0].getAccount());
					editor.commit();
					controlGameButton(true);
					handler.post(takeMoney1);
				}
				break;
			case 7:
				if(IsMoving())
					handler.postDelayed(setNoticeText1, 200);
				else {
					if(PPoker.StudType == Define.STUD_TYPE_5CARDS && !isFOLD){
						mPlayer[0].getCard()[0].openCard();
						mPlayer[1].getCard()[0].openCard();
					}
					flagComplete = true;
					noticeTv1.setText(loseString);noticeTv2.setText(emptyString);
					useMoneyTv1.setText(emptyString);useMoneyTv2.setText(emptyString);
					if(!isFOLD)
						mPlayer[1].setAccount(mPlayer[1].getAccount() + (totaluseMoney1+totaluseMoney2) - 2);
					else mPlayer[1].setAccount(mPlayer[1].getAccount() + (totaluseMoney1+totaluseMoney2) );
					mViewAcc[1].setValue(mPlayer[1].getAccount() + moneyUnit);
					//luu bo nho
					sharePrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
					editor = sharePrefs.edit();
					// After a loss the host's balance, already reduced by its bets, is saved.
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
			// Falls into default, which only breaks.
			case 10:
				noticeTv1.setText(checkString);
			default:
				break;
			}
		}
	};

	/**
	 * Either side choosing 1 ends the session. Both positive (so both 2) deals again. Otherwise it
	 * does nothing, waiting for the other choice.
	 */
	public static Runnable CompleteGame = new Runnable() {
		@Override
		public void run() {  
			if(newgame1 == 1 || newgame2 == 1) {
				exitGame();
				noticeTvFlag1 = 8;handler.post(setNoticeText1);
			} else if(newgame1 > 0 && newgame2 > 0) {
				noticeTvFlag1 = 9;handler.post(setNoticeText1);
				resetGame();
				setAllInvisible();
			}
		}
	};

	/**
	 * The rival opens with one chip; letBetFlag 1 makes letBet offer the host the follow buttons.
	 */
	public static Runnable rivalbet1chipBtn = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "FirstBet");
			useMoney2 = 1;
			totaluseMoney2 += useMoney2;
			useMoneyTv2.setText(totaluseMoney2 + moneyUnit);
			int acc = mPlayer[1].getAccount() - useMoney2;
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue(acc + moneyUnit);
			letBetFlag = 1; handler.post(letBet);
			handler.post(betMoney2);
		}
	};

	/**
	 * Same as the one chip bet with a stake of two.
	 */
	public static Runnable rivalbet2chipsBtn = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "SecondBet");
			useMoney2 = 2;
			totaluseMoney2 += useMoney2;
			useMoneyTv2.setText(totaluseMoney2 + moneyUnit);
			int acc = mPlayer[1].getAccount() - useMoney2;
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue(acc + moneyUnit);
			letBetFlag = 1; handler.post(letBet);
			handler.post(betMoney2);
		}
	};

	/**
	 * A rival fold hands the hand to the host through the win state, which uses the fold payout.
	 */
	public static Runnable rivalFOLD = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "Stop");
			isFOLD = true;
			useMoney1 = 0; useMoney2 = 0;
			gameTurn = 6;
			noticeTvFlag1 = 6; handler.post(setNoticeText1);
		}
	};

	/**
	 * The rival pays the difference; e.g. host bet 2 and rival had 0, so the rival pays 2. The
	 * stakes are cleared before betMoney2 runs, so one chip is drawn.
	 */
	public static Runnable rivalCALL = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "Follow");
			isFirstBet = true;
			betStarted = true;
			int acc = mPlayer[1].getAccount() - (useMoney1 - useMoney2);
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue(acc + moneyUnit);
			useMoney2 = useMoney1 - useMoney2;
			totaluseMoney2 += useMoney2;
			useMoneyTv2.setText(totaluseMoney2 + moneyUnit);
			noticeTv2.setText(useMoney2 + "");
			useMoney1 = 0; useMoney2 = 0;
			handler.post(betMoney2);
		}
	};

	/**
	 * The rival raises to twice the host's stake; e.g. host bet 1, so the rival pays 2 and
	 * useMoney2 becomes 2. isRAISEd then hides the host's RAISE button.
	 */
	public static Runnable rivalRAISE = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "GainTwo");
			RAISECount++;
			isRAISEd = true;
			betStarted = true;
			Log.d(TAG, "GainTwo");
			totaluseMoney2 += useMoney1*2 - useMoney2;
			useMoneyTv2.setText(totaluseMoney2 + moneyUnit);
			int acc = mPlayer[1].getAccount() - (useMoney1*2 - useMoney2);
			mPlayer[1].setAccount(acc);
			mViewAcc[1].setValue(acc + moneyUnit);
			useMoney2 = useMoney1*2;
			letBetFlag = 1; handler.post(letBet);
			handler.post(betMoney2);
		}
	};
}
