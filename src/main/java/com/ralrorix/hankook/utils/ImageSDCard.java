/*
 * Stores and loads PNG images in category folders on external storage. Folder names come once, at
 * class load, from the last segment of the app's package name. saveBitmapDrawable writes a
 * drawable as sdCard/cate/name.png, and getDrawable reads it back from that same path, so both
 * calls must pass the same cate and name.
 */
package com.ralrorix.hankook.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.ralrorix.hankook.HankookApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSDCard {
	private static final String TAG=ImageSDCard.class.getSimpleName();
	public static final String FOLDER_NAME;
	public static final String SMALL;
	public static final String MIDDLE;
	public static final String ORIGIN;
	static {
		Context context=HankookApp.getContext(); 
		String packageName=context.getApplicationInfo().packageName;
		int start = packageName.lastIndexOf(".");
		FOLDER_NAME = packageName.substring(start+1);
		SMALL = FOLDER_NAME+"/small";
		MIDDLE = FOLDER_NAME+"/middle";
		ORIGIN = FOLDER_NAME+"/origin";
	}
	
	private static String sdCard=Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String IMAGE_PATH=sdCard +"/"+ ORIGIN;
	/**
	 * Writes under sdCard/cate/fileName.png and returns that absolute path, or null when the
	 * drawable is null or storage reads as unmounted.
	 */
	public String saveBitmapDrawable(BitmapDrawable bitmapDr, String fileName, String cate) {
		FileOutputStream fileOutputStream = null;
		String imagePath = null;		 
		if (null != bitmapDr) {
			// Only the MEDIA_UNMOUNTED state is rejected; every other storage state goes on to
			// file access.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_UNMOUNTED)) {

			} else {
				File picFilePath = new File(sdCard +"/"+ cate);
				if (!picFilePath.exists()) {
					// The .nomedia marker is created only when the folder is newly made, which
					// keeps media scanners from listing these images.
					picFilePath.mkdirs();		 
					File noMedia=new File(picFilePath.getAbsolutePath()+"/.nomedia");
					try {
						noMedia.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
 
				File file = new File(sdCard +"/"+cate + "/" + fileName
						+ ".png");
				// An existing file is kept as it is and its path is returned, so saving another
				// drawable under the same name leaves the stored image unchanged.
				if (!file.exists()) {
					LogUtil.log(TAG, "SDCard don't exist the image");
					try {
						file.createNewFile();
						fileOutputStream = new FileOutputStream(file);
						Bitmap currentBitmap = bitmapDr.getBitmap();
						if (currentBitmap.compress(
								Bitmap.CompressFormat.PNG, 100,
								fileOutputStream)) {
							fileOutputStream.flush();
						}
					} catch (IOException e) {
						LogUtil.log(TAG, e.toString());
						// Removes the partly written file so it is not read later as a complete
						// image.
						file.delete();
					} finally {
						if (null != fileOutputStream) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
 
				// Returned even when writing failed; the broken file is deleted, so a later call
				// writes it again.
				imagePath = file.getAbsolutePath();
			}
		}
		return imagePath;
	}
	/**
	 * Reads sdCard/cate/key.png; returns null when storage reads as unmounted, the file is absent
	 * or opening fails.
	 */
	public BitmapDrawable getDrawable(String key, String cate) {
		BitmapDrawable drawable = null;
		FileInputStream fis = null;
		// The do-while(false) works as a block that each failure case leaves with break, so
		// drawable stays null.
		do {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_UNMOUNTED)) {
				break;
			} else {
				File file = new File(sdCard +"/"+ cate + "/" + key
						+ ".png");

				if(file.exists()){
					try {
						fis = new FileInputStream(file);
						// The constructor decodes the whole stream here, so closing the stream in
						// finally does not affect the drawable. setTargetDensity then scales it to
						// the current screen.
						drawable = new BitmapDrawable(fis);
						final DisplayMetrics metrics = HankookApp.getContext().getResources().getDisplayMetrics();
						drawable.setTargetDensity(metrics);
					} catch (FileNotFoundException e) {
						LogUtil.log(TAG, e.toString());
						break;
					}finally{
						if(fis!=null){
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					break;
				}
			}
		} while (false);
		return drawable;
	}
}
