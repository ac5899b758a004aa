// Stand-in for the Bluetooth LE beacon library (see BeaconManager).
package org.altbeacon.beacon;

/**
 * Only the connect callback is declared in this stub; the library's consumer also supplies
 * getApplicationContext, bindService and unbindService.
 */
public interface BeaconConsumer {
    void onBeaconServiceConnect();
}
