// Stand-in for the Bluetooth LE beacon library (see BeaconManager).
package org.altbeacon.beacon;

/**
 * Any string is taken in this stub and only lowercased, and fromInt takes any int, unlike the
 * library, which throws IllegalArgumentException for a value that is not a UUID, hex or decimal
 * number, or an int outside 0 to 65535.
 */
public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    public static Identifier parse(String value) {
        return new Identifier(value.toLowerCase());
    }

    public static Identifier fromInt(int value) {
        return new Identifier(Integer.toString(value));
    }

    @Override
    public String toString() {
        return value;
    }
}
