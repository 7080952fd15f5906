/*
 * Runs off the main thread for a single item. On each poll it posts a what=1 message, with arg1 as
 * the position, arg2 as the video id and obj as tabInfo, and saves the byte count. The loop ends
 * as soon as the worker's status is no longer 2. Any exception, including an interrupted sleep, is
 * printed and ends the thread.
 */
package com.allebex.tuxiaobei.app.download;

import android.content.Context;
import android.os.Message;

import com.allebex.tuxiaobei.app.model.DownloadItem;

/**
 * Watcher thread: starts DownloadWorkerThread and polls it once a second while its status is 2.
 */
public class DownloadThread extends Thread {
	
	private int status;
	
	private DownloadItem item;
	private Context context;
	final DownloadTask task;
	private int position;
	
	private int[] tabInfo;
	
	public DownloadThread(DownloadTask task, DownloadItem item, Context context, int position, int[] tabInfo) {
		this.task = task;
		this.item = item;
		this.context = context;
		this.position = position;
		this.tabInfo = tabInfo;
	}
	
	@Override
	public void run() {
		try {
			DownloadWorkerThread downloadThread = new DownloadWorkerThread(task, item, context, position, tabInfo);
			downloadThread.start();
			status = downloadThread.getStatus();
			
			// 每秒轮询一次下载状态，下载中(2)时通知界面并保存进度
			while (status == 2) {
				// Nothing is posted or saved until the worker reports a total above zero.
				if (downloadThread.getTotalBytes() > 0) {
					Message acceptMsg = Message.obtain();
					acceptMsg.what = 1;
					acceptMsg.arg1 = position;
					acceptMsg.arg2 = item.getVideo().getVideoId();
					acceptMsg.obj = tabInfo;
					task.handler.sendMessage(acceptMsg);
					
					int currentPos = downloadThread.getBytesDone();
					// Stores the bytes done on every tick through updateRanges.
					task.manager.updateRanges(acceptMsg.arg2, currentPos);
				}
				if (status == 4) {
					break;
				}
				
				// One-second ticks set the pace: a download that lasts 10 seconds produces about
				// 10 UI broadcasts and 10 database writes.
				sleep(1000);
				status = downloadThread.getStatus();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
