/*
 * Fragment that shows nothing, since it creates no view, built through a static factory.
 */
package com.telvivo.base.lib.fragment;

import androidx.fragment.app.Fragment;

/**
 * 空白页
 */
public class AsDemoEmptyFragment extends Fragment {

    public static Fragment newInstance() {
        return new AsDemoEmptyFragment();
    }
}
