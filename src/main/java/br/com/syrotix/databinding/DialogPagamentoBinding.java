/*
 * Exposes the 24 views of the dialog_pagamento layout as typed final fields under a
 * ConstraintLayout root. Callers either inflate the layout, which hands the new root to bind, or
 * call bind on a hierarchy they already hold. bind resolves each required id in turn and builds
 * the instance only once all of them are found. The fields are set once in the private constructor
 * and never change, so the binding stays tied to the hierarchy it was built from. A missing view
 * ends bind with a NullPointerException naming the first absent id, while a view of the wrong
 * class fails its typed assignment instead.
 */
package br.com.syrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.syrotix.R;

public final class DialogPagamentoBinding implements ViewBinding {
  /**
   * Root view handed to bind, kept private and exposed through getRoot; its ConstraintLayout type
   * is forced by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain public final fields rather than getters; each is non-null whenever an instance exists,
   * because bind checks every view before calling the constructor.
   */
  @NonNull
  public final AppCompatButton dialogPagamentoAddPgtoButton;

  @NonNull
  public final ImageView dialogPagamentoAddingCloseButton;

  /**
   * One of three RecyclerView fields; this binding only finds them and sets no adapter or layout
   * manager on any of them.
   */
  @NonNull
  public final RecyclerView dialogPagamentoAddingTiposRecyclerView;

  @NonNull
  public final LinearLayout dialogPagamentoAddingTopBar;

  /**
   * Declared as plain View, so its lookup accepts any view class under this id and only the view's
   * presence is checked.
   */
  @NonNull
  public final View dialogPagamentoAddingTransparentBar;

  @NonNull
  public final ImageView dialogPagamentoBackButton;

  @NonNull
  public final LinearLayout dialogPagamentoBottomActions;

  @NonNull
  public final AppCompatButton dialogPagamentoCancelButton;

  @NonNull
  public final ImageView dialogPagamentoClearAllHeaderIcon;

  @NonNull
  public final TextView dialogPagamentoClearAllHeaderText;

  @NonNull
  public final ImageView dialogPagamentoCloseButton;

  /**
   * A ConstraintLayout separate from the root; bind looks it up inside the root like every other
   * field.
   */
  @NonNull
  public final ConstraintLayout dialogPagamentoConstraintlayoutTopBar;

  @NonNull
  public final AppCompatButton dialogPagamentoFinalizarButton;

  @NonNull
  public final ConstraintLayout dialogPagamentoLancadosHeader;

  @NonNull
  public final TextView dialogPagamentoLancadosTitle;

  @NonNull
  public final TextView dialogPagamentoMetodosTitle;

  @NonNull
  public final NestedScrollView dialogPagamentoScroll;

  @NonNull
  public final LinearLayout dialogPagamentoSummaryFrame;

  @NonNull
  public final RecyclerView dialogPagamentoTiposRecyclerView;

  @NonNull
  public final LinearLayout dialogPagamentoTopBar;

  @NonNull
  public final TextView dialogPagamentoTotalCurrencyTextView;

  @NonNull
  public final ConstraintLayout dialogPagamentoTotalFrame;

  @NonNull
  public final TextView dialogPagamentoTotalTextView;

  @NonNull
  public final RecyclerView dialogPagamentosSelecionadosRecyclerView;

