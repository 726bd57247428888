/*
 * Callback that an ImageButton runs when a press that began inside it is released.
 */
package com.solbelor.bocce.ui;

public abstract class ClickListener {
    public abstract void onClick();
}
