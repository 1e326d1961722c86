// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the base of the main screen's tab fragments. The creator gives the
// tab's layout with setLayout; the fragment inflates it and then calls onInit.
package com.netease.nim.demo.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class MainTabFragment extends Fragment {
    private static final String ARG_LAYOUT = "layout";

    public MainTabFragment setLayout(int layoutId) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    protected abstract void onInit();
}
