/*
 * Sends form posts on a new thread for each call and hands the outcome to a JsonCallBack on the
 * main thread. Every call gets its own Handler and thread, so calls share no state.
 */
package cn.melvelix.tool;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {

	/**
	 * For each request exactly one of its methods is called, always on the main thread.
	 */
	public interface JsonCallBack {
		void getData(byte[] result);

		void getDataFail();
	}

	/**
	 * Posts map form-encoded in UTF-8 off the main thread. On the main thread, the body of a 200
	 * reply goes to getData; any other reply or an IO failure goes to getDataFail.
	 */
	public static void sendPostRequest(final String url, final HashMap<String, Object> map,
			final JsonCallBack callBack) {
		// The Handler is bound to the main looper whichever thread calls, so callbacks never run
		// on the worker thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				ByteArrayOutputStream result = null;
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						// "&" goes before every pair but the first, so {a=1, b="x y"} gives
						// a=1&b=x+y. Pairs follow HashMap iteration order, and a null value is
						// sent as the text null.
						body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
					// Any status other than 200 leaves result null, so it reaches getDataFail the
					// same way an IO error does, and its body is not read.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						result = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1;) {
							result.write(buffer, 0, n);
						}
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					// A body that was partly read before an error is dropped, so the failure still
					// goes to getDataFail.
					result = null;
				}
				// The posted Runnable can capture only final locals, so result is copied here.
				final ByteArrayOutputStream data = result;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (data != null) {
							callBack.getData(data.toByteArray());
						} else {
							callBack.getDataFail();
						}
					}
				});
			}
		}).start();
	}
}
