/*
 * Edits one string in lib3c_translate and checks that the translation is kept per locale across
 * two instances of the screen. adapterOf waits until the translation table has its adapter, since
 * it may not be set when setup returns. The adapter's keys and translations arrays are indexed by
 * key, and order maps each list row to a key index.
 */
package lib3c.ui.settings.activities;

import static lib3c.app.sqlite.SqliteDevice.waitFor;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.core.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class UiTranslateTest {
    static lib3c_translate.TranslationAdapter adapterOf(lib3c_translate act) throws InterruptedException {
        waitFor(() -> ((ListView) act.findViewById(ViewIds2.translation_table)).getAdapter() != null);
        return (lib3c_translate.TranslationAdapter) ((ListView) act.findViewById(ViewIds2.translation_table)).getAdapter();
    }

    @Test
    public void editingAStringSetsItsTranslation() throws InterruptedException {
        ActivityController<lib3c_translate> first = Robolectric.buildActivity(lib3c_translate.class).setup();
        lib3c_translate.TranslationAdapter adapter = adapterOf(first.get());
        // indexOf gives -1 when the key is absent, which the next check rejects.
        int key = Arrays.asList(adapter.keys).indexOf("menu_settings");
        assertTrue(key >= 0);
        // Walks order until the row that shows key; order[row] is a key index.
        int row = 0;
        while (adapter.order[row] != key) row++;

        // tap the row, type the translation, OK
        ListView list = first.get().findViewById(ViewIds2.translation_table);
        // getChildAt counts from the first visible row, hence the subtraction; a row scrolled out
        // of view gives null.
        View view = list.getChildAt(row - list.getFirstVisiblePosition());
        view.performClick();
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) edit.findViewById(ViewIds2.translation)).setText("Réglages");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work that the OK press posted run before the array is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Réglages", adapter.translations[key]);

        // kept per locale: saved when the screen stops, loaded back by the next one
        lib3c_translate act = first.get();
        // The name is built from language and country; for example, French in France gives
        // translations.txt.fr-FR.txt in the app's data directory.
        File saved = new File(act.getApplicationInfo().dataDir, "translations.txt." + act.locale.getLanguage() + "-"
                + act.locale.getCountry() + ".txt");
        // Stopping the screen starts the save; the wait below polls the file for the key:value
        // line.
        first.pause().stop();
        waitFor(() -> {
            try {
                return new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("menu_settings:Réglages");
            } catch (Exception e) {
                return false;
            }
        });
        // A second instance must read the saved file back into its own adapter.
        lib3c_translate.TranslationAdapter again = adapterOf(Robolectric.buildActivity(lib3c_translate.class).setup().get());
        assertEquals("Réglages", again.translations[Arrays.asList(again.keys).indexOf("menu_settings")]);
    }
}
