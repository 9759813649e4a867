/*
 * A TextView that widens every boundary where at least one of the two neighbouring characters is
 * not an ASCII letter. It does this by inserting a non-breaking space there and narrowing that
 * space horizontally with a ScaleXSpan. setText and setSpacing both update state and then rebuild
 * the displayed text through applySpacing. getText returns the text as last given, without the
 * inserted spaces.
 */
package com.tf.speedwifi.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class ChangeTextViewSpace extends TextView {

    /**
     * The default NORMAL (0) scales each gap to (0 + 1) / 10 = 0.1 of a space's width. A value of
     * 9 gives the full width.
     */
    private float spacing = Spacing.NORMAL;
    // No initializer: TextView's constructor sets the layout's text through setText before it would run.
    private CharSequence originalText;

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getSpacing() {
        return this.spacing;
    }

    /**
     * Set spacing between characters
     * @param spacing the inserted gaps are scaled horizontally by (spacing + 1) / 10
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type){
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText(){
        return originalText;
    }

    private void applySpacing() {
        // Until text has been set, setSpacing only stores the value.
        if(originalText==null) return;
        StringBuilder builder = new StringBuilder();
        List<Integer> gaps = new ArrayList<>();
        for(int i = 0; i < originalText.length(); i++){
            builder.append(originalText.charAt(i));
            if(i+1 < originalText.length()) {
                // A gap is added unless both neighbours are letters a-z or A-Z. For example, "ab1"
                // becomes "ab", space, "1", with one gap recorded, while "ab" gets none.
                if (!ChangeTextViewSpace.isEnglish("" + originalText.charAt(i)) || !ChangeTextViewSpace.isEnglish("" + originalText.charAt(i + 1))){
                    // The position is recorded before the space is appended, so it is the space's
                    // own index: 2 in the "ab1" case.
                    gaps.add(builder.length());
                    builder.append("\u00A0");
                }
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1) {
            // Only the inserted gaps are scaled. In the "1+2" example they are indices 1 and 3.
            for (int i : gaps) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /*
     * Whether the string consists only of Latin letters
     * */
    public static boolean isEnglish(String charaString){
        // matches tests the whole string, so a single digit, space, punctuation mark or non-Latin
        // character returns false.
        return charaString.matches("^[a-zA-Z]*");
    }

    /**
     * Holds spacing presets. NORMAL is the starting value of spacing.
     */
    public class Spacing {
        public final static float NORMAL = 0;
    }
}
