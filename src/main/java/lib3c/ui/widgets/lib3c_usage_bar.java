/*
 * Usage meter built in code: an optional title, then a FrameLayout stacking three layers: a row
 * where primaryBar and secondaryBar split the width by layout weight, a row with valueText on the
 * left and extraText on the right, and percentText centred on top. The constructor picks text
 * colours from the theme and bar colour and reads optional android:title and android:color
 * attributes before building the children. setUsedFree and the setPercent overloads then move the
 * split and fill the texts, while setBusy puts a spinner in front of the title or removes it.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.core.DateFormats;
import app.core.DrawableUtils;
import app.core.AppPrefs;

@SuppressWarnings("unused")
public class lib3c_usage_bar extends LinearLayoutCompat {
    public String title;
    public float textSize;
    public int barColor;
    public boolean lightTheme = false;

    /**
     * highTextColor is used where text sits over primaryBar (valueText, and percentText at 50% or
     * more), normalTextColor elsewhere; the theme decides which is black and which white.
     */
    public int normalTextColor;
    public int highTextColor;

    public lib3c_text_view titleView;
    public lib3c_text_view secondaryBar;
    public lib3c_text_view primaryBar;
    public lib3c_text_view percentText;
    public lib3c_text_view valueText;
    public lib3c_text_view extraText;

    @SuppressWarnings("unused")
    public lib3c_usage_bar(Context context) {
        this(context, null);
    }

    @SuppressLint("RtlHardcoded")
    public lib3c_usage_bar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Text color based on theme
            this.lightTheme = AppPrefs.isLightTheme();
            if (this.lightTheme) {
                this.normalTextColor = 0xFF000000;
                this.highTextColor = 0xFFFFFFFF;
            } else {
                this.normalTextColor = 0xFFFFFFFF;
                this.highTextColor = 0xFF000000;
            }

            // Get default text size
            this.textSize = AppPrefs.getSmallFontSize();

            // Get default color
            this.barColor = AppPrefs.getUsageColor();
            if (lightTheme) {
                // A channel sum under 384 means the average channel is below 128 and the text
                // turns white; e.g. channels 51, 181 and 229 sum to 461, so the text stays black.
                int brightness = Color.red(barColor) + Color.green(barColor) + Color.blue(barColor);
                if (brightness < 384)
                    this.normalTextColor = 0xFFFFFFFF;
            }
        }
        else {
            // Fixed values let the layout editor draw the widget without reading preferences.
            this.textSize = 10;
            this.barColor = (int) 0xFF33B5E5;
            this.normalTextColor = 0xFFFFFFFF;
            this.highTextColor = 0xFF000000;
        }

        if (attrs != null) {
            // Get customized title
            this.title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
            if (this.title != null && this.title.startsWith("@")) {
                try {
                    int resid = Integer.parseInt(this.title.substring(1));
                    this.title = context.getResources().getString(resid);
                } catch (Exception e) {
                    this.title = "";
                }
            }

            // Get customized color
            String colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "color");
            if (colorStr != null) {
                try {
                    // An unparseable colour is ignored and the preference or edit-mode colour
                    // stays.
                    this.barColor = Color.parseColor(colorStr);
                } catch (Exception ignored) {
                }
            }
        }

        // Create title view (invisible by default)
        titleView = new lib3c_text_view(context);
        titleView.setTextSizeInternal(this.textSize);
        titleView.setTextColor(this.barColor);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (this.title == null || this.title.length() == 0) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(this.title);
        }
        LinearLayoutCompat.LayoutParams params;
        // The title fills the height and is centred vertically, level with the bar group beside
        // it.
        this.addView(titleView, params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        params.setMargins(5,0,5,0);
        params.gravity = Gravity.CENTER_VERTICAL;

        FrameLayout group = new FrameLayout(context);
        group.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        group.setPadding(2,2,2,2);
        this.addView(group);
        params = (LinearLayoutCompat.LayoutParams)group.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;

        LinearLayoutCompat innerGroup = new LinearLayoutCompat(context);
        innerGroup.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        innerGroup.setPadding(2,2,2,2);

        primaryBar = new lib3c_text_view(context);
        primaryBar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        primaryBar.setTextSizeInternal(this.textSize);
        // primaryBar gets the light tint and secondaryBar the dark one. In the layout editor they
        // get flat colours, the secondary one with each channel halved.
        if (!isInEditMode()) primaryBar.setBackgroundDrawable(DrawableUtils.createLightTintDrawable(this.barColor));
        else primaryBar.setBackgroundColor(this.barColor);
        innerGroup.addView(primaryBar, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        secondaryBar = new lib3c_text_view(context);
        secondaryBar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        secondaryBar.setTextSizeInternal(this.textSize);
        if (!isInEditMode()) secondaryBar.setBackgroundDrawable(DrawableUtils.createDarkTintDrawable(this.barColor));
        else secondaryBar.setBackgroundColor(Color.argb(0xFF, Color.red(this.barColor) / 2, Color.green(this.barColor) / 2, Color.blue(this.barColor) / 2));
        innerGroup.addView(secondaryBar, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        group.addView(innerGroup);

        percentText = new lib3c_text_view(context);
        percentText.setTextSizeInternal(this.textSize);
        percentText.setGravity(Gravity.CENTER);
        // Added last to the FrameLayout, percentText draws above both rows.
        percentText.setLines(1);
        percentText.setMaxLines(1);
        percentText.setEllipsize(TextUtils.TruncateAt.END);

        innerGroup = new LinearLayoutCompat(context);
        innerGroup.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        innerGroup.setPadding(2,2,2,2);

        valueText = new lib3c_text_view(context);
        valueText.setTextSizeInternal(this.textSize);
        valueText.setLines(1);
        valueText.setEllipsize(TextUtils.TruncateAt.END);
        valueText.setTextColor(this.highTextColor);
        valueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        valueText.setPadding(5,0,0,0);

        innerGroup.addView(valueText, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        extraText = new lib3c_text_view(context);
        extraText.setEllipsize(TextUtils.TruncateAt.END);
        extraText.setLines(1);
        extraText.setTextSizeInternal(this.textSize);
        extraText.setTextColor(this.normalTextColor);
        extraText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        extraText.setPadding(0, 0, 5, 0);

        innerGroup.addView(extraText, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        group.addView(innerGroup);
        group.addView(percentText, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Sample for the layout editor: 65248 free of 93906 gives 69 percent, so secondaryBar gets
        // weight 69 and primaryBar 31.
        if (isInEditMode()) setUsedFree(28658, 65248);
    }

    /**
     * Only the bars, title and percent text are resized; valueText and extraText keep the
     * constructor size.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;

        primaryBar.setTextSizeInternal(textSize);
        secondaryBar.setTextSizeInternal(this.textSize);
        titleView.setTextSizeInternal(this.textSize);
        percentText.setTextSizeInternal(this.textSize);
    }

    public void setTitle(String title) {
        this.title = title;
        if (title == null || title.length() == 0) {
            titleView.setVisibility(GONE);
            titleView.setText("");
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Text colours derived from the bar colour in the constructor stay as they were.
     */
    public void setColor(int color) {
        this.barColor = color;
        this.titleView.setTextColor(color);
        this.primaryBar.setBackgroundDrawable(DrawableUtils.createLightTintDrawable(color));
        this.secondaryBar.setBackgroundDrawable(DrawableUtils.createDarkTintDrawable(color));
    }

    public void setBusy(boolean busy) {
        if (busy) {
            // The spinner's id is this view's hash code, and titleView is given no id. So a first
            // child without an id means no spinner yet, and repeated busy calls add only one.
            if (getChildCount() != 0 && getChildAt(0).getId() == View.NO_ID) {
                ProgressBar progress = new ProgressBar(getContext());
                progress.setIndeterminate(true);
                progress.setId(this.hashCode());

                // Spinner side in pixels is the small font size times density, e.g. 12 at density
                // 2.0 gives 24 px.
                int size = (int)(AppPrefs.getSmallFontSize() * getContext().getResources().getDisplayMetrics().density);
                LayoutParams lp = new LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                lp.setMargins(2, 2, 2, 2);
                addView(progress, 0, lp);
            }
        } else {
            // Only the spinner added above carries this id, so a title at index 0 is left alone.
            if (getChildCount() != 0 && getChildAt(0).getId() == this.hashCode()) {
                removeView(getChildAt(0));
            }
        }
    }

    public void setUsedFree(long used, long free) {
        // With nothing used or free, free becomes 1 so the division below can't hit zero; percent
        // is then 100 and extraText shows that 1.
        if (free + used == 0) {
            free = 1;
        }
        // Integer division truncates. The free share goes to secondaryBar and the rest to
        // primaryBar: 30 used and 70 free gives weights 70 and 30.
        long percent = free * 100 / (free + used);

        percentText.setText("");
        if (free == 0)
            extraText.setText("");
        else
            extraText.setText(DateFormats.formatSizeCoarse(free));
        valueText.setText(DateFormats.formatSizeCoarse(used));

        // Fresh LayoutParams replace the weights. With wrap-content widths, the weights share out
        // the space left after the bars' own content.
        secondaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, percent));
        primaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 100 - percent));
    }

    @SuppressLint("SetTextI18n")
    public void setPercent(int perc) {
        percentText.setText(perc + "%");
        // primaryBar takes weight perc from the left, so at 50 or more the centred text lies over
        // it and switches to highTextColor.
        if (perc >= 50)
            percentText.setTextColor(highTextColor);
        else
            percentText.setTextColor(normalTextColor);
        secondaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100 - perc));
        extraText.setText("");
        primaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, perc));
        valueText.setText("");
    }

    /**
     * Same split as setPercent(int), but percentText shows the caller's text.
     */
    public void setPercent(int perc, String text) {
        percentText.setText(text);
        if (perc >= 50)
            percentText.setTextColor(highTextColor);
        else
            percentText.setTextColor(normalTextColor);
        // -1 hides primaryBar so secondaryBar alone shows. Any other value makes primaryBar
        // visible again after an earlier -1.
        if (perc == -1) {
            secondaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100 - perc));
            extraText.setText("");
            primaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, perc));
            primaryBar.setVisibility(GONE);
            valueText.setText("");
        } else {
            secondaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100 - perc));
            extraText.setText("");
            primaryBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, perc));
            primaryBar.setVisibility(VISIBLE);
            valueText.setText("");
        }
    }
}
