/*
 * Stand-in for the AdMob SDK's banner view, which can't be had here: a plain view that holds the
 * banner's place and shows whatever background its layout gives it. No ads are fetched.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
