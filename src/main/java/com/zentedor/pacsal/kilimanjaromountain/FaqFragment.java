/*
 * Sets the action bar title and inflates the fixed FAQ layout; the host must be MainActivity,
 * since the cast on getActivity() fails otherwise.
 */
package com.zentedor.pacsal.kilimanjaromountain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FaqFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle("Kilimanjaro F.A.Q");
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        return v;
    }
}
