/*
 * Builds one clickable title tab per page of a ViewPager inside a horizontal scroll view and draws
 * an indicator and dividers over them. setViewPager must come first, since notifyDataSetChanged
 * reads the pager without a null check. The pager's scroll callbacks store the page and fraction
 * in currentPosition and currentPositionOffset. They scroll the strip and trigger onDraw, which
 * slides the indicator between two tabs. Style setters store a value and reapply it to every
 * existing tab through updateTabStyles, while indicator and divider setters only repaint.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal tab strip for a ViewPager. Child 0 is a LinearLayout with one TextView per page
 * title; a click on a tab selects its page, and an indicator line under the strip follows the
 * pager as it scrolls. Page changes are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child i is the tab of page i, so scrollToTab and onDraw look tabs up directly by pager
     * position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int currentPosition;
    /**
     * The fraction, from 0 up to but not including 1, by which the pager has moved from
     * currentPosition toward the next page.
     */
    private float currentPositionOffset;
    private int indicatorHeight;
    private int tabPadding;
    /**
     * Pixels, applied with COMPLEX_UNIT_PX, so the sp value set in the constructor is not scaled a
     * second time.
     */
    private int textSize;
    private int textColor = Color.BLACK;
    private boolean allCaps;
    /**
     * Read only when tabs are built, which is why setShouldExpand rebuilds them.
     */
    private boolean shouldExpand;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width; without it, weighted tabs would
        // have no spare width to share.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator and dividers are drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Defaults are 3dp for the indicator, 12dp for tab padding and 12sp for the text; at
        // density 2.0 that gives 6 px and 24 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (12 * density);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFF666666);
        // Translucent black, so dividers stay faint on any background.
        dividerPaint.setColor(0x1A000000);
        dividerPaint.setStrokeWidth(density);
    }

    /**
     * The strip's own listener runs its work first and then forwards each callback to the listener
     * from setOnPageChangeListener.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // The scroll offset is the fraction times the current tab's width; 0.5 past a 200
                // px tab scrolls to its left edge plus 100.
                scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                invalidate();
                if (delegatePageListener != null)
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager settles, the strip snaps so that the selected tab's left edge is
                // at the strip's left.
                if (state == ViewPager.SCROLL_STATE_IDLE) scrollToTab(pager.getCurrentItem(), 0);
                if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
            }
        });
        // Tabs are built at once from the adapter's titles.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        // Old tabs are cleared so the tab count always equals the adapter's count.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy, so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab, so the positions of the tabs still match the pages.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, width 0 and weight 1 split the row equally; otherwise each tab is
            // as wide as its text plus padding.
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // This lets the indicator sit under the right tab before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        // New tabs take on the current style values.
        updateTabStyles();
    }

    /**
     * Every setter that changes text or padding calls this, so the change reaches tabs already
     * built.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(textColor);
            tab.setAllCaps(allCaps);
        }
    }

    /**
     * The scroll view clamps scrollTo to its content, so tabs near the end cannot scroll past the
     * last tab.
     */
    private void scrollToTab(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        // A position with no tab, such as one past the end, leaves the scroll where it is.
        if (tab != null) scrollTo(tab.getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) return;
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // The indicator moves between tabs only while the pager is mid-scroll and a next tab
        // exists. At the last tab it stays put.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs' edges: with offset 0.25, current left 0 and next left
            // 200, the left edge is 50.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The indicator is a bar indicatorHeight tall along the bottom of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        // Dividers go at the right edge of every tab but the last, covering the middle half of the
        // height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            float x = tabsContainer.getChildAt(i).getRight();
            canvas.drawLine(x, height / 4f, x, height * 3 / 4f, dividerPaint);
        }
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        this.indicatorHeight = heightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /** With true, the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Without a pager the value is stored and takes effect when setViewPager calls
        // notifyDataSetChanged.
        if (pager != null) notifyDataSetChanged();
    }
}
