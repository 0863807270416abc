package com.ellalor.game.five_card_stud_poker;

public @interface TargetApi {
}
