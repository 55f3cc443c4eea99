/*
 * Adapts a framework PreferenceActivity to AppCompat by forwarding content-view, menu, title and
 * lifecycle calls to one AppCompatDelegate that is created on first use. In onCreate the delegate
 * runs before super; in the other lifecycle callbacks super runs first and the delegate follows.
 */
package app.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity
extends PreferenceActivity
{
    public AppCompatDelegate delegate;
    
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate().addContentView(view, params);
    }

    /**
     * Creates the delegate on the first call and returns that same instance afterwards, so every
     * forwarded call shares one delegate. The null argument means no AppCompat callback is
     * supplied.
     */
    public final AppCompatDelegate getDelegate()
    {
        if (delegate == null)
        {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public MenuInflater getMenuInflater()
    {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu()
    {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The view factory has to be installed before super.onCreate, so that any views inflated
        // from then on go through AppCompat's factory.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getDelegate().onStop();
    }

    /**
     * The new title is passed on to the delegate, so AppCompat's action bar shows it as well.
     */
    @Override
    public void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID)
    {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view)
    {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate().setContentView(view, params);
    }
}
