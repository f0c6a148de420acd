package com.renvetra.fifamania;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per map in data. Rows read the literal key strings that MainActivity's GetVideos
 * writes, such as "TAG_TITLE_$t", not the values of its constants, so both sides must keep the
 * same spelling.
 */
public class ArrayAdapterItem extends BaseAdapter {

	Context mContext;
	int layoutResourceId;

	ArrayList<HashMap<String, String>> data = null;

	public ArrayAdapterItem(Context mContext, int layoutResourceId,
			ArrayList<HashMap<String, String>> data) {
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The ListView hands back recycled rows. Inflation happens only for a new row, and
		// attachToRoot is false because the ListView adds the row itself.
		if (convertView == null) {
			// The cast means mContext must be an Activity.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}

		TextView Title = (TextView) convertView
				.findViewById(R.id.TextView_Title);
		Title.setText(data.get(position).get("TAG_TITLE_$t"));
		Log.e("Title", "----------------"
				+ data.get(position).get("TAG_TITLE_$t"));

		TextView Description = (TextView) convertView
				.findViewById(R.id.Description);
		Description.setText(data.get(position).get(
				"TAG_MEDIA$GROUP_MEDIA$DESCRIPTION_$t"));

		TextView time = (TextView) convertView.findViewById(R.id.textView_time);
		time.setText(data.get(position).get(
				"TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_TIME"));

		// The thumbnail URL is the first entry of the feed's thumbnail array, as stored by
		// GetVideos.
		String image_path = data.get(position).get(
				"TAG_MEDIA$GROUP_MEDIA$THUMBNAIL_URL");
		// A recycled row may still be fetching an earlier video's thumbnail; that fetch is
		// cancelled so it cannot set its image after this one.
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.imageView1_Vedio);
		if (thumbnail.getTag() != null)
			((DownloadImageTask) thumbnail.getTag()).cancel(false);
		thumbnail.setTag(new DownloadImageTask(thumbnail).execute(image_path));

		return convertView;
	}

	@Override
	public int getCount() {
		Log.e("sIZE", "-------------" + data.size());
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
