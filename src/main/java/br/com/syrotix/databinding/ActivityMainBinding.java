/*
 * Binds the activity_main layout, whose root is a CoordinatorLayout, to ten child views found by
 * id, among them a RecyclerView, an EditText and four TextViews. Both inflate overloads build the
 * tree and pass it to bind. bind resolves each id in turn and constructs the binding only when all
 * are present; otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package br.com.syrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.syrotix.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so the layout's top element must be that class or a
   * subclass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The ten public fields are final and filled only from bind's lookups, so each is non-null on
   * any instance bind returns.
   */
  @NonNull
  public final ImageButton btnCart;

  @NonNull
  public final ImageButton btnToggleImage;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView pdvProdutoCarrinhoContador;

  @NonNull
  public final FrameLayout pdvProdutoCarrinhoFeedback;

  @NonNull
  public final ImageView pdvProdutoCarrinhoIcone;

  @NonNull
  public final RecyclerView rvGrupos;

  @NonNull
  public final TextView tabGrupos;

  @NonNull
  public final TextView tabLista;

  @NonNull
  public final TextView tabProdutos;

  /**
   * Parameters follow field order; tabGrupos, tabLista and tabProdutos share the TextView type
   * with pdvProdutoCarrinhoContador, so a misordered call compiles and binds fields to the wrong
   * views.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton btnCart,
      @NonNull ImageButton btnToggleImage, @NonNull EditText etSearch,
      @NonNull TextView pdvProdutoCarrinhoContador,
      @NonNull FrameLayout pdvProdutoCarrinhoFeedback, @NonNull ImageView pdvProdutoCarrinhoIcone,
      @NonNull RecyclerView rvGrupos, @NonNull TextView tabGrupos, @NonNull TextView tabLista,
      @NonNull TextView tabProdutos) {
    this.rootView = rootView;
    this.btnCart = btnCart;
    this.btnToggleImage = btnToggleImage;
    this.etSearch = etSearch;
    this.pdvProdutoCarrinhoContador = pdvProdutoCarrinhoContador;
    this.pdvProdutoCarrinhoFeedback = pdvProdutoCarrinhoFeedback;
    this.pdvProdutoCarrinhoIcone = pdvProdutoCarrinhoIcone;
    this.rvGrupos = rvGrupos;
    this.tabGrupos = tabGrupos;
    this.tabLista = tabLista;
    this.tabProdutos = tabProdutos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself rather than parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    // Ids are checked from btnCart to tabProdutos; the first absent one ends the search, so later
    // views are not looked up.
    missingId: {
      id = R.id.btnCart;
      ImageButton btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      id = R.id.btnToggleImage;
      ImageButton btnToggleImage = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleImage == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.pdvProdutoCarrinhoContador;
      TextView pdvProdutoCarrinhoContador = ViewBindings.findChildViewById(rootView, id);
      if (pdvProdutoCarrinhoContador == null) {
        break missingId;
      }

      id = R.id.pdvProdutoCarrinhoFeedback;
      FrameLayout pdvProdutoCarrinhoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (pdvProdutoCarrinhoFeedback == null) {
        break missingId;
      }

      id = R.id.pdvProdutoCarrinhoIcone;
      ImageView pdvProdutoCarrinhoIcone = ViewBindings.findChildViewById(rootView, id);
      if (pdvProdutoCarrinhoIcone == null) {
        break missingId;
      }

      id = R.id.rvGrupos;
      // The lookup's generic return type means the result is cast to RecyclerView on assignment; a
      // view of another class under rvGrupos throws ClassCastException here.
      RecyclerView rvGrupos = ViewBindings.findChildViewById(rootView, id);
      if (rvGrupos == null) {
        break missingId;
      }

      id = R.id.tabGrupos;
      TextView tabGrupos = ViewBindings.findChildViewById(rootView, id);
      if (tabGrupos == null) {
        break missingId;
      }

      id = R.id.tabLista;
      TextView tabLista = ViewBindings.findChildViewById(rootView, id);
      if (tabLista == null) {
        break missingId;
      }

      id = R.id.tabProdutos;
      TextView tabProdutos = ViewBindings.findChildViewById(rootView, id);
      if (tabProdutos == null) {
        break missingId;
      }

      // Only reached after all ten views were found.
      return new ActivityMainBinding((CoordinatorLayout) rootView, btnCart, btnToggleImage, etSearch,
          pdvProdutoCarrinhoContador, pdvProdutoCarrinhoFeedback, pdvProdutoCarrinhoIcone, rvGrupos,
          tabGrupos, tabLista, tabProdutos);
    }
    // For example, if tabLista is absent, id is left at R.id.tabLista and the message reads
    // Missing required view with ID: followed by its full resource name, package:id/tabLista.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
