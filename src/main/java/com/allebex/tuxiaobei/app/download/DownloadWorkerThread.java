package com.allebex.tuxiaobei.app.download;

import android.content.Context;
import android.os.Message;

import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The downloader: fetches the item's resource URL into its temp file, resuming with a Range request
 * from the bytes already there, and renames the temp file to the final name when done. Status 2 while
 * running, 4 when paused (stateMap 4) or failed, 5 when finished. On finish it sends what 2 (arg1 vid,
 * arg2 position, obj {title, tab0, tab1, tab2}) to the task's handler; on failure what 3 (retry tip).
 */
public class DownloadWorkerThread extends Thread {

	private final DownloadTask task;
	private final DownloadItem item;
	private final int position;
	private final int[] tabInfo;
	private volatile int status = 2;
	private volatile int totalBytes;
	private volatile int bytesDone;

	public DownloadWorkerThread(DownloadTask task, DownloadItem item, Context context, int position, int[] tabInfo) {
		this.task = task;
		this.item = item;
		this.position = position;
		this.tabInfo = tabInfo;
	}

	public int getStatus() {
		return status;
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public int getBytesDone() {
		return bytesDone;
	}

	@Override
	public void run() {
		VideoItem video = item.getVideo();
		int vid = video.getVideoId();
		File temp = task.manager.getTempFile(vid, video.getFileName());
		HttpURLConnection conn = null;
		try {
			bytesDone = (int) temp.length();
			conn = (HttpURLConnection) new URL(HttpClientProvider.serverUrl(video.getFileName())).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (bytesDone > 0) {
				conn.setRequestProperty("Range", "bytes=" + bytesDone + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && bytesDone > 0) {
				// Nothing left to fetch: the temp file already holds every byte.
				totalBytes = bytesDone;
			} else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				if (code == HttpURLConnection.HTTP_OK) {
					// The server ignored the range: start over.
					bytesDone = 0;
				}
				int length = conn.getContentLength();
				if (length >= 0) {
					totalBytes = bytesDone + length;
					item.setTotalSize(totalBytes);
					DownloadMaps.totalMap.put(vid, totalBytes);
					task.manager.updateTotal(vid, totalBytes);
				}
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(temp, bytesDone > 0);
				try {
					byte[] buffer = new byte[8192];
					long second = System.currentTimeMillis();
					int bytesAtSecond = bytesDone;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						bytesDone += n;
						DownloadMaps.progressMap.put(vid, bytesDone);
						long now = System.currentTimeMillis();
						if (now - second >= 1000) {
							DownloadMaps.speedMap.put(vid, (int) ((bytesDone - bytesAtSecond) * 1000L / (now - second)));
							second = now;
							bytesAtSecond = bytesDone;
						}
						Object state = DownloadMaps.stateMap.get(vid);
						if (state != null && (Integer) state == 4) {
							status = 4;
							return;
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (length >= 0 && bytesDone < totalBytes) {
					throw new IOException("connection closed at " + bytesDone + " of " + totalBytes);
				}
				totalBytes = bytesDone;
				task.manager.updateTotal(vid, totalBytes);
			} else {
				throw new IOException("HTTP " + code);
			}
			item.setProgress(bytesDone);
			DownloadMaps.progressMap.put(vid, bytesDone);
			DownloadMaps.totalMap.put(vid, totalBytes);
			DownloadMaps.stateMap.put(vid, 5);
			File finalFile = task.manager.getFinalFile(vid, video.getFileName());
			temp.renameTo(finalFile);
			status = 5;
			Message msg = task.handler.obtainMessage(2, vid, position);
			msg.obj = new String[]{video.getTitle(), tab(0), tab(1), tab(2)};
			task.handler.sendMessage(msg);
		} catch (IOException e) {
			// Left paused, so the user can start it again from the bytes already saved.
			DownloadMaps.stateMap.put(vid, 4);
			task.manager.updateState(vid, 4);
			status = 4;
			task.handler.sendEmptyMessage(3);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String tab(int i) {
		return String.valueOf(tabInfo == null ? -1 : tabInfo[i]);
	}
}
