// Stand-in for the sliding-menu library's SlidingFragmentActivity: a support-v4 FragmentActivity
// whose window holds a SlidingMenu, the content view above and the behind view as the menu.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing behind view is not checked here, unlike the library, which throws
        // IllegalStateException after onCreate.
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    /** Shows the content, closing the menu. */
    public void showContent() {
        slidingMenu.showContent();
    }

    /** Shows the menu. */
    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        slidingMenu.setOnDragStateChangedListener(listener);
    }
}
