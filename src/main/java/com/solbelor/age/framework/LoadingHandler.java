/*
 * Handler for the loading activity: on message 1 it starts the game through startGame() and then
 * finishes the loading activity. Other message codes are ignored.
 */
package com.solbelor.age.framework;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {

	private AbsLoadingActivity activity;

	LoadingHandler(AbsLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1:
			activity.startGame();

			activity.finish();
			break;
		
		default:
			break;
		}
	}

}
