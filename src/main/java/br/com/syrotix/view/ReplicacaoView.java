/*
 * Drives the replication screen, which shows two fragments: one for records awaiting send and one
 * for received data. They appear either as tabs in a ViewPager or as fragments declared directly
 * in the layout. Buttons refresh both fragments, wipe app data after a confirmation, or send
 * pending records and then open ImportDataActivity with the saved token. Sending runs through
 * ControleReplicacaoEnvioRegistro, whose success callback is posted back through HandlerInterface
 * before the import starts. The same Handler can also drive a repeating refresh, since the class
 * is its own Runnable.
 */
package br.com.syrotix.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.syrotix.fragment.replicacao.ReplicacaoOutrasAguardandoEnvioInfoFrag;
import br.com.syrotix.fragment.replicacao.ReplicacaoReceberFrag;
import br.com.syrotix.genericmodel.R;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import com.google.android.material.tabs.TabLayout;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.geral.DadosCliente;
import melbeTec.view.ImportDataActivity;

import java.util.ArrayList;

public class ReplicacaoView extends NavigationDrawerView implements View.OnClickListener, Runnable {

    private static final String FRAGMENT_OUTRAS_INFO = "fragment_outras_info";
    private static final String FRAGMENT_OUTRAS_INFO_NOTIFICACAO = "fragment_outras_info_notificacao";
    private static final String FRAGMENT_RECEBER = "fragment_receber";

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper. Both the
     * replication success callback and the periodic refresh therefore run on the UI thread.
     */
    private Handler HandlerInterface = new Handler();

    /**
     * In the static-layout mode these stay null if the layout lacks the matching fragment id,
     * which is why atualizarDados checks them before use.
     */
    private ReplicacaoOutrasAguardandoEnvioInfoFrag aguardandoEnvioOutrasInfo;
    private ReplicacaoReceberFrag receberFrag;

    @Override
    public int getLayoutId() {
        return R.layout.replicacao_frag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IniciaFragments();
        IniciaComponents();
    }

    private void IniciaFragments() {
        // The layout decides the mode. With a viewPager view, the fragments are restored or
        // created here and shown as tabs. Without one, they are looked up by id in the inflated
        // layout.
        if (findViewById(R.id.viewPager) != null) {
            if (hasSavedInstance()) {

                // Read back under the same keys that onSaveObjects writes. A null result falls
                // through to a new instance below.
                aguardandoEnvioOutrasInfo = (ReplicacaoOutrasAguardandoEnvioInfoFrag) popFragment(FRAGMENT_OUTRAS_INFO);
                receberFrag = (ReplicacaoReceberFrag) popFragment(FRAGMENT_RECEBER);
            }
            if (aguardandoEnvioOutrasInfo == null)
                aguardandoEnvioOutrasInfo = new ReplicacaoOutrasAguardandoEnvioInfoFrag();
            if (receberFrag == null)
                receberFrag = new ReplicacaoReceberFrag();

            // The adapter constructor reads both fragment fields, so it has to be built after they
            // are assigned above.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
            ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
            ((TabLayout) findViewById(R.id.tabs)).setTabMode(TabLayout.MODE_FIXED);
            mViewPager.setAdapter(mSectionsPagerAdapter);
        } else {
            FragmentManager fragMgr = getSupportFragmentManager();
            aguardandoEnvioOutrasInfo = (ReplicacaoOutrasAguardandoEnvioInfoFrag) fragMgr.findFragmentById(R.id.aguardandoEnvioOutrasInfo);
            receberFrag = (ReplicacaoReceberFrag) fragMgr.findFragmentById(R.id.receberFrag);
        }
    }

    @Override
    protected void onSaveObjects() {
        // Only the ViewPager mode saves fragments, matching the only mode in which IniciaFragments
        // reads them back.
        if (findViewById(R.id.viewPager) != null) {
            putFragment(FRAGMENT_OUTRAS_INFO, aguardandoEnvioOutrasInfo);
            putFragment(FRAGMENT_RECEBER, receberFrag);
        }

        super.onSaveObjects();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false refreshes once on resume without scheduling the 15-second repeat.
        atualizarDados(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void IniciaComponents() {
        findViewById(R.id.BtnErroDados).setOnClickListener(this);
        findViewById(R.id.BtnAtualizar).setOnClickListener(this);
        findViewById(R.id.BtnEnviar).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.BtnAtualizar) {
            atualizarDados(false);
        }

        if (v.getId() == R.id.BtnErroDados) {
            // zerarDados runs only from the listener passed here, after the user confirms. Null is
            // passed for the other choice.
            FuncoesUteis.Confirmacao(R.string.limpar_dados_aplicativo, R.string.limpar_dados_aplicativo_confirmacao, this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            zerarDados();
                        }
                    }, null);
        }

