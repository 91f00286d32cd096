/*
 * Compares the installed app's version name with a version string fetched over HTTP and shows a
 * dialog for either outcome. CheckUpdate fetches both values, stores them in LastVersion and
 * CurrentVersion, and reports whether the remote one is higher. UpdateAvailable reads LastVersion
 * for its message, so it must be called after CheckUpdate. The Context given to the constructor is
 * used both to build dialogs and to start activities.
 */
package com.prisavan.lastsecond;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public final class appupdater
{

	private float LastVersion;
	private float CurrentVersion;
	private Context ctx;
	
	

	public appupdater(Context ctx)
	{
		this.ctx = ctx;
		
	}

	
	/**
	 * Both strings are parsed as floats, so versions compare as decimals: remote "1.2" against
	 * installed "1.1" returns true, and "1.10" equals "1.1". A version name that is not a plain
	 * decimal, or the empty string from getVersionName, makes Float.valueOf throw
	 * NumberFormatException.
	 */
	public Boolean CheckUpdate()
	{
		
		CurrentVersion =Float.valueOf(getVersionName());
		LastVersion = Float.valueOf(getLastVersion());
		if (LastVersion > CurrentVersion)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void UpdateAvailable()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
		alertDialog.setTitle("بروز رسانی");
		alertDialog
				.setMessage("آخرین نسخه موجود " + String.valueOf(LastVersion) + " می باشد آیا می خواهید به نسخه جدید ارتقا دهید؟");
		alertDialog.setIcon(R.drawable.ic_dialog);

		alertDialog.setPositiveButton("دانلود", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The link is handed to whichever app handles ACTION_VIEW for it.
				String urlString = "https://updates.example/app-store/src/lastsecond/apk/lastsecond.apk";
				Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
				ctx.startActivity(updateIntent);

			}
		});

		alertDialog.setNegativeButton("انصراف", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		alertDialog.show();
		
	}

	/**
	 * Reads the whole response body byte by byte into a growable buffer and decodes it with the
	 * platform default charset. Any exception, including a network failure, yields "1.0". A
	 * trailing newline is tolerated, because Float.valueOf trims surrounding whitespace.
	 */
	public String getLastVersion()
	{
		int current = 0;
		String ver = "1.0";
		try
		{
			URL updateURL = new URL("http://updates.example/app-store/src/lastsecond/ver.txt");
			URLConnection conn = updateURL.openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);

			while ((current = bis.read()) != -1)
			{
				baf.append((byte) current);
			}
			bis.close();

			ver = new String(baf.toByteArray());

		}
		catch (Exception e)
		{
			return ver;
		}

		return ver;
	}
	
	public void NoNewUpdate()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle("پیغام");
		alertDialog.setMessage("نسخه نصب شده آخرین نسخه موجود می باشد");
		alertDialog.setIcon(R.drawable.ic_dialog);
		alertDialog.setButton("تایید", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	

	/**
	 * Returns the versionName reported by the package manager, or the empty string if the lookup
	 * throws NameNotFoundException.
	 */
	public String getVersionName()
	{
		PackageManager manager = ctx.getPackageManager();
		PackageInfo packageInfo;
		String ver ="";
		try
		{
			packageInfo = manager.getPackageInfo(ctx.getPackageName(), 0);
			ver =packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		
		return ver;
	}
}
