/*
 * Activity base that picks one of two dialog themes from the darkTheme flag and shows an empty
 * LinearLayout as its content. The layout is sized to fill the window and carries the id
 * ViewIds2.content_view, so other code can find the content root.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

@SuppressLint({ "Registered", "InlinedApi" })
public class ThemedActivity extends BaseActivity2 {
    public boolean darkTheme = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, so darkTheme has to be true before onCreate
        // runs for the first theme to apply.
        if (darkTheme)
            setTheme(ThemeUtils.getDialogThemeId());
        else
            setTheme(ThemeUtils.getDialogNoTitleThemeId());

        super.onCreate(savedInstanceState);

        // Plain content view filling the window
        LinearLayout linearLayout1 = new LinearLayout(this);
        // The fixed id gives other code a known content root to find and fill.
        linearLayout1.setId(ViewIds2.content_view);
        setContentView(linearLayout1);
        // Layout params exist only after setContentView, and both sizes are then forced to
        // MATCH_PARENT.
        ViewGroup.LayoutParams params = linearLayout1.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
