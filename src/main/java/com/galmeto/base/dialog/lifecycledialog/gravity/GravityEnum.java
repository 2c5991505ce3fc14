package com.galmeto.base.dialog.lifecycledialog.gravity;

import android.view.Gravity;

/**
 * Where a dialog sits on the screen.
 */
public enum GravityEnum {
    Bottom(Gravity.BOTTOM);

    public final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
