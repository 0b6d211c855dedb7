/*
 * Hosts one CopyOfTPGroupFragment that fills the base frame, titled with the "name" string extra
 * from the launching intent, and passes the same string to the fragment.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.fragments.CopyOfTPGroupFragment;

public class DetachmentActivity extends BaseActivity {
    private String name;
    private CopyOfTPGroupFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.base_framelayout);
        init();
    }

    private void init() {
        name = getIntent().getStringExtra("name");
        setTitle(name);
        fragment = new CopyOfTPGroupFragment(name);
        // commitAllowingStateLoss lets the replace proceed even after state was saved, at the cost
        // of losing the change if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_frame, fragment).commitAllowingStateLoss();
    }

}
