package com.ralrorix.hankook.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡上的文本文件读写
 */
public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	public static final String SdCard = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static boolean checkFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 读取整个文件，读取失败返回null
	 */
	public static String readFileSdcard(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.error(TAG, e.toString());
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LogUtil.error(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * 在文件末尾追加文本，文件不存在时创建
	 */
	public static boolean appendFileSdcard(String path, String text) {
		FileOutputStream fos = null;
		try {
			new File(path).getParentFile().mkdirs();
			fos = new FileOutputStream(path, true);
			fos.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			LogUtil.error(TAG, e.toString());
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtil.error(TAG, e.toString());
				}
			}
		}
	}
}
