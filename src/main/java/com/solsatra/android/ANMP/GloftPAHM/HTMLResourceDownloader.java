/*
 * Saves an HTML page line by line to a local file, and for each line with an image map it
 * downloads the image into the same directory and rewrites that line to use the bare file name, so
 * the saved page points at local copies. download does all the work, and hasFailed reports the
 * outcome afterwards. The target directory is emptied first. download and downloadFile share the
 * failed, downloaded and imageFailed fields.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public final class HTMLResourceDownloader
{
	
	private String sourceUrl;
	private String localDir;
	private String fileName;
	/**
	 * Starts true and is cleared only at the end of download, and only if some image byte was
	 * written and no image failed. A page with no image-map images therefore reports failure.
	 */
	private boolean failed = true;
	/**
	 * Set once any image byte has been written.
	 */
	boolean downloaded = false;
	private boolean imageFailed = false;
	
	public ArrayList<String> resourceUrls;
	
	public HTMLResourceDownloader(String url, String directory, String filename)
	{
		this.sourceUrl = url;
		this.localDir = directory;
		this.fileName = filename;
		resourceUrls = new ArrayList<String>();
	}
	
	public final boolean hasFailed()
	{
		return failed;
	}
	
	private String rewriteImages(String htmlLine)
	{
		if (htmlLine.contains("<img") && htmlLine.contains("usemap"))	//If the line contains an image map, download the image and point the line to the local file
		{
			int imageIndex = htmlLine.indexOf("http");
			if (imageIndex != -1)
			{
				//Find the closing quote of the image URL
				int quoteIndex = imageIndex;
				while (htmlLine.charAt(quoteIndex)!='"')
					quoteIndex++;
				
				String remoteUrl = htmlLine.substring(imageIndex, quoteIndex);
				String localUrl = toLocal(remoteUrl);
				
				downloadFile(remoteUrl, localDir + "/" + localUrl);
				htmlLine = htmlLine.replace(remoteUrl, localUrl);
			}
		}
		
		return htmlLine;
	}
	
	private void downloadFile(String remoteUrl, String localUrl)
	{
		try
		{
			// Bytes are copied one at a time through buffered streams. Any IOException sets both
			// failed and imageFailed, so download can no longer clear failed.
			URL url = new URL(remoteUrl);
			URLConnection ucon = url.openConnection();
			
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			
			FileOutputStream fos = new FileOutputStream(localUrl);
			
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			
			int current = 0;			
			while ((current = bis.read()) != -1)
			{
				bos.write(current);
				downloaded = true;
			}
			bos.flush();
			bos.close();
			bis.close();
			
		} catch (IOException e)
		{
			failed = true;
			imageFailed = true;
			e.printStackTrace();
		}
		
	}
	
	private static String toLocal(String remote)
	{
		// With no slash, lastIndexOf gives -1 and the whole string is returned.
		int i = remote.lastIndexOf('/');		
		return remote.substring(i+1);
	}

	public final void download()
	{
		PrintWriter localFile = null;
		BufferedReader remoteFile = null;
		
		
		File fileDir = new File(localDir);
		// mkdirs runs before the listing, and every entry is then deleted, so files from an
		// earlier page do not remain.
		fileDir.mkdirs();
		
		try
		{
			//clear directory
			if (fileDir.isDirectory())
			{
			
				String[] children = fileDir.list();
			
				for (int i = 0; i < children.length; i++)
				{
					new File(fileDir, children[i]).delete();
				}
			}
			
			localFile = new PrintWriter(new FileWriter(localDir + "/" + fileName));
			
			HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
			// A response other than 200 marks failure and leaves the local file empty.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				remoteFile = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				
				String line;
				while ((line = remoteFile.readLine()) != null)
				{
					localFile.println(rewriteImages(line));
				}
			}
			else
			{
				failed = true;
			}	
			
			if (remoteFile != null)
				remoteFile.close();
			localFile.close();
			if(downloaded && !imageFailed)
				failed = false;
			
		} catch (Exception e)
		{
			failed = true;
			e.printStackTrace();
		}
		
		return;
	}
}
