// Stand-in for the Bluetooth LE beacon library (see BeaconManager).
package org.altbeacon.beacon;

public class BeaconParser {
    private String layout;

    /** Sets the layout of the beacon's advertisement. */
    public BeaconParser a(String layout) {
        this.layout = layout;
        return this;
    }
}
