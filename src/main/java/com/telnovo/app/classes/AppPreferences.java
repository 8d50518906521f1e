/*
 * Holds app-wide settings in a lazily created singleton. Primitive values pass straight through to
 * PrefsHelper, while the session, test-history and push objects are kept in memory only.
 */
package com.telnovo.app.classes;

import android.content.Context;

import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.pushNotification.PushMessage;

@SuppressWarnings("FieldCanBeLocal")
public class AppPreferences {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static AppPreferences instance = null;

    private TestSessionState testSession;
    private boolean locked = false;
    private PreviousTests previousTests;
    private float scoreLimit;
    private boolean enabled;
    private PushMessage pushManager;
    /**
     * Holds -1 until setTimeout stores a value.
     */
    private float timeout = -1;

    private AppPreferences() {
    }

    public static AppPreferences getInstance(Context context) {
        if(instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    public void putBoolean(String key, boolean value)
	{
		PrefsHelper.put(key, value);
	}
	
	public boolean getBoolean(String key)
	{
		// Returns false when the key has never been stored.
		return PrefsHelper.get(key, false);
	}
	
	public void putInt(String key, int value)
	{
		PrefsHelper.put(key, value);
	}
	
	public int getInt(String key)
	{
		// Returns -1 when the key has never been stored, so a missing key looks the same as a
		// stored -1.
		return PrefsHelper.get(key, -1);
	}

    public void setTestSession(TestSessionState session) {
        this.testSession = session;
    }

    public void setLocked(boolean val) {
        this.locked = val;
    }

    /**
     * A fixed cap of five, not read from PrefsHelper.
     */
    public int getMaxTestCount() {
        return 5;
    }

	public PreviousTests getPreviousTests() {
		return previousTests;
	}

	public void setPreviousTests(PreviousTests previousTests) {
		this.previousTests = previousTests;
	}

	public void setScoreLimit(float i)
	{
		scoreLimit = i;
	}

	public void setTimeout(float timeout) {
		this.timeout = timeout;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public PushMessage getPushManager() {
		return pushManager;
	}
}
