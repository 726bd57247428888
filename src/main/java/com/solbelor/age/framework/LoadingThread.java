/*
 * Worker thread that loads the activity's resources off the UI thread and then calls its
 * onLoaded() hook.
 */
package com.solbelor.age.framework;

final class LoadingThread extends Thread {
	private AbsLoadingActivity activity;

	LoadingThread(AbsLoadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {

		this.activity.loadResources();

		activity.onLoaded();
	}

}
