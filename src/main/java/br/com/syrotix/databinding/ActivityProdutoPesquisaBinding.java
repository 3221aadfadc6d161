/*
 * Binds the activity_produto_pesquisa layout, rooted at a CoordinatorLayout, to four views found
 * by id: a TextView, a FloatingActionButton, a RecyclerView and a Toolbar. The inflate overloads
 * produce the tree and hand it to bind, which returns a binding only when all four ids resolve and
 * otherwise throws naming the first absent one.
 */
package br.com.syrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.syrotix.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityProdutoPesquisaBinding implements ViewBinding {
  /**
   * Set from the root passed to bind after a cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView produtoPesquisaEmptyText;

  @NonNull
  public final FloatingActionButton produtoPesquisaFabFilter;

  @NonNull
  public final RecyclerView produtoPesquisaRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * All parameters have distinct, unrelated types, so an argument out of order fails to compile
   * rather than binding the wrong view.
   */
  private ActivityProdutoPesquisaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView produtoPesquisaEmptyText,
      @NonNull FloatingActionButton produtoPesquisaFabFilter,
      @NonNull RecyclerView produtoPesquisaRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.produtoPesquisaEmptyText = produtoPesquisaEmptyText;
    this.produtoPesquisaFabFilter = produtoPesquisaFabFilter;
    this.produtoPesquisaRecyclerView = produtoPesquisaRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProdutoPesquisaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProdutoPesquisaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_produto_pesquisa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProdutoPesquisaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    // Checked in the order empty text, filter button, recycler view, toolbar; the first null stops
    // the search.
    missingId: {
      id = R.id.produto_pesquisa_empty_text;
      TextView produtoPesquisaEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (produtoPesquisaEmptyText == null) {
        break missingId;
      }

      id = R.id.produto_pesquisa_fab_filter;
      // The generic lookup is cast on assignment, so this id must name a FloatingActionButton or
      // subclass, else ClassCastException.
      FloatingActionButton produtoPesquisaFabFilter = ViewBindings.findChildViewById(rootView, id);
      if (produtoPesquisaFabFilter == null) {
        break missingId;
      }

      id = R.id.produto_pesquisa_recycler_view;
      RecyclerView produtoPesquisaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (produtoPesquisaRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityProdutoPesquisaBinding((CoordinatorLayout) rootView,
          produtoPesquisaEmptyText, produtoPesquisaFabFilter, produtoPesquisaRecyclerView, toolbar);
    }
    // For a missing toolbar, id stays R.id.toolbar and the message ends with package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
