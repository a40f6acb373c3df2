/*
 * A horizontal strip with a small spinner and a text label, built in code with pixel paddings.
 * setNetWarnText shows the strip with the spinner hidden. reconnect then only toggles the spinner,
 * so it has no visible effect while the strip is hidden.
 */
package com.synelix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A banner over the page that tells of the IM connection; hidden at first.
 */
public class NetWarnBannerView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView text;

    public NetWarnBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setPadding(20, 10, 20, 10);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setTextColor(Color.rgb(120, 60, 0));
        text.setPadding(20, 0, 0, 0);
        addView(progress);
        addView(text);
        setVisibility(GONE);
    }

    public void setNetWarnText(String warn) {
        text.setText(warn);
        progress.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void reconnect(boolean reconnecting) {
        progress.setVisibility(reconnecting ? VISIBLE : GONE);
    }

    /**
     * GONE frees the strip's layout space as well as hiding it.
     */
    public void hideWarnBannerView() {
        setVisibility(GONE);
    }
}
