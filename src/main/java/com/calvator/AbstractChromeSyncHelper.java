package com.calvator;

import static com.calvator.DefaultCalvaTorApplication.Log;
import static com.calvator.DefaultCalvaTorApplication.loggingEnabled;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.protobuf.ExtensionRegistryLite;
import com.h.calvator.protobuf.BookmarkSpecifics;
import com.h.calvator.protobuf.BookmarkSpecifics$BookmarkSpecifics;
import com.h.calvator.protobuf.ClientCommand$ClientCommand;
import com.h.calvator.protobuf.EncryptedData$EncryptedData;
import com.h.calvator.protobuf.GetUpdatesCallerInfo$GetUpdatesCallerInfo;
import com.h.calvator.protobuf.GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource;
import com.h.calvator.protobuf.Nigori$NigoriSpecifics;
import com.h.calvator.protobuf.Sync$ClientToServerMessage;
import com.h.calvator.protobuf.Sync$ClientToServerMessage$Contents;
import com.h.calvator.protobuf.Sync$ClientToServerResponse;
import com.h.calvator.protobuf.Sync$DataTypeProgressMarker;
import com.h.calvator.protobuf.Sync$EntitySpecifics;
import com.h.calvator.protobuf.Sync$GetUpdatesMessage;
import com.h.calvator.protobuf.Sync$GetUpdatesResponse;
import com.h.calvator.protobuf.Sync$ProfilingData;
import com.h.calvator.protobuf.Sync$SyncEntity;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.AbstractSchema$Folder2Folder;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.AbstractSchema$VFolderTop;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.AuthenticateException;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.Constants;
import com.h.calvator.util.Cryptographer;
import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.IMyHttpClient;
import com.h.calvator.util.ISpecificsHandler;
import com.h.calvator.util.LargeCursorSortedById;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.AuthMethodGoogleAccountManager;
import com.h.calvator.util.impl.AuthMethodOAuth2;
import com.h.calvator.util.impl.BookmarkSpecificsHandler;
import com.h.calvator.util.impl.ChromeSyncUtils;
import com.h.calvator.util.impl.NigoriSpecificsHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.acra.ErrorReporter;

/**
 * Subclasses provide the database helper, the post-decrypt verification and the Handler whose
 * looper drives the sync. They may override the hooks for extra sync parts, local deletes and
 * start codes.
 */
public abstract class AbstractChromeSyncHelper {
	/**
	 * Always the simple name of this abstract class, never of a subclass, so every subclass logs
	 * under it and opens the same CalvaTorSharedPreferences store in startSync.
	 */
	protected static String tag = AbstractChromeSyncHelper.class.getSimpleName();
	/**
	 * Static and shared by all instances. initSpecificsHandlers refills it at the start of each
	 * runSyncCycle, and every marker dispatch picks the first handler in iteration order whose
	 * handles() accepts the marker.
	 */
	static protected Collection specificsHandlers;
	
	/**
	 * Set when startSync passes its active check, and written to "lastSyncAttempt" only once a
	 * usable network has been found.
	 */
	protected long startTimeMillis;
	protected Handler handler;
	protected Looper looper;
	
	private static boolean initialized;

	/**
	 * Set true only by the network check in startSync. postToServer sends nothing while it is
	 * false, so a run with networkRequired false leaves it false and any fetch reports
	 * INFO_LOST_NETWORK_CONNECTION.
	 */
	protected boolean networkConnected;
	/**
	 * True when the request's "source" is exactly "user". Manual runs skip the empty-store check
	 * and ignore the Wi-Fi-only preference.
	 */
	protected boolean fromUser;

	protected String userAgent = "";
	/**
	 * Appended directly to serverUrl, with no separator, to build every request URL in
	 * postToServer.
	 */
	protected String clientId = "";
	/**
	 * Taken from the "protocol" value of buildServerParams. When no store birthday is known, 27
	 * makes fetchUpdates report RECONFIGURATION instead of NEW_CLIENT.
	 */
	protected int protocolVersion;

	protected Context context;
	protected CalvaTorSharedPreferences prefs;
	protected Cryptographer cryptographer;
	
	/**
	 * Run exactly once by cleanUp, after the UI handler has no pending progress messages. Its
	 * exceptions are caught and reported.
	 */
	private Runnable onFinished;
	protected ContentResolver contentResolver;

	private AssetManager assetManager;

	private IntentFilter connectivityFilter;

	/**
	 * Registered only when a network check ran. cleanUp unregisters it and nulls it, so a second
	 * cleanUp does nothing with it.
	 */
	private BroadcastReceiver connectivityReceiver;

	/**
	 * The caller's request. startSync reads "source", "d" (decrypt only, which also implies "n")
	 * and "n" (no network needed), and forwards the whole Bundle to the sync Handler under
	 * "bundle".
	 */
	protected Bundle requestBundle;

	/**
	 * bytesIn, bytesOut and cpuTimeUsed count only this run; cleanUp adds them to the running
	 * totals kept in preferences.
	 */
	protected long bytesIn;
	protected long bytesOut;
	protected long cpuTimeUsed;

	private boolean pendingFlag = false;
	/**
	 * True only for the instance whose compareAndSet claimed active. A run refused because another
	 * sync holds the flag therefore never clears it in cleanUp.
	 */
	private boolean ownsActive = false;
	private boolean decryptOnly = false;
	/**
	 * Turned off by the "n" or "d" request keys. That skips both the connectivity check and the
	 * authentication block in startSync.
	 */
	protected boolean networkRequired = true;
	
	static {
		// Loads the native library that backs syncPart2 and creates the shared handler list once
		// per class load.
		System.loadLibrary("h");
		specificsHandlers = new ArrayList();
		initialized = false;
	}
	
	/**
	 * Process-wide single-run guard. Long loops in runSyncCycle, processUpdateBatch and
	 * fetchUpdates poll it and stop early when it turns false.
	 */
	static public AtomicBoolean active = new AtomicBoolean(false);

	protected String serverUrl;
	/**
	 * Reset to "" by each startSync. fetchUpdates then fills it lazily from the "accountPref"
	 * preference and sends it as the request's share.
	 */
	private String accountName = null;
	private String lastAccount = "";
	protected IAuthMethod authMethod = null;
	/**
	 * Starts at 20 and is replaced whenever a server response carries a client command with a max
	 * commit batch size.
	 */
	protected int maxCommitBatchSize = 20;
	
	/**
	 * Returns false here, so unless a subclass overrides it the default start code sent to the
	 * sync Handler stays 99 rather than 109.
	 */
	public boolean allowAccess(){
		boolean outgoingAllowed = false;
		return outgoingAllowed;
	}

	/**
	 * storeFolder goes through this accessor, so a subclass can change which folder tags are saved
	 * to meta. processUpdateBatch reads the rootTags field directly.
	 */
	protected String[] getRootTags(){
		return rootTags;
	}
	/**
	 * Only stores the arguments. Preferences, the content resolver and all flags are set up later
	 * by startSync, so no sync method may be called before it.
	 */
	public AbstractChromeSyncHelper(Handler startHandler, Runnable afterCompletion, Bundle argBundle, Context ctx){
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		this.handler = startHandler; 
		this.onFinished = afterCompletion;
		this.context = ctx;
		this.requestBundle = argBundle;
	}
	/**
	 * Carries a single status string under "e1", the same key postMessageWithArgs uses for its
	 * first string.
	 */
	public void postMessageToHandler(AbstractChromeSyncHelper$Message m, String statusMsg)
	{
		Bundle b = new Bundle();
		b.putString("m", m.name());
		b.putString("e"+String.valueOf(1), statusMsg);
		sendBundleToHandler(b);
	}
	/**
	 * Send a Message to the attached handler to display content to the user.
	 */
	public final void postMessageWithArgs(AbstractChromeSyncHelper$Message m, Object[] args) 
	{
		Bundle b = new Bundle();
		b.putString("m", m.name());
		int exArgs = 0;
		int inArgs = 0;
		for(Object a : args){
			if(a == null){
				exArgs++;
				b.putString("e"+String.valueOf(exArgs), "null");
			}else if(a instanceof String){
				exArgs++;
				b.putString("e"+String.valueOf(exArgs), (String)a);
			}else if(a instanceof Intent){
				inArgs++;
				Intent i = (Intent)a;
				b.putParcelable("i"+String.valueOf(inArgs), i);
			}else{
				exArgs++;
				b.putString("e"+String.valueOf(exArgs), (String)a);
			}
		}
		sendBundleToHandler(b);
	}
	
