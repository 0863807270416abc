package com.ellalor.game.five_card_stud_poker.client;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ClientActivity_Stud$10$1 implements View.OnTouchListener {
    final ClientActivity_Stud$10 outer;

    ClientActivity_Stud$10$1(ClientActivity_Stud$10 outer) {
        this.outer = outer;
    }

    /**
     * While the hand is not complete, pressing shows player 0's slot 6 card and releasing hides it
     * again. Returning true keeps the matching ACTION_UP coming here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (!ClientActivity_Stud.flagComplete) {
            if (event.getAction() == 0) {
                ClientActivity_Stud.mPlayer[0].getCard()[6].openCard();
                Log.d("Single", "onTouch ACTION_DOWN");
            }
            if (event.getAction() == 1) {
                ClientActivity_Stud.mPlayer[0].getCard()[6].closeCard();
                Log.d("Single", "onTouch ACTION_UP");
            }
        }
        return true;
    }
}
