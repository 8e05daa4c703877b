/*
 * Binds the views of the privacy layout. inflate builds the view tree from
 * R.layout.activity_privacy and passes its root to bind. bind looks up the continue button, the
 * link text view and the progress bar by ID and keeps them, with the root, in final fields.
 * Callers then use getRoot as the screen content and reach the three views through the public
 * fields. A missing view makes bind throw instead of returning a partial binding.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final TextView buttonLink;

  @NonNull
  public final ProgressBar pbWaiting;

  private ActivityPrivacyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonContinue, @NonNull TextView buttonLink,
      @NonNull ProgressBar pbWaiting) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonLink = buttonLink;
    this.pbWaiting = pbWaiting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on it. Passing
   * the parent even when not attaching lets it supply the root's layout params.
   */
  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID in id before searching. A break therefore leaves id naming the
    // first view that was not found, and later lookups are skipped.
    int id;
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_link;
      TextView buttonLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonLink == null) {
        break missingId;
      }

      id = R.id.pb_waiting;
      ProgressBar pbWaiting = ViewBindings.findChildViewById(rootView, id);
      if (pbWaiting == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPrivacyBinding((RelativeLayout) rootView, buttonContinue, buttonLink,
          pbWaiting);
    }
    // Reached only when a lookup returned null. The message holds the resource name, for example
    // "com.belvetec.ang:id/button_link".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
