package ccc71.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ColorRes;
import app.core.IconResourceIds;
import app.core.MenuResIds;
import app.core.ResourceIds;
import app.core.StringIds;
import app.core.StyleResourceIds;
import app.core.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class ResourcesIdsTest {

    @Test
    public void tableNumbersAreTheBuiltResources() {
        // every name a table shares with the build has the table's number
        Class<?>[][] tables = {
            {ViewIds2.class, R.id.class}, {StringIds.class, R.string.class}, {MenuResIds.class, R.menu.class},
            {ResourceIds.class, R.array.class}, {ColorRes.class, R.color.class}, {StyleResourceIds.class, R.xml.class},
            {IconResourceIds.class, R.drawable.class},
        };
        int shared = 0;
        for (Class<?>[] table : tables) {
            for (Field field : table[0].getFields()) {
                try {
                    assertEquals(field.getName(), field.getInt(null), table[1].getField(field.getName()).getInt(null));
                    shared++;
                } catch (NoSuchFieldException notBuilt) {
                    // a library's resource this build does not hold
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue(shared > 600);

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("db_name", context.getResources().getResourceEntryName(ViewIds2.db_name));
        assertEquals("3 databases", context.getString(StringIds.text_db_count, 3));
        // encoded value, not held by the sources: stays empty
        assertEquals("", context.getString(R.string.key_validation));
    }

    @Test
    public void everyLayoutInflates() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AT_Theme_Light);
        LayoutInflater inflater = LayoutInflater.from(context);
        int[] layouts = {
            R.layout.at_fragment_tabs, R.layout.at_loading, R.layout.lib3c_activity_empty, R.layout.at_navigation_bar,
            R.layout.at_navigation_bar_with_shadow, R.layout.at_nav_bar_item, R.layout.at_nav_bar_header, R.layout.db_editor,
            R.layout.row_editor, R.layout.edit_item_cell, R.layout.table_editor, R.layout.sqlite_editor, R.layout.edit_item_db,
            R.layout.edit_item_app, R.layout.db_sql, R.layout.db_table_list, R.layout.edit_item_table, R.layout.edit_item_row,
            R.layout.lib3c_inapp, R.layout.lib3c_inapp_item, R.layout.at_open_app, R.layout.at_select_backups,
            R.layout.at_select_backup_exp_parent, R.layout.at_select_backup_exp_item, R.layout.at_select_backup_data_exp_item,
            R.layout.at_browse, R.layout.at_explorer_favs_edit, R.layout.at_explorer_confirm_copy, R.layout.color_dialog,
            R.layout.at_list_child, R.layout.at_expandable_child, R.layout.at_expandable_group, R.layout.at_search_item,
            R.layout.lib3c_select_info, R.layout.lib3c_progress_dialog, R.layout.at_translate, R.layout.at_translate_item,
            R.layout.at_translate_item_edit, R.layout.at_drop_time, R.layout.at_switch_button_vertical,
            R.layout.at_switch_button_horizontal, R.layout.calendar_view_grid,
        };
        for (int layout : layouts) {
            View view = inflater.inflate(layout, new LinearLayout(context), false);
            assertNotNull(context.getResources().getResourceEntryName(layout), view);
        }
        // a <merge> layout, inflated into its own widget's LinearLayout
        LinearLayout page = new LinearLayout(context);
        inflater.inflate(R.layout.sql_results_page, page, true);
        assertNotNull(page.findViewById(ViewIds2.ll_headers));
        assertNotNull(page.findViewById(ViewIds2.lv_tables));
    }

    @Test
    public void menusHoldTheItemsTheCodeHandles() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AT_Theme_Dark);
        int[][] menus = {
            {MenuResIds.menu_sqlite_db, ViewIds2.menu_open, ViewIds2.menu_sort},
            {MenuResIds.menu_sqlite_manage, ViewIds2.menu_optimize},
            {MenuResIds.menu_sqlite_sql, ViewIds2.menu_run, ViewIds2.menu_load, ViewIds2.menu_delete},
            {MenuResIds.menu_sqlite_edit, ViewIds2.menu_new, ViewIds2.menu_edit, ViewIds2.menu_delete},
            {MenuResIds.at_menu, ViewIds2.menu_help},
            {MenuResIds.at_menu_light, ViewIds2.menu_help},
            {MenuResIds.at_menu_tabs, ViewIds2.menu_hide_tab, ViewIds2.menu_show_all_tabs},
            {MenuResIds.at_menu_nav_bar_item, ViewIds2.menu_hide_item, ViewIds2.menu_show_all_items, ViewIds2.menu_hide_all_item},
            {MenuResIds.at_process_menu, ViewIds2.menu_filter},
            {MenuResIds.at_menu_filter, ViewIds2.menu_filter_app},
            {MenuResIds.at_menu_translate, ViewIds2.menu_search, ViewIds2.menu_send},
        };
        for (int[] menu : menus) {
            MenuBuilder built = new MenuBuilder(context);
            new SupportMenuInflater(context).inflate(menu[0], built);
            assertEquals(menu.length - 1, built.size());
            for (int i = 1; i < menu.length; i++) {
                assertNotNull(context.getResources().getResourceEntryName(menu[i]), built.findItem(menu[i]));
            }
        }
    }
}
