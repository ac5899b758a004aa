// Stand-in for the Bluetooth LE beacon library (see BeaconManager).
package org.altbeacon.beacon;

public class BeaconParser {
    /** Sets the layout of the beacon's advertisement; with no radio there is nothing to parse. */
    public BeaconParser setBeaconLayout(String layout) {
        // Any layout is accepted in this stub, unlike the library, which throws
        // BeaconLayoutException for a layout it cannot parse.
        return this;
    }
}
