/*
 * Tracks the host app's activity lifecycle to decide when the app moves between foreground and
 * background, and starts or stops a session on each switch. A singleton, registered by start(),
 * receives Application.ActivityLifecycleCallbacks. onActivityResumed counts distinct resumed
 * activity class names in sessionDepth and onActivityStopped lowers that count; when it sits at
 * zero outside a configuration change, onBackgroundChanged runs startSession or stopSession.
 * start() must run before lifecycle callbacks arrive, because it creates interactionTracker,
 * tracker and activeActivities; init() then loads promotion data from offline storage or from a
 * network request. start() also installs a process-wide uncaught exception handler that reports
 * the error before handing it to the previous handler.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class
AppLifecycleTracker
        implements
            TouchEventListener,
            Application.ActivityLifecycleCallbacks,
            KeyboardVisibilityWatcher.KeyboardToggleListener
{


    /**
     * Lazily created by getInstance; volatile so a write to it is seen by other threads.
     */
    private volatile static AppLifecycleTracker instance = null;
    private TouchEventListener           listener;
    private PromotionManager             promotions                 = null;
    private MotionDetector               interactionTracker         = null;
    /**
     * Maps an activity's simple class name to whether it is counted in sessionDepth. Two
     * activities of the same class therefore share one entry and are counted once.
     */
    private SimpleArrayMap               activeActivities;
    /**
     * Number of activeActivities entries currently marked true; zero means no counted activity is
     * between resume and stop.
     */
    private static int                   sessionDepth;
    private ActivityTracker              tracker;
    /**
     * Starts true, so isInBackground reports background until the first resume switches it.
     */
    private boolean                      inBackground               = true;
    private static String                appKey;
    private static String                appSecret;
    private boolean                      initialized                = false;
    private boolean                      sessionStarted             = false;
    private boolean                      paused                     = false;
    /**
     * Copied from Activity.isChangingConfigurations on pause and cleared at the end of resume, so
     * the stop/resume pair caused by a rotation neither ends nor restarts the session.
     */
    private boolean                      changingConfigurations     = false;
    private boolean                      debugMode                  = false;
    private BroadcastReceiver            configReceiver;
    private RuleConfig config;
    private final ScreenTracker eventManager= ScreenTracker.getInstance();
    /**
     * Rebuilt from scratch on each promotions response by collectSimulatedPromotions.
     */
    private StringBuilder                 simulatedDialogs          = new StringBuilder();

    /**
     * Weak, so the tracker does not keep a finished activity alive; stopSession sets it to null,
     * which is why getCurrentActivity checks for null before calling get().
     */
    private WeakReference currentActivity  = new WeakReference<>(null);
    /**
     * The handler that was in place before start installed its own. It is captured only while
     * configReceiver is still null, so a second start does not capture the SDK's own handler and
     * chain to itself.
     */
    private Thread.UncaughtExceptionHandler     defaultExceptionHandler;
    private RuleBasedGoalSampler                promotionManager;


    private
    AppLifecycleTracker ()
    {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized AppLifecycleTracker
    getInstance ()
    {
        if ( instance == null )
        {
            instance = new AppLifecycleTracker ();
        }
        return instance;
    }

    /**
     * Records the new state and mirrors it into PromotionStore. Going to background sends
     * app_entered_bg and stops the session only if one is running. Going to foreground starts a
     * session first and then sends app_entered_fg, so that event belongs to the new session.
     */
    private synchronized void
    onBackgroundChanged ( Activity activity, final boolean isInBackground )
    {
        SdkLog.logDebug ( "setAppInBackground" );
        this.inBackground = isInBackground;
        PromotionStore.getInstance ().setAppInBackground ( isInBackground );

        if ( isInBackground == true )
        {
            if ( sessionStarted  == true )
            {
                eventManager.sendStatsEvent ( "events", "app_entered_bg", true, null );
                stopSession ();
            }
        }
        else
        {
            sessionStarted = true;
            startSession ();
            eventManager.sendStatsEvent ( "events", "app_entered_fg", true, null );
        }
    }

    /**
     * Logs the throwable, reports it through eventManager only while a session is running, and
     * waits one second. It then passes the original exception to the previous default handler, or
     * ends the process with status 1 when there was none. The hand-off also happens when the
     * report or the wait throws: after an Exception it returns, and after any other Throwable it
     * rethrows.
     */
    private void
    handleUncaughtException ( final Thread t, final Throwable e )
    {
        SdkLog.logThrowable ( e );
        SdkLog.logWithPriority("==ERR Failed to init handleUncaughtException "+e.getLocalizedMessage(), this.getClass().getName(),Log.ERROR);
        try
        {
            if ( sessionStarted == true && eventManager != null )
            {
               eventManager.sendErrorLog ( t, e );
            }

            // Delays the hand-off by 1000 ms, so the process is not ended right after the report
            // call is made.
            Thread.sleep (1000);
        }
        catch ( Exception ex )
        {
            if ( defaultExceptionHandler != null )
            {
              defaultExceptionHandler.uncaughtException ( t, e );
            }
            else
            {
              System.exit ( 1 );
            }
            return;
        }
        catch ( Throwable throwable )
        {
          if ( defaultExceptionHandler != null )
          {
            defaultExceptionHandler.uncaughtException ( t, e );
          }
          else
          {
            System.exit ( 1 );
          }
          throw throwable;
        }
        if ( defaultExceptionHandler != null )
        {
          defaultExceptionHandler.uncaughtException ( t, e );
        }
        else
        {
          System.exit ( 1 );
        }
    }

    /**
     * Reads response.__ctx__.promotions, whose keys are promotion names. For each promotion whose
     * filter.pmode.status equals "FILTER", it appends "- " plus pmode.msg and two line separators.
     * For example, two promotions of which only one has status FILTER with msg "m" give the text
     * "- m" and two line breaks, and the segmentation-failed dialog shows it. If no promotion
     * matches, the text stays empty and no dialog is shown.
     */
    private void
    collectSimulatedPromotions (final JSONObject response)
    {
        JSONObject jsonContext = response.optJSONObject ("__ctx__");
        JSONObject jsonPromotions = jsonContext.optJSONObject ("promotions");
        simulatedDialogs = new StringBuilder ();

        try {
            JSONArray sortedKeys = jsonPromotions.names (); // get the keys i.e promotion names
            if (sortedKeys != null)
            {
                for (int i = 0; i < sortedKeys.length(); i++)
                {
                    String promotion_name = (String) sortedKeys.get (i);
                    JSONObject filterObj = jsonPromotions.optJSONObject (promotion_name);
                    JSONObject filter = filterObj.optJSONObject ("filter");
                    // A promotion without a filter object gets a null pmObj and is skipped.
                    JSONObject pmObj = filter == null ? null : filter.optJSONObject ("pmode");
                    if (pmObj != null && pmObj.optString ("status")
                                              .equals ("FILTER"))
                    {
                        String message = pmObj.optString ("msg");
                        simulatedDialogs.append ("- ");
                        simulatedDialogs.append (message);
                        simulatedDialogs.append (System.getProperty ("line.separator"));
                        simulatedDialogs.append (System.getProperty ("line.separator"));
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace ();
        }
        SdkLog.logDebug ("simulate dialog \n" + simulatedDialogs);
        if ( simulatedDialogs.length () != 0 )
        {
            VariableTestManager.getInstance().getTest().showSegmentationFailedDialog(simulatedDialogs);
        }
    }


    /**
     * Breadth-first search over the view tree, using arrayList as a FIFO queue. It returns true at
     * the first descendant whose toString contains the platform's internal DialogTitle class name.
     * Only children are tested, never the root view itself, and non-ViewGroup views are dequeued
     * without adding anything.
     */
    private boolean
    containsDialogTitle (View view)
    {
        boolean containsTitle = false;
        ArrayList arrayList = new ArrayList();
        arrayList.add(view);
        View currentView;
        do{
            currentView=(View)arrayList.remove(0);
            if (currentView instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) currentView;
                for (int i=0; i<viewGroup.getChildCount(); i++){
                    View childView = viewGroup.getChildAt(i);
                    if (childView.toString().contains("com.android.internal.widget.DialogTitle")) {
                        return true;
                    } else {
                        arrayList.add(childView);
                    }
                }
            }
        }
        while(!arrayList.isEmpty());

        return containsTitle;
    }

    /**
     * Announces foreground=false on the EventBus before the try, so listeners hear it even if a
     * later step fails. Any Exception or Error in the teardown is logged at INFO, and the
     * remaining steps in the try are skipped. The finally block still clears sessionStarted, so a
     * failed stop counts as stopped.
     */
    private void
    stopSession ()
    {
        Bundle data = new Bundle();
        data.putBoolean("walkme.sdk.IS_APP_FOREGROUND", false);
        EventBus.getInstance().send("walkme.sdk.IS_APP_FOREGROUND", data);

        SdkLog.logDebug ( "stopSession" );
        try
        {
            ImpressionTracker.getInstance ().stopSampling ();
            interactionTracker.stopListening ();
            // After this, getCurrentActivity returns null until the next onActivityCreated or
            // onActivityResumed.
            currentActivity = null;
            ScreenTracker.getInstance ().reset ();
            VariableTestManager.getInstance ().resetStepIndex ();
            ABBI.setVariable (PromotionStore.appPackage+".user.last_session_end_ts", System.currentTimeMillis ());
        }
        catch ( Exception | Error e )
        {
            SdkLog.logWithPriority("stopSession "+e.getLocalizedMessage(), this.getClass().getName(),Log.INFO);
        }
        finally
        {
            sessionStarted = false;
        }
    }

    /**
     * Mirrors stopSession. UserData.refreshSession runs before sendStartSession, so the start
     * event carries the new start time, a zeroed event count and fresh locale, network and
     * orientation values. Failures are logged at INFO, and sessionStarted is set in finally
     * regardless.
     */
    private void
    startSession ()
    {
        Bundle data = new Bundle();
        data.putBoolean("walkme.sdk.IS_APP_FOREGROUND", true);
        EventBus.getInstance().send("walkme.sdk.IS_APP_FOREGROUND", data);
        SdkLog.logDebug ( "startSession" );
        try
        {
            UserData.getInstance ().refreshSession ();
            eventManager.sendStartSession ( true );

            ImpressionTracker.getInstance ().startSampling ();
            interactionTracker.startListening ();
            UserPlaceTracker.getInstance ().getUserPlace ();
            ABBI.setVariable (PromotionStore.appPackage+".user.last_session_start_ts", System.currentTimeMillis ());
        }
        catch ( Exception | Error e )
        {
            SdkLog.logWithPriority("startSession "+e.getLocalizedMessage(), this.getClass().getName(),Log.INFO);
        }
        finally
        {
            sessionStarted = true;
        }
    }


    /**
     * Replaces the listener only when it is a different object; dispatchTouchEvent forwards
     * touches to it.
     */
    public
    void setListener (  TouchEventListener helper )
    {
        if ( listener != helper )
        {
            this.listener = helper;
        }
    }




    /**
     * Stores the config and prepares the asset and font caches; the goal sampler is created only
     * when the config defines goals. A wake-from-Wi-Fi start loads the cached PROMOTION_DATA from
     * offline storage and passes it with flag true. Otherwise it requests promotions over the
     * network and passes the response with flag false. Errors on either path are only logged.
     */
    public
    void init(final RuleConfig config, final boolean startedFromWifiWake)
    {
      this.config = config;
        AssetsCache.getInstance ().init ();
        FontsCache.getInstance ().updateCacheKey ();
        if (this.config.getGoals() != null)
          promotionManager = new RuleBasedGoalSampler(config);
        if ( startedFromWifiWake == true )
        {
            try
            {
                JSONObject cached = OfflineStorage.getInstance ().readJson ( "PROMOTION_DATA" );
                promotions = PromotionManager.getInstance (  );
                promotions.setPromoData ( cached, true );
            }
            catch ( Exception e )
            {
                SdkLog.logError ( e.getLocalizedMessage());
            }
        }
        else
        {
            // In this callback onResponse is the failure path. It logs the response, or an empty
            // object when the response is null.
            eventManager.getPromotionsByEvent ( "promotions", false, new ResponseCallback ()
            {
                @Override
                public void
                onResponse ( JSONObject response )
                {
                    JSONObject obj = response == null ? new JSONObject () : response;
                    SdkLog.logError ( "httpCallCompletedWithError() promotion request went wrong. error: "+obj.toString ());
                }

                @Override
                public void
                onResponseWithHeaders (final JSONObject response, final Map headers )
                {
                    // Simulated-promotion messages are collected from the raw response before
                    // PromotionManager receives it.
                    collectSimulatedPromotions (response);
                    promotions = PromotionManager.getInstance ();
                    promotions.setPromoData ( response, false );
                }
            } );
        }
    }


    /**
     * When no listener is set, the touch event is dropped.
     */
    @Override
    public void
    dispatchTouchEvent ( MotionEvent event )
    {
        if ( listener != null )
        {
            listener.dispatchTouchEvent ( event );
        }
    }

    /**
     * Installs the exception handler, creates the motion and activity trackers, registers the
     * lifecycle callbacks, stores the credentials, registers the configuration-change receiver
     * once and starts with an empty activity map. It must run before lifecycle callbacks and
     * session methods, which use the objects created here.
     */
    public void
    start(final String key, final String secret, Application app)
    {
        SdkLog.logWithPriority("App Inspector Started", this.getClass().getName(), Log.INFO);
        if ( configReceiver == null )
        {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Installed on every call. Because defaultExceptionHandler is captured only on the first
        // call, the chain still ends at the original handler.
        Thread.setDefaultUncaughtExceptionHandler ( new Thread.UncaughtExceptionHandler () {
                @Override
                public void
                uncaughtException ( Thread t, Throwable e )
                {
                    handleUncaughtException (t, e);
                }
            }
        );
        interactionTracker = new MotionDetector();
        // The tracker is built from the Application that AppContext holds, not from the app
        // argument.
        tracker = new ActivityTracker ( (Application) AppContext.getContext () );
        // Removed first, so a second start with the same Application doesn't register twice.
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
        appKey = key;
        appSecret = secret;
        initialized = true;
        // Persists the key and secret through ABBI.setVariable, so UserData.loadAppCredentials can
        // restore them in a later process.
        UserData.getInstance ().storeCredentials ( key, appSecret );
        // configReceiver is non-null after the first start, so the receiver is registered only
        // once and the handler capture above is skipped on later calls.
        if (configReceiver == null)
        {
            configReceiver = new ConfigChangeReceiver();
            AppContext.getContext().registerReceiver(configReceiver, new
                IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        }
        // Replaced on every start, so resume and stop counting begins from an empty map;
        // sessionDepth is static and is not touched here.
        activeActivities = new SimpleArrayMap();
    }

    public void setPaused ( boolean paused )
    {
        this.paused = paused;

    }


    public void
    resumeTracking()
    {
            tracker.startTracking();
    }

    @Override
    public void
    onKeyboardToggled (boolean keyboardIsVisible)
    {
        // debugMode follows the soft keyboard: true while it is shown.
        debugMode = keyboardIsVisible;

    }

    /**
     * Only stops the ActivityTracker; resumeTracking starts it again.
     */
    public void
    refreshTracker()
    {
        tracker.stopTracking();
    }

    public RuleConfig
    getConfig ()
    {
        return this.config;
    }


    /**
     * Returns null after stopSession has cleared the reference, or once the activity has been
     * garbage collected.
     */
    public Activity
    getCurrentActivity ()
    {
        return currentActivity == null  ? null : (  Activity ) currentActivity.get ();
    }

    /**
     * Uses reflection to read the window manager's mGlobal field and that object's mViews field,
     * which holds the root view of each window. It accepts either an Object[] or an ArrayList, and
     * counts 1 plus one for each root view that contains a dialog title. For example, an activity
     * window plus one titled dialog gives 2. On any reflection failure it logs at VERBOSE and
     * returns the count reached so far, which is at least 1.
     */
    public int
    countViewRootViews()
    {
        int count = 1;
        try
        {
            Object windowManagerObj = ABBI.getApp () .getSystemService ( Context.WINDOW_SERVICE );
            Field windowManagerFields = windowManagerObj.getClass ().getDeclaredField ( "mGlobal" );
            windowManagerFields.setAccessible ( true );
            Object windowManagerGlobal = windowManagerFields.get ( windowManagerObj );
            Field windowFileds = windowManagerGlobal.getClass ().getDeclaredField ( "mViews" );
            windowFileds.setAccessible ( true );
            Object viewsObj = windowFileds.get ( windowManagerGlobal );
            if ( viewsObj != null )
            {
                if ( viewsObj instanceof Object[] )
                {
                    Object[] rootObjects = ( Object[] ) viewsObj;
                    for ( int i = 0; i < (( Object[] ) viewsObj ).length; i++ )
                    {
                        if ( containsDialogTitle ( ( View ) rootObjects[ i ]  ) == true )
                        {
                            count++;
                        }
                    }
                }
                else if ( viewsObj instanceof ArrayList )
                {
                    ArrayList rootObjects =(  ArrayList ) viewsObj;
                    for ( int i = 0; i < (( ArrayList ) viewsObj ).size (); i++ )
                    {
                        if ( containsDialogTitle ( ( View ) rootObjects.get(i)  ) == true )
                        {
                            count++;
                        }
                      }
                    }
            }
        }
        catch ( NoSuchFieldException ex )
        {
            SdkLog.logWithPriority("===ERR NoSuchFieldException on getViewRootViewsCount "+ex.getLocalizedMessage(), ImpressionTracker.class.getName(),Log.VERBOSE);
        }
        catch ( IllegalAccessException e )
        {
            SdkLog.logWithPriority("===ERR IllegalAccessException on getViewRootViewsCount "+e.getLocalizedMessage(),ImpressionTracker.class.getName(),Log.VERBOSE);
        }
        catch ( Exception e )
        {
            SdkLog.logWithPriority("===ERR Exception on getViewRootViewsCount "+e.getLocalizedMessage(), ImpressionTracker.class.getName(),Log.VERBOSE);
        }
        return count;
    }

    public boolean
    isInBackground ()
    {
        return inBackground;
    }

    public boolean
    isInitialized ()
    {
        return initialized;
    }

    /**
     * Ends the session, marks the tracker uninitialized and stops the ActivityTracker; the
     * lifecycle callbacks and the configuration receiver stay registered.
     */
    public void
    stop ()
    {
        stopSession ();
        initialized = false;
        refreshTracker ();
    }


    public boolean
    isPaused ()
    {
        return paused;
    }

    public boolean
    isDebugMode ()
    {
        return debugMode;
    }


    public void
    clearListener ()
    {
        listener = null;
    }

    public 	int
    getRequestTimeout () {
      // Falls back to 5000 when init has not set a config.
      return (this.config != null ? this.config.getInterval() : 5000);
    }

    public 	int
    getRetryCount () {
      // Falls back to 5 when init has not set a config; otherwise it takes the config's
      // getNumOfTaps value.
      return (this.config != null ? this.config.getNumOfTaps() : 5);
    }

    //==== Lifecycle callbacks

    @Override
    public void
    onActivityStarted (  Activity activity )
    {
        SdkLog.logWithPriority("onActivityStarted : " + activity.getClass ().getName (), this.getClass().getName (), Log.INFO);
    }

    /**
     * If the stopped activity's class is counted, this lowers sessionDepth and marks it uncounted.
     * The app goes to background only when the depth reaches zero outside a configuration change
     * and the stopped activity is the current one. For example, with A resumed (depth 1) and then
     * B resumed (depth 2), stopping A gives 1, and stopping B gives 0; B is current, so the
     * session stops.
     */
    @Override
    public void
    onActivityStopped (Activity activity )
    {
        try
        {
            String activityName = activity.getClass ().getSimpleName ();
            if ( (Boolean) activeActivities.get ( activityName ) == true )
            {
                sessionDepth--;
                activeActivities.put ( activityName, false );
            }
            SdkLog.logDebug ( "onActivityStopped-- sessionDepth : "+sessionDepth );
            if ( changingConfigurations == false &&  sessionDepth == 0 && getCurrentActivity () != null )
            {
                // Compares toString of the stopped and current activities, so a late stop of an
                // activity other than the last one created or resumed does not move the app to
                // background.
                if ( activity.toString ().equals (currentActivity.get ().toString () ) == true )
                {
                    onBackgroundChanged ( activity, true );
                }
            }
            SdkLog.logWithPriority("onActivityStopped : " + activity.getClass ().getName (), this.getClass().getName (), Log.INFO);
            if ( interactionTracker != null )
            {
                // Listening stops on every activity stop; startSession starts it again.
                interactionTracker.stopListening ();
            }
        }
        catch ( Exception ex )
        {
            SdkLog.logError ( "Error: %s", ex.toString () );
        }
    }

    @Override
    public void
    onActivityDestroyed(  Activity activity )
    {
        SdkLog.logWithPriority("onActivityDestroyed : " + activity.getClass ().getName (), this.getClass().getName (), Log.INFO);
    }


    @Override
    public void
    onActivityCreated (  Activity activity,   Bundle savedInstanceState )
    {
        SdkLog.logWithPriority("onActivityCreated : " + activity.getClass ().getName (), this.getClass().getName (), Log.INFO);
        // Set here as well as on resume, so getCurrentActivity has a value before the first
        // resume.
        currentActivity = new WeakReference( activity );
        EventBus.getInstance ().send("walkme.sdk.BUS_KEY_ACTIVITY_CREATED", null);
    }


    /**
     * Announces the pause on the EventBus and tells the ActivityTracker the screen is ending,
     * except for the ad activity class named below. It then records whether the pause is part of a
     * configuration change, so the following stop and resume skip the background and foreground
     * switch.
     */
    @Override
    public void
    onActivityPaused ( Activity activity )
    {
        try
        {
            String name = activity.getClass ().getCanonicalName ();
            SdkLog.logDebug ( "onActivityPaused() for activity: %s", name );
            EventBus.getInstance ().send ( "walkme.sdk.ACTIVITY_PAUSED", null );

            if (!"com.google.android.gms.ads.AdActivity".equals(name) && tracker != null)
            {
                tracker.onActivityEnding ( activity );
            }

            changingConfigurations = activity.isChangingConfigurations ();

        }
        catch (Exception ex)
        {
          SdkLog.logError ( "Error: %s", ex.toString () );
        }
    }

    /**
     * The foreground check runs before sessionDepth is raised, so the first counted activity
     * starts the session. Cold start: depth 0 starts a session, then depth becomes 1. Rotation:
     * pause sets changingConfigurations; stop lowers depth to 0 without going to background;
     * resume sees the flag and skips a new session, raises depth back to 1 and clears the flag.
     */
    @Override
    public void
    onActivityResumed(Activity activity )
    {
        try
        {
            currentActivity = new WeakReference( activity );
            String activityName = activity.getClass ().getSimpleName ();
            String name = activity.getClass ().getCanonicalName ();
            SdkLog.logDebug ( "onActivityResumed -- sessionDepth :  "+sessionDepth );

            if (!"com.google.android.gms.ads.AdActivity".equals(name) && tracker != null)
            {
                tracker.onActivityStarting ( activity );
                VariableTestManager.getInstance ().reset ();
            }

            if (changingConfigurations == false &&  sessionDepth == 0 )
            {
                onBackgroundChanged ( activity, false );
            }
            ScreenTracker.getInstance().sendViewTransitionForActivity((Activity) currentActivity.get());
            EventBus.getInstance ().send ( "walkme.sdk.ACTIVITY_RESUMED", null );
            // Raises the depth only for a class not already counted, so resuming the same class
            // twice adds one.
            if ( !Boolean.TRUE.equals ( activeActivities.get ( activityName ) ) )
            {
                sessionDepth++;
            }
            activeActivities.put ( activityName, true );
            SdkLog.logDebug ( "onActivityResumed-- sessionDepth :  "+sessionDepth );
            changingConfigurations = false;

            // The keyboard watcher is attached only on API level 16 (JELLY_BEAN) and above.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
            {
                KeyboardVisibilityWatcher.addListener(currentActivity,this);
            }
        }
        catch ( Exception ex )
        {
            SdkLog.logError ( "Error: %s", ex.toString () );
        }
    }

    @Override
    public void
    onActivitySaveInstanceState( Activity activity, Bundle outState )
    {
        SdkLog.logWithPriority("onActivitySaveInstanceState : " + activity.getClass ().getName (), this.getClass().getName (), Log.INFO);
    }
}