        if (v.getId() == R.id.BtnEnviar) {
            sendAll();
        }
    }

    /**
     * A new controller is made on each press, and its record lists are cleared before searching.
     * If pending records are found, they are sent and the import opens only on success. With
     * nothing pending, the import opens at once. On error, only a message is shown.
     */
    private void sendAll() {
        ControleReplicacaoEnvioRegistro replicadorEnviar = new ControleReplicacaoEnvioRegistro();
        replicadorEnviar.clearRegistros();
        replicadorEnviar.clearRegistrosRecalculo();

        if (replicadorEnviar.BuscaRegistroPendente()) {
            replicadorEnviar.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                @Override
                public void OnSucesso() {
                    // Posted through HandlerInterface so that the activity start runs on the main
                    // thread.
                    HandlerInterface.post(() -> atualizarDadosToken());
                }

                @Override
                public void OnErro(String erro) {
                    MensagemView.show(ReplicacaoView.this, R.string.erro_enviar_registros, MensagemView.MensageTipo.ERRO);
                }
            });
            replicadorEnviar.execute(this);
        } else {
            atualizarDadosToken();
        }
    }

    @Override
    public void run() {
        atualizarDados(true);
    }

    private void zerarDados() {
        try {
            FuncoesUteis.limparDadosApp();
            FuncoesUteis.reiniciarApp(this);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private void atualizarDados(boolean atualizacaoAutomatica) {
        if (receberFrag != null)
            receberFrag.atualizarDados();

        if (aguardandoEnvioOutrasInfo != null) {
            aguardandoEnvioOutrasInfo.atualizarDados();
        }

        // Only automatic refreshes reschedule. Resume and button refreshes pass false and run
        // once.
        if (atualizacaoAutomatica)
            HandlerInterface.postDelayed(this, 15000);
    }

    // Interface
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    private SectionsPagerAdapter notificacaoOutrasInfomSectionsPagerAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Prefers the token from DadosCliente and falls back to the "token_atual_prefs" preference
     * when that token is null or blank. For example, a DadosCliente token of "  " is ignored and
     * the preference is read instead.
     */
    private String recuperarTokenSalvo() {
        String token = DadosCliente.getToken();
        if (token != null && !token.trim().isEmpty()) {
            return token;
        }

        return FuncoesUteis.getStringSharedpreferences("token_atual_prefs");
    }

    private void atualizarDadosToken() {
        String token = recuperarTokenSalvo();
        // The fallback can also be null or blank. In that case an error is shown and no activity
        // starts.
        if (token == null || token.trim().isEmpty()) {
            MensagemView.show(this, getString(R.string.token_nao_encontrado), MensagemView.MensageTipo.ERRO);
            return;
        }

        Intent intent = new Intent(this, ImportDataActivity.class);
        // Trimmed here, so surrounding spaces from either source never reach ImportDataActivity.
        intent.putExtra("token", token.trim());
        intent.putExtra("modo_atualizacao", true);
        startActivity(intent);
    }

    /**
     * Pairs a page fragment with its tab title for SectionsPagerAdapter.
     */
    private class FragmentItem {
        private final Fragment mFragment;
        private final String mTitle;

        public FragmentItem(Fragment fragment, String title) {
            mFragment = fragment;
            mTitle = title;
        }

        public Fragment getFragment() {
            return mFragment;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to one of the
     * sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Insertion order fixes page order: position 0 is the awaiting-send fragment and position
         * 1 is the receive fragment.
         */
        private final ArrayList<FragmentItem> mFragments = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

            // Titles are upper-cased with the locale from FuncoesUteis.getLocale rather than the
            // default locale.
            mFragments.add(new FragmentItem(aguardandoEnvioOutrasInfo, getString(R.string.AguardandoEnvio).toUpperCase(FuncoesUteis.getLocale())));
            mFragments.add(new FragmentItem(receberFrag, getString(R.string.Receb).toUpperCase(FuncoesUteis.getLocale())));
        }


        @Override
        public Fragment getItem(int position) {

            // Returns the instances held in the activity fields and never builds new ones, so
            // atualizarDados refreshes the same objects the adapter hands out.
            return mFragments.get(position).getFragment();
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid. Any other index makes the list throw
            // IndexOutOfBoundsException.
            return mFragments.get(position).getTitle();
        }
    }


}
