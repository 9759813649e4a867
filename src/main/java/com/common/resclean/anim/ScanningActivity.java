/*
 * Plays a scanning animation whose outcome depends on the "index" extra, which init stores before
 * initLottie reads it. Index 2 first has FileUtil empty a fixed directory. During playback the
 * listener can show one path from sonNode at a time, picked by progress. At completion, index 0 or
 * 2 opens ClearActivity, index 1 returns result code 6, and the screen then finishes.
 */
package com.common.resclean.anim;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.R;
import com.common.resclean.utils.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ScanningActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvFilePath;

    /**
     * This defaults to 0 when the extra is missing. Any other value than 0, 1 or 2 just closes at
     * the end.
     */
    private int index;
    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_scanning;
    }

    /**
     * Each entry must map "fPath" to a File, because the listener casts it. While the list is
     * null, no paths are shown.
     */
    private List<Map<String, Object>> sonNode;


    @Override
    protected void init() {
        lavAnimate = findViewById(R.id.lavAnimate);
        tvFilePath = findViewById(R.id.tvFilePath);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        index = getIntent().getIntExtra("index", 0);
        if(index == 2){
            FileUtil.Companion.delDirAllFiles("/storage/emulated/0/Android/data/com.tencent.mm/cache");
        }
        initLottie();
    }

    private void initLottie() {
        if(index == 1){
            tvTitle.setText("病毒查杀");
        }
        lavAnimate.setImageAssetsFolder("Scanning/images");
        lavAnimate.setAnimation("Scanning/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = valueAnimator.getAnimatedFraction();

                if (animatedFraction < 1 && sonNode != null) {
                    for (int i = 0; i < sonNode.size(); i++) {
                        // Progress is scaled to 0–385 and truncated to pick an entry. For example,
                        // fraction 0.5 gives 192, which shows entry 192's path. Once the value
                        // passes the list size, the path view is hidden.
                        float v = animatedFraction * 385;
                        if ((int) v == i) {
                            File file = (File) sonNode.get(i).get("fPath");
                            tvFilePath.setText(file.getAbsolutePath());
                        } else if ((int) v > sonNode.size()) {
                            tvFilePath.setVisibility(View.GONE);
                        }
                    }
                } else if(animatedFraction == 1){
                    if(index == 0 || index == 2){
                        Intent intent = new Intent(ScanningActivity.this, ClearActivity.class);
                        startActivity(intent);
                    } else if(index == 1){
                        // Result code 6 goes back to the activity that started this one for a
                        // result.
                        setResult(6);
                    }
                    finish();
                }
            }
        });
    }
}
