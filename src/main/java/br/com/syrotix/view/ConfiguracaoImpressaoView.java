package br.com.syrotix.view;

import android.os.Bundle;

import br.com.syrotix.databinding.ActivityConfiguracaoImpressaoViewBinding;
import br.com.syrotix.fragment.configuracoes.ConfiguracaoImpressaoFrag;
import br.com.syrotix.genericmodel.R;

/**
 * Central das configurações de impressão e documentos fiscais: hospeda ConfiguracaoImpressaoFrag,
 * que lista os cards e abre cada seção.
 */
public class ConfiguracaoImpressaoView extends BaseActivityFuturaMobile {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityConfiguracaoImpressaoViewBinding binding = ActivityConfiguracaoImpressaoViewBinding.inflate(getLayoutInflater());
        // O layout não tem filhos: a raiz recebe o id do container do fragmento.
        binding.getRoot().setId(R.id.configuracao_fragment_container);
        setContentView(binding.getRoot());
        setTitle(R.string.configuracao_impressao_titulo);
        // This screen does not extend ConfiguracaoBaseView, so it enables the up arrow itself.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This runs only on first creation, because a recreated activity gets the fragment back
        // from the fragment manager.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.configuracao_fragment_container, new ConfiguracaoImpressaoFrag())
                    .commit();
    }
}
