/*
 * A LinearLayout row for a file, with setters for its name, background colour and size, and a
 * progress value given as size over max.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class lib3c_browse_sized extends LinearLayout
{
    public lib3c_browse_sized(Context context) {
        super(context);
    }

    public lib3c_browse_sized(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFileName(String filename) {
        throw null;
    }

    public void setBackgroundColor(int color) {
        throw null;
    }

    @SuppressWarnings("SameParameterValue")
    public void setProgress(long size, long max)
    {
        // scale both values down until they fit in an int
        while (size > (long)Integer.MAX_VALUE)
        {
            // Both values are divided together, so their ratio is kept. For example, a size of
            // 4,294,967,296 with a max of 8,589,934,592 becomes 134,217,728 and 268,435,456 after
            // one pass, and the new size is below Integer.MAX_VALUE.
            size /= 32;
            max /= 32;
        }
        throw null;
    }

    public void setSize(long size) {
        if (size == -2)
        {
            throw null;
        }
        else if (size == -1)
        {
            throw null;
        }
        throw null;
    }

}
