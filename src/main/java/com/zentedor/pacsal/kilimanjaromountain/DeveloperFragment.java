/*
 * Sets the action bar title and shows a bundled HTML page in a WebView, keeping no other state.
 */
package com.zentedor.pacsal.kilimanjaromountain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class DeveloperFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle("Developer");
        View view = inflater.inflate(R.layout.fragment_developer, container, false);
        WebView myWebView = view.findViewById(R.id.webview);
        myWebView.loadUrl("file:///android_asset/more/dev.html");
        return view;
    }
}
