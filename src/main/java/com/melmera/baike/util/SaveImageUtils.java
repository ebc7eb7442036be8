/*
 * Saves a bitmap as a JPEG under a BaikeImages folder on external storage, off the UI thread, then
 * reports the outcome in a toast. The caller passes the bitmap to execute. doInBackground writes
 * the file and returns a message string. onPostExecute then shows that message on the UI thread
 * and turns off the image view's drawing cache.
 */
package com.melmera.baike.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.melmera.baike.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageUtils extends AsyncTask<Bitmap, Void, String> {

	ImageView mImageView;
	Activity mActivity;

	public SaveImageUtils(Activity activity, ImageView view) {
		this.mImageView = view;
		this.mActivity = activity;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		// The result starts as the failure message, so any exception in the try block leaves this
		// as the returned text.
		String result = mActivity.getResources().getString(R.string.save_picture_failed);
		FileOutputStream fos = null;
		try {
			String path = Environment.getExternalStorageDirectory()
					.toString();
			File dir = new File(path + "/BaikeImages");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named after the current time in milliseconds, so each save normally gets
			// a new file in the same folder.
			String picName = System.currentTimeMillis() + ".jpg";
			File file = new File(dir.getAbsolutePath(), picName);
			fos = new FileOutputStream(file);
			Bitmap bmp = params[0];
			// Only the first bitmap passed to execute is written, as JPEG at the highest quality
			// setting of 100.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// The success message is formatted with the file's full path.
			result = mActivity.getResources().getString(R.string.save_picture_success, dir.getAbsolutePath() + "/"	+ picName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread, which the Toast needs.
		Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
		
		mImageView.setDrawingCacheEnabled(false);
	}

}
