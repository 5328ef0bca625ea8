package com.garnovia.augmentedreality.lib.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;

import com.garnovia.augmentedreality.lib.PositionProviderInterface;
import com.garnovia.augmentedreality.lib.Settings;

/**
 * AR screen that takes its position from the device's GPS while it is resumed.
 */
public abstract class GPSBaseFragment extends ARBaseFragment implements PositionProviderInterface, LocationListener {

    /**
     * Static, so the default provider that Core builds through Settings sees the position of the
     * fragment on screen.
     */
    private static volatile Location _location;

    private LocationManager _locationManager;

    @Override
    public void onResume() {
        // Fetched on every resume, and used again in onPause() to remove the updates.
        _locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The last known position serves until the first update arrives.
        if (Settings.LOCATION_USE_LAST_POSITION) {
            // Returns null while GPS has no fix yet. getActualLocation() then gives null until the
            // first update arrives.
            _location = _locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        LocationRequest request = new LocationRequest.Builder(Settings.LOCATION_INTERVAL)
                .setMinUpdateIntervalMillis(Settings.LOCATION_FASTEST_INTERVAL)
                .setQuality(Settings.LOCATION_PRIORITY)
                .build();
        // Updates run on the main executor, so onLocationChanged() is called on the UI thread.
        _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request,
                getActivity().getMainExecutor(), this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // While paused no updates arrive, and _location keeps the last one received.
        _locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        _location = location;
    }

    @Override
    public Location getActualLocation() {
        return _location;
    }
}
