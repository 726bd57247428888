/*
 * Loading screen that scales and loads the game images for the screen size stored in ScreenInfo,
 * then starts GameActivity with a fade transition.
 */
package com.solbelor.bocce;

import java.lang.reflect.Method;

import android.content.Intent;
import android.os.Build;

import com.solbelor.age.framework.AbsLoadingActivity;
import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.bocce.graphics.GameImages;

public class LoadingActivity extends AbsLoadingActivity {

	@Override
	protected final void initContent() {
		setContentView(R.layout.loading);
	}

	@Override
	protected final void loadResources() {
		GameImages.setScreenSize(ScreenInfo.width, ScreenInfo.height);
		GameImages.loadImages(getApplicationContext());
	}

	@Override
	protected final void startGame() {
		startActivity(new Intent(this, GameActivity.class));
		// On API level 5 and up the transition method is looked up by reflection; any failure just
		// keeps the default transition.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			try {
				Method overridePendingTransition = getClass().getMethod(
						"overridePendingTransition", int.class, int.class);
				overridePendingTransition.invoke(this, android.R.anim.fade_in,
						android.R.anim.fade_out);
			} catch (Exception e) {
				// Don't do anything
			}
		}

	}
}
