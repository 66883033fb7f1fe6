/*
 * Shows a login-time anti-addiction notice with a single button that starts the SDK's
 * authentication flow. newInstance stores the text under "content", and parseArgs reads it back.
 * initView finds both text views in the "fcm_login_policy" layout, then setContent fills them and
 * initListener wires the button.
 */
package com.m3839.sdk.single.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.HykbBaseDialogFragment;
import com.m3839.sdk.single.R;

/**
 * 登录 - 防沉迷通知
 */
public class FcmLoginPolicyDialogFragment extends HykbBaseDialogFragment {

    public String content;
    public TextView contentView;
    public TextView knowView;

    public static FcmLoginPolicyDialogFragment newInstance(String content) {
        FcmLoginPolicyDialogFragment fragment = new FcmLoginPolicyDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getLayoutName() {
        return "fcm_login_policy";
    }

    /**
     * 解析数据
     */
    @Override
    public final void parseArgs() {
        // This throws if the fragment was created without arguments, so build it through
        // newInstance.
        content = getArguments().getString("content");
    }

    /**
     * 初始化视图
     */
    @Override
    public final void initView(View decorView) {
        contentView = decorView.findViewById(R.id.tv_content);
        knowView = decorView.findViewById(R.id.tv_know);
    }

    /**
     * 赋值
     */
    @Override
    public final void setContent() {
        // initView must have run first, or both view fields are still null here.
        contentView.setText(content);
        knowView.setText("去认证");
    }

    /**
     * 初始化监听器
     */
    @Override
    public final void initListener() {
        knowView.setOnClickListener(new KnowClickListener());
    }
}
