/*
 * Hosts the app's single main screen: it shows fragments in a centre container and a left drawer,
 * loads the congregation settings from the server, and carries those settings into the siddur
 * library's stored preferences and saved location. The usual order is onCreate (Play services
 * check, layout, modules, beacon parser, restoring saved state), then installProviderThen, which
 * loads the settings and only then runs the caller's start action. The loaded settings live in the
 * appData field, which most link and click handlers read. Beacon monitoring starts only when the
 * settings give a beacon UUID, and each region state change is reported to the API.
 */
package com.lorlazo.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.rustybrick.app.BaseActivity;
import com.rustybrick.app.FragmentOptions;
import com.rustybrick.database.LocationStore;
import com.rustybrick.gcm.ActivityModuleGCM;
import com.rustybrick.location.LocationData;
import com.rustybrick.modules.ActivityModuleActionBarDrawer;
import com.rustybrick.network.requests.RequestListener;
import com.rustybrick.network.requests.RequestResult;
import com.rustybrick.siddurlib.ActivityModuleSiddurLib;
import com.rustybrick.siddurlib.SiddurLibHost;
import com.rustybrick.siddurlib.ZmanimFragment;
import com.rustybrick.siddurlib.db.Tables;
import com.rustybrick.siddurlib.settings.SettingsKeys;
import com.rustybrick.testing.RBAppTestService;
import com.rustybrick.util.AppInitializer;
import com.rustybrick.util.CountryUtil;
import com.rustybrick.util.DialogUtils;
import com.rustybrick.util.IOUtils;
import com.rustybrick.util.IntentHelper;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.api.SettingsRequest;
import com.lorlazo.app.data.AppData;
import com.lorlazo.app1293.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the siddur library host, supplying its module and the loading switches, and as the
 * AltBeacon consumer that receives the service-connected callback.
 */
public class MainActivity extends BaseActivity implements SiddurLibHost, BeaconConsumer {
    /**
     * Drawer, overlay and development label are looked up by findViews once setContentView has
     * run; before that they are null.
     */
    private DrawerLayout drawerLayout;
    private RelativeLayout loadingOverlay;
    private TextView developmentOverlay;
    /**
     * Public so that other classes can reach the drawer; its drawer is enabled unless drawerLocked
     * is set.
     */
    public ActivityModuleActionBarDrawer drawerModule;
    private ActivityModuleSiddurLib siddurLibModule;
    /**
     * Null until settings are restored from saved state or loaded by loadSettings; openSponsor and
     * onBeaconServiceConnect read it without a null check, so they need it set first.
     */
    public AppData appData;

