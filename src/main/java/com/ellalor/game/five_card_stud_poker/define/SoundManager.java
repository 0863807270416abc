/*
 * Loads three short sounds into one SoundPool and plays them by index, with all state static and
 * shared. initSounds must run before loadSounds and playSound, since both use the pool it creates
 * and the application context it keeps.
 */
package com.ellalor.game.five_card_stud_poker.define;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.ellalor.game.five_card_stud_poker.R;

/**
 * Plays the game's short sounds through one SoundPool: 4 a button, 6 chips bet, 7 the pot taken.
 */
public class SoundManager {
	private static SoundManager instance;
	private static SoundPool soundPool;
	private static Context context;
	private static final SparseIntArray soundIds = new SparseIntArray();

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public static void initSounds(Context theContext) {
		context = theContext.getApplicationContext();
		if (soundPool == null) {
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
	}

	public static void loadSounds() {
		// An empty map means nothing is loaded yet, so repeated calls load each sound only once.
		if (soundIds.size() == 0) {
			soundIds.put(4, soundPool.load(context, R.raw.button, 1));
			soundIds.put(6, soundPool.load(context, R.raw.chips, 1));
			soundIds.put(7, soundPool.load(context, R.raw.pot, 1));
		}
	}

	public static void playSound(int index, float speed) {
		// An index that was never loaded maps to sound id 0.
		soundPool.play(soundIds.get(index), 1f, 1f, 1, 0, speed);
	}
}
