package com.ellalor.game.five_card_stud_poker.define;

import android.content.Context;

import java.util.Arrays;

import com.ellalor.game.five_card_stud_poker.view.Card;

/**
 * Poker hand rules for the first five cards of a hand. An ace (value 1) ranks high, and low only
 * in A-2-3-4-5. Other values, the CPU's filler value -1 among them, rank as plain numbers.
 */
public class RuleStud {
	/** Score categories of the two hands of the last Compare5Cards call. */
	public static int score1;
	public static int score2;

	/** The Score category of the first five cards. */
	public static int score(Card[] cards) {
		return category(order(cards), cards);
	}

	/**
	 * Returns 1 when a ranks higher, 2 when b does, and 0 only when both are the same in value and
	 * suit. Equal categories compare the ranks of the groups, then the kickers, then the suits in
	 * the same order, the lower sub first.
	 */
	public static int Compare5Cards(Context context, Card[] a, Card[] b) {
		int[] orderA = order(a);
		int[] orderB = order(b);
		score1 = category(orderA, a);
		score2 = category(orderB, b);
		if (score1 != score2) {
			return score1 > score2 ? 1 : 2;
		}
		boolean wheelA = isWheel(a), wheelB = isWheel(b);
		for (int i = 0; i < 5; i++) {
			int rankA = rankOf(a[orderA[i]], wheelA), rankB = rankOf(b[orderB[i]], wheelB);
			if (rankA != rankB) {
				return rankA > rankB ? 1 : 2;
			}
		}
		for (int i = 0; i < 5; i++) {
			int subA = a[orderA[i]].getSub(), subB = b[orderB[i]].getSub();
			if (subA != subB) {
				return subA < subB ? 1 : 2;
			}
		}
		return 0;
	}

	private static int highRank(Card card) {
		return card.getValue() == 1 ? 14 : card.getValue();
	}

	private static boolean isWheel(Card[] cards) {
		boolean[] seen = new boolean[6];
		for (int i = 0; i < 5; i++) {
			int value = cards[i].getValue();
			if (value < 1 || value > 5 || seen[value]) {
				return false;
			}
			seen[value] = true;
		}
		return true;
	}

	/** The card's rank in its hand; the ace of A-2-3-4-5 counts 1. */
	private static int rankOf(Card card, boolean wheel) {
		return wheel ? card.getValue() : highRank(card);
	}

	private static int countOf(Card[] cards, int rank) {
		int count = 0;
		for (int i = 0; i < 5; i++) {
			if (highRank(cards[i]) == rank) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Indexes of the first five cards, largest group first, then higher rank, then lower sub. A-2-3-4-5
	 * is ordered from the 5 down to the ace.
	 */
	private static int[] order(Card[] cards) {
		boolean wheel = isWheel(cards);
		Integer[] idx = new Integer[5];
		final int[] rank = new int[5];
		final int[] count = new int[5];
		for (int i = 0; i < 5; i++) {
			idx[i] = i;
			rank[i] = rankOf(cards[i], wheel);
			count[i] = countOf(cards, highRank(cards[i]));
		}
		Arrays.sort(idx, (x, y) -> count[x] != count[y] ? count[y] - count[x]
				: rank[x] != rank[y] ? rank[y] - rank[x] : cards[x].getSub() - cards[y].getSub());
		int[] result = new int[5];
		for (int i = 0; i < 5; i++) {
			result[i] = idx[i];
		}
		return result;
	}

	private static int category(int[] order, Card[] cards) {
		int first = countOf(cards, highRank(cards[order[0]]));
		int second = countOf(cards, highRank(cards[order[first]]));
		if (first == 5) {
			return Score.FiveOfAKind;
		}
		if (first == 4) {
			return Score.FourOfAKind;
		}
		if (first == 3) {
			return second == 2 ? Score.FullHouse : Score.ThreeOfAKind;
		}
		if (first == 2) {
			return second == 2 ? Score.TwoPairs : Score.OnePair;
		}
		boolean flush = true;
		for (int i = 1; i < 5; i++) {
			flush &= cards[i].getSub() == cards[0].getSub();
		}
		boolean straight = isWheel(cards)
				|| highRank(cards[order[0]]) - highRank(cards[order[4]]) == 4;
		if (straight && flush) {
			return highRank(cards[order[4]]) == 10 ? Score.RoyalStraightFlush : Score.StraightFlush;
		}
		if (flush) {
			return Score.Flush;
		}
		return straight ? Score.Straight : Score.NoPair;
	}
}
