/*
 * Deals the remaining stud cards one per pass, keeping all state in static fields of
 * ServerActivity_Stud. countRunnable is the allCards index of the last card dealt. Each pass
 * compares both players' cards at slot (countRunnable - 1) / 2, the newest face-up pair, and the
 * comparison decides which player gets the next index. It then reposts getAllCards after timeDraw,
 * and once the final index is reached it posts letBet instead. InitFirstCards must run first so
 * that countRunnable points at the last face-up card.
 */
package com.ellalor.game.five_card_stud_poker.server;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ellalor.game.five_card_stud_poker.PPoker;
import com.ellalor.game.five_card_stud_poker.define.Define;

class GetAllCards implements Runnable {
	GetAllCards() {/* 何もしない */
	}

	@Override
	public void run() {
		
		Log.d("Single", "getAllCards countRunnable "+ServerActivity_Stud.countRunnable);
		
		// 直前のカードの強さで次のカードの配り先を決める
		if ((ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()
				== ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()
				&& ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getSub()
				> ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getSub())
				|| ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()
				> ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()) {
			// Player 0 shows the higher card (higher value, or equal value with higher sub), so
			// even indexes go to player 0 and odd ones to player 1. From countRunnable 3, index 4
			// goes to player 0 and index 5 to player 1. Both passes compare slot 1, since (3-1)/2
			// and (4-1)/2 are both 1.
			ServerActivity_Stud.countRunnable++;
			ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].openCard();
			if (ServerActivity_Stud.countRunnable % 2 == 0) {
				ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].moveCardByAnimation(
						ServerActivity_Stud.cardCoords.get(0).x, ServerActivity_Stud.cardCoords.get(0).y,
						ServerActivity_Stud.player1Coords.get(ServerActivity_Stud.countRunnable / 2).x,
						ServerActivity_Stud.player1Coords.get(ServerActivity_Stud.countRunnable / 2).y);
				// The slot is index / 2, so index 4 goes to slot 2; in this method only player 0's
				// cards get setPositionOnTable.
				ServerActivity_Stud.mPlayer[0].getCard()[ServerActivity_Stud.countRunnable / 2] = ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable];
				ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable / 2)]
						.setPositionOnTable(ServerActivity_Stud.countRunnable / 2);
			} else {
				ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].moveCardByAnimation(
						ServerActivity_Stud.cardCoords.get(0).x, ServerActivity_Stud.cardCoords.get(0).y,
						ServerActivity_Stud.player2Coords.get(ServerActivity_Stud.countRunnable / 2).x,
						ServerActivity_Stud.player2Coords.get(ServerActivity_Stud.countRunnable / 2).y);
				ServerActivity_Stud.mPlayer[1].getCard()[ServerActivity_Stud.countRunnable / 2] = ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable];
			}
		} else if ((ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()
				== ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()
				&& ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getSub()
				< ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getSub())
				|| ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()
				< ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable - 1) / 2].getValue()) {
			// Player 1 shows the higher card, so the parity is swapped: even indexes go to player
			// 1 and odd ones to player 0. Either way, the player with the higher card receives the
			// first card of the next pair.
			ServerActivity_Stud.countRunnable++;
			ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].openCard();
			if (ServerActivity_Stud.countRunnable % 2 == 1) {
				ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].moveCardByAnimation(
						ServerActivity_Stud.cardCoords.get(0).x, ServerActivity_Stud.cardCoords.get(0).y,
						ServerActivity_Stud.player1Coords.get(ServerActivity_Stud.countRunnable / 2).x,
						ServerActivity_Stud.player1Coords.get(ServerActivity_Stud.countRunnable / 2).y);
				ServerActivity_Stud.mPlayer[0].getCard()[ServerActivity_Stud.countRunnable / 2] = ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable];
				ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable / 2)]
						.setPositionOnTable(ServerActivity_Stud.countRunnable / 2);
			} else {
				ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].moveCardByAnimation(
						ServerActivity_Stud.cardCoords.get(0).x, ServerActivity_Stud.cardCoords.get(0).y,
						ServerActivity_Stud.player2Coords.get(ServerActivity_Stud.countRunnable / 2).x,
						ServerActivity_Stud.player2Coords.get(ServerActivity_Stud.countRunnable / 2).y);
				ServerActivity_Stud.mPlayer[1].getCard()[ServerActivity_Stud.countRunnable / 2] = ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable];
			}
		}
			
		// countGetNext counts passes since its last reset below.
		ServerActivity_Stud.countGetNext++;
		// Indexes 12 and 13 are reached only in the seven-card game, so each player's seventh card
		// is turned face down.
		if (ServerActivity_Stud.countRunnable >= 12) {
			ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].closeCard();
		}
		int num;
		// num is the last index dealt: 9 in the five-card game (ten cards, five each) and 13 in
		// the seven-card game (fourteen cards, seven each).
		if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
			num=9;
		}else{
			num=13;
		}
		if (ServerActivity_Stud.countRunnable == num) {
			if(num==13){
				// Player 0's face-down seventh card opens while pressed and closes on release
				// until flagComplete is set. Returning true consumes ACTION_DOWN so that ACTION_UP
				// is delivered too.
				ServerActivity_Stud.mPlayer[0].getCard()[6].setOnTouchListener(new OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		            	if(!ServerActivity_Stud.flagComplete){
		            		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            			ServerActivity_Stud.mPlayer[0].getCard()[6].openCard();
		            			Log.d("Single","onTouch ACTION_DOWN");
		            		}
		            		if (event.getAction() == MotionEvent.ACTION_UP) {
		            			ServerActivity_Stud.mPlayer[0].getCard()[6].closeCard();
		            			Log.d("Single","onTouch ACTION_UP");
		            		}
		            	}
		            	return true;
		            }
				 });							
			}
			// Resets the pass counter and letBetFlag before handing control to letBet on the
			// shared handler.
			ServerActivity_Stud.countGetNext = 0;
			ServerActivity_Stud.letBetFlag = 0;
			ServerActivity_Stud.handler.post(ServerActivity_Stud.letBet);
		}else {
			// Otherwise getAllCards is scheduled again, so dealing continues with one card per
			// timeDraw delay.
			ServerActivity_Stud.handler.postDelayed(ServerActivity_Stud.getAllCards, ServerActivity_Stud.timeDraw);
		}
			
	}
}
