package a1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import java.util.ArrayList;

/**
 * Stand-in for the transport runtime's event store (a1.h_2): a small event store over SQLite that
 * owns its tables. y is its config.
 */
public final class h_2 {
    public final a_2 y;
    private final SQLiteDatabase database;

    public h_2(SQLiteDatabase database, a_2 y) {
        this.database = database;
        this.y = y;
        database.execSQL("CREATE TABLE IF NOT EXISTS events(_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, payload BLOB)");
        database.execSQL("CREATE TABLE IF NOT EXISTS event_metadata(event_id INTEGER, name TEXT, value TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped(log_source TEXT, reason TEXT, events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))");
    }

    public SQLiteDatabase a() {
        return database;
    }

    /** Loads up to limit events of the context's backend and priority, oldest first. */
    public ArrayList<PersistedEvent> i(SQLiteDatabase db, TransportContext context, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        Cursor cursor = db.query("events", new String[]{"_id", "payload"}, "backend_name = ? AND priority = ?",
                new String[]{context.getBackendName(), String.valueOf(context.getPriority().ordinal())}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // The runtime's real event store keeps each event's time, uptime, payload encoding
                // and metadata, but every event here comes back with times 0, proto encoding and
                // no metadata.
                EventInternal event = EventInternal.builder().setTransportName(context.getBackendName())
                        .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), cursor.getBlob(1))).setEventMillis(0).setUptimeMillis(0).build();
                events.add(PersistedEvent.create(cursor.getLong(0), context, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The ids as an SQL list: 1, 2 give "(1,2)". */
    public static String m(Iterable ids) {
        StringBuilder list = new StringBuilder("(");
        for (Object id : ids) {
            list.append(list.length() > 1 ? "," : "").append(id);
        }
        return list.append(')').toString();
    }

    /** Adds count to the events dropped for name and reason. */
    public void k(long count, LogEventDropped.Reason reason, String name) {
        database.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", new Object[]{name, reason.name()});
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, name, reason.name()});
    }
}
