/*
 * Holds the inflated activity_configuracao_impressao_detalhe_view layout, whose root must be a
 * LinearLayout, and exposes only that root, since no child ids are bound. Both inflate overloads
 * end in bind, which casts the root and keeps it for getRoot.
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

public final class ActivityConfiguracaoImpressaoDetalheViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityConfiguracaoImpressaoDetalheViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracaoImpressaoDetalheViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracaoImpressaoDetalheViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root instead of parent,
    // which bind needs; parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_configuracao_impressao_detalhe_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracaoImpressaoDetalheViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityConfiguracaoImpressaoDetalheViewBinding((LinearLayout) rootView);
  }
}
