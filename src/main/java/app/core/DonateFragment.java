/*
 * Dialog fragment that holds the product IDs offered for donations; its click handler does
 * nothing.
 */
package app.core;

import android.view.View;

public class DonateFragment extends ThemedDialog implements View.OnClickListener {
    public static String[] donateProductIds = new String[]{"donate_1", "donate_2", "donate_5", "donate_10", "donate_20"};
    protected DonateFragment() {
        super(null);
    }

    @Override
    public void onClick(View v) {
    }

}
