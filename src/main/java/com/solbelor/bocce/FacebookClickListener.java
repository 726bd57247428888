/*
 * Click handler for the first page's first social button; it opens a fixed web page through a view
 * intent.
 */
package com.solbelor.bocce;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
	private FirstPage firstPage;

	FacebookClickListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	public final void onClick(View v) {
		Uri uri = Uri
				.parse("http://www.facebook.com/pages/Example-Studio/100000000000000");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		firstPage.startActivity(intent);

	}

}
