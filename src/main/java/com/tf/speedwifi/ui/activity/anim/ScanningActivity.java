/*
 * Plays a scanning animation that cycles through file paths, then moves on according to the
 * "index" extra. init reads index and starts the write-storage permission step. Only
 * permissionRequest loads the file entries, passes a fixed cache path to delDirAllFiles in mode 2,
 * and starts the animation. The animation's update listener drives the path text and, on the last
 * frame, opens ClearActivity, sets a result or just finishes.
 */
package com.tf.speedwifi.ui.activity.anim;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.utils.FileUtil;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;
import com.tf.speedwifi.util.GetFilesUtils;
import com.tf.speedwifi.util.SplashActivityPermissionsDispatcher;

import java.io.File;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

/**
 * 扫描中
 */
public class ScanningActivity extends BaseActivity {

    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvFilePath)
    TextView tvFilePath;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Mode from the launching intent, default 0. Modes 0 and 2 continue to ClearActivity, mode 1
     * changes the title and returns result 6, and mode 2 also clears a cache directory first.
     */
    private int index = 0;
    /**
     * Entries for the chosen root, each holding a File under key "fPath". This stays null until
     * permissionRequest runs.
     */
    private List<Map<String, Object>> sonNode;

    @Override
    protected void init() {
        index = getIntent().getIntExtra("index", 0);
        SplashActivityPermissionsDispatcher.permissionRequestWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on so the permission request started in init can continue after
        // the system dialog.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void permissionRequest() {
        GetFilesUtils getFilesUtils = GetFilesUtils.getInstance();

        String basePath = getFilesUtils.getBasePath();
        String sdPath = getFilesUtils.getSDPath();
        // Falls back to the base path when getSDPath returns null.
        String path = (getFilesUtils.getSDPath() == null) ? basePath : sdPath;

        sonNode = getFilesUtils.getSonNode(path);

        Log.i("ScanTag", "TAG:basePath:" + basePath);
        Log.i("ScanTag", "TAG:sdPath:" + sdPath);
        Log.i("ScanTag", "TAG:path:" + path);

        if (index == 2) {
            FileUtil.Companion.delDirAllFiles("/storage/emulated/0/Android/data/com.tencent.mm/cache");
        }
        initLottie();
    }

    private void initLottie() {
        if (index == 1) {
            tvTitle.setText("病毒查杀");
        }

        lavAnimate.setImageAssetsFolder("Scanning/images");
        lavAnimate.setAnimation("Scanning/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            if (value < 1f && sonNode != null) {
                for (int i = 0; i < sonNode.size(); i++) {
                    // Maps animation progress to a list position. Fraction 0.5 gives (int)(0.5 *
                    // 385) = 192: with 300 entries the path of entry 192 is shown, and with 100
                    // entries 192 > 100 hides the path view. When itemIndex equals the size,
                    // neither branch fires and the text stays as it was. An empty list never
                    // enters the loop.
                    int itemIndex = (int) (value * 385);
                    if (itemIndex == i) {
                        File file = (File) sonNode.get(i).get("fPath");
                        tvFilePath.setText(file.getAbsolutePath());
                    } else if (itemIndex > sonNode.size()) {
                        tvFilePath.setVisibility(View.GONE);
                    }
                }
            } else if (value == 1) {
                Intent intent;
                if (index == 0 || index == 2) {
                    intent = new Intent(ScanningActivity.this, ClearActivity.class);
                    startActivity(intent);
                } else if (index == 1) {
                    // 病毒查杀
                    ScanningActivity.this.setResult(6);
                }
                finish();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPermissionDenied() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_scanning;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
