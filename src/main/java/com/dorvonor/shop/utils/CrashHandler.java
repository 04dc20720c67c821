/*
 * Holds one shared instance. init puts it in front of whichever default handler was installed
 * before and remembers that handler. On a crash, uncaughtException logs the trace, writes it to a
 * time-stamped file, and then hands the exception on.
 */
package com.dorvonor.shop.utils;

import android.content.Context;
import android.util.Log;

import com.dorvonor.shop.file.RootFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: the stack trace goes to the log and to a file in the app's
 * "crash" folder, then the exception is handed to the handler that was installed before (which
 * ends the process on a device).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler once; later calls (every activity calls it) change nothing.
     */
    public synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check keeps this handler from being stored as its own predecessor, which would make
        // uncaughtException call itself endlessly.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while logging or writing is swallowed, so the earlier handler is always
        // reached.
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            String trace = "thread: " + thread.getName() + "\n" + writer.toString();
            Log.e(TAG, trace);
            saveCrashInfo(trace);
        } catch (Throwable ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private void saveCrashInfo(String trace) throws Exception {
        File dir = new File(RootFile.getFileObj(), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are per second, so a second crash within the same second overwrites the same file.
        // Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
        try {
            out.write(trace.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
