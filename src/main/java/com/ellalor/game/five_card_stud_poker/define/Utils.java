/*
 * Static string, stream and XML helpers, plus a score scrambler. encryptionScore uses getEncryp to
 * build two wrappers from a six-character time string and a four-character key. It then places the
 * score, reordered by encryptionScoreOgr, between them. getCurrentTime yields a six-digit string
 * of the form getEncryp reads.
 */
package com.ellalor.game.five_card_stud_poker.define;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {
	public static boolean checkNullOrEmpty(String str) {
		// Whitespace-only strings count as empty.
		return (str == null || str.trim().equals(""));
	}

	public static int toInt(String strVal, int defaultVal) {
		try {
			// parseInt throws NumberFormatException for null as well as for non-numeric text, so
			// both cases return defaultVal after the warning.
			defaultVal = Integer.parseInt(strVal);
		} catch (NumberFormatException ex) {
			Log.w("NumberFormatException",
					"Cannot convert string \"" + strVal + "\" to integer !");
		}
		return defaultVal;
	}

	public static String idToString(int id, int char_num) {
		if (char_num > 0) {
			int upper = (int) Math.pow(10, char_num - 1);
			String strId = "";
			// Prepends one zero for each leading digit position id lacks: id 7 with char_num 4
			// gives "0007". Ids wider than char_num, like 12345, come back unpadded.
			while (upper > 1 && id / upper == 0) {
				strId += "0";
				upper = upper / 10;
			}
			strId += id;
			return strId;
		} else {
			return id + "";
		}
	}

	public static String idToString(int id) {
		return idToString(id, 4);
	}

	public static class LoadData extends AsyncTask<String, Void, Void> {
		protected ProgressDialog dialog;

		protected void initDialog() {
		   
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	public static void copy(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int length;
		// Copies 1024-byte chunks until read returns no bytes, then closes both streams, so
		// callers must not reuse them.
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.flush();
		output.close();
		input.close();
	}

	public static String getTagValue(String sTag, Element eElement) {
		// Takes the first element named sTag and its first child's value. A missing tag or a
		// childless element makes item(0) null, which ends in a NullPointerException.
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}

	public static String reverseString(String source) {
		int i, len = source.length();
		String dest = "";

		for (i = (len - 1); i >= 0; i--)
			dest = dest + source.charAt(i);
		return dest;
	}

	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		// "hh" is the 12-hour clock, so 3:04:05 PM gives "030405"; the result is always six
		// digits.
		SimpleDateFormat dateFormat = new SimpleDateFormat("hhmmss");
		return dateFormat.format(calendar.getTime()).toString();
	}

	public static String getAllPositioinEven(String source, boolean posEven) {
		// Starts at index 0 for even positions or 1 for odd ones, so "abcde" gives "ace" or "bd".
		int i = posEven ? 0 : 1;
		String convert = "";
		for (; i < source.length(); i += 2) {
			convert += source.charAt(i);
		}
		return convert;
	}

	private static String[] getEncryp(String keyRoot, String time) {
		// time needs at least six characters and keyRoot at least four. With time "123456" and key
		// "abcd", the results are "5c3a1" and "6d4b2" after reversal.
		String[] encryp = { "", "" };
		// 時刻とキーの文字を交互に並べる
		encryp[0] = time.charAt(0) + "" + keyRoot.charAt(0) + time.charAt(2)
				+ keyRoot.charAt(2) + time.charAt(4);
		encryp[1] = time.charAt(1) + "" + keyRoot.charAt(1) + time.charAt(3)
				+ keyRoot.charAt(3) + time.charAt(5);

		encryp[0] = reverseString(encryp[0]);
		encryp[1] = reverseString(encryp[1]);
		return encryp;
	}

	private static String encryptionScoreOgr(String score) {
		String encrypScore = "";
		encrypScore += getAllPositioinEven(score, true);
		// For score "12345", the evens "135" plus the odds "24" give "13524", which reversed is
		// "42531".
		encrypScore = reverseString(encrypScore
				+ getAllPositioinEven(score, false));
		return encrypScore;
	}

	public static String encryptionScore(String score, String publicKey,
			String privateKey) {

		// publicKey is used as the time string and privateKey as the key, so their lengths must
		// meet getEncryp's minimums.
		String[] encryp = getEncryp(privateKey, publicKey);
		String enScore = encryptionScoreOgr(score);
		// Continuing the examples above, the result is "5c3a1" + "42531" + "6d4b2".
		return encryp[0] + enScore + encryp[1];
	}
}
