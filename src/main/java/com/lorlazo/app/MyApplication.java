/*
 * Holds the app config read from the config.json asset, which AppData.fromJson parses into Config
 * and its nested Theme, Server and Settings. onCreate reads it at start, and getConfig reads it
 * lazily if it is asked for first. Every caller shares the one static instance, so a change to its
 * fields, such as the tests' edit of baseUrl, is seen everywhere.
 */
package com.lorlazo.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.lorlazo.app.data.AppData;
import com.lorlazo.app.model.NavItem;
import com.rustybrick.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the site's config (assets/config.json) when the app starts.
 */
public class MyApplication extends Application {
    private static Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        config = readConfig(this);
    }

    public static Config getConfig(Context context) {
        if (config == null) {
            config = readConfig(context);
        }
        return config;
    }

    private static Config readConfig(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copy(in, out, null);
            // If config.json lacks any of theme, server, settings or navItems, this returns null
            // rather than throwing, because fromJson turns such errors into null.
            return AppData.fromJson(Config.class, new JSONObject(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            // A missing or malformed file stops the app at start rather than letting it run with
            // no config.
            throw new IllegalStateException("Cannot read assets/config.json", e);
        }
    }

    public static class Config {
        public Theme theme;
        public Server server;
        public Settings settings;
        public NavItem[] navItems;
    }

    public static class Theme {
        public String headerStyle;
        public String headerImageName;
        public String logoImageName;
        public String primaryColor;
        public String headerColor;
        public String datesColor;

        public Integer getPrimaryColor() {
            return parse(primaryColor);
        }

        public Integer getHeaderColor() {
            return parse(headerColor);
        }

        public Integer getDatesColor() {
            return parse(datesColor);
        }

        private static Integer parse(String color) {
            // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException
            // for text it does not know; an absent value gives null.
            return color != null ? Color.parseColor(color) : null;
        }
    }

    public static class Server {
        /** Ends with a slash; paths are appended to it. */
        public String baseUrl;
    }

    public static class Settings {
        public boolean inIsrael;
    }
}
