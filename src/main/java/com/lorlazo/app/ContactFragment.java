/*
 * Shows the organisation's contact details and its location on a map, all read from
 * `activity.appData.info`. `createContentView` inflates the layout and starts the `MapView`.
 * `onViewCreated` binds the text views, fills them and hides empty ones, but only when the view is
 * not restored; it then always asks for the map asynchronously. The lifecycle overrides pass each
 * event on to the `MapView`. One click listener sends taps on phone, email, website and directions
 * to `IntentHelper`.
 */
package com.lorlazo.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rustybrick.app.fragment.ViewState;
import com.rustybrick.util.CountryUtil;
import com.rustybrick.util.IntentHelper;
import com.lorlazo.app1293.R;

public class ContactFragment extends BaseFragment {

    private TextView nameText;
    private TextView addressText;
    private TextView phoneText;
    private TextView emailText;
    private TextView websiteText;
    private TextView directionsText;
    /**
     * Set in `createContentView` rather than `bindViews`, so it exists even for a restored view
     * and the lifecycle forwarding below can always use it.
     */
    private MapView mapView;

    /**
     * Must run before listeners are attached or text is set, since every field it fills starts as
     * null. It is only called for a view that is not restored.
     */
    private void bindViews() {
        this.nameText = (TextView) this.findView(R.id.tvName);
        this.addressText = (TextView) this.findView(R.id.tvAddress);
        this.phoneText = (TextView) this.findView(R.id.tvPhone);
        this.emailText = (TextView) this.findView(R.id.tvEmail);
        this.websiteText = (TextView) this.findView(R.id.tvWebSite);
        this.directionsText = (TextView) this.findView(R.id.tvDirections);
    }

    @Override
    public String getTitle(Context context ) {
        return context.getString( R.string.contact_us );
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        this.mapView = resultView.findViewById( R.id.mapView );
        // A `MapView` needs `onCreate` before it can be used; passing null means no saved map
        // state is handed to it.
        this.mapView.onCreate(null);
        // Prepares the maps library so that `CameraUpdateFactory` and the marker classes can be
        // used once `onMapReady` fires.
        MapsInitializer.initialize(this.getActivity());
        return resultView;
    }

    @Override
    protected void onViewCreated(Bundle arguments, ViewState viewState ) {
        super.onViewCreated( arguments, viewState );

        // A restored view keeps its listeners and text from the earlier pass, so binding and
        // filling are skipped; the fields still point at the views bound then.
        if( !viewState.restored ) {
            this.bindViews();

            // One listener instance serves all four views and tells them apart by view id.
            ContactClickListener clickListener = new ContactClickListener();
            this.phoneText.setOnClickListener( clickListener );
            this.emailText.setOnClickListener( clickListener );
            this.websiteText.setOnClickListener( clickListener );
            this.directionsText.setOnClickListener( clickListener );

            if( TextUtils.isEmpty( this.activity.appData.info.name ) )
                this.nameText.setVisibility( View.GONE );
            else
                this.nameText.setText( this.activity.appData.info.name );

            // The address is built line by line. For example, line1 "1 Main St", an empty line2,
            // city "Springfield", state "IL", zip "62701" and a null country give "1 Main
            // St\nSpringfield, IL 62701". If line1 is empty but line2 is not, the string starts
            // with a line break.
            String addressStr = "";

            if( !TextUtils.isEmpty( this.activity.appData.info.addressLine1 ) )
                addressStr += this.activity.appData.info.addressLine1;

            if( !TextUtils.isEmpty( this.activity.appData.info.addressLine2 ) )
                addressStr += "\n" + this.activity.appData.info.addressLine2;

            // These parts are checked only for null, not for emptiness, so empty strings still
            // produce a city line.
            if( this.activity.appData.info.city != null &&
                this.activity.appData.info.state != null &&
                this.activity.appData.info.zip != null &&
                this.activity.appData.info.country != null ) {

                String countryStr = this.activity.appData.info.country;
                // A country that `CountryUtil` matches to "GBR" is shown as "UK"; any other value
                // is shown as stored.
                if( CountryUtil.isEqual( countryStr, "GBR" ) )
                    countryStr = "UK";

                addressStr += "\n" + this.activity.appData.info.city + ", " + this.activity.appData.info.state + " " + this.activity.appData.info.zip + " " + countryStr;
            }
            else if(
                this.activity.appData.info.city != null &&
                this.activity.appData.info.state != null &&
                this.activity.appData.info.zip != null) {

                addressStr += "\n" + this.activity.appData.info.city + ", " + this.activity.appData.info.state + " " + this.activity.appData.info.zip;
            }


            // Hidden only when every address part was skipped.
            if( TextUtils.isEmpty( addressStr ) )
                this.addressText.setVisibility( View.GONE );
            else
                this.addressText.setText( addressStr );


            if( TextUtils.isEmpty( this.activity.appData.info.phone ) )
                this.phoneText.setVisibility( View.GONE );
            else
                this.phoneText.setText( this.activity.appData.info.phone );


            if( TextUtils.isEmpty( this.activity.appData.info.email ) )
                this.emailText.setVisibility( View.GONE );
            else
                this.emailText.setText( this.activity.appData.info.email );


            if( TextUtils.isEmpty( this.activity.appData.info.website ) )
                this.websiteText.setVisibility( View.GONE );
            else
                this.websiteText.setText( this.activity.appData.info.website );
        }

        // Runs on every `onViewCreated`, including restored views, so the camera and pin are set
        // again each time.
        this.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                // The my-location layer is turned on only when both fine and coarse location are
                // already granted. Nothing here asks the user for permission.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }

                // Latitude and longitude are stored as strings and parsed here; without a valid pair
                // the map gets no camera or pin.
                double lat, lng;
                try {
                    lat = Double.valueOf(activity.appData.info.latitude);
                    lng = Double.valueOf(activity.appData.info.longitude);
                } catch (NumberFormatException | NullPointerException e) {
                    return;
                }

                LatLng location = new LatLng( lat, lng );
                // Zoom level 12, centred on the parsed point and animated, not jumped.
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom( location, 12 );
                googleMap.animateCamera( center );

                // Drop a pin
                googleMap.addMarker(new MarkerOptions().position(location).title( activity.appData.info.name ));
            }
        });
    }

    @Override
    public void onResume() {
        // The map is resumed before the fragment and paused after it, so it is live whenever the
        // fragment is.
        this.mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "FragmentContactUs";
    }

    /**
     * Ids other than the four below fall through the switch and do nothing.
     */
    private class ContactClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch( v.getId() ) {
                case R.id.tvPhone:
                    // Uses the raw phone string as stored; the view is hidden when that string is
                    // empty, so it cannot be tapped then.
                    IntentHelper.dial(activity, activity.appData.info.phone );
                    break;

                case R.id.tvEmail:
                    // The recipient list holds the single stored email address. The name and an
                    // empty string are passed as the last two arguments.
                    IntentHelper.sendEmail(
                        activity,
                        new String[]{ activity.appData.info.email },
                        activity.appData.info.name,
                        "" );
                    break;

                case R.id.tvWebSite:
                    IntentHelper.openUrl(
                        activity,
                        activity.appData.info.website );
                    break;

                case R.id.tvDirections:
                    // Latitude and longitude are passed as the stored strings, unparsed; the last
                    // argument is null.
                    IntentHelper.openDirections(
                        activity,
                        activity.appData.info.latitude,
                        activity.appData.info.longitude,
                        activity.appData.info.name, null);
                    break;
            }
        }
    }
}
