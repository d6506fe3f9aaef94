package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for xUtils 2's BitmapUtils (not served), with the calls that this app makes: loads an
 * image from an http URL or a file path off the main thread and sets it on the view; an empty
 * address or a failed load shows the configured image.
 */
public class BitmapUtils {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int loadFailedImage;

	/**
	 * The context is ignored and every display call loads again, unlike xUtils, which keeps caches
	 * and reuses bitmaps it has already loaded.
	 */
	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.length() == 0) {
			view.setImageResource(loadFailedImage);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
							? new URL(uri).openStream() : new FileInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (loaded != null) {
							view.setImageBitmap(loaded);
						} else {
							view.setImageResource(loadFailedImage);
						}
					}
				});
			}
		}).start();
	}
}
