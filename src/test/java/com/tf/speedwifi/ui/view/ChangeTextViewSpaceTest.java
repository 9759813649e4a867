/*
 * Checks ChangeTextViewSpace, a TextView that draws a spaced copy of its text. shown() lays the
 * view out and reads the text its Layout holds, while getText() must still return what was set.
 * The tests pin where no-break spaces go, that only those spaces carry a ScaleXSpan, and how
 * setSpacing changes their scale.
 */
package com.tf.speedwifi.ui.view;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scaled gap between characters unless both are Latin letters; getText gives the original. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTextViewSpaceTest {

    private static CharSequence shown(ChangeTextViewSpace view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getLayout is null until the view has been measured and laid out, so both steps run
        // before it is read.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getLayout().getText();
    }

    @Test
    public void onlyTheInsertedGapsAreScaledAndGetTextGivesTheOriginal() {
        ChangeTextViewSpace view = new ChangeTextViewSpace(RuntimeEnvironment.getApplication());
        view.setText("极速WiFi");
        assertEquals("极速WiFi", view.getText());
        Spanned spaced = (Spanned) shown(view);
        // Gaps come after 极 and after 速; the Latin letters of WiFi stay together.
        assertEquals("极\u00A0速\u00A0WiFi", spaced.toString());
        ScaleXSpan[] gaps = spaced.getSpans(0, spaced.length(), ScaleXSpan.class);
        assertEquals(2, gaps.length);  // none on the letters of "WiFi"
        // 极 is at 0, so the gaps sit at indexes 1 and 3.
        assertEquals(1, spaced.getSpanStart(gaps[0]));
        assertEquals(3, spaced.getSpanStart(gaps[1]));
        assertEquals(0.1f, gaps[0].getScaleX(), 1e-6);

        view.setSpacing(9);
        spaced = (Spanned) shown(view);
        // After setSpacing(9) the gaps are drawn at full width, scale 1.0.
        assertEquals(1.0f, spaced.getSpans(0, spaced.length(), ScaleXSpan.class)[0].getScaleX(), 1e-6);
    }

    @Test
    public void textFromTheLayoutIsKept() {
        ChangeTextViewSpace view = new ChangeTextViewSpace(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "AB12").build());
        assertEquals("AB12", view.getText());
        // Digits are not Latin letters: A and B stay together, but gaps go between B and 1 and
        // between 1 and 2.
        assertEquals("AB\u00A01\u00A02", shown(view).toString());
    }
}
