/*
 * Handler for GameActivity's ad banner: message 1 hides it with GONE and message 2 shows it.
 * Neither does anything while the banner view is null.
 */
package com.solbelor.bocce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GameHandler extends Handler {
	private GameActivity activity;
	GameHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1:
			if (activity.adView != null) {
				activity.adView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (activity.adView != null) {
				activity.adView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

}
