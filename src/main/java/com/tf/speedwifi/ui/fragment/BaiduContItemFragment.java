/*
 * Shows a full-page content feed from the ad SDK's CpuAdView inside this fragment's frame layout.
 * The feed view is built and asked for data once the fragment's view exists, using a fresh random
 * user id. The fragment forwards its pause and destroy to the view, so the feed follows the
 * fragment's lifecycle.
 */
package com.tf.speedwifi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.tf.speedwifi.R;
import com.tf.speedwifi.util.WFCommonUtil;

import java.util.UUID;

/**
 * Lock-screen content feed: the same content view as VideoFragment, filling the page.
 */
public class BaiduContItemFragment extends Fragment {

    private static final String APP_ID = WFCommonUtil.Companion.getBaiDuVideoAppId();
    private static final int CHANNEL_ID = 1094;
    /**
     * Null until onViewCreated runs, which is why onPause and onDestroy check it first.
     */
    private CpuAdView mCpuView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baidu_cont_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A UUID has 32 hex digits once its dashes are removed, and the first 16 are kept. A new
        // id is therefore made each time the view is created, rather than kept across launches.
        final String userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .setCustomUserId(userId)
                .build();
        mCpuView = new CpuAdView(getContext(), APP_ID, CHANNEL_ID, requestParam);
        FrameLayout layout = view.findViewById(R.id.baidu_cont_item_layout);
        // Added to the frame before the request, filling it in both directions.
        layout.addView(mCpuView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Loading starts only here, once per created view.
        mCpuView.requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCpuView != null) {
            mCpuView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCpuView != null) {
            mCpuView.onDestroy();
        }
    }
}
