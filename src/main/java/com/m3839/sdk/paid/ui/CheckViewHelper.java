/*
 * Looks up the check screen's views once in the constructor, so it must be built after the
 * activity's layout is set. It then drives them through showState and the show and hide helpers.
 * The activity sets one click listener for all CLICKABLE_IDS and reads btn_check_action's tag to
 * pick the action. Both user panels share one layout of avatar, nick and id views, which setUser
 * fills.
 */
package com.m3839.sdk.paid.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.file.FileDownloadProcessor;
import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.paid.R;

import java.io.File;

/**
 * The check screen's views. States: 0 idle, 1 checking (the callback runs next on the main
 * Looper), 2 action needed (btn_check_action tagged 1 download or 2 reauthorize; 3 purchase is
 * set by showPurchaseActions).
 */
public final class CheckViewHelper {
    public final Activity activity;
    public final View loadingView;
    public final TextView messageView;
    public final Button actionButton;
    public final View currentUserPanel;
    public final View lastUserPanel;
    /**
     * Every view setClickListener wires; each must exist in the layout, because findViewById's
     * result is used without a null check.
     */
    public static final int[] CLICKABLE_IDS = {R.id.btn_check_action, R.id.btn_goto_purchase,
            R.id.tv_goto_purchase, R.id.btn_switch_login, R.id.tv_switch_account};

    public interface Callback {
        void onAction();
    }

    public CheckViewHelper(Activity activity) {
        this.activity = activity;
        loadingView = activity.findViewById(R.id.pb_loading);
        messageView = activity.findViewById(R.id.tv_message);
        actionButton = activity.findViewById(R.id.btn_check_action);
        currentUserPanel = activity.findViewById(R.id.ll_current_user);
        lastUserPanel = activity.findViewById(R.id.ll_last_user);
    }

    public void setClickListener(View.OnClickListener listener) {
        for (int id : CLICKABLE_IDS) {
            activity.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * state picks what is visible: 1 shows only the loading view, 2 only the action button, 0
     * neither.
     */
    public void showState(int state, final Callback callback) {
        loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        actionButton.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        if (state == 2) {
            // Tag 2 when checkHykbVersionCode passes, otherwise 1, so a click downloads the Hykb
            // app rather than reauthorizing.
            boolean upToDate = AppUtils.checkHykbVersionCode(activity);
            actionButton.setTag(upToDate ? 2 : 1);
            actionButton.setText(upToDate ? "重新授权" : "下载快爆");
        }
        if (callback != null) {
            // Posted with zero delay rather than called, so the callback runs only after this
            // method and the current main-thread message have finished, with the views already
            // updated.
            HandlerUtils.runPostDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onAction();
                }
            }, 0);
        }
    }

    public void showMessage(String msg) {
        messageView.setText(msg);
    }

    public void showPurchaseActions() {
        setVisibility(View.VISIBLE, R.id.btn_goto_purchase, R.id.tv_goto_purchase);
        // Overwrites the tag showState set, so call this after showState(2, ...); a later
        // showState(2, ...) puts 1 or 2 back.
        actionButton.setTag(3);
        actionButton.setText("购买游戏");
    }

    public void hidePurchaseActions() {
        setVisibility(View.GONE, R.id.btn_goto_purchase, R.id.tv_goto_purchase);
    }

    public void showSingleAccount() {
        // Makes views visible but never hides any; showAccountCompare adds the last-user panel,
        // and neither method takes it away again.
        setVisibility(View.VISIBLE, R.id.ll_current_user, R.id.btn_switch_login, R.id.tv_switch_account);
    }

    public void showAccountCompare() {
        setVisibility(View.VISIBLE, R.id.ll_current_user, R.id.ll_last_user, R.id.btn_switch_login, R.id.tv_switch_account);
    }

    public void setCurrentUser(String avatar, String nick, String id) {
        setUser(currentUserPanel, avatar, nick, id);
    }

    public void setLastUser(String avatar, String nick, String id) {
        setUser(lastUserPanel, avatar, nick, id);
    }

    public void setVisibility(int visibility, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).setVisibility(visibility);
        }
    }

    /**
     * Shows the nick and id; the avatar URL loads in the background and the placeholder stays
     * when it fails.
     */
    public void setUser(View panel, String avatar, String nick, String id) {
        ((TextView) panel.findViewById(R.id.tv_user_nick)).setText(nick);
        ((TextView) panel.findViewById(R.id.tv_user_id)).setText(id);
        final ImageView avatarView = panel.findViewById(R.id.iv_user_avatar);
        // With no avatar URL, no download starts and the placeholder stays.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        FileDownloadProcessor downloader = new FileDownloadProcessor();
        downloader.setFileUrl(avatar);
        downloader.setDownloadDir(activity.getCacheDir().getAbsolutePath());
        // The name comes from the URL's md5, so the same avatar maps to the same cache file and
        // different URLs get different names.
        downloader.setFileName("avatar_" + EncryptHelper.md5(avatar));
        downloader.setListener(new OnFileProcessListener() {
            @Override
            public void onSuccess(Object obj) {
                // decodeFile gives null for a file that is not a readable image, and the
                // placeholder is then kept.
                Bitmap bitmap = BitmapFactory.decodeFile(((File) obj).getAbsolutePath());
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("CheckViewHelper", "avatar code = " + code + ",msg = " + msg);
            }
        });
        downloader.start();
    }
}
