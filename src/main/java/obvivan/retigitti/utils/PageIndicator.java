package obvivan.retigitti.utils;

import android.support.v4.view.ViewPager;

/**
 * A page indicator that is bound to a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {


    /**
     * The indicator is itself a ViewPager.OnPageChangeListener, so binding lets it follow the
     * pager's page changes.
     */
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void notifyDataSetChanged();

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


}
