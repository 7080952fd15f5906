/*
 * Static maps keyed by video id that the service, tasks and handler share for live download
 * values.
 */
package com.allebex.tuxiaobei.app.download;

import java.util.HashMap;

public class DownloadMaps {

	public static HashMap stateMap = new HashMap();
	public static HashMap progressMap = new HashMap();
	public static HashMap totalMap = new HashMap();
	public static HashMap speedMap = new HashMap();
	
}
