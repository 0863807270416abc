/*
 * Deals the rest of a stud hand one card at a time. It reposts itself through Single_Stud.handler
 * every timeDraw milliseconds until the deal index countRunnable reaches the last card. Before
 * each card it compares both players' cards in slot (countRunnable - 1) / 2, first by value and
 * then by sub, and whichever player holds the higher card gets the first card of the next pair.
 * All state is static in Single_Stud, which this reads and advances. Once the last card is out,
 * control passes to Single_Stud.letBet.
 */
package com.ellalor.game.five_card_stud_poker;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellalor.game.five_card_stud_poker.define.Define;

class GetAllCardsRunnable implements Runnable {

    @Override
    public void run() {
        // When countRunnable is odd, both players have filled slot (countRunnable - 1) / 2. At 5
        // both players' slot 2 is compared. At 6 the same slot 2 is compared again, so the same
        // player stays ahead and the second card of the pair goes to the other player.
        Log.d("Single", "getAllCards countRunnable " + Single_Stud.countRunnable);
        // player 1's last dealt card beats player 2's
        if (Single_Stud.mPlayer[0].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue() == Single_Stud.mPlayer[1].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue()
                && Single_Stud.mPlayer[0].getCard()[(Single_Stud.countRunnable - 1) / 2].getSub() > Single_Stud.mPlayer[1].getCard()[(Single_Stud.countRunnable - 1) / 2].getSub()
                || Single_Stud.mPlayer[0].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue() > Single_Stud.mPlayer[1].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue()) {
            // The parity of the new index picks who gets the card. With player 1 ahead, even
            // indices go to player 1 and odd ones to player 2, and index / 2 is the slot, so index
            // 6 lands in player 1's slot 3.
            Single_Stud.countRunnable++;
            Single_Stud.allCards[Single_Stud.countRunnable].openCard();
            if (Single_Stud.countRunnable % 2 == 0) {
                Single_Stud.allCards[Single_Stud.countRunnable].moveCardByAnimation(Single_Stud.cardCoords.get(0).x, Single_Stud.cardCoords.get(0).y, Single_Stud.player1Coords.get(Single_Stud.countRunnable / 2).x, Single_Stud.player1Coords.get(Single_Stud.countRunnable / 2).y);
                Single_Stud.mPlayer[0].getCard()[Single_Stud.countRunnable / 2] = Single_Stud.allCards[Single_Stud.countRunnable];
                Single_Stud.mPlayer[0].getCard()[Single_Stud.countRunnable / 2].setPositionOnTable(Single_Stud.countRunnable / 2);
            } else {
                Single_Stud.allCards[Single_Stud.countRunnable].moveCardByAnimation(Single_Stud.cardCoords.get(0).x, Single_Stud.cardCoords.get(0).y, Single_Stud.player2Coords.get(Single_Stud.countRunnable / 2).x, Single_Stud.player2Coords.get(Single_Stud.countRunnable / 2).y);
                Single_Stud.mPlayer[1].getCard()[Single_Stud.countRunnable / 2] = Single_Stud.allCards[Single_Stud.countRunnable];
            }
            // player 2's last dealt card beats player 1's
        } else if (Single_Stud.mPlayer[0].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue() == Single_Stud.mPlayer[1].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue()
                && Single_Stud.mPlayer[0].getCard()[(Single_Stud.countRunnable - 1) / 2].getSub() < Single_Stud.mPlayer[1].getCard()[(Single_Stud.countRunnable - 1) / 2].getSub()
                || Single_Stud.mPlayer[0].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue() < Single_Stud.mPlayer[1].getCard()[(Single_Stud.countRunnable - 1) / 2].getValue()) {
            // With player 2 ahead the parity is flipped, so the even index that opens a pair goes
            // to player 2 and the odd one to player 1. For example, 4 fills player 2's slot 2 and
            // then 5 fills player 1's slot 2.
            Single_Stud.countRunnable++;
            Single_Stud.allCards[Single_Stud.countRunnable].openCard();
            if (Single_Stud.countRunnable % 2 == 1) {
                Single_Stud.allCards[Single_Stud.countRunnable].moveCardByAnimation(Single_Stud.cardCoords.get(0).x, Single_Stud.cardCoords.get(0).y, Single_Stud.player1Coords.get(Single_Stud.countRunnable / 2).x, Single_Stud.player1Coords.get(Single_Stud.countRunnable / 2).y);
                Single_Stud.mPlayer[0].getCard()[Single_Stud.countRunnable / 2] = Single_Stud.allCards[Single_Stud.countRunnable];
                Single_Stud.mPlayer[0].getCard()[Single_Stud.countRunnable / 2].setPositionOnTable(Single_Stud.countRunnable / 2);
            } else {
                Single_Stud.allCards[Single_Stud.countRunnable].moveCardByAnimation(Single_Stud.cardCoords.get(0).x, Single_Stud.cardCoords.get(0).y, Single_Stud.player2Coords.get(Single_Stud.countRunnable / 2).x, Single_Stud.player2Coords.get(Single_Stud.countRunnable / 2).y);
                Single_Stud.mPlayer[1].getCard()[Single_Stud.countRunnable / 2] = Single_Stud.allCards[Single_Stud.countRunnable];
            }
        }

        // If both value and sub are equal, neither branch runs, so no card is dealt and
        // countRunnable stays the same on this pass, though countGetNext still counts it.
        Single_Stud.countGetNext++;

        // Indices 12 and 13 fill slot 6, and each seventh card is turned face down as it is dealt.
        // Five-card play stops at 9, so it never gets here.
        if (Single_Stud.countRunnable >= 12) {
            Single_Stud.allCards[Single_Stud.countRunnable].closeCard();
        }

        ////////////////////////次のカードを取る///////////////////////////////////////
        int stopTime;
        // stopTime is the index of the last card with two players. Five-card play has 10 cards (0
        // to 9) and seven-card play has 14 (0 to 13).
        if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
            stopTime = 9;
        } else {
            stopTime = 13;
        }

        if (Single_Stud.countRunnable == stopTime) {
            if (stopTime == 13) {
                // Player 1's face-down seventh card gets a listener that shows it only while
                // pressed and stops once flagComplete is set. Returning true consumes the touch.
                Single_Stud.mPlayer[0].getCard()[6].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!Single_Stud.flagComplete) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Single_Stud.mPlayer[0].getCard()[6].openCard();
                                Log.d("Single", "onTouch ACTION_DOWN");
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                Single_Stud.mPlayer[0].getCard()[6].closeCard();
                                Log.d("Single", "onTouch ACTION_UP");
                            }
                        }
                        return true;
                    }
                });
            }
            // countGetNext and letBetFlag go back to 0 before letBet is posted, so whatever runs
            // next starts both from zero.
            Single_Stud.countGetNext = 0;
            Single_Stud.letBetFlag = 0;
            Single_Stud.handler.post(Single_Stud.letBet);
        } else {
            // Until the last index is reached, the runnable reposts itself as
            // Single_Stud.getAllCards, so each card waits timeDraw before the next one.
            Single_Stud.handler.postDelayed(Single_Stud.getAllCards, Single_Stud.timeDraw);
        }
    }
}
