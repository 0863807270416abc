/*
 * Checks that RuleStud.score names each hand category and that Compare5Cards returns 1 when the
 * first hand wins, 2 when the second wins and 0 on a tie. The checks cover group ranks, kickers,
 * the lower suit of the top card breaking ties, the ace in straights, and the low trial values the
 * CPU uses. Card needs an Android context, which is why the tests run under Robolectric.
 */
package com.ellalor.game.five_card_stud_poker.define;

import static org.junit.Assert.assertEquals;

import com.ellalor.game.five_card_stud_poker.view.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuleStudTest {
	/** A hand from "value/sub" pairs, e.g. "1/1 13/2"; the ace is 1. */
	public static Card[] hand(String cards) {
		String[] parts = cards.split(" ");
		// The array always has seven slots, as the seven-card test needs; slots past the given
		// cards stay null, and more than seven cards would overflow it.
		Card[] hand = new Card[7];
		for (int i = 0; i < parts.length; i++) {
			hand[i] = new Card(RuntimeEnvironment.getApplication());
			// Each part must be "value/sub" with integers, and negative values such as "-1" parse;
			// a part without "/" throws.
			hand[i].setValue(Integer.parseInt(parts[i].split("/")[0]));
			hand[i].setSub(Integer.parseInt(parts[i].split("/")[1]));
		}
		return hand;
	}

	private static int compare(String a, String b) {
		return RuleStud.Compare5Cards(RuntimeEnvironment.getApplication(), hand(a), hand(b));
	}

	@Test
	public void categories() {
		assertEquals(Score.NoPair, RuleStud.score(hand("2/1 5/2 9/3 11/4 13/1")));
		assertEquals(Score.OnePair, RuleStud.score(hand("2/1 2/2 9/3 11/4 13/1")));
		assertEquals(Score.TwoPairs, RuleStud.score(hand("2/1 2/2 9/3 9/4 13/1")));
		assertEquals(Score.ThreeOfAKind, RuleStud.score(hand("9/1 2/2 9/3 9/4 13/1")));
		assertEquals(Score.Straight, RuleStud.score(hand("6/1 7/2 8/3 9/4 10/1")));
		assertEquals(Score.Flush, RuleStud.score(hand("2/3 5/3 9/3 11/3 13/3")));
		assertEquals(Score.FullHouse, RuleStud.score(hand("9/1 13/2 9/3 9/4 13/1")));
		assertEquals(Score.FourOfAKind, RuleStud.score(hand("9/1 9/2 9/3 9/4 13/1")));
		assertEquals(Score.StraightFlush, RuleStud.score(hand("6/2 7/2 8/2 9/2 10/2")));
		assertEquals(Score.RoyalStraightFlush, RuleStud.score(hand("10/4 11/4 12/4 13/4 1/4")));
	}

	@Test
	public void theAceRanksHighAndLowOnlyInTheWheel() {
		assertEquals(Score.Straight, RuleStud.score(hand("10/1 11/2 12/3 13/4 1/1")));
		assertEquals(Score.Straight, RuleStud.score(hand("1/1 2/2 3/3 4/4 5/1")));
		assertEquals(Score.StraightFlush, RuleStud.score(hand("1/2 2/2 3/2 4/2 5/2")));
		// Q K A 2 3 is not a straight, because the ace wraps low only in A-2-3-4-5.
		assertEquals(Score.NoPair, RuleStud.score(hand("12/1 13/2 1/3 2/4 3/1")));
		// ace high beats king high; the wheel is the lowest straight
		assertEquals(1, compare("1/1 9/2 7/3 5/4 3/1", "13/1 12/2 11/3 9/4 8/1"));
		// In the wheel the ace counts as 1, so its top card is 5 and it loses to 2-6.
		assertEquals(2, compare("1/1 2/2 3/3 4/4 5/1", "2/1 3/2 4/3 5/4 6/2"));
	}

	@Test
	public void aHigherCategoryWinsAndBothScoresAreKept() {
		assertEquals(2, compare("1/1 13/2 11/3 9/4 7/1", "2/1 2/2 3/3 4/4 6/1"));
		// score1 and score2 are static fields that hold the last Compare5Cards call's categories,
		// so each check must come right after its compare.
		assertEquals(Score.NoPair, RuleStud.score1);
		assertEquals(Score.OnePair, RuleStud.score2);
		assertEquals(1, compare("9/1 13/2 9/3 9/4 13/1", "2/3 5/3 9/3 11/3 13/3"));
		assertEquals(Score.FullHouse, RuleStud.score1);
		assertEquals(Score.Flush, RuleStud.score2);
	}

	@Test
	public void equalCategoriesCompareGroupsThenKickers() {
		// the pair's rank counts before a higher kicker
		assertEquals(1, compare("1/1 1/2 2/3 3/4 4/1", "13/1 13/2 12/3 11/4 9/1"));
		// two pairs: the higher pair, then the lower pair, then the kicker
		assertEquals(2, compare("10/1 10/2 9/3 9/4 13/1", "11/1 11/2 2/3 2/4 3/1"));
		// J J 5 5 3 beats J J 4 4 K: the lower pair (5 over 4) decides before the kicker.
		assertEquals(1, compare("11/3 11/4 5/1 5/2 3/1", "11/1 11/2 4/3 4/4 13/1"));
		// The pairs are equal, so the kicker decides: 4 beats 3.
		assertEquals(2, compare("11/3 11/4 5/1 5/2 3/1", "11/1 11/2 5/3 5/4 4/1"));
		// a full house by its three of a kind
		assertEquals(1, compare("3/1 3/2 3/3 2/1 2/2", "2/3 2/4 2/1 13/1 13/2"));
		// Every rank is equal down to the last card, where 6 beats 5.
		assertEquals(2, compare("13/1 11/2 9/3 7/4 5/1", "13/2 11/3 9/4 7/1 6/2"));
	}

	@Test
	public void equalRanksGoToTheLowerSuitOfTheHighestCard() {
		// Both hands have the same ranks, so the kings decide: sub 1 is lower than sub 2, and the
		// first hand wins.
		assertEquals(1, compare("13/1 11/2 9/3 7/4 5/1", "13/2 11/1 9/4 7/3 5/2"));
		assertEquals(2, compare("1/4 1/3 6/1 4/1 3/1", "1/2 1/1 6/2 4/2 3/2"));
		// The same five cards in another order tie, so card order within a hand does not count.
		assertEquals(0, compare("13/1 11/2 9/3 7/4 5/1", "5/1 7/4 9/3 11/2 13/1"));
	}

	@Test
	public void onlyTheFirstFiveCardsCount() {
		// The kings sit in slots six and seven, outside the first five, so this hand scores no
		// pair and loses to the threes.
		Card[] kingsAfterTheFifth = hand("2/1 5/2 7/3 9/4 11/1 13/1 13/2");
		Card[] pairOfThrees = hand("3/1 3/2 4/3 6/4 8/1");
		assertEquals(2, RuleStud.Compare5Cards(RuntimeEnvironment.getApplication(), kingsAfterTheFifth,
				pairOfThrees));
		assertEquals(Score.NoPair, RuleStud.score(kingsAfterTheFifth));
	}

	@Test
	public void theCpusTrialValuesAreLowPlainNumbers() {
		// the CPU fills unknown cards with -1; 0 and sub 0 rank as plain numbers too
		assertEquals(Score.ThreeOfAKind, RuleStud.score(hand("13/1 12/2 -1/1 -1/1 -1/1")));
		// Both hands hold three -1s, so the kickers decide: the ace outranks the king, and the
		// second hand wins.
		assertEquals(2, compare("13/1 12/2 -1/1 -1/1 -1/1", "1/1 2/2 -1/1 -1/1 -1/1"));
		assertEquals(Score.NoPair, RuleStud.score(hand("0/0 2/1 3/2 4/3 5/0")));
		// 0 ranks as a plain number below 2 rather than as an ace, so the pair of 2s wins.
		assertEquals(1, compare("2/1 2/2 3/3 4/4 6/1", "0/0 0/1 3/2 4/3 6/0"));
	}
}
