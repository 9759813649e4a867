// Stand-in for the Baidu mobads content-feed SDK: font size of the feed's landing pages.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
