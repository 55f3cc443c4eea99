/*
 * Text view that applies a default typeface and, outside the layout editor, the preferred font
 * size, and that shortens text shown on a bounded number of lines (more than one) with MIDDLE
 * ellipsizing. setText sends such text to setTextInternal, which takes the padded content width,
 * and ellipsizeToWidth builds the shortened string. If the width is still 0, a one-shot layout
 * listener repeats the shortening with the laid-out width.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.AppPrefs;

@SuppressWarnings("unused")
public class lib3c_text_view extends AppCompatTextView
{
    public lib3c_text_view(Context context)
    {
        super(context);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // super.setTextSize skips any subclass override of setTextSize, and isInEditMode keeps the
        // layout editor from reading preferences.
        if (!isInEditMode()) super.setTextSize(AppPrefs.getFontSize());
    }

    public lib3c_text_view(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        if (!isInEditMode()) super.setTextSize(AppPrefs.getFontSize());
    }

    public lib3c_text_view(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        if (!isInEditMode()) super.setTextSize(AppPrefs.getFontSize());
    }

    public final void ellipsizeToWidth(final CharSequence initialText, final int maxLines, final int width, BufferType type)
    {
        if (width == 0 || initialText == null)
        {
            super.setText(initialText, type);
            return;
        }
        CharSequence sequence = null;
        // Middle ellipsizing treats all lines as one strip, so two lines of 300 px give a 600 px
        // budget.
        int maxWidth = width * maxLines;
        if (maxLines == 2)
        {
            // Show the start of the text on the first line and its end on the second line
            CharSequence displayEnd = TextUtils.ellipsize(initialText, getPaint(), (float) width, TextUtils.TruncateAt.END);
            CharSequence displayStart = TextUtils.ellipsize(initialText, getPaint(), (float) width, TextUtils.TruncateAt.START);
            // Each ellipsize call returns the whole text when it fits, so the sum is below the
            // text length only when both halves were shortened. displayEnd then ends in its
            // ellipsis, which is dropped so the leading ellipsis of displayStart joins the halves.
            if (!((displayEnd.length() <= 0 || displayStart.length() <= 0) || (displayEnd.length() + displayStart.length() >= initialText.length())))
            {
                sequence = TextUtils.concat(displayEnd.subSequence(0, displayEnd.length() - 1), displayStart);
            }
        }
        if (sequence == null)
        {
            sequence = TextUtils.ellipsize(initialText, getPaint(), (float) maxWidth, TextUtils.TruncateAt.MIDDLE);
        }
        // A result that saves fewer than four characters is dropped: a 40-character text shortened
        // to 37 keeps the original.
        if (sequence == null  || sequence.length() == 0 || sequence.length() >= initialText.length() - 3)
        {
            super.setText(initialText, type);
        }
        else
        {
            super.setText(sequence, type);
        }
    }

    @Override
    public void setText(CharSequence initialText, final BufferType type)
    {
        if (initialText == null)
        {
            initialText = "";
        }
        final int maxLines = getMaxLines();
        // Unbounded (Integer.MAX_VALUE) or single-line text, and any mode other than MIDDLE, is
        // set unchanged.
        if (maxLines <= 1 || maxLines == Integer.MAX_VALUE || getEllipsize() == null || getEllipsize() != TextUtils.TruncateAt.MIDDLE)
        {
            super.setText(initialText, type);
            return;
        }

        final CharSequence text = initialText;
        setTextInternal(text, maxLines, type);
    }

    public void setTextInternal(final CharSequence text, final int maxLines, final BufferType type)
    {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With a padded width of exactly 0, the text goes in unshortened below. The listener then
        // reshortens it from the first layout's bounds and removes itself, so later layouts don't
        // repeat it.
        if (width == 0 && text != null && text.length() != 0)
        {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int width = right - left;
                    ellipsizeToWidth(text, maxLines, width - getPaddingLeft() - getPaddingRight(), type);
                    removeOnLayoutChangeListener(this);
                }
            });
        }
        ellipsizeToWidth(text, maxLines, width, type);
    }

    /**
     * Reaches the AppCompatTextView implementation directly, which lib3c_usage_bar uses to size
     * its child views.
     */
    public void setTextSizeInternal(float size)
    {
        super.setTextSize(size);
    }
}
