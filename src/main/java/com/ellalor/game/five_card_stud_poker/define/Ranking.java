/*
 * Shows a full-screen, title-less screen with two tabs, and both tabs host HighScoresFromServer:
 * one with last_visit false and one with last_visit true. onCreate reads show_dialog, score and
 * user_name from the launching intent. It forwards the same three extras into each tab's intent,
 * so the tabs get identical player data and differ only in last_visit.
 */
package com.ellalor.game.five_card_stud_poker.define;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

import com.ellalor.game.five_card_stud_poker.R;

public class Ranking extends TabActivity
{
	TabHost tabHost;
	private int score = 0;
	private boolean showDialog = false;
	private String user_name = "";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ranking);
		TabHost tabHost = getTabHost();
		Intent i=getIntent();
		showDialog=i.getBooleanExtra("show_dialog", false);
 		score=i.getIntExtra("score", 0);
 		// getStringExtra yields null when the extra is absent, so the "" default is replaced and
 		// the tabs receive null in that case.
 		user_name=i.getStringExtra("user_name");
		// タブの設定
		TabHost.TabSpec scoreRankingTab = tabHost.newTabSpec("Chip Ranking"); // タブのインスタンス(タブの識別),
														// スコア
		scoreRankingTab.setIndicator("",	// ラベル
									getResources().getDrawable(R.drawable.cup)); // アイコン
		// The tab content is an activity launched from this intent, not a view, so
		// HighScoresFromServer reads these extras itself.
		Intent highScoreIntent = new Intent(this,HighScoresFromServer.class);
		highScoreIntent.putExtra("last_visit", false);
		highScoreIntent.putExtra("user_name", user_name);
		highScoreIntent.putExtra("score", score);
		highScoreIntent.putExtra("show_dialog", showDialog);
		scoreRankingTab.setContent(highScoreIntent);			// スコア用
		
		TabHost.TabSpec lastVisitTab = tabHost.newTabSpec("Last Visit"); // タブの
																// インスタンス
																// (タブの識別)
		lastVisitTab.setIndicator("", getResources().getDrawable(R.drawable.calendar)); // アイコン,
		Intent lastVisitDayIntent = new Intent(this,HighScoresFromServer.class);
		lastVisitDayIntent.putExtra("last_visit", true);
		lastVisitDayIntent.putExtra("user_name", user_name);
		lastVisitDayIntent.putExtra("score", score);
		lastVisitDayIntent.putExtra("show_dialog", showDialog);
		lastVisitTab.setContent(lastVisitDayIntent); 			// 最後訪問用
		// タブの追加
		tabHost.addTab(scoreRankingTab);
		// Tabs appear in the order they are added, so the chip ranking tab comes first and is the
		// one selected initially.
		tabHost.addTab(lastVisitTab);
	}
}
