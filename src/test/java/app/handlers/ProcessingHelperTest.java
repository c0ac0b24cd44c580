package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Calls ProcessingHelper as the Firebase and transport runtimes do, through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingHelperTest {
    private final a1.h_2 store = new a1.h_2(SQLiteDatabase.create(null), new a1.a_2(3));

    private String version(int v) {
        Object value = new ProcessingHelper("fire-android", 0, new B2.h_2(v)).a(new F2.s_2((Context) RuntimeEnvironment.getApplication()));
        return ((T2.a_2) value).value;
    }

    private void event(long id, String backend, Q0.c priority) {
        store.a().execSQL("INSERT INTO events VALUES (?, ?, ?, ?)", new Object[]{id, backend, priority.ordinal(), "payload " + id});
    }

    @Test
    public void libraryVersionValuesComeFromTheContext() {
        Context context = RuntimeEnvironment.getApplication();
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
        event(1, "cct", Q0.c.DEFAULT);
        event(2, "cct", Q0.c.HIGHEST);
        event(3, "cct", Q0.c.HIGHEST);
        event(4, "cct", Q0.c.VERY_LOW);
        event(5, "other", Q0.c.VERY_LOW);
        store.a().execSQL("INSERT INTO event_metadata VALUES (3, 'key', 'value')");
        T0.i_2 context = new T0.i_2("cct", null, Q0.c.DEFAULT);

        List<a1.b_2> events = (List<a1.b_2>) new ProcessingHelper(store, 0, context).apply(store.a());

        assertEquals(3, events.size());
        assertEquals(Arrays.asList(1L, 4L, 2L), Arrays.asList(events.get(0).a, events.get(1).a, events.get(2).a));
        assertEquals(Q0.c.VERY_LOW, events.get(1).b.c_2);
        assertEquals("payload 1", events.get(0).c.payload);
        assertTrue(events.get(0).c.metadata.isEmpty());
        Map<String, String> metadata = ((List<a1.b_2>) new ProcessingHelper(store, 0, new T0.i_2("cct", null, Q0.c.HIGHEST))
                .apply(store.a())).get(1).c.metadata;
        assertEquals(Map.of("key", "value"), metadata);
    }

    @Test
    public void kind3DeletesTheNamedEventsOnly() {
        event(1, "cct", Q0.c.DEFAULT);
        event(2, "cct", Q0.c.DEFAULT);
        event(3, "cct", Q0.c.DEFAULT);
        new ProcessingHelper(new Z0.k_2(store, null), 3, Arrays.asList(1L, 3L)).c();
        new ProcessingHelper(new Z0.k_2(store, null), 3, new ArrayList<>()).c();
        assertEquals("2", DatabaseUtils.stringForQuery(store.a(), "SELECT group_concat(_id) FROM events", null));
    }

    @Test
    public void otherKindsAddToTheDroppedCounts() {
        HashMap<String, Integer> dropped = new HashMap<>(Map.of("cct", 2, "fll", 5));
        new ProcessingHelper(new Z0.k_2(null, store), 1, dropped).c();
        new ProcessingHelper(new Z0.k_2(null, store), 1, new HashMap<>(Map.of("cct", 1))).c();
        assertEquals("cct INVALID_PAYLOD 3, fll INVALID_PAYLOD 5", DatabaseUtils.stringForQuery(store.a(),
                "SELECT group_concat(log_source || ' ' || reason || ' ' || events_dropped_count, ', ') FROM "
                        + "(SELECT * FROM log_event_dropped ORDER BY log_source)", null));
    }
}
