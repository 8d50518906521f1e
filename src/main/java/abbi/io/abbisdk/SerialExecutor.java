/*
 * Runs submitted Runnables one at a time, in order, on a single named HandlerThread with its own
 * Handler. When execute or executeDelayed finds the thread dead, for example after shutdown, it
 * starts a new thread and handler first. Tasks still queued on the old handler are not carried
 * over.
 */
package abbi.io.abbisdk;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class SerialExecutor {

    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public SerialExecutor(String name){
        this.name = name;

        createThread();
    }

    private void createThread(){
        thread = new HandlerThread(name);
        thread.start();

        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound to that thread.
        handler = new Handler(thread.getLooper());
    }

    public void shutdown(){
        // quitSafely exists from API 18 on. It still runs messages already due, while quit drops
        // every pending message.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
            thread.quitSafely();
        }else{
            thread.quit();
        }
    }

    public void execute(Runnable r){
        if(!thread.isAlive()){
            SdkLog.logWarn("HandlerThread of '%s' was dead. recreating.", name);
            createThread();
        }

        handler.post(r);
    }

    /** Drops the tasks that have not started yet. */
    public void flush() {
        // A null token matches every callback and message on this handler, including delayed ones.
        handler.removeCallbacksAndMessages(null);
    }

    public void executeDelayed(Runnable r, int delayMs){
        if(!thread.isAlive()){
            SdkLog.logWarn("HandlerThread of '%s' was dead. recreating.", name);
            createThread();
        }

        // The delay counts from now in uptime, so time spent in deep sleep is not counted.
        handler.postDelayed(r, delayMs);
    }
}
