/*
 * Runs one doInBackground call on a private background-priority HandlerThread, in the manner of
 * the platform AsyncTask, and hands progress and the result to the main thread. execute stores the
 * params, calls onPreExecute on the caller's thread and posts a start message to the worker
 * looper. The worker computes the result and posts it to the main looper. There onPostExecute runs
 * unless cancel has set the volatile flag, and the worker looper is then quit. publishProgress
 * posts values to the main looper for onProgressUpdate.
 */
package com.selnotec.idphoto.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public abstract class BackgroundTask<Params, Progress, Result> {
    private static final int MSG_START = 0;
    private static final int MSG_RESULT = MSG_START+1;
    private static final int MSG_PROGRESS = MSG_START+2;

    private HandlerThread backgroundThread;
    private MessageHandler workerHandler;
    private MessageHandler mainHandler;

    private Params[] params;
    private volatile boolean cancelled = false;
    /**
     * The thread starts here, so each instance holds a live thread from construction until a
     * result is handled or cancel runs, even if execute is never called.
     */
    public BackgroundTask() {
        backgroundThread = new HandlerThread("ThreadTask", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();

        workerHandler = new MessageHandler(backgroundThread.getLooper());
        mainHandler = new MessageHandler(Looper.getMainLooper());
    }

    protected abstract Result doInBackground(Params... params);
    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /**
     * Stops the worker looper and sets the interrupt flag, but a running doInBackground is not
     * stopped, so it should poll isCancelled; its result is dropped, not posted to
     * onPostExecute. onCancelled runs on the calling thread.
     */
    public final void cancel(boolean mayInterrupt) {
        cancelled = true;
        if (!backgroundThread.isInterrupted()) {
            try {
                backgroundThread.quit();
                backgroundThread.interrupt();
            } catch(SecurityException ex) {
                ex.printStackTrace();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        onCancelled();
    }

    public void execute(Params... params) {
        this.params = params;
        onPreExecute();
        workerHandler.sendEmptyMessage(MSG_START);
    }
    public final boolean isCancelled() {
        return cancelled;
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        mainHandler.obtainMessage(MSG_PROGRESS, values).sendToTarget();
    }

    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both handlers share this switch. MSG_START is sent only to the worker looper, while
            // MSG_RESULT and MSG_PROGRESS go only to the main looper, so each callback runs on its
            // intended thread.
            switch(msg.what) {
                case MSG_START:
                    mainHandler.obtainMessage(MSG_RESULT, doInBackground(params)).sendToTarget();
                    break;
                case MSG_RESULT:
                    if (!isCancelled()) {
                        onPostExecute((Result) msg.obj);
                    }
                    backgroundThread.quit();
                    break;
                case MSG_PROGRESS:
                    onProgressUpdate((Progress[]) msg.obj);
                    break;
            }
        }

    }
}
