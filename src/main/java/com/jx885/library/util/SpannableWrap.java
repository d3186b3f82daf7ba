/*
 * Collects text pieces in one SpannableStringBuilder and remembers where the last appended piece
 * starts, so each style call spans from there to the current end. Colours, sizes, underlines and
 * links are set on the builder at once. Images are only recorded as a resource id with a range,
 * and become ImageSpans in into, because an ImageSpan needs the TextView's Context. into must be
 * the last call: it also turns on link movement when any piece was made clickable, then hands the
 * builder to the view.
 */
package com.jx885.library.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last, e.g.
 * setText("a").append("b").textColor(red).into(tv) colours only "b".
 */
public class SpannableWrap {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Each entry is {resId, start, end}, kept until into supplies a Context.
     */
    private final List<int[]> images = new ArrayList<>();
    /**
     * Start offset of the last appended piece; every span covers [start, builder.length()). After
     * setText("ab").append("cd") it is 2, so a style covers only "cd".
     */
    private int start;
    /**
     * Set once any link is added; into then gives the view LinkMovementMethod, without which the
     * ClickableSpan would not receive taps.
     */
    private boolean clickable;

    private SpannableWrap() {
    }

    public static SpannableWrap setText(CharSequence text) {
        return new SpannableWrap().append(text);
    }

    public SpannableWrap append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    private SpannableWrap span(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of this span, so the next piece is not
        // styled along with this one.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Shows the drawable in place of the last piece.
     */
    public SpannableWrap image(int resId) {
        images.add(new int[]{resId, start, builder.length()});
        return this;
    }

    public SpannableWrap textColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpannableWrap size(int size, boolean dip) {
        return span(new AbsoluteSizeSpan(size, dip));
    }

    public SpannableWrap underline() {
        return span(new UnderlineSpan());
    }

    /**
     * Makes the last piece a link; color 0 keeps the link colour.
     */
    public SpannableWrap onclick(final View.OnClickListener listener, final int color, final boolean underline) {
        clickable = true;
        return span(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline; the lines after change only
                // what the caller asked for.
                super.updateDrawState(ds);
                if (color != 0) {
                    ds.setColor(color);
                }
                ds.setUnderlineText(underline);
            }
        });
    }

    public void into(TextView textView) {
        for (int[] image : images) {
            // ALIGN_BASELINE sets the drawable on the text baseline; an ImageSpan replaces the
            // characters of its range, so that piece's text is not drawn.
            builder.setSpan(new ImageSpan(textView.getContext(), image[0], DynamicDrawableSpan.ALIGN_BASELINE),
                    image[1], image[2], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(builder);
    }
}
