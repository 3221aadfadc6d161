/*
 * Binds the activity_operacao_selecao layout, rooted at a ScrollView, to ten views found by id: a
 * MaterialButton, two MaterialCardViews, five ImageViews, a CheckBox and a TextView. inflate
 * creates the tree and forwards it to bind, which checks each id and either returns the filled
 * binding or throws with the name of the first absent id.
 */
package br.com.syrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.syrotix.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityOperacaoSelecaoBinding implements ViewBinding {
  /**
   * Cast from the bound root in bind, so the layout's root must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field here, set once in the constructor and non-null on any instance bind
   * returns.
   */
  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialCardView cardPdv;

  @NonNull
  public final MaterialCardView cardServer;

  @NonNull
  public final ImageView checkPdv;

  @NonNull
  public final CheckBox checkRemember;

  @NonNull
  public final ImageView checkServer;

  @NonNull
  public final ImageView iconPdv;

  @NonNull
  public final ImageView iconServer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  /**
   * Five ImageView parameters sit in positional order, so swapping checkPdv and iconPdv, say,
   * compiles but binds each field to the other's view.
   */
  private ActivityOperacaoSelecaoBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialCardView cardPdv,
      @NonNull MaterialCardView cardServer, @NonNull ImageView checkPdv,
      @NonNull CheckBox checkRemember, @NonNull ImageView checkServer, @NonNull ImageView iconPdv,
      @NonNull ImageView iconServer, @NonNull ImageView logo, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cardPdv = cardPdv;
    this.cardServer = cardServer;
    this.checkPdv = checkPdv;
    this.checkRemember = checkRemember;
    this.checkServer = checkServer;
    this.iconPdv = iconPdv;
    this.iconServer = iconServer;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperacaoSelecaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperacaoSelecaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root, not parent; parent only supplies layout
    // params, and attaching is done next when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_operacao_selecao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperacaoSelecaoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    // Lookups go in field order and stop at the first null, leaving id at the failing id for the
    // message below.
    missingId: {
      id = R.id.btnConfirm;
      // The assignment casts the generic result, so a view with this id that is not a
      // MaterialButton throws ClassCastException instead of reaching the missing-id path.
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cardPdv;
      MaterialCardView cardPdv = ViewBindings.findChildViewById(rootView, id);
      if (cardPdv == null) {
        break missingId;
      }

      id = R.id.cardServer;
      MaterialCardView cardServer = ViewBindings.findChildViewById(rootView, id);
      if (cardServer == null) {
        break missingId;
      }

      id = R.id.checkPdv;
      ImageView checkPdv = ViewBindings.findChildViewById(rootView, id);
      if (checkPdv == null) {
        break missingId;
      }

      id = R.id.checkRemember;
      CheckBox checkRemember = ViewBindings.findChildViewById(rootView, id);
      if (checkRemember == null) {
        break missingId;
      }

      id = R.id.checkServer;
      ImageView checkServer = ViewBindings.findChildViewById(rootView, id);
      if (checkServer == null) {
        break missingId;
      }

      id = R.id.iconPdv;
      ImageView iconPdv = ViewBindings.findChildViewById(rootView, id);
      if (iconPdv == null) {
        break missingId;
      }

      id = R.id.iconServer;
      ImageView iconServer = ViewBindings.findChildViewById(rootView, id);
      if (iconServer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All ten lookups succeeded; the cast to ScrollView throws if the layout root is of another
      // class.
      return new ActivityOperacaoSelecaoBinding((ScrollView) rootView, btnConfirm, cardPdv,
          cardServer, checkPdv, checkRemember, checkServer, iconPdv, iconServer, logo, title);
    }
    // If, say, iconServer is missing, id equals R.id.iconServer and the thrown message ends in
    // package:id/iconServer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
