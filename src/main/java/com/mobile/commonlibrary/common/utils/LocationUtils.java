package com.mobile.commonlibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The phone's position, from its network or GPS location provider, and the country it is in.
 * Needs a location permission, which the caller asks for first.
 */
public class LocationUtils {

    public interface AddressCallback {
        /**
         * @param latitude    degrees
         * @param longitude   degrees
         * @param accuracy    metres
         * @param countryCode the country's ISO code ("CN"), "" when unknown
         * @param country     the country's name, "" when unknown
         */
        void onGetAddress(double latitude, double longitude, double accuracy, String countryCode, String country);

        /** No position can be had (no location provider enabled, or no permission). */
        void onGetAddressFail();
    }

    private static LocationUtils instance;

    private final Context context;
    private final LocationManager locationManager;
    private AddressCallback addressCallback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context.getApplicationContext());
        }
        return instance;
    }

    private LocationUtils(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
    }

    /**
     * Reports the last known position at once when there is one, and asks the enabled providers
     * for updates; tells the callback onGetAddressFail when no provider can be asked.
     */
    @SuppressLint("MissingPermission")
    public void startGetLocation() {
        boolean asked = false;
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager == null || !locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                asked = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    report(last);
                }
                locationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            BCLLog.e("startGetLocation: " + e.getMessage());
            asked = false;
        }
        AddressCallback callback = addressCallback;
        if (!asked && callback != null) {
            callback.onGetAddressFail();
        }
    }

    public void stopGetLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private void report(Location location) {
        AddressCallback callback = addressCallback;
        if (callback == null || location == null) {
            return;
        }
        String countryCode = "";
        String country = "";
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    countryCode = address.getCountryCode() == null ? "" : address.getCountryCode();
                    country = address.getCountryName() == null ? "" : address.getCountryName();
                }
            } catch (IOException | IllegalArgumentException e) {
                BCLLog.e("geocoder: " + e.getMessage());
            }
        }
        callback.onGetAddress(location.getLatitude(), location.getLongitude(), location.getAccuracy(), countryCode, country);
    }
}
