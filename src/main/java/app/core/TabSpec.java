/*
 * Describes one tab: its tag, title, fragment class, arguments and selected flag.
 */
package app.core;

import android.os.Bundle;

public class TabSpec {
	public String tag;
	public String title;
	public Class<?> fragmentClass;
	public Bundle arguments;

	public boolean selected;

	public TabSpec(String tag, String title, Class<?> fragmentClass, Bundle arguments) {
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;
		this.title = title;
	}

	/**
	 * Not set by the constructor, so it stays null until assigned.
	 */
	public SearchFilterFragment fragment;
}
