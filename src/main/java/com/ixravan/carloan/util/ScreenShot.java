/*
 * Captures the activity window's decor view as a bitmap and writes it as a PNG to the given file,
 * creating missing parent directories first. A null file does nothing.
 */
package com.ixravan.carloan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	/**
	 * 截屏
	 * @param activity activity
	 * @param filePath 保存路径
	 */
	public static void shoot(Activity activity ,File filePath) {
		if(filePath!=null){
		if (!(filePath.getParentFile().exists())) {
			filePath.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			if (null != fos) {
				// PNG is lossless, so the quality value 90 has no effect.
				takeScreenShot(activity).compress(Bitmap.CompressFormat.PNG, 90, fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(fos!=null){
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		}
	}

	/**
	 * 获取当前屏幕的截图
	 * @param activity
	 * @return Bitmap
	 */
	private static Bitmap takeScreenShot(Activity activity){
		View view =activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		// A copy is taken because destroyDrawingCache frees the cache bitmap that getDrawingCache
		// returned.
		Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight());
		view.destroyDrawingCache();
		return b;
	}
}
