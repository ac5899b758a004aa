// Stand-in for the Bluetooth LE beacon library (see BeaconManager).
package org.altbeacon.beacon;

public interface MonitorNotifier {
    int INSIDE = 1;
    int OUTSIDE = 0;

    /** A beacon of the region was seen. */
    void didEnterRegion(Region region);

    /** No beacon of the region is seen any more. */
    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
