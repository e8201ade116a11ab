package com.brilelix.NAMEARTeffect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilelix.NAMEARTeffect.R;

/**
 * Shows the privacy policy text (R.string.privacy_policy) over the screen it is put on.
 */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here too would add it twice.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
