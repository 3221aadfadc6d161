package br.com.syrotix.view;

import android.os.Bundle;
import android.view.MenuItem;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

/**
 * Base das telas de configuração: carrega os parâmetros, grava-os ao voltar (com erro na gravação a
 * tela continua aberta com a mensagem) e a seta "para cima" volta.
 */
public abstract class ConfiguracaoBaseView extends BaseActivityFuturaMobile {

    protected Parametros mParametros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParametros = ParametrosDB.getInstance().LoadParametros(this);
        if (mParametros == null)
            mParametros = Parametros.getInstace();
    }

    @Override
    public void onBackPressed() {
        try {
            ParametrosDB.getInstance().SalvarParametros(mParametros);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
