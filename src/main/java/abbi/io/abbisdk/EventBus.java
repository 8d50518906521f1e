/*
 * Singleton that routes local broadcasts between SDK components through the support
 * LocalBroadcastManager. Listeners are keyed by their toString value. registrations maps each key
 * to its Registration entries, and actionKeys maps each action to the keys registered for it.
 * register adds one receiver per call, send broadcasts only when some key is listed for the
 * action, and each receiver forwards to its key's weakly held listener. unregister removes
 * everything stored for a key.
 */
package abbi.io.abbisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private final static EventBus instance = new EventBus();

    /**
     * Maps a listener key to its list of Registration entries, with one entry per register call
     * for that key.
     */
    private final Map registrations;
    /**
     * Maps an action to the listener keys subscribed to it. A key appears at most once per list,
     * and a list may be left empty after removals.
     */
    private final Map actionKeys;

    private EventBus() {
        registrations = new HashMap<>();
        actionKeys = new HashMap<>();
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * One receiver per Registration, bound to a listener key. On each broadcast it walks that
     * key's entries and delivers to the first listener still reachable. Entries it passes whose
     * listener was collected are dropped, and the key is removed from the action's list once no
     * remaining entry for the key lists that action.
     */
    private BroadcastReceiver createReceiver(final String key) {
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                final List<Registration> keyRegs = (List<Registration>) registrations.get(key);
                if (keyRegs == null || keyRegs.isEmpty()) {
                    return;
                }

                for (int i = 0; i < keyRegs.size(); i++) {
                    Registration reg = keyRegs.get(i);
                    if (reg.listenerRef.get() != null) {
                        ((BroadcastListener) reg.listenerRef.get()).onBroadcastEvent(action, intent.getExtras());
                        break;
                    }

                    SdkLog.logInfo("onReceive() weak refrence %s was removed.", key);

                    // Detaches the dead entry's receiver so it stops getting broadcasts.
                    getBroadcastManager().unregisterReceiver(reg.receiver);
                    ((List) registrations.get(key)).remove(i);
                    // Steps the index back because the removal shifted the next entry into slot i.
                    i--;
                    if (!hasAction(keyRegs, action)) {
                        ((List) actionKeys.get(action)).remove(key);
                    }
                }
            }
        };
        return broadcastReceiver;
    }

    /**
     * Returns true when any entry in regs lists the action; the receiver uses this to decide
     * whether the key stays in that action's key list.
     */
    private static boolean hasAction(List<Registration> regs, String action) {
        for (Registration r : regs) {
            for (String a : r.actions) {
                if (action.equals(a)) {
                    return true;
                }
            }
        }
        return false;
    }

    private LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(AppContext.getContext());
    }

    /**
     * Builds the key from toString, as register does, so any listener whose toString matches
     * removes the same registrations. Does nothing when the key has no entries.
     */
    public void unregister(BroadcastListener listener) {
        String key = listener.toString();
        List<Registration> keyRegs = (List<Registration>) registrations.get(key);

        if (keyRegs == null || keyRegs.isEmpty()) {
            return;
        }

        registrations.remove(key);

        for (Registration reg : keyRegs) {
            getBroadcastManager().unregisterReceiver(reg.receiver);

            // register created a list for every action an entry carries, so each lookup here finds
            // one.
            for (String action : reg.actions) {
                ((List) actionKeys.get(action)).remove(key);
            }
        }
    }

    /**
     * Two calls with the same listener and action add two receivers, so that action's broadcast
     * reaches the listener once per receiver. The listener is held only weakly, so the caller must
     * keep its own reference for delivery to continue.
     */
    public void register(BroadcastListener listener, String... actions) {
        String key = listener.toString();

        List<Registration> keyRegs = (List<Registration>) registrations.get(key);
        if (keyRegs == null) {
            keyRegs = new ArrayList<>();
            registrations.put(key, keyRegs);
        }

        Registration reg = new Registration(actions, listener, createReceiver(key));
        keyRegs.add(reg);

        for (String action : actions) {
            List<String> actionKeys = (List<String>) this.actionKeys.get(action);

            if (actionKeys == null) {
                actionKeys = new ArrayList<>();
                this.actionKeys.put(action, actionKeys);
            }

            // Keeps each key at most once in an action's list, even across repeated register
            // calls.
            if (!actionKeys.contains(key)) {
                actionKeys.add(key);
            }

            final IntentFilter theFilter = new IntentFilter(action);
            // The same receiver is registered once per action, each time with its own
            // single-action filter.
            getBroadcastManager().registerReceiver(reg.receiver, theFilter);

        }
    }

    /**
     * Here key is the broadcast action, not a listener key. An action with no listed keys is
     * dropped without sending. Extras are copied from the bundle only when one is given.
     */
    public void send(@NonNull String key, @Nullable Bundle value) {
        List actionKeys = (List) this.actionKeys.get(key);

        if (actionKeys == null || actionKeys.isEmpty()) {
            return;
        }

        Intent intent = new Intent(key);

        if (value != null) {
            intent.putExtras(value);
        }

        // sendBroadcast returns false when no registered receiver matched the intent, and that
        // outcome is logged as a failure.
        final boolean success = getBroadcastManager().sendBroadcast(intent);

        if (!success) {
            SdkLog.logError("sending broadcast failed! key: %s. value: %s", key, (value == null ? "null" : value));
        }

    }

    /**
     * Ties the actions of one register call to its weakly held listener and to the receiver made
     * for that call.
     */
    static class Registration {
        private final String[] actions;
        private final WeakReference listenerRef;
        private final BroadcastReceiver receiver;

        Registration(String[] actions, BroadcastListener listener, BroadcastReceiver receiver) {
            this.actions = actions;
            this.listenerRef = new WeakReference<>(listener);
            this.receiver = receiver;
        }
    }

    public interface BroadcastListener {
        void onBroadcastEvent(String action, Bundle intentExtras);
    }
}
