package com.renvetra.fifamania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.FeedStandIn;

/** The app's screens against the feed stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	FeedStandIn feed;

	@Before
	public void startFeed() throws Exception {
		feed = new FeedStandIn();
		feed.useAsProxy();
	}

	@After
	public void stopFeed() {
		feed.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits until the activity's fetch has ended and its list has an adapter. */
	static ListView startList(MainActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.listView_Video_Details);
		waitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	@Test
	public void startShowsFeedEntries() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please wait...", shadowOf(wait).getMessage());
		ListView list = startList(activity);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(List.of("football worldcup final all"), feed.queries);
		View row = list.getChildAt(0);
		assertEquals("World Cup final 2018: France v Croatia", text(row, R.id.TextView_Title));
		assertEquals("France beat Croatia 4-2 in Moscow; all six goals.", text(row, R.id.Description));
		assertEquals("00:04:30", text(row, R.id.textView_time));
		waitFor(() -> ((ImageView) row.findViewById(R.id.imageView1_Vedio)).getDrawable() != null);
	}

	@Test
	public void noConnectionOnlyShowsDialog() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Problem", shadowOf(alert).getTitle());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
		assertTrue(feed.queries.isEmpty());
	}

	@Test
	public void menuButtonOpensAndClosesCountryPanel() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View main = activity.findViewById(R.id.frame_1), panel = activity.findViewById(R.id.frame_2);
		View button = activity.findViewById(R.id.imageButton_menu);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(panel.getWidth() > 0);
		assertEquals(panel.getWidth(), main.getTranslationX(), 0);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertEquals(0, main.getTranslationX(), 0);
	}

	@Test
	public void pickingCountryFetchesItsVideos() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = startList(activity);
		Object first = list.getAdapter();
		activity.findViewById(R.id.imageButton_menu).performClick();
		ListView countries = activity.findViewById(R.id.country_list);
		countries.performItemClick(countries.getChildAt(1), 1, 1);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.frame_2).getVisibility());
		waitFor(() -> list.getAdapter() != first && list.getChildCount() > 1);
		assertEquals("football worldcup final Spain", feed.queries.get(1));
		assertTrue(text(list.getChildAt(0), R.id.TextView_Title).contains("Spain"));
		assertTrue(text(list.getChildAt(1), R.id.TextView_Title).contains("Spain"));
		Object spain = list.getAdapter();
		countries.performItemClick(null, 21, 21);
		waitFor(() -> list.getAdapter() != spain);
		assertEquals("football worldcup final Côte d'Ivoire", feed.queries.get(2));
	}

	/** Taps the first row and starts the player with the intent MainActivity sent. */
	static ActivityController<WebViewVideo> openPlayer() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = startList(activity);
		waitFor(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewVideo.class.getName(), sent.getComponent().getClassName());
		assertEquals("http://gdata.youtube.com/feeds/api/videos/wcf2018FRAx",
				sent.getStringExtra("Video_Link"));
		assertEquals(0, sent.getIntExtra("Country_Index", -1));
		return Robolectric.buildActivity(WebViewVideo.class, sent).setup();
	}

	@Test
	public void rowTapPlaysThatVideo() throws Exception {
		WebViewVideo player = openPlayer().get();
		assertEquals("World Cup final 2018: France v Croatia", text(player.getWindow().getDecorView(),
				R.id.textView_title));
		assertEquals("France beat Croatia 4-2 in Moscow; all six goals.",
				text(player.getWindow().getDecorView(), R.id.textView_description));
		WebView web = player.findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/embed/wcf2018FRAx?"));
	}

	@Test
	public void backButtonLeavesPlayerAndTeardownHolds() throws Exception {
		ActivityController<WebViewVideo> player = openPlayer();
		player.get().findViewById(R.id.imageButton_back).performClick();
		assertTrue(player.get().isFinishing());
		player.pause().stop().destroy();
	}

	@Test
	public void feedFailuresKeepWhatParsed() throws Exception {
		feed.stop();
		ListView empty = startList(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals(0, empty.getAdapter().getCount());

		String entry = "{\"title\":{\"$t\":\"%s\"},\"id\":{\"$t\":\"v/%1$s\"},\"media$group\":"
				+ "{\"media$description\":{\"$t\":\"d\"},\"media$thumbnail\":[{\"url\":\"u\",\"time\":\"t\"}]}}";
		byte[] body = ("{\"feed\":{\"entry\":[" + String.format(entry, "kept") + ",{\"title\":{\"$t\":\"x\"}},"
				+ String.format(entry, "dropped") + "]}}").getBytes(StandardCharsets.UTF_8);
		HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		own.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		own.start();
		System.setProperty("http.proxyPort", String.valueOf(own.getAddress().getPort()));
		ListView partial = startList(Robolectric.buildActivity(MainActivity.class).setup().get());
		own.stop(0);
		assertEquals(1, partial.getAdapter().getCount());
		assertEquals("kept", ((ArrayAdapterItem) partial.getAdapter()).data.get(0).get("TAG_TITLE_$t"));
	}
}
