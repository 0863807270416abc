/*
 * Deals the opening cards one per pass through the static state of ServerActivity_Stud. It reposts
 * initFirstCards after timeDraw until each player has two cards (five-card game) or three
 * (seven-card game). Even countRunnable values go to player 0 and odd ones to player 1, each to
 * slot countRunnable / 2. Player 0's hole cards are turned face down and get press-to-peek
 * listeners. At the end countRunnable is rewound to the index of the last card dealt and letBet is
 * posted, which leaves GetAllCards comparing the newest face-up pair.
 */
package com.ellalor.game.five_card_stud_poker.server;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ellalor.game.five_card_stud_poker.PPoker;
import com.ellalor.game.five_card_stud_poker.define.Define;

class InitFirstCards implements Runnable {
	InitFirstCards() {/* 何もしない */
	}

	@Override
	public void run() {
		// For example, index 2 goes to player 0 slot 1 and index 3 to player 1 slot 1.
		if (ServerActivity_Stud.countRunnable % 2 == 0) {
			ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].openCard();
			ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].moveCardByAnimation(
					ServerActivity_Stud.cardCoords.get(0).x, ServerActivity_Stud.cardCoords.get(0).y,
					ServerActivity_Stud.player1Coords.get(ServerActivity_Stud.countRunnable / 2).x,
					ServerActivity_Stud.player1Coords.get(ServerActivity_Stud.countRunnable / 2).y);
			ServerActivity_Stud.mPlayer[0].getCard()[ServerActivity_Stud.countRunnable / 2] = ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable];
			ServerActivity_Stud.mPlayer[0].getCard()[(ServerActivity_Stud.countRunnable / 2)]
					.setPositionOnTable(ServerActivity_Stud.countRunnable / 2);	
			// Slot 0 is player 0's hole card: it is closed on each of player 0's deals and opens
			// only while touched and flagComplete is false.
			ServerActivity_Stud.mPlayer[0].getCard()[0].closeCard();
			ServerActivity_Stud.mPlayer[0].getCard()[0].setOnTouchListener(new OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	if(!ServerActivity_Stud.flagComplete){
	            		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            			ServerActivity_Stud.mPlayer[0].getCard()[0].openCard();
	            			Log.d("Single","onTouch ACTION_DOWN");
	            		}
	            		if (event.getAction() == MotionEvent.ACTION_UP) {
	            			ServerActivity_Stud.mPlayer[0].getCard()[0].closeCard();
	            			Log.d("Single","onTouch ACTION_UP");
	            		}
	            	}
	            	return true;
	            }
			 });
			// In the seven-card game, player 0's second card, dealt at index 2, is also a hole
			// card with the same peek behaviour.
			if(ServerActivity_Stud.countRunnable==2){
				if(PPoker.StudType==Define.STUD_TYPE_7CARDS){
					ServerActivity_Stud.mPlayer[0].getCard()[1].closeCard();
					ServerActivity_Stud.mPlayer[0].getCard()[1].setOnTouchListener(new OnTouchListener() {
			            @Override
			            public boolean onTouch(View v, MotionEvent event) {
			            	if(!ServerActivity_Stud.flagComplete){
			            		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            			ServerActivity_Stud.mPlayer[0].getCard()[1].openCard();
			            			Log.d("Single","onTouch ACTION_DOWN");
			            		}
			            		if (event.getAction() == MotionEvent.ACTION_UP) {
			            			ServerActivity_Stud.mPlayer[0].getCard()[1].closeCard();
			            			Log.d("Single","onTouch ACTION_UP");
			            		}
			            	}
			            	return true;
			            }
					 });							
				}
			}
			// dealCardNumber counts only player 0's cards.
			ServerActivity_Stud.dealCardNumber++;
		} else {
			// Player 1's cards are animated with the explicit Define card size, and no openCard
			// call is made for them here; setCard stores each one.
			ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable].moveCardByAnimation(
					ServerActivity_Stud.cardCoords.get(0).x, ServerActivity_Stud.cardCoords.get(0).y,
					ServerActivity_Stud.player2Coords.get(ServerActivity_Stud.countRunnable / 2).x,
					ServerActivity_Stud.player2Coords.get(ServerActivity_Stud.countRunnable / 2).y,
					Define.CardWidth, Define.CardHeight);
			ServerActivity_Stud.mPlayer[1].setCard(ServerActivity_Stud.countRunnable / 2,ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable]);
			ServerActivity_Stud.mPlayer[1].getCard()[(ServerActivity_Stud.countRunnable / 2)]
					.setPositionOnTable(ServerActivity_Stud.countRunnable / 2);
		}
		// After the increment, countRunnable equals the number of cards dealt so far.
		ServerActivity_Stud.countRunnable++;
		
		if(PPoker.StudType==Define.STUD_TYPE_5CARDS){
			// The five-card game rebinds the slot 0 peek listener on every pass.
			ServerActivity_Stud.mPlayer[0].getCard()[0].setOnTouchListener(new OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	if(!ServerActivity_Stud.flagComplete){
	            		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            			ServerActivity_Stud.mPlayer[0].getCard()[0].openCard();
	            			Log.d("Single","onTouch ACTION_DOWN");
	            		}
	            		if (event.getAction() == MotionEvent.ACTION_UP) {
	            			ServerActivity_Stud.mPlayer[0].getCard()[0].closeCard();
	            			Log.d("Single","onTouch ACTION_UP");
	            		}
	            	}
	            	return true;
	            }
			 });
			// Four cards are dealt (two each), so index 3, player 1's second card, is turned face
			// up. countRunnable is set back to 3, so GetAllCards compares slot (3-1)/2 = 1 and
			// deals index 4 next.
			if (ServerActivity_Stud.countRunnable >= 4) { 
				ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable - 1].openCard();
				ServerActivity_Stud.countRunnable = 3;
				ServerActivity_Stud.letBetFlag = 0;
				// letBet is posted through a new Handler on the current thread's looper rather
				// than through the shared handler.
				Handler handler = new Handler();
				handler.post(ServerActivity_Stud.letBet);
			} else {
				ServerActivity_Stud.handler.postDelayed(ServerActivity_Stud.initFirstCards, ServerActivity_Stud.timeDraw);
			}
		}else{
			// Six cards are dealt (three each), so index 5, player 1's third card, is opened.
			// countRunnable 5 makes GetAllCards compare slot 2 and deal index 6 next.
			if (ServerActivity_Stud.countRunnable >= 6) { 
				ServerActivity_Stud.allCards[ServerActivity_Stud.countRunnable - 1].openCard();
				ServerActivity_Stud.countRunnable = 5;
				ServerActivity_Stud.letBetFlag = 0;
				Handler handler = new Handler();
				handler.post(ServerActivity_Stud.letBet);
			} else {
				ServerActivity_Stud.handler.postDelayed(ServerActivity_Stud.initFirstCards, ServerActivity_Stud.timeDraw);
			}
		}
		
	}
}
