/*
 * Shows the app's version name, read from the package manager for the app's own package, in the
 * settings layout.
 */
package com.evlatro.translate.cameratranslator.view.fragment.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlatro.translate.cameratranslator.R;

public class SettingsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        try {
            // Looking up the app's own package normally succeeds. On NameNotFoundException, the
            // text view keeps the text from the layout.
            tvVersion.setText("Version " + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}
