/*
 * Mutable holder that pairs a video with an integer index through public fields.
 */
package com.allebex.tuxiaobei.app.model;

import java.io.Serializable;

public class VideoSelection implements Serializable {
	
	public VideoItem video;
	public int index;
	
}
