package br.com.syrotix.view;

import android.os.Bundle;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

/**
 * Base das telas de configuração: carrega os parâmetros, grava-os ao voltar (com erro na gravação a
 * tela continua aberta com a mensagem) e mostra a seta "para cima", que volta.
 */
public abstract class ConfiguracaoBaseView extends BaseActivityFuturaMobile {

    protected Parametros mParametros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParametros = ParametrosDB.getInstance().LoadParametros(this);
        // Falls back to Parametros.getInstace() when nothing loads, so subclasses never see a null
        // mParametros after onCreate.
        if (mParametros == null)
            mParametros = Parametros.getInstace();
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        try {
            // If the save fails, the return keeps the screen open, so the edits are not lost and
            // the user can try again.
            ParametrosDB.getInstance().SalvarParametros(mParametros);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        super.onBackPressed();
    }
}
