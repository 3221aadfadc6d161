/*
 * Hosts ConfiguracaoListaFrag for the list settings. The base class loads the Parametros and saves
 * them on back. The fragment gets that instance through onGetParametros.
 */
package br.com.syrotix.view;

import android.os.Bundle;

import br.com.syrotix.fragment.configuracoes.ConfiguracaoListaFrag;
import br.com.syrotix.genericmodel.R;

import melbeTec.model.geral.Parametros;

/**
 * Configuração das listas (tipo e ordem padrão) em ConfiguracaoListaFrag; ao voltar os Parametros
 * são gravados (ParametrosDB).
 */
public class ConfiguracaoListaView extends ConfiguracaoBaseView implements ConfiguracaoListaFrag.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configuracao_lista_view);
        setTitle(R.string.configuracao_lista_titulo);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.configuracao_fragment_container, new ConfiguracaoListaFrag())
                    .commit();
    }

    @Override
    public Parametros onGetParametros() {
        return mParametros;
    }
}
