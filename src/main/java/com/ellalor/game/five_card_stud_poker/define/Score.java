/*
 * Integer codes for poker hand ranks, numbered in ascending strength from NoPair 0 to FiveOfAKind
 * 10, so a larger code is a stronger hand and ranks compare as plain ints.
 */
package com.ellalor.game.five_card_stud_poker.define;

public class Score {
	public static final int NoPair = 0x0;
	public static final int OnePair = 0x1;
	public static final int TwoPairs = 0x2;
	public static final int ThreeOfAKind = 0x3;
	public static final int Straight = 0x4;
	public static final int Flush = 0x5;
	public static final int FullHouse = 0x6;
	public static final int FourOfAKind = 0x7;
	public static final int StraightFlush = 0x8;
	public static final int RoyalStraightFlush = 0x9;

	public static final int FiveOfAKind = 0xA;
	

}