    /**
     * Bound only when the settings give a beacon UUID, which then leads to onBeaconServiceConnect;
     * onDestroy unbinds it whether or not it was bound.
     */
    private BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);

    /**
     * One shared click listener, created in onCreate, that routes view ids to the link actions
     * below.
     */
    public ClickHandler clickHandler;
    private boolean drawerLocked;

    private void findViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        developmentOverlay = findViewById(R.id.tv_development_overlay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the default centre container before any fragment is placed in it.
        setCenterContainerId(R.id.container_center);

        Fabric.with(this, new Crashlytics());

        AppInitializer.initialize(this, "shulcloudapp", 0, true);

        // Check that Google Play services is available
        if (!checkPlayServices()) {
            // Leaves before setContentView, so the only UI is the Play services dialog; in the
            // non-resolvable case, cancelling that dialog finishes the activity.
            return;
        }
        // Colours the action bar and task description from the app config before the layout is
        // set.
        applyThemeColor();
        setContentView(R.layout.activity_main);

        findViews();

        ensureLayout();

        clickHandler = new ClickHandler();

        // Sets up the GCM activity module; the returned object is not kept here.
        new ActivityModuleGCM(this);

        // The drawer is enabled for every menu item while drawerLocked is false.
        drawerModule = new ActivityModuleActionBarDrawer(this, drawerLayout, R.drawable.drawer_shadow, "Maple Grove Congregation Beth Shalom") {
            @Override
            protected boolean isDrawerEnabled(int menuItemId) {
                return !drawerLocked;
            }
        };

        siddurLibModule = new ActivityModuleSiddurLib(this, savedInstanceState, null, true, false, false, 1, null, null);

        // Setup beacon manager
        beaconManager.setForegroundScanPeriod(10000L);
        // Adds a parser whose three identifier fields, in order, are the id1, id2 and id3 that the
        // monitored region and the beacon events use later.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // On re-creation the settings come back from the "data" bundle written by
        // onSaveInstanceState, and beacon monitoring is bound again if a UUID was set.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            final Bundle dataBundle = savedInstanceState.getBundle("data");
            if (dataBundle != null) {
                appData = AppData.fromBundle(AppData.class, dataBundle);
                if (appData != null && appData.settings.beaconUuid != null) {
                    beaconManager.bind(this);
                }
            }
        }
        // The main fragment and the launch intent are handled only on a fresh start or when no
        // settings could be restored, so a rotation does not open a deep link a second time.
        if (savedInstanceState == null || appData == null) {
            replaceFragment(R.id.container_center, MainFragment.class, null);
            if (getIntent() != null) {
                handleIntent(getIntent());
            }
        }
    }

    /**
     * Does nothing when the config gives no primary colour; the task description colour is only
     * set on Lollipop and later, where that API exists.
     */
    private void applyThemeColor() {
        Integer color = MyApplication.getConfig(this).theme.getPrimaryColor();
        if (color != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTaskDescription(new ActivityManager.TaskDescription("Maple Grove Congregation", null, color));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks only when neither fine nor coarse location is granted and the app has not asked
        // before; the flag is saved right after the request whatever the user answers, so the
        // prompt shows at most once from here.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            && (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_KEY_ASKED_FOR_LOCATION", false))) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_KEY_ASKED_FOR_LOCATION", true).apply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * Returns true when the intent carries a URL that was opened, false otherwise; a "uuid" extra
     * is reported to the API as an open event, with the URL when present.
     */
    private boolean handleIntent(Intent intent) {
        String url = null;
        if (intent.getData() != null) {
            url = intent.getData().toString();
        }

        String bcn = null;
        if (intent.getExtras() != null) {
            bcn = intent.getStringExtra("uuid");
        }
        if (bcn != null) {
            ApiClient.trackOpen(this, bcn, url).execute(null);
        }

        if (url != null) {
            // A lorlazo link is first turned into an http link only to read its host; if that host
            // matches the configured server's host, the link is rebuilt with the server's own
            // scheme and shown inside the app. For example, with an https server, a lorlazo link
            // to the server host becomes an https page in a WebFragment, while a link to any other
            // host opens as http outside the app.
            if (url.startsWith("lorlazo://")) {
                Uri serverUri = Uri.parse(String.valueOf(MyApplication.getConfig(this).server.baseUrl));
                String webUrl = url.replace("lorlazo://", "http://");
                String host = Uri.parse(webUrl).getHost();
                if (host != null && host.equalsIgnoreCase(serverUri.getHost())) {
                    // Falls back to http when the configured server URL has no scheme.
                    String scheme = serverUri.getScheme() != null ? serverUri.getScheme() : "http";
                    webUrl = url.replace("lorlazo://", scheme + "://");
                    // The back-stack entry named after MainFragment lets Back return to the main
                    // screen from the web page.
                    replaceFragment(R.id.container_center, WebFragment.newInstance(webUrl), new FragmentOptions().setBackStackEntry(MainFragment.class.getName(), null));
                } else {
                    IntentHelper.openUrl(this, webUrl);
                }
            } else {
                // Links with any other scheme go straight to the outside handler.
                IntentHelper.openUrl(this, url);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while no settings are loaded, so re-creation then takes the fresh-start
        // path in onCreate.
        if (appData != null) {
            outState.putBundle("data", appData.toBundle());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the test service only when one is running.
        if (RBAppTestService.getInstance() != null) {
            RBAppTestService.unregisterActivity(this);
        }
        beaconManager.unbind(this);
        super.onDestroy();
    }

    /**
     * False while no settings are loaded; otherwise whatever setupDone holds.
     */
    public boolean isSetupDone() {
        if (appData == null) {
            return false;
        } else {
            return appData.setupDone;
        }
    }

    @Override
    public void showError(RequestResult error) {
        showError(error, false);
    }

    /**
     * With showExitPrompt the dialog cannot be dismissed without pressing OK, and OK finishes the
     * activity; otherwise OK just closes the dialog.
     */
    public void showError(RequestResult error, boolean showExitPrompt) {
        String title = getString(R.string.error);
        String message;
        // When the device is offline, the no-connection message replaces any error text; online, a
        // null error or one without a message gives the unknown-error text.
        if (!CountryUtil.isNetworkAvailable(this)) {
            message = getString(R.string.no_internet_connection_found);
        } else {
            message = error != null ? error.getErrorMessage(this) : null;
            if (message == null) {
                message = getString(R.string.unknown_error);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);

        if (showExitPrompt) {
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Returns false and shows the matching dialog when Play services report anything but SUCCESS.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            showPlayServicesError(apiAvailability, resultCode);
            return false;
        }
        return true;
    }

    private void showPlayServicesError(GoogleApiAvailability apiAvailability, int resultCode) {
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        };

        // Resolvable problems get the Play services dialog with request code 0; any other gets a
        // plain message whose OK button cancels it, which through cancelListener finishes the
        // activity.
        if (apiAvailability.isUserResolvableError(resultCode)) {
            apiAvailability.getErrorDialog(this, resultCode, 0).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.install_google_play));
            builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setOnCancelListener(cancelListener);
            builder.create().show();
        }
    }

    @Override
    public ActivityModuleSiddurLib getSiddurLibModule() {
        return siddurLibModule;
    }

    /**
     * setLoading and setLoading2 both lead here, so the library's two loading signals share one
     * overlay.
     */
    public void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        setLoadingVisible(isLoading);
    }

    @Override
    public void setLoading2(boolean isLoading) {
        setLoadingVisible(isLoading);
    }

    /**
     * Installs or updates the security provider asynchronously, then loads settings; startAction
     * runs only if that whole chain ends with settings loaded.
     */
    public void installProviderThen(final Runnable startAction) {
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                loadSettings(startAction);
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                // On provider failure the overlay is hidden and the provider's error code is shown
                // through the same Play services dialog path.
                hideLoading();
                showPlayServicesError(GoogleApiAvailability.getInstance(), errorCode);
            }
        });
    }

    /**
     * Fetches the settings and keeps the raw JSON as a cache; then applies them to the API client,
     * the saved location and the siddur preferences, sets up the drawer and runs startAction.
     */
    private void loadSettings(final Runnable startAction) {
        ApiClient.getSettings(this).execute(new RequestListener<SettingsRequest.Response>() {
            @Override
            public void onResponse(SettingsRequest.Response response) {
                // A failed or empty response falls back to the last cached JSON; unparseable
                // cached text is only logged, leaving appData as it was.
                if (response == null || response.hasError() || response.getJson() == null) {
                    String content = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("PREF_KEY_DATA_CACHE", null);
                    if (content != null) {
                        try {
                            JSONObject json = new JSONObject(content);
                            appData = AppData.fromJson(AppData.class, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Only a good response overwrites the cache, so the cache always holds the
                    // last JSON the server returned.
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString("PREF_KEY_DATA_CACHE", response.getJson().toString()).apply();
                    appData = AppData.fromJson(AppData.class, response.getJson());
                }

                // appData is the field, so settings loaded earlier stay in use when this fetch
                // fails and no cache can be read; with none at all, the error dialog finishes the
                // activity on OK.
                if (appData == null) {
                    showError(response, true);
                    return;
                }

                ApiClient.setSite(MainActivity.this, appData.site);

                // Builds a saved location from the congregation address and coordinates and stores
                // it in the location table on each load.
                LocationData wsLocation = new LocationData();
                wsLocation.source = 1;
                wsLocation.isCurrentLocation = false;
                wsLocation.isGps = false;
                wsLocation.sortOrder = 1;
                wsLocation.isDeleted = false;
                wsLocation.name = appData.settings.name;
                wsLocation.address = appData.settings.address;
                wsLocation.city = appData.settings.city;
                wsLocation.state = appData.settings.state;
                wsLocation.countryCode = appData.settings.country;
                wsLocation.timeZone = appData.settings.timeZone;
                // Latitude, longitude and elevation must be numeric strings, since Double.valueOf
                // throws on text that does not parse.
                wsLocation.latitude = Double.valueOf(appData.settings.latitude);
                wsLocation.longitude = Double.valueOf(appData.settings.longitude);
                wsLocation.elevation = Double.valueOf(appData.settings.elevation);
                wsLocation.isInIsrael = CountryUtil.isEqual(appData.settings.country, "IL");
                // A missing offset keeps the location's default; a given one must parse as an integer.
                if (appData.settings.candleLightingOffset != null)
                    wsLocation.candleLightingOffset = Integer.valueOf(appData.settings.candleLightingOffset);
                new LocationStore(Tables.rb_location.getTableName()).save(MainActivity.this, wsLocation);

                // Stores "0" for is_ashkenazis when nusachSefard equals "Y", and "1" otherwise.
                boolean isSefard = CountryUtil.isEqual(appData.settings.nusachSefard, "Y");
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("is_ashkenazis"), isSefard ? "0" : "1").apply();

                // The location is selected only on the first load; after that the user's own
                // choice of location is kept.
                if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("initial_loc_set", false)) {
                    siddurLibModule.selectLocation(1);
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("initial_loc_set", true).apply();
                }

                // Starts beacon monitoring only when a UUID is configured, which
                // onBeaconServiceConnect relies on.
                if (appData.settings.beaconUuid != null) {
                    beaconManager.bind(MainActivity.this);
                }

                if (appData.settings.tzaisFormula != null) {
                    // Unrecognised formula names keep the default 1. Worked example: "getTzais72"
                    // sets 9, which is stored as "8" after the decrement, while an unknown name is
                    // stored as "0".
                    int tzaisFormula = 1;
                    if ("getTzais".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 1;
                    } else if ("getTzais36".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 2;
                    } else if ("getTzais42".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 3;
                    } else if ("getTzais45".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 4;
                    } else if ("getTzais50".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 5;
                    } else if ("getTzais72".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 9;
                    } else if ("getTzais6".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 8;
                    } else if ("getTzais95".equals(appData.settings.tzaisFormula)) {
                        tzaisFormula = 7;
                    }
                    // The stored tzais setting is zero-based
                    tzaisFormula--;
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("tzais_formula"), Integer.toString(tzaisFormula)).apply();
                }

                if (appData.settings.alosFormula != null) {
                    String alosFormula = appData.settings.alosFormula;
                    int alosFormulaInt;
                    // Only "getAlos72" gives 2; any other name, known or not, gives 1, and unlike
                    // the tzais value this one is stored without a decrement.
                    if ("getAlosHashachar".equals(alosFormula)) {
                        alosFormulaInt = 1;
                    } else if ("getAlos72".equals(alosFormula)) {
                        alosFormulaInt = 2;
                    } else {
                        alosFormulaInt = 1;
                    }
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("zmanim_formula"), Integer.toString(alosFormulaInt)).apply();
                }

                if (appData.settings.tallisMinutes != null) {
                    String tallisMins = appData.settings.tallisMinutes;
                    int tallisFormula = 1;
                    // The four listed minute values map to fixed formulas 4, 3, 2 and 1; any other
                    // value selects formula 5 and also stores the raw minutes. For example "90"
                    // stores tallis_formula "5" and tallis_mins "90".
                    switch (tallisMins) {
                        case "100":
                            tallisFormula = 4;
                            break;
                        case "110":
                            tallisFormula = 3;
                            break;
                        case "115":
                            tallisFormula = 2;
                            break;
                        case "0":
                            tallisFormula = 1;
                            break;
                        default:
                            tallisFormula = 5;
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("tallis_mins"), tallisMins).apply();
                            break;
                    }
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("tallis_formula"), Integer.toString(tallisFormula)).apply();
                }

                // A null or "0" offset writes nothing, so the offset stored before stays in place.
                if (appData.settings.candleLightingOffset != null && !CountryUtil.isEqual(appData.settings.candleLightingOffset, "0")) {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("candlelighting_offset"), appData.settings.candleLightingOffset).apply();
                }

                if (appData.settings.havdalahOffset != null && !CountryUtil.isEqual(appData.settings.havdalahOffset, "0")) {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(SettingsKeys.key("havdalah_offset"), appData.settings.havdalahOffset).apply();
                }

                // The drawer fragment is created on the first load and only refreshed on later
                // loads, so a reload does not build a second one.
                if (findFragment(R.id.container_leftDrawer) == null) {
                    replaceFragment(R.id.container_leftDrawer, DrawerFragment.class, null);
                } else {
                    ((DrawerFragment)findFragment(R.id.container_leftDrawer)).refresh();
                }

                // Runs last, after all settings and preferences have been written.
                if (startAction != null) {
                    startAction.run();
                }
            }
        });
    }

    @Override
    public void onBeaconServiceConnect() {
        // Enter and exit events are only logged; the state callback is the one that reports to the
        // API, with each identifier passed as text or null.
        beaconManager.setMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                if (region == null) {
                    return;
                }
                Log.i("MainActivity", "I just saw an beacon for the first time!");
                Log.i("MainActivity", "ID1: " + region.getId1());
                Log.i("MainActivity", "ID2: " + region.getId2());
                Log.i("MainActivity", "ID3: " + region.getId3());
            }

            @Override
            public void didExitRegion(Region region) {
                if (region == null) {
                    return;
                }
                Log.i("MainActivity", "I no longer see an beacon");
                Log.i("MainActivity", "ID1: " + region.getId1());
                Log.i("MainActivity", "ID2: " + region.getId2());
                Log.i("MainActivity", "ID3: " + region.getId3());
            }

            @Override
            public void didDetermineStateForRegion(int inside, Region region) {
                if (region == null) {
                    return;
                }
                String id1 = region.getId1() != null ? region.getId1().toString() : null;
                String id2 = region.getId2() != null ? region.getId2().toString() : null;
                String id3 = region.getId3() != null ? region.getId3().toString() : null;
                Log.i("MainActivity", "I have just switched from seeing/not seeing beacons: " + inside);
                Log.i("MainActivity", "ID1: " + id1);
                Log.i("MainActivity", "ID2: " + id2);
                Log.i("MainActivity", "ID3: " + id3);
                // MonitorNotifier.INSIDE is sent as true; any other state is sent as false.
                ApiClient.logBeaconEvent(MainActivity.this, id1, id2, id3, null, null, null, inside == MonitorNotifier.INSIDE).execute(null);
            }
        });

        try {
            // Reads the UUID without a null check, relying on bind happening only when beaconUuid
            // is set; major and minor, when given, must parse as integers, while a null one stays
            // null so the region takes any value for it.
            Identifier id1 = Identifier.parse(appData.settings.beaconUuid);
            Identifier id2 = null;
            Identifier id3 = null;
            if (appData.settings.beaconMajor != null) {
                id2 = Identifier.fromInt(Integer.valueOf(appData.settings.beaconMajor));
            }
            if (appData.settings.beaconMinor != null) {
                id3 = Identifier.fromInt(Integer.valueOf(appData.settings.beaconMinor));
            }
            beaconManager.startMonitoringBeaconsInRegion(new Region("com.lorlazo.app1293", id1, id2, id3));
        } catch (RemoteException e) {
            // A RemoteException from the beacon service is only logged, and no region is then
            // monitored.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the loading overlay is visible, every menu item is taken as handled and nothing is
        // done.
        if (loadingOverlay.isShown()) {
            return true;
        }
        if (getMenuHandler() != null && getMenuHandler().onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void replaceFragment(@IdRes int containerId, @Nullable Fragment fragment, @Nullable FragmentOptions ft) {
        // Only fragments passed as instances to this method are checked; one that needs internet
        // is not shown when the device is offline, and the user sees a message instead.
        if (fragment instanceof SimpleFragment) {
            final SimpleFragment simpleFragment = (SimpleFragment)fragment;
            if (simpleFragment.requiresInternet() && !checkInternet()) {
                return;
            }
        }
        super.replaceFragment(containerId, fragment, ft);
    }

    /**
     * Shows a message dialog and returns false when no network is available.
     */
    public boolean checkInternet() {
        if (!CountryUtil.isNetworkAvailable(MainActivity.this)) {
            DialogUtils.showMessage(this, "There has been an error", "Please check your internet connection and try again.", getString(android.R.string.ok));
            return false;
        } else {
            return true;
        }
    }

    private void openShacharitPdf() {
        AssetManager assets = getAssets();
        // The asset is copied once into the app's "Docs" external files directory, and later calls
        // reuse the existing file; a failed copy is deleted so that a later call copies again.
        File directory = getExternalFilesDir("Docs");
        File file = new File(directory, "Shacharit.pdf");
        if (!file.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = assets.open("Shacharit.pdf");
                out = new FileOutputStream(file);
                IOUtils.copy(in, out, null);
            } catch(Exception e) {
                Log.e("tag", e.getMessage());
                file.delete();
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }

        // Opens the file through a file URI; when no app can view PDFs, the given message is
        // shown.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        IntentHelper.startActivitySafely(this, intent, "No applications found to open PDF");
    }

    /**
     * Dispatches drawer and page links: fixed keywords open screens or actions, "website" and
     * "seemore" only close the drawer, one siddur page opens the bundled PDF when offline and the
     * web page when online, and any other non-null URL opens in a WebFragment; null does nothing.
     */
    public void handleLink(String url) {
        if (CountryUtil.isEqual(url, "contact")) {
            openContact();
        } else if (CountryUtil.isEqual(url, "donate")) {
            openDonate();
        } else if (CountryUtil.isEqual(url, "website") || CountryUtil.isEqual(url, "seemore")) {
            closeDrawer();
        } else if (CountryUtil.isEqual(url, "myaccount")) {
            openMyAccount();
        } else if (CountryUtil.isEqual(url, "share")) {
            shareApp();
        } else if (CountryUtil.isEqual(url, "zmanim")) {
            openZmanim();
        } else if (CountryUtil.isEqual(url, "calendar")) {
            openCalendar();
        } else if (CountryUtil.isEqual(url, "sponsor")) {
            openSponsor();
        } else if (CountryUtil.isEqual(url, "otherapps")) {
            openOtherApps();
        } else if (!CountryUtil.isNetworkAvailable(this) && "http://www.siddur-host.example/siddur.html".equals(url)) {
            openShacharitPdf();
        } else if (url != null) {
            showFragment(WebFragment.newInstance(url));
        }
    }

    private void showFragment(Fragment fragment) {
        replaceFragment(R.id.container_center, fragment, null);
    }

    private void showFragment(Class<? extends BaseFragment> clzz, Bundle args) {
        replaceFragment(R.id.container_center, clzz, args);
    }

    /**
     * Prefers the sponsor URL, then the website URL, and does nothing when both are empty.
     */
    private void openSponsor() {
        String url;
        if (!TextUtils.isEmpty(appData.settings.sponsorUrl)) {
            url = appData.settings.sponsorUrl;
        } else {
            url = appData.settings.websiteUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        showFragment(WebFragment.newInstance(url));
    }

    private void openCalendar() {
        showFragment(WebFragment.newInstance(MyApplication.getConfig(this).server.baseUrl + "cal.php?view=week"));
    }

    private void openOtherApps() {
        showFragment(WebFragment.newInstance("http://www.app-developer.example/" + "android.php#jewish"));
    }

    /**
     * The share text holds the congregation name and a get-app link made of the server base URL
     * followed by "getapp".
     */
    private void shareApp() {
        IntentHelper.shareText(this, null, String.format("Check out %s's mobile app! %sgetapp", "Maple Grove Congregation Beth Shalom", MyApplication.getConfig(this).server.baseUrl));
    }

    private void openContact() {
        showFragment(ContactFragment.class, null);
    }

    private void openMyAccount() {
        showFragment(WebFragment.newInstance(MyApplication.getConfig(this).server.baseUrl + "members/my-account.php"));
    }

    private void openZmanim() {
        showFragment(ZmanimFragment.newInstance(false));
    }

    private void openDonate() {
        showFragment(DonateFragment.class, null);
    }

    @SuppressLint("RtlHardcoded")
    private void closeDrawer() {
        drawerModule.closeDrawer(Gravity.LEFT);
    }

    private void ensureLayout() {
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "MainActivity";
    }

    /**
     * Maps the sponsor, share, other-apps and powered-by views to their actions; any other id does
     * nothing.
     */
    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleClick(v.getId());
        }

        public void handleClick(int id) {
            switch (id) {
                case R.id.tvSponsor:
                    openSponsor();
                    break;
                case R.id.tvShareAlt:
                    shareApp();
                    break;
                case R.id.tvOtherJewishApps:
                    openOtherApps();
                    break;
                case R.id.ivPoweredByLorlaZo:
                    IntentHelper.openUrl(MainActivity.this, "https://www.synagogue-platform.example/");
                    break;
            }
        }
    }
}
