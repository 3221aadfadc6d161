/*
 * Binds the activity_login layout: bind looks up 17 child views by id in a fixed order and builds
 * an instance holding them plus the ConstraintLayout root, or throws naming the first id not
 * found. The inflate overloads create the view tree from the layout and delegate to bind, while
 * bind alone serves a tree that was inflated elsewhere. Callers then reach each view through the
 * public final fields, which are set once in the constructor and only read afterward.
 */
package br.com.syrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.syrotix.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to ConstraintLayout, so changing the layout's root element
   * to another class makes bind throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is assigned once in the constructor, and because bind returns only
   * after each lookup found a view, none is null on an instance it returns.
   */
  @NonNull
  public final MaterialButton LoginBtnConfirmar;

  @NonNull
  public final MaterialCardView LoginCardPdv;

  @NonNull
  public final MaterialCardView LoginCardServer;

  @NonNull
  public final ImageView LoginCheckPdv;

  @NonNull
  public final CheckBox LoginCheckRemember;

  @NonNull
  public final ImageView LoginCheckServer;

  @NonNull
  public final ImageView LoginImgLogo;

  @NonNull
  public final LinearLayout LoginLyAcao;

  @NonNull
  public final TextInputLayout LoginLyCodigoAcesso;

  @NonNull
  public final LinearLayout LoginLySelecionarModulo;

  @NonNull
  public final LinearLayout LoginLyUsuarioSenha;

  @NonNull
  public final TextView LoginTvLoginCodigo;

  @NonNull
  public final TextView LoginTvTitulo;

  @NonNull
  public final EditText LoginTxtCodigoAcesso;

  @NonNull
  public final EditText LoginTxtNomeUsuario;

  @NonNull
  public final EditText LoginTxtSenhaAcesso;

  @NonNull
  public final LinearLayout lyLoginDigital;

  /**
   * Arguments are positional and several share a type (three ImageViews, four LinearLayouts, three
   * EditTexts), so swapping two of them still compiles but binds the wrong view.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton LoginBtnConfirmar, @NonNull MaterialCardView LoginCardPdv,
      @NonNull MaterialCardView LoginCardServer, @NonNull ImageView LoginCheckPdv,
      @NonNull CheckBox LoginCheckRemember, @NonNull ImageView LoginCheckServer,
      @NonNull ImageView LoginImgLogo, @NonNull LinearLayout LoginLyAcao,
      @NonNull TextInputLayout LoginLyCodigoAcesso, @NonNull LinearLayout LoginLySelecionarModulo,
      @NonNull LinearLayout LoginLyUsuarioSenha, @NonNull TextView LoginTvLoginCodigo,
      @NonNull TextView LoginTvTitulo, @NonNull EditText LoginTxtCodigoAcesso,
      @NonNull EditText LoginTxtNomeUsuario, @NonNull EditText LoginTxtSenhaAcesso,
      @NonNull LinearLayout lyLoginDigital) {
    this.rootView = rootView;
    this.LoginBtnConfirmar = LoginBtnConfirmar;
    this.LoginCardPdv = LoginCardPdv;
    this.LoginCardServer = LoginCardServer;
    this.LoginCheckPdv = LoginCheckPdv;
    this.LoginCheckRemember = LoginCheckRemember;
    this.LoginCheckServer = LoginCheckServer;
    this.LoginImgLogo = LoginImgLogo;
    this.LoginLyAcao = LoginLyAcao;
    this.LoginLyCodigoAcesso = LoginLyCodigoAcesso;
    this.LoginLySelecionarModulo = LoginLySelecionarModulo;
    this.LoginLyUsuarioSenha = LoginLyUsuarioSenha;
    this.LoginTvLoginCodigo = LoginTvLoginCodigo;
    this.LoginTvTitulo = LoginTvTitulo;
    this.LoginTxtCodigoAcesso = LoginTxtCodigoAcesso;
    this.LoginTxtNomeUsuario = LoginTxtNomeUsuario;
    this.LoginTxtSenhaAcesso = LoginTxtSenhaAcesso;
    this.lyLoginDigital = lyLoginDigital;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params and stays detached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root instead of parent; parent
    // is still used to build the root's layout params, and the optional attach is done next.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent true, parent must not be null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    // Lookups run in the order below and stop at the first miss, so if several views are absent
    // only the first in this order is reported and later ids are never searched.
    missingId: {
      id = R.id.Login_btnConfirmar;
      // findChildViewById is generic in its return type, so the assignment casts the result; a
      // view with this id but of another class makes bind fail with ClassCastException rather than
      // the missing-id exception.
      MaterialButton LoginBtnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (LoginBtnConfirmar == null) {
        break missingId;
      }

      id = R.id.Login_cardPdv;
      MaterialCardView LoginCardPdv = ViewBindings.findChildViewById(rootView, id);
      if (LoginCardPdv == null) {
        break missingId;
      }

      id = R.id.Login_cardServer;
      MaterialCardView LoginCardServer = ViewBindings.findChildViewById(rootView, id);
      if (LoginCardServer == null) {
        break missingId;
      }

      id = R.id.Login_checkPdv;
      ImageView LoginCheckPdv = ViewBindings.findChildViewById(rootView, id);
      if (LoginCheckPdv == null) {
        break missingId;
      }

      id = R.id.Login_checkRemember;
      CheckBox LoginCheckRemember = ViewBindings.findChildViewById(rootView, id);
      if (LoginCheckRemember == null) {
        break missingId;
      }

      id = R.id.Login_checkServer;
      ImageView LoginCheckServer = ViewBindings.findChildViewById(rootView, id);
      if (LoginCheckServer == null) {
        break missingId;
      }

      id = R.id.Login_imgLogo;
      ImageView LoginImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (LoginImgLogo == null) {
        break missingId;
      }

      id = R.id.Login_lyAcao;
      LinearLayout LoginLyAcao = ViewBindings.findChildViewById(rootView, id);
      if (LoginLyAcao == null) {
        break missingId;
      }

      id = R.id.Login_lyCodigoAcesso;
      TextInputLayout LoginLyCodigoAcesso = ViewBindings.findChildViewById(rootView, id);
      if (LoginLyCodigoAcesso == null) {
        break missingId;
      }

      id = R.id.Login_lySelecionarModulo;
      LinearLayout LoginLySelecionarModulo = ViewBindings.findChildViewById(rootView, id);
      if (LoginLySelecionarModulo == null) {
        break missingId;
      }

      id = R.id.Login_lyUsuarioSenha;
      LinearLayout LoginLyUsuarioSenha = ViewBindings.findChildViewById(rootView, id);
      if (LoginLyUsuarioSenha == null) {
        break missingId;
      }

      id = R.id.Login_TvLoginCodigo;
      TextView LoginTvLoginCodigo = ViewBindings.findChildViewById(rootView, id);
      if (LoginTvLoginCodigo == null) {
        break missingId;
      }

      id = R.id.Login_tvTitulo;
      TextView LoginTvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (LoginTvTitulo == null) {
        break missingId;
      }

      id = R.id.Login_txtCodigoAcesso;
      EditText LoginTxtCodigoAcesso = ViewBindings.findChildViewById(rootView, id);
      if (LoginTxtCodigoAcesso == null) {
        break missingId;
      }

      id = R.id.Login_txtNomeUsuario;
      EditText LoginTxtNomeUsuario = ViewBindings.findChildViewById(rootView, id);
      if (LoginTxtNomeUsuario == null) {
        break missingId;
      }

      id = R.id.Login_txtSenhaAcesso;
      EditText LoginTxtSenhaAcesso = ViewBindings.findChildViewById(rootView, id);
      if (LoginTxtSenhaAcesso == null) {
        break missingId;
      }

      id = R.id.lyLoginDigital;
      LinearLayout lyLoginDigital = ViewBindings.findChildViewById(rootView, id);
      if (lyLoginDigital == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeeded; the id variable is then no longer read.
      return new ActivityLoginBinding((ConstraintLayout) rootView, LoginBtnConfirmar,
          LoginCardPdv, LoginCardServer, LoginCheckPdv, LoginCheckRemember, LoginCheckServer,
          LoginImgLogo, LoginLyAcao, LoginLyCodigoAcesso, LoginLySelecionarModulo,
          LoginLyUsuarioSenha, LoginTvLoginCodigo, LoginTvTitulo, LoginTxtCodigoAcesso,
          LoginTxtNomeUsuario, LoginTxtSenhaAcesso, lyLoginDigital);
    }
    // id still holds the value set just before the failing lookup. For example, if Login_cardPdv
    // were absent, the break after it leaves id at R.id.Login_cardPdv, getResourceName yields a
    // name of the form package:id/Login_cardPdv, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
