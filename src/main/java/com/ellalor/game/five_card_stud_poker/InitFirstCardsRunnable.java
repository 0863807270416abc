/*
 * Deals the opening cards of a stud hand, one card per run, and reposts itself through
 * Single_Stud.handler after timeDraw until the round is out. Player 1 gets the even indices and
 * player 2 the odd ones: five-card play deals 0 to 3 (two each) and seven-card play deals 0 to 5
 * (three each). Player 1's hole cards are turned face down and get touch listeners that reveal
 * them only while pressed. At the end it opens player 2's last card, sets countRunnable back to
 * the last dealt index and posts Single_Stud.letBet.
 */
package com.ellalor.game.five_card_stud_poker;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.ellalor.game.five_card_stud_poker.define.Define;
import android.util.Log;

class InitFirstCardsRunnable implements Runnable {

    @Override
    public void run() {
        // An even index goes to player 1 at slot index / 2. The card is opened and animated from
        // the deck position cardCoords.get(0).
        if (Single_Stud.countRunnable % 2 == 0) {
            Single_Stud.allCards[Single_Stud.countRunnable].openCard();
            Single_Stud.allCards[Single_Stud.countRunnable].moveCardByAnimation(Single_Stud.cardCoords.get(0).x, Single_Stud.cardCoords.get(0).y, Single_Stud.player1Coords.get(Single_Stud.countRunnable / 2).x, Single_Stud.player1Coords.get(Single_Stud.countRunnable / 2).y);
            Single_Stud.mPlayer[0].getCard()[Single_Stud.countRunnable / 2] = Single_Stud.allCards[Single_Stud.countRunnable];
            Single_Stud.mPlayer[0].getCard()[Single_Stud.countRunnable / 2].setPositionOnTable(Single_Stud.countRunnable / 2);
            // Slot 0 is closed again on every player 1 deal, so it stays a hole card even though
            // each dealt card is opened first. At index 0 this closes the card that was just
            // opened.
            Single_Stud.mPlayer[0].getCard()[0].closeCard();
            // Pressing shows the hole card and releasing hides it again, unless flagComplete is
            // set. Returning true consumes the touch.
            Single_Stud.mPlayer[0].getCard()[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Single_Stud.flagComplete) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Single_Stud.mPlayer[0].getCard()[0].openCard();
                            Log.d("Single", "onTouch ACTION_DOWN");
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Single_Stud.mPlayer[0].getCard()[0].closeCard();
                            Log.d("Single", "onTouch ACTION_UP");
                        }
                    }
                    return true;
                }
            });
            // In seven-card play, index 2 is player 1's slot 1, which becomes a second hole card
            // with the same press-to-peek listener.
            if (Single_Stud.countRunnable == 2 && PPoker.StudType == Define.STUD_TYPE_7CARDS) {
                Single_Stud.mPlayer[0].getCard()[1].closeCard();
                Single_Stud.mPlayer[0].getCard()[1].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!Single_Stud.flagComplete) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Single_Stud.mPlayer[0].getCard()[1].openCard();
                                Log.d("Single", "onTouch ACTION_DOWN");
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                Single_Stud.mPlayer[0].getCard()[1].closeCard();
                                Log.d("Single", "onTouch ACTION_UP");
                            }
                        }
                        return true;
                    }
                });
            }
            // dealCardNumber counts only player 1's cards dealt here.
            Single_Stud.dealCardNumber++;
        } else {
            // An odd index goes to player 2 and is not opened here. This overload also passes
            // Define.CardWidth and Define.CardHeight.
            Single_Stud.allCards[Single_Stud.countRunnable].moveCardByAnimation(Single_Stud.cardCoords.get(0).x, Single_Stud.cardCoords.get(0).y, Single_Stud.player2Coords.get(Single_Stud.countRunnable / 2).x, Single_Stud.player2Coords.get(Single_Stud.countRunnable / 2).y, Define.CardWidth, Define.CardHeight);
            Single_Stud.mPlayer[1].setCard(Single_Stud.countRunnable / 2, Single_Stud.allCards[Single_Stud.countRunnable]);
            Single_Stud.mPlayer[1].getCard()[Single_Stud.countRunnable / 2].setPositionOnTable(Single_Stud.countRunnable / 2);
        }
        // From here on countRunnable names the next card to deal, not the one just dealt.
        Single_Stud.countRunnable++;
        ////////////////////////カードを配る///////////////////////////////////////
        if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
            ////////////////////////自分のカードをタッチした時///////////////////////
            Single_Stud.mPlayer[0].getCard()[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Single_Stud.flagComplete) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Single_Stud.mPlayer[0].getCard()[0].openCard();
                            Log.d("Single", "onTouch ACTION_DOWN");
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Single_Stud.mPlayer[0].getCard()[0].closeCard();
                            Log.d("Single", "onTouch ACTION_UP");
                        }
                    }
                    return true;
                }
            });
            // After index 3 countRunnable is 4. Index 3, player 2's slot 1, is opened, and the
            // count drops back to 3 so it again names the last dealt card, the form
            // GetAllCardsRunnable expects when it increments before dealing.
            if (Single_Stud.countRunnable >= 4) {
                Single_Stud.allCards[Single_Stud.countRunnable - 1].openCard();
                Single_Stud.countRunnable = 3;
                Single_Stud.letBetFlag = 0;
                // A new Handler on the current thread's looper posts letBet straight away, without
                // the timeDraw delay.
                Handler mHandler = new Handler();
                mHandler.post(Single_Stud.letBet);
            } else {
                // With fewer than four cards out, the deal runs again after timeDraw.
                Single_Stud.handler.postDelayed(Single_Stud.initFirstCards, Single_Stud.timeDraw);
            }
        } else {
            // Seven-card play stops after index 5, opening player 2's third card (slot 2) and
            // resetting countRunnable to 5 in the same way.
            if (Single_Stud.countRunnable >= 6) {
                Single_Stud.allCards[Single_Stud.countRunnable - 1].openCard();
                Single_Stud.countRunnable = 5;
                Single_Stud.letBetFlag = 0;
                Handler mHandler = new Handler();
                mHandler.post(Single_Stud.letBet);
            } else {
                Single_Stud.handler.postDelayed(Single_Stud.initFirstCards, Single_Stud.timeDraw);
            }
        }
    }
}
