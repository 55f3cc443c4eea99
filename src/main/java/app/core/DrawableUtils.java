/*
 * Builds and tints drawables for the UI. It loads resources with a platform-version fallback,
 * stacks two colored rectangles into a framed block, and recolors an icon to one solid color while
 * keeping its alpha. The light or dark theme from AppPrefs decides the frame shade and which tint
 * helper halves the color.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

public class DrawableUtils {
    public static Drawable fallbackDrawable;

    /**
     * API 21 and above uses Context.getDrawable, older versions use AppCompatResources. Any
     * exception gives null, which getTintedBitmapDrawable turns into an empty BitmapDrawable.
     */
    public static Drawable getDrawable(Context context, int resId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                return context.getDrawable(resId);
            } else {
                return AppCompatResources.getDrawable(context, resId);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Layer 0 is drawn first: the color shifted by 80 through darkenColor, inset vertically by
     * padding. Layer 1, the base color, is inset one pixel more on every side, so a one-pixel
     * frame in the shifted color shows around it. Both layers share alpha.
     */
    public static Drawable createLayerDrawable(int color, int alpha, int padding) {
        Drawable[] layers = new Drawable[2];
        ShapeDrawable shapeDrawable1 = new ShapeDrawable(new RectShape());
        shapeDrawable1.getPaint().setColor(color);
        shapeDrawable1.setAlpha(alpha);

        int colorOffset = AppPrefs.isLightTheme() ? 80 : -80;

        ShapeDrawable shapeDrawable2 = new ShapeDrawable(new RectShape());
        shapeDrawable2.getPaint().setColor(AndroidCompat.darkenColor(color, colorOffset, 0));
        shapeDrawable2.setAlpha(alpha);

        layers[0] = shapeDrawable2;
        layers[1] = shapeDrawable1;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, padding, 0, padding);
        layerDrawable.setLayerInset(1, 1, padding + 1, 1, padding + 1);

        return layerDrawable;
    }

    public static Drawable createDarkTintDrawable(int color) {
        if (AppPrefs.isLightTheme()) {
            return createLayerDrawable(color, 255, 0);
        } else {
            // Halves each channel and forces full opacity. For example, 0xFF8040 becomes red 127,
            // green 64, blue 32.
            int color2 = Color.argb(255, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
            return createLayerDrawable(color2, 255, 0);
        }
    }

    public static Drawable createLightTintDrawable(int color) {
        if (AppPrefs.isLightTheme()) {
            int color2 = Color.argb(255, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
            return createLayerDrawable(color2, 255, 0);
        } else {
            return createLayerDrawable(color, 255, 0);
        }
    }

    public static BitmapDrawable getTintedDrawable(Context context, int resId) {
        return getTintedBitmapDrawable(context, resId, AppPrefs.getUsageColor());
    }

    public static BitmapDrawable getTintedBitmapDrawable(Context context, int resId, int newColor) {
        Drawable drawable = DrawableUtils.getDrawable(context, resId);
        if (drawable != null) {
            Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            float r = (float) ((newColor & 0xff0000) >> 16);
            float g = (float) ((newColor & 0xff00) >> 8);
            float b = (float) (newColor & 0xff);
            // The matrix zeroes the source RGB and adds the target channels as offsets while
            // passing alpha through. Every pixel therefore becomes newColor at its original alpha;
            // for example, 0x3366CC gives r 51, g 102, b 204. The alpha of newColor is ignored.
            float[] matrix = new float[]{
                    0, 0, 0, 0, r,
                    0, 0, 0, 0, g,
                    0, 0, 0, 0, b,
                    0, 0, 0, 1, 0};
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
            drawable.draw(canvas);
            // Clearing the filter after drawing leaves the loaded drawable instance unfiltered.
            drawable.setColorFilter(null);
            return new BitmapDrawable(context.getResources(), bm);
        }
        return new BitmapDrawable();
    }

    public static void setTintedImageResource(final AppCompatImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
        // Tint it
        imageView.setColorFilter(AppPrefs.getUsageColor());
    }

}
