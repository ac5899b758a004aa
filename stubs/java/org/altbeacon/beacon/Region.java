// Stand-in for the Bluetooth LE beacon library (see BeaconManager).
package org.altbeacon.beacon;

public class Region {
    private final Identifier id1;
    private final Identifier id2;
    private final Identifier id3;

    /**
     * The unique id is dropped in this stub, unlike the library's Region, which keeps it and
     * compares regions by it alone.
     */
    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public Identifier getId1() {
        return id1;
    }

    public Identifier getId2() {
        return id2;
    }

    public Identifier getId3() {
        return id3;
    }
}
