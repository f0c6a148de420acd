/*
 * Shows a list of videos fetched from a JSON search feed, with a sliding panel of countries that
 * re-runs the search. With no connection, onCreate only shows a dialog that opens Wi-Fi settings
 * and finishes. Otherwise it wires the menu button, the country list and the video list, then
 * starts GetVideos. GetVideos downloads the feed on a background thread, turns each entry into a
 * string map in videoList, and then installs a new ArrayAdapterItem on the UI thread. The url
 * field, videoList and pDialog are shared between the click handlers and GetVideos, and each run
 * rebuilds videoList from scratch.
 */
package com.renvetra.fifamania;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements Animation.AnimationListener {

	// URL to get videos JSON
	String url = "http://gdata.youtube.com/feeds/api/videos?q=football+worldcup+final+all&alt=json";

	// JSON Node names
	private static final String TAG_FEED = "feed";
	private static final String TAG_FEED_ENTRY = "entry";
	private static final String TAG_TITLE = "title";
	/**
	 * Both this and TAG_MEDIA$GROUP_MEDIA$DESCRIPTION_$t hold "$t", the text field inside the
	 * title and description objects. The row maps use the constant names themselves as literal
	 * keys, so these values only matter when reading the JSON.
	 */
	private static final String TAG_TITLE_$t = "$t";
	private static final String TAG_MEDIA$GROUP = "media$group";
	private static final String TAG_MEDIA$GROUP_MEDIA$CONTENT = "media$content";
	private static final String TAG_MEDIA$GROUP_MEDIA$CONTENT_URL = "url";
	private static final String TAG_MEDIA$GROUP_MEDIA$DESCRIPTION = "media$description";
	private static final String TAG_MEDIA$GROUP_MEDIA$DESCRIPTION_$t = "$t";
	private static final String TAG_MEDIA$GROUP_MEDIA$THUMBNAIL = "media$thumbnail";
	private static final String TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_URL = "url";
	private static final String TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_TIME = "time";
	static long id_value;
	private static final String TAG_id = "id";
	private static final String TAG_id_$t = "$t";
	private static final String TAG_link = "link";
	private static final String TAG_link_href = "href";
	// videos JSONArray
	JSONArray video = null;
	JSONObject video_feed = null;
	// Hashmap for ListView
	ArrayList<HashMap<String, String>> videoList;
	ListView listView_video;

	HorizontalScrollView horizontalScrollView;
	Rect all, spain, braz, fran, ag, italy;

	private ProgressDialog pDialog;

	FrameLayout main_frame, slide_frame;
	ImageButton btn_Menu;
	/**
	 * True while the country panel is hidden. The menu button toggles it, and choosing a country
	 * sets it back to true.
	 */
	Boolean flag_menu_close;
	ListView list_Country;
	/**
	 * A list position is used directly as an index into this array. For example, tapping position
	 * 2 takes "Germany", and the next fetch queries "...final+Germany&alt=json".
	 */
	private final String[] Array_Country_Name = { "All", "Spain", "Germany",
			"Portugal", "Colombia", "Uruguay", "Argentina", "Brazil",
			"Switzerland", "Italy", "Greece", "England", "Belgium", "USA",
			"Chile", "Netherlands", "France", "Ukraine", "Russia", "Mexico",
			"Croatia", "Côte d'Ivoire", "Scotland", "Denmark", "Egypt",
			"Sweden", "Algeria", "Ecuador", "Slovenia", "Serbia", "Honduras",
			"Armenia", "Costa Rica", "Panama", "Czech Republic", "Iran",
			"Ghana", "Turkey", "Austria", "Venezuela", "Peru", "Hungary",
			"Nigeria", "Slovakia", "Japan", "Wales", "Tunisia", "Cameroon",
			"Guinea", "Finland", "Uzbekistan", "Paraguay", "Montenegro",
			"Korea Republic", "Norway", "Iceland", "Mali", "Australia",
			"Burkina Faso", };
	ArrayAdapter<String> country_list_adapter;
	static String country_name = "All";
	/**
	 * Static, so it outlives this instance. It is seeded from the launching intent, updated on
	 * each country tap and sent on to WebViewVideo with every video it opens.
	 */
	static int selectedCountryIndex = 0;
	Intent intent;
	View target_All, target_Spain, target_Brazil, target_Argentina,
			target_Italy, target_France;
	LinearLayout layout;
	ArrayAdapterItem adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		intent = getIntent();
		// The index is only stored here. The first fetch below still uses the url field's initial
		// query.
		selectedCountryIndex = intent.getIntExtra("Country_INDEX", 0);
		// With no connection none of the views below are bound and no fetch starts. The dialog's
		// OK button opens Wi-Fi settings and finishes this activity.
		if (!InternetConnectivity.isConnectedToInternet(MainActivity.this)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					MainActivity.this);

			alert.setTitle("Internet Problem");
			alert.setMessage("No internet connection. Please connect to a network first.");

			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							finish();
						}
					});
			alert.show();
		} else {

			main_frame = (FrameLayout) findViewById(R.id.frame_1);
			slide_frame = (FrameLayout) findViewById(R.id.frame_2);

			btn_Menu = (ImageButton) findViewById(R.id.imageButton_menu);

			list_Country = (ListView) findViewById(R.id.country_list);

			flag_menu_close = true;

			layout = (LinearLayout) findViewById(R.id.LinearLayout1);

			listView_video = (ListView) findViewById(R.id.listView_Video_Details);

			country_list_adapter = new ArrayAdapter<String>(
					this, R.layout.list_item_country,
					Array_Country_Name);
			list_Country.setAdapter(country_list_adapter);

			btn_Menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Opening shifts main_frame right by slide_frame's width, read at click time,
					// to uncover the panel. Closing moves it back to 0, and withLayer renders each
					// move on a hardware layer.
					if (flag_menu_close) {

						flag_menu_close = false;
						main_frame.animate()
								.translationX(slide_frame.getWidth())
								.withLayer();
						slide_frame.setVisibility(View.VISIBLE);
					} else {
						btn_Menu.setBackgroundResource(R.drawable.menu_btn);
						flag_menu_close = true;
						main_frame.animate().translationX(0).withLayer();
						slide_frame.setVisibility(View.INVISIBLE);
					}

				}
			});

			list_Country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("country index", "--------------------------"
							+ position);
					// A local variable that hides the static field of the same name, so the field
					// stays "All".
					String country_name = Array_Country_Name[position];
					selectedCountryIndex = position;
					// Uri.encode escapes names with spaces, so "Costa Rica" becomes "Costa%20Rica"
					// in the query.
					url = "http://gdata.youtube.com/feeds/api/videos?q=football+worldcup+final+"
							+ Uri.encode(country_name) + "&alt=json";
					// The panel is closed the same way as the close branch of the menu button,
					// before the new fetch reads url on its background thread.
					flag_menu_close = true;
					main_frame.animate().translationX(0).withLayer();
					slide_frame.setVisibility(View.INVISIBLE);
					new GetVideos().execute();

				}
			});

			list_Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					list_Country.setSelection(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

			listView_video
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The title is read back from the tapped row's TextView rather than
							// from videoList.
							String Title = ((TextView) view
									.findViewById(R.id.TextView_Title)).getText().toString();
							Log.e("Video Link",
									"----------------"
											+ videoList.get(position).get("TAG_LINK_HREF"));
							// The value under "TAG_LINK_HREF" is the entry's id "$t". WebViewVideo
							// takes its last path segment as the video id.
							String video_link = videoList.get(position)
									.get("TAG_LINK_HREF");
							String video_description = videoList.get(
									position).get(
									"TAG_MEDIA$GROUP_MEDIA$DESCRIPTION_$t");

							Intent in = new Intent(getApplicationContext(),
									WebViewVideo.class);
							in.putExtra("Title", Title);
							in.putExtra("Country_Index", selectedCountryIndex);
							in.putExtra("Description", video_description);
							in.putExtra("Video_Link", video_link);
							startActivity(in);

						}
					});
			// The initial fetch uses the url field's starting "all" query.
			new GetVideos().execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetVideos extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// A fresh list is built on each run. The list view keeps showing its current adapter
			// until onPostExecute swaps it.
			videoList = new ArrayList<HashMap<String, String>>();
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url, 1);

			// A null response leaves videoList empty, so onPostExecute installs an adapter with
			// zero rows.
			if (jsonStr != null) {
				// One JSONException ends the whole loop, but entries already added stay. For
				// example, if entry 3 lacks media$thumbnail, rows 0 to 2 are shown.
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON feed node
					video_feed = jsonObj.getJSONObject(TAG_FEED);

					// If the feed has no "entry" array, getJSONArray throws here, and the list
					// stays empty.
					video = video_feed.getJSONArray(TAG_FEED_ENTRY);

					// looping through all videos
					for (int i = 0; i < video.length(); i++) {
						Log.d("Video length: ", "> " + video.length());
						JSONObject c = video.getJSONObject(i);
						// Video title
						JSONObject t = c.getJSONObject(TAG_TITLE);
						String title = t.getString(TAG_TITLE_$t);

						JSONObject m = c.getJSONObject(TAG_MEDIA$GROUP);

						JSONObject l = c.getJSONObject(TAG_id);
						String link = l.getString(TAG_id_$t);

						JSONObject des = m
								.getJSONObject(TAG_MEDIA$GROUP_MEDIA$DESCRIPTION);

						String description = des
								.getString(TAG_MEDIA$GROUP_MEDIA$DESCRIPTION_$t);

						// thumbnail
						JSONArray thum = m
								.getJSONArray(TAG_MEDIA$GROUP_MEDIA$THUMBNAIL);

						// These keys must match the literal strings ArrayAdapterItem reads for
						// each row.
						HashMap<String, String> video_data = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						video_data.put("TAG_TITLE_$t", title);
						video_data.put("TAG_MEDIA$GROUP_MEDIA$DESCRIPTION_$t",
								description);
						video_data.put("TAG_LINK_HREF", link);

						Log.d("title: ", "> " + title);
						Log.d("Description: ", "> " + description);

						// Only the first thumbnail is used. An empty thumbnail array makes
						// getJSONObject throw, which ends parsing as above.
						JSONObject thumb = thum.getJSONObject(0);

						String thum_url = thumb
								.getString(TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_URL);
						String thum_time = thumb
								.getString(TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_TIME);

						Log.d("thum url: ", "> " + thum_url);
						Log.d("thum time: ", "> " + thum_time);

						video_data.put("TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_URL",
								thum_url);
						video_data.put("TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_TIME",
								thum_time);

						// adding video to video list
						videoList.add(video_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground. It dismisses the dialog created by this
		 * run's onPreExecute.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			/**
			 * Updating parsed JSON data into ListView
			 * */
			ArrayAdapterItem adapter = new ArrayAdapterItem(MainActivity.this,
					R.layout.list_view_row, videoList);

			// Each fetch replaces the list's adapter with a new one wrapping the latest videoList.
			listView_video.setAdapter(adapter);

		}

	}

	/**
	 * These AnimationListener callbacks do nothing. The panel slide uses View.animate(), not
	 * Animation objects.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

}
