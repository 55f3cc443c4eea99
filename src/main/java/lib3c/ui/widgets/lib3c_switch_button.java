/*
 * Multi-state switch widget: a row or column of text labels sits over a sliding track button, and
 * the track is sized and placed to cover the label of the checked index. The constructor reads
 * labels, colors and header text from XML. Then inflateLayout builds the views, setupLabels
 * creates the labels and updateTrack places the track. Label sizes are only known after layout, so
 * a one-shot global layout listener and delayed retries call updateTrack again. Clicks cycle to
 * the next state. Dragging the track resizes it between neighbouring labels and snaps to the label
 * under its center on release.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AppPrefs;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.StringResources2;
import app.core.ThemeUtils;
import java.util.Arrays;

import lib3c.ui.settings.prefs.lib3c_switch_preference;

public class lib3c_switch_button extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener, Checkable {

    /**
     * Index into stateLabels and stateColors of the selected state; 0 means off for isChecked and
     * for the boolean passed to the listener.
     */
    public int checkedIndex = 0;
    public OnCheckedChangeListener listener;

    /**
     * 0 lays labels out horizontally and 1 vertically; every position and size computation picks
     * x/width or y/height from this value.
     */
    public int orientation = 0;

    public String[] stateLabels;
    public int[] stateColors;
    public String headerText;

    /**
     * Sliding highlight behind the checked label; its FrameLayout margins and size are rewritten
     * by updateTrack and by dragging.
     */
    public AppCompatButton track;
    public LinearLayout container;
    public TextView[] labels;

    /**
     * Set once a drag exceeds 10 pixels, so ACTION_UP can tell a drag, which snaps to a label,
     * from a plain tap, which falls through to click handling.
     */
    public boolean moved = false;
    public float touchStart;

    /**
     * Button style from ThemeUtils, or -1 in edit mode; 0 means a transparent button, and a value
     * above 0 selects ThemeUtils.buttonDrawables[value - 1].
     */
    public int backgroundIndex;


    public lib3c_switch_button(Context context) {
        this(context, null);
    }

    /**
     * Any exception during setup is caught and logged, so a bad attribute leaves a partly
     * initialised widget instead of failing inflation.
     */
    public lib3c_switch_button(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {

            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib3c_switch_button, 0, 0);

                orientation = a.getInt(R.styleable.lib3c_switch_button_orientation, 0);

                int states = a.getResourceId(R.styleable.lib3c_switch_button_states, 0);
                if (states != 0) stateLabels = getResources().getStringArray(states);

                states = a.getResourceId(R.styleable.lib3c_switch_button_colors, 0);
                if (states != 0) {
                    // Color entries not starting with '#' stay 0 here and are later replaced by
                    // the default usage color in setupLabels.
                    String[] strs = getResources().getStringArray(states);
                    states = strs.length;
                    stateColors = new int[states];
                    for (int i = 0; i < states; i++) {
                        if (strs[i].startsWith("#"))
                            stateColors[i] = Color.parseColor(strs[i]);
                    }
                }

                a.recycle();

                String android = "http://schemas.android.com/apk/res/android";
                headerText = attrs.getAttributeValue(android, "text");
                // A header value starting with '@' is a resource reference; the resource id is
                // taken from the attribute, or parsed from the digits after '@' if that yields 0,
                // and any failure leaves no header text.
                if (headerText != null && headerText.startsWith("@")) {
                    try {
                        int resid = attrs.getAttributeResourceValue(android, "text", 0);
                        if (resid == 0) resid = Integer.parseInt(headerText.substring(1));
                        headerText = context.getString(resid);
                    } catch (Exception e) {
                        headerText = null;
                    }
                }
            }

            // Default texts
            if (stateLabels == null)
                stateLabels = new String[] { context.getString(StringResources2.text_off), context.getString(StringResources2.text_on) };
            int states = stateLabels.length;

            // Default colors, if necessary
            if (stateColors == null) {
                // All-zero colors act as "unset" and are filled with the default color by
                // setupLabels.
                stateColors = new int[states];
            }

            setOnClickListener(this);
            // Order matters: inflateLayout creates container and track, which setAttributes and
            // setupLabels use, and updateTrack needs the labels.
            inflateLayout(context);
            setAttributes(context, attrs);
            setupLabels(context);
            updateTrack();
        }
        catch (Exception e) {
            Log.e("3c.ui", "Failed to initialize ccc71_switch_button", e);
        }
    }

    /**
     * Rebuilds one bold label per state inside container, so it must be called again whenever
     * stateLabels changes length or text; it also fills any 0 entry of stateColors with the usage
     * color, which expects stateColors to be at least as long as stateLabels.
     */
    public final void setupLabels(Context context) {
        // Label text is 70% of the app font size, for example 20 gives 14; in the layout editor a
        // fixed 10 is used.
        float ts = isInEditMode() ? 10 : AppPrefs.getFontSize() * 0.7f;
        int h = (int) (10 * context.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        int sz = stateLabels.length;
        labels = new lib3c_text_view[sz];
        for (int i = 0; i < sz; i++) {
            labels[i] = new lib3c_text_view(context);
            labels[i].setTextSize(ts);
            labels[i].setText(stateLabels[i]);
            labels[i].setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            labels[i].setPadding(h, 0, h, 0);
            container.addView(labels[i]);
        }

        int def = isInEditMode() ? 0xFF33B5E5 : AppPrefs.getUsageColor();
        for (int i = 0; i < sz; i++) {
            if (stateColors[i] == 0) stateColors[i] = def;
        }
        requestLayout();
    }

    /**
     * Returns the label whose span along the orientation axis contains px, boundaries included, so
     * a shared edge resolves to the lower index; a position outside all labels keeps the current
     * checkedIndex.
     */
    public final int indexAt(int px) {
        int n = labels.length;
        for (int i = 0; i < n; i++) {
            View view = labels[i];
            if (orientation == 0 && view.getLeft() <= px && view.getRight() >= px) {
                return i;
            } else if (orientation == 1 && view.getTop() <= px && view.getBottom() >= px)
                return i;
        }
        return checkedIndex;
    }

    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    public final void inflateLayout(Context context) {
        removeAllViews();
        LayoutInflater li = LayoutInflater.from(context);
        LinearLayout child = (LinearLayout) li.inflate(orientation == 1 ? R.layout.at_switch_button_vertical : R.layout.at_switch_button_horizontal, this, false);
        int num = child.getChildCount();
        // Always takes child 0 because removing it shifts the rest down; it has to be detached
        // from the inflated parent before addView accepts it.
        for (int i = 0; i < num; i++) {
            View v = child.getChildAt(0);
            child.removeViewAt(0);
            addView(v);
        }

        AppCompatButton button = findViewById(ViewIds2.button);
        button.setFocusable(false);
        button.setClickable(false);
        if (Build.VERSION.SDK_INT >= 21)
            button.setElevation(0);
        backgroundIndex = isInEditMode() ? -1 : ThemeUtils.getButtonStyle(context);
        // In edit mode backgroundIndex is -1, so theme styling and padding are skipped entirely.
        if (backgroundIndex >= 0) {
            if (backgroundIndex == 0)
                button.setBackgroundColor(Color.TRANSPARENT);
            else {
                button.setBackgroundResource(ThemeUtils.buttonDrawables[backgroundIndex - 1]);
                button.setSupportBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
                button.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
            }
            float density = context.getResources().getDisplayMetrics().density;
            int paddingB = (int) (8 * density);
            int paddingT = (int) (6 * density);
            int paddingH = (int) (6 * density);
            button.setPadding(paddingH, paddingT, paddingH, paddingB);
            ViewGroup.LayoutParams p = button.getLayoutParams();
            if (p instanceof MarginLayoutParams && backgroundIndex != 0) {
                MarginLayoutParams mp = (MarginLayoutParams) p;
                int margin = (int) (0.0f * density);
                mp.setMargins(margin, margin, margin, margin);
                button.setLayoutParams(mp);
            }
        }
        TextView header = findViewById(ViewIds2.switch_header);
        header.setText(headerText);
        header.setOnClickListener(this);
        track = findViewById(ViewIds2.track);
        track.setOnClickListener(this);
        track.setOnTouchListener(this);
        track.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) v.setPressed(false);
        });
        if (backgroundIndex > 0) {
            track.setBackgroundResource(ThemeUtils.buttonDrawables[backgroundIndex - 1]);
            // Styles 13 and above get the track tinted with the usage color.
            if (backgroundIndex >= 13) {
                track.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                track.setSupportBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
            }
        }

        container = findViewById(ViewIds2.ll);
        container.setBackgroundColor(Color.TRANSPARENT);

        // Adjust Z
        if (Build.VERSION.SDK_INT >= 21) {
            // Raising the labels above the track keeps the text drawn on top of the sliding
            // highlight.
            container.setZ(10000);
            track.setZ(9999);
        }

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressLint("RestrictedApi")
    public final void updateTrack() {
        // Called from the constructor path before setupLabels has run, where labels is still null.
        if (labels == null) return;

        int n = labels.length;

        for (int i = 0; i < n; i++) {
            if (checkedIndex == i) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) track.getLayoutParams();
                if (orientation == 1) {
                    int h = labels[i].getHeight();
                    // The track extends by twice the container offset, so it overlaps the label by
                    // that offset on both sides.
                    params.height = h + container.getTop() * 2;
                    params.setMargins(0, labels[i].getTop(), 0, 0);
                }
                else {
                    int w = labels[i].getWidth();
                    params.width = w + container.getLeft() * 2;
                    params.setMargins(labels[i].getLeft(), 0, 0, 0);
                }

                // A zero size means layout has not happened yet; the update is retried every 100
                // ms while the view is shown.
                if ((params.height == 0) || (params.width == 0))
                    postDelayed(() -> {
                        if (isShown())
                            updateTrack();
                    }, 100);

                // Colorize backgrounds
                int color = stateColors[i];
                // Styles 0 to 4 tint the track per state; higher styles keep the tint set in
                // inflateLayout.
                if (backgroundIndex <= 4) {
                    if (isEnabled())
                        track.setSupportBackgroundTintList(ColorStateList.valueOf(color));
                    else
                        track.setSupportBackgroundTintList(null);
                }

                // Text contrast uses the RGB channel sum against 384. For mid gray 0x808080 the
                // sum is exactly 384, so the dark branch picks white and the light branch black.
                if (isInEditMode() || !AppPrefs.isLightTheme()) {
                    if (Color.red(color) + Color.green(color) + Color.blue(color) > 384)
                        labels[i].setTextColor(Color.BLACK);
                    else
                        labels[i].setTextColor(Color.WHITE);
                }
                else {
                    if (Color.red(color) + Color.green(color) + Color.blue(color) < 384)
                        labels[i].setTextColor(Color.WHITE);
                    else
                        labels[i].setTextColor(Color.BLACK);
                }

                track.requestLayout();
            }
            else labels[i].setTextColor(0x80808080);
        }
    }

    public int getChecked() {
        return checkedIndex;
    }

    public String getText() {
        TextView header = findViewById(ViewIds2.switch_header);
        return header.getText().toString();
    }

    @Override
    public boolean isChecked() {
        // Any non-zero index counts as checked, so the third state of a three-state switch also
        // reports true.
        return (checkedIndex != 0);
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs only once, after the first layout has given the labels real
        // sizes.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (orientation == 0) {
            Button button = findViewById(ViewIds2.button);
            View p = (View) button.getParent();
            ViewGroup.LayoutParams params = button.getLayoutParams();
            // In horizontal mode the button takes its parent's full width; the change is applied
            // by the requestLayout in updateTrack.
            params.width = p.getWidth();
        }

        // As in constructor, update the track
        updateTrack();
    }

    /**
     * Handles dragging the track. It returns false on down so the click listener still fires, and
     * true while moving. On up it returns true only if the track was dragged, which consumes the
     * gesture instead of toggling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchStart = (orientation == 0) ? event.getX() : event.getY();
                return false;

            case MotionEvent.ACTION_MOVE:
                float t = (orientation == 0) ? event.getX() : event.getY();
                float dt = t - touchStart;
                int left = (orientation == 0) ? track.getLeft() : track.getTop();
                moved |= (Math.abs(dt) > 10);
                View parent = (View) track.getParent();
                int max = ((orientation == 0) ? parent.getWidth() - track.getWidth() : parent.getHeight() - track.getHeight());
                // Clamps the new offset to [0, max] so the track stays inside its parent.
                if (left + dt < 0)
                    dt = -left;
                else if (left + dt > max)
                    dt = max - left;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) track.getLayoutParams();
                if (orientation == 1)
                    lp.setMargins(0, (int) (left + dt), 0, 0);
                else
                    lp.setMargins((int) (left + dt), 0, 0, 0);
                // Stops a scrolling parent from taking over the gesture once the track is being
                // dragged.
                requestDisallowInterceptTouchEvent(true);
                int index = indexAt((orientation == 0) ? track.getLeft() : track.getTop());
                int pos = (int) (left + dt);
                int width = 0;
                // Interpolates the track size between the label at its current position and the
                // next one. For example with left_x 0, right_x 100, pos 25 and sizes 80 and 120,
                // the ratios are 0.75 and 0.25, giving 90. The last label has no neighbour, so
                // width stays 0 and the size is left unchanged.
                if (index < labels.length - 1) {
                    View left_view = labels[index];
                    View right_view = labels[index + 1];
                    int left_width = (orientation == 1 ? left_view.getHeight() : left_view.getWidth()) + 2 * (orientation == 1 ? container.getTop() : container.getLeft());
                    int right_width = (orientation == 1 ? right_view.getHeight() : right_view.getWidth()) + 2 * (orientation == 1 ? container.getTop() :container.getLeft());
                    int left_x = (orientation == 1 ? left_view.getTop() : left_view.getLeft());
                    int right_x = (orientation == 1 ? right_view.getTop() : right_view.getLeft());
                    float diff = right_x - left_x;
                    float left_ratio = (right_x - pos) / diff;
                    float right_ratio = (pos - left_x) / diff;
                    width = (int) (left_width * left_ratio + right_width * right_ratio);
                }
                if (width != 0) {
                    if (orientation == 0)
                        lp.width = width;
                    else
                        lp.height = width;
                }
                track.requestLayout();
                return true;

            case MotionEvent.ACTION_UP:
                if (moved) {
                    if (orientation == 0) {
                        // Snaps to the label under the track's center, not its leading edge, so a
                        // track dragged past halfway selects the next state.
                        left = track.getLeft() + track.getWidth() / 2;
                    } else left = track.getTop() + track.getHeight() / 2;
                    setChecked(indexAt(left));
                    updateTrack();
                }
                return moved;

            default:
                return false;
        }
    }

    /**
     * A textOnBis attribute turns the switch into a three-state one. Shorter arrays are grown to
     * three, with a default third label, before setTextOn sets labels 1 and 2. textOff is applied
     * first, and textOn alone only replaces label 1.
     */
    public void setAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib3c_switch_button, 0, 0);
            String textOn = (String) a.getText(R.styleable.lib3c_switch_button_textOn);
            String textOnBis = (String) a.getText(R.styleable.lib3c_switch_button_textOnBis);
            String textOff = (String) a.getText(R.styleable.lib3c_switch_button_textOff);

            if (textOff != null)
                setTextOff(textOff);
            if (textOnBis != null) {
                // When there are already exactly three labels, setupLabels is skipped here because
                // setTextOn calls it anyway.
                boolean hadThree = stateLabels.length == 3;
                if (!hadThree) {
                    if (stateLabels.length < 3) {
                        stateLabels = Arrays.copyOf(stateLabels, 3);
                        stateColors = Arrays.copyOf(stateColors, 3);
                        stateLabels[2] = getContext().getString(StringResources2.text_initd);
                    }
                    setupLabels(getContext());
                }
                setTextOn(textOn, textOnBis);
            }
            else if (textOn != null) {
                setTextOn(textOn);
            }

            a.recycle();
        }
    }

    @Override
    public void setChecked(boolean enabled) {
        // Acts only when the on/off meaning changes: from 0, true moves to 1; from any non-zero
        // index, false moves to 0, and true leaves a third state as it is.
        if ((checkedIndex == 0) == enabled) {
            checkedIndex = (enabled ? 1 : 0);
            // The listener is called through a cast to lib3c_switch_preference, with true for
            // index 1.
            if (listener != null) ((lib3c_switch_preference)listener).onCheckedChanged(this, enabled);

            updateTrack();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setEnabled(boolean enabled) {
         // Skipped when the state is unchanged, so the tint work runs only on real transitions.
         if (isEnabled() != enabled) {
            super.setEnabled(enabled);

            // Update all components
            Button button = findViewById(ViewIds2.button);
            button.setEnabled(enabled);
            TextView header = findViewById(ViewIds2.switch_header);
            header.setEnabled(enabled);

            // Disabling clears the track tint; enabling restores the theme tint for styles 13 and
            // up, then updateTrack reapplies the per-state color.
            if (!enabled)
                track.setSupportBackgroundTintList(null);
            else {
                if (backgroundIndex >= 13) {
                    track.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                    track.setSupportBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
                }
                updateTrack();
            }

            track.setEnabled(enabled);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Returns early while stateLabels is still null, which holds for any call made before the
        // constructor body ran; otherwise the whole view tree is rebuilt for the new orientation.
        if (stateLabels == null || this.orientation == orientation) return;

        this.orientation = orientation;
        inflateLayout(getContext());
        setupLabels(getContext());
    }

    public void setText(int resid) {
        TextView header = findViewById(ViewIds2.switch_header);
        header.setText(resid);
    }

    public void setText(String text) {
        TextView header = findViewById(ViewIds2.switch_header);
        header.setText(text);
    }

    public void setTextOff(String off) {
        // Each text setter writes only slots that exist; setTextOn(on, onBis) instead grows the
        // arrays to three.
        if (stateLabels != null && stateLabels.length > 0) {
            stateLabels[0] = off;
            setupLabels(getContext());
        }
    }

    public void setTextOn(String on) {
        if (stateLabels != null && stateLabels.length > 1) {
            stateLabels[1] = on;
            setupLabels(getContext());
        }
    }

    public void setTextOnOff(String on, String off) {
        if (stateLabels != null && stateLabels.length > 1) {
            stateLabels[1] = on;
            stateLabels[0] = off;
            setupLabels(getContext());
        }
    }

    public void setTextOn(String on, String onBis) {
        if (stateLabels != null) {
            if (stateLabels.length > 2) {
                stateLabels[1] = on;
                stateLabels[2] = onBis;
            }
            else {
                stateLabels = Arrays.copyOf(stateLabels, 3);
                // copyOf pads stateColors with 0, which setupLabels replaces with the default
                // color.
                stateColors = Arrays.copyOf(stateColors, 3);
                stateLabels[1] = on;
                stateLabels[2] = onBis;
            }
            setupLabels(getContext());
        }
    }

    public interface OnCheckedChangeListener {

    }

    @Override
    public void toggle() {
        // Advances to the next state; setChecked(int) wraps past the last back to 0, so with two
        // states 1 goes to 0.
        setChecked(checkedIndex + 1);
    }

    /**
     * Wraps positions at or above the label count by repeated subtraction, for example 5 with two
     * states becomes 1, and clamps negatives to 0; the listener and updateTrack run only if the
     * index changes.
     */
    public void setChecked(int position) {
        while (position >= stateLabels.length) position -= stateLabels.length;
        if (position < 0) position = 0;
        if (checkedIndex != position) {
            checkedIndex = position;
            if (listener != null) ((lib3c_switch_preference)listener).onCheckedChanged(this, checkedIndex != 0);

            updateTrack();
        }

        // Adjust Z
        if (Build.VERSION.SDK_INT >= 21) {
            container.setZ(10000);
            track.setZ(9999);
        }
        track.setPressed(false);
    }
}
