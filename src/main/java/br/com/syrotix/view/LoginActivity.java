/*
 * Login screen, shown only when access control manages users; otherwise it forwards to operation
 * selection. The user picks PDV or Server on two cards. They then log in with a username and
 * password, a username alone, or an access code. A successful login hands the chosen operation and
 * the "remember" flag to OperacaoSelecaoActivity.confirmarOperacao, which saves them and opens the
 * sale screen. Any other login result shows a message and keeps the screen open.
 */
package br.com.syrotix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.syrotix.databinding.ActivityLoginBinding;
import br.com.syrotix.genericmodel.R;

import futura.android.geral.Tipos;
import futura.android.mensage.br.MensagemView;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModuloAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;

/**
 * Tela inicial: escolha do módulo (PDV ou Servidor) e login por usuário e senha (só pelo usuário com
 * "Sim, sem validação") ou por código de acesso. Com o controle de usuário desligado, a seleção de
 * operação toma o seu lugar.
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding mBinding;
    /**
     * Stays NAO_SELECIONADO until a card is picked or a remembered operation is restored. entrar
     * refuses to log in while it is NAO_SELECIONADO.
     */
    private Tipos.OperacaoSistema mOperacao = Tipos.OperacaoSistema.NAO_SELECIONADO;
    /**
     * False shows the username and password fields. True shows the access code field.
     */
    private boolean mCodigoAcesso = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Access control is refreshed before isControla_user is read, so the check sees the
        // current setting.
        ControleAcesso.getInstance().AtualizarControleAcesso();
        if (!ControleAcesso.getInstance().isControla_user()) {
            // The extras are passed along so a logout's EXTRA_TROCAR_OPERACAO still reaches the
            // selection screen. finish keeps the login screen out of the back stack.
            startActivity(new Intent(this, OperacaoSelecaoActivity.class).putExtras(getIntent()));
            finish();
            return;
        }

        mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.LoginCardPdv.setOnClickListener(v -> selecionarOperacao(Tipos.OperacaoSistema.PDV));
        mBinding.LoginCardServer.setOnClickListener(v -> selecionarOperacao(Tipos.OperacaoSistema.SERVER));
        // The text link flips between the two login modes, and setCodigoAcesso updates the
        // visibility and the link text to match.
        mBinding.LoginTvLoginCodigo.setOnClickListener(v -> setCodigoAcesso(!mCodigoAcesso));
        mBinding.LoginBtnConfirmar.setOnClickListener(v -> entrar());

        mBinding.LoginCheckRemember.setChecked(OperacaoSelecaoActivity.isLembrarOperacao());
        // getOperacaoLembrada gives NAO_SELECIONADO when nothing is remembered, so neither check
        // mark shows.
        selecionarOperacao(OperacaoSelecaoActivity.getOperacaoLembrada());
    }

    private void selecionarOperacao(Tipos.OperacaoSistema pOperacao) {
        mOperacao = pOperacao;
        // INVISIBLE rather than GONE keeps both cards the same size whichever one is checked.
        mBinding.LoginCheckPdv.setVisibility(pOperacao == Tipos.OperacaoSistema.PDV ? View.VISIBLE : View.INVISIBLE);
        mBinding.LoginCheckServer.setVisibility(pOperacao == Tipos.OperacaoSistema.SERVER ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCodigoAcesso(boolean pCodigoAcesso) {
        mCodigoAcesso = pCodigoAcesso;
        // GONE removes the hidden group from the layout, so only one login form takes space.
        mBinding.LoginLyUsuarioSenha.setVisibility(pCodigoAcesso ? View.GONE : View.VISIBLE);
        mBinding.LoginLyCodigoAcesso.setVisibility(pCodigoAcesso ? View.VISIBLE : View.GONE);
        mBinding.LoginTvLoginCodigo.setText(pCodigoAcesso ? R.string.login_entrar_usuario : R.string.login_entrar_codigo);
    }

    private void entrar() {
        if (mOperacao == Tipos.OperacaoSistema.NAO_SELECIONADO) {
            MensagemView.show(this, R.string.operacao_nao_selecionada, MensagemView.MensageTipo.AVISO);
            return;
        }

        // Any operation other than PDV logs into the Server module.
        ModuloAcesso modulo = mOperacao == Tipos.OperacaoSistema.PDV ? ModulosGenericos.SysModulo_PDV : ModulosGenericos.SysModulo_Server;
        String usuario = mBinding.LoginTxtNomeUsuario.getText().toString();
        // Code mode uses only the code. Otherwise, with controla_usuario set to the
        // SIM_SEM_VALIDACAO ordinal, only the username is checked. In every other case the
        // username and password are checked.
        ControleAcesso.LoginRetorno retorno = mCodigoAcesso
                ? ControleAcesso.getInstance().login(mBinding.LoginTxtCodigoAcesso.getText().toString(), modulo)
                : Parametros.getInstace().getControla_usuarioInteger() == ParametrosTipos.ControlaUsuarioTipo.SIM_SEM_VALIDACAO.ordinal()
                ? ControleAcesso.getInstance().loginSemValidacao(usuario, modulo)
                : ControleAcesso.getInstance().login(usuario, mBinding.LoginTxtSenhaAcesso.getText().toString(), modulo);

        // Any result not listed here, such as a bad password, falls to the generic invalid-login
        // message.
        switch (retorno) {
            case OK:
                // confirmarOperacao saves the choice and finishes this screen once the sale screen
                // starts.
                OperacaoSelecaoActivity.confirmarOperacao(this, mOperacao, mBinding.LoginCheckRemember.isChecked());
                break;
            case SEM_PERMICAO:
                MensagemView.show(this, R.string.login_sem_permissao, MensagemView.MensageTipo.ERRO);
                break;
            case SEM_FUNCIONARIO:
                MensagemView.show(this, R.string.login_sem_funcionario, MensagemView.MensageTipo.ERRO);
                break;
            default:
                MensagemView.show(this, R.string.login_invalido, MensagemView.MensageTipo.ERRO);
        }
    }
}
