package com.ellalor.game.five_card_stud_poker.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellalor.game.five_card_stud_poker.R;
import com.ellalor.game.five_card_stud_poker.define.Define;

/**
 * A picture on the table: type 0 the referee, 1 the host's player, 2 the CPU, 10 the joining
 * player, 3 a coin and 8 a chip pile. Coins slide between the piles and the pot.
 */
public class Icon extends ImageView {
	private static final long MOVE_MS = 400;
	private boolean moving = false;

	public Icon(Context context, float x, float y, int type) {
		super(context);
		float width, height;
		int image;
		switch (type) {
		case 0:
			width = Define.refereeIconWidth;
			height = Define.refereeIconHeight;
			image = R.drawable.referee;
			break;
		case 1:
		case 2:
		case 10:
			width = Define.playerIconWidth;
			height = Define.playerIconHeight;
			image = type == 1 ? R.drawable.player_host : type == 2 ? R.drawable.cpu
					: R.drawable.player_join;
			break;
		default:
			width = Define.coinWidth;
			height = Define.coinHeight;
			image = type == 3 ? R.drawable.coin : R.drawable.chips;
			break;
		}
		setImageResource(image);
		setScaleType(ScaleType.FIT_XY);
		setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
		setX(x);
		setY(y);
	}

	public void moveCoinByAnimation(float fromX, float fromY, float toX, float toY) {
		moving = true;
		setX(fromX);
		setY(fromY);
		animate().x(toX).y(toY).setDuration(MOVE_MS).withEndAction(new Runnable() {
			public void run() {
				moving = false;
			}
		});
	}

	/** True while the coin is sliding. */
	public boolean getStatus() {
		return moving;
	}
}
