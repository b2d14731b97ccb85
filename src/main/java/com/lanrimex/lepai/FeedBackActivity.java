/*
 * Hosts the feedback fragment in one frame container and adds it only on the first creation.
 */
package com.lanrimex.lepai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrimex.lepai.fragment.FeedbackFragment;

public class FeedBackActivity extends FragmentActivity {

    /**
     * Set only when the fragment is made in onCreate; after recreation the field stays null.
     */
    private FeedbackFragment feedBackFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        // The fragment is made on the first onCreate only; after recreation the restored one stays.
        if (savedInstanceState == null) {
            this.feedBackFragment = new FeedbackFragment();
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, this.feedBackFragment);
            transaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
