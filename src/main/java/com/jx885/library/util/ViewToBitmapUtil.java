/*
 * Renders a View into an ARGB_8888 Bitmap and can save it as a file through UtilPicture. A view is
 * first measured and laid out, either when it has no size yet or at a size forced by the caller,
 * because draw takes the bitmap size from getWidth and getHeight. Saved files use quality 100,
 * with the format picked from the file extension.
 */
package com.jx885.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;

public class ViewToBitmapUtil {

    /**
     * The view as drawn on screen; a view never laid out is measured at its own size first.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED in both directions lets the view take the size it wants, such as all the
            // content of a view never added to a window.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return draw(view);
    }

    /**
     * The view laid out at width x height pixels.
     */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return draw(view);
    }

    private static Bitmap draw(View view) {
        // createBitmap throws for a width or height of 0, so a view that still measures 0 cannot
        // be drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the view as a JPEG with a time-stamped name in dir; returns its path, or null.
     */
    public static String viewToPic(String dir, View view) {
        return viewToPic2(dir, UtilTime.yyyyMMddHHmmss() + ".jpg", view);
    }

    /**
     * Saves the view in dir under name (PNG for ".png", else JPEG); returns its path, or null.
     */
    public static String viewToPic2(String dir, String name, View view) {
        Bitmap bitmap = convertViewToBitmap(view);
        // Only a ".png" ending, in any letter case, chooses PNG: "shot.PNG" is saved as PNG, while
        // "shot.webp" is saved as JPEG data.
        boolean saved = name.toLowerCase().endsWith(".png")
                ? UtilPicture.saveSelfDirectoryPng(bitmap, 100, dir, name)
                : UtilPicture.saveSelfDirectory(bitmap, 100, dir, name);
        return saved ? new File(dir, name).getAbsolutePath() : null;
    }
}
