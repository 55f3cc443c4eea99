/*
 * Runs SQL typed by the user against the database at databasePath and shows the output in a
 * results page. Choosing Run queries on a background task, where the first returned line becomes
 * the column names and the rest become rows; tapping a row opens a row editor. Each run also
 * records the query in an in-memory history, which the Load menu offers through a context menu.
 * The history is restored from preferences on resume and saved on pause as one string with "\r"
 * between entries. Text changes rebuild the options menu, so Run shows only while the query is
 * non-empty.
 */
package app.core;

import ccc71.sm.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

import lib3c.app.sqlite.activities.sqlite_row_editor;
import lib3c.app.sqlite.widgets.sql_results_page;
import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_edit_text;

public class SqlConsoleFragment extends SearchFilterFragment implements View.OnFocusChangeListener, TextWatcher,
															AdapterView.OnItemClickListener {
	/**
	 * Oldest entry first, newest last; a run moves a repeated query to the end instead of adding
	 * it twice.
	 */
	public ArrayList<String> history = new ArrayList<>(30); 

	/**
	 * Comes from the "sqlite.path" fragment argument and stays null when there are no arguments.
	 */
	public String databasePath;
	/**
	 * Run collapses the selection to 0,0, so the prior range is kept here and restored when the
	 * editor regains focus.
	 */
	public int selectionStart;
	public int selectionEnd;
	/**
	 * Column names from the first output line of the latest run; a fresh list is made per run and
	 * passed to the row editor.
	 */
	public ArrayList<String>		columns;

	@Nullable
	@Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		createContainerView(inflater, container, R.layout.db_sql);
		 
		// Focus changes expand or collapse the editor, and text changes refresh the options menu.
		EditText et_sql = (lib3c_edit_text) this.container.findViewById(ViewIds2.et_sql);
		et_sql.setOnFocusChangeListener(this);
		et_sql.addTextChangedListener(this);
		sql_results_page rp = (sql_results_page) this.container.findViewById(ViewIds2.sql_results);
		rp.hideSelectItemInfo();
		rp.setFocusable(true);

		return this.container;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			databasePath = arguments.getString("sqlite.path");
		}
	}

	@Override
	public String getHelpUrl() {
		return "https://help.example/android/?q=node/2762";
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);

    	// Both removals below rely on refreshOptionsMenu being called after text or history
    	// changes.
    	inflater.inflate(MenuResIds.menu_sqlite_sql, menu);

		//hide run option if there's no query
		EditText et_sql = (lib3c_edit_text) container.findViewById(ViewIds2.et_sql);
		String query = (et_sql.getText() != null ? et_sql.getText().toString() : null);
		if (query == null || query.length() == 0) {
			menu.removeItem(ViewIds2.menu_run);
		}

		// hide load if the history is empty
		if (history.size() == 0)
			menu.removeItem(ViewIds2.menu_load);
	}

	@Override
	public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Only the results view gets the history menu; the Load action registers it for a context
		// menu.
		if (v.getId() == ViewIds2.sql_results && history.size() != 0) {
			// Create menu based on history
			for (int i = history.size()-1; i >= 0; i--) {
				String label = history.get(i);
				int size = label.length();
				// Long queries are shortened to their first 15 and last 15 characters, so a
				// 40-character query shows characters 0-14 followed by 25-39.
				if (size > 30) {
					label = label.substring(0, 15) + "" + label.substring(size - 15);
				}
				// Item id is the history index and items are added newest first, so
				// handleContextItem can map the id straight back to the entry.
				menu.add(0, i, 0, label);
			}
		}
	}

	@Override
	public boolean handleContextItem(MenuItem item) {
		// menu item ids are same as list index
		int index = item.getItemId();
		// Ids outside the history range belong to other menus and go only to the superclass.
		if (index >=0 && index < history.size()) {
			String query = history.get(index);
			lib3c_edit_text et_sql = container.findViewById(ViewIds2.et_sql);
			// Setting the text fires afterTextChanged, which refreshes the menu so Run becomes
			// available.
			et_sql.setText(query);
		}
		return super.handleContextItem(item);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == ViewIds2.menu_run) {
			// Run the SQL query in a background task and show the result
			sql_results_page rp = (sql_results_page) container.findViewById(ViewIds2.sql_results);
			rp.requestFocus();
			final lib3c_edit_text editText = (lib3c_edit_text) container.findViewById(ViewIds2.et_sql);
			// Selection is saved before being cleared, and the editor drops to one line while
			// focus moves to the results.
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			editText.setSelection(0, 0);
			editText.setMaxLines(1);
			columns = new ArrayList<>();
			new BackgroundTask(10) {
				public ArrayList<String[]> rows = new ArrayList<>();

				@Override
				public Object doInBackground(Object[] params) {
					// Newlines become spaces so each stored entry stays on one line and survives
					// the "\r"-joined preference format.
					String query = (editText.getText() != null ? editText.getText().toString().replace("\n", " ") : null);
					if (history.contains(query)) {
						history.remove(query);
					} else {
						// For a new query, the oldest entries are dropped until fewer than 29
						// remain, so a new entry leaves at most 29 entries in the list.
						while (history.size() >= 29)
							history.remove(0);
					}
					history.add(query);
					// A first entry makes Load available, so the menu must be rebuilt.
					if (history.size() == 1)
						SqlConsoleFragment.this.refreshOptionsMenu();
					for (String line : lib3c.sqlQuery(databasePath, "-header " + query)) {
					    String separator = lib3c.separator;
					    boolean last = false;
					    // String.split drops trailing empty fields, so a line ending in the
					    // separator gets an "X" appended and the X is cut off afterwards; with ","
					    // as the separator, "a,b," becomes "a,b,X", splits to [a, b, X] and ends
					    // as [a, b, ""].
					    if (line.endsWith(separator)) {
							line = Strings.concat(line, "X");
							last = true;
						}
						String splitSeparator = lib3c.separator;
						String[] split = line.split(splitSeparator);
						if (last) {
							split[split.length-1] = split[split.length-1].substring(0, split[split.length-1].length()-1);
						}
						rows.add(split);
					}
					// The first line is taken as the header row; with no output, columns stays
					// empty and onPostExecute clears the results.
					if (rows.size() > 0) {
						String[] first = rows.get(0);
						columns.addAll(Arrays.asList(first));
						rows.remove(0);
					}

					return null;
				}

				@Override
				public void onPostExecute(Object result) {
					// close keyboard
					InputMethodManager imm = (InputMethodManager) SqlConsoleFragment.this.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}

					sql_results_page rp = (sql_results_page) SqlConsoleFragment.this.container.findViewById(ViewIds2.sql_results);
					// Row taps are routed to onItemClick.
					rp.setOnItemClick(SqlConsoleFragment.this);
					rp.hideSelectItemInfo();
					// No columns means no header came back, so stale results are cleared instead
					// of shown.
					if (columns.size() != 0) {
						rp.setColumns(columns);
						rp.setData(rows);
					} else
						rp.clearResults();
				}
			}.executeOnAltPool(new Void[0]);
			return true;
		} else if (itemId == ViewIds2.menu_delete) {

			EditText et = (lib3c_edit_text) container.findViewById(ViewIds2.et_sql);
			// Clearing the text also fires afterTextChanged, which refreshes the menu and drops
			// Run.
			et.setText(null);

			sql_results_page rp = (sql_results_page) container.findViewById(ViewIds2.sql_results);
			rp.clearResults();

		} else if (itemId == ViewIds2.menu_load) {
			// Display a context menu for the SQL history
			View v = container.findViewById(ViewIds2.sql_results);
			// Registration is needed before showContextMenu so onCreateContextMenu can fill the
			// menu from history.
			registerForContextMenu(v);
			v.showContextMenu();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's view tag is expected to hold that row's values as a String array.
		String[] data = (String[]) view.getTag();
		if (getActivity() != null) {
			Intent intent = getActivity().getIntent();

			// The activity's own intent is reused and redirected to the row editor.
			intent.setClass(getAppContext(), sqlite_row_editor.class);
			intent.putExtra("sqlite.columns", columns);
			intent.putExtra("sqlite.data", data);
			EditText et_sql = (lib3c_edit_text) container.findViewById(ViewIds2.et_sql);
			// The whole query text, with newlines flattened, is sent as the table extra.
			String table = (et_sql.getText() != null ? et_sql.getText().toString().replace("\n", " ") : null);
			intent.putExtra("sqlite.table", table);
			sql_results_page rp = (sql_results_page) container.findViewById(ViewIds2.sql_results);
			long count = rp.getRowCount();
			intent.putExtra("sqlite.rows", count);
			intent.putExtra("sqlite.edit", false);

			// Start new activity
			try {
				startActivity(intent);
			} catch (Exception ex) {
				// Launch failures are logged and not rethrown.
				Log.e("tools.app.sqlite", "Failed to start row editor", ex);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// restore history
		String historyStr = AppPrefs.getPrefs().getString("sqlHistory", "", false);
		// onResume can run many times, so blank lines and entries already in memory are skipped to
		// avoid duplicates.
		String lines[] = historyStr.split("\r");
		for (String line : lines) {
			line = line.trim().trim();
			if (!line.equals("") && !history.contains(line))
				history.add(line);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// persist history
		StringBuilder prefBuilder = new StringBuilder();
		int len = history.size();
		// Only the newest 30 entries are saved: with 35 entries, saving starts at index 5 and
		// covers 5 through 34.
		if (len > 30) {
			len -= 30;
		} else {
			len = 0;
		}
		for (int i=len; i<history.size(); i++) {
			String query = history.get(i).replace("\n", " ");
			prefBuilder.append(query);
			prefBuilder.append("\r");
		}
		// Update preferences
		SharedPreferences.Editor prefs = AppPrefs.newEditor();
		String value = prefBuilder.toString();
        ((PrefsEditor) prefs).putValue("sqlHistory", value);
		AppPrefs.commitEditor(prefs);
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof lib3c_edit_text) {
			lib3c_edit_text et = (lib3c_edit_text) v;
            if (hasFocus) {
                // On focus the editor grows to 100 lines and gets back the selection saved before
                // the last run; on blur it shrinks to one line.
                et.setMaxLines(100);
				et.setSelection(selectionStart, selectionEnd);
            } else {
                et.setMaxLines(1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilding the menu on each edit is what adds or removes Run as the query becomes
        // non-empty or empty.
        refreshOptionsMenu();
    }
}
