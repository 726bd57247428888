/*
 * Runs the ad refresh off the UI thread: it fetches the config into the manager's shared adInfo
 * field, and only when that version differs from the stored one downloads the images and then
 * saves the config.
 */
package com.solbelor.bocce.ad;

import android.os.AsyncTask;

import com.solbelor.rpc.ads.GameServerClient;

final class AdDownloadTask extends AsyncTask<Void, Void, Integer>
{
    private AdManager manager;

    AdDownloadTask(final AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    protected Integer doInBackground(final Void... arg0)
    {
        return fetchAdInfo();
    }

    private Integer fetchAdInfo()
    {
        try
        {
            manager.adInfo = GameServerClient.instance.fetchAdConfig(manager.portrait);

            if (!manager.isVersionCurrent())
            {
                manager.downloadImages();
                manager.saveAdInfo();
            }
        }
        catch (final Exception e)
        {
            // Any failure, from the fetch, the download or the save, is printed and swallowed.
            e.printStackTrace();
        }

        // The task's result is always null.
        return null;
    }
}
