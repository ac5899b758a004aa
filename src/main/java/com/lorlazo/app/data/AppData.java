/*
 * Holds the site's data as public fields mirroring the server's JSON. It also has a reflective
 * mapper that fills any such class, MyApplication's config included, from a JSONObject. Instances
 * are Serializable, so the whole tree can travel in a Bundle under one key.
 */
package com.lorlazo.app.data;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The site's data from its server's settings call. Every value is a string as the server sends it.
 */
public class AppData implements Serializable {
    public String site;
    public String donateUrl;
    public boolean setupDone;
    public Info info;
    public Settings settings;

    public static class Info implements Serializable {
        public String name;
        public String addressLine1;
        public String addressLine2;
        public String city;
        public String state;
        public String zip;
        public String country;
        public String phone;
        public String email;
        public String website;
        public String latitude;
        public String longitude;
        public String currencySymbol;
        public String donateSponsorText;
        public String sponsorMessage;
        public String sponsorName;
    }

    public static class Settings implements Serializable {
        public String name;
        public String address;
        public String city;
        public String state;
        public String country;
        public String timeZone;
        public String latitude;
        public String longitude;
        public String elevation;
        public String nusachSefard;
        public String tzaisFormula;
        public String alosFormula;
        public String tallisMinutes;
        public String candleLightingOffset;
        public String havdalahOffset;
        public String beaconUuid;
        public String beaconMajor;
        public String beaconMinor;
        public String sponsorUrl;
        public String websiteUrl;
    }

    /**
     * Fills the type's public fields from the JSON members of the same names: strings (absent is
     * null), booleans, and nested objects and arrays of objects, which must be present. Returns
     * null for JSON that cannot be used.
     */
    public static <T> T fromJson(Class<T> type, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // Needs a no-argument constructor; a non-static inner class has none, and then the
            // whole result is null.
            T model = type.getDeclaredConstructor().newInstance();
            // getFields lists only public fields, inherited ones included; JSON members with no
            // matching field are ignored.
            for (Field field : type.getFields()) {
                String name = field.getName();
                Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    // isNull is true both for an absent member and for a JSON null. getString
                    // renders a number as text, so {"zip": 123} gives "123".
                    field.set(model, json.isNull(name) ? null : json.getString(name));
                } else if (fieldType == boolean.class) {
                    // optBoolean gives false when the member is absent or not a boolean; it also
                    // accepts the strings "true" and "false".
                    field.setBoolean(model, json.optBoolean(name));
                } else if (fieldType.isArray()) {
                    // A missing array throws JSONException, and the catch turns that into null for
                    // the whole object.
                    JSONArray array = json.getJSONArray(name);
                    Object items = Array.newInstance(fieldType.getComponentType(), array.length());
                    for (int i = 0; i < array.length(); i++) {
                        // An element that cannot be mapped is stored as null; it does not fail the
                        // array.
                        Array.set(items, i, fromJson(fieldType.getComponentType(), array.getJSONObject(i)));
                    }
                    field.set(model, items);
                } else {
                    // Any other field type is treated as a nested object. A missing member throws,
                    // and a failed nested mapping returns null; either way, this call returns
                    // null.
                    Object value = fromJson(fieldType, json.getJSONObject(name));
                    if (value == null) {
                        return null;
                    }
                    field.set(model, value);
                }
            }
            return model;
        } catch (ReflectiveOperationException | JSONException e) {
            return null;
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // fromBundle must be given a type that matches the stored object, or type.cast throws
        // ClassCastException.
        bundle.putSerializable("appData", this);
        return bundle;
    }

    public static <T extends AppData> T fromBundle(Class<T> type, Bundle bundle) {
        return type.cast(bundle.getSerializable("appData"));
    }
}
