/*
 * Base for the SDK dialogs. Subclasses name their layout by resource name and fill in four hooks.
 * onCreateView calls the hooks on every view creation, in an order that makes arguments parsed and
 * views found before setContent uses them.
 */
package com.m3839.sdk.common.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout named by getLayoutName(), then runs parseArgs, initView, setContent and
 * initListener in that order.
 */
public abstract class HykbBaseDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name is resolved at runtime in the host app's package; an unknown name gives 0, and
        // the inflate below then fails.
        int layoutId = getResources().getIdentifier(getLayoutName(), "layout", getActivity().getPackageName());
        View view = inflater.inflate(layoutId, container, false);
        parseArgs();
        initView(view);
        setContent();
        initListener();
        return view;
    }

    public abstract String getLayoutName();

    public abstract void parseArgs();

    public abstract void initView(View decorView);

    public abstract void setContent();

    public abstract void initListener();
}
