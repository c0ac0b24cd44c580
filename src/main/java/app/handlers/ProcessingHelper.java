/*
 * Serves as a Firebase component factory, a function over an SQLiteDatabase, a billing result
 * listener and a synchronization-guard critical section. create() reads a platform value from the
 * app or device and pairs it with the target string; apply() loads pending transport events from
 * SQLite up to a limit and merges in their metadata rows. b() reacts to a purchase query by hiding
 * the ad banner or calling adView.a, and execute() either deletes events by id or records
 * dropped-event counts.
 */
package app.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.rr;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * One class for several callbacks. Which method runs depends on the caller, and kind is read only
 * by execute(). target and source change type per method, so each cast below must match what the caller
 * passed.
 */
public final class ProcessingHelper implements p2.d_2, O0.d_2, ComponentFactory, SynchronizationGuard.CriticalSection, a1.f {
    /**
     * 3 deletes events by id; any other value records dropped-event counts.
     */
    public final int kind;
    public final Object target, source;

    public ProcessingHelper(Object target, int kind, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final Object create(ComponentContainer container) {
        String value;
        ApplicationInfo applicationInfo;
        String installer;
        Context context = container.get(Context.class);
        // v chooses the value: 0 target SDK, 1 minimum SDK, 2 device type, any other value the
        // installer package; each falls back to an empty string when it cannot be read.
        switch (((B2.h_2) source).v) {
            case 0:
                applicationInfo = context.getApplicationInfo();
                value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                break;
            case 1:
                applicationInfo = context.getApplicationInfo();
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an
                // empty string.
                value = applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(applicationInfo.minSdkVersion) : "";
                break;
            case 2:
                boolean hasSystemFeature = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
                PackageManager packageManager = context.getPackageManager();
                // Checks run in order and the first match wins, so a device reporting both
                // television and watch features yields tv, and one reporting none of them yields
                // an empty string.
                value = packageManager.hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : hasSystemFeature && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                break;
            default:
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // getInstallerPackageName gives null when no installer is recorded for the
                // package, which yields an empty string.
                value = installer != null ? FirebaseCommonRegistrar.a(installer) : "";
        }
        return new T2.a_2((String) target, value);
    }

    /**
     * Reads up to config.b events for the source context, then tops up from the same backend at
     * other priorities, then attaches metadata rows to each event read.
     */
    @Override
    public final Object apply(Object o) {
        SQLiteDatabase database = (SQLiteDatabase) o;
        a1.h_2 store = (a1.h_2) target;
        a1.a_2 config = store.y;
        int limit = config.b;
        TransportContext transportContext = (TransportContext) source;
        ArrayList events = store.i(database, transportContext, limit);
        // Fill up the remaining slots with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != transportContext.getPriority()) {
                int size = events.size();
                // Example: with config.b = 100 and 60 events held, the next priority may add at
                // most 40; once 100 are held, no further priority is queried.
                int remaining = config.b - size;
                if (remaining <= 0) {
                    break;
                }
                TransportContext.Builder contextBuilder = TransportContext.builder();
                contextBuilder.setBackendName(transportContext.getBackendName());
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.setPriority(priority);
                // Backend and extras are copied so the query differs from the source context only
                // in priority.
                contextBuilder.setExtras(transportContext.getExtras());
                events.addAll(store.i(database, contextBuilder.build(), remaining));
            }
        }

        HashMap metadataById = new HashMap<>();
        // With events 4, 7 and 9 this becomes event_id IN (4,7,9); with no events it is event_id
        // IN (), which SQLite accepts and matches nothing.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int index = 0; index < events.size(); index++) {
            selection.append(((PersistedEvent) events.get(index)).getId());
            if (index < events.size() - 1) {
                selection.append(',');
            }
        }
        StringBuilder closedSelection = selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, closedSelection.toString(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped per event id, creating the set on the first row seen
                // for that id.
                Set metadata = (Set) metadataById.get(eventId);
                if (metadata == null) {
                    metadata = new HashSet<>();
                    metadataById.put(eventId, metadata);
                }
                metadata.add(new a1.g_2(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) listIterator.next();
            if (!metadataById.containsKey(event.getId())) {
                continue;
            }
            EventInternal.Builder eventBuilder = event.getEvent().toBuilder();
            long eventId = event.getId();
            for (a1.g_2 entry : (Set<a1.g_2>) metadataById.get(eventId)) {
                eventBuilder.addMetadata(entry.a, entry.b);
            }
            EventInternal updatedEvent = eventBuilder.build();
            // set() replaces the element in place, keeping list order and size; the rebuilt event
            // keeps its id and transport context.
            listIterator.set(PersistedEvent.create(eventId, event.getTransportContext(), updatedEvent));
        }
        return events;
    }

    /**
     * Handles a purchase query result; a response code other than 0, or an empty purchase list,
     * sets scanning false and calls adView.a.
     */
    @Override
    public final void b(O0.c result, List purchases) {
        rr billingContext = (rr) target;
        int responseCode = result.b;
        AdView adView = (AdView) source;
        MainActivity activity = (MainActivity) billingContext.y;
        // VALUE 0 = OK CONNECTION
        if (responseCode == 0) {
            // Is it empty?
            if (!purchases.isEmpty()) {
                // Purchases are checked in order: each whose first product is not cafe_mensual
                // sets scanning false and calls adView.a, and the first match hides the banner and
                // returns, so a list of another product then cafe_mensual calls adView.a once
                // before hiding it.
                for (Purchase purchase : (List<Purchase>) purchases) {
                    if (((String) purchase.a().get(0)).equals("cafe_mensual")) {
                        activity.headerImage.setImageResource(R.drawable.header_image);
                        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                        // A height of 0 collapses the banner's space while the view stays in the
                        // layout.
                        layoutParams.height = 0;
                        adView.setLayoutParams(layoutParams);
                        // scanning true makes DelayedUiRunnable skip its adManager calls.
                        activity.scanning = Boolean.TRUE;
                        return;
                    }
                    activity.scanning = Boolean.FALSE;
                    z0.k_2 requestBuilder = new z0.k_2(17);
                    adView.a(new e1.f(requestBuilder));
                }
                return;
            }
            activity.scanning = Boolean.FALSE;
            z0.k_2 requestBuilder = new z0.k_2(17);
            adView.a(new e1.f(requestBuilder));
        } else {
            activity.scanning = Boolean.FALSE;
            z0.k_2 requestBuilder = new z0.k_2(17);
            adView.a(new e1.f(requestBuilder));
        }
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 3:
                a1.h_2 store = (a1.h_2) ((Z0.k_2) target).c;
                Iterable ids = (Iterable) source;
                // An empty id collection compiles and runs no DELETE.
                if (ids.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in " + a1.h_2.m(ids);
                    store.a().compileStatement(statement).execute();
                }
                break;
            default:
                Z0.k_2 holder = (Z0.k_2) target;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) source).entrySet()) {
                    // Each count is unboxed from Integer and widened to long; a null count would
                    // throw here.
                    long count = ((Integer) entry.getValue()).intValue();
                    LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((a1.h_2) holder.i).k(count, reason, key);
                }
        }
        return null;
    }
}
