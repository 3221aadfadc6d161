package br.com.syrotix.view;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.syrotix.fragment.configuracoes.ConfiguracaoListaFrag;
import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

/**
 * Configuração das listas (tipo e ordem padrão) em ConfiguracaoListaFrag; ao voltar os Parametros
 * são gravados (ParametrosDB).
 */
public class ConfiguracaoListaView extends BaseActivityFuturaMobile implements ConfiguracaoListaFrag.Listener {

    private Parametros mParametros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParametros = ParametrosDB.getInstance().LoadParametros(this);
        if (mParametros == null)
            mParametros = Parametros.getInstace();

        setContentView(R.layout.activity_configuracao_lista_view);
        setTitle(R.string.configuracao_lista_titulo);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.configuracao_fragment_container, new ConfiguracaoListaFrag())
                    .commit();
    }

    @Override
    public Parametros onGetParametros() {
        return mParametros;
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
