package com.velvero;

import com.velvero.activity.RssHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * State shared by the whole app: the current handlers, the channel and user sent with every
 * request, settings in force and the records kept between screens.
 */
public class RssContant {
	/** Handler of the screen in front; network replies go here. */
	public static RssHandle mainHandle = null;
	public static RssHandle offlineHandle = null;
	public static RssHandle currentHandle = null;

	/** Channel key (lc) and channel serial sent with every request, from raw/channelinfo. */
	public static String channelLC = "";
	public static String channelSerial = "";
	/** GUID from the login answer, sent as the Q-guid header. */
	public static String guid = "";

	/** Monitor the network threads wait on. */
	public static Vector netLock = new Vector();
	/** Grid positions already shown. */
	public static List<Integer> bookmarkList = new ArrayList<Integer>();
	public static HashMap downloadMap = new HashMap();
	public static HashMap statusMap = new HashMap();
	public static HashMap primaryDeletedSources = new HashMap();
	public static HashMap secondaryDeletedSources = new HashMap();

	public static int fontSize = 18;
	/** Content mode: 0 day, 1 night. */
	public static int summaryMode = 0;
	public static int totalCount = 0;
	public static int visibleCount = 0;
	public static int pendingCount = 0;
	public static boolean downloading = false;
	public static int activityHashCode = 0;
	public static Object sessionData = null;
}
