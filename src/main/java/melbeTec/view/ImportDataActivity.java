/*
 * Builds a ControleReplicacaoCargaInicial from the intent extras, starts it in onCreate, and shows
 * its callbacks on the screen. Progress reports replace the status text. Success or error goes
 * through finalizar, which writes the final text, hides the progress bar and shows the close
 * button that finishes the activity.
 */
package melbeTec.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.controle.ControleReplicacaoCargaInicial;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Imports the server's tables into the local database for the client token given in the extra
 * "token". With "modo_atualizacao" the imported rows replace the local ones; without it each
 * imported table is emptied first. The screen shows the table being imported and the outcome.
 */
public class ImportDataActivity extends BaseActivity {

    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MODO_ATUALIZACAO = "modo_atualizacao";

    private TextView mStatus;
    private ProgressBar mProgresso;
    private Button mFechar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_data);

        mStatus = findViewById(R.id.importacao_status);
        mProgresso = findViewById(R.id.importacao_progresso);
        mFechar = findViewById(R.id.importacao_fechar);
        mFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs on every onCreate, including a recreation from saved state, with the extras of the
        // same intent; a missing token is passed on as null and a missing mode as false.
        importar(getIntent().getStringExtra(EXTRA_TOKEN), getIntent().getBooleanExtra(EXTRA_MODO_ATUALIZACAO, false));
    }

    private void importar(String pToken, boolean pModoAtualizacao) {
        final ControleReplicacaoCargaInicial controle = new ControleReplicacaoCargaInicial();
        controle.setToken(pToken);
        controle.setModoAtualizacao(pModoAtualizacao);
        controle.setOnProgresso(new ControleReplicacaoCargaInicial.OnProgresso() {
            @Override
            public void onProgresso(final String pTabela, final int pAtual, final int pTotal) {
                // runOnUiThread posts the update to the main thread when called from another
                // thread, and runs it at once when already on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStatus.setText(getString(R.string.importacao_progresso, pTabela, pAtual, pTotal));
                    }
                });
            }
        });
        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                // The counts are read from the controller when it reports success, so they are its
                // totals at the end of the import.
                finalizar(getString(R.string.importacao_concluida, controle.getTabelasImportadas(), controle.getRegistrosImportados()));
            }

            @Override
            public void OnErro(String pErro) {
                finalizar(getString(R.string.importacao_erro, pErro));
            }
        });
        controle.execute(this, false);
    }

    /**
     * finalizar is the only place where the close button becomes visible and the progress bar is
     * hidden.
     */
    private void finalizar(String pMensagem) {
        mStatus.setText(pMensagem);
        mProgresso.setVisibility(View.GONE);
        mFechar.setVisibility(View.VISIBLE);
    }
}
