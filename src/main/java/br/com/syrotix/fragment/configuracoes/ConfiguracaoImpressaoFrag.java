/*
 * Shows a searchable list of print-configuration cards. Each card is drawn either in its own icon
 * color or with COR_CONFIG_PENDENTE and a pending line, based on the locally loaded Parametros
 * plus three flags fetched from the server. onActivityCreated wires the clicks and the search box,
 * draws the cards with all server flags false, then starts the server query. The query's callback
 * stores the flags and calls atualizarCardsPendentes again, which redraws every card and reapplies
 * the current search text. onResume redraws on each return, and repeats the server query only
 * after a screen that sets mVerificarCertificadoAoRetornar was opened.
 */
package br.com.syrotix.fragment.configuracoes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.view.ConfiguracaoImpressaoDetalheView;
import br.com.syrotix.view.ConfiguracaoImpressoraView;
import br.com.syrotix.view.ConfiguracaoPadraoView;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.Locale;

public class ConfiguracaoImpressaoFrag extends Fragment implements View.OnClickListener {

    /**
     * Applied to both the icon and the title of any card judged pending. When a card is not
     * pending, its icon takes its own COR_ICONE_* constant and its title returns to
     * mCorTextoPadrao.
     */
    private static final int COR_CONFIG_PENDENTE = Color.parseColor("#9E9E9E");
    private static final int COR_ICONE_PADRAO = Color.parseColor("#0D47A1");
    private static final int COR_ICONE_PEDIDO = Color.parseColor("#B71C1C");
    private static final int COR_ICONE_MINI = Color.parseColor("#E65100");
    private static final int COR_ICONE_BLUETOOTH = Color.parseColor("#1565C0");
    private static final int COR_ICONE_NFCE = Color.parseColor("#00838F");
    private static final int COR_ICONE_NFE = Color.parseColor("#2E7D32");
    private static final int COR_ICONE_CERTIFICADO = Color.parseColor("#1565C0");
    private static final int COR_ICONE_EMAIL = Color.parseColor("#6A1B9A");

    /**
     * Title color read from the layout once, before any card is recolored; it stays null until
     * configurarCorTextoPadrao runs and is then used to undo the pending color.
     */
    private Integer mCorTextoPadrao;
    /**
     * Lowercased, trimmed search text, kept so each redraw can reapply it after pending and
     * warning texts change. An empty value matches every card.
     */
    private String mFiltroAtual = "";

