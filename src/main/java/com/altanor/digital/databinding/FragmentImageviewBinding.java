package com.altanor.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altanor.digital.R;

/**
 * View binding of fragment_imageview.
 */
public final class FragmentImageviewBinding {
    private final View rootView;

    private FragmentImageviewBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentImageviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_imageview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentImageviewBinding(root);
    }
}
