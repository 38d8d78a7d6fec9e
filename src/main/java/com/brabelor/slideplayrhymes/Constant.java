/*
 * Holds application-wide values as static fields: the app name, an analytics property id, message
 * strings, two mutable flags and an error code. Most of these fields are non-final, so any class
 * may reassign them at run time, and every reader then sees the new value for the rest of the
 * process.
 */
package com.brabelor.slideplayrhymes;

public class Constant {
	
	public static String ApplicationName = "Slide & Play Rhymes";
	public static final String GoogleAnalyticsId = "UA-00000000-0";

	
	/**
	 * Mutable shared flag; Aboutus sets it to true before showing the network error through
	 * Utility.
	 */
	public static  boolean isActivityisRunning=false;
	public static boolean Continue_Current_Task=true;
	public static  String SpaceNotAvailableMessage="Insufficient space in sd card.";
	public static String DownloadingProgressMessage="Downloading is in progress.";
	public static String NetworkErrorMessage="Internet connection not available.";
	public static String ServerErrorMessage="Server not responding.";
	public static String DataNotAvailable = "Unable to get songs data, please try later.";
	public static String downloadingPausedMessage = "Downloading paused.";
	public static String sdCardNotAvailable = "Please insert SDcard";
	public static String downloadingResumeMessage = "Download will resume in a short while.";
	public static String downloadingError = "Unexcepted error occured while downloading.";
	public static String ConnectionLostMessage = "Connection lost. Please try again";
	public static int Error_Code=0;	

	public final static String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access" };
	public static final String CALLBACK_URL = "http://www.google.com/";
	
			public static String flurry_key = "YOUR_FLURRY_API_KEY";
			
			  public static  String LoadingSongsMessage = "Loading Songs, Please wait..";
			  public static  String SongDataNotAvailable= "Unable to get songs data, please try later.";
			  
}
