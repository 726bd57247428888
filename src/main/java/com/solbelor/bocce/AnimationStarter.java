/*
 * Runnable, posted by FirstPage, that starts the fade animation on the page image.
 */
package com.solbelor.bocce;

final class AnimationStarter implements Runnable {
	private FirstPage firstPage;

	AnimationStarter(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void run() {
		firstPage.pageImage.startAnimation(firstPage.fadeAnimation);

	}

}
