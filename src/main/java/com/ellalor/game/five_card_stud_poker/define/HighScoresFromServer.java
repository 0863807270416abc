/*
 * Shows a ranking list fetched as XML from the ranking server, ordered by chips or by last visit
 * as the last_visit extra chooses. With show_dialog set, it first asks for a name and saves it
 * under PLAYER_NAME. It then sends the name, encoded score and time in the same request; otherwise
 * it loads the list at once. LoadRanking shows a progress dialog, downloads and parses the XML on
 * a background thread, then fills the list on the main thread, with a toast when anything failed.
 */
package com.ellalor.game.five_card_stud_poker.define;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.ellalor.game.five_card_stud_poker.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One tab of the ranking: the players by best chips, or by last visit. Opened after a game, it
 * first asks for the player's name and sends the score to the ranking server.
 */
public class HighScoresFromServer extends ListActivity {
	/**
	 * Read once in onCreate; both the query's order and the second column of each row depend on
	 * it.
	 */
	private boolean lastVisit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		lastVisit = intent.getBooleanExtra("last_visit", false);
		if (intent.getBooleanExtra("show_dialog", false)) {
			askName(intent.getStringExtra("user_name"), intent.getIntExtra("score", 0));
		} else {
			new LoadRanking().execute(rankingUrl());
		}
	}

	private String rankingUrl() {
		// With last_visit true this ends in "?order=visit", so any further parameters are appended
		// with &.
		return getString(R.string.ranking_server) + "?order=" + (lastVisit ? "visit" : "chips");
	}

	private void askName(String userName, final int score) {
		final EditText input = new EditText(this);
		input.setText(userName);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.enter_name)
				.setView(input).setPositiveButton(R.string.OkString, null).create();
		dialog.show();
		// set after show, so that a refused name leaves the dialog open
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A name that is blank after trimming only shows a toast and leaves the dialog up.
				String name = input.getText().toString().trim();
				if (Utils.checkNullOrEmpty(name)) {
					Toast.makeText(HighScoresFromServer.this, R.string.name_empty, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// commit() writes synchronously, so the name is stored before the upload starts.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
						.putString("PLAYER_NAME", name).commit();
				dialog.dismiss();
				// The same time string is passed to encryptionScore and also sent as the time
				// parameter.
				String time = Utils.getCurrentTime();
				try {
					new LoadRanking().execute(rankingUrl() + "&name=" + URLEncoder.encode(name, "UTF-8")
							+ "&score=" + Utils.encryptionScore("" + score, time,
									getString(R.string.ranking_key)) + "&time=" + time);
				} catch (java.io.UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform supports, so this is not expected to
					// run.
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** Fetches the ranking's XML and lists its players. */
	private class LoadRanking extends Utils.LoadData {
		/**
		 * Filled on the background thread and read in onPostExecute, which runs only after
		 * doInBackground returns.
		 */
		private final List<String> rows = new ArrayList<String>();
		private boolean failed = false;

		@Override
		protected void initDialog() {
			dialog = new ProgressDialog(HighScoresFromServer.this);
			dialog.setMessage(getString(R.string.loading));
		}

		@Override
		protected void onPreExecute() {
			initDialog();
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Any exception, whether from the network, the parse or a cast, sets failed and
				// keeps the rows added so far.
				InputStream in = new URL(params[0]).openStream();
				NodeList players = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("player");
				in.close();
				for (int i = 0; i < players.getLength(); i++) {
					Element player = (Element) players.item(i);
					// Rows are numbered from 1 in document order; the third player reads "3. name
					// " followed by chips and the money unit, or by the last visit.
					rows.add((i + 1) + ". " + Utils.getTagValue("name", player) + "   "
							+ (lastVisit ? Utils.getTagValue("last_visit", player)
									: Utils.getTagValue("chips", player) + getString(R.string.moneyUnit)));
				}
			} catch (Exception e) {
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			if (failed) {
				Toast.makeText(HighScoresFromServer.this, R.string.load_failed, Toast.LENGTH_LONG).show();
			}
			// The adapter is set even after a failure and shows whatever rows were gathered before
			// it, possibly none.
			setListAdapter(new ArrayAdapter<String>(HighScoresFromServer.this,
					android.R.layout.simple_list_item_1, rows));
		}
	}
}
