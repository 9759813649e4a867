/*
 * Shows a content ad view inside video_layout, plus a power icon and a settings icon, under a
 * spacer sized to the status bar. initView must run before the first onFragmentShow, because
 * initContentPage adds the view to video_layout. Each onFragmentShow builds a fresh ad view.
 * onFragmentHidden and onPause pause the current view, and onDestroy destroys it. Clicks reach
 * onViewClicked through the generated binding: power opens PhoneLoseDefendActivity and settings
 * calls MainActivity.showSettingPage.
 */
package com.tf.speedwifi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.common.resclean.utils.CleanCommonUtil;
import com.live.appbase.base.NBaseMVPFragment;
import com.live.appbase.presenter.ApiPresenter;
import com.live.appbase.utils.CommonUtil;
import com.tf.speedwifi.R;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.PhoneLoseDefendActivity;
import com.tf.speedwifi.util.WFCommonUtil;

import java.util.UUID;

public class VideoFragment extends NBaseMVPFragment {

    public static final String TAG = "VideoFragment--->>>";

    /**
     * Static, so it is read once when the class is initialised and shared by every instance.
     */
    private static final String APP_ID = WFCommonUtil.Companion.getBaiDuVideoAppId();


    /**
     * 流内页面 - 字体大小
     */
    private CpuLpFontSize mDefaultCpuLpFontSize = CpuLpFontSize.REGULAR;
    /**
     * 内容页是否支持深色模式
     * 注：该字段默认为false
     */
    private boolean isDarkMode = false;

    /**
     * Passed, together with APP_ID, to every CpuAdView built in initContentPage.
     */
    private static final int CHANNEL_ID = 1094;
    private CpuAdView mCpuView;

    /**
     * Builds the content ad view and adds it to video_layout; each call replaces the view of the
     * call before, which is removed and destroyed. userId is a fresh 16-character hex id per call:
     * a 36-character UUID minus its 4 dashes leaves 32 hex digits, and the first 16 are kept.
     */
    private void initContentPage() {
        final String userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(mDefaultCpuLpFontSize)
                .setLpDarkMode(isDarkMode)
                .setCustomUserId(userId)
                .build();

        // Without this removal, each repeat show would stack another ad view on top of the
        // previous one in video_layout.
        if (mCpuView != null) {
            video_layout.removeView(mCpuView);
            mCpuView.onDestroy();
        }
        mCpuView = new CpuAdView(getContext(), APP_ID, CHANNEL_ID, requestParam);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,//宽度，match_parent 为铺满父容器
                LinearLayout.LayoutParams.MATCH_PARENT);
        video_layout.addView(mCpuView, layoutParams);
        // Requested only after the view is attached, so the data has a place to show.
        mCpuView.requestData();
    }

    /**
     * fragment显示
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Each show builds a new view with a new userId; a hide followed by a show does not resume
        // the old view.
        initContentPage();

    }

    /**
     * fragment隐藏
     */
    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        // The null check covers a hide that arrives before the first show, when no view exists
        // yet.
        if (mCpuView !=null){
            mCpuView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ivVPower stays null until initView has run, so an early onResume skips this block.
        if (ivVPower!=null){
            // The icon is hidden only when all three flags are true; if any one is false, it is
            // shown.
            if (CleanCommonUtil.Companion.getWapperSettingFlag() &&
                    CleanCommonUtil.Companion.getAppUserQXFlag() &&
                    CleanCommonUtil.Companion.getNoticeQXFlag()){
                ivVPower.setVisibility(View.GONE);
            }else {
                ivVPower.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.ivVPower, R.id.ivVSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivVPower:
                startActivity(new Intent(getActivity(), PhoneLoseDefendActivity.class));
                break;
            case R.id.ivVSetting:
                ((MainActivity)getActivity()).showSettingPage();
                break;
            default:
                break;
        }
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
        // Releases the last view built by initContentPage; earlier ones were already destroyed
        // when they were replaced.
        if (mCpuView !=null){
            mCpuView.onDestroy();
        }

    }

    @Override
    public void initPresenter() {
        presenter = new ApiPresenter();

    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView() {
        // Views are looked up here by hand; the generated binding only wires click listeners and
        // fills none of these fields.
        video_layout = getRootView().findViewById(R.id.video_layout);
        ivVPower = getRootView().findViewById(R.id.ivVPower);
        video_statusbar = getRootView().findViewById(R.id.video_statusbar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer's height is set to the status bar height so the content below starts under
        // the system bar.
        params.height = CommonUtil.Companion.getStatusBarHeight(getContext());
        video_statusbar.setLayoutParams(params);

    }

    /**
     * Set by initPresenter and initView; each is null before its method runs.
     */
    ApiPresenter presenter;
    FrameLayout video_layout;
    ImageView ivVPower;
    View video_statusbar;

}
