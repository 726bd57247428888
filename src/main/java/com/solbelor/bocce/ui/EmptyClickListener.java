/*
 * Default listener that ImageButton installs, so a release can call onClick before setListener has
 * been used.
 */
package com.solbelor.bocce.ui;

final class EmptyClickListener extends ClickListener {
    private ImageButton button;

    EmptyClickListener(final ImageButton button) {
        this.button = button;
    }

    @Override
    public final void onClick() {
        // does nothing
    }

}
