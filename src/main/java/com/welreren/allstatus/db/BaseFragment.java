/*
 * Subclasses split view setup into three steps that onViewCreated runs in order once the view
 * exists, so init can look up views that setListener and process then use.
 */
package com.welreren.allstatus.db;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Once the fragment's view exists, sets it up in three steps: init(view), setListener(), process().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setListener();
        process();
    }

    public abstract void init(View view);

    public abstract void setListener();

    public abstract void process();
}
