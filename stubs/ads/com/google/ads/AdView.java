/*
 * Stand-in for the ad SDK's banner view, which is not rebuilt here. It holds no ad and does
 * nothing on destroy; it has only what WebViewVideo calls.
 */
package com.google.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Context context) {
		super(context);
	}

	public void destroy() {
	}
}
