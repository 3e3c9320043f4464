/*
 * Base fragment whose subclasses must handle a string passed through onFragmentChanged.
 */
package com.obraro.networks.carmove.fragment;

import android.support.v4.app.Fragment;

public abstract class NotiInfFragment extends Fragment {
    public abstract void onFragmentChanged(String data);
}
