/*
 * Deals the opening cards alternately to the two players, one deck index per run, reposting itself
 * on the shared handler after timeDraw. It stops once two cards each (five-card) or three each
 * (seven-card) are out. Odd indices go face up to mPlayer[0] and even ones to mPlayer[1], both at
 * slot index / 2. mPlayer[0]'s hole cards are then closed and given a press-to-peek listener. When
 * the opening deal ends, one mPlayer[1] card is turned up, countRunnable is rewound to the last
 * dealt index, and letBet is posted.
 */
package com.ellalor.game.five_card_stud_poker.client;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellalor.game.five_card_stud_poker.PPoker;
import com.ellalor.game.five_card_stud_poker.define.Define;

class InitFirstCards implements Runnable {

    public void run() {
        // countRunnable is the deck index to deal now and its slot is index / 2, so indices 0 and
        // 1 fill slot 0, indices 2 and 3 fill slot 1, and indices 4 and 5 fill slot 2.
        if (ClientActivity_Stud.countRunnable % 2 == 1) {
            ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].openCard();
            ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].moveCardByAnimation(ClientActivity_Stud.cardCoords.get(0).x, ClientActivity_Stud.cardCoords.get(0).y, ClientActivity_Stud.player1Coords.get(ClientActivity_Stud.countRunnable / 2).x, ClientActivity_Stud.player1Coords.get(ClientActivity_Stud.countRunnable / 2).y);
            ClientActivity_Stud.mPlayer[0].getCard()[ClientActivity_Stud.countRunnable / 2] = ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable];
            ClientActivity_Stud.mPlayer[0].getCard()[ClientActivity_Stud.countRunnable / 2].setPositionOnTable(ClientActivity_Stud.countRunnable / 2);
            // Slot 0 is mPlayer[0]'s hole card. It is re-closed on every odd run, and its listener
            // opens it only while pressed, unless flagComplete is set.
            ClientActivity_Stud.mPlayer[0].getCard()[0].closeCard();
            ClientActivity_Stud.mPlayer[0].getCard()[0].setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (!ClientActivity_Stud.flagComplete) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ClientActivity_Stud.mPlayer[0].getCard()[0].openCard();
                            Log.d("Single", "onTouch ACTION_DOWN");
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ClientActivity_Stud.mPlayer[0].getCard()[0].closeCard();
                            Log.d("Single", "onTouch ACTION_UP");
                        }
                    }
                    return true;
                }
            });
            // Only cards given to mPlayer[0] advance dealCardNumber here.
            ClientActivity_Stud.dealCardNumber++;
        } else {
            // mPlayer[1]'s cards are not opened here and are moved with an explicit CardWidth and
            // CardHeight.
            ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].moveCardByAnimation(ClientActivity_Stud.cardCoords.get(0).x, ClientActivity_Stud.cardCoords.get(0).y, ClientActivity_Stud.player2Coords.get(ClientActivity_Stud.countRunnable / 2).x, ClientActivity_Stud.player2Coords.get(ClientActivity_Stud.countRunnable / 2).y, Define.CardWidth, Define.CardHeight);
            ClientActivity_Stud.mPlayer[1].getCard()[ClientActivity_Stud.countRunnable / 2] = ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable];
            ClientActivity_Stud.mPlayer[1].getCard()[ClientActivity_Stud.countRunnable / 2].setPositionOnTable(ClientActivity_Stud.countRunnable / 2);
            // In seven-card stud, mPlayer[0]'s slot 1 is a second hole card. It is closed on the
            // run for index 4, after index 3 has placed it, and it gets the same peek listener.
            if (ClientActivity_Stud.countRunnable > 3 && PPoker.StudType == Define.STUD_TYPE_7CARDS) {
                ClientActivity_Stud.mPlayer[0].getCard()[1].closeCard();
                ClientActivity_Stud.mPlayer[0].getCard()[1].setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!ClientActivity_Stud.flagComplete) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ClientActivity_Stud.mPlayer[0].getCard()[1].openCard();
                                Log.d("Single", "onTouch ACTION_DOWN");
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ClientActivity_Stud.mPlayer[0].getCard()[1].closeCard();
                                Log.d("Single", "onTouch ACTION_UP");
                            }
                        }
                        return true;
                    }
                });
            }
        }
        // After this increment, countRunnable equals the number of cards dealt so far.
        ClientActivity_Stud.countRunnable++;
        if (PPoker.StudType == Define.STUD_TYPE_5CARDS) {
            if (ClientActivity_Stud.countRunnable >= 4) {
                // Index 2 is mPlayer[1]'s slot 1 card, turned up when the opening deal ends.
                // countRunnable goes back to 3, the last dealt index, so GetAllCards compares slot
                // (3 - 1) / 2 = 1 and pre-increments to 4.
                ClientActivity_Stud.allCards[2].openCard();
                ClientActivity_Stud.countRunnable = 3;
                ClientActivity_Stud.letBetFlag = 0;
                // letBet is posted through a new Handler bound to the current thread's Looper, and
                // this runnable is not reposted.
                Handler mHandler = new Handler();
                mHandler.post(ClientActivity_Stud.letBet);
                return;
            }
            ClientActivity_Stud.handler.postDelayed(ClientActivity_Stud.initFirstCards, ClientActivity_Stud.timeDraw);
        } else if (ClientActivity_Stud.countRunnable >= 6) {
            // In the seven-card deal, index 4 is mPlayer[1]'s slot 2 card. Rewinding to 5 makes
            // GetAllCards compare slot 2 first and deal index 6 next.
            ClientActivity_Stud.allCards[4].openCard();
            ClientActivity_Stud.countRunnable = 5;
            ClientActivity_Stud.letBetFlag = 0;
            Handler mHandler = new Handler();
            mHandler.post(ClientActivity_Stud.letBet);
        } else {
            ClientActivity_Stud.handler.postDelayed(ClientActivity_Stud.initFirstCards, ClientActivity_Stud.timeDraw);
        }
    }
}
