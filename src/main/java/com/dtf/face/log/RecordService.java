package com.dtf.face.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the verify flow's log events until they are flushed to the log.
 */
public class RecordService {

    private static final String TAG = "RecordService";
    private static final RecordService INSTANCE = new RecordService();

    /**
     * When true the events are left to a file log and not flushed at exit.
     */
    public static boolean NEED_FILE_LOG = false;

    public final List<String> events = new ArrayList<>();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps an event as "level name key=value ...".
     */
    public synchronized void recordEvent(int level, String name, String... keysAndValues) {
        StringBuilder event = new StringBuilder().append(level).append(' ').append(name);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            event.append(' ').append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
        }
        events.add(event.toString());
    }

    /**
     * Writes the kept events to the log, and drops them when clear is true.
     */
    public synchronized void flush(boolean clear) {
        for (String event : events) {
            Log.i(TAG, event);
        }
        if (clear) {
            events.clear();
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
