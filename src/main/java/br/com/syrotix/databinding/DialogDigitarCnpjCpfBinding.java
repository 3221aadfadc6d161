/*
 * Binds the views of the dialog_digitar_cnpj_cpf layout to typed final fields, so callers get each
 * view without lookups or casts of their own. Either inflate overload creates the layout and hands
 * its new root to bind. bind looks up six required views in a fixed order and builds the instance
 * only when all of them are found. The binding adds no state of its own beyond references into the
 * one hierarchy it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.syrotix.R;

import futura.android.util.br.customizacoes.CnpfCpfEditText;

public final class DialogDigitarCnpjCpfBinding implements ViewBinding {
  /**
   * Root view handed to bind and returned by getRoot; bind casts it to LinearLayout, so a root of
   * any other class fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cardDialogCloseButton;

  @NonNull
  public final ImageView cardDialogCloseIcon;

  @NonNull
  public final AppCompatButton dialogSelecionarClienteConfirmarButton;

  /**
   * Typed as the project's CnpfCpfEditText, so the view under this id must be of that class, or
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CnpfCpfEditText dialogSelecionarClienteCpfNumericInputCell;

  @NonNull
  public final TextView dialogSelecionarClienteCpfTextView;

  @NonNull
  public final LinearLayout dialogSelecionarClienteTopBar;

  private DialogDigitarCnpjCpfBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cardDialogCloseButton, @NonNull ImageView cardDialogCloseIcon,
      @NonNull AppCompatButton dialogSelecionarClienteConfirmarButton,
      @NonNull CnpfCpfEditText dialogSelecionarClienteCpfNumericInputCell,
      @NonNull TextView dialogSelecionarClienteCpfTextView,
      @NonNull LinearLayout dialogSelecionarClienteTopBar) {
    this.rootView = rootView;
    this.cardDialogCloseButton = cardDialogCloseButton;
    this.cardDialogCloseIcon = cardDialogCloseIcon;
    this.dialogSelecionarClienteConfirmarButton = dialogSelecionarClienteConfirmarButton;
    this.dialogSelecionarClienteCpfNumericInputCell = dialogSelecionarClienteCpfNumericInputCell;
    this.dialogSelecionarClienteCpfTextView = dialogSelecionarClienteCpfTextView;
    this.dialogSelecionarClienteTopBar = dialogSelecionarClienteTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDigitarCnpjCpfBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: with no parent, the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDigitarCnpjCpfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, which is the view
    // bind must search and cast.
    View root = inflater.inflate(R.layout.dialog_digitar_cnpj_cpf, parent, false);
    // A true attachToParent needs a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDigitarCnpjCpfBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so with both the close button and
      // the close icon absent, the message names only card_dialog_close_button.
      id = R.id.card_dialog_close_button;
      AppCompatButton cardDialogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (cardDialogCloseButton == null) {
        break missingId;
      }

      id = R.id.card_dialog_close_icon;
      ImageView cardDialogCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardDialogCloseIcon == null) {
        break missingId;
      }

      id = R.id.dialog_selecionar_cliente_confirmar_button;
      AppCompatButton dialogSelecionarClienteConfirmarButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelecionarClienteConfirmarButton == null) {
        break missingId;
      }

      id = R.id.dialog_selecionar_cliente_cpf_numeric_input_cell;
      CnpfCpfEditText dialogSelecionarClienteCpfNumericInputCell = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelecionarClienteCpfNumericInputCell == null) {
        break missingId;
      }

      id = R.id.dialog_selecionar_cliente_cpf_text_view;
      TextView dialogSelecionarClienteCpfTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelecionarClienteCpfTextView == null) {
        break missingId;
      }

      id = R.id.dialog_selecionar_cliente_top_bar;
      LinearLayout dialogSelecionarClienteTopBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelecionarClienteTopBar == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast assumes the layout's root
      // element is a LinearLayout.
      return new DialogDigitarCnpjCpfBinding((LinearLayout) rootView, cardDialogCloseButton,
          cardDialogCloseIcon, dialogSelecionarClienteConfirmarButton,
          dialogSelecionarClienteCpfNumericInputCell, dialogSelecionarClienteCpfTextView,
          dialogSelecionarClienteTopBar);
    }
    // Turns the numeric id into its resource name for the message; the local variable may share
    // the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
