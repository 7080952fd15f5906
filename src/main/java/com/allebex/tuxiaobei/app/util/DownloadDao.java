/*
 * Reads and writes two SQLite tables opened through DownloadDbHelper: download records in
 * txbapp_download and watched videos in txbapp_play_historys. Writers copy DownloadItem and
 * VideoItem fields into ContentValues, and readers rebuild those objects column by column. The
 * column-to-field mapping in insertDownload and insertPlayHistory must therefore stay in step with
 * every reader. Each table method is synchronized on the DAO, opens the database, runs one
 * statement or query, and closes it before returning, so no connection is kept between calls. Rows
 * are selected by the vid column, and markCompleted turns a pending row (flag 0) into a completed
 * one by setting flag 1 and status 5, the values the queries below filter on.
 */
package com.allebex.tuxiaobei.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadDao {
	
	/**
	 * Process-wide instance created by getInstance. The public constructor can still make further
	 * DAOs, each with its own helper.
	 */
	private static DownloadDao instance = null;

    private DownloadDbHelper helper;

    public DownloadDao(Context context) {
        this.helper = new DownloadDbHelper(context);
    }

    /**
     * The instance is built with the context of the first call, and contexts passed later are
     * ignored.
     */
    public static DownloadDao getInstance(Context context) {
        if (instance == null)
            instance = new DownloadDao(context);

        return instance;
    }
    
    /**
     * Adds one row per call with no duplicate check, so inserting the same vid twice leaves two
     * rows. ranges and flag take their column default of 0, so a new download starts pending with
     * no progress. cTime comes from the column default.
     */
    public synchronized boolean insertDownload(DownloadItem download){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Some column names do not match what they store. videoURL holds the file name, le_id the
        // duration, le_vu the local path and praiseCount the like count. The readers below use the
        // same mapping.
        VideoItem video = download.getVideo();
        values.put("vid", video.getVideoId());
        values.put("title", video.getTitle());
        values.put("thumbnail", video.getCover());
        values.put("thumbnail2", video.getSummary());
        values.put("videoURL", video.getFileName());
        values.put("playCount", video.getPlayCount());
        values.put("le_id", video.getDuration());
        values.put("le_vu", video.getLocalPath());      
        values.put("size", video.getSize());
        values.put("totle", download.getTotalSize());
        values.put("status", download.getState());
        values.put("media_type", video.getMediaType());
        values.put("tab_type", video.getTabType());
        values.put("praiseCount", video.getLikeCount());

        // insert returns -1 on failure and otherwise the new autoincrement id, which starts at 1,
        // so id > 0 means a row was written.
        long id = db.insert("txbapp_download", null, values);
        helper.close();

        return id > 0;
    }
    
    public synchronized boolean deleteDownload(int id){
        SQLiteDatabase db = helper.getWritableDatabase();

        // Removes every row sharing this vid, and returns false when none matched.
        int rows = db.delete("txbapp_download", " vid=" + id, null);
        helper.close();

        return rows > 0;
    }
    
    /**
     * Unlike deleteDownload, the result only reports whether the delete threw, so it is true even
     * when no history row had this vid.
     */
    public synchronized boolean deletePlayHistory(int id){
        SQLiteDatabase db = helper.getWritableDatabase();

        boolean result = true;
        try{

          db.delete("txbapp_play_historys", " vid=" + id, null);
        }catch (Exception e){
        	result = false;
        	e.printStackTrace();
        }

        helper.close();

        return result;
    }
    
    /**
     * Deletes history rows for all ids in one statement, binding each id as a parameter. Elements
     * are turned into strings with String.valueOf, so Integer or String ids both match. An empty
     * list deletes nothing and returns false.
     */
    public synchronized boolean deletePlayHistories(List ids){
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean result = true;
        try{
            if(ids.size() > 0) {
                StringBuffer deleteIds = new StringBuffer();
                String[] whereArgs = new String[ids.size()];
                // Only the last position gets no trailing comma, so ids [3, 7, 9] produce "vid in
                // (?,?,?)" with whereArgs {"3","7","9"}.
                for (int i = 0; i < whereArgs.length; ++i) {
                    if (i == whereArgs.length - 1) {
                        deleteIds.append('?');
                    } else {
                        deleteIds.append('?').append(',');
                    }
                    whereArgs[i] = String.valueOf(ids.get(i));
                }
                
                // True here whether or not any row matched; the result is false only for an empty
                // list or a thrown exception.
                db.delete("txbapp_play_historys", " vid in (" + deleteIds.toString() + ")", whereArgs);
                result = true;
            } else {
                result = false;
            }
        }catch (Exception e){
        	result = false;
        	e.printStackTrace();
        }
        helper.close();
        return  result;
    }
    
    /**
     * Stores the progress value that readers return through DownloadItem.setProgress. Every row
     * with this vid is updated, and false means none matched.
     */
    public synchronized boolean updateRanges(int id, int ranges){
        ContentValues values = new ContentValues();
        values.put("ranges", ranges);
        
        SQLiteDatabase db = helper.getWritableDatabase();
        int rows = db.update("txbapp_download", values, "vid=?", new String[]{String.valueOf(id)});
        helper.close();
        
        return rows > 0;
    }
    
    /**
     * Returns -1 when no row has this vid, otherwise the status of the first matching row.
     */
    public synchronized int getStatus(int id){
    	SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("txbapp_download", null, "vid=?", new String[]{String.valueOf(id)}, null, null, null);

        int status = -1;
        if (cursor != null && cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("status"));
        }

        cursor.close();
        helper.close();

        return status;
    }
    
    /**
     * Only status changes and flag is left as it is, so setting status 5 here does not put a row
     * into getFlaggedDownloads. It does make the row match queryDownloads with flag 1 and
     * clearFinishedDownloads.
     */
    public synchronized boolean updateStatus(int id, int status){
    	ContentValues values = new ContentValues();
        values.put("status", status);
        
        SQLiteDatabase db = helper.getWritableDatabase();
        int rows = db.update("txbapp_download", values, "vid=?", new String[]{String.valueOf(id)});
        helper.close();
        
        return rows > 0;
    }
    
    /**
     * Writes the total size into the column spelled totle, which the readers map back to
     * setTotalSize.
     */
    public synchronized boolean updateTotal(int id, int total){
    	ContentValues values = new ContentValues();
        values.put("totle", total);
        
        SQLiteDatabase db = helper.getWritableDatabase();
        int rows = db.update("txbapp_download", values, "vid=?", new String[]{String.valueOf(id)});
        helper.close();
        
        return rows > 0;
    }
    
    /*是否存在下载记录*/
    public synchronized boolean existsDownload(int id){
    	// True when at least one row has this vid, whatever its flag or status.
    	SQLiteDatabase db = helper.getReadableDatabase();
    	Cursor cursor = db.query("txbapp_download", null, "vid=?", new String[]{String.valueOf(id)}, null, null, null);
    	
    	boolean exists = (cursor != null && cursor.moveToFirst());
    	
    	cursor.close();
        helper.close();
    	
    	return exists;
    }
    
    //是否有缓存
    public synchronized boolean hasPendingUrl(String url) {
    	// Counts rows whose videoURL equals the argument and whose flag is 0, meaning not yet
    	// marked completed. isDownloaded is the same check for flag 1.
    	SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("txbapp_download", null, "videoURL=? AND flag=0", new String[]{url}, null, null, null);
        boolean exists = false;
        
        if(cursor != null) {
        	try {
        		exists = cursor.getCount() > 0;
        	} finally {
        		if (!cursor.isClosed()) {
        			cursor.close();
        		}
        	}
        }
        helper.close();
        
        return exists;
    }
    
    /**
     * Same lookup as hasPendingUrl, but for rows markCompleted has set to flag 1. A name that has
     * both a pending and a completed row makes both checks true.
     */
    public synchronized boolean isDownloaded(String url) {
    	SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("txbapp_download", null, "videoURL=? AND flag=1", new String[]{url}, null, null, null);
        boolean exists = false;
        
        if(cursor != null) {
        	try {
        		exists = cursor.getCount() > 0;
        	} finally {
        		if (!cursor.isClosed()) {
        			cursor.close();
        		}
        	}
        }
        helper.close();
        
        return exists;
    }
     
    /**
     * Returns every download row, pending and completed, newest cTime first, as a raw List of
     * DownloadItem.
     */
    public synchronized List getAllDownloads() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from txbapp_download order by cTime desc", null);
        List downloads = new ArrayList<DownloadItem>();

        while (cursor.moveToNext()) {
            DownloadItem download = new DownloadItem();
            VideoItem video = new VideoItem();

            // Duration, local path and like count are not read here, so those fields keep
            // VideoItem's defaults. The same holds in getFlaggedDownloads and getPendingDownloads.
            video.setVideoId(cursor.getInt(cursor.getColumnIndex("vid")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setCover(cursor.getString(cursor.getColumnIndex("thumbnail")));
            video.setSummary(cursor.getString(cursor.getColumnIndex("thumbnail2")));
            video.setFileName(cursor.getString(cursor.getColumnIndex("videoURL")));
            video.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
            video.setSize(cursor.getString(cursor.getColumnIndex("size")));
            video.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
            video.setTabType(cursor.getInt(cursor.getColumnIndex("tab_type")));
            
            download.setVideo(video);
            // The flag column is 0 pending, 1 completed. The total size comes from totle and
            // progress from ranges.
            download.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            download.setTotalSize(cursor.getInt(cursor.getColumnIndex("totle")));
            download.setProgress(cursor.getInt(cursor.getColumnIndex("ranges")));
            download.setState(cursor.getInt(cursor.getColumnIndex("status")));
            
    		// cTime in this table defaults to current_timestamp, text in the form YYYY-MM-DD
    		// HH:MM:SS in UTC. DateFormat.parse(String) reads only the leading year-month-day and
    		// ignores the rest, so the Date is midnight local time of that day. On ParseException
    		// the item's date is left unset.
    		SimpleDateFormat formatder=new SimpleDateFormat("yyyy-MM-dd");
    	    Date date=new Date();
    	    try {
				date=formatder.parse(cursor.getString(cursor.getColumnIndex("cTime")));
				download.setDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	    
            downloads.add(download);
        }

        cursor.close();
        helper.close();

        return downloads;
    }
    
    /**
     * Deletes rows with status 5 whose flag is not 1, so rows marked by markCompleted (flag 1 and
     * status 5) are kept. The result only says whether the delete threw, not whether any row went.
     */
    public synchronized boolean clearFinishedDownloads(){
    	SQLiteDatabase db = helper.getWritableDatabase();

        boolean result = true;
        try{
          db.delete("txbapp_download", " flag <> 1 and status=5", null);
        }catch (Exception e){
        	result = false;
        	e.printStackTrace();
        }

        helper.close();

        return result;
    }
    
    
    /*获取完成下载列表*/
    public synchronized ArrayList getFlaggedDownloads() {
        // Uses the same row-to-object mapping as getAllDownloads, limited to rows with flag 1,
        // newest first.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from txbapp_download Where flag=1 order by cTime desc", null);
        ArrayList downloads = new ArrayList<DownloadItem>();
        
        while (cursor.moveToNext()) {
            DownloadItem download = new DownloadItem();
            VideoItem video = new VideoItem();

            video.setVideoId(cursor.getInt(cursor.getColumnIndex("vid")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setCover(cursor.getString(cursor.getColumnIndex("thumbnail")));
            video.setSummary(cursor.getString(cursor.getColumnIndex("thumbnail2")));
            video.setFileName(cursor.getString(cursor.getColumnIndex("videoURL")));
            video.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
            video.setSize(cursor.getString(cursor.getColumnIndex("size")));
            video.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
            video.setTabType(cursor.getInt(cursor.getColumnIndex("tab_type")));
            
            download.setVideo(video);
            download.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            download.setTotalSize(cursor.getInt(cursor.getColumnIndex("totle")));
            download.setProgress(cursor.getInt(cursor.getColumnIndex("ranges")));
            download.setState(cursor.getInt(cursor.getColumnIndex("status")));
            
    		SimpleDateFormat formatder=new SimpleDateFormat("yyyy-MM-dd");
    	    Date date=new Date();
    	    try {
				date=formatder.parse(cursor.getString(cursor.getColumnIndex("cTime")));
				download.setDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	    
            downloads.add(download);
        }

        cursor.close();
        helper.close();

        return downloads;

    }
    
    
    /*获取缓存下载列表*/
    public synchronized ArrayList getPendingDownloads(int mediaType) {
    	Cursor cursor;
        SQLiteDatabase db = helper.getReadableDatabase();
        // A mediaType of -1 means any media type. Any other value is bound as a parameter and must
        // equal media_type.
        if(mediaType == -1) {
        	cursor = db.rawQuery("select * from txbapp_download Where flag=0 order by cTime desc", null);
        }else {
        	cursor = db.rawQuery("select * from txbapp_download Where flag=0 and media_type=? order by cTime desc", new String[]{String.valueOf(mediaType)});
        }
        
        ArrayList downloads = new ArrayList<DownloadItem>();
        
        while (cursor.moveToNext()) {
            DownloadItem download = new DownloadItem();
            VideoItem video = new VideoItem();

            video.setVideoId(cursor.getInt(cursor.getColumnIndex("vid")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setCover(cursor.getString(cursor.getColumnIndex("thumbnail")));
            video.setSummary(cursor.getString(cursor.getColumnIndex("thumbnail2")));
            video.setFileName(cursor.getString(cursor.getColumnIndex("videoURL")));
            video.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
            video.setSize(cursor.getString(cursor.getColumnIndex("size")));
            video.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
            video.setTabType(cursor.getInt(cursor.getColumnIndex("tab_type")));
            
            download.setVideo(video);
            download.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            download.setTotalSize(cursor.getInt(cursor.getColumnIndex("totle")));
            download.setProgress(cursor.getInt(cursor.getColumnIndex("ranges")));
            download.setState(cursor.getInt(cursor.getColumnIndex("status")));
            
    		SimpleDateFormat formatder=new SimpleDateFormat("yyyy-MM-dd");
    	    Date date=new Date();
    	    try {
				date=formatder.parse(cursor.getString(cursor.getColumnIndex("cTime")));
				download.setDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	    
            downloads.add(download);
        }

        cursor.close();
        helper.close();

        return downloads;

    }
    
    /**
     * Builds the filter by string concatenation of the three ints. It returns rows keyed by vid,
     * so when several rows share a vid, the one read last wins, which is the oldest by cTime.
     * SparseArray keeps its keys in ascending order, so the result is ordered by vid, not by
     * cTime.
     */
    public synchronized SparseArray queryDownloads(int mediaType, int tabType, int flag) {
        String sql = null;
        Cursor cursor = null;
        SQLiteDatabase db;

        // tab_type is added only for media type 1 when tabType is not -1.
        sql = "select * from txbapp_download Where media_type=" + mediaType;
        // For example, mediaType 1, tabType 3 and flag 0 give "...Where media_type=1 AND
        // tab_type=3 And flag=0 order by cTime desc". For mediaType 2, tabType is ignored.
        if (mediaType == 1) {
            if (tabType != -1) {
                sql += " AND tab_type=" + tabType;
            }
        }
        
        // flag 2: no status/flag filter
        if (flag==2) {
	        	
		} else if(flag ==1) {
	        // flag 1 filters on status 5, not on the flag column, so it also picks rows whose
	        // status was set to 5 through updateStatus alone. Any value other than 1 or 2 is
	        // compared with flag directly.
	        sql += " And status=" + 5;
		} else {
			sql += " And flag=" + flag;
		}
        
        sql+=" order by cTime desc";

        db= helper.getReadableDatabase();
        cursor = db.rawQuery(sql, null);
        SparseArray datas = new SparseArray<DownloadItem>();
        while (cursor.moveToNext()) {
        	
            DownloadItem download = new DownloadItem();
            
            VideoItem video=new VideoItem();
            
            video.setVideoId(cursor.getInt(cursor.getColumnIndex("vid")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setCover(cursor.getString(cursor.getColumnIndex("thumbnail")));
            video.setSummary(cursor.getString(cursor.getColumnIndex("thumbnail2")));
            video.setFileName(cursor.getString(cursor.getColumnIndex("videoURL")));
            video.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
            // Unlike the list readers above, this one restores duration, local path and like
            // count.
            video.setDuration(cursor.getInt(cursor.getColumnIndex("le_id")));
            video.setLocalPath(cursor.getString(cursor.getColumnIndex("le_vu")));
            video.setSize(cursor.getString(cursor.getColumnIndex("size")));
            video.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
            video.setTabType(cursor.getInt(cursor.getColumnIndex("tab_type")));
            video.setLikeCount(cursor.getInt(cursor.getColumnIndex("praiseCount")));
            download.setVideo(video);
            download.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            download.setTotalSize(cursor.getInt(cursor.getColumnIndex("totle")));
            download.setProgress(cursor.getInt(cursor.getColumnIndex("ranges")));
            download.setState(cursor.getInt(cursor.getColumnIndex("status")));
            
    		SimpleDateFormat formatder=new SimpleDateFormat("yyyy-MM-dd");
    	    Date date=new Date();
    	    try {
				date=formatder.parse(cursor.getString(cursor.getColumnIndex("cTime")));
				download.setDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	    datas.put(video.getVideoId(), download);
        }
        cursor.close();
        helper.close();
        return datas;

    }
    
    
    /**
     * Returns null when no row has this vid.
     */
    public synchronized DownloadItem getDownloadByVid(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        DownloadItem download = null;

        Cursor cursor = db.query("txbapp_download", null, "vid=?", new String[]{String.valueOf(id)}, null, null, null);

        // Only the first matching row is used when a vid repeats. praiseCount is not read, so the
        // like count keeps its default.
        if (cursor != null && cursor.moveToFirst()) {
            download = new DownloadItem();
            VideoItem video = new VideoItem();

            video.setVideoId(cursor.getInt(cursor.getColumnIndex("vid")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setCover(cursor.getString(cursor.getColumnIndex("thumbnail")));
            video.setSummary(cursor.getString(cursor.getColumnIndex("thumbnail2")));
            video.setFileName(cursor.getString(cursor.getColumnIndex("videoURL")));
            video.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
            video.setLocalPath(cursor.getString(cursor.getColumnIndex("le_vu")));
            video.setDuration(cursor.getInt(cursor.getColumnIndex("le_id")));
            video.setSize(cursor.getString(cursor.getColumnIndex("size")));
            video.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
            video.setTabType(cursor.getInt(cursor.getColumnIndex("tab_type")));
            
            download.setVideo(video);
            download.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            download.setTotalSize(cursor.getInt(cursor.getColumnIndex("totle")));
            download.setProgress(cursor.getInt(cursor.getColumnIndex("ranges")));
            download.setState(cursor.getInt(cursor.getColumnIndex("status")));
            
    		SimpleDateFormat formatder=new SimpleDateFormat("yyyy-MM-dd");
    	    Date date=new Date();
    	    try {
				date=formatder.parse(cursor.getString(cursor.getColumnIndex("cTime")));
				download.setDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
        }

        cursor.close();
        helper.close();

        return download;
    }
    
    /**
     * In one update, sets the final progress together with flag 1 and status 5. That pair is what
     * getFlaggedDownloads, isDownloaded and queryDownloads with flag 1 select on.
     */
    public synchronized boolean markCompleted(int id, int ranges){
        ContentValues values = new ContentValues();
        values.put("ranges", ranges);
        values.put("flag", 1);
        values.put("status", 5);
        
        SQLiteDatabase db = helper.getWritableDatabase();
        int rows = db.update("txbapp_download", values, "vid=?", new String[]{String.valueOf(id)});
        helper.close();
        
        return rows > 0;
    }
    
    
    
    /////////////play history //////////
    public synchronized boolean insertPlayHistory(VideoItem video) {
        // No duplicate check is done here. hasPlayHistory and touchPlayHistory select on the same
        // media_type and vid pair, and cTime comes from its local-time default.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("vid", video.getVideoId());
        values.put("title", video.getTitle());
        values.put("thumbnail", video.getCover());
        values.put("thumbnail2", video.getSummary());
        values.put("videoURL", video.getFileName());
        values.put("playCount", video.getPlayCount());
        values.put("le_id", video.getDuration());
        values.put("le_vu", video.getLocalPath());
        values.put("size", video.getSize());
        values.put("media_type", video.getMediaType());
        values.put("praiseCount", video.getLikeCount());
        values.put("tab_type", video.getTabType());
        
        long id = db.insert("txbapp_play_historys", null, values);
        
        helper.close();
        return id > 0;
    }
    
    /**
     * True when a history row matches both the media type and the vid.
     */
    public synchronized boolean hasPlayHistory(int mediaType, int vid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("txbapp_play_historys", null, "media_type=? and vid=?",
                new String[]{String.valueOf(mediaType), String.valueOf(vid)}, null, null, null);
        boolean exists = (c != null && c.moveToFirst());
        c.close();
        db.close();
        return exists;
    }
    
    /**
     * Sets cTime to the current local time in the same form as the column default, so
     * getPlayHistories lists this video first. If no row matches, nothing changes.
     */
    public synchronized void touchPlayHistory(int mediaType, int vid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String s = "UPDATE txbapp_play_historys SET cTime=(datetime('now', 'localtime')) WHERE media_type=? and vid=?";
        db.execSQL(s, new Object[]{String.valueOf(mediaType), String.valueOf(vid)});
        db.close();
    }
    
    /**
     * Returns VideoItem objects, not DownloadItem, for one media type; mediaType is concatenated
     * into the SQL as a number.
     */
    public synchronized List getPlayHistories(int mediaType) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor;

        // Results come newest first.
        String sql = "select * from txbapp_play_historys Where media_type=" + mediaType ;
        cursor = db.rawQuery(sql + " order by cTime desc", null);

        List historys = new ArrayList<VideoItem>();
        while (cursor.moveToNext()) {
            VideoItem history = new VideoItem();
            history.setVideoId(cursor.getInt(cursor.getColumnIndex("vid")));
            history.setTitle(cursor.getString(cursor.getColumnIndex("title"))); 
            history.setCover(cursor.getString(cursor.getColumnIndex("thumbnail")));
            history.setSummary(cursor.getString(cursor.getColumnIndex("thumbnail2")));
            history.setFileName(cursor.getString(cursor.getColumnIndex("videoURL")));
            history.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
            history.setDuration(cursor.getInt(cursor.getColumnIndex("le_id")));
            history.setLocalPath(cursor.getString(cursor.getColumnIndex("le_vu")));
            history.setSize(cursor.getString(cursor.getColumnIndex("size")));
            history.setLikeCount(cursor.getInt(cursor.getColumnIndex("praiseCount")));
            history.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
            history.setTabType(cursor.getInt(cursor.getColumnIndex("tab_type")));
            historys.add(history);
        }

        cursor.close();
        helper.close();

        return historys;
    }    
}
