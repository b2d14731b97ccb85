/*
 * Hosts the personal info editing fragment in one frame container. The fragment is created in
 * onCreate and attached in onResume, which skips the transaction while it is already added.
 */
package com.lanrimex.lepai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrimex.lepai.fragment.EditPersonalInfoFragment;

public class EditPersonalInfoActivity extends FragmentActivity {

    private EditPersonalInfoFragment personalInfoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        // The field is null on every new instance, so a fresh fragment is made each time the
        // activity is created.
        if (this.personalInfoFragment == null) {
            this.personalInfoFragment = new EditPersonalInfoFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is added on the first resume; it replaces one restored after recreation.
        if (personalInfoFragment.isAdded()) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, personalInfoFragment);
        transaction.commit();
    }
}
