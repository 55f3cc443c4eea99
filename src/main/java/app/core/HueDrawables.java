/*
 * Recolors drawable resources to a target hue and shows them in image views without blocking the
 * caller. setHueIcon stores a {task, resId, hue} array under the view tag ViewIds2.tag_hue and
 * runs getHueDrawable on a background pool. It sets the result only if that tag still holds the
 * same task. getHueDrawable caches only drawables made in AppPrefs.getUsageColor(), first in the
 * static bitmapCache and then in a HueDiskCache under a "hue." key; colorizeDrawable turns the
 * source into a bitmap and either greys it or passes it to applyHue. clearHueCache empties both
 * caches, and clearHueTag makes the next setHueIcon call start over.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class HueDrawables {
    /**
     * With the tag gone, setHueIcon no longer skips a repeat of the same resId and hue. A task
     * still running finds no Object[] tag in onPostExecute, so its drawable is dropped; the task
     * itself is not cancelled here.
     */
    public static void clearHueTag(AppCompatImageView imageView) {
        imageView.setTag(ViewIds2.tag_hue, null);
    }

    public static void clearHueCache(Context context) {
        HueDiskCache c = new HueDiskCache(context);
        try {
            // SQLite GLOB is case-sensitive and * matches any run of characters, so this removes
            // rows of the bitmaps table whose name begins with "hue", which covers the keys
            // getHueDrawable writes.
            c.getDatabase().delete("bitmaps", "name GLOB '" + "hue*" + "'", null);
            c.commit();
        } catch (Exception E) {
            // A failed delete or commit is only logged; the disk cache is still closed and the
            // memory cache still cleared below.
            Log.e("3c.ui.utils", "Failed to delete hue drawables", E);
        }
        c.close();
        bitmapCache.clear();
    }

    /**
     * Keyed by resId alone, not by colour: each entry keeps the usage colour that was current when
     * it was made, until clearHueCache empties the array. It is filled through getHueDrawable,
     * which setHueIcon calls on a background thread.
     */
    public static SparseArray<BitmapDrawable> bitmapCache = new SparseArray<>();

    public static BitmapDrawable getHueDrawable(Context context, int resId, int hue) {
        BitmapDrawable hueDrawable;
        HueDiskCache hueDiskCache;
        int color = AppPrefs.getUsageColor();
        // A hue of 0 stands for the current usage colour, so passing 0 or that colour itself takes
        // the cached path.
        if (hue == 0) hue = color;

        // Only the usage colour is cached; any other hue is recoloured from the resource on every
        // call.
        if (hue == color) {
            hueDrawable = bitmapCache.get(resId);
            if (hueDrawable != null) return hueDrawable;
            hueDiskCache = new HueDiskCache(context);
            hueDrawable = hueDiskCache.loadDrawable("hue." + resId);
            hueDiskCache.close();
            // A disk hit is returned without being put in bitmapCache, so the memory cache fills
            // only after a fresh recolour.
            if (hueDrawable != null) return hueDrawable;
        }

        float hsv[] = new float[3];
        Color.colorToHSV(hue, hsv);

        // No task is passed, so applyHue always runs to the end here.
        hueDrawable = colorizeDrawable(context, DrawableUtils.getDrawable(context, resId), hue, null);
        if (hue == color) {
            hueDiskCache = new HueDiskCache(context);
            // Saved at the drawable's intrinsic size under a name built from "hue." and resId,
            // which the GLOB in clearHueCache matches.
            hueDiskCache.saveDrawable(Strings.concatInt("hue.", resId), hueDrawable, hueDrawable.getIntrinsicWidth(), hueDrawable.getIntrinsicHeight());
            hueDiskCache.close();
            bitmapCache.put(resId, hueDrawable);
        }
        return hueDrawable;
    }

    /**
     * Works on a copy drawn at the source's intrinsic size, so that size must be positive for
     * Bitmap.createBitmap to succeed. Only hue and saturation of the target colour are used; its
     * brightness is ignored. Example: target 0xFFFF0000 gives hsv (0, 1, 1), so every visible
     * pixel gets hue 0 and keeps its own saturation and brightness.
     */
    public static BitmapDrawable colorizeDrawable(Context context, Drawable drawable, int hue, BackgroundTask fileProgress) {
        BitmapDrawable result_;
        Bitmap result;
        float[] hsv = new float[3];
        Color.colorToHSV(hue, hsv);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // A target with zero saturation (white, grey or black) has no hue to apply, so the
            // bitmap is drawn through a saturation-0 ColorMatrix and comes out greyscale.
            if (hsv[1] == 0f) {
                // Multiplying by white leaves colours as they are; the filter stays set on the
                // drawable passed in.
                bitmapDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                // now get the color filtered bitmap
                result = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas1 = new Canvas(result);
                Paint finalPaint = new Paint();
                ColorMatrix g = new ColorMatrix();
                g.setSaturation(0f);
                finalPaint.setColorFilter(new ColorMatrixColorFilter(g));
                canvas1.drawBitmap(bitmapDrawable.getBitmap(), 0, 0, finalPaint);
                result_ = new BitmapDrawable(context.getResources(), result);
                return result_;
            } else {
                Bitmap mutable = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mutable);
                canvas.drawBitmap(bitmapDrawable.getBitmap(), 0, 0, new Paint());
                result = applyHue(mutable, hsv[0], hsv[1], fileProgress);
                result_ = new BitmapDrawable(context.getResources(), result);
                return result_;
            }
        } else {
            Bitmap mutable = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(mutable);
            // A drawable draws into its bounds, so setting them to the full bitmap makes vector
            // and other non-bitmap drawables render at their intrinsic size.
            drawable.setBounds(0, 0, mutable.getWidth(), mutable.getHeight());
            drawable.draw(canvas2);
            BitmapDrawable bitmapDrawable1 = new BitmapDrawable(context.getResources(), mutable);
            // The rendered copy is a BitmapDrawable, so this recursion lands in the greyscale
            // branch and stops after one level.
            if (hsv[1] == 0f) return colorizeDrawable(context, bitmapDrawable1, hue, fileProgress);
            result = applyHue(bitmapDrawable1.getBitmap(), hsv[0], hsv[1], fileProgress);
            result_ = new BitmapDrawable(context.getResources(), result);
            return result_;
        }
    }

    public static void setHueIcon(Context context, final ImageView imageView, final int resId, final int hue) {
        // An id of 0 is logged with a stack trace and the view is left as it is.
        if (resId == 0) {
            Log.w("3c.ui.utils", "Trying to set 0 icon", new Exception());
            return;
        }
        Object[] oldTask = (Object[]) imageView.getTag(ViewIds2.tag_hue);
        if (oldTask != null) {
            BackgroundTask task = (BackgroundTask) oldTask[0];
            int oResId = (int) oldTask[1];
            int ohue = (int) oldTask[2];
            // The tag stays after the task finishes, so asking again for the icon already shown,
            // or already loading, does nothing.
            if (oResId==resId && ohue== hue) return;
            if (task != null) {
                // cancel(false) lets doInBackground run on but marks the task cancelled, which
                // onPostExecute checks; clearing the image keeps the old icon from showing while
                // the new one loads.
                task.cancel(false);
                imageView.setImageDrawable(null);
            }
        }
        BackgroundTask<Void, Void, Void> task = new BackgroundTask(10) {

            public BitmapDrawable tintedDrawable;

            @Override
            public Object doInBackground(Object[] params) {
                tintedDrawable = getHueDrawable(context, resId, hue);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                Object oldT = imageView.getTag(ViewIds2.tag_hue);
                // Drops the result unless this task is still the one in the tag, was not cancelled
                // and the view is still attached, so a slow earlier request cannot overwrite a
                // newer one.
                if (!(oldT instanceof Object[]) || ((Object[]) oldT)[0] != this
                        || this.isCancelled() || imageView.getParent()==null) return;
                imageView.setImageDrawable(tintedDrawable);
                imageView.invalidate();
            }
        }.executeOnAltPool(new Void[0]);
        // This array is what the repeat check above and onPostExecute compare against.
        imageView.setTag(ViewIds2.tag_hue, new Object[]{task, resId, hue});
    }

    // Sets the hue of every non-transparent pixel and scales its saturation;
    // returns the source bitmap unchanged if the task gets cancelled.
    public static Bitmap applyHue(Bitmap pixelMap, float rgb, float saturation, BackgroundTask currentTask) {
        final int width = pixelMap.getWidth();
        final int height = pixelMap.getHeight();
        final int count = width * height;
        int pixels[] = new int[count];
        float hsv[] = new float[3];
        pixelMap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < count; i++) {
            // The shift keeps the top byte, which is 0 only for fully transparent pixels; those
            // are left as they are.
            int alpha = pixels[i] >> 24;
            if (alpha == 0) continue;
            // Checked for each visible pixel, so a cancelled task stops quickly and hands back the
            // input bitmap.
            if (currentTask != null && currentTask.isCancelled()) return pixelMap;
            Color.colorToHSV(pixels[i], hsv);
            hsv[0] = rgb;
            // Scales rather than replaces saturation: a pixel at 0.5 with a factor of 0.8 ends at
            // 0.4, and its brightness is kept.
            hsv[1] *= saturation;
            pixels[i] = Color.HSVToColor(alpha, hsv);
        }
        // Returns a new bitmap; the one passed in is not written to.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
