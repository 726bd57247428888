package com.solbelor.bocce;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Opens the loading screen and closes the splash when its fade ends.
 */
final class AnimationListener implements Animation.AnimationListener {
	private FirstPage firstPage;

	AnimationListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	public final void onAnimationEnd(Animation animation) {
		// The loading screen starts before the splash finishes, so the splash is gone from the
		// back stack and back does not return to it.
		firstPage.startActivity(new Intent(firstPage, LoadingActivity.class));
		firstPage.finish();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
