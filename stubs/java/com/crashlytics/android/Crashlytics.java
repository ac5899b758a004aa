// Stand-in for the Crashlytics crash-reporting kit (a service that can't be had here).
package com.crashlytics.android;

/**
 * Empty, unlike the real kit.
 */
public class Crashlytics {
}
