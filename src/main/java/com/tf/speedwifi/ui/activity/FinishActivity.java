/*
 * Shows a result screen after one of the app's tools has run. `init` reads the integer extra
 * "num", matches it against the `CodeManager` constants, and fills the icon, title and content
 * views for that case. A missing extra reads as 0, and a value that matches no case leaves the
 * views as the layout defines them. The back button only closes the screen.
 */
package com.tf.speedwifi.ui.activity;

import android.annotation.SuppressLint;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;
import com.tf.speedwifi.manager.CodeManager;

import java.util.Random;

public class FinishActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTip)
    TextView tvTip;


    /**
     * SetTextI18n is suppressed because literal strings are passed straight to `setText`.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        // With no extra the value is 0, so any constant equal to 0 would be picked by the switch.
        int num = getIntent().getIntExtra("num", 0);
        // Each case sets the icon, title and content; cases with nothing more to report set the
        // content to an empty string.
        switch (num) {
            case CodeManager.FINISH_MOBILE_ACCELERATE://手机加速
                ivIcon.setImageResource(R.mipmap.ic_finish_mobile_accelerate);
                tvTitle.setText("手机加速");
                tvContent.setText("已为您提速5%");
                break;
            case CodeManager.FINISH_CLEAR://手机清理
                ivIcon.setImageResource(R.mipmap.ic_finish_clear);
                tvTitle.setText("手机清理");
                float fRandomCleanMemory = new Random().nextFloat();
                // `nextFloat` is in [0,1), so `value*473` lies in [0,473); adding 551 and
                // truncating gives 551..1023. For example, 0.5 gives 787.5, which is shown as
                // 787MB.
                int memNum = (int) ((fRandomCleanMemory * 473) + 551);// 551~1023
                // The figure with "MB" appended is the format argument of `finish_clear`, and
                // `Html.fromHtml` renders any markup that string resource holds.
                tvContent.setText(Html.fromHtml(getResources().getString(R.string.finish_clear, (memNum) + "MB")));
                break;
            case CodeManager.FINISH_VIRUS://病毒查杀
                ivIcon.setImageResource(R.mipmap.ic_finish_virus);
                tvTitle.setText("病毒查杀");
                tvContent.setText("");
                break;
            case CodeManager.FINISH_COOL://手机降温
                ivIcon.setImageResource(R.mipmap.ic_finish_cool);
                tvTitle.setText("手机降温");
                tvContent.setText(Html.fromHtml(getResources().getString(R.string.finish_cool, "5" + "\u2103")));
                break;
            case CodeManager.FINISH_WIFI_CONNECT://WIFI连接
                ivIcon.setImageResource(R.mipmap.ic_finish_wifi_connect);
                tvTitle.setText("WiFi连接成功");
                tvContent.setText("");
                break;
            case CodeManager.FINISH_WIFI_FAIL://WIFI连接失败
                ivIcon.setImageResource(R.mipmap.ic_finish_wifi_fail);
                tvTitle.setText("WiFi连接失败");
                tvContent.setText("");
                break;
            case CodeManager.FINISH_WIFI_ACCELERATE://网络加速
                ivIcon.setImageResource(R.mipmap.ic_finish_wifi_accelerate);
                tvTitle.setText("网络加速");
                tvContent.setText("已为您提速5%");
                break;
            case CodeManager.FINISH_SAFETY://网络安全检测
                ivIcon.setImageResource(R.mipmap.ic_finish_safety);
                tvTitle.setText("安全检测");
                tvContent.setText("");
                break;
            case CodeManager.FINISH_RUBBING://防蹭网
                ivIcon.setImageResource(R.mipmap.ic_finish_rubbing);
                tvTitle.setText("防蹭网");
                tvContent.setText("未检测到蹭网设备");
                break;
            case CodeManager.FINISH_WIFI_VELOCITY://手机测速
                ivIcon.setImageResource(R.mipmap.ic_finish_velocity);
                tvTitle.setText("手机测速");
                // Both speeds go into one `TextView`, split by "\n" into two lines.
                tvContent.setText("上传速度：1Mbps" + "\n" + "下载速度：1Mbps");
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // Finishing returns the user to whichever screen started this one.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_finish;
    }
}
