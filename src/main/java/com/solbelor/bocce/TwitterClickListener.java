/*
 * Click handler for the first page's second social button; it opens a fixed profile page through a
 * view intent.
 */
package com.solbelor.bocce;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
	private FirstPage firstPage;

	TwitterClickListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	public final void onClick(View v) {
		Uri uri = Uri.parse("http://twitter.com/examplestudio");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		firstPage.startActivity(intent);

	}

}
