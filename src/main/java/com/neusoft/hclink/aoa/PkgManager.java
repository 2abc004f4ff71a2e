/*
 * Wraps a Context for package tasks: bringing this app's first activity to the front, launching
 * another app by package name, looking up a package's info, and turning its label and icon into a
 * String and PNG bytes. It also converts between bitmaps and bytes. The context-based methods
 * return null or do nothing when the context is null.
 */
package com.neusoft.hclink.aoa;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class PkgManager 
{
	public Context context = null;
	public PkgManager(Context ctx)
	{
		context = ctx;
	}
	
	/*将该app的activity切换到前台*/
	public void takeAppToFront()
	{
		if(context == null) return;
		
		// Builds a launcher MAIN intent aimed at the first activity in this package's manifest.
		// NEW_TASK lets a non-Activity context start it, and REORDER_TO_FRONT brings an existing
		// instance forward instead of creating a new one.
		Intent launchIntent = new Intent();
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
    	PackageManager pm = context.getPackageManager();
        String pkgname = "";
        try 
        {
            // Without GET_ACTIVITIES the returned activities array is not filled in.
            PackageInfo pinfo =pm.getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
            pkgname = pinfo.activities[0].name;

        } catch (PackageManager.NameNotFoundException e1) 
        {
            e1.printStackTrace();
        }
        try 
        {
            Log.v("pkgname=====getName", pkgname);
            launchIntent.setComponent(new ComponentName(context, Class.forName(pkgname)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(launchIntent);
	}
	
	/*启动指定包名的app*/
	public void launchApp(String pkgname)
	{
		if(context == null) return;
		if(pkgname == null) return;
		
		PackageManager pkgPManager =  context.getPackageManager();
		Intent newIntent = new Intent();
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity; the method then returns without starting anything.
		newIntent =  pkgPManager.getLaunchIntentForPackage(pkgname);
		if(newIntent == null) return;
		context.startActivity(newIntent);		
	}
	
	/*获取指定包名的App信息*/
	public PackageInfo getApplicaitonInfo(String pkgname)
	{
	      PackageInfo pkginfo = null;
	      if(context == null) 
	    	  return pkginfo;
	      try
	      {
	          int flag = PackageManager.GET_META_DATA;  
	          PackageManager packageManager = context.getPackageManager();
	          // An unknown package name is caught and printed, so the method returns null.
	          pkginfo = packageManager.getPackageInfo(pkgname, flag);
	      }
	      catch(PackageManager.NameNotFoundException e) 
	      {
	          e.printStackTrace();
	      }
	      
	      return pkginfo;
	}
	
	/*根据某个App的信息获取该App的图标*/
	public byte[] getApplicationIconByte(PackageInfo pkginfo)
	{
		if(context == null || pkginfo == null) 
			return null;
		
		Drawable draw_icon = pkginfo.applicationInfo.loadIcon(context.getPackageManager());//获取图标  
		// A BitmapDrawable gives its bitmap directly. Any other drawable type is drawn into a new
		// bitmap.
		Bitmap bm;
		if (draw_icon instanceof BitmapDrawable)
		{
			bm = ((BitmapDrawable) draw_icon).getBitmap();
		}
		else
		{
			// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, and
			// createBitmap rejects sizes below 1, so each side is clamped to at least 1 pixel.
			bm = Bitmap.createBitmap(Math.max(1, draw_icon.getIntrinsicWidth()),
					Math.max(1, draw_icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			draw_icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			draw_icon.draw(canvas);
		}
		byte[] bmPic = Bitmap2Bytes(bm);
		
		return  bmPic;		
	}

	/*根据某个App的信息获取该App的名称*/
	public String getApplicationName(PackageInfo pkginfo)
	{
		String appNameString = null;
		if(context == null || pkginfo == null) 
			return appNameString;
		
		PackageManager pm = context.getPackageManager();
		
		appNameString = pkginfo.applicationInfo.loadLabel(pm).toString();
		
		return appNameString;
	}
	
	public String getApplicationPkgName(PackageInfo pkginfo)
	{
		String appPkgString = null;
		if(context == null || pkginfo == null) 
			return appPkgString;
		
		appPkgString = pkginfo.packageName;
		
		return appPkgString;
	}
	
	/*将位图转成字节流*/
	public byte[] Bitmap2Bytes(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored; the result is a complete PNG file.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/*将字节流转成位图*/
	public Bitmap Bytes2Bimap(byte[] b)
	{
		// An empty array gives null. decodeByteArray also returns null for bytes it cannot decode,
		// and a null array throws.
		if(b.length == 0)
			return null;
		else
			return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
	
}
