// Stand-in for the Baidu mobads content-feed SDK: a view that shows a plain placeholder where the
// ad-supported content feed would load. No network, no ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CpuAdView extends FrameLayout {

    private final int channelId;
    private final CPUWebAdRequestParam param;

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param) {
        super(context);
        this.channelId = channelId;
        this.param = param;
    }

    /** Fills the view with the placeholder feed. */
    public void requestData() {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("The content feed (channel " + channelId + ") would appear here.");
        text.setTextColor(param != null && param.darkMode ? Color.WHITE : Color.DKGRAY);
        setBackgroundColor(param != null && param.darkMode ? Color.BLACK : Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
