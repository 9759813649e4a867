/*
 * Turns up to two 《…》 parts of the current text into tappable links. setSpannableClickListener
 * scans the text once and wraps each bracketed part, brackets included, in a ClickableSpan holding
 * that part's index. It then enables LinkMovementMethod so taps reach the spans, and a tap passes
 * the index to the listener.
 */
package com.tf.speedwifi.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text whose first two 《…》 parts are links; a tap reports the part's index (0 or 1).
 */
public class RSpannableTextView extends AppCompatTextView {

    private OnSpannableClickListener listener;

    public RSpannableTextView(Context context) {
        super(context);
    }

    public RSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marks the 《…》 parts of the current text and reports their taps to the listener.
     */
    public void setSpannableClickListener(OnSpannableClickListener listener) {
        // Call this after the text is set: it reads getText() now, and a later setText drops the
        // links.
        this.listener = listener;
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        // For "Agree to 《Terms》 and 《Privacy》", the first pass links 《Terms》 as index 0 and the
        // second links 《Privacy》 as index 1. A third pair would be left as plain text.
        int start = text.indexOf('《');
        for (int index = 0; index < 2 && start >= 0; index++) {
            int end = text.indexOf('》', start);
            // An opening bracket without a closing one ends the search and leaves earlier links in
            // place.
            if (end < 0) {
                break;
            }
            final int spanIndex = index;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The field is read at tap time, so a null listener makes taps do nothing.
                    if (RSpannableTextView.this.listener != null) {
                        RSpannableTextView.this.listener.onSpannableClick(spanIndex);
                    }
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching on from the closing bracket places the next link after this one.
            start = text.indexOf('《', end);
        }
        setText(spannable);
        // Without this movement method the text view does not pass taps to ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnSpannableClickListener {
        void onSpannableClick(int index);
    }
}
