package com.ellalor.game.five_card_stud_poker.define;

import com.ellalor.game.five_card_stud_poker.view.Card;

/**
 * A seat at the table: a name, a chip account and up to seven cards, null until dealt.
 */
public class Player {
	private String name;
	private int account;
	private final Card[] card = new Card[7];

	public Player() {
		this("", 0);
	}

	public Player(String name, int account) {
		this.name = name;
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}

	/** The player's own slots: callers write dealt cards straight into it. */
	public Card[] getCard() {
		return card;
	}

	public void setCard(int slot, Card card) {
		this.card[slot] = card;
	}
}
