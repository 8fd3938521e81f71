package com.jalbenor.dictionary.activity.recent;

import android.widget.CheckBox;

/** Listener for sync {@link com.stanfy.enroscar.views.CheckableRelativeLayout} with {@link android.widget.CheckBox}.*/
final class CheckBoxSyncListener implements com.stanfy.enroscar.views.c {

    /** Syncing check box. */
    private final CheckBox checkBox;

    /**
     * Initialize listener with CheckBox.
     *
     * @param box CheckBox to set checked state
     */
    CheckBoxSyncListener(final CheckBox box) {
        this.checkBox = box;
    }

    @Override
    public void a(final boolean checked) {
        // Changing the box also fires its OnCheckedChangeListener, which the adapter sets to the
        // fragment.
        checkBox.setChecked(checked);
    }

}
