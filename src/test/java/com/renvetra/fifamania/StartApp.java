package com.renvetra.fifamania;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.FeedStandIn;

/**
 * Starts the app, not a test: the feed stand-in, the proxy setting pointing at it, the app's log on
 * the console, and MainActivity from the launcher intent, until the first list and its thumbnails
 * are shown.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedStandIn feed = new FeedStandIn();
		feed.useAsProxy();
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renvetra.fifamania");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ListView list = activity.findViewById(R.id.listView_Video_Details);
		for (int i = 0; i < 500 && !shown(list); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		System.out.println("Shown: " + list.getChildCount() + " rows for " + feed.queries);
		feed.stop();
	}

	/** Rows are laid out and each has its thumbnail. */
	private static boolean shown(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((ImageView) list.getChildAt(i).findViewById(R.id.imageView1_Vedio)).getDrawable() == null)
				return false;
		}
		return list.getChildCount() > 0;
	}
}
