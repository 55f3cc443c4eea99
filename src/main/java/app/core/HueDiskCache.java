package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Disk cache of tinted icons: PNG images by name in the table bitmaps of lib3c_visuals.db.
 */
public class HueDiskCache extends DatabaseManager {
    public HueDiskCache(Context context) {
        super(context, new VisualsDatabase());
    }

    /**
     * @return the cached image, or null when none is stored under this name
     */
    public BitmapDrawable loadDrawable(String name) {
        Cursor cur = null;
        try {
            cur = getDatabase().query("bitmaps", new String[]{"icon"}, "name = ?", new String[]{name}, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                byte[] data = cur.getBlob(0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) return new BitmapDrawable(appContext.getResources(), bitmap);
            }
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed loading cached drawable " + name, e);
        } finally {
            if (cur != null) cur.close();
        }
        return null;
    }

    /**
     * Draws the drawable at width x height and stores it as PNG under this name.
     */
    public void saveDrawable(String name, Drawable drawable, int width, int height) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("icon", stream.toByteArray());
            getDatabase().replace("bitmaps", null, values);
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to cache drawable " + name, e);
        }
    }

    /** Rows are written as they are saved or deleted; nothing is held back. */
    public void commit() {
    }
}
