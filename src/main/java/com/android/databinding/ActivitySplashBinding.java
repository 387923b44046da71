/*
 * Keeps typed references to the splash layout's views so callers skip repeated lookups. Both
 * inflate overloads end in bind, which checks for the one required child and wraps the root. The
 * root view also serves as splashRoot, so it must be a FrameLayout or the cast throws.
 */
package com.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.R;

public final class ActivitySplashBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView gifView;

  public final FrameLayout splashRoot;

  private ActivitySplashBinding(FrameLayout rootView, ImageView gifView,
      FrameLayout splashRoot) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.splashRoot = splashRoot;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    // Passes no parent and does not attach, so the inflated root stands alone until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that adding to the parent happens only below, and only
    // when asked. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    int id;
    // If gifView is missing, the labeled block is exited and the missing ID's resource name is
    // reported in a NullPointerException.
    missingId: {
      id = R.id.gifView;
      ImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      FrameLayout splashRoot = (FrameLayout) rootView;

      return new ActivitySplashBinding((FrameLayout) rootView, gifView, splashRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
