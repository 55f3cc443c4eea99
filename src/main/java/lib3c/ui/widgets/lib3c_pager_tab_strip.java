/*
 * Shows a horizontally scrollable row of text tabs, one per titled page of the attached view
 * pager, with a coloured indicator bar on the selected tab. setViewPager registers the strip as
 * the pager's page-change listener and builds the tabs. Page scroll callbacks then update
 * currentPage and positionOffset, recolour the old and new tab, scroll the strip so the indicator
 * stays in view, and redraw. After each rebuild, a global-layout listener first resets tab widths
 * to wrap content and, on the next pass, stretches them to fill the strip when they are narrower
 * than it. Pager callbacks are passed on to an optional outside listener.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.ColorRes;
import ccc71.sm.R;
import app.core.StringResourceIds2;
import app.core.AppPrefs;
import app.core.AndroidCompat;

public class lib3c_pager_tab_strip extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnLongClickListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
	public int indicatorColor;
	/**
	 * Index of the tab the indicator starts from, kept in step with the pager by the scroll
	 * callbacks and by onGlobalLayout.
	 */
	public int               currentPage     = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPage toward the next tab, as reported by
	 * onPageScrolled; zero when the pager is at rest.
	 */
	public float             positionOffset  = 0.0f;
	public Paint             indicatorPaint;
	/**
	 * Given in dp and turned into pixels in the constructor; also used as each tab's top and
	 * bottom padding so the text clears the indicator.
	 */
	public int               indicatorHeight = 3;
	public int               tabPadding      = 5;
	public float             textSize        = 12;
	/**
	 * Set by scheduleLayoutPass so the next global layout resets tab widths before any stretching
	 * is done.
	 */
	public boolean           pendingWidthReset;
	/**
	 * When true the indicator is drawn along the top edge instead of the bottom.
	 */
	public boolean           bottomStrip     = false;
	public LinearLayout      tabContainer;
	public lib3c_view_pager  viewPager;
	/**
	 * Number of adapter pages, counted whether or not a page has a title; zero stops the indicator
	 * from being drawn or scrolled to.
	 */
	public int               pageCount;
	public OnLongClickListener longClickListener;
	public ViewPager.OnPageChangeListener pageChangeListener;
	
	/**
	 * Template that populateTabs copies for every tab.
	 */
	public LinearLayout.LayoutParams tabLayoutParams;

	public lib3c_pager_tab_strip(Context context)
	{
		this(context, null);
	}
	
	public lib3c_pager_tab_strip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setFillViewport(true);
		
		// Create our internal tab container
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		// All tabs live in this one child, since a HorizontalScrollView holds a single direct
		// child.
		this.addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		setHorizontalScrollBarEnabled(false);
		
		// Display metrics
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	
		// Convert sizes
		indicatorHeight *= metrics.density;
		// The compound assignments cast back to int and truncate, e.g. 5 dp at density 2.625 gives
		// 13.125, stored as 13 px; indicatorHeight just above is converted the same way.
		tabPadding *= metrics.density;
		
		// Conditional initializations
		if (!isInEditMode())
		{
			// Preferences are read only at run time; in a layout editor the colour stays 0 and the
			// text size keeps its default of 12.
			indicatorColor = AppPrefs.getUsageColor();
	
			String value = AppPrefs.getPrefs().getString(context.getString(StringResourceIds2.PREFSKEY_TAB_FONT_SIZE), context.getString(StringResourceIds2.prefs_font_size_default));
			// The stored value must be a decimal integer string, otherwise parseInt throws and
			// construction fails.
			int fontSize = Integer.parseInt(value);
			
			// Levels 0 to 4 map to increasing sizes; level 2 and any unknown level give 16.2.
			switch (fontSize)
			{
				case 0:
					textSize = 12.599999f;
					break;
				case 1: 
					textSize = 14.4f;
					break;
				case 3: 
					textSize = 18.0f;
					break;
				case 4:
					textSize = 22.5f;
					break;
				case 2:
				default:
					textSize = 16.199999f;
					break;
			}
		}
		
		// Initialize the paints
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(indicatorColor);
		
		int padding = context.getResources().getDimensionPixelSize(R.dimen.screen_margin);
		// Each tab gets its own copy of these params; the weight of 1 spreads tabs evenly
		// when the strip is wider.
		tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		// Every tab gets the screen margin on all four sides.
		tabLayoutParams.setMargins(padding, padding, padding, padding);
	}
	
	public void setBottomStrip(boolean bottom)
	{
		if (bottomStrip != bottom)
		{
			bottomStrip = bottom;
			invalidate();
		}
	}
	
	/**
	 * Indicator offset
	 * @return PointF left and right edges in pixels
	 */
	private PointF getIndicatorPosition()
	{
		if (tabContainer == null) return new PointF(0, 0);
		
		View child = tabContainer.getChildAt(currentPage);
		if (child == null) return new PointF(0, 0);
		float left = child.getLeft();
		float right = child.getRight();
		
		// While the pager is between pages, each edge is interpolated linearly toward the next
		// tab: current edges 0 and 100, next edges 100 and 250 and offset 0.4 give 40 and 160. On
		// the last tab there is no next tab, so its own edges are used.
		if (positionOffset > 0.0f && currentPage < tabContainer.getChildCount() - 1)
		{
			View leftChild = tabContainer.getChildAt(currentPage + 1);
			left = (1 - positionOffset) * left + positionOffset * leftChild.getLeft();
			right = (1 - positionOffset) * right  + positionOffset * leftChild.getRight();
		}
		
		return new PointF(left, right);
	}
	
	/**
	 * Schedule a layout pass that resets the tab widths
	 */
	public void scheduleLayoutPass()
	{
		// The flag tells onGlobalLayout to do the width reset first; the listener fires after the
		// next layout of the tab container.
		pendingWidthReset = true;
		tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	/**
	 * Populate tabs based on view pager adapter
	 */
	public void populateTabs()
	{
		// initialize the internal tab container
		tabContainer.removeAllViews();
		// Cleared first so that with no adapter the indicator is neither drawn nor scrolled to.
		pageCount = 0;
		PagerAdapter adapter = viewPager.getAdapter();

		if (adapter != null)
		{
			pageCount = adapter.getCount();
			
			for (int index = 0; index < pageCount; index++) 
			{
				// Pages whose title is null get no tab.
				CharSequence title = adapter.getPageTitle(index);
				
				if (title != null)
				{
					String page = title.toString();
					
					lib3c_focusable_text_view tab = new lib3c_focusable_text_view(getContext());
					tab.setGravity(Gravity.CENTER);
					tab.setSingleLine();
					tab.setTextSizeInternal(textSize);
					tab.setText(page);
		            tab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					tab.setFocusable(true);
					tab.setOnClickListener(this);
					tab.setOnLongClickListener(this);
		            tab.setPadding(tabPadding, indicatorHeight, tabPadding, indicatorHeight);
		            // This copy constructor keeps width, height and margins but not the weight, so
		            // the weight is copied by hand on the next line.
		            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) tabLayoutParams);
		            lp.weight = tabLayoutParams.weight;
		            tabContainer.addView(tab, lp);
		            
					// set default colors
					int idx = tabContainer.indexOfChild(tab);
	    			boolean lightTheme = AppPrefs.isLightTheme();
	    			if (idx == currentPage)
	    			{
	    				tab.setTextColor(AndroidCompat.getColor(getContext(), lightTheme ? ColorRes.abc_primary_text_material_light : ColorRes.abc_primary_text_material_dark));
	    			}
	    			else
	    			{
	    				tab.setTextColor(AndroidCompat.getColor(getContext(), lightTheme ? ColorRes.abc_secondary_text_material_light : ColorRes.abc_secondary_text_material_dark));
	    			}
				}
			}
		}		
		// Tabs were just added with stretched widths, so a width reset is requested for the coming
		// layout.
		scheduleLayoutPass();
	}
	
	/**
	 * Ensure that the indicator is visible
	 */
	public final void keepIndicatorVisible()
	{
		if (pageCount == 0) return;
		
		PointF left_right = getIndicatorPosition();
		float indLeft = left_right.x;
		float indRight = left_right.y;
		// Scrolls only as far as needed: a left edge off to the left is aligned with the view's
		// left edge, otherwise a right edge off to the right is aligned with its right edge. With
		// width 400, scrollX 0 and an indicator from 350 to 500, this calls scrollTo(100).
		if (indLeft > getScrollX() && indRight < getScrollX() + getWidth())
		{
			// Left edge is visible and right edge is visible: nothing to do
			return;
		}
		if (indLeft < getScrollX())
		{
			// Left edge is invisible.
			scrollTo((int) indLeft, 0);
		}
		else if (indRight > getScrollX() + getWidth())
		{
			// Right edge is invisible.
			scrollTo((int)(indRight - getWidth()), 0);
		}
	}

	@Override
	public int indexOfChild(View child)
	{
		// Reports positions inside the tab container, so a tab view maps to its index among the
		// tabs.
		return tabContainer.indexOfChild(child);
	}

	@Override
	public void onClick(View view) 
	{
		// A tap selects the pager page at the tab's index; the pager's callbacks then move the
		// indicator and recolour the tabs.
		viewPager.setCurrentItem(tabContainer.indexOfChild(view));
	}

	/*
	 * Indicator
	 */
	
	@Override
	public void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if (isInEditMode()) return;
		if (pageCount == 0) return;
		
		int height = getHeight();
		PointF left_right = getIndicatorPosition();
		float indLeft = left_right.x;
		float indRight = left_right.y;
		
		// The bar spans the interpolated tab edges and is indicatorHeight tall: at the top edge
		// for a bottom strip, at the bottom edge otherwise.
		if (bottomStrip)		canvas.drawRect(indLeft, 0, indRight, indicatorHeight, indicatorPaint);
		else					canvas.drawRect(indLeft, height - indicatorHeight, indRight, height, indicatorPaint);
	}

	/*
	 * Layout
	 */
	
	@Override
	public void onGlobalLayout() 
	{
		// Sanity check
		if (viewPager == null) return;
		
		// Remove listener
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		
		// The first pass after populateTabs sets every visible tab back to wrap content, requests
		// layout and re-adds the listener, so the next pass sees the natural widths.
		if (pendingWidthReset)
		{
			// Give the children wrap-content back
			int N = tabContainer.getChildCount();
			for (int i = 0; i < N; i++) 
			{
				View child = tabContainer.getChildAt(i);
				// Hidden tabs and tabs not yet laid out are left alone.
				if (!child.isShown() || child.getWidth() <= 0) continue;
				ViewGroup.LayoutParams llp = child.getLayoutParams();
				llp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				child.setLayoutParams(llp);
			}
			
			// Re-layout
			tabContainer.requestLayout();
			pendingWidthReset = false;
			
			// Hook it again
			tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}				
		else if (getWidth() > tabContainer.getWidth())
		{
			// Resize each tab to fit the total width
			float widthScale = getWidth() / (float)tabContainer.getWidth();	
			
			// Each tab grows by the ratio of strip width to container width, plus one pixel
			// against rounding down: strip 1000, container 800 and a 200 px tab give 1.25 × 200 +
			// 1 = 251. The listener is not re-added here, so the stretch runs once per scheduled
			// pass.
			int N = tabContainer.getChildCount();
			for (int i = 0; i < N; i++) 
			{
				View child = tabContainer.getChildAt(i);
				if (!child.isShown() || child.getWidth() <= 0) continue;
				ViewGroup.LayoutParams llp = child.getLayoutParams();
				llp.width = (int) (child.getWidth() * widthScale + 1.0f);
				child.setLayoutParams(llp);
			}
			
			tabContainer.requestLayout();
		}
		else
		{
			// Scroll to children of current page
			View tab = tabContainer.getChildAt(viewPager.getCurrentItem());
			// When tabs overflow the strip, the strip scrolls so the current tab's right edge
			// meets its own right edge, if that edge lies beyond it.
			int delta = tab != null ? tab.getRight() - getWidth() : 0;
			
			if (delta > 0)
				scrollBy(delta, 0);
		}
				
		// Resync with the pager and drop any partial offset so the indicator sits on a whole tab.
		currentPage = viewPager.getCurrentItem();
		positionOffset = 0;
		
		// And indicator position
		keepIndicatorVisible();
		invalidate();		
	}

	/*
	 * View pager listener
	 */
	
	@Override
	public void onPageSelected(int page) 
	{
		// Only forwarded; the indicator follows onPageScrolled and onPageScrollStateChanged
		// instead.
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(page);
	}

	@SuppressLint("PrivateResource")
	@Override
	public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) 
	{
		// When scrolling reaches another page index, the previous tab takes the secondary colour
		// and the new one the primary colour.
		if (currentPage != page && tabContainer != null)
		{
			boolean lightTheme = AppPrefs.isLightTheme();
			TextView child = (TextView) tabContainer.getChildAt(currentPage);
			if (child != null) child.setTextColor(AndroidCompat.getColor(getContext(), lightTheme ? ColorRes.abc_secondary_text_material_light : ColorRes.abc_secondary_text_material_dark));
			
			child = (TextView) tabContainer.getChildAt(page);
			if (child != null) child.setTextColor(AndroidCompat.getColor(getContext(), lightTheme ? ColorRes.abc_primary_text_material_light : ColorRes.abc_primary_text_material_dark));
		}
		
		// The indicator state changes on every scroll step, so the drawn bar follows the drag.
		currentPage = page;
		this.positionOffset = positionOffset;
		
		// Update indicator and scroll
		keepIndicatorVisible();
		invalidate();
		
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(page, positionOffset, positionOffsetPixels);
	}

	@SuppressLint("PrivateResource")
	@Override
	public void onPageScrollStateChanged(int state) 
	{
		// On idle the strip settles on the pager's current item with zero offset, recolouring tabs
		// if the last scroll step left it on another index.
		if (state == ViewPager.SCROLL_STATE_IDLE)
		{
			int page = viewPager.getCurrentItem();
			if (currentPage != page)
			{
				boolean lightTheme = AppPrefs.isLightTheme();
				TextView child = (TextView) tabContainer.getChildAt(currentPage);
				if (child != null) child.setTextColor(AndroidCompat.getColor(getContext(), lightTheme ? ColorRes.abc_secondary_text_material_light : ColorRes.abc_secondary_text_material_dark));
				
				child = (TextView) tabContainer.getChildAt(page);
				if (child != null) child.setTextColor(AndroidCompat.getColor(getContext(), lightTheme ? ColorRes.abc_primary_text_material_light : ColorRes.abc_primary_text_material_dark));
			}
			
			currentPage = page;
			positionOffset = 0;
			
			// Update indicator and scroll
			keepIndicatorVisible();
		}
		
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}
	
	public void setViewPager(lib3c_view_pager viewPager) 
	{
		this.viewPager = viewPager;
		// The strip takes the pager's listener slot; outside code registers through
		// setOnPageChangeListener on the strip and gets callbacks forwarded.
		this.viewPager.setOnPageChangeListener(this);
		populateTabs();
	}
	
	@Override
	public boolean onLongClick(View view) 
	{
		// Tabs send their long clicks here; they go to the stored listener, or stay unhandled when
		// none is set.
		if (longClickListener != null)
			return longClickListener.onLongClick(view);
		return false;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) 
	{
		// Kept for the tabs rather than registered on the strip itself.
		longClickListener = l;
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		pageChangeListener = listener;
	}
}
