/*
 * Wraps the activity_configuracao_impressao_view layout and keeps only its root, which bind casts
 * to LinearLayout, so a layout with a different root type fails there with ClassCastException. The
 * inflate overloads inflate the layout and hand the result to bind, and getRoot returns the stored
 * view.
 */
package br.com.syrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.syrotix.R;

public final class ActivityConfiguracaoImpressaoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityConfiguracaoImpressaoViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracaoImpressaoViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracaoImpressaoViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_configuracao_impressao_view, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it here;
    // with false, the detached root is returned and the caller places it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracaoImpressaoViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityConfiguracaoImpressaoViewBinding((LinearLayout) rootView);
  }
}