  /**
   * Parameters follow the field order, which is the alphabetical order of the ids. Several share a
   * type, for example five TextView and four ImageView parameters, so the compiler cannot catch
   * two swapped arguments of the same type; the only caller is bind, which passes values matched
   * by name.
   */
  private DialogPagamentoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton dialogPagamentoAddPgtoButton,
      @NonNull ImageView dialogPagamentoAddingCloseButton,
      @NonNull RecyclerView dialogPagamentoAddingTiposRecyclerView,
      @NonNull LinearLayout dialogPagamentoAddingTopBar,
      @NonNull View dialogPagamentoAddingTransparentBar, @NonNull ImageView dialogPagamentoBackButton,
      @NonNull LinearLayout dialogPagamentoBottomActions,
      @NonNull AppCompatButton dialogPagamentoCancelButton,
      @NonNull ImageView dialogPagamentoClearAllHeaderIcon,
      @NonNull TextView dialogPagamentoClearAllHeaderText,
      @NonNull ImageView dialogPagamentoCloseButton,
      @NonNull ConstraintLayout dialogPagamentoConstraintlayoutTopBar,
      @NonNull AppCompatButton dialogPagamentoFinalizarButton,
      @NonNull ConstraintLayout dialogPagamentoLancadosHeader,
      @NonNull TextView dialogPagamentoLancadosTitle, @NonNull TextView dialogPagamentoMetodosTitle,
      @NonNull NestedScrollView dialogPagamentoScroll,
      @NonNull LinearLayout dialogPagamentoSummaryFrame,
      @NonNull RecyclerView dialogPagamentoTiposRecyclerView,
      @NonNull LinearLayout dialogPagamentoTopBar,
      @NonNull TextView dialogPagamentoTotalCurrencyTextView,
      @NonNull ConstraintLayout dialogPagamentoTotalFrame, @NonNull TextView dialogPagamentoTotalTextView,
      @NonNull RecyclerView dialogPagamentosSelecionadosRecyclerView) {
    this.rootView = rootView;
    this.dialogPagamentoAddPgtoButton = dialogPagamentoAddPgtoButton;
    this.dialogPagamentoAddingCloseButton = dialogPagamentoAddingCloseButton;
    this.dialogPagamentoAddingTiposRecyclerView = dialogPagamentoAddingTiposRecyclerView;
    this.dialogPagamentoAddingTopBar = dialogPagamentoAddingTopBar;
    this.dialogPagamentoAddingTransparentBar = dialogPagamentoAddingTransparentBar;
    this.dialogPagamentoBackButton = dialogPagamentoBackButton;
    this.dialogPagamentoBottomActions = dialogPagamentoBottomActions;
    this.dialogPagamentoCancelButton = dialogPagamentoCancelButton;
    this.dialogPagamentoClearAllHeaderIcon = dialogPagamentoClearAllHeaderIcon;
    this.dialogPagamentoClearAllHeaderText = dialogPagamentoClearAllHeaderText;
    this.dialogPagamentoCloseButton = dialogPagamentoCloseButton;
    this.dialogPagamentoConstraintlayoutTopBar = dialogPagamentoConstraintlayoutTopBar;
    this.dialogPagamentoFinalizarButton = dialogPagamentoFinalizarButton;
    this.dialogPagamentoLancadosHeader = dialogPagamentoLancadosHeader;
    this.dialogPagamentoLancadosTitle = dialogPagamentoLancadosTitle;
    this.dialogPagamentoMetodosTitle = dialogPagamentoMetodosTitle;
    this.dialogPagamentoScroll = dialogPagamentoScroll;
    this.dialogPagamentoSummaryFrame = dialogPagamentoSummaryFrame;
    this.dialogPagamentoTiposRecyclerView = dialogPagamentoTiposRecyclerView;
    this.dialogPagamentoTopBar = dialogPagamentoTopBar;
    this.dialogPagamentoTotalCurrencyTextView = dialogPagamentoTotalCurrencyTextView;
    this.dialogPagamentoTotalFrame = dialogPagamentoTotalFrame;
    this.dialogPagamentoTotalTextView = dialogPagamentoTotalTextView;
    this.dialogPagamentosSelecionadosRecyclerView = dialogPagamentosSelecionadosRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object bind received, so showing it displays exactly the views these
    // fields point to.
    return rootView;
  }

  @NonNull
  public static DialogPagamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: with no parent, the root gets no parent-derived layout params and the
    // caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPagamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root itself rather than
    // parent, which is the view bind must search and cast.
    View root = inflater.inflate(R.layout.dialog_pagamento, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException, so a parent is required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPagamentoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in id order and stop at the first null. With both dialog_pagamento_scroll and
      // dialog_pagamento_top_bar absent, the message names only the scroll id, and the views after
      // it are never searched.
      id = R.id.dialog_pagamento_add_pgto_button;
      // findChildViewById is generic, so each result is cast to the declared type on assignment. A
      // view of another class under this id throws ClassCastException here instead of taking the
      // missing-view path.
      AppCompatButton dialogPagamentoAddPgtoButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoAddPgtoButton == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_adding_close_button;
      ImageView dialogPagamentoAddingCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoAddingCloseButton == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_adding_tipos_recycler_view;
      RecyclerView dialogPagamentoAddingTiposRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoAddingTiposRecyclerView == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_adding_top_bar;
      LinearLayout dialogPagamentoAddingTopBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoAddingTopBar == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_adding_transparent_bar;
      View dialogPagamentoAddingTransparentBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoAddingTransparentBar == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_back_button;
      ImageView dialogPagamentoBackButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoBackButton == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_bottom_actions;
      LinearLayout dialogPagamentoBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoBottomActions == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_cancel_button;
      AppCompatButton dialogPagamentoCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_clear_all_header_icon;
      ImageView dialogPagamentoClearAllHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoClearAllHeaderIcon == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_clear_all_header_text;
      TextView dialogPagamentoClearAllHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoClearAllHeaderText == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_close_button;
      ImageView dialogPagamentoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoCloseButton == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_constraintlayout_top_bar;
      ConstraintLayout dialogPagamentoConstraintlayoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoConstraintlayoutTopBar == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_finalizar_button;
      AppCompatButton dialogPagamentoFinalizarButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoFinalizarButton == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_lancados_header;
      ConstraintLayout dialogPagamentoLancadosHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoLancadosHeader == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_lancados_title;
      TextView dialogPagamentoLancadosTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoLancadosTitle == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_metodos_title;
      TextView dialogPagamentoMetodosTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoMetodosTitle == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_scroll;
      NestedScrollView dialogPagamentoScroll = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoScroll == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_summary_frame;
      LinearLayout dialogPagamentoSummaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoSummaryFrame == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_tipos_recycler_view;
      RecyclerView dialogPagamentoTiposRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoTiposRecyclerView == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_top_bar;
      LinearLayout dialogPagamentoTopBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoTopBar == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_total_currency_text_view;
      TextView dialogPagamentoTotalCurrencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoTotalCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_total_frame;
      ConstraintLayout dialogPagamentoTotalFrame = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoTotalFrame == null) {
        break missingId;
      }

      id = R.id.dialog_pagamento_total_text_view;
      TextView dialogPagamentoTotalTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentoTotalTextView == null) {
        break missingId;
      }

      id = R.id.dialog_pagamentos_selecionados_recycler_view;
      // The plural prefix of this id sorts after every dialog_pagamento_ id, which is why it is
      // both the last field and the last lookup.
      RecyclerView dialogPagamentosSelecionadosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogPagamentosSelecionadosRecyclerView == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null; the cast to ConstraintLayout assumes
      // the layout's root element has that class and otherwise throws ClassCastException.
      return new DialogPagamentoBinding((ConstraintLayout) rootView, dialogPagamentoAddPgtoButton,
          dialogPagamentoAddingCloseButton, dialogPagamentoAddingTiposRecyclerView,
          dialogPagamentoAddingTopBar, dialogPagamentoAddingTransparentBar,
          dialogPagamentoBackButton, dialogPagamentoBottomActions, dialogPagamentoCancelButton,
          dialogPagamentoClearAllHeaderIcon, dialogPagamentoClearAllHeaderText,
          dialogPagamentoCloseButton, dialogPagamentoConstraintlayoutTopBar,
          dialogPagamentoFinalizarButton, dialogPagamentoLancadosHeader,
          dialogPagamentoLancadosTitle, dialogPagamentoMetodosTitle, dialogPagamentoScroll,
          dialogPagamentoSummaryFrame, dialogPagamentoTiposRecyclerView, dialogPagamentoTopBar,
          dialogPagamentoTotalCurrencyTextView, dialogPagamentoTotalFrame,
          dialogPagamentoTotalTextView, dialogPagamentosSelecionadosRecyclerView);
    }
    // getResourceName gives the id in its package:type/entry form, so the message names the view
    // rather than a bare integer. The local variable reuses the label's name, which Java allows
    // because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException although nothing was dereferenced, so code catching
    // that type also catches a layout that lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