	public void postMessageToHandler(AbstractChromeSyncHelper$Message m)
	{
		Bundle b = new Bundle();
		b.putString("m", m.name());
		sendBundleToHandler(b);
	}
	/**
	 * The extras are copied after "m", so an extras key named "m" would replace the message name.
	 */
	private void postMessageWithBundle(AbstractChromeSyncHelper$Message m, Bundle extrasBundle)
	{
		Bundle b = new Bundle();
		b.putString("m", m.name());
		b.putAll(extrasBundle);
		sendBundleToHandler(b);
	}
	/**
	 * Every UI message carries what = 9878, the code cleanUp waits on before it runs the
	 * completion callback.
	 */
	private void sendBundleToHandler(Bundle b){
		android.os.Message whatever = handler.obtainMessage();
		whatever.setData(b);
		whatever.what = 9878;
		handler.sendMessage(whatever);
	}
	/**
	 * Teardown order: the usage totals go first, then the receiver is unregistered. After that
	 * come waiting for queued UI messages, the callback, quitting the looper and finally releasing
	 * active.
	 */
	protected void cleanUp(){
		try {
			if (prefs != null){
				long totalBytesIn = prefs.getLong("bytesInValue", 0);
				long totalBytesOut = prefs.getLong("bytesOutValue", 0);
				long totalSyncOps = prefs.getLong("syncOperations", 0);
				long totalCPUUsed = prefs.getLong("cpuTimeUsed", 0);
				long newTotalBytesIn = totalBytesIn + bytesIn;
				long newTotalBytesOut = totalBytesOut + bytesOut;
				// The run count restarts at 1 when the stored value is zero or negative. For
				// example, 0 becomes 1 and 5 becomes 6.
				long newTotalSyncOps = totalSyncOps <= 0 ? 1 :+ totalSyncOps + 1;
				long newTotalCPUUsed = totalCPUUsed + cpuTimeUsed;
				prefs.putLong("bytesInValue", newTotalBytesIn);
				prefs.putLong("bytesOutValue", newTotalBytesOut);
				prefs.putLong("syncOperations", newTotalSyncOps);
				prefs.putLong("cpuTimeUsed", newTotalCPUUsed);
				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.db, totalBytesIn, newTotalBytesIn));
				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.db, totalBytesOut, newTotalBytesOut));
				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.db, totalSyncOps, newTotalSyncOps));
				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.db, totalCPUUsed, newTotalCPUUsed));
			}
			if (connectivityReceiver != null) {
				if (loggingEnabled) Log(Log.DEBUG, tag, R.string.au);
				// An IllegalArgumentException here means the receiver was no longer registered, so
				// it is ignored and the field is still cleared.
				try{
					context.unregisterReceiver(connectivityReceiver);
				}catch(IllegalArgumentException iae){
					
				}
				connectivityReceiver = null;
			}
	
		} catch (Exception e) {
			if (loggingEnabled) Log(Log.WARN, tag, context.getString(R.string.bq, e.getMessage()), e);
			ErrorReporter.getInstance().handleSilentException(new Exception("t1", e));
		}

		// Polls every 250 ms while any what=9878 message is still queued, so the UI sees every
		// progress message before onFinished runs. The calling thread stays blocked for as long as
		// such messages remain.
		while(handler.hasMessages(9878)){
			if (loggingEnabled) Log(Log.WARN, tag, "pending messages - waiting...");
			try{
				Thread.sleep(250);
			}catch(InterruptedException ie){
			}
		}
		
		if (onFinished != null) {
			try {
				if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bh);
				onFinished.run();
			} catch (Exception e) {
				if (loggingEnabled) Log(Log.WARN, tag, context.getString(R.string.bw,e.getMessage()),e );
				ErrorReporter.getInstance().handleSilentException(new Exception("t2", e));
			}
		}
		// looper is only set just before Looper.loop in startSync, so the early exits in startSync
		// skip this. After a full run it ends the loop that drove the sync.
		if (looper != null && looper.getThread().isAlive()) {
			try {
				if (loggingEnabled) Log(Log.DEBUG, tag, R.string.aN);
				looper.quit();
			} catch (Exception e) {
				if (loggingEnabled) Log(Log.WARN, tag, context.getString(R.string.bD,e.getMessage()),e );
				ErrorReporter.getInstance().handleSilentException(new Exception("t3", e));
			}
		}
		
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.aX);
		// active is cleared last by the run that set it, after the callback ran and the looper
		// was asked to quit.
		if (ownsActive) {
			ownsActive = false;
			active.set(false);
		}
	}
	

	/**
	 * Called before the "d" and "n" keys are read, so a subclass can add those keys to the request
	 * Bundle here and change the run's mode.
	 */
	protected void onBundleReceived(Bundle b){
	}
	
	/**
	 * EXIT_FINISHED is queued before cleanUp, so it is one of the messages cleanUp waits to see
	 * delivered.
	 */
	private void exitAndCleanUp(){
		postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
		cleanUp();
	}
	
    /**
     * Runs the whole sync on the calling thread and returns only after the sync Handler's looper
     * quits. Each early exit posts its reason and then calls exitAndCleanUp, and any exception
     * ends in the outer catch, which reports it and cleans up.
     */
    public final void startSync() {
    	Bundle b = null;
    	try{
    		// START is posted before the active check, so even a refused run reports both a start
    		// and a finish.
    		postMessageToHandler(AbstractChromeSyncHelper$Message.START);
    		
    		// Atomically claims the single-run flag. If another sync already holds it, this run
    		// reports that and cleans up without touching the flag.
    		if (!active.compareAndSet(false, true)) {
    			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.cs);
    			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_SYNC_ALREADY_IN_PROGRESS);
    			exitAndCleanUp();
    			
    			return;
    		}

    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.av);
    		ownsActive = true;
    		
    		if (loggingEnabled){
    			if (loggingEnabled) Log(Log.DEBUG, tag, "received bundle:"+requestBundle.toString());
    			Set<String> bundleKeys = requestBundle.keySet();
    			for(String key : bundleKeys){
        			if (loggingEnabled) Log(Log.DEBUG, tag, "received bundle item:"+key);
    			}
    		}
    		
    		startTimeMillis = System.currentTimeMillis();
            
    		userAgent = DefaultCalvaTorApplication.buildDiagnosticsInfo();
    		
            // Setup a handle to access our app preferences
    		prefs = new CalvaTorSharedPreferences(context, tag);
    		
    		// The client id is kept in preferences and falls back to the app info string when none
    		// has been saved.
    		clientId = prefs.getString("clientId",DefaultCalvaTorApplication.getAppInfoString());

    		contentResolver = context.getContentResolver();
    		assetManager = (AssetManager) DefaultCalvaTorApplication.getService(AssetManager.class);
    		
    		// The request must carry "source". Only the exact value "user" marks a manual run.
    		fromUser = requestBundle.getString("source").equals("user");
    		
    		onBundleReceived(requestBundle);
    		
    		// Decrypt-only runs imply "n" by writing it into the same Bundle, which the next check
    		// then reads.
    		if (requestBundle.containsKey("d")){
    			if (loggingEnabled) Log(Log.DEBUG, tag, "setting decrypt only");
    			decryptOnly = true;
    			requestBundle.putBoolean("n", true);
    		}

    		if (requestBundle.containsKey("n")){
    			if (loggingEnabled) Log(Log.DEBUG, tag, "setting no network required");
    			networkRequired = false;
    		}
    		
    		changeCount = 0;
    		accountName = "";
    		
    		// Automatic runs stop early when the local store holds no bookmarks and no folders,
    		// and ask the user to sync from the app first. For example, 0 bookmarks and 0 folders
    		// exits here, while 0 bookmarks and 3 folders goes on.
    		if (!fromUser){

 	    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.aw);

 	    		Cursor c = null;
                try{
    	    		// The count URI returns a single row whose first column holds the count.
    	    		// Database errors here end the run with INFO_ERROR_DATABASE_ERROR.
    	    		c = contentResolver.query(AbstractSchema$Bookmark.getCountUri(context), null, null, null, null);
                }catch(SQLiteDatabaseCorruptException e){
    				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
    				exitAndCleanUp();
    				return;
                }catch(SQLiteException e){
    				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
    				exitAndCleanUp();
    				return;
                }
                long bookmarkCount = 0;
	    		if(c.moveToFirst()){
		    		bookmarkCount = c.getLong(0);
	    		}
	    		c.close();

	    		if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.ax, bookmarkCount));
	    		c = contentResolver.query(AbstractSchema$Folder.getCountUri(context), null, null, null, null);
	    		long folderCount = 0;
	    		if(c.moveToFirst()){
		    		folderCount = c.getLong(0);
	    		}
	    		c.close();

	    		if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.ax,folderCount));

	    		if ((bookmarkCount + folderCount) == 0) {
	    			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.az);
	    			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_SYNC_FROM_THE_APP);
	    			exitAndCleanUp();
	    			return;
	    		}
	    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.aA);
    		}

           if (networkRequired){
        	   postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_CHECKING_NETWORK_CONNECTION);
        	   
    			// The Wi-Fi-only preference only restricts automatic runs; manual runs accept
    			// mobile data too.
    			boolean autoSyncOverWifiOnly = prefs.getBoolean("autoSyncOverWifiOnlyPref", false);
    			
    			// Collects details of each unconnected candidate network as a string array [type
    			// name, state, detailed state] under "t2", "t3" and so on. The failure report is
    			// sent with this Bundle.
    			b = new Bundle();
    			// if we can't register for network status then let's just exit
    			if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
    				if (loggingEnabled) Log(Log.DEBUG ,tag, R.string.bQ);
    				postMessageWithBundle(AbstractChromeSyncHelper$Message.EXIT_NO_NETWORK_CONNECTION_FOUND,b);
    				exitAndCleanUp();
    				return;
    			}
    			
    			//access our android system connectivity manager
    			ConnectivityManager cm = (ConnectivityManager) DefaultCalvaTorApplication.getService(ConnectivityManager.class);
    			if (cm == null) {
    				if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bR);
    				postMessageWithBundle(AbstractChromeSyncHelper$Message.EXIT_NO_NETWORK_CONNECTION_FOUND,b);
    				exitAndCleanUp();
    				return;
    			}
    			
    			NetworkInfo[] networks = cm.getAllNetworkInfo();
    			// Numbering starts at 2 because "t1" is reserved for the generic entry added when
    			// no network is connected.
    			int g = 2;
    			//loop through network types
    			for (NetworkInfo ni : networks) {
    				// if we don't recognize the network at all then log it (better to play safe)
    				if (ni == null) {
    					if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bS);
    					continue;
    				}

    				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bs, ni.getTypeName(), ni.getSubtypeName(), ni.getState(), ni
    									.isConnected()));
    				
    				if (fromUser == false){
        				if (autoSyncOverWifiOnly == false ) { 
        					// mobile, wifi, wimax or ethernet
        					if (ni.getType() == ConnectivityManager.TYPE_MOBILE || ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_WIMAX || "ETH".equals(ni.getTypeName())) {
        						// if it's connected then all good
        						if (ni.isConnected()) {
        							if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bt);
        							networkConnected = true;
        							break;
        						}
        						else {
        							String[] netErrorDetails = new String[3];
        							netErrorDetails[0] = ni.getTypeName();
        							netErrorDetails[1] = ni.getState().name();
        							netErrorDetails[2] = ni.getDetailedState().name();
            						b.putStringArray("t" + String.valueOf(g), netErrorDetails);
            						g++;
        						}
            				}
        				}else{ //auto sync only over wifi
            				if (autoSyncOverWifiOnly && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_WIMAX || "ETH".equals(ni.getTypeName()))) {
            					if (ni.isConnected()) {
            						if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bv);
            						networkConnected = true;
            						break;
            					}
            					else{
            						String[] netErrorDetails = new String[3];
            						netErrorDetails[0] = ni.getTypeName();
            						netErrorDetails[1] = ni.getState().name();
            						netErrorDetails[2] = ni.getDetailedState().name();
                					b.putStringArray("t" + String.valueOf(g), netErrorDetails);
                					g++;
            					}
            				}
        				}
    				}else{ // manual sync initiate by user
        				if (fromUser && (ni.getType() == ConnectivityManager.TYPE_MOBILE || ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_WIMAX || "ETH".equals(ni.getTypeName()))) {
							// if it's connected then all good
							if (ni.isConnected()) {
								if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bB);
								networkConnected = true;
								break;
							}
							else {
								String[] netErrorDetails = new String[3];
								netErrorDetails[0] = ni.getTypeName();
								netErrorDetails[1] = ni.getState().name();
								netErrorDetails[2] = ni.getDetailedState().name();
								b.putStringArray("t" + String.valueOf(g), netErrorDetails);
								g++;
							}
        				}
    				}
    				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.cN, ni.getTypeName()));
    			}
    			// Reached when no accepted network was connected. t1 gets a fixed placeholder
    			// triple alongside any t2… details before the exit message is sent.
    			if (networkConnected == false) {
    				if (loggingEnabled) Log(Log.DEBUG, tag, R.string.cQ);
    				
    				// no hope here!
					String[] netErrorDetails = new String[3];
					netErrorDetails[0] = "NETWORK";
					netErrorDetails[1] = "STATE";
					netErrorDetails[2] = "INFO";
					b.putStringArray("t" + String.valueOf(1), netErrorDetails);
    				
    				postMessageWithBundle(AbstractChromeSyncHelper$Message.EXIT_NO_NETWORK_CONNECTION_FOUND, b);
    				exitAndCleanUp();
    				return;
    			}
    			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.aB);
    			networkConnected = true;
    			
    			prefs.putLong("lastSyncAttempt", startTimeMillis);
    			
    			// setup listener to ensure network doesn't get lost during sync
    			connectivityFilter = new IntentFilter();
    			connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    			connectivityReceiver = new ConnectivityReceiver(this, autoSyncOverWifiOnly);
    			
    			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.aP);
    			
    			context.registerReceiver(connectivityReceiver, connectivityFilter);
           }
    			
 			// A fresh Bundle becomes the start message's data. It holds the original request under
 			// "bundle" and, after authentication, the token under "lsid".
 			b = new Bundle();
 			b.putBundle("bundle", requestBundle);

           if (networkRequired){
    			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC);
    			
	 			// Server URL and protocol version come from preferences through this helper and
	 			// are used by every later request.
	 			Bundle data = ChromeSyncUtils.buildServerParams(context, prefs);
    			serverUrl = data.getString("url");
    			protocolVersion = data.getInt("protocol");
    			
    			// The auth method is chosen in list order: the Google account manager first, then
    			// OAuth2. With no stored "authMethod" name the first method reporting isDefault is
    			// used; otherwise the one whose name matches. The loop stops at the first match.
    			Collection<IAuthMethod> authMethods = new ArrayList<IAuthMethod>();
    			
    			authMethods.add(new AuthMethodGoogleAccountManager());
    			authMethods.add(new AuthMethodOAuth2());
    			
    			String authMethodName = prefs.getString("authMethod", "");
    			
    			for(IAuthMethod a : authMethods){
    				if ((authMethodName.length() == 0 && a.isDefault()) || authMethodName.equals(a.getName())){
    					authMethod = a;
    					authMethod.setMessageForwarder(new PostMessageForwarder(this));
    					if (authMethod.isConfigured(context)){
    		    			// The account state Bundle gives "a" (an account is chosen) and "b"
    		    			// (reset requested). A reset clears all folders, folder links,
    		    			// bookmarks and meta rows, and sets lastLogin to 0 before a token is
    		    			// requested.
    		    			Bundle bigger = authMethod.getAccountState(context);
    		    			boolean chosen = bigger.getBoolean("a");
    		    			boolean reset = bigger.getBoolean("b");
    		    			if (chosen) {
    		    				if (reset) {
    		    					Log(Log.WARN, tag, context.getString(R.string.aY));
    		    					try {
    		    						prefs.putLong("lastLogin", 0L);
    		    						contentResolver.delete(AbstractSchema$Folder.getContentUri(context), Constants.ALL_ROWS_SELECTION, null);
    		    						contentResolver.delete(AbstractSchema$Folder2Folder.getContentUri(context), Constants.ALL_ROWS_SELECTION, null);
    		    						contentResolver.delete(AbstractSchema$Bookmark.getContentUri(context), Constants.ALL_ROWS_SELECTION, null);
    		    						contentResolver.delete(AbstractSchema$Meta.getContentUri(context), Constants.ALL_ROWS_SELECTION, null);
    		    					} catch (SQLiteException e) {
    		    						Log(Log.ERROR, tag, context.getString(R.string.da, e.getMessage()), e);
    		    						postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
    		    						exitAndCleanUp();
    		    						return;
    		    					} catch (IllegalArgumentException e) {
    		    						Log(Log.ERROR, tag, context.getString(R.string.da, e.getMessage()), e);
    		    						postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
    		    						exitAndCleanUp();
    		    						return;
    		    					}
    		    				}

    		    				String lsid = null;
    		    				// A "syncServer" setting of 2 uses the fixed token "local" and
    		    				// never asks the auth method. Otherwise a null token ends the run
    		    				// with only EXIT_FINISHED.
    		    				if (Integer.valueOf(prefs.getString("syncServer", "0")) == 2) {
    		    					lsid = "local";
    		    				} else {
    		    					lsid = authMethod.getAuthToken(context);
    		    					if (lsid == null) {
    		    						exitAndCleanUp();
    		    						return;
    		    					}
    		    				}
    		    				b.putString("lsid", lsid);
    		    			}else{
    		    	    		Log(Log.ERROR, tag, R.string.aQ);
    		    				postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_NO_ACCOUNT_CHOSEN_IN_APP);
    		    				exitAndCleanUp();
    		    				return;
    		    			}
    					}else{
        					if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bT);
        	    			postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_NO_ACCOUNT_CHOSEN_IN_APP);
        	    			exitAndCleanUp();
        	    			return;
    					}
    					break;
    			   }
    			}
    			
    			// Reached without "lsid" when no auth method matched the stored name, so the run
    			// reports that no account was chosen.
    			if(b.containsKey("lsid") == false){
					if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bU);
	    			postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_NO_ACCOUNT_CHOSEN_IN_APP);
	    			exitAndCleanUp();
	    			return;
    			}
    			
				DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information, context.getString(R.string.ad)+authMethod.getName() );
			}

			// The sync work itself runs in the subclass's Handler. getStartMessageCode picks the
			// message code: 56 for decrypt-only requests by default, otherwise 99, or 109 when
			// allowAccess returns true.
			Handler h = getSyncHandler();
			android.os.Message whatever = h.obtainMessage();
			whatever.setData(b);
			
			int code = getStartMessageCode(this.requestBundle);
			
			if (code > 0){
				whatever.what = code;
			}else{
				try {
					whatever.what = 99;
					int syncAllowCode = 0;
					if (allowAccess()) syncAllowCode = 10;
					whatever.what += syncAllowCode;
				} catch (NumberFormatException e) {
					whatever.what = 129;
				}
			}
			h.sendMessage(whatever);

	    	// Looper.loop runs the calling thread's queue, so the start message is only handled
	    	// here if the sync Handler belongs to this thread. The loop returns once that looper
	    	// quits.
	    	looper = h.getLooper();
	    	Looper.loop();
	    	
			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.ba);
			exitAndCleanUp();
	    }
	    catch (Exception e) {
	    	Log(Log.ERROR, tag, context.getString(R.string.da,e.getMessage()),e);
			postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION, new Object[]{e.getMessage(), e.getMessage()});
			ErrorReporter.getInstance().handleSilentException(new Exception("start", e));
			exitAndCleanUp();
	    }
	  }
	  
	  /**
	   * A positive result replaces the default 99/109 start code. This base version returns 56
	   * only when the request carries "d".
	   */
	  protected int getStartMessageCode(Bundle argBundle){
		  int code = 0;
		  if (argBundle.containsKey("d")){
			  code = 56;
		  }
		  return code;
	  }
		
	/**
	 * The shared list is cleared and rebuilt with the bookmark handler before the Nigori handler.
	 * Since marker dispatch stops at the first handler that accepts a marker, this order decides
	 * which one wins.
	 */
	protected void initSpecificsHandlers(){
		specificsHandlers.clear();
		specificsHandlers.add(new BookmarkSpecificsHandler());
		specificsHandlers.add(new NigoriSpecificsHandler());
	}
	
	/**
	 * Rebuilds the cryptographer from the stored keys through the open transaction and returns
	 * true only if one was built. A thrown error posts a wrong-passphrase or wrong-password error
	 * depending on "nigoriKeyType". A missing cryptographer then also posts the matching
	 * encrypted-data warning, so a failure can produce both messages.
	 */
	protected final boolean initCrypto(SQLiteDatabaseWithLogging tx){
		boolean ok = false;
		
		try {
			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bV);
            // build the cryptographer
			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
			cryptographer =
			  Utilities.restoreCryptographer(tx, context, null);

		} catch (Exception e) {

			if (loggingEnabled) Log(Log.DEBUG, tag, e.getMessage(), e);
			cryptographer = null;
			
			String ns = prefs.getString("nigoriKeyType","");
			
			if ("A".equals(ns)){
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSPHRASE,
						new Object[]{e.getMessage(), e.getMessage()});
			}else{
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSWORD,
						new Object[]{e.getMessage(), e.getMessage()});
			}
		}
		
		if (cryptographer == null) {
			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bW);
			String nigoriKeyType = prefs.getString("nigoriKeyType","");
			if("A".equals(nigoriKeyType)){
				postMessageToHandler(AbstractChromeSyncHelper$Message.WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSPHRASE);
			}else if("B".equals(nigoriKeyType)){
				postMessageToHandler(AbstractChromeSyncHelper$Message.WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSWORD);
			}
		}else{
			ok = true;
		}
		
		return ok;
	}
	
    /**
     * Decrypts folder and bookmark rows whose "specifics" column still holds encrypted data,
     * writes the plain name, URL and optional favicon back and nulls "specifics". It commits every
     * 200 rows, runs verifyDatabase and returns true only when nothing failed.
     */
    protected boolean decryptStoredEntries(){
    	boolean failed = false;

		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		// A fresh extension registry with the bookmark extensions registered, passed to every
		// protobuf parse in this pass.
		final ExtensionRegistryLite empty = ExtensionRegistryLite.newInstance();
		BookmarkSpecifics.registerAllExtensions(empty);
		
		SQLiteDatabaseWithLogging tx = 
		  new SQLiteDatabaseWithLogging(
		    getDatabaseHelper(context).getWritableDatabase(),
		    getClass().getSimpleName()
		  );

		if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.br));

		try {
			tx.beginTransaction();
			// Locking is turned off for the duration of this single-threaded bulk pass.
			tx.disableLocking();
		} catch (Exception e) {
			if (loggingEnabled) Log(Log.DEBUG, tag, e.getMessage(), e);
			postMessageWithArgs(
					AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
					new Object[]{e.getMessage(), e.getMessage()});
			failed = true;
			tx.close();
		}

		if(!failed){
			// number of entries left encrypted because no cryptographer could be built
			int totalEncrypted = 0;
			LargeCursorSortedById entryCursor = null;
			try{
				// Reset first, so a fully successful pass leaves 0 stored.
				prefs.putInt("lastEncryptedCount",0);
				/*
				 * The folders list
				 */
				entryCursor =
				  new LargeCursorSortedById(500,
				    tx,
				    "folder",
				    new String[]{"id","specifics"},
				    "specifics is not null"
				  );

				int folderCount = entryCursor.getCount();

				if (folderCount > 0){

					// The cryptographer is built only when there are rows to decrypt. If that
					// fails, the folder count is recorded as still encrypted and the folder loop
					// is skipped.
					if (cryptographer == null && !initCrypto(tx)){
						totalEncrypted = folderCount;
						failed = true;
					}
					if (!failed){
				    	int counter = 0;
						ContentValues values = new ContentValues();
				    	int serverIdColumn = entryCursor.getColumnIndex("id");
				    	int specificsColumn = 
				    	  entryCursor.getColumnIndex("specifics");
						while(entryCursor.moveToNext()){
							counter++;
							EncryptedData$EncryptedData parsedEncryptedData = 
							  EncryptedData$EncryptedData.parseFrom(
							    entryCursor.getBlob(specificsColumn),empty
							  );
							values.clear();
							
							if(
							  decryptEntry(
							    values,
							    parsedEncryptedData,
								AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_FOLDER,
							    empty, null
							  )
							){
								postMessageWithArgs(
									AbstractChromeSyncHelper$Message.INFO_DECRYPTING_A_FOLDER,
									new Object[]{
									  String.valueOf(counter),
									  String.valueOf(entryCursor.getCount())
									}
								);
								String folderId = entryCursor.getString(serverIdColumn);
								int updateCount = tx.updateRows(
								  "folder",
								  values,
								  "id=?",
								  new String[]{folderId}
								);
								if (updateCount == 0){
									Log(Log.WARN, tag, "unable to update existing folder with id " + folderId);
								}else{
									if (loggingEnabled) Log(Log.DEBUG, tag, "updated "+updateCount+" folders with id " + folderId);
								}
							}else{
								// Returning inside the try still runs the finally block, which
								// ends the transaction without marking it successful. Rows since
								// the last 200-row checkpoint roll back, while earlier checkpoints
								// stay committed.
								return false;
							}
							// Commits and reopens the transaction every 200 rows to bound its size
							// and free memory. For example, 450 folders are committed after rows
							// 200 and 400 and the last 50 at the end.
							if (counter % 200 == 0){
								try{
									if(loggingEnabled) Log(Log.DEBUG, tag,R.string.bX);
									tx.setTransactionSuccessful();
									tx.endTransaction();
									SQLiteDatabaseWithLogging.freeMemory();
									tx.beginTransaction();
								}catch(SQLiteException e){
									postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
									// Marks the pass failed, which skips verifyDatabase later and
									// makes the method return false.
									failed = true;
								}finally{
									if(loggingEnabled) Log(Log.DEBUG, tag,R.string.bY);
								}
							}
						}
					}
				}
		
				/*
				 * The bookmarks list
				 */
				entryCursor.close();
		    	entryCursor = new LargeCursorSortedById(300,
						tx, 
						"bookmark", 
						new String[]{"id","specifics"},
						"specifics is not null");

		    	int bookmarkCount = entryCursor.getCount();

		    	if (bookmarkCount > 0){

					// If the cryptographer is still missing, initCrypto runs again and posts its
					// messages again. For example, 12 folders and 30 bookmarks with no usable keys
					// give a stored lastEncryptedCount of 42 and a false result.
					if (cryptographer == null && !initCrypto(tx)){
						totalEncrypted += bookmarkCount;
						failed = true;
					}
					if (!failed){
				    	int counter = 0;
						ContentValues values = new ContentValues();
				    	boolean storeIcons = prefs.getBoolean("faviconsPref", false);
				    	Bundle b = new Bundle();
				    	if (storeIcons){
				    		b.putBoolean("storeIcons",true);
				    	}
				    	
				    	int serverIdColumn = entryCursor.getColumnIndex("id");
				    	int specificsColumn = entryCursor.getColumnIndex("specifics");
						while(entryCursor.moveToNext()){
							counter++;
							EncryptedData$EncryptedData parsedEncryptedData = EncryptedData$EncryptedData.parseFrom(entryCursor.getBlob(specificsColumn),empty);
							values.clear();
							
							if(decryptEntry(values, parsedEncryptedData,AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_BOOKMARKS, empty, b)){
								postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_DECRYPTING_A_BOOKMARK, new Object[]{
									String.valueOf(counter),
									String.valueOf(entryCursor.getCount())
								});
								String bookmarkId = entryCursor.getString(serverIdColumn);
								int updateCount = tx.updateRows("bookmark", values, "id=?", new String[]{bookmarkId}
								);
								if (updateCount == 0){
									Log(Log.WARN, tag, "unable to update existing Bookmark with id " + bookmarkId);
								}else{
									if (loggingEnabled) Log(Log.DEBUG, tag, "updated "+updateCount+" Bookmarks with id " + bookmarkId);
								}
							}else{
								return false;
							}
							if (counter % 200 == 0){
								try{
									if(loggingEnabled) Log(Log.DEBUG, tag,R.string.bX);
									tx.setTransactionSuccessful();
									tx.endTransaction();
									SQLiteDatabaseWithLogging.freeMemory();
									tx.beginTransaction();
								}catch(SQLiteException e){
									postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
									failed = true;
								}finally{
									if(loggingEnabled) Log(Log.DEBUG, tag,R.string.bY);
								}
							}
						}
					}
		    	}
		    	entryCursor.close();

				// Verification runs only when nothing failed. Returning false here leaves the
				// transaction unmarked, so finally rolls back the uncommitted rows.
				if (!failed && !verifyDatabase(tx, empty)){
					return false;
				}
				if (totalEncrypted > 0) { 
					prefs.putInt("lastEncryptedCount",totalEncrypted);
				}
	    		if (loggingEnabled) Log(Log.DEBUG, tag,R.string.bZ);
				// Also reached when crypto could not be set up, so the lastEncryptedCount value
				// written above is committed with the rest.
				tx.setTransactionSuccessful();
			} catch (Exception e) {
				if (loggingEnabled) Log(Log.DEBUG, tag, e.getMessage(), e);
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION, new Object[]{e.getMessage(), e.getMessage()});
				failed = true;
			}finally{
		    	if(entryCursor!=null)entryCursor.close();
				try{
					tx.endTransaction();
				} catch (SQLiteException e) {
					postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
					failed = true;
				} finally{
					tx.close();
		    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.ca);
				}
			}
		}

    	return (failed == false);
    }
    
	
	
    /**
     * Reads the "storeBirthday" meta row. The Bundle stays empty when the row or the cursor is
     * missing, which runSyncCycle treats as a first sync.
     */
    protected final Bundle loadStoreBirthday(){
    	Bundle b = new Bundle();
		Cursor c = contentResolver.query(AbstractSchema$Meta.getContentUri(context), new String[]{"value"}, "name=?", new String[]{"storeBirthday"}, null);
        if (c != null && c.moveToFirst()){
			String storeBirthday = c.getString(c.getColumnIndexOrThrow("value"));
			c.close();
			b.putString("storeBirthday", storeBirthday);
			if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bg,storeBirthday));
		}else{
			if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bj));
		}
     	if (c!=null) c.close();
		return b;
    }
    
    /**
     * Hook run by runSyncCycle after the handlers are rebuilt and before any meta is loaded.
     */
    protected void onBeforeSync(){
    	
    }
    
    /**
     * Runs one fetch-and-apply cycle. It returns 0 when there is nothing to sync or all batches
     * were applied, 401 when the server rejected the token, and -1 for every other failure or when
     * the active flag was cleared.
     */
    protected int runSyncCycle(String lsid, boolean localOnly, Sync$DataTypeProgressMarker bookmarkMarker, ExtensionRegistryLite empty){
    	int status = 0;
    	
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		if (active.get()){
            // reinit specifics handlers
    		initSpecificsHandlers();
    		onBeforeSync();
			
    		Bundle b = null;
    		try{
    			b = loadStoreBirthday();
			}catch(SQLiteDiskIOException e){
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
				return -1;
			}
			
			String storeBirthday = null;

			// Gathers the meta rows that are missing: a birthday placeholder with a null value,
			// plus one row per handler whose loadMeta came back empty.
			List metaItems = new ArrayList(specificsHandlers.size() +1);

			boolean clean = false;
			
			if (b.containsKey("storeBirthday")){
				storeBirthday = b.getString("storeBirthday");
			}else{
				ContentValues metaValues = new ContentValues(2);
				metaValues.put("name", "storeBirthday");
				metaValues.put("value", (String)null);
				metaItems.add(metaValues);
			}
			
			// Existing handler meta is merged into the birthday Bundle, which is later handed to
			// buildProgressMarker and putProgressMarker.
			Iterator i = specificsHandlers.iterator();
			while(i.hasNext()){
				ISpecificsHandler handler = (ISpecificsHandler)i.next();
				Bundle resultBundle = handler.loadMeta(context);
				if (resultBundle.isEmpty()){
					metaItems.add(handler.createMeta());
				}else{
					b.putAll(resultBundle);
				}
			}
			
			// Any missing meta row is treated as a fresh start: the rows are inserted, the sync
			// counters in preferences are zeroed, and clean is set so failed deletes later log at
			// debug level only.
			if (metaItems.size() > 0){
				contentResolver.bulkInsert(
				  AbstractSchema$Meta.getContentUri(context),
				  (ContentValues[])metaItems.toArray(new ContentValues[metaItems.size()])
				);
				prefs.putLong("lastSyncObjectDate", 0L);
				prefs.putLong("lastBookmarkCount", 0L);
				prefs.putLong("lastFolderCount", 0L);
				prefs.putLong("syncUpdatesRemainingPref", 0L); 
				clean = true;
			}
			
			// The cryptographer is restored through the content resolver only if none exists yet.
			// Failure ends the cycle with -1.
			if (cryptographer == null){
				try {
					if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz );
					
		            // build the cryptographer
					cryptographer =
					  Utilities.restoreCryptographer(
					    contentResolver,
					    context,
					    null
					  );
				} catch (Exception e) {
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_DECRYPTING_KEY,
							new String[]{e.getMessage(),e.getMessage()}
					);
					status = -1;
					return status;
				}
			}
			
			Sync$ClientToServerResponse sctrMain = null;
			Sync$ClientToServerResponse sctrCont = null;

			try
			{
			  // The first fetch marks the request as periodic (bookmarkRequired true) unless there
			  // is no birthday or the run is local-only.
			  sctrMain = fetchUpdates(
			    lsid,
				b,
				storeBirthday,
				true,
				localOnly,
				bookmarkMarker,
				empty
			  );
			}
			catch(AuthenticateException e){
				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bf,"u"), e);
				return 401;
			}
			
			if (sctrMain == null) {
				postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE, context.getString(R.string.df));
				status = -1;
				return status;
			}
			// On a first sync the server's birthday is adopted. Each committed batch writes it to
			// the placeholder meta row.
			if (storeBirthday == null) {
				storeBirthday = sctrMain.getStoreBirthday();
				if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bg, storeBirthday));
			}
			
			Sync$GetUpdatesResponse gur = sctrMain.getGetUpdates();
			long changesRemaining = gur.getChangesRemaining();
			
			if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bl, gur.getEntriesCount(), changesRemaining));
			
			prefs.putString("userIdHash", Utilities.crc32Hex(prefs.getString("accountPref","")));
			// Stores the work still expected: changes remaining on the server plus the entries
			// already in hand. For example, 50 entries with 120 remaining stores 170.
			prefs.putLong("syncUpdatesRemainingPref", changesRemaining + gur.getEntriesCount());
			
			// An empty first response still carries new progress markers. They are saved outside
			// any batch transaction because no batch will run.
			if (gur.getEntriesCount() == 0 && changesRemaining == 0) {
				saveProgressMarkers(gur, null);
				postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_NOTHING_TO_SYNC);
				status = 0; //nothing to sync
				return status;
			}

			int iterationCount = 0;
			// The labelled block lets a stop, a failed batch, an auth error or a failed fetch
			// leave the loop at once with their status.
			sctr: {
				changeCount = 0;
				
				boolean storeIcons = prefs.getBoolean("faviconsPref", false);
				while (gur.getEntriesCount() > 0 || changesRemaining > 0) {
					if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bm, iterationCount, gur.getEntriesCount(), changesRemaining));
					iterationCount++;

					if (active.get() == false){
						status = -1;
			    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bb);
						break sctr;
					}

					// Each batch is applied and committed as a unit. A false result means it was
					// rolled back and the cycle ends with -1.
					if (!processUpdateBatch(gur, iterationCount, storeIcons, clean, storeBirthday, empty)){
					
						if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bn, "i"));
						postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE, context.getString(R.string.bn, "i"));
						status = -1;
						break sctr;
					}
					
					prefs.putLong("syncUpdatesRemainingPref", changesRemaining);

					
					List listMarker = null;
					
					// New progress markers are copied into the Bundle so the next fetch resumes
					// where this batch ended. Each marker goes to the first handler that accepts
					// it.
					if(gur.getNewProgressMarkerCount()>0){
						listMarker = gur.getNewProgressMarkerList();
						Iterator i2 = listMarker.iterator();
						while(i2.hasNext()){
							Sync$DataTypeProgressMarker marker = (Sync$DataTypeProgressMarker)i2.next();
							Iterator i3 = specificsHandlers.iterator();
							while(i3.hasNext()){
								ISpecificsHandler handler = (ISpecificsHandler)i3.next();
								if(handler.handles(marker)){
									handler.putProgressMarker(marker, b);
									break;
								}
							}
						}
					}
					
					// A continuation fetch passes bookmarkRequired false, so with a known birthday
					// and no local-only flag it is sent as SYNC_CYCLE_CONTINUATION.
					if (changesRemaining != 0){
						postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_RETRIEVING_BATCHES_CHECKING_FOR_BATCH, String.valueOf(iterationCount + 1));

						try
						{
						  sctrCont = fetchUpdates(
						    lsid,
							b,
							storeBirthday,
							false,
							localOnly,
							bookmarkMarker,
							empty
			              );
						}
						catch (AuthenticateException e)
						{
							if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bf,"u"), e);
							status = 401;
							break sctr;
						}
							
						if (sctrCont == null) {
							if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bo,"f"));
							postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE, context.getString(R.string.bo,"f"));
							status = -1;
							break sctr;
						}
						
						gur = sctrCont.getGetUpdates();
						changesRemaining = gur.getChangesRemaining();
						prefs.putLong("syncUpdatesRemainingPref", changesRemaining + gur.getEntriesCount());
					}else{
			    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bp);
			    		break sctr;
					}

				}
			}
		}else{
			if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bb);
			status = -1;
		}
		return status;
    }
    
    /**
     * Writes each new marker through the first handler that accepts it. Given a transaction, the
     * markers commit with the batch; given null, it opens its own database wrapper and closes it
     * afterwards.
     */
    private void saveProgressMarkers(Sync$GetUpdatesResponse gur, SQLiteDatabaseWithLogging tx){
    	if(gur.getNewProgressMarkerCount()>0){

    		boolean wasNull = false;
    		if (tx == null){
    			wasNull = true;
    			tx = 
    			  new SQLiteDatabaseWithLogging(
    			    getDatabaseHelper(context).getWritableDatabase(),
    			    getClass().getSimpleName()
    			  );
    		}
    		List listMarker = gur.getNewProgressMarkerList();
    		Iterator i2 = listMarker.iterator();
    		while(i2.hasNext()){
    			Sync$DataTypeProgressMarker marker = (Sync$DataTypeProgressMarker)i2.next();
    			Iterator i3 = specificsHandlers.iterator();
    			while(i3.hasNext()){
    				ISpecificsHandler handler = (ISpecificsHandler)i3.next();
    				if(handler.handles(marker)){
    					handler.saveProgressMarker(marker, tx);
    					break;
    				}
    			}
    		}
    		
    		if (wasNull) tx.close();
    	}
    	
    }
   
    
    /**
     * Applies one response's entries in a single transaction. Deleted entries remove bookmark
     * rows, or else folder rows and their parent link; the rest go to storeEntity. Only when every
     * entry succeeds are the birthday and progress markers written and the transaction marked
     * successful; any failure rolls the whole batch back and returns false.
     */
    private boolean processUpdateBatch(Sync$GetUpdatesResponse gur, int iterationCount, boolean storeIcons, boolean clean, String storeBirthday, ExtensionRegistryLite empty){
    	boolean ok = false;
    	List entryList = gur.getEntriesList();
		// These fields are shared with storeBookmark and storeFolder, which advance them and
		// report them in their progress messages.
		batchEntryCount = entryList.size();
		batchEntriesDone = 0;
		if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.ax,batchEntryCount));
		
		if (active.get()) {
	
			Sync$SyncEntity entry;
			
    		ok = true;
			// Tracks the newest mtime or ctime seen in this batch. It is written back to
			// preferences only when the batch commits.
			long syncObjectModifiedDate = 
			  prefs.getLong("lastSyncObjectDate", 0);
			ContentValues v = new ContentValues(8);
			
			SQLiteDatabaseWithLogging tx = 
		        new SQLiteDatabaseWithLogging(
				  getDatabaseHelper(context).getWritableDatabase(),
				  getClass().getSimpleName()
				);
			if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.br));

			try {
				tx.beginTransaction();
			} catch (Exception e) {
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
						new Object[]{e.getMessage(), e.getMessage()}
					);
				tx.close();
				return false;
			}

			try {
				Collection localbookmarksids = new ArrayList();
            	// localbookmarksids holds at most one id, the folder recorded under
            	// calvator_sync_folder, or none.
            	Cursor c = tx.queryRows("meta", new String[]{"value"}, "name=?", new String[]{"calvator_sync_folder"}, null);
				
				if (c!=null ){
					if(c.moveToFirst()){
						localbookmarksids.clear();
						localbookmarksids.add(c.getString(0));
						if (loggingEnabled) Log(Log.DEBUG, tag, " set localbookmarks meta id to:"+c.getString(0));
					}
					c.close();
				}
				if (localbookmarksids.size() == 0 && loggingEnabled) Log(Log.DEBUG, tag, R.string.cb);

				Bundle b = new Bundle();
		    	if (storeIcons){
		    		b.putBoolean("storeIcons",true);
		    	}
				  
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH,
						new Object[]{String.valueOf(iterationCount),String.valueOf(0),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
	            );

               	for (int i = 0; i < (batchEntryCount); i++) {
               		// get the next entry from the List of entries
					entry = (Sync$SyncEntity) entryList.get(i);
               		// if processing stopped then exit without committing
               		if (active.get() == false) {
    					if (loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+context.getString(R.string.bb));
    					ok = false;
    					break;
    				}
					
					String serverId = entry.getIdString();
					// Deletion order: the bookmark with that id first, then the folder, then the
					// deleteEntityLocally hook. The first step that removes rows stops the search.
					if (entry.getDeleted()) {
						try {
							int countLess = tx.deleteRows(
				            		"bookmark",
					                "id=?", 
					                new String[] {serverId});
							if (countLess > 0){
								batchEntriesDone += countLess;
								changeCount += countLess;
								postMessageWithArgs(
										AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_BOOKMARK,
										new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
					            );
								if (loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" deleted " + countLess + " bookmarks with id " + serverId);
							}else{
								if (entry.getServerDefinedUniqueTag().equals("bookmark_bar") || entry.getServerDefinedUniqueTag().equals("other_bookmarks")){
									Log(Log.WARN, tag, String.valueOf(entry.getVersion()) +" attempting to delete a core meta folder...wtf..? " + entry.getServerDefinedUniqueTag());
								}
								countLess = tx.deleteRows(
				            		"folder",
				            		"id=?", 
					                new String[] { serverId });
								if (countLess > 0){
									batchEntriesDone += countLess;
									changeCount += countLess;
									if (loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" deleted " + countLess + " folders with id " + serverId);
	
									postMessageWithArgs(
											AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_FOLDER,
											new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
						            );
									
				                	// just attempt the delete
									countLess = tx.deleteRows(
					            		"fldr2fldr",
					            		"chd_id=?", 
						                new String[] { serverId });
									if (countLess > 0){
										if(loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" deleted " + countLess + " f2f with id " + serverId);
									}else{
										Log(Log.WARN, tag, String.valueOf(entry.getVersion()) +" unable to delete any f2f:" + serverId);
									}
				                	
				                	// Deleting the folder recorded as calvator_sync_folder also
				                	// removes that meta row and turns local bookmark sync off.
				                	if (localbookmarksids.size() == 1 && serverId.equals(localbookmarksids.iterator().next())){
										if(loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" removing meta with name "+"calvator_sync_folder");
				                		
										int countLess2 = tx.deleteRows(
								        		"meta",
								                "name=?", 
									                new String[] {"calvator_sync_folder"});
										if(countLess2==0){
											Log(Log.WARN, tag, String.valueOf(entry.getVersion()) +" unable to delete existing meta with name " + "calvator_sync_folder");
										}else{
											if (loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" deleted meta with name "+"calvator_sync_folder");
										}
										if (loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" disabling local bookmark sync");
										prefs.remove("syncLocalBookmarksPref");
										localbookmarksids.clear();
										DefaultCalvaTorApplication.trackClick(context.getString(R.string.G));
				                	}
								}else{
									// The counters are passed by value, so the hook can only
									// change the fields by assigning them itself. A result of 0
									// counts as nothing found.
									countLess = deleteEntityLocally(tx, serverId, batchEntriesDone, changeCount, entry, iterationCount);
									
									if(countLess == 0){
										// Entries with an mtime of 0 are only noted as skipped.
										// Otherwise a missed delete logs at debug level on a fresh
										// store and as a warning otherwise.
										if (entry.getMtime()==0){
											if(loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" skipping delete of id " + serverId);
										}else{
											if (clean){
												if(loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" unable to find anything to delete with id " + serverId);
											}else{
												Log(Log.WARN, tag, String.valueOf(entry.getVersion()) +" unable to find anything to delete with id " + serverId);
											}
										}
										// Counted as done even though nothing was deleted, so
										// progress still reaches the batch size.
										batchEntriesDone++;
									}
								}
							}
						} catch (SQLiteDatabaseCorruptException e) {
							postMessageWithArgs(
									AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
									new Object[]{e.getMessage(), e.getMessage()}
			                );
							ok = false;
							break;
						} catch (SQLiteDiskIOException e) {
							postMessageWithArgs(
									AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
									new Object[]{e.getMessage(), e.getMessage()}
								);
							ok = false;
							break;
						}
					} else {
						// A false result from storeEntity stops the batch, and because ok is false
						// it is not committed.
						ok = storeEntity(entry,  v,empty, tx, c, iterationCount,localbookmarksids,b);
	               		if(ok==false){
	               			break;
	               		}else{
							// Entries tagged with a root tag never advance the sync date.
							// Otherwise the later of mtime and ctime wins: for a current value of
							// 950 with mtime 1000 and ctime 900, the new value is 1000.
							boolean updateLastSyncDate = true;
							if (entry.hasServerDefinedUniqueTag()){
								for(String rootTag: rootTags){
									if (entry.getServerDefinedUniqueTag().equals(rootTag)) {
										if(loggingEnabled) Log(Log.DEBUG, tag,R.string.cc);
										updateLastSyncDate = false;
										break;
									}
								}
							}
							if (updateLastSyncDate){
								if (entry.hasMtime()){
									if (entry.getMtime() > syncObjectModifiedDate){
										if(loggingEnabled) Log(Log.DEBUG, tag,R.string.cd);
										syncObjectModifiedDate = entry.getMtime();
									}
								}
								if (entry.hasCtime()){
									if (entry.getCtime() > syncObjectModifiedDate){
										if(loggingEnabled) Log(Log.DEBUG, tag,R.string.ce);

										syncObjectModifiedDate = entry.getCtime();
									}
								}
							}
	               		}
					}
				}
				if(c!=null && !c.isClosed()){
					c.close();
				}
               	if (ok){
					v.clear();
					// Updates the birthday meta row, which already exists because runSyncCycle
					// inserts a null placeholder when it is missing.
					v.put("value", storeBirthday);
	
				    // change the value of the storeBirthday
					tx.updateRows(
			          "meta",
		              v,
		              "name=?", 
		              new String[] { "storeBirthday" }
		            );

					if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.bk,storeBirthday));
					
					// Markers are saved inside the same transaction, so they are committed only
					// together with the batch's entries.
					saveProgressMarkers(gur, tx);
					
					tx.setTransactionSuccessful();
					if (loggingEnabled) Log(Log.DEBUG, tag, "batch "+String.valueOf(iterationCount)+" successfully committed");
					prefs.putLong("lastSyncObjectDate", syncObjectModifiedDate);
               	}
				
			} catch (Exception e) {
				ok = false;
				Log(Log.ERROR, tag, "error received:" + e.getMessage(), e);
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_PROCESSING_A_BATCH,
						new Object[]{e.getMessage(),e.getMessage()}
					);
				ErrorReporter.getInstance().handleSilentException(new Exception("insertBookmarks", e));
			} finally {
				try{
					// endTransaction commits only when setTransactionSuccessful was reached. A
					// failure here also turns the result false.
					tx.endTransaction();
				} catch (SQLiteException e) {
					ok = false;
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
							new Object[]{e.getMessage(), e.getMessage()}
						);
				} finally {
					tx.close();
	            	if (loggingEnabled) Log(Log.DEBUG, tag, R.string.ca);
				}
         	}
         }else{
         	ok = false;
			if (loggingEnabled){
				Log(Log.DEBUG, tag, context.getString(R.string.bb));
			}
		}
         if (ok){
        		postMessageWithArgs(
				AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_DONE,
				new Object[]{String.valueOf(iterationCount)}
	          );
        }
         return ok;
    }
    /**
     * Hook for deletes that match neither a bookmark nor a folder. This version finds nothing and
     * returns 0.
     */
    protected int deleteEntityLocally(SQLiteDatabaseWithLogging tx, String serverId, int batchEntriesDone, int changeCount, Sync$SyncEntity entry, int iterationCount){
    	return 0;
    }
    /**
     * Sends one non-deleted entry on by its kind. Folders carrying Nigori data go to
     * processNigoriEntity and other folders to storeFolder, where a null result means failure.
     * Non-folders go to storeBookmark or processNigoriEntity, and anything else is only logged and
     * still counts as success.
     */
    protected boolean storeEntity(Sync$SyncEntity entry,  ContentValues v, ExtensionRegistryLite empty, SQLiteDatabaseWithLogging tx, Cursor c, int iterationCount, Collection localbookmarksids, Bundle b){
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		String serverId = entry.getIdString();
		String parentId = entry.getParentIdString();
		Sync$EntitySpecifics entryspecifics = entry.getSpecifics();
			
		if (entry.getFolder()){
			if (entryspecifics.hasNigori()){
				if(processNigoriEntity(entryspecifics, entry, tx) == false){
					return false;
				}
			}else{
				Collection collectionSyncFolderIds  = storeFolder(v, entry, tx, serverId,parentId,iterationCount, localbookmarksids, empty); 
				if(collectionSyncFolderIds==null){
					return false;
				}
			}
		} else {
			if (entryspecifics.hasBookmark()){
				if(!storeBookmark(v, entryspecifics, entry, tx, serverId,parentId,iterationCount,b, empty)){
					return false;
				}
			}else if (entryspecifics.hasNigori()){
				if(!processNigoriEntity(entryspecifics, entry, tx)){
				    return false;
				}
			}else{
				Log(Log.WARN, tag, String.valueOf(entry.getVersion()) +" non folder item encountered that is also not a bookmarkEntity:" + entryspecifics.toString());
			}
		}

		return true;
    }
    
    
    /**
     * Acts only on the entry tagged google_chrome_nigori whose data says bookmarks are encrypted;
     * everything else returns true untouched. A change of key kind drops the cryptographer and the
     * "bootstrap" preference. The encrypted keys are then saved to meta, and an existing
     * cryptographer is updated, where a failed update only posts a message while an exception
     * returns false.
     */
    protected final boolean processNigoriEntity(Sync$EntitySpecifics entryspecifics, Sync$SyncEntity entry, SQLiteDatabaseWithLogging tx){
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		// process Nigori data
		if (entry.hasServerDefinedUniqueTag() && "google_chrome_nigori".equals(entry.getServerDefinedUniqueTag()) ){
			Nigori$NigoriSpecifics nigoriSpecificData = entryspecifics.getNigori();
			boolean encryptAll = 
			  nigoriSpecificData.hasEncryptBookmarks() && 
			  nigoriSpecificData.getEncryptBookmarks();
			if ( encryptAll ) {
				if (entry.getDeleted()){
					throw new RuntimeException(
					  "can you ever delete a nigori key..?"
					);
				}
				boolean usingPwd = nigoriSpecificData.hasUsingExplicitPassphrase() && nigoriSpecificData.getUsingExplicitPassphrase();
				String ns = prefs.getString("nigoriKeyType","");
				
				if (usingPwd){
					// "A" is stored for an explicit passphrase and "B" otherwise. The warning is
					// posted only when the stored kind changes.
					if (!"A".equals(ns)){
						cryptographer = null;
						prefs.remove("bootstrap");
						postMessageToHandler(AbstractChromeSyncHelper$Message.WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSPHRASE);
					}
					prefs.putString("nigoriKeyType","A");
				}else{
					if (!"B".equals(ns)){
						cryptographer = null;
						prefs.remove("bootstrap");
						postMessageToHandler(AbstractChromeSyncHelper$Message.WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSWORD);
					}
					prefs.putString("nigoriKeyType","B");
				}
				// saveMeta puts non-string values in the "blob" column of the "encryptedData" meta
				// row.
				ContentValues c = new ContentValues();
				saveMeta(
				  tx,
				  "encryptedData",
				  nigoriSpecificData.getEncrypted().toByteArray(),
				  entry.getVersion(),
				  c
				);
				// do we have a cryptographer
				if (cryptographer != null) {
					try {
						if (loggingEnabled) Log(Log.DEBUG, tag, "attempting to update crypto");
						if(!cryptographer.update(nigoriSpecificData)){
							if (loggingEnabled) Log(Log.DEBUG, tag, "unable to update crypto");
							if (usingPwd){
								postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSPHRASE);
							}else{
								postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSWORD);
							}
						}
					} catch (Exception e) {
						postMessageWithArgs(
								AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_DECRYPTING_KEY,
								new String[]{e.getMessage(),e.getMessage()}
							);
						return false;
					}
				}
			}
		}
		return true;
    }
    
    /**
     * With a cryptographer the entry is decrypted into the values. Without one, the raw encrypted
     * bytes are kept in "specifics" and the call counts as success, which leaves the row for
     * decryptStoredEntries.
     */
    private boolean decryptEntitySpecifics(ContentValues v, Sync$SyncEntity entry, Sync$EntitySpecifics entryspecifics, Bundle b, ExtensionRegistryLite empty){
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		EncryptedData$EncryptedData entryPassword = entryspecifics.getEncrypted();
		boolean ok = true;

		if (cryptographer != null){
			ok = decryptEntry(
			  v,
			  entryPassword,
			  entry.getFolder()
			  ?	AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_FOLDER
			  : AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_BOOKMARKS,
			  empty,
			  b
			);
		}else{
			v.put("specifics", entryPassword.toByteArray());
		}
		
		return ok;
    }
    
    /**
     * Needs a cryptographer that can decrypt this data. The decrypted bookmark title becomes
     * "name", and for bookmarks the URL and, with "storeIcons", the favicon are added. "specifics"
     * is set to null to mark the row decrypted; otherwise it returns false and posts a
     * wrong-passphrase or wrong-password error based on "nigoriKeyType".
     */
    protected boolean decryptEntry(ContentValues v, EncryptedData$EncryptedData entryPassword, AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE type, ExtensionRegistryLite empty, Bundle b){
    	boolean ok = true;
		if(loggingEnabled) Log(Log.DEBUG, tag, "processing an encrypted entry type:"+type.name());
		
		if(cryptographer!=null && cryptographer.canDecrypt(entryPassword)){
	    	try {
				if(loggingEnabled) Log(Log.DEBUG, tag, "decrypting an encrypted entry:"+type.name());
				Sync$EntitySpecifics specs = 
				  (Sync$EntitySpecifics)cryptographer.decrypt(
					entryPassword,Sync$EntitySpecifics.class,
					empty
				  );
				BookmarkSpecifics$BookmarkSpecifics bookmarkspecifics = specs.getBookmark();

				if (type == AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_FOLDER){
					v.put("name",bookmarkspecifics.getTitle());
					v.putNull("specifics");
				}else{
					v.put("name",bookmarkspecifics.getTitle());
					v.put("url",bookmarkspecifics.getUrl());
			    	if ( b != null && b.containsKey("storeIcons")){
			    		v.put("favicon",bookmarkspecifics.getFavicon().toByteArray());
			    	}
			    	v.putNull("specifics");
				}
			} catch (Exception e) {
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_DECRYPTING_KEY,
						new String[]{e.getMessage(),e.getMessage()}
					);
				ok = false;
			}
		}else{
			ok = false;
			if (loggingEnabled) Log(Log.DEBUG, tag, "crypto not init and cannot decrypt");
	    	String ns = prefs.getString("nigoriKeyType","");
			if ("A".equals(ns)){
				postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSPHRASE);
			}else if ("B".equals(ns)){
				postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSWORD);
			}
		}

		return ok;
    }
    
    /**
     * Builds the bookmark row, decrypts it when needed, and then updates a matching row or inserts
     * a new one. The batch counters advance only when the write did not throw.
     */
    private boolean storeBookmark(ContentValues v, Sync$EntitySpecifics entryspecifics, Sync$SyncEntity entry, SQLiteDatabaseWithLogging tx, String serverId, String parentId, int iterationCount, Bundle b, ExtensionRegistryLite empty){
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
    	boolean ok = true;
		BookmarkSpecifics$BookmarkSpecifics bookmarkspecifics = entryspecifics.getBookmark();
    	v.clear();
	
    	v.put("folder_id",parentId);
		v.put("name", entry.getName());

    	if (b != null && b.containsKey("storeIcons")){
    		v.put("favicon",bookmarkspecifics.getFavicon().toByteArray());
    	}
		v.put("mtime", entry.getMtime());
		v.put("ctime", entry.getCtime());
		v.put("url", bookmarkspecifics.getUrl());
		// The "server_id" column receives the entry's version number.
		v.put("server_id", entry.getVersion());
		v.put("positionInParent", entry.getPositionInParent());
		
		if (entryspecifics.hasEncrypted()){
			ok = decryptEntitySpecifics(v, entry, entryspecifics, b, empty);
		}
		
		if(ok){
			Cursor c = null;
			try {
				// Both originator fields must be present before a row keyed by the originator's
				// client item id can match this entry.
				if (entry.hasOriginatorClientItemId() && entry.hasOriginatorCacheGuid()) {
					String originatorClientItemId = entry.getOriginatorClientItemId();
					if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" checking for existing bookmark id:" + serverId +" or id:" + originatorClientItemId);
					try{
						c = tx.queryRows("bookmark",
						    new String[]{"id"},
						    "id in (?, ?)", 
						    new String[] {serverId, originatorClientItemId},
						    null
						  );
					}catch(IllegalStateException e){
						postMessageWithArgs(
								AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
								new Object[]{e.getMessage(), e.getMessage()}
							);
						return false;
					}
				} else {
					if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" checking for existing bookmark id:" + serverId);
					try{
						c = tx.queryRows("bookmark",
						    new String[] {"id"},
						    "id=?",
						    new String[] { serverId },
						    null);
					}catch(IllegalStateException e){
						postMessageWithArgs(
								AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
								new Object[]{e.getMessage(), e.getMessage()}
							);
						return false;
						
					}
				}

				// "id" is set to the server id for both paths, so an update of a row found by
				// originator id also renames that row to the server id.
				v.put("id",serverId);

				if (c!=null && c.moveToFirst()) {
					
					String existingServerId = c.getString(0);
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_BOOKMARK,
							new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
						);
				     
					int updateCount = tx.updateRows(
							"bookmark",
							v,
							"id=?",
							new String[] { existingServerId }
							);
					if (updateCount == 0) {
						Log(Log.WARN, tag, "unable to update existing bookmark with id " + serverId);
					}else{
						if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" updated " + updateCount + " bookmarks with id " + serverId + " folderid:"+parentId);
					}
				}else{
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_BOOKMARKS,
							new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
						);
					tx.insertRow("bookmark", "folder_id", v);
					if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" created bookmark id:" + serverId + " folderid:"+parentId);
				}
			} catch (SQLiteException e) {
				postMessageWithArgs(
						AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
						new Object[]{e.getMessage(), e.getMessage()}
					);
				if (c != null) c.close();
				return false;
			}
			
			batchEntriesDone++;
			changeCount++;
			
			c.close();
		}

		return ok;
    }
    
    
	/**
	 * Writes one folder row and its parent link, and returns the local-bookmarks folder id
	 * collection, or null on failure. The "google_chrome" entry is skipped and the collection
	 * returned unchanged. Existing rows are matched by server id or originator client item id.
	 * After either an update or an insert, matching root tags are recorded in meta.
	 */
	protected final Collection storeFolder(
	  ContentValues v,
	  Sync$SyncEntity entry,
	  SQLiteDatabaseWithLogging tx,
	  String serverId,
	  String parentId,
	  int iterationCount,
	  Collection localFolderIds,
	  ExtensionRegistryLite empty){
		
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		String name = "";
		if ("google_chrome".equals(entry.getServerDefinedUniqueTag())) {
			if (loggingEnabled) Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" skipping 'google_chrome' with id " + serverId);
		} else {
			v.clear();
				v.put("name", entry.getName()); 
				v.put("mtime", entry.getMtime());
				v.put("ctime", entry.getCtime());
				v.put("server_id", entry.getVersion());
				v.put("positionInParent", entry.getPositionInParent());
					name = entry.getName();
				
				// For encrypted folders the decrypted title replaces the entry's name, both in the
				// row and in the log text.
				if (entry.hasSpecifics() && entry.getSpecifics().hasEncrypted()){
					if (!decryptEntitySpecifics(v, entry, entry.getSpecifics(), null, empty)){
						return null;
					}
					name = v.getAsString("name");
				}

					Cursor fc = null;
					try {
						if (entry.hasOriginatorClientItemId()) {
							if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" checking for existing folder id:" + serverId+ ", or id:"+entry.getOriginatorClientItemId());
							fc =
							  tx.queryRows(
							    "folder",
					            new String[] {"server_id", "id"},
					            "id in ( ?, ?)",
					            new String[] {serverId, entry.getOriginatorClientItemId()},
					            null
					          );
						}else{
							if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" checking for existing folder id:" + serverId);
							fc =
							  tx.queryRows(
							    "folder",
					            new String[] {"server_id", "id"},
					            "id=?",
					            new String[] {serverId},
					            null
					          );
						}
						if (fc != null && fc.moveToFirst()) {
							
							// The row found may be keyed by the originator id. Its "id" is used
							// below to find the row to update and its old link.
							String existingServerId = fc.getString(0);
							String existingId = fc.getString(1);
							v.put("id", serverId);
					        // update the folder
							
							postMessageWithArgs(
									AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_FOLDER,
									new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
								);
							int updateCount = tx.updateRows(
				                "folder", 
				                v,
				                "id=?",
				                new String[] { existingId }
				              );
					        if (updateCount == 0) {
					          Log(Log.WARN, tag, "unable to update existing folder with id " + serverId);
					        }else{
								if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" updated " + updateCount + " folders with id " + serverId + " parentid:"+parentId);
					        }
							batchEntriesDone++;
							changeCount++;
					        
					        
							if (entry.hasOriginatorClientItemId() && entry.hasOriginatorCacheGuid()) {
								String originalClientItemId = entry.getOriginatorClientItemId();
								if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" originalClientItemId is:"+originalClientItemId);
								// A folder whose originator id starts with
								// "calvator_sync_folder" becomes the recorded local-bookmarks
								// folder. The meta row and localFolderIds follow its server id.
								if(originalClientItemId.startsWith("calvator_sync_folder")){
									// The meta row and the collection move only when no folder is
									// recorded yet or when the recorded id differs from this
									// server id.
									if (localFolderIds.size() == 0 || localFolderIds.iterator().next().equals(serverId) == false ){
										if (loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" meta with name "+"calvator_sync_folder"+" has changed id to id:" + serverId);
										saveMeta(tx, "calvator_sync_folder", serverId, entry.getVersion(), v);
										localFolderIds.clear();
										localFolderIds.add(serverId);
									}
								}
							}
							
							
							postMessageWithArgs(
									AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_LINKING_FOLDERS,
									new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
								);
						
				        // The old parent link is removed by the previous id and a new one is
				        // inserted under the server id, so a move to a new parent is followed.
				        int deleteCount = tx.deleteRows(
				        		"fldr2fldr",
				        		"(chd_id=?)",
				        		new String[] { existingId });

				        if (deleteCount == 0) {
				          Log(Log.WARN, tag, "unable to delete existing folder2folder with server_id " + existingServerId + ", id:" + serverId);
				        }else{
				        	if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" deleted " + deleteCount + " folder2folders with chd_server_id " + existingServerId + ", id:" + serverId);
						}
				        
			       		// store the links
	      	            v.clear();
			       		v.put("par_id", parentId);
			       		v.put("chd_id", serverId);
			       		long id =
			              tx.insertRow(
			                "fldr2fldr",
			                "chd_id",
			                v
			              );
			            if (loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" inserted _id:" + id + " folder2folder with id " + serverId + " parentid:" + parentId);

					}else{
						v.put("id",serverId);
						
						// insert the folder
						postMessageWithArgs(
								AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_FOLDERS,
								new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
							);
						tx.insertRow(
			              "folder",
			              "name",
			              v
			            );


						if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" created folder id:"+serverId);
						batchEntriesDone++;
						changeCount++;
				        
						// On insert the originator id is checked without the cache guid, unlike
						// the update path.
						if (entry.getOriginatorClientItemId().startsWith("calvator_sync_folder")) {
							if (loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion())+" found "+name+" as:" + entry.getOriginatorClientItemId());
							// insert metadata
							saveMeta(tx, "calvator_sync_folder", serverId, entry.getVersion(), v);
							if (loggingEnabled)Log(Log.DEBUG, tag,String.valueOf(entry.getVersion())+" set "+"calvator_sync_folder"+" with id " + serverId);
							localFolderIds.clear();
							localFolderIds.add(serverId);
						}

				        v.clear();
			       		v.put("par_id", parentId);
			       		v.put("chd_id", serverId);
				        
						  postMessageWithArgs(
								  AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_LINKING_FOLDERS,
								  new Object[]{String.valueOf(iterationCount),String.valueOf(batchEntriesDone),String.valueOf(batchEntryCount),String.valueOf(changeCount)}
							);
	
			       		long id =
			       		  tx.insertRow(
			       		    "fldr2fldr",
			       		    "chd_id",
			       		    v
			       		  );
	
				        if(id==-1 && loggingEnabled){
				        	Log(Log.WARN, tag, String.valueOf(entry.getVersion()) +" unable to create fldr2fldr:" + v);
				        }
			       		if(loggingEnabled)Log(Log.DEBUG, tag, String.valueOf(entry.getVersion()) +" created fldr2fldr parentid:" + parentId);
					}
					fc.close();
					
					// Each root tag this folder carries is saved as a meta row named after the
					// tag, with the folder's server id as its value.
					for (String rootTag: getRootTags()){
						if (entry.getServerDefinedUniqueTag().equals(rootTag)) {
							saveMeta(tx, rootTag, serverId, entry.getVersion(), v);
						}
					}
					
				} catch (SQLiteException e) {
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
							new Object[]{e.getMessage(), e.getMessage()}
						);
					// A database error makes the method return null, which storeEntity treats as
					// failure of the whole batch.
					localFolderIds = null;
					if (fc != null) fc.close();
				}
	    	}
		return localFolderIds;
    }
	
    /**
     * fetch bookmarks and nigori keys from the sync server.
     * 
     * @param authToken
     *            Auth token
     * 
     * @return The response from the server.
     */
    private Sync$ClientToServerResponse fetchUpdates(
      String authToken,
      Bundle b,
      String storeBirthday,
      boolean bookmarkRequired,
      boolean localOnly,
      Sync$DataTypeProgressMarker bookmarkProgressMarker,
      ExtensionRegistryLite empty
    ) throws AuthenticateException {

	  // Builds a GetUpdates request and sends it; it returns null when the active flag was
	  // cleared. The source follows these rules: no birthday gives RECONFIGURATION on protocol 27
	  // and NEW_CLIENT otherwise; a known birthday gives LOCAL for local-only runs, PERIODIC for
	  // the first fetch and SYNC_CYCLE_CONTINUATION afterwards.
	  if (loggingEnabled) Log(
	    Log.DEBUG,
	    tag,
	    context.getString(R.string.cr,"***",b,storeBirthday)
	  );
      
  	if (active.get()){
  		GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource updatesSource =
  		  storeBirthday == null
  		  ? ( protocolVersion == 27 ?
  		    GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.RECONFIGURATION :
  		    GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.NEW_CLIENT
  		  )
  		  : localOnly
  		    ? GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.LOCAL
  		    : bookmarkRequired
  		      ? GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.PERIODIC
  		      : GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.SYNC_CYCLE_CONTINUATION;
  		
  		GetUpdatesCallerInfo$GetUpdatesCallerInfo getUpdatesCallerInfo =
  		  GetUpdatesCallerInfo$GetUpdatesCallerInfo.newBuilder().setSource(updatesSource)
  		    .setNotificationsEnabled(false)
  		    .build();
  		
  		// One progress marker is built per handler from the Bundle and the caller's bookmark
  		// marker. A null marker is left out.
  		Collection dataTypeProgessMarkers = new ArrayList();
  		
		Iterator i = specificsHandlers.iterator();
		while(i.hasNext()){
			ISpecificsHandler handler = (ISpecificsHandler)i.next();
			Sync$DataTypeProgressMarker marker = handler.buildProgressMarker(b, bookmarkProgressMarker);
			if (marker != null){
				dataTypeProgessMarkers.add(marker);
			}
		}

    	Sync$GetUpdatesMessage getUpdateMessage =
      	  Sync$GetUpdatesMessage.newBuilder()
      	    .setCallerInfo(getUpdatesCallerInfo)
      	    .setFetchFolders(true)
      	    .addAllFromProgressMarker(dataTypeProgessMarkers)
      	    .build();

  		if (accountName == null || accountName.length() == 0){
			accountName = prefs.getString("accountPref","");
		}
  		
	    // The store birthday is set only when one is known, so a first sync sends the request
	    // without it.
	    Sync$ClientToServerMessage request = 
	      storeBirthday == null
	      ? Sync$ClientToServerMessage.newBuilder()
	          .setShare(accountName)
	          .setProtocolVersion(protocolVersion)
	          .setMessageContents(Sync$ClientToServerMessage$Contents.GET_UPDATES)
	          .setGetUpdates(getUpdateMessage)
			  .build()
	      : Sync$ClientToServerMessage.newBuilder()
	          .setShare(accountName)
	          .setProtocolVersion(protocolVersion)
	          .setMessageContents(Sync$ClientToServerMessage$Contents.GET_UPDATES)
	          .setGetUpdates(getUpdateMessage)
	          .setStoreBirthday(storeBirthday)
	        .build();

	    return postToServer(authToken, request, empty);
  	}else{
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bb);
  		return null;
  	}
    }
    
    /**
     * Sends the request up to twice and retries only after an IOException. A 200 reply is parsed,
     * usage is counted, server errors are checked and the commit batch size is adopted. A 401
     * throws to the caller, and any other status, parse failure or second IOException posts a
     * message and returns null.
     */
    private Sync$ClientToServerResponse postToServer(final String authToken, final Sync$ClientToServerMessage update, ExtensionRegistryLite empty) throws AuthenticateException {
    	Sync$ClientToServerResponse retVal = null;
		
		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bz);
		if(networkConnected){
			IMyHttpClient client = null;
			int attemptCount = 0;
			while (attemptCount < 2)
			{
			 
			 try
			 {
				 client = GenericHttpClient.create(context);
				 
				 // the server url followed by the client id
				 client.setUrl(new StringBuilder(
				   String.valueOf(serverUrl)
				 ).append(clientId)
				 .toString()
				 );
	
				 client.setHeader("User-Agent", userAgent);
				 // The header value is formed by the chosen auth method from the token. The local
				 // "local" token goes through the same call.
				 client.setHeader("Authorization", authMethod.getAuthorizationHeader(authToken));
				 client.setHeader("Content-Type", "application/octet-stream");
				 
				 client.setBody(update.toByteArray());
				 
				 if (loggingEnabled) Utilities.logProtoDump(update);
				 
				 // attempt to connect to server
				 if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bd);

				 // Counted just before execute, so an IOException on the first execute leaves 1
				 // and retries, while one on the second leaves 2 and gives up.
				 attemptCount++;
				 int statusCode = client.execute();
				 if (statusCode == 200){
					 bytesOut += client.getBytesSent();
					 client.receiveResponse();
					 retVal =
					   Sync$ClientToServerResponse.parseFrom(
					     client.getResponseBody(),
					     empty
					   );
					 if (loggingEnabled) Utilities.logProtoDump(retVal);
					 if (loggingEnabled) Log(
					   Log.DEBUG,
					   tag, context.getString(
					     R.string.bf,
					     new StringBuilder(
					       String.valueOf(retVal.toByteArray().length)
					     ).append(" bytes").toString()
					   )
					 );
					 // bytesIn grows by both the transport count and the size of the parsed
					 // response.
					 this.bytesIn += client.getBytesReceived();
					 bytesIn += retVal.toByteArray().length;
					 if(retVal.hasProfilingData()){
						 Sync$ProfilingData profilingData = retVal.getProfilingData();
						 if(profilingData.hasTotalRequestTime()){
							 this.cpuTimeUsed += profilingData.getTotalRequestTime();
						 }
					 }
					 
					 // find any errors from the server
					 if (loggingEnabled) Log(Log.DEBUG, tag,R.string.bz);
					 // When the server response reports an error, the forwarder has already been
					 // given it and the response is discarded.
					 if (ChromeSyncUtils.handleErrorResponse(retVal, new SyncMessageForwarder(this))){
						 retVal = null;
						 break;
					 }
					 if (retVal.hasClientCommand()){
						 if(loggingEnabled) Log(Log.DEBUG, tag,R.string.cp);
						 ClientCommand$ClientCommand cc = retVal.getClientCommand();
						 if(cc.hasMaxCommitBatchSize()){
							 maxCommitBatchSize = cc.getMaxCommitBatchSize();
							 if(loggingEnabled) Log(Log.DEBUG, tag,context.getString(R.string.cq,maxCommitBatchSize));
						 }
					 }
					 break;
				 }else if(statusCode == 401){
					 throw new AuthenticateException(String.valueOf(statusCode));
				 }else{
					 postMessageWithArgs(
							 AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_BAD_STATUS_CODE,
							 new Object[]{context.getString(R.string.dg,statusCode),String.valueOf(statusCode)});
					 retVal = null;
					 break;
				 }
			  } 
			 catch (IOException e) 
			 {
					if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.dc, e.getMessage()), e);
					bytesOut += client.getBytesSent();
					if (client!=null) client.abort();
					if (attemptCount > 1) {
						postMessageWithArgs(
								AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION,
								new Object[]{context.getString(R.string.dc, e.getMessage()), e.getMessage()});
						retVal = null;
						break;
					} else {
						postMessageWithArgs(
								AbstractChromeSyncHelper$Message.INFO_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION_TRY_AGAIN,
								new Object[]{context.getString(R.string.dc, e.getMessage()), e.getMessage()});
					}
			 } 
			 catch (AuthenticateException e) 
			 {
				 // we want the caller to handle this
				 throw e;
			 } 
			 catch (com.google.protobuf.d e) 
			 {
					if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.dd, e.getMessage()), e);
					try
					{
						// pass on what was parsed before the failure
						com.google.protobuf.m partial = e.a();
						if (partial != null) {
							Utilities.bytesToHex(partial.c());
						}
					}
					catch (Exception f){
					}
					if (client!=null) client.abort();
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_EXCEPTION,
							new Object[]{e.getMessage(), e.getMessage()}
					);
					retVal = null;
					break;
			 } 
			 catch (Exception e) 
			 {
					if (loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.dd, e.getMessage()), e);
					if (client!=null) client.abort();
					postMessageWithArgs(
							AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_EXCEPTION,
							new Object[]{e.getMessage(), e.getMessage()}
					);
					retVal = null;
					break;
			 } 
			 finally
			 {
				 // Runs after every attempt, including the one that leads to a retry, so each
				 // attempt uses a fresh client.
				 client.release();
			 }
			}
		}else{
			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_LOST_NETWORK_CONNECTION);
		}
		
      return retVal;
    }
	
    /**
     * Hook checked first by checkBookmarkRoots. A false result or an exception skips the root
     * check.
     */
    protected boolean isSyncEnabled(){
    	boolean enabled = true;
    	
		return enabled;
    	
    }
    /**
     * Second hook in checkBookmarkRoots, with the same effect when it returns false or throws.
     */
    protected boolean isSyncAllowed(){
    	boolean allowed = true;
    	return allowed;
    	
    }
	/**
	 * After sync, records bookmark and folder counts and suggests enabling sync when there are no
	 * bookmarks and 3 or 4 folders. When the virtual top-folder URI has rows it deletes all
	 * "alternateRoot" meta rows. Otherwise it marks every folder whose linked parent no longer
	 * exists as an alternate root.
	 */
	protected boolean checkBookmarkRoots() {
		if (loggingEnabled) Log(Log.DEBUG, tag,R.string.bz);
		// check root folders
		boolean sync = false;
		
		try{
			sync = isSyncEnabled();
		}catch(Exception e){
			if (loggingEnabled) Log(Log.DEBUG, tag, e.toString());
		}
    	
    	if (sync == false) {
    		return sync;
    	}
		
		try{
			sync = isSyncAllowed();
		}catch(Exception e){
			if (loggingEnabled) Log(Log.DEBUG, tag, e.toString());
		}
    	
    	if (sync == false) {
    		return sync;
    	}
    	
    	if (active.get() == false) {
    		if (loggingEnabled) Log(Log.DEBUG, tag, R.string.bb);
    		return false;
    	}
			
			Cursor vci = contentResolver.query(AbstractSchema$VFolderTop.getContentUri(context), null, null, null, null);
			
			boolean alternateRootRemoved = false;

			if (vci != null && vci.moveToFirst()){
				if (loggingEnabled) Log(Log.DEBUG, tag,R.string.co);
				alternateRootRemoved = true;
			}
			vci.close();
			
			long bookcount = 0;
			try{
				vci = contentResolver.query(AbstractSchema$Bookmark.getCountUri(context), null, null, null, null);
			}catch(SQLiteDatabaseCorruptException e){
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
				return false;
			}
			if (vci != null && vci.moveToFirst()){
				bookcount = vci.getLong(0);
	    	}
			if (loggingEnabled)Log(Log.DEBUG, tag, context.getString(R.string.cg, bookcount));
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information, context.getString(R.string.Z), (int)bookcount);
			prefs.putLong("lastBookmarkCount", bookcount);
			vci.close();
			
			long foldercount = 0;
			try{
				vci = contentResolver.query(AbstractSchema$Folder.getCountUri(context), null, null, null, null);
			}catch(SQLiteDatabaseCorruptException e){
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
				return false;
			}
			if (vci != null && vci.moveToFirst()){
				foldercount = vci.getLong(0);
	    	}
			if (loggingEnabled)Log(Log.DEBUG, tag, context.getString(R.string.cf, foldercount));
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information, context.getString(R.string.ac), (int)foldercount);
			prefs.putLong("lastFolderCount", foldercount);
			vci.close();
			
			// For example, 0 bookmarks and 4 folders posts the hint, while 0 bookmarks and 5
			// folders does not.
			if (bookcount == 0 && foldercount >= 3 && foldercount <= 4){
				postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_NO_BOOKMARKS_FOUND_HAVE_YOU_ENABLED_SYNC);
			}

			if (alternateRootRemoved){
				int alternateRootFolders = contentResolver.delete(
						AbstractSchema$Meta.getContentUri(context),
						"name=?",
							new String[] { "alternateRoot" });
				if(loggingEnabled) Log(Log.DEBUG, tag, context.getString(R.string.cn, alternateRootFolders));
			}else{
				if (loggingEnabled) Log(Log.DEBUG, tag, R.string.ci);
				if (foldercount + bookcount > 0){
					if (loggingEnabled) Log(Log.DEBUG, tag, R.string.ch);
					SQLiteDatabaseWithLogging tx = new SQLiteDatabaseWithLogging(getDatabaseHelper(context).getWritableDatabase(), getClass().getSimpleName());

					// folders whose parent folder does not exist
					Cursor rc = tx.rawQuery("select a.id from folder a where a.id in (select chd_id from fldr2fldr b where b.par_id not in (select id from folder c) )");
					if (rc!=null && rc.moveToFirst()){
						do {
							if (loggingEnabled)Log(Log.DEBUG, tag, context.getString(R.string.cf, rc.getString(0)));
							// mark the folder as an alternate root
							ContentValues cv = new ContentValues(2);
							cv.put("name", "alternateRoot");
							cv.put("value", rc.getString(0));
							DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information, context.getString(R.string.ab, rc.getString(0)));
							contentResolver.insert(AbstractSchema$Meta.getContentUri(context), cv);
						} while (rc.moveToNext());
					}
					rc.close();
					tx.close();
				}
			}
		
		return true;
	}
	
    /**
     * Inserts or updates the meta row with this name. A String value goes into "value" and
     * anything else is cast to byte[] for "blob". The caller's ContentValues is cleared and
     * reused, so callers must not rely on its earlier contents afterwards.
     */
    private void saveMeta(SQLiteDatabaseWithLogging tx, String keyId, Object keyValue,
            long version, ContentValues v) {
        if (loggingEnabled) Log(
          Log.DEBUG,
          tag,
          context.getString(R.string.ck, version, keyId,keyValue)
        );
        
    	v.clear();
    	
        if(keyValue instanceof String){
        	v.put("value", (String)keyValue);
        }else{
        	v.put("blob", (byte[])keyValue);
        }

        Cursor kid = tx.queryRows(
          "meta",
          new String[] { "value" },
          "name=?",
          new String[] { keyId },
          null
        );

    	if (kid != null && kid.moveToFirst()){
          int rowsUpdated = 0;
          rowsUpdated =
            tx.updateRows(
              "meta",
              v,
              "name=?",
              new String[] { keyId }
            );
          if (rowsUpdated == 0) {
            Log(Log.WARN, tag, context.getString(R.string.cl, version, keyId));
          } else {
            if (loggingEnabled)Log(Log.DEBUG, tag, context.getString(R.string.cm, version, rowsUpdated, keyId, keyValue));
          }
        } else {
          v.put("name", keyId);
          tx.insertRow(
            "meta",
            "name",
            v
          );
 			if (loggingEnabled)Log(Log.DEBUG, tag, context.getString(R.string.cj, version, keyId, keyValue));
        }
        
        if (kid!=null)kid.close();
	}
    
    /**
     * Hook for an extra sync part. This version does nothing and returns 0.
     */
    protected int processSyncPart(Bundle b, String authToken, Sync$DataTypeProgressMarker m, ExtensionRegistryLite empty){
    	return 0;
    }

	/**
	 * Hook that lets a subclass stop a sync after a status code. This version always continues.
	 */
	protected boolean shouldContinueSync(String authToken, int statuCode, Sync$DataTypeProgressMarker m, ExtensionRegistryLite empty){
		return true;
	}
	
	/**
	 * Backed by the native library loaded in the static block.
	 */
	protected native int syncPart2(String authToken, Bundle b, String storeBirthday, int code);
    
    /**
     * Each use wraps its writable database in a new SQLiteDatabaseWithLogging, which the caller
     * closes.
     */
    protected abstract SQLiteOpenHelper getDatabaseHelper(Context ctx);
    /**
     * Called inside decryptStoredEntries' transaction after all rows are decrypted. A false result
     * rolls back the uncommitted rows and fails the pass.
     */
    protected abstract boolean verifyDatabase(SQLiteDatabaseWithLogging tx, ExtensionRegistryLite empty);
    
    
    /**
     * startSync sends the start message here and then loops the calling thread's looper, so the
     * Handler must use that thread's looper for the message to run.
     */
    protected abstract Handler getSyncHandler();
    
	/**
	 * Entries with these tags never advance lastSyncObjectDate. Through getRootTags they are also
	 * written to meta by storeFolder.
	 */
	private final String[] rootTags = {"bookmark_bar","google_chrome_bookmarks","other_bookmarks","synced_bookmarks"};
	/**
	 * Running count of rows changed during a cycle, reset by startSync and at the start of the
	 * batch loop, and shown in progress messages.
	 */
	protected int changeCount;
	/**
	 * Per-batch progress fields: processUpdateBatch sets the total from the entry list and resets
	 * the done count, and the store and delete paths advance the done count.
	 */
	int batchEntriesDone = 0;
	int batchEntryCount = 0;
}
