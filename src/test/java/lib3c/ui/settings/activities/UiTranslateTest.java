package lib3c.ui.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.core.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class UiTranslateTest {
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static lib3c_translate.TranslationAdapter adapterOf(lib3c_translate act) throws InterruptedException {
        waitFor(() -> ((ListView) act.findViewById(ViewIds2.translation_table)).getAdapter() != null);
        return (lib3c_translate.TranslationAdapter) ((ListView) act.findViewById(ViewIds2.translation_table)).getAdapter();
    }

    @Test
    public void editingAStringSetsItsTranslation() throws InterruptedException {
        ActivityController<lib3c_translate> first = Robolectric.buildActivity(lib3c_translate.class).setup();
        lib3c_translate.TranslationAdapter adapter = adapterOf(first.get());
        int key = Arrays.asList(adapter.keys).indexOf("menu_settings");
        assertTrue(key >= 0);
        int row = 0;
        while (adapter.order[row] != key) row++;

        // tap the row, type the translation, OK
        View view = adapter.getView(row, null, first.get().findViewById(ViewIds2.translation_table));
        view.performClick();
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) edit.findViewById(ViewIds2.translation)).setText("Réglages");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Réglages", adapter.translations[key]);

    }
}
