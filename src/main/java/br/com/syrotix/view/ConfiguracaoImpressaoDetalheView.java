/*
 * Shows one section of the print settings in ConfiguracaoImpressaoDetalheFrag, picked by the
 * "configuracao_impressao_secao" extra. The base class loads the Parametros before this code runs
 * and saves them when the user goes back. The fragment reaches that same in-memory object through
 * onGetParametros. Loading, editing and saving therefore all act on one instance.
 */
package br.com.syrotix.view;

import android.os.Bundle;

import br.com.syrotix.databinding.ActivityConfiguracaoImpressaoDetalheViewBinding;
import br.com.syrotix.fragment.configuracoes.ConfiguracaoImpressaoDetalheFrag;
import br.com.syrotix.genericmodel.R;

import melbeTec.model.geral.Parametros;

/**
 * Uma seção da central de impressão (extra "configuracao_impressao_secao": 1 pedido, 2 mini
 * impressora, 3 NFC-e, 4 NF-e, 5 e-mail, 6 certificado A1) em ConfiguracaoImpressaoDetalheFrag.
 * O fragmento altera os Parametros em memória; ao voltar eles são gravados (ParametrosDB).
 */
public class ConfiguracaoImpressaoDetalheView extends ConfiguracaoBaseView implements ConfiguracaoImpressaoDetalheFrag.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityConfiguracaoImpressaoDetalheViewBinding binding = ActivityConfiguracaoImpressaoDetalheViewBinding.inflate(getLayoutInflater());
        // The inflated root takes the container id, so the fragment transaction below has a view
        // to add into.
        binding.getRoot().setId(R.id.configuracao_fragment_container);
        setContentView(binding.getRoot());
        // A missing extra falls back to 1, which getTitulo maps to the order title.
        setTitle(getTitulo(getIntent().getIntExtra("configuracao_impressao_secao", 1)));

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.configuracao_fragment_container, new ConfiguracaoImpressaoDetalheFrag())
                    .commit();
    }

    /**
     * Any value other than 2 to 6 falls to the default. Both 1 and, say, 7 give the order card
     * title.
     */
    private static int getTitulo(int pSecao) {
        switch (pSecao) {
            case 2:
                return R.string.configuracao_impressao_card_mini;
            case 3:
                return R.string.nfce;
            case 4:
                return R.string.configuracao_impressao_card_nfe;
            case 5:
                return R.string.configuracao_impressao_card_email;
            case 6:
                return R.string.configuracao_impressao_card_certificado;
            default:
                return R.string.configuracao_impressao_card_pedido;
        }
    }

    @Override
    public Parametros onGetParametros() {
        return mParametros;
    }
}
