/*
 * Lets the user choose PDV or Server when access control does not manage users. It also holds the
 * static helpers that LoginActivity uses. The operation and the "remember choice" flag live in the
 * device Parametros. If a remembered operation exists and no switch was requested, onCreate opens
 * it at once. Otherwise confirmarOperacao saves the choice and abrirOperacao starts
 * PDVPedidoVendaView with the matching module, then finishes the calling activity.
 */
package br.com.syrotix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.syrotix.databinding.ActivityOperacaoSelecaoBinding;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.geral.Tipos;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;

/**
 * Seleção da operação (PDV ou Servidor) quando o controle de usuário está desligado. Com "lembrar
 * escolha" gravado, a tela abre direto a operação lembrada.
 */
public class OperacaoSelecaoActivity extends AppCompatActivity {

    /**
     * When true, the screen is shown even if an operation is remembered. Logout sets it so the
     * user can pick again.
     */
    public static final String EXTRA_TROCAR_OPERACAO = "trocar_operacao";

    private ActivityOperacaoSelecaoBinding mBinding;
    /**
     * Stays NAO_SELECIONADO until a card is picked or the saved mode is preselected. The confirm
     * button refuses to go on while it is.
     */
    private Tipos.OperacaoSistema mOperacao = Tipos.OperacaoSistema.NAO_SELECIONADO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tipos.OperacaoSistema lembrada = getOperacaoLembrada();
        // The auto-open needs both a remembered operation and no switch request. abrirOperacao
        // finishes this activity, so nothing else runs.
        if (lembrada != Tipos.OperacaoSistema.NAO_SELECIONADO && !getIntent().getBooleanExtra(EXTRA_TROCAR_OPERACAO, false)) {
            abrirOperacao(this, lembrada);
            return;
        }

        mBinding = ActivityOperacaoSelecaoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.cardPdv.setOnClickListener(v -> selecionarOperacao(Tipos.OperacaoSistema.PDV));
        mBinding.cardServer.setOnClickListener(v -> selecionarOperacao(Tipos.OperacaoSistema.SERVER));
        mBinding.btnConfirm.setOnClickListener(v -> {
            if (mOperacao == Tipos.OperacaoSistema.NAO_SELECIONADO)
                MensagemView.show(this, R.string.operacao_nao_selecionada, MensagemView.MensageTipo.AVISO);
            else
                confirmarOperacao(this, mOperacao, mBinding.checkRemember.isChecked());
        });

        mBinding.checkRemember.setChecked(isLembrarOperacao());
        // This preselects the saved mode even when "remember" is off. LoginActivity, by contrast,
        // uses only the remembered one.
        selecionarOperacao(getParametrosDispositivo().getModoOperacao());
    }

    private void selecionarOperacao(Tipos.OperacaoSistema pOperacao) {
        mOperacao = pOperacao;
        mBinding.checkPdv.setVisibility(pOperacao == Tipos.OperacaoSistema.PDV ? View.VISIBLE : View.INVISIBLE);
        mBinding.checkServer.setVisibility(pOperacao == Tipos.OperacaoSistema.SERVER ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This reads the shared Parametros instance on every call, so the helpers always see the
     * latest saved values.
     */
    private static ParametrosDispositivo getParametrosDispositivo() {
        return Parametros.getInstace().getInstanceDispositivo();
    }

    static boolean isLembrarOperacao() {
        // Boolean.TRUE.equals treats a null flag as not remembering.
        return Boolean.TRUE.equals(getParametrosDispositivo().getLembrarEscolhaOperacao());
    }

    /**
     * A operação gravada quando "lembrar escolha" está marcado; senão NAO_SELECIONADO.
     */
    static Tipos.OperacaoSistema getOperacaoLembrada() {
        // Example: remember off with a saved PDV gives NAO_SELECIONADO, so no auto-open happens.
        return isLembrarOperacao() ? getParametrosDispositivo().getModoOperacao() : Tipos.OperacaoSistema.NAO_SELECIONADO;
    }

    /**
     * Grava a operação escolhida e o "lembrar escolha" nos parâmetros do dispositivo e abre a tela
     * de venda.
     */
    static void confirmarOperacao(Activity pActivity, Tipos.OperacaoSistema pOperacao, boolean pLembrar) {
        try {
            ParametrosDispositivo dispositivo = getParametrosDispositivo();
            dispositivo.setModoOperacao(pOperacao);
            dispositivo.setLembrarEscolhaOperacao(pLembrar);
            // If the save throws, the error is shown and no screen opens, so the user stays where
            // they are.
            dispositivo.Save(true, false);
        } catch (Exception e) {
            MensagemView.show(pActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        abrirOperacao(pActivity, pOperacao);
    }

    /**
     * SERVER opens the Server module. PDV, and any other value, open PDV.
     */
    private static void abrirOperacao(Activity pActivity, Tipos.OperacaoSistema pOperacao) {
        Intent intent = new Intent(pActivity, PDVPedidoVendaView.class);
        intent.putExtra(PDVPedidoVendaView.EXTRA_MODULO,
                pOperacao == Tipos.OperacaoSistema.SERVER ? TiposComum.Modulo.SERVER : TiposComum.Modulo.PDV);
        pActivity.startActivity(intent);
        // Finishing the caller keeps the login or selection screen out of the back stack.
        pActivity.finish();
    }
}
