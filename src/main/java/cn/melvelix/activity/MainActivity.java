/*
 * Inflates the layout and keeps its WebView and side-menu view. Callers load a page with setUrl
 * and hide the menu with packUpSide, and the menu button shows it again.
 */
package cn.melvelix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import cn.melvelix.R;

/**
 * The start: a WebView for the pages, the side menu over it, and a button that shows the menu
 * again.
 */
public class MainActivity extends FragmentActivity {

	private WebView webView;
	private View side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		webView = findViewById(R.id.webView);
		side = findViewById(R.id.side);
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				side.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Works only after onCreate, because webView stays null until then.
	 */
	public void setUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * GONE also frees the menu's layout space. The btn_menu listener is what makes it visible
	 * again.
	 */
	public void packUpSide() {
		side.setVisibility(View.GONE);
	}
}
