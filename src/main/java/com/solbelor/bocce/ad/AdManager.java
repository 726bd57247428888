/*
 * Holds the fetched ad config and the preference file that AdDisplay also reads. Construction
 * starts an AdDownloadTask at once, and that task fills adInfo, then calls isVersionCurrent,
 * downloadImages and saveAdInfo in that order. The package-private fields adInfo, portrait and
 * prefs are shared with the task.
 */
package com.solbelor.bocce.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.util.FileDownloader;
import com.solbelor.rpc.ads.model.AdConfig;
import com.solbelor.log.LoggerHolder;

import java.io.IOException;
import java.util.List;

public final class AdManager
{
    /**
     * Null until the download task sets it, and isVersionCurrent dereferences it, so the version
     * check only works after a fetch.
     */
    AdConfig         adInfo;
    boolean          portrait;
    private Context  context;
    SharedPreferences prefs;

    public AdManager(final Context context)
    {
        this.context = context;
        portrait = true;
        prefs = context.getSharedPreferences("game_ad_version_preference",
            Context.MODE_PRIVATE);
        new AdDownloadTask(this).execute((Void) null);
    }

    boolean isVersionCurrent()
    {
        // A never-saved preference yields -1, so the fetched version counts as new unless it is
        // also -1.
        return prefs.getInt("game_ad_version", -1) == adInfo.version;
    }

    void saveAdInfo()
    {
        // Each value is written by its own edit and committed synchronously; clearing the clicked
        // flag makes a new ad visible even if the previous one was clicked.
        prefs.edit().putInt("game_ad_version", adInfo.version).commit();
        prefs.edit().putString("game_ad_marketlink", adInfo.marketLink)
            .commit();
        prefs.edit().putBoolean("game_ad_isclicked", false).commit();
    }

    void downloadImages() throws IOException
    {
        // Loops numberOfImages times over imageLinks, so the list needs at least that many entries
        // or get throws; with zero images nothing is downloaded and the version is still saved.
        int num = adInfo.numberOfImages;
        String fileName;
        List<String> links = adInfo.imageLinks;

        for (int i = 0; i < num; i++)
        {
            String link = links.get(i);

            // Every link is written to the same path picked by portrait, so each download replaces
            // the previous file and the last link's image is the one left.
            if (portrait)
            {
                fileName = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";
            }
            else
            {
                fileName = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";
            }

            try
            {
                FileDownloader.download(link, fileName);
            }
            catch (IOException e)
            {
                LoggerHolder.instance.log(getClass(), "Load Images " + fileName
                    + " Exception");
                e.printStackTrace();
                // The new version is then not saved, so the ad is fetched again on a later start.
                throw e;
            }
        }
    }
}
