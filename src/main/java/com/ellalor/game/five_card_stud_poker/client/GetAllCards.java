/*
 * Deals the remaining stud cards one per run after the opening deal, using the static deck,
 * players, coordinates and handler kept on ClientActivity_Stud. Each run compares the two players'
 * cards in the last completed slot, by value and then by sub as the tie-break. The next deck index
 * goes to whoever leads, so the leader's card of each new slot is dealt first. The runnable
 * reposts itself after timeDraw until the last index is dealt, then hands control to letBet. It
 * relies on countRunnable starting at the last index already dealt.
 */
package com.ellalor.game.five_card_stud_poker.client;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellalor.game.five_card_stud_poker.PPoker;
import com.ellalor.game.five_card_stud_poker.define.Define;

class GetAllCards implements Runnable {

    public void run() {
        // The compared slot is (countRunnable - 1) / 2. With countRunnable 5 that is slot 2, and
        // it is still slot 2 on the next run at 6, so both cards of the new slot 3 are placed by
        // the same comparison.
        Log.d(ClientActivity_Stud.TAG, "countRunnable " + ClientActivity_Stud.countRunnable);
        // The player showing the higher last card is dealt the next card first
        if (ClientActivity_Stud.mPlayer[0].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue() == ClientActivity_Stud.mPlayer[1].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue() && ClientActivity_Stud.mPlayer[0].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getSub() > ClientActivity_Stud.mPlayer[1].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getSub() || ClientActivity_Stud.mPlayer[0].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue() > ClientActivity_Stud.mPlayer[1].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue()) {
            // Pre-incrementing moves to the next undealt deck index. With player 0 leading, even
            // indices go to mPlayer[0]: from 5, index 6 lands in mPlayer[0] slot 3 and index 7 in
            // mPlayer[1] slot 3, each at index / 2.
            ClientActivity_Stud.countRunnable++;
            ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].openCard();
            if (ClientActivity_Stud.countRunnable % 2 == 0) {
                // Cards fly from the deck spot cardCoords[0] to the slot position, using
                // player1Coords for mPlayer[0] and player2Coords for mPlayer[1].
                ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].moveCardByAnimation(ClientActivity_Stud.cardCoords.get(0).x, ClientActivity_Stud.cardCoords.get(0).y, ClientActivity_Stud.player1Coords.get(ClientActivity_Stud.countRunnable / 2).x, ClientActivity_Stud.player1Coords.get(ClientActivity_Stud.countRunnable / 2).y);
                ClientActivity_Stud.mPlayer[0].getCard()[ClientActivity_Stud.countRunnable / 2] = ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable];
                ClientActivity_Stud.mPlayer[0].getCard()[ClientActivity_Stud.countRunnable / 2].setPositionOnTable(ClientActivity_Stud.countRunnable / 2);
            } else {
                ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].moveCardByAnimation(ClientActivity_Stud.cardCoords.get(0).x, ClientActivity_Stud.cardCoords.get(0).y, ClientActivity_Stud.player2Coords.get(ClientActivity_Stud.countRunnable / 2).x, ClientActivity_Stud.player2Coords.get(ClientActivity_Stud.countRunnable / 2).y);
                ClientActivity_Stud.mPlayer[1].getCard()[ClientActivity_Stud.countRunnable / 2] = ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable];
            }
        } else if (ClientActivity_Stud.mPlayer[0].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue() == ClientActivity_Stud.mPlayer[1].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue() && ClientActivity_Stud.mPlayer[0].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getSub() < ClientActivity_Stud.mPlayer[1].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getSub() || ClientActivity_Stud.mPlayer[0].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue() < ClientActivity_Stud.mPlayer[1].getCard()[(ClientActivity_Stud.countRunnable - 1) / 2].getValue()) {
            // With player 1 leading the parity flips and odd indices go to mPlayer[0]. From 5,
            // index 6 goes to mPlayer[1] slot 3 first, and index 7 then goes to mPlayer[0] slot 3.
            ClientActivity_Stud.countRunnable++;
            ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].openCard();
            if (ClientActivity_Stud.countRunnable % 2 == 1) {
                ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].moveCardByAnimation(ClientActivity_Stud.cardCoords.get(0).x, ClientActivity_Stud.cardCoords.get(0).y, ClientActivity_Stud.player1Coords.get(ClientActivity_Stud.countRunnable / 2).x, ClientActivity_Stud.player1Coords.get(ClientActivity_Stud.countRunnable / 2).y);
                ClientActivity_Stud.mPlayer[0].getCard()[ClientActivity_Stud.countRunnable / 2] = ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable];
                ClientActivity_Stud.mPlayer[0].getCard()[ClientActivity_Stud.countRunnable / 2].setPositionOnTable(ClientActivity_Stud.countRunnable / 2);
            } else {
                ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].moveCardByAnimation(ClientActivity_Stud.cardCoords.get(0).x, ClientActivity_Stud.cardCoords.get(0).y, ClientActivity_Stud.player2Coords.get(ClientActivity_Stud.countRunnable / 2).x, ClientActivity_Stud.player2Coords.get(ClientActivity_Stud.countRunnable / 2).y);
                ClientActivity_Stud.mPlayer[1].getCard()[ClientActivity_Stud.countRunnable / 2] = ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable];
            }
        }
        // countGetNext counts the cards dealt in this pass and is cleared when the deal ends.
        ClientActivity_Stud.countGetNext++;
        // Indices 12 and 13 fill slot 6, the last seven-card deal, and each slot 6 card is turned
        // face down as it is dealt.
        if (ClientActivity_Stud.countRunnable >= 12) {
            // Only the seven-card deal gets this far, since the five-card deal stops at index 9.
            ClientActivity_Stud.allCards[ClientActivity_Stud.countRunnable].closeCard();
        }
        // Index 9 completes slots 0 to 4 for each player and index 13 completes slots 0 to 6. At
        // that point betting starts instead of the runnable reposting itself.
        if (ClientActivity_Stud.countRunnable == (PPoker.StudType == Define.STUD_TYPE_5CARDS ? 9 : 13)) {
            if (PPoker.StudType != Define.STUD_TYPE_5CARDS) {
                // The last seven-card hole card can be peeked at: pressing opens it and releasing
                // closes it, ignored once flagComplete is set. Returning true consumes the press,
                // so the matching ACTION_UP is delivered.
                ClientActivity_Stud.mPlayer[0].getCard()[6].setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!ClientActivity_Stud.flagComplete) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ClientActivity_Stud.mPlayer[0].getCard()[6].openCard();
                                Log.d("Single", "onTouch ACTION_DOWN");
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ClientActivity_Stud.mPlayer[0].getCard()[6].closeCard();
                                Log.d("Single", "onTouch ACTION_UP");
                            }
                        }
                        return true;
                    }
                });
            }
            // Both counters are cleared before letBet is posted, and letBet runs on the handler
            // only after this run returns.
            ClientActivity_Stud.countGetNext = 0;
            ClientActivity_Stud.letBetFlag = 0;
            ClientActivity_Stud.handler.post(ClientActivity_Stud.letBet);
            return;
        }
        // Otherwise this same runnable deals the next card after timeDraw milliseconds, spacing
        // the cards out one at a time.
        ClientActivity_Stud.handler.postDelayed(ClientActivity_Stud.getAllCards, ClientActivity_Stud.timeDraw);
    }
}
