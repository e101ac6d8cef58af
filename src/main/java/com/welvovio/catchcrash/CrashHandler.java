/*
 * Catches exceptions that no thread handles and turns each one into a crash record holding the
 * throwable, the time, the message, the top stack frame and the full trace. Creating the single
 * instance installs it as the process-wide default handler and keeps the previous handler. init
 * should run before any crash, because it sets the context and the mode that the handler reads. In
 * activity mode the record goes to a crash screen started in a new task. Otherwise it goes to the
 * registered listener, if there is one. In both cases the process is then killed.
 */
package com.welvovio.catchcrash;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class first loads, for example on the first call to init, so the handler is
     * installed at that point.
     */
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashListener crashListener;
    private static Context appContext;
    /**
     * True sends crashes to the crash screen. False notifies the listener and waits three seconds
     * before the kill.
     */
    private static boolean showCrashActivity;

    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler init(Context context, boolean showCatchCrashActivity) {
        appContext = context;
        showCrashActivity = showCatchCrashActivity;
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!handleCrash(t, e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            if (!showCrashActivity) {
                try {
                    // An interrupt during this wait is only logged, and the kill still follows.
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    Log.e("SpiderMan", "Error : ", ie);
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private boolean handleCrash(Thread t, Throwable e) {
        CrashModel crashModel = buildCrashModel(e);
        if (crashModel == null) {
            return false;
        }
        if (showCrashActivity) {
            Intent intent = new Intent(appContext, CrashActivity.class);
            intent.putExtra("crash_model", crashModel);
            // A start from a context that is not an activity needs the new-task flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else if (crashListener != null) {
            crashListener.onCrash(t, e, crashModel);
        }
        return true;
    }

    /**
     * If any step throws, the partly filled record is still returned. The cause replaces the
     * throwable for the message and the trace, one level deep: a RuntimeException that wraps an
     * IOException reports the IOException's details.
     */
    private CrashModel buildCrashModel(Throwable e) {
        CrashModel crashModel = new CrashModel();
        try {
            crashModel.setException(e);
            crashModel.setTime(new Date().getTime());
            if (e.getCause() != null) {
                e = e.getCause();
            }
            crashModel.setExceptionMsg(e.getMessage());

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();

            String exceptionName = e.getClass().getName();
            // Frame fields and the type are set only when the trace is non-empty.
            if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                StackTraceElement element = e.getStackTrace()[0];
                crashModel.setLineNumber(element.getLineNumber());
                crashModel.setClassName(element.getClassName());
                crashModel.setFileName(element.getFileName());
                crashModel.setMethodName(element.getMethodName());
                crashModel.setExceptionType(exceptionName);
            }
            crashModel.setFullException(sw.toString());
        } catch (Exception ex) {
            // keep whatever was filled in so far
        }
        return crashModel;
    }

    public void setOnCrashListener(CrashListener crashListener) {
        this.crashListener = crashListener;
    }

    /**
     * Called on the crashing thread just before the process is killed.
     */
    public interface CrashListener {
        void onCrash(Thread t, Throwable e, CrashModel crashModel);
    }

}
