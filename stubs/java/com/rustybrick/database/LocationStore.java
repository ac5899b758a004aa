// Stand-in for the maker's library class com.rustybrick.database.LocationStore (not served anywhere):
// keeps locations in a SQLite table, one row for each location source.
package com.rustybrick.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rustybrick.location.LocationData;

public class LocationStore {
    private final String table;

    public LocationStore(String table) {
        this.table = table;
    }

    private SQLiteDatabase open(Context context) {
        return new SQLiteOpenHelper(context.getApplicationContext(), "locations.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, source INTEGER UNIQUE, is_current INTEGER,"
                    + " is_gps INTEGER, sort_order INTEGER, is_deleted INTEGER, name TEXT, address TEXT, city TEXT, state TEXT,"
                    + " country_code TEXT, time_zone TEXT, latitude REAL, longitude REAL, elevation REAL, in_israel INTEGER,"
                    + " candle_lighting_offset INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** Inserts the location, or updates the row of its source. */
    public void save(Context context, LocationData location) {
        ContentValues values = new ContentValues();
        values.put("source", location.source);
        values.put("is_current", location.isCurrentLocation);
        values.put("is_gps", location.isGps);
        values.put("sort_order", location.sortOrder);
        values.put("is_deleted", location.isDeleted);
        values.put("name", location.name);
        values.put("address", location.address);
        values.put("city", location.city);
        values.put("state", location.state);
        values.put("country_code", location.countryCode);
        values.put("time_zone", location.timeZone);
        values.put("latitude", location.latitude);
        values.put("longitude", location.longitude);
        values.put("elevation", location.elevation);
        values.put("in_israel", location.isInIsrael);
        values.put("candle_lighting_offset", location.candleLightingOffset);
        SQLiteDatabase db = open(context);
        try {
            if (db.update(table, values, "source = ?", new String[] {Integer.toString(location.source)}) == 0) {
                db.insert(table, null, values);
            }
        } finally {
            db.close();
        }
    }

    /** The location with this id, or null. */
    public LocationData load(Context context, long id) {
        SQLiteDatabase db = open(context);
        try (Cursor c = db.query(table, null, "_id = ?", new String[] {Long.toString(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            LocationData location = new LocationData();
            location.name = c.getString(c.getColumnIndexOrThrow("name"));
            location.timeZone = c.getString(c.getColumnIndexOrThrow("time_zone"));
            location.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
            location.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
            location.elevation = c.getDouble(c.getColumnIndexOrThrow("elevation"));
            location.candleLightingOffset = c.getInt(c.getColumnIndexOrThrow("candle_lighting_offset"));
            return location;
        } finally {
            db.close();
        }
    }
}
