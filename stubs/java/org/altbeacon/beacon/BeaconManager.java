// Stand-in for the Bluetooth LE beacon library (the served android-beacon-library can't run here:
// it takes the application context while the activity is still being constructed, requires its
// service in a merged manifest, and needs a Bluetooth LE radio, which no host here has). With no
// radio it sees no beacon: when monitoring of a region starts, it tells the notifier that the
// device is outside it.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private static BeaconManager instance;
    private final List<BeaconParser> parsers = new ArrayList<>();
    private final List<BeaconConsumer> consumers = new ArrayList<>();
    private MonitorNotifier notifier;

    /** The one manager; the context is not needed, so it may be called before the activity has one. */
    public static BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    /** Sets the scan period in milliseconds; with no radio there is nothing to scan. */
    public void setForegroundScanPeriod(long scanPeriod) {
    }

    /** The beacon parsers. */
    public List<BeaconParser> getBeaconParsers() {
        // The list starts empty in this stub, unlike the library's, which already holds a parser
        // for the AltBeacon layout before any is added.
        return parsers;
    }

    /** Binds the consumer: onBeaconServiceConnect follows on the main thread, once per binding. */
    public void bind(final BeaconConsumer consumer) {
        if (consumers.contains(consumer)) {
            return;
        }
        consumers.add(consumer);
        post(new Runnable() {
            @Override
            public void run() {
                consumer.onBeaconServiceConnect();
            }
        });
    }

    /** Unbinds the consumer; with none left, monitoring stops. */
    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            notifier = null;
        }
    }

    /** Sets the notifier of region changes. */
    public void setMonitorNotifier(MonitorNotifier notifier) {
        this.notifier = notifier;
    }

    /** Starts monitoring the region. */
    public void startMonitoringBeaconsInRegion(final Region region) throws RemoteException {
        final MonitorNotifier current = notifier;
        if (current != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    current.didDetermineStateForRegion(MonitorNotifier.OUTSIDE, region);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
