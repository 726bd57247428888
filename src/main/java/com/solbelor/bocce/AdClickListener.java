/*
 * Click handler for the promo download button. If the promoted package is not installed, it opens
 * that package's market search page, records in shared preferences that the ad was clicked, and
 * logs the click to the game server.
 */
package com.solbelor.bocce;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.rpc.ads.GameServerClient;
import com.solbelor.util.PackageChecker;

final class AdClickListener implements View.OnClickListener {
	private FirstPage firstPage;

	AdClickListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	public final void onClick(View v) {
		String packageName = firstPage.promoBanner.getMarketLink();
		// Nothing happens when the promoted game is already installed.
		if (!PackageChecker.isInstalled(packageName)) {
			Uri uri = Uri.parse("http://market.android.com/search?q=pname:" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			firstPage.startActivity(intent);

			firstPage
					.getSharedPreferences("game_ad_version_preference", Context.MODE_WORLD_READABLE)
					.edit().putBoolean("game_ad_isclicked", true)
					.commit();

			//log for showing ad download
			try {
				// A failure here is only printed, because the market page has already been opened.
				GameServerClient.instance.logEvent("HOMEADS_V1_GLOWSNAKE");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
