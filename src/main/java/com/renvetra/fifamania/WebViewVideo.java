/*
 * Plays one video inside a WebView, taking its title, description, link and country index from the
 * launching intent. The last path segment of the link becomes the video id, which is embedded in a
 * player iframe. The iframe is sized to about 80% of the display width and 35% of its height. The
 * back button and the back key stop and clear the WebView, then go back in its history or finish.
 * onPause, onStop, onDestroy and onDetachedFromWindow each tear down the WebView, and onDestroy
 * also releases the ad view if one is set.
 */
package com.renvetra.fifamania;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

public class WebViewVideo extends Activity {

	String youtube_video_url;

	WebView webview;

	LinearLayout l1;
	MediaController ctlr;
	RelativeLayout rll;
	TextView txt_title, txt_des;
	Intent intent;
	int height, mwidth;
	ImageButton btn_back;
	DisplayMetrics displaymetrics;
	AdView ad;

	int country_index;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_video);
		intent = getIntent();

		String title = intent.getStringExtra("Title");

		youtube_video_url = intent.getStringExtra("Video_Link");

		String video_description = intent.getStringExtra("Description");

		rll = (RelativeLayout) findViewById(R.id.rL);
		l1 = (LinearLayout) findViewById(R.id.LinearLayout_bottom);

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// The division runs first and truncates. A 1080×1920 display gives 80 × 10 = 800 wide and
		// 35 × 19 = 665 high.
		mwidth = 80 * (displaymetrics.widthPixels / 100);
		height = 35 * (displaymetrics.heightPixels / 100);
		Log.e("mwidth", "-------------" + mwidth);

		country_index = intent.getIntExtra("Country_Index", 0);

		btn_back = (ImageButton) findViewById(R.id.imageButton_back);

		txt_title = (TextView) findViewById(R.id.textView_title);
		txt_des = (TextView) findViewById(R.id.textView_description);

		webview = (WebView) findViewById(R.id.webView1);

		// the video id is the last path segment of the link
		String[] separated = youtube_video_url.split("/");
		// A link ending in "/videos/XYZ" yields "XYZ". The "Video_Link" extra must be present, or
		// split fails on null.
		String id = separated[separated.length - 1];

		txt_title.setText(title);
		txt_des.setText(video_description);

		// The viewport width equals the iframe width, so the player fills the page width.
		// Uri.encode escapes the id before it goes into the src URL.
		String htmlStri = "<!DOCTYPE html>"
				+ "<html>"
				+ "<head>"
				+ "<meta name = \"viewport\" content = \"initial-scale = 1.0, user-scalable = no, width = "
				+ mwidth
				+ "\" />"
				+ "</head>"
				+ "<body style=\"background:#000;margin-top:0px;margin-left:0px\">"
				+ "<iframe width=\""
				+ mwidth
				+ "\"\" "
				+ "height=\""
				+ height
				+ "\"\" "
				+ "src=\"http://www.youtube.com/embed/"
				+ Uri.encode(id)
				+ "?rel=0&fs=0&control=0&modestbranding=1&autohide=1&vq=hd720&disablekb=1\" "
				+ "frameborder=\"0\" allowfullscreen=\"false\" >"
				+ "</iframe>" + "</body>" + "</html>";

		// needed js for some WebView
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);

		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.36 (KHTML, like Gecko) Chrome/13.0.766.0 Safari/534.36");
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {

				super.onShowCustomView(view, callback);
			}
		});
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);

		// Starts the page at 60 percent scale, which works together with the wide-viewport and
		// overview-mode settings above.
		webview.setInitialScale(60);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setDisplayZoomControls(false);
		// A null base URL loads the generated HTML as static data.
		webview.loadDataWithBaseURL(null, htmlStri, "text/html", "utf-8", null);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
	}

	@Override
	public void onBackPressed() {

		// Each teardown step has its own try block, so a failure in stopLoading still lets
		// clearView and the back handling run.
		try {
			webview.stopLoading();

			Log.e("try1", "------------------------try1");
		} catch (Exception e) {
			Log.e("catch1", "------------------------catch1");
		}

		try {
			webview.clearView();
			Log.e("try2", "------------------------try2");
		} catch (Exception e) {
			Log.e("catch2", "------------------------catch2");
		}

		// Steps back within the WebView's own history if it has any; otherwise the activity
		// finishes.
		if (webview.canGoBack()) {
			Log.e("if", "------------------------if");
			webview.goBack();
		} else {
			Log.e("else", "------------------------else");
			finish();
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Detaches the WebView from its parent before destroying it. The field is then nulled so
		// the null checks in onPause and onDetachedFromWindow skip it.
		if (webview != null) {
			rll.removeView(webview);
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		// The ad view is torn down only when it has been assigned.
		if (ad != null) {
			ViewGroup vg = (ViewGroup) ad.getParent();
			if (vg != null)
				vg.removeView(ad);
			ad.removeAllViews();
			ad.destroy();
		}
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		if (webview != null) {
			webview.destroy();
		}

	}

	@Override
	protected void onPause() {
		// Leaving the screen stops and destroys the WebView and finishes the activity, so playback
		// ends on pause. The field is not nulled here.
		if (webview != null) {
			webview.stopLoading();
			webview.destroy();
			this.finish();

		}
		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Runs the same teardown as onDestroy as soon as the activity stops.
		this.onDestroy();
	}
}
