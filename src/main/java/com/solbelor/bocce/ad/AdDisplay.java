/*
 * Loads a cached ad image from external storage when a positive ad version has been saved in the
 * shared preference file, and hands it out unless the ad was clicked or its market link names this
 * app's own package. The constructor also builds an AdManager, which starts a background refresh
 * writing the same preferences, so the image read here is whatever is on disk at construction
 * time.
 */
package com.solbelor.bocce.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class AdDisplay
{
  private Drawable adImage = null;
  private AdManager  manager;
  private Context context;
  private boolean portrait;
  private SharedPreferences prefs;

    public AdDisplay(final Context context)
    {
      this.context = context;
      portrait = true;
      manager = new AdManager(context);
      prefs = context.getSharedPreferences("game_ad_version_preference",
        Context.MODE_PRIVATE);

      // The default -1 stands for "no ad ever saved"; only a stored version above zero, such as 3,
      // leads to an image load, while 0 or a missing entry leaves adImage null.
      if (prefs.getInt("game_ad_version", -1) > 0)
      {
        String adImagePath;
  
        if (portrait)
          adImagePath = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";
        else
          adImagePath = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";
  
        File adImageFile = new File(adImagePath);
        File adImageDirectory = adImageFile.getAbsoluteFile().getParentFile();
  
        // The directory is created even when no image exists yet, so the download path used by
        // AdManager has a parent.
        if (!adImageDirectory.exists())
          adImageDirectory.mkdirs();
  
        if (adImageFile.exists())
          adImage = Drawable.createFromPath(adImagePath);
        else
          adImage = null;
      }
    }

    public final Drawable getAdDrawable()
    {
    	// With no saved link the comparison runs against the empty default.
    	if (prefs.getBoolean("game_ad_isclicked", false) || context.getPackageName().equals(prefs.getString("game_ad_marketlink", "")))
    		return null;
    	else    	
    		return adImage;
    }

    /**
     * Returns the empty string when no ad has been saved.
     */
    public final String getMarketLink()
    {
    	return prefs.getString("game_ad_marketlink", "");
    }
}
