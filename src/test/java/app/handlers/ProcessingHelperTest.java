/*
 * Calls ProcessingHelper with the different kinds selected by its second constructor argument, and
 * checks each result. Kind 0 with a component container gives a value string taken from the
 * application context. apply with a transport context returns a batch of persisted events. Kind 3
 * deletes events by id, and kind 1 adds to dropped-event counts. Each test inserts its own rows
 * with execSQL and checks either the returned list or a query.
 */
package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Calls ProcessingHelper as the Firebase and transport runtimes do. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingHelperTest {
    /**
     * SQLiteDatabase.create(null) gives an in-memory database, and JUnit builds a new instance for
     * each test, so every test starts from its own empty store.
     */
    private final a1.h_2 store = new a1.h_2(SQLiteDatabase.create(null), new a1.a_2(3));

    private String version(int v) {
        // Runnable::run makes the runtime execute its work on the calling thread. The Robolectric
        // application is registered as the Context component, and a fresh container is built for
        // every call.
        ComponentRuntime container = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class)).build();
        Object value = new ProcessingHelper("fire-android", 0, new B2.h_2(v)).create(container);
        return ((T2.a_2) value).value;
    }

    private static TransportContext context(Priority priority) {
        return TransportContext.builder().setBackendName("cct").setPriority(priority).build();
    }

    private void event(long id, String backend, Priority priority) {
        // The four positional values are the id, the backend, the priority ordinal and the payload
        // bytes. They must follow the events table's column order, and the payload "payload <id>"
        // lets tests tell events apart.
        store.a().execSQL("INSERT INTO events VALUES (?, ?, ?, ?)", new Object[]{id, backend, priority.ordinal(), ("payload " + id).getBytes()});
    }

    @Test
    public void libraryVersionValuesComeFromTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        // v chooses the source. Values 0 and 1 give fixed strings. Value 2 gives "watch" only once
        // the watch feature is set. Value 3 gives the installer name with spaces and slashes
        // turned into underscores, so "a store/app" becomes "a_store_app". With nothing set, 2 and
        // 3 give "".
        assertEquals("34", version(0));
        assertEquals("21", version(1));
        assertEquals("", version(2));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", version(2));
        assertEquals("", version(3));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "a store/app");
        assertEquals("a_store_app", version(3));
    }

    @Test
    public void applyTopsUpTheBatchFromOtherPrioritiesAndAttachesMetadata() {
        event(1, "cct", Priority.DEFAULT);
        event(2, "cct", Priority.HIGHEST);
        event(3, "cct", Priority.HIGHEST);
        event(4, "cct", Priority.VERY_LOW);
        event(5, "other", Priority.VERY_LOW);
        store.a().execSQL("INSERT INTO event_metadata VALUES (3, 'key', 'value')");
        // From five rows, the batch of three for the DEFAULT context holds event 1, then event 4
        // (VERY_LOW), then event 2 (HIGHEST), leaving out event 3. Event 5 never appears because
        // its backend is "other".
        List<PersistedEvent> events = (List<PersistedEvent>) new ProcessingHelper(store, 0, context(Priority.DEFAULT)).apply(store.a());

        assertEquals(3, events.size());
        assertEquals(Arrays.asList(1L, 4L, 2L), Arrays.asList(events.get(0).getId(), events.get(1).getId(), events.get(2).getId()));
        assertEquals(Priority.VERY_LOW, events.get(1).getTransportContext().getPriority());
        assertEquals("payload 1", new String(events.get(0).getEvent().getPayload()));
        // Event 1 has no event_metadata row, so its metadata map is empty rather than null.
        assertTrue(events.get(0).getEvent().getMetadata().isEmpty());
        // The second apply still finds the rows, so apply leaves them in place. With the HIGHEST
        // context, index 1 is event 3, whose metadata row comes back as a map.
        Map<String, String> metadata = ((List<PersistedEvent>) new ProcessingHelper(store, 0, context(Priority.HIGHEST))
                .apply(store.a())).get(1).getEvent().getMetadata();
        assertEquals(Map.of("key", "value"), metadata);
    }

    @Test
    public void kind3DeletesTheNamedEventsOnly() {
        event(1, "cct", Priority.DEFAULT);
        event(2, "cct", Priority.DEFAULT);
        event(3, "cct", Priority.DEFAULT);
        // Only ids 1 and 3 are removed. The empty list afterwards deletes nothing and does not
        // fail.
        new ProcessingHelper(new Z0.k_2(store, null), 3, Arrays.asList(1L, 3L)).execute();
        new ProcessingHelper(new Z0.k_2(store, null), 3, new ArrayList<>()).execute();
        assertEquals("2", DatabaseUtils.stringForQuery(store.a(), "SELECT group_concat(_id) FROM events", null));
    }

    @Test
    public void otherKindsAddToTheDroppedCounts() {
        // Counts are kept per log source. The second call adds 1 to cct's stored 2, giving 3,
        // while fll keeps 5, and every row carries the reason INVALID_PAYLOD.
        HashMap<String, Integer> dropped = new HashMap<>(Map.of("cct", 2, "fll", 5));
        new ProcessingHelper(new Z0.k_2(null, store), 1, dropped).execute();
        new ProcessingHelper(new Z0.k_2(null, store), 1, new HashMap<>(Map.of("cct", 1))).execute();
        // Sorting by log_source in the subquery fixes the group_concat order, so the expected
        // string is stable.
        assertEquals("cct INVALID_PAYLOD 3, fll INVALID_PAYLOD 5", DatabaseUtils.stringForQuery(store.a(),
                "SELECT group_concat(log_source || ' ' || reason || ' ' || events_dropped_count, ', ') FROM "
                        + "(SELECT * FROM log_event_dropped ORDER BY log_source)", null));
    }
}