    /**
     * Set when opening a screen that may change the company or the certificate; onResume clears it
     * and repeats the server query once.
     */
    private boolean mVerificarCertificadoAoRetornar = false;
    /**
     * Server results start false, so the certificate, NFC-e and NF-e cards show as pending until
     * verificarCertificadoA1 reports back; a failed query sets them false again.
     */
    private boolean mPossuiCertificadoA1 = false;
    private boolean mPossuiSerieNfceServidor = false;
    private boolean mPossuiSerieNfeServidor = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_configuracao_impressao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Click listeners and the subtitle text are set before the first redraw, so the search
        // filter sees the final subtitle.
        iniciarComponentes();
        configurarSubtituloPadrao();
        // The first draw uses the server flags at their false defaults.
        atualizarCardsPendentes();
        ((EditText)requireView().findViewById(R.id.etPesquisa)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke re-filters all cards.
                filtrarCards(s.toString());
            }
        });
        // Started after the first draw; its result arrives through a callback that redraws the
        // cards.
        verificarCertificadoA1();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return, including the first resume right after onActivityCreated, so
        // values saved on another screen show up here.
        atualizarCardsPendentes();
        if (mVerificarCertificadoAoRetornar){
            mVerificarCertificadoAoRetornar = false;
            verificarCertificadoA1();
        }
    }

    private void iniciarComponentes() {
        requireView().findViewById(R.id.vConfiguracaoPadrao).setOnClickListener(this);
        requireView().findViewById(R.id.vImpressaoPedido).setOnClickListener(this);
        requireView().findViewById(R.id.vImpressaoMini).setOnClickListener(this);
        requireView().findViewById(R.id.vImpressoraBluetooth).setOnClickListener(this);
        requireView().findViewById(R.id.vNfce).setOnClickListener(this);
        requireView().findViewById(R.id.vNfe).setOnClickListener(this);
        requireView().findViewById(R.id.vCertificadoA1).setOnClickListener(this);
        requireView().findViewById(R.id.vEmail).setOnClickListener(this);
    }

    /**
     * The subtitle lists eight settings joined with commas, while getPendenciasPadrao checks only
     * four of them.
     */
    private void configurarSubtituloPadrao() {
        ((TextView)requireView().findViewById(R.id.tvSubtituloConfiguracaoPadrao)).setText(
                getText(R.string.Empresa) + ", " +
                getText(R.string.Cliente) + ", " +
                getText(R.string.Tipo_Pedido) + ", " +
                getText(R.string.TabelaDePreco) + ", " +
                getText(R.string.Vendedor) + ", " +
                getText(R.string.VendedorExterno) + ", " +
                getText(R.string.MultiEmpresa) + ", " +
                getText(R.string.Bloquear_Dados_Padrao));
    }

    /**
     * A card stays visible when its title, subtitle or pending/warning text contains the filter,
     * compared in lowercase in the default locale; for example, " NFC " becomes "nfc" and hides
     * every card whose texts lack it.
     */
    private void filtrarCards(String filtro) {
        mFiltroAtual = filtro.toLowerCase(Locale.getDefault()).trim();

        filtrarCard(
                R.id.cardConfiguracaoPadrao,
                R.id.tvTituloConfiguracaoPadrao,
                R.id.tvSubtituloConfiguracaoPadrao,
                R.id.tvConfiguracaoPadraoPendente,
                mFiltroAtual);
        filtrarCard(
                R.id.cardImpressaoPedido,
                R.id.tvTituloImpressaoPedido,
                R.id.tvSubtituloImpressaoPedido,
                R.id.tvImpressaoPedidoPendente,
                mFiltroAtual);
        filtrarCard(
                R.id.cardImpressaoMini,
                R.id.tvTituloImpressaoMini,
                R.id.tvSubtituloImpressaoMini,
                R.id.tvImpressaoMiniPendente,
                mFiltroAtual);
        filtrarCard(
                R.id.cardImpressoraBluetooth,
                R.id.tvTituloImpressoraBluetooth,
                R.id.tvSubtituloImpressoraBluetooth,
                R.id.tvImpressoraBluetoothPendente,
                mFiltroAtual);
        filtrarCard(
                R.id.cardNfce,
                R.id.tvTituloNfce,
                R.id.tvSubtituloNfce,
                R.id.tvNfceAviso,
                mFiltroAtual);
        filtrarCard(
                R.id.cardNfe,
                R.id.tvTituloNfe,
                R.id.tvSubtituloNfe,
                R.id.tvNfeAviso,
                mFiltroAtual);
        filtrarCardCertificado(mFiltroAtual);
        filtrarCard(
                R.id.cardEmail,
                R.id.tvTituloEmail,
                R.id.tvSubtituloEmail,
                R.id.tvEmailPendente,
                mFiltroAtual);
    }

    private void filtrarCard(int idLayout, int idTitulo, int idSubtitulo, String filtro) {
        filtrarCard(idLayout, idTitulo, idSubtitulo, -1, filtro);
    }

    /**
     * Texts are matched even when their view is hidden, so a card whose pending line is GONE can
     * still be found by that line's words. An idAviso of -1 means no extra text is checked.
     */
    private void filtrarCard(int idLayout, int idTitulo, int idSubtitulo, int idAviso, String filtro) {
        TextView tvTitulo = requireView().findViewById(idTitulo);
        TextView tvSubtitulo = requireView().findViewById(idSubtitulo);
        TextView tvAviso = idAviso == -1 ? null : requireView().findViewById(idAviso);
        boolean exibir = possuiFiltro(tvTitulo, filtro)
                || possuiFiltro(tvSubtitulo, filtro)
                || possuiFiltro(tvAviso, filtro);
        requireView().findViewById(idLayout).setVisibility(exibir ? View.VISIBLE : View.GONE);
    }

    private boolean possuiFiltro(TextView textView, String filtro) {
        // An empty filter is contained in any string, so with no search text every card that has a
        // title view is shown.
        return textView != null && textView.getText().toString().toLowerCase(Locale.getDefault()).contains(filtro);
    }

    private void atualizarCardsPendentes() {
        // Also reached from the server callback, which may arrive after the view is gone.
        if (!isAdded() || getView() == null) {
            return;
        }

        // Any exception while reading parameters or views ends the redraw silently, leaving the
        // cards as last drawn and skipping the filter reapply.
        try {
            // Must run before the first atualizarCardPendente, so the captured color is the
            // layout's own and not the pending color.
            configurarCorTextoPadrao();
            Parametros parametros = getParametrosConfiguracao();
            // The pending text is built even when the list is empty; it only becomes visible when
            // there is something pending.
            ArrayList<String> pendenciasPadrao = getPendenciasPadrao(parametros);
            ((TextView)requireView().findViewById(R.id.tvConfiguracaoPadraoPendente)).setText(
                    getString(R.string.ConfiguracaoImpressaoPendencias, juntarPendencias(pendenciasPadrao)));
            atualizarCardPendente(
                    R.id.ivTituloConfiguracaoPadrao,
                    R.id.tvTituloConfiguracaoPadrao,
                    R.id.tvSubtituloConfiguracaoPadrao,
                    R.id.tvConfiguracaoPadraoPendente,
                    COR_ICONE_PADRAO,
                    !pendenciasPadrao.isEmpty());

            // A null or false flag both count as pending; only Boolean.TRUE marks the card as
            // configured.
            atualizarCardPendente(
                    R.id.ivTituloImpressaoPedido,
                    R.id.tvTituloImpressaoPedido,
                    R.id.tvSubtituloImpressaoPedido,
                    R.id.tvImpressaoPedidoPendente,
                    COR_ICONE_PEDIDO,
                    parametros == null || !Boolean.TRUE.equals(parametros.getUtilizaImpressaoPedido()));
            atualizarCardPendente(
                    R.id.ivTituloImpressaoMini,
                    R.id.tvTituloImpressaoMini,
                    R.id.tvSubtituloImpressaoMini,
                    R.id.tvImpressaoMiniPendente,
                    COR_ICONE_MINI,
                    parametros == null || !Boolean.TRUE.equals(parametros.getUtilizaImpressaoMiniImpressora()));
            atualizarCardPendente(
                    R.id.ivTituloImpressoraBluetooth,
                    R.id.tvTituloImpressoraBluetooth,
                    R.id.tvSubtituloImpressoraBluetooth,
                    R.id.tvImpressoraBluetoothPendente,
                    COR_ICONE_BLUETOOTH,
                    isConfiguracaoBluetoothPendente(parametros));

            // The warning text is set before the card's state, so the filter reapplied at the end
            // searches the current wording.
            configurarAvisoFiscal(R.id.tvNfceAviso, mPossuiSerieNfceServidor, R.string.Nfce_Nao_Cadastrada);
            atualizarCardPendente(
                    R.id.ivTituloNfce,
                    R.id.tvTituloNfce,
                    R.id.tvSubtituloNfce,
                    R.id.tvNfceAviso,
                    COR_ICONE_NFCE,
                    isConfiguracaoNfcePendente(parametros));

            configurarAvisoFiscal(R.id.tvNfeAviso, mPossuiSerieNfeServidor, R.string.NotaFiscal_Serie_Nao_Cadastrada);
            atualizarCardPendente(
                    R.id.ivTituloNfe,
                    R.id.tvTituloNfe,
                    R.id.tvSubtituloNfe,
                    R.id.tvNfeAviso,
                    COR_ICONE_NFE,
                    isConfiguracaoNfePendente(parametros));

            // Depends only on the server flag, not on the local parameters.
            atualizarCardCertificadoPendente(!mPossuiCertificadoA1);
            atualizarCardPendente(
                    R.id.ivTituloEmail,
                    R.id.tvTituloEmail,
                    R.id.tvSubtituloEmail,
                    R.id.tvEmailPendente,
                    COR_ICONE_EMAIL,
                    emailEnvioDiretoSemEmail(parametros));
            // Re-evaluates card visibility against the texts just updated, such as the fiscal
            // warnings.
            filtrarCards(mFiltroAtual);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each of the four defaults counts as missing when it is null or not positive, and a null
     * Parametros makes all four missing. For example, company 3, client 0, order type null and
     * price table 5 yield the Cliente and Tipo_Pedido labels, in that order.
     */
    private ArrayList<String> getPendenciasPadrao(Parametros parametros) {
        ArrayList<String> pendencias = new ArrayList<>();
        if (parametros == null || valorNaoConfigurado(parametros.getEmpresaInteger())) {
            pendencias.add(getString(R.string.Empresa));
        }
        if (parametros == null || valorNaoConfigurado(parametros.getClienteInteger())) {
            pendencias.add(getString(R.string.Cliente));
        }
        if (parametros == null || valorNaoConfigurado(parametros.getTipoPedidoInteger())) {
            pendencias.add(getString(R.string.Tipo_Pedido));
        }
        if (parametros == null || valorNaoConfigurado(parametros.getTabelaPrecoPadraoInteger())) {
            pendencias.add(getString(R.string.TabelaDePreco));
        }
        return pendencias;
    }

    /**
     * For example, labels A and B give "A, B"; an empty list gives an empty string.
     */
    private String juntarPendencias(ArrayList<String> pendencias) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pendencias.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(pendencias.get(i));
        }
        return builder.toString();
    }

    private void configurarCorTextoPadrao() {
        if (mCorTextoPadrao != null) {
            return;
        }
        // Reads the order-print title because it is still in its layout color at the first call;
        // the cached value is then used for every card.
        mCorTextoPadrao = ((TextView)requireView().findViewById(R.id.tvTituloImpressaoPedido)).getCurrentTextColor();
    }

    /**
     * When pendente is true, icon and title are tinted with COR_CONFIG_PENDENTE, the subtitle is
     * hidden and the pending line is shown; false does the reverse, using the card's own icon
     * color.
     */
    private void atualizarCardPendente(
            int idIcone,
            int idTitulo,
            int idSubtitulo,
            int idPendente,
            int corIconeOk,
            boolean pendente) {
        ImageView ivTitulo = requireView().findViewById(idIcone);
        TextView tvTitulo = requireView().findViewById(idTitulo);
        TextView tvSubtitulo = requireView().findViewById(idSubtitulo);
        TextView tvPendente = requireView().findViewById(idPendente);
        ivTitulo.setColorFilter(pendente ? COR_CONFIG_PENDENTE : corIconeOk);
        tvTitulo.setTextColor(pendente ? COR_CONFIG_PENDENTE : mCorTextoPadrao);
        tvSubtitulo.setVisibility(pendente ? View.GONE : View.VISIBLE);
        tvPendente.setVisibility(pendente ? View.VISIBLE : View.GONE);
        // The title is re-anchored to whichever line below it is visible.
        ajustarConstraintTitulo(tvTitulo, pendente ? idPendente : idSubtitulo);
    }

    /**
     * Applies only to ConstraintLayout children; other layouts are left as they are. The params
     * are reassigned only when the anchor actually changes, since setLayoutParams requests a new
     * layout.
     */
    private void ajustarConstraintTitulo(TextView tvTitulo, int idComponenteInferior) {
        ViewGroup.LayoutParams layoutParams = tvTitulo.getLayoutParams();
        if (!(layoutParams instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)) {
            return;
        }

        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams constraintParams =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)layoutParams;
        if (constraintParams.bottomToTop != idComponenteInferior) {
            constraintParams.bottomToTop = idComponenteInferior;
            tvTitulo.setLayoutParams(constraintParams);
        }
    }

    /**
     * Ids of zero or below count as unset, the same as null.
     */
    private boolean valorNaoConfigurado(Integer valor) {
        return valor == null || valor.intValue() <= 0;
    }

    private boolean emailEnvioDiretoSemEmail(Parametros parametros) {
        // Because && binds tighter than ||, this is pending when the parameters are null, or when
        // sending is direct and no e-mail id is set. Any other send type is never pending, even
        // with an e-mail id of 0.
        return parametros == null
                || parametros.getTipoEnvioEmail() == ParametrosTipos.TipoEnvioEmail.ENVIO_DIRETO
                && valorNaoConfigurado(parametros.getEmailInteger());
    }

    private boolean isConfiguracaoBluetoothPendente(Parametros parametros) {
        // Not pending only when Bluetooth is on, the printer name is non-blank (a name of only
        // spaces counts as blank) and the layout id is positive.
        return parametros == null
                || !Boolean.TRUE.equals(parametros.getUtilizaImpressoraBluetooth())
                || parametros.getImpressoraBluetoothNome() == null
                || parametros.getImpressoraBluetoothNome().trim().isEmpty()
                || valorNaoConfigurado(parametros.getLayoutFuturaMobileInteger());
    }

    private boolean isConfiguracaoNfcePendente(Parametros parametros) {
        // Needs both the server-side series and the local NFC-e print flag.
        return parametros == null
                || !mPossuiSerieNfceServidor
                || !Boolean.TRUE.equals(parametros.getUtilizaImpressaoNfce());
    }

    private boolean isConfiguracaoNfePendente(Parametros parametros) {
        return parametros == null
                || !mPossuiSerieNfeServidor
                || !Boolean.TRUE.equals(parametros.getUtilizaImpressaoNfe());
    }

    private void configurarAvisoFiscal(int idAviso, boolean possuiSerie, int idMensagemSemSerie) {
        TextView tvAviso = requireView().findViewById(idAviso);
        // With a series the card shows the fiscal-nature notice; without one it shows the given
        // no-series message.
        tvAviso.setText(possuiSerie ? R.string.Configuracao_Impressao_Fiscal_Natureza_Vazio : idMensagemSemSerie);
    }

    private Parametros getParametrosConfiguracao() {
        // When the database returns null, the shared Parametros instance is used instead.
        Parametros parametros = ParametrosDB.getInstance().LoadParametros(requireContext());
        return parametros == null ? Parametros.getInstace() : parametros;
    }

    private void filtrarCardCertificado(String filtro) {
        filtrarCard(
                R.id.cardCertificadoA1,
                R.id.tvTituloCertificadoA1,
                R.id.tvSubtituloCertificadoA1,
                R.id.tvCertificadoA1Pendente,
                filtro);
    }

    /**
     * Runs two queries in one call and reads them back by position. Index 0 looks for a company
     * certificate with TIPO 1 that has not expired; index 1 reads the NFC-e and NF-e series, with
     * nulls coalesced to 0.
     */
    private void verificarCertificadoA1() {
        Parametros parametros = getParametrosConfiguracao();
        Integer idEmpresa = parametros == null ? null : parametros.getEmpresaInteger();
        // Without a company there is nothing to query, so all three flags go false and the cards
        // redraw.
        if (idEmpresa == null || idEmpresa == 0) {
            atualizarConfiguracaoFiscalServidor(false, false, false);
            return;
        }

        ArrayList<String> sqls = new ArrayList<>();
        sqls.add("SELECT FIRST 1 ID FROM CADASTRO_CERT_DIGITAL " +
                "WHERE FK_EMPRESA = " + idEmpresa + " AND TIPO = 1 AND MODELO in (/*0,*/1) " +
                "AND (DATA_VENCIMENTO IS NULL OR DATA_VENCIMENTO > CURRENT_DATE)");
        sqls.add("SELECT FIRST 1 COALESCE(NFCE_SERIE, 0) NFCE_SERIE, COALESCE(NOTA_FISCAL_SERIE, 0) NOTA_FISCAL_SERIE " +
                "FROM PARAMETROS_IMPRESSO WHERE FK_EMPRESA = " + idEmpresa);

        final ControleReplicacaoGetRegistrosSQL consulta = new ControleReplicacaoGetRegistrosSQL();
        consulta.setSQLs(sqls);
        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    // The certificate counts as present when the first result has at least one
                    // row.
                    TJSONArray resultadoCertificado = getResultadoConsulta(consulta, 0);
                    TJSONArray resultadoSeries = getResultadoConsulta(consulta, 1);
                    atualizarConfiguracaoFiscalServidor(
                            resultadoCertificado != null && resultadoCertificado.size() > 0,
                            possuiSerieServidor(resultadoSeries, "NFCE_SERIE"),
                            possuiSerieServidor(resultadoSeries, "NOTA_FISCAL_SERIE"));
                } catch (Exception erro) {
                    // A malformed result is handled the same way as a query error.
                    exibirErroConsultaCertificado();
                }
            }

            @Override
            public void OnErro(String erro) {
                exibirErroConsultaCertificado();
            }
        });
        consulta.execute(requireActivity(), false);
    }


    private TJSONArray getResultadoConsulta(ControleReplicacaoGetRegistrosSQL consulta, int indice) {
        // Returns null when the call has no result or fewer entries than the index, for example
        // only one entry when index 1 is asked for.
        if (consulta.getResult() == null || consulta.getResult().size() <= indice) {
            return null;
        }
        return consulta.getResult().getAsJsonObject(indice).getJSONArray("resultado");
    }

    private boolean possuiSerieServidor(TJSONArray resultado, String campo) {
        // Reads only the first row; a missing row, an unreadable field, or a value of zero or less
        // all mean no series.
        if (resultado == null || resultado.size() == 0) {
            return false;
        }
        try {
            return getInteger(resultado.getAsJsonObject(0), campo) > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    private int getInteger(TJSONObject objeto, String campo) {
        // Tries the value as a number first, then as text; for example, the text " 2 " gives 2,
        // while blank or non-numeric text gives 0.
        try {
            return objeto.getInt(campo);
        } catch (Exception ignored) {
            try {
                String valor = objeto.getString(campo);
                return valor == null || valor.trim().isEmpty() ? 0 : Integer.parseInt(valor.trim());
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private void atualizarConfiguracaoFiscalServidor(
            boolean possuiCertificadoA1,
            boolean possuiSerieNfce,
            boolean possuiSerieNfe) {
        // Guards against late callbacks. When the guard passes, the error line left by a previous
        // failure is hidden before the redraw.
        if (!isAdded() || getView() == null) {
            return;
        }
        requireView().findViewById(R.id.tvErroConsultaFiscal).setVisibility(View.GONE);
        mPossuiCertificadoA1 = possuiCertificadoA1;
        mPossuiSerieNfceServidor = possuiSerieNfce;
        mPossuiSerieNfeServidor = possuiSerieNfe;
        atualizarCardsPendentes();
    }

    private void exibirErroConsultaCertificado() {
        if (!isAdded() || getView() == null) {
            return;
        }
        // A failure is shown as no certificate and no series, so all three cards read as pending,
        // and the error line is shown as well.
        mPossuiCertificadoA1 = false;
        mPossuiSerieNfceServidor = false;
        mPossuiSerieNfeServidor = false;
        atualizarCardsPendentes();
        requireView().findViewById(R.id.tvErroConsultaFiscal).setVisibility(View.VISIBLE);
        filtrarCardCertificado(mFiltroAtual);
    }

    private void atualizarCardCertificadoPendente(boolean pendente) {
        // Captures the title color here too, in case this is the first redraw.
        configurarCorTextoPadrao();
        atualizarCardPendente(
                R.id.ivTituloCertificadoA1,
                R.id.tvTituloCertificadoA1,
                R.id.tvSubtituloCertificadoA1,
                R.id.tvCertificadoA1Pendente,
                COR_ICONE_CERTIFICADO,
                pendente);
    }

    @Override
    public void onClick(View view) {
        // Order, mini-print, NFC-e, NF-e, e-mail and certificate cards open one detail screen by
        // section number; the default configuration and the Bluetooth printer cards open their own
        // screens.
        switch (view.getId()) {
            case R.id.vConfiguracaoPadrao:
                // The default configuration may change the company, which determines the
                // certificate and series, so the server check is repeated on return.
                mVerificarCertificadoAoRetornar = true;
                startActivity(new Intent(requireActivity(), ConfiguracaoPadraoView.class));
                break;
            case R.id.vImpressaoPedido:
                abrirDetalhe(1);
                break;
            case R.id.vImpressaoMini:
                abrirDetalhe(2);
                break;
            case R.id.vImpressoraBluetooth:
                Intent intentImpressora = new Intent(requireActivity(), ConfiguracaoImpressoraView.class);
                intentImpressora.putExtra("retornar_configuracao_impressao", true);
                startActivity(intentImpressora);
                break;
            case R.id.vNfce:
                abrirDetalhe(3);
                break;
            case R.id.vNfe:
                abrirDetalhe(4);
                break;
            case R.id.vEmail:
                abrirDetalhe(5);
                break;
            case R.id.vCertificadoA1:
                abrirDetalhe(6);
                break;
        }
    }

    // Seções: 1 pedido, 2 mini impressora, 3 NFC-e, 4 NF-e, 5 e-mail, 6 certificado A1
    private void abrirDetalhe(int secao) {
        Intent intent = new Intent(requireActivity(), ConfiguracaoImpressaoDetalheView.class);
        intent.putExtra("configuracao_impressao_secao", secao);
        // The fiscal sections get the series availability last received from the server, under one
        // shared key; the other sections don't carry it.
        if (secao == 3) {
            intent.putExtra("configuracao_impressao_fiscal_serie_disponivel",
                    mPossuiSerieNfceServidor);
        }
        if (secao == 4) {
            intent.putExtra("configuracao_impressao_fiscal_serie_disponivel",
                    mPossuiSerieNfeServidor);
        }
        if (secao == 6){
            // The certificate may be changed in the detail screen, so the server check is repeated
            // on return.
            mVerificarCertificadoAoRetornar = true;
        }
        startActivity(intent);
    }
}
