/*
 * Extends the tap-target prompt's rectangle background with a black layer over the whole screen,
 * drawn behind the rectangle and fading along with the prompt. prepare sizes that layer, update
 * sets its alpha, and draw paints it before the base background.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;

public class DimmedRectanglePromptBackground extends RectanglePromptBackground {

    private RectF dimBounds = new RectF();
    private Paint dimPaint = new Paint();

    public DimmedRectanglePromptBackground() {
        super();
        dimPaint.setColor(Color.BLACK);
    }

    @Override
    public void prepare(@NonNull PromptOptions promptOptions, boolean animated, @NonNull Rect bounds) {
        super.prepare(promptOptions, animated, bounds);
        //Set the bounds for background
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system display size rather than the prompt bounds, so the dim layer covers the
        // full screen in pixels.
        dimBounds.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public void update(@NonNull PromptOptions promptOptions, float revealModifier, float alphaModifier) {

        super.update(promptOptions, revealModifier, alphaModifier);

        // Scales the opacity so it reaches 200 of 255 when alphaModifier is 1, and 0.5 gives 100;
        // the screen therefore never turns fully black.
        dimPaint.setAlpha((int) (alphaModifier * 200));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //Prepare for the dim backdrop drawing
        canvas.drawRect(dimBounds, dimPaint); //Draw first otherwise will cover over the target
        super.draw(canvas);
    }
}
