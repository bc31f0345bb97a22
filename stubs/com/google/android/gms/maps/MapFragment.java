package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Play services' MapFragment (Play services need their app on a device): a blank view
 * holding an in-memory map.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Hands over the map at once, since it needs nothing loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
