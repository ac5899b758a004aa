// Stand-in for the maker's library class com.rustybrick.location.LocationData (not served anywhere).
package com.rustybrick.location;

public class LocationData {
    public int source;
    public boolean isCurrentLocation;
    public boolean isGps;
    public int sortOrder;
    public boolean isDeleted;
    public String name;
    public String address;
    public String city;
    public String state;
    public String countryCode;
    public String timeZone;
    public double latitude;
    public double longitude;
    public double elevation;
    public boolean isInIsrael;
    public int candleLightingOffset;
}
