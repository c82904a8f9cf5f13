/*
 * Sets the action bar title to Mount Kilimanjaro and inflates the static home layout, with no data
 * loading or state; the host must be MainActivity, or the cast throws.
 */
package com.zentedor.pacsal.kilimanjaromountain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle("Mount Kilimanjaro");
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;
    }
}
