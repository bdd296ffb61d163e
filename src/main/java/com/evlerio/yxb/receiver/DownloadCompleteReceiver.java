/*
 * On a download-complete broadcast, looks up the download whose id was stored in preferences and,
 * if every byte has arrived, saves the local file path and starts installing the APK. Nothing
 * happens when no id is stored. A notification-click broadcast is accepted but does nothing.
 */
package com.evlerio.yxb.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evlerio.yxb.util.Util;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Desc: 监听文件下载结束
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The download id is kept as a string and parsed to a long below.
		String fileID = PreferenceHelper.readString(context, "download_file_name", "download_status");
		if(!StringUtils.isEmpty(fileID)){
			DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			String action = intent.getAction();
			// 下载完成
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				DownloadManager.Query query = new DownloadManager.Query();
				// The stored id is queried, not the id carried by the broadcast, so any completed
				// download triggers a check of the stored one.
				query.setFilterById(Long.parseLong(fileID));
				Cursor c = dManager.query(query);
				try {
				if (c.moveToFirst()) {
					// 下载文件完整路径
					String filename = c.getString(c
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					String bytesSoFar = c.getString(c
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					String totalSize = c.getString(c
							.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					if(filename != null){
						// 判断文件是否下载完成
						try {
							// A missing or non-numeric size throws here and is caught, so the
							// install is skipped.
							long bytesSoFarNum = Long.parseLong(bytesSoFar);
							long totalSizeNum = Long.parseLong(totalSize);
							// For example 5242880 of 5242880 bytes installs, while 4000000 of
							// 5242880 does nothing.
							if (bytesSoFarNum == totalSizeNum) {
								PreferenceHelper.write(context,"download_file_name","download_path_name",filename);
								Util.installApk(filename, context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
				} finally {
					// The cursor is closed even if reading the columns throws.
					c.close();
				}
				// 下载点击通知栏
			} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
				// 可以做点击下载进度显示Activity，或者其他通知行为
			}
		}
		
	}
}
