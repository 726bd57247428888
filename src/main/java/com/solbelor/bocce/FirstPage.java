/*
 * Full-screen splash activity that shows a page image which, after two seconds, fades out over
 * four seconds. It also wires buttons for two social pages and a promoted game. When the ad has an
 * image and Config.enabled is true, the ad replaces the page image's background and the download
 * button is shown.
 */
package com.solbelor.bocce;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelor.bocce.ad.AdDisplay;
import com.solbelor.util.Config;

public class FirstPage extends Activity {
	// declaring variables
	private Handler handler = new Handler();
	ImageView pageImage;
	AlphaAnimation fadeAnimation;
	AdDisplay promoBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setting layout view
		setContentView(R.layout.first_page);

		promoBanner = new AdDisplay(FirstPage.this);
		// creating fade out animation
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		// A repeat count of 0 plays the fade once.
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setDuration(4000);

		// defining buttons
		Button downloadButton = (Button) findViewById(R.id.game_download);

		pageImage = (ImageView) findViewById(R.id.first_page_image);
		// With no ad image, or with ads disabled, the button keeps its layout visibility and the
		// image keeps its layout background.
		if (promoBanner.getAdDrawable() != null && Config.enabled) {
			downloadButton.setVisibility(View.VISIBLE);
			pageImage.setBackgroundDrawable(promoBanner.getAdDrawable());
		}
		// start the fade out after 2 seconds
		handler.postDelayed(new AnimationStarter(this), 2000);
		fadeAnimation.setAnimationListener(new AnimationListener(this));
		// facebook click listener
		Button fbButton = (Button) findViewById(R.id.facebook);
		fbButton.setOnClickListener(new FacebookClickListener(this));
		// twitter click listener
		Button twButton = (Button) findViewById(R.id.twitter);
		twButton.setOnClickListener(new TwitterClickListener(this));
		// download banner
		downloadButton.setOnClickListener(new AdClickListener(this));
	}
};
