/*
 * Base activity that fixes each screen's orientation and layout and clears up after it. It applies
 * the orientation held by CommonMananger before the superclass onCreate runs, then forces
 * fullscreen and registers itself with ActivityStackManager. It then inflates the landscape or
 * portrait layout that the subclass supplies. On destroy it leaves that stack and nulls the click
 * listeners in its window's view tree before calling the superclass.
 */
package com.m3839.sdk.paid.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.activity.ActivityStackManager;

public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(CommonMananger.getInstance().getOrientation());
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityStackManager.getInstance().addActivity(this);
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value picks the landscape layout; sensor,
        // reverse or user landscape values all fall through to the portrait layout.
        if(CommonMananger.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ){
            setContentView(getLandscapeLayout());
        }else
            setContentView(getPortraitLayout());
    }

    @Override
    public void onDestroy() {
        ActivityStackManager.getInstance().finishActivity(this);
        clearClickListeners(getWindow().getDecorView());
        super.onDestroy();
    }

    /**
     * Walks the tree depth first and clears each descendant's listener; the root keeps its own
     * listener, and a root that is not a ViewGroup is left untouched.
     */
    public static void clearClickListeners(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                child.setOnClickListener(null);
                clearClickListeners(child);
            }
        }
    }

    public abstract  int getPortraitLayout();
    public abstract  int getLandscapeLayout();
}
