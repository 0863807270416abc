package com.ellalor.game.five_card_stud_poker.define;

/**
 * Game types and sizes. The ...Fix values are the design sizes for a 480x800 screen; each
 * activity scales them to its own screen into the fields of the same name without Fix.
 */
public class Define {
	/** One digit each: the deck message carries the type as a single character. */
	public static final int STUD_TYPE_5CARDS = 5;
	public static final int STUD_TYPE_7CARDS = 7;

	public static final int CardWidthFix = 60;
	public static final int CardHeightFix = 90;
	public static final int playerIconWidthFix = 50;
	public static final int playerIconHeightFix = 45;
	public static final int refereeIconWidthFix = 100;
	public static final int refereeIconHeightFix = 100;
	public static final int coinWidthFix = 40;
	public static final int coinHeightFix = 36;
	public static final int ButtonWidthFix = 100;
	public static final int ButtonHeightFix = 50;
	public static final int coinDisHFix = 10;
	public static final int coinDisWFix = 10;
	public static final int noticeTextSizeFix = 10;
	public static final int CardXToSideFix = 60;
	public static final int ButtonDisXFix = 10;
	public static final int ButtonDisYFix = 10;

	public static int CardWidth = CardWidthFix;
	public static int CardHeight = CardHeightFix;
	public static float playerIconWidth, playerIconHeight;
	public static float refereeIconWidth, refereeIconHeight;
	public static float coinWidth, coinHeight;
	public static float ButtonWidth, ButtonHeight;
	public static float coinDisH, coinDisW;
	public static float noticeTextSize;
	public static float CardXToSide;
	public static float ButtonDisX, ButtonDisY;

	public static float TitleHeight = 40;
	public static float subButtonWidth = 60;
	public static float CardYToSide = 30;
	public static float playerDisToSide = 5;
}
