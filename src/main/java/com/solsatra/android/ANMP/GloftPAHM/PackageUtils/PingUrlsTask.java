/*
 * Sends an HTTP GET to each given URL on a background thread and returns how many requests
 * completed without throwing. The response status is not checked, so an error response still
 * counts.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// AsyncTask used for pinging a list of urls
class PingUrlsTask extends AsyncTask<String, Integer, Integer>
{
	// Method that pings urls
	protected Integer pingUrls(String... urls)
	{
		int countSuccess = 0;
		// A URL that throws is printed and skipped, and the loop moves on; for example, three URLs
		// with one unreachable host return 2.
		for (String url : urls)
		{
		    try
		    {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                client.execute(request);
                client.getConnectionManager().shutdown();

				countSuccess += 1;
		    }
		    catch (Exception exception)
		    {
				exception.printStackTrace();
		    }
		}
		return countSuccess;
	}

	@Override
	protected Integer doInBackground(String... urls)
	{
		return pingUrls(urls);
	}
}
