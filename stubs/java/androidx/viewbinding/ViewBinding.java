/*
 * Stand-in for androidx.viewbinding (not served by any registry here): the members the
 * project's binding classes use.
 */
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
  View getRoot();
}
