/*
 * Edits one section of the print settings, chosen by an Intent extra: order, mini printer, NFC-e,
 * NF-e, e-mail, or A1 certificate. onCreateView reads the section number and inflates its layout.
 * onActivityCreated then gets the shared Parametros from the host Activity, subscribes to its
 * field changes, wires clicks, binds widgets to Parametros properties, restores a previously
 * picked certificate name and, for section 6, lists the registered certificates. A picked .pfx
 * file goes through a password prompt, a local PKCS12 load and an expiry check, is shown on
 * screen, and is then uploaded with its MD5; a successful upload finishes the Activity. onDestroy
 * removes the change listener that onActivityCreated added.
 */
package br.com.syrotix.fragment.configuracoes;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import bindroid.BindingMode;
import bindroid.ui.AutofitTextViewTextPropertyInteger;
import bindroid.ui.SpinnerPositionPropertyInteger;
import bindroid.ui.SwitchCheckedPropertyBoolean;
import bindroid.ui.UiBinder;
import bindroid.utils.Property;

import br.com.syrotix.dialog.EmailConsultaDialog;
import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;
import com.embarcadero.javaandroid.TStream;

import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.interfaces.br.InterfacesGerais;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.model.geral.EMail;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.controle.ControleReplicacaoSetCertificadoArquivo;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.view.ConsultaView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Every view access goes through requireView(), so the helpers below only work between
 * onCreateView returning a view and that view being destroyed; asynchronous callbacks therefore
 * check isAdded() or getView() first.
 */
public class ConfiguracaoImpressaoDetalheFrag extends Fragment implements View.OnClickListener, BaseCadastro.FieldOnChangeListener, DinamicaConsultaView.DinamicaConsultaResult
{
    /**
     * The host Activity must implement this; onActivityCreated throws IllegalStateException
     * otherwise. The returned Parametros is written directly by the bindings and setters here, so
     * edits made on this screen land in the Activity's own object.
     */
    public interface Listener
    {
        /**
         * Called once per onActivityCreated; the result is kept in mParametros for the fragment's
         * lifetime.
         */
        Parametros onGetParametros();
    }

    /**
     * Null until onActivityCreated runs; onDestroy and the certificate helpers test for null
     * before using it.
     */
    private Parametros mParametros;
    /**
     * Section number from the Intent, 1 to 6, default 1. A value outside that range inflates the
     * document layout, matches no case in dataBinding and fails isSecaoComSwitchDocumento, so
     * nothing is bound or configured.
     */
    private int mSecao;

    // Salva a URI atual para exibir o nome do arquivo depois de uma necessidade de recriacao.
    private Uri mCertificadoSelecionado;

    /**
     * Bundle key written by onSaveInstanceState only when a URI is held, and read back by
     * restaurarCertificadoSelecionado.
     */
    private static final String STATE_CERTIFICADO_URI = "certificado_uri";

    // Responsavel por seletor de arquivos (Google Drive, Downloads etc).
    // Usado apenas na secao 6. Filtra os arquivos via MIME-Type.
    private final ActivityResultLauncher<String[]> mSelecionarCertificadoLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::onCertificadoSelecionado);

    /**
     * mSecao must be set here because iniciarComponentes, dataBinding and the other helpers branch
     * on it later.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Define qual detalhe sera carregado antes do binding.
        mSecao = requireActivity().getIntent().getIntExtra("configuracao_impressao_secao", 1);

        switch (mSecao)
        {
            case 2: // Mini impressora
                return inflater.inflate(R.layout.configuracao_impressao_detalhe_secao_mini_impressora, container, false);
            case 3: // NFC-e
            case 4: // NF-e
                // NFC-e and NF-e share one layout; configurarSwitchDocumento sets the title and
                // description that tell them apart.
                return inflater.inflate(R.layout.configuracao_impressao_detalhe_secao_documento, container, false);
            case 5: // E-mail
                return inflater.inflate(R.layout.configuracao_impressao_detalhe_secao_email, container, false);
            case 6: // Certificado A1
                return inflater.inflate(R.layout.configuracao_impressao_detalhe_secao_certificado_a1, container, false);
            // Section 1 (order) and any unknown number also use the document layout.
            default:
                return inflater.inflate(R.layout.configuracao_impressao_detalhe_secao_documento, container, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The super call comes first so the Activity and the view exist before requireActivity()
        // and requireView() are used below.
        super.onActivityCreated(savedInstanceState);

        // Recebe a parametrizacao compartilhada pela Activity.
        if (!(requireActivity() instanceof Listener))
            throw new IllegalStateException("ConfiguracaoImpressaoDetalheFrag.Listener nao implementada.");

        // Reading Parametros before anything else matters: the subscription, bindings and
        // certificate query below all dereference it.
        mParametros = ((Listener) requireActivity()).onGetParametros();

        // Registra o Fragment para receber alteracoes do model.
        mParametros.getInstanceServidor().addFieldOnChangeListener(this);

        // Order matters: iniciarComponentes may set UtilizaImpressaoNfce or UtilizaImpressaoNfe to
        // false before dataBinding binds the switch, so the model already holds false when the
        // binding is made. If one step throws, the steps after it are skipped and only the error
        // message is shown.
        try
        {
            iniciarComponentes();
            dataBinding();

            // Restaura o nome do arquivo escolhido antes de recriacao do Fragment.
            restaurarCertificadoSelecionado(savedInstanceState);

            // Returns at once unless the section is 6.
            consultarCertificadosA1();
        }
        catch (Exception e)
        {
            MensagemView.show(requireActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Only sections 2, 5 and 6 register click handlers. Sections 1 to 4 also get the document
     * switch set up.
     */
    private void iniciarComponentes()
    {
        // Eventos de clique e configuracao dos campos conforme a secao.
        if (mSecao == 6)
        {
            // The button opens the document picker through the launcher in onClick.
            requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_botao_selecionar).setOnClickListener(this);
        }
        else if (mSecao == 5)
        {
            // Evento de configuração do campo de email
            Getlookup emailField = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_email_email);
            // The e-mail field is made read-only on the lines below, so the lookup dialog opened
            // by onClick is the only way to change it.
            emailField.setOnClickListener(this);
            // A null KeyListener blocks typing, and the next lines also remove the cursor,
            // long-press menu, selection and soft keyboard.
            emailField.getEditText().setKeyListener(null);
            emailField.getEditText().setCursorVisible(false);
            emailField.getEditText().setLongClickable(false);
            emailField.getEditText().setTextIsSelectable(false);
            emailField.getEditText().setShowSoftInputOnFocus(false);
            // Taps land on the inner EditText, so they are forwarded to the Getlookup itself,
            // whose click listener is this fragment.
            emailField.getEditText().setOnClickListener(v -> emailField.performClick());
        }
        else if (mSecao == 2)
        {
            final Getlookup layout = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_miniimpressora_layout);
            // A click opens the layout lookup, and the choice comes back through OnResult.
            layout.setOnClickListener(this);
        }

        // True for sections 1 to 4.
        if (isSecaoComSwitchDocumento())
        {
            configurarSwitchDocumento();
        }
    }

    /**
     * Connects widgets to Parametros properties by name; the string arguments must match property
     * names on Parametros.
     */
    private void dataBinding()
    {
        switch (mSecao)
        {
            // Section 6 has no bound fields; its list comes from consultarCertificadosA1 and its
            // selected-file label from the picker flow.
            case 6: // Certificado A1

                // Nao ha campos editaveis nesta tela.

                break;

            case 1: // Pedido

                // Every document section binds the same switch id; only the Parametros property
                // name changes.
                bindUtilizaDocumento("UtilizaImpressaoPedido");

                break;

            case 2: // Mini impressora

                bindUtilizaDocumento("UtilizaImpressaoMiniImpressora");

                // Definicao de binding para o campo LayoutCompInteger:
                final Getlookup layout = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_miniimpressora_layout);
                // The same lookup view is bound twice: the integer id is two-way, so a choice
                // written back by OnResult reaches the model, and the description on the next line
                // is one-way, for display only.
                UiBinder.bind(new AutofitTextViewTextPropertyInteger(layout, Property.OnBlinding.FOCUS), mParametros,
                        "LayoutCompInteger", BindingMode.TWO_WAY);

                UiBinder.bind(requireView(), R.id.configuracao_impressao_detalhe_secao_miniimpressora_layout, "AutoFitTextViewText", mParametros, "LayoutCompDescricao", BindingMode.ONE_WAY);

                break;

            case 3: // NFC-e

                bindUtilizaDocumento("UtilizaImpressaoNfce");

                break;

            case 4: // NF-e

                bindUtilizaDocumento("UtilizaImpressaoNfe");

                break;

            case 5: // E-mail

                // Configuração do spinner para tipos de envio de email
                Spinner spinner = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_email_tipo);
                // The adapter lists the enum values in declaration order, and the spinner position
                // is bound to TipoEnvioEmailInteger, so that order decides which position maps to
                // which stored integer.
                ArrayAdapter<ParametrosTipos.TipoEnvioEmail> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, ParametrosTipos.TipoEnvioEmail.values());
                adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                // Binging do tipo de envio de email
                UiBinder.bind(new SpinnerPositionPropertyInteger(spinner), mParametros, "TipoEnvioEmailInteger", BindingMode.TWO_WAY);

                // Binding do campo email
                UiBinder.bind(new AutofitTextViewTextPropertyInteger(requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_email_email), Property.OnBlinding.FOCUS), mParametros, "EmailInteger", BindingMode.TWO_WAY);
                // As with the mini printer layout, the id is bound two-way and the shown
                // description one-way.
                UiBinder.bind(requireView(), R.id.configuracao_impressao_detalhe_secao_email_email, "AutoFitTextViewText", mParametros, "EmailDescricao", BindingMode.ONE_WAY);

                // Runs once here so the field's enabled state matches the stored send type before
                // any change event arrives through onChange.
                atualizarEmailHabilitado();
                break;
        }
    }

    /**
     * Regras visuais do switch da secao Documento.
     * <p>
     * NFE/NFC-e usam a mesma tela, mas o texto do titulo deve respeitar o tipo
     * recebido via Intent. Alem disso, o comportamento de serie fiscal fica
     * controlado pela flag vinda da Activity.
     */
    private void configurarSwitchDocumento()
    {
        // The switch and its surrounding row are both fetched because the row is disabled and
        // dimmed along with the switch.
        final ViewGroup layout = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento_layout);
        final Switch switchDocumento = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento);

        int tituloId;
        int textoAtivoId;
        int textoInativoId;

        // Picks three string ids per section: a title, a description for the usable case, and a
        // description for a fiscal section with no series available.
        switch (mSecao)
        {
            case 1: // Pedido
                tituloId = R.string.configuracao_impressao_utiliza_pedido;
                textoAtivoId = R.string.configuracao_impressao_utiliza_pedido_ativo;
                textoInativoId = R.string.configuracao_impressao_utiliza_pedido_ativo;
                break;
            case 2: // Mini impressora
                tituloId = R.string.configuracao_impressao_utiliza_mini_impressora;
                textoAtivoId = R.string.configuracao_impressao_utiliza_mini_impressora_ativo;
                textoInativoId = R.string.configuracao_impressao_utiliza_mini_impressora_ativo;
                break;
            case 3: // NFC-e
                tituloId = R.string.configuracao_impressao_utiliza_nfce;
                textoAtivoId = R.string.configuracao_impressao_utiliza_nfce_ativo;
                textoInativoId = R.string.configuracao_impressao_utiliza_nfce_impossivel;
                break;
            case 4: // NF-e
                tituloId = R.string.configuracao_impressao_utiliza_nfe;
                textoAtivoId = R.string.configuracao_impressao_utiliza_nfe_ativo;
                textoInativoId = R.string.configuracao_impressao_utiliza_nfe_impossivel;
                break;
            default:
                tituloId = R.string.configuracao_impressao_utiliza_pedido;
                textoAtivoId = R.string.configuracao_impressao_utiliza_pedido_ativo;
                textoInativoId = R.string.configuracao_impressao_utiliza_pedido_ativo;
                break;
        }

        ((TextView) requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_documento_titulo)).setText(tituloId);

        // Both flags are read once and used for the description text and for the enable decision
        // below.
        final boolean secaoFiscal = isSecaoFiscal();
        final boolean serieDisponivel = isSerieFiscalDisponivel();

        ((TextView) requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_documento_descricao))
                .setText(secaoFiscal && !serieDisponivel ? textoInativoId : textoAtivoId);

        // Switch fiscal so deve ficar habilitado quando houver serie fiscal disponivel.
        // Caso contrario, o parametro e desativado e o switch fica visualmente desabilitado.
        if (secaoFiscal && !serieDisponivel)
        {
            // The stored flag is forced off, not just hidden, so an NFC-e or NF-e printing setting
            // cannot stay on without a fiscal series.
            setUtilizaFiscal(false);

            switchDocumento.setEnabled(false);
            layout.setEnabled(false);
            // Alpha 0.6 dims the row so it looks disabled.
            layout.setAlpha(0.6f);
        }
        else
        {
            // The row-wide click helper is attached only when the switch is usable, so a disabled
            // row gets no click handler.
            FuncoesUteis.setOnClickSwitch(layout);
        }
    }

    /**
     * Shared by sections 1 to 4; campo is the Boolean Parametros property tied to the switch.
     */
    private void bindUtilizaDocumento(String campo)
    {
        final Switch switchDocumento = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento);
        UiBinder.bind(new SwitchCheckedPropertyBoolean(switchDocumento), mParametros, campo, BindingMode.TWO_WAY);
    }

    /**
     * Sections 1 and 2 plus the fiscal sections 3 and 4.
     */
    private boolean isSecaoComSwitchDocumento()
    {
        return (mSecao == 1
                || mSecao == 2
                || isSecaoFiscal());
    }

    /**
     * 3 is NFC-e and 4 is NF-e.
     */
    private boolean isSecaoFiscal()
    {
        return mSecao == 3
                || mSecao == 4;
    }

    /**
     * Defaults to false when the extra is missing, so a fiscal section disables its switch unless
     * the Activity passes true.
     */
    private boolean isSerieFiscalDisponivel()
    {
        return requireActivity().getIntent()
                .getBooleanExtra("configuracao_impressao_fiscal_serie_disponivel", false);
    }

    /**
     * Only sections 3 and 4 write anything; for any other section this is a no-op.
     */
    private void setUtilizaFiscal(boolean valor)
    {
        if (mSecao == 3)
            mParametros.setUtilizaImpressaoNfce(valor);

        if (mSecao == 4)
            mParametros.setUtilizaImpressaoNfe(valor);
    }

    /**
     * Consulta certificados cadastrados para exibir, de forma dinamica,
     * somente na secao de certificado A1.
     */
    private void consultarCertificadosA1()
    {
        // The certificate list exists only in the section 6 layout.
        if (mSecao != 6)
            return;

        // Both null and 0 count as "no company".
        final Integer empresa = mParametros == null ? null : mParametros.getEmpresaInteger();

        // Sem empresa selecionada, apenas recolhe a lista dinamica.
        if (empresa == null || empresa == 0)
        {
            // Clears any earlier rows and hides the list heading.
            exibirCertificadosCadastrados(null);
            return;
        }

        final ArrayList<String> sqls = new ArrayList<>();
        // Lists the company's certificates with TIPO 1 and MODELO 1 that have no expiry date or
        // expire after today, ordered by expiry. The company id is an Integer joined into the
        // text, so only digits reach the SQL.
        sqls.add("SELECT CAMINHO, DATA_VENCIMENTO FROM CADASTRO_CERT_DIGITAL WHERE FK_EMPRESA = "
                + empresa + " AND TIPO = 1 AND MODELO in (/*0,*/1) "
                + "AND (DATA_VENCIMENTO IS NULL OR DATA_VENCIMENTO > CURRENT_DATE) ORDER BY DATA_VENCIMENTO");

        final ControleReplicacaoGetRegistrosSQL controle = new ControleReplicacaoGetRegistrosSQL();
        controle.setSQLs(sqls);
        // Both outcomes lead to exibirCertificadosCadastrados; any failure, including a malformed
        // result, leaves an empty list with its heading hidden.
        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
        {
            @Override
            public void OnSucesso()
            {
                try
                {
                    // A null from getResultadoConsulta is treated like an empty result.
                    exibirCertificadosCadastrados(getResultadoConsulta(controle));
                }
                catch (Exception e)
                {
                    // Se ocorreu qualquer problema na consulta, renderizacao dinamica sera resetada...
                    exibirCertificadosCadastrados(null);
                }
            }

            @Override
            public void OnErro(String erro)
            {
                // Se ocorreu qualquer problema na consulta, renderizacao dinamica sera resetada...
                exibirCertificadosCadastrados(null);
            }
        });
        // Runs the query against the server; the result arrives through the callbacks above.
        controle.execute(requireActivity(), false);
    }

    /**
     * Expects the controller result to be a JSON array whose first object holds the rows under
     * "resultado". Returns null when the result is null or empty.
     */
    private TJSONArray getResultadoConsulta(ControleReplicacaoGetRegistrosSQL controle)
    {
        if (controle.getResult() == null || controle.getResult().size() == 0)
            return null;

        return controle.getResult().getAsJsonObject(0).getJSONArray("resultado");
    }

    /**
     * Guards against the asynchronous callback arriving after the fragment is detached or its view
     * destroyed.
     */
    private void exibirCertificadosCadastrados(TJSONArray certificados)
    {
        if (!isAdded() || getView() == null)
            return;

        final View rotuloInformacao = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_cadastrados_titulo);
        final LinearLayout container = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_cadastrados_dinamico);

        // The container is emptied first, so repeated queries replace rows rather than append
        // duplicates.
        container.removeAllViews();

        // Sem registros, remove qualquer linha anterior e oculta o rotulo inicial da secao.
        if (certificados == null || certificados.size() == 0)
        {
            rotuloInformacao.setVisibility(View.GONE);
            return;
        }

        // One TextView per returned row, in the query's expiry order.
        for (int i = 0; i < certificados.size(); i++)
            adicionarCertificadoCadastrado(container, certificados.getAsJsonObject(i));

        // Com registros, exibe o rotulo da lista de certificados.
        rotuloInformacao.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one plain TextView per certificate. The text combines the path and the formatted
     * expiry, each replaced by a placeholder string when blank.
     */
    private void adicionarCertificadoCadastrado(LinearLayout container, TJSONObject certificado)
    {
        // Usa os formatos centralizados da replicacao para preservar Date/TimeStamp/String.
        final String caminho = getValorFormatado(certificado, "CAMINHO", ReplicadorBaseCmd.FormatTipo.STRING);
        // getValorFormatado never returns null, so trim() is safe to call; a blank path shows the
        // "no description" text.
        final String descricao = caminho.trim().isEmpty() ? getString(R.string.configuracao_impressao_certificado_sem_descricao) : caminho;

        final String vencimentoFormatado = getValorFormatado(certificado, "DATA_VENCIMENTO", ReplicadorBaseCmd.FormatTipo.DATE);
        final String vencimentoDescricao = vencimentoFormatado
                .trim()
                .isEmpty()
                ? getString(R.string.configuracao_impressao_certificado_sem_vencimento)
                : vencimentoFormatado;

        // The selected-certificate label is used only as a style source: its current text color is
        // copied so the new rows match it.
        final TextView itemComparativo = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_selecionado);

        final TextView item = new TextView(requireContext());

        // Converts 8dp to pixels; at density 2.0 that is 16 px, at 0.75 it is 6 px, and any
        // fraction is truncated by the int cast.
        final int padding = (int) (8 * getResources().getDisplayMetrics().density);

        item.setText(getString(R.string.configuracao_impressao_certificado_cadastrado, descricao, vencimentoDescricao));
        item.setTextColor(itemComparativo.getCurrentTextColor());
        // setTextSize(float) uses sp units.
        item.setTextSize(14);
        item.setPadding(0, padding, 0, padding);

        container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns "" for a null record, a missing field, a null value or a null formatted result, so
     * callers can trim without null checks.
     */
    private String getValorFormatado(TJSONObject registro, String campo, ReplicadorBaseCmd.FormatTipo formato)
    {
        // Registros vindos parcialmente nulos nao devem derrubar a renderizacao da lista.
        final TJSONPair pair = registro == null ? null : registro.get(campo);

        if (pair == null || pair.value == null)
            return "";

        // Formatting by type is delegated to ReplicadorBaseCmd, STRING for the path and DATE for
        // the expiry.
        final String valor = ReplicadorBaseCmd.getValorFormatado(pair.value, formato);
        return valor == null ? "" : valor;
    }

    /**
     * Dispatches by view id, and each branch returns once handled.
     */
    @Override
    public void onClick(View v)
    {
        // Abre o seletor do arquivo do certificado.
        if (v.getId() == R.id.configuracao_impressao_detalhe_secao_certificado_a1_botao_selecionar)
        {
            // The MIME filter only narrows the picker. application/octet-stream admits generic
            // binary files, so the .pfx extension is checked again in onCertificadoSelecionado.
            mSelecionarCertificadoLauncher.launch(new String[]{
                    "application/x-pkcs12",
                    "application/pkcs12",
                    "application/octet-stream"
            });
            return;
        }

        // Abre a consulta de e-mails
        if (v.getId() == R.id.configuracao_impressao_detalhe_secao_email_email)
        {
            EmailConsultaDialog.show(requireActivity(), new EmailConsultaDialog.Listener()
            {
                @Override
                public void onGetEmail(TJSONObject object)
                {
                    try
                    {
                        // The chosen record is saved and its id written to EmailInteger; the
                        // one-way EmailDescricao binding then updates the shown text.
                        EMail email = EMail.salvarRegistroServidor(object);
                        mParametros.setEmailInteger(email.getId());
                    }
                    catch (Exception e)
                    {
                        // Failures go through the same onErro the dialog uses, so every error path
                        // shows one message.
                        onErro(e);
                    }
                }

                @Override
                public void onErro(Exception exception)
                {
                    // The dialog can answer after the fragment is gone; requireActivity() would
                    // throw then.
                    if (!isAdded())
                        return;

                    MensagemView.show(requireActivity(), FuncoesUteis.getExceptionMessage(exception), MensagemView.MensageTipo.ERRO);
                }
            });

            return;
        }

        // Chama a consulta de layouts da mini impressora
        if (v.getId() == R.id.configuracao_impressao_detalhe_secao_miniimpressora_layout)
        {
            // The lookup passes this fragment as the result receiver, so the choice comes back
            // through OnResult with this view's id.
            ConsultaView.ConsultaLayoutFuturaMobile(v, requireActivity(), Layout.LayoutTipo.MINI_IMPRESSORA, this);
            return;
        }
    }

    /**
     * Handles only the mini printer layout lookup; results with any other id, or a null id, are
     * ignored.
     */
    @Override
    public void OnResult(Object oResult, Integer id)
    {
        // Resultado da consulta de layout da mini impressora.
        if (id != null && id == R.id.configuracao_impressao_detalhe_secao_miniimpressora_layout)
        {
            try
            {
                // A non-Integer result throws ClassCastException, which is caught and shown as an
                // error.
                mParametros.setLayoutCompInteger((Integer) oResult);
                // Devolve o foco ao campo apos a atualizacao.
                final Getlookup layout = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_miniimpressora_layout);
                // Focus goes back to the inner field after the new id is set.
                layout.getEditText().requestFocus();
            }
            catch (Exception e)
            {
                MensagemView.show(requireActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        }
    }

    /**
     * Called by the picker launcher; uri is null when the user cancels.
     */
    private void onCertificadoSelecionado(Uri uri)
    {
        // Cancelamento do seletor nao deve alterar o estado visual nem substituir o arquivo salvo.
        if (uri == null)
            return;

        // The picker can return after the view is gone, and every later step needs the view.
        if (!isAdded() || getView() == null)
            return;

        final String nomeArquivo = getNomeArquivo(uri);

        // Validacao defensiva do tipo de arquivo, mesmo com o seletor filtrando pelo MIME-Type.
        if (nomeArquivo == null || !nomeArquivo.toLowerCase(Locale.ROOT).endsWith(".pfx"))
        {
            // Case-insensitive check: "CERT.PFX" passes, while ".p12" and a null name are
            // rejected.
            MensagemView.show(requireActivity(), R.string.configuracao_impressao_certificado_arquivo_invalido, MensagemView.MensageTipo.ERRO);
            return;
        }

        // Permissao persistente para a URI content:// continuar legivel apos recriacao.
        try
        {
            // Failure is ignored because the file is read right away in this flow; the grant only
            // matters for reading it again later.
            requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        catch (SecurityException | IllegalArgumentException ignored)
        {
            // Nem todo provedor concede permissao persistente; o uso imediato continua possivel.
        }

        // Stored before the password prompt, so onSaveInstanceState keeps the file name even if
        // the password step is never finished or fails.
        mCertificadoSelecionado = uri;
        solicitarSenhaCertificado(uri, nomeArquivo);
    }

    /**
     * Asks for the password in a dialog with an empty default; the answer moves the flow on to
     * validation.
     */
    private void solicitarSenhaCertificado(Uri uri, String nomeArquivo)
    {
        FuncoesUteis.InputText(
                getString(R.string.configuracao_impressao_certificado_senha_titulo),
                "",
                FuncoesUteis.TipoDados.SENHA,
                getString(R.string.configuracao_impressao_certificado_senha_hint),
                requireActivity(),
                new InterfacesGerais.OnSetText()
                {
                    // A null password is passed on as "", so carregarCertificado can call
                    // toCharArray safely.
                    @Override
                    public void SetText(String senha)
                    {
                        // Validacao local impede envio de certificado vencido ao servidor.
                        validarEnviarCertificado(uri, nomeArquivo, senha == null ? "" : senha);
                    }
                });
    }

    /**
     * Loads the file locally with the password, rejects an expired certificate, then shows it and
     * uploads it.
     */
    private void validarEnviarCertificado(Uri uri, String nomeArquivo, String senha)
    {
        if (!isAdded())
            return;

        try
        {
            // Senha tambem e usada localmente para inspecionar data de vencimento.
            final CertificadoArquivo certificado = carregarCertificado(uri, senha);

            // The expiry date must be strictly after now; a certificate whose notAfter is now or
            // earlier is rejected before any upload.
            if (!certificado.mDataVencimento.after(new Date()))
            {
                MensagemView.show(requireActivity(), R.string.configuracao_impressao_certificado_vencido, MensagemView.MensageTipo.ERRO);
                return;
            }

            // The label is updated before the upload, so it shows the file even if the upload
            // later fails.
            exibirCertificadoSelecionado(nomeArquivo, certificado.mDataVencimento);
            enviarCertificadoServidor(certificado, senha);
        }
        catch (Exception e)
        {
            // A wrong password, a non-PKCS12 file, an unreadable file or no X509 entry all end in
            // this same read-error message.
            MensagemView.show(requireActivity(), R.string.configuracao_impressao_certificado_erro_leitura, MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Reads the whole file once; the same bytes feed the KeyStore, the MD5 and the upload.
     */
    private CertificadoArquivo carregarCertificado(Uri uri, String senha) throws Exception
    {
        final byte[] bytes = lerArquivo(uri);

        final KeyStore keyStore = KeyStore.getInstance("PKCS12");

        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes))
        {
            // KeyStore.load throws when the password is wrong or the data is not valid PKCS12.
            keyStore.load(inputStream, senha.toCharArray());
        }

        // Returns null when the store holds no X509 certificate, and the caller turns that into an
        // exception.
        final X509Certificate certificado = getCertificadoX509(keyStore);

        if (certificado == null)
            throw new Exception(getString(R.string.configuracao_impressao_certificado_sem_x509));

        // The expiry comes from notAfter of the chosen certificate.
        return new CertificadoArquivo(bytes, certificado.getNotAfter(), getMD5(bytes));
    }

    /**
     * Reads the whole stream into memory; both streams are closed by try-with-resources.
     */
    private byte[] lerArquivo(Uri uri) throws Exception
    {
        try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream())
        {
            // openInputStream can return null, which becomes the read-error message.
            if (inputStream == null)
                throw new Exception(getString(R.string.configuracao_impressao_certificado_erro_leitura));

            byte[] buffer = new byte[8192];
            int lidos;

            // read returns -1 at end of stream, and only the lidos bytes actually read are copied
            // each pass.
            while ((lidos = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, lidos);

            return outputStream.toByteArray();
        }
    }

    /**
     * Returns the first X509 certificate whose alias has a private key. If none has one, returns
     * the first X509 seen, and returns null when there is no X509 at all. "First" follows the
     * order of the store's alias enumeration.
     */
    private X509Certificate getCertificadoX509(KeyStore keyStore) throws Exception
    {
        // A entidade com chave privada e a referencia principal do PFX.
        // Caso nao exista chave associada, o primeiro X509 disponivel atende a configuracao atual.
        X509Certificate fallback = null;

        Enumeration<String> aliases = keyStore.aliases();

        while (aliases.hasMoreElements())
        {
            String alias = aliases.nextElement();
            Certificate certificate = keyStore.getCertificate(alias);

            // Entries that are not X509 certificates, such as a null certificate, are skipped.
            if (!(certificate instanceof X509Certificate))
                continue;

            X509Certificate x509 = (X509Certificate) certificate;

            if (keyStore.isKeyEntry(alias))
                return x509;

            if (fallback == null)
                fallback = x509;
        }

        return fallback;
    }

    /**
     * Returns the MD5 digest as 32 uppercase hex characters, two per byte.
     */
    private String getMD5(byte[] bytes) throws Exception
    {
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[digest.length * 2];

        for (int i = 0; i < digest.length; i++)
        {
            // The mask undoes sign extension. For byte 0xAB (-85): -85 & 0xFF = 171, 171 >>> 4 =
            // 10 gives 'A', and 171 & 0x0F = 11 gives 'B'.
            int valor = digest[i] & 0xFF;
            hexChars[i * 2] = hexArray[valor >>> 4];
            hexChars[i * 2 + 1] = hexArray[valor & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Uploads the certificate bytes, password, expiry and MD5 for the current company, and
     * finishes the Activity once the server accepts them.
     */
    private void enviarCertificadoServidor(CertificadoArquivo certificado, String senha)
    {
        final Integer empresa = mParametros == null ? null : mParametros.getEmpresaInteger();

        // Sem empresa selecionada, o envio e bloqueado.
        if (empresa == null || empresa == 0)
        {
            // No upload is attempted without a company, even though the certificate was already
            // shown as selected.
            MensagemView.show(requireActivity(), R.string.configuracao_impressao_certificado_sem_empresa, MensagemView.MensageTipo.ERRO);
            return;
        }

        final ControleReplicacaoSetCertificadoArquivo controle = new ControleReplicacaoSetCertificadoArquivo();
        controle.setEmpresa(empresa);
        controle.setSenha(senha);
        controle.setCertificado(new TStream(certificado.mBytes));
        // The server receives day.month.year separated by dots, unlike the slash format shown on
        // screen.
        controle.setDataVencimento(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(certificado.mDataVencimento));
        controle.setCertificadoMD5(certificado.mMD5);
        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
        {
            @Override
            public void OnSucesso()
            {
                // Success closes the settings screen; isAdded guards against the callback arriving
                // after detach.
                if (isAdded())
                    requireActivity().finish();
            }

            @Override
            public void OnErro(String erro)
            {
                if (!isAdded())
                    return;

                // A null or blank server message is replaced by the generic upload-error string.
                MensagemView.show(requireActivity(), erro == null || erro.trim().isEmpty() ? getString(R.string.configuracao_impressao_certificado_erro_envio) : erro, MensagemView.MensageTipo.ERRO);
            }
        });

        controle.execute(requireActivity());
    }

    /**
     * Only section 6 with saved state restores a file. Just the name is shown, because the
     * password and expiry are not kept.
     */
    private void restaurarCertificadoSelecionado(Bundle savedInstanceState)
    {
        if (mSecao != 6 || savedInstanceState == null)
            return;

        String uri = savedInstanceState.getString(STATE_CERTIFICADO_URI);

        if (uri == null || uri.trim().isEmpty())
            return;

        // Restoring the field also means onSaveInstanceState saves it again on the next
        // recreation.
        mCertificadoSelecionado = Uri.parse(uri);

        String nomeArquivo = getNomeArquivo(mCertificadoSelecionado);

        // getNomeArquivo can return null, for example when the provider returns no name and the
        // URI has no path segment.
        if (nomeArquivo != null)
            exibirCertificadoSelecionado(nomeArquivo);
    }

    /**
     * Shows the file name alone; used on restore, when no expiry is known.
     */
    private void exibirCertificadoSelecionado(String nomeArquivo)
    {
        final TextView texto = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_selecionado);
        texto.setText(getString(R.string.configuracao_impressao_certificado_selecionado, nomeArquivo));
    }

    private void exibirCertificadoSelecionado(String nomeArquivo, Date vencimento)
    {
        final TextView texto = requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_selecionado);
        // The expiry is shown on screen as day/month/year in the device locale.
        String dataVencimento = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(vencimento);
        texto.setText(getString(R.string.configuracao_impressao_certificado_selecionado_vencimento, nomeArquivo, dataVencimento));
    }

    /**
     * Prefers the provider's DISPLAY_NAME for content URIs and otherwise falls back to the last
     * path segment, which may be null.
     */
    private String getNomeArquivo(Uri uri)
    {
        // Os pickers Android retornam, na maioria dos casos, URIs content://.
        // O nome amigavel precisa ser lido pelo ContentResolver, nao pela propria URI.
        if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);

            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                    // getColumnIndex returns -1 when the column is absent, which falls through to
                    // the fallback.
                    if (index >= 0)
                        return cursor.getString(index);
                }
            }
            finally
            {
                // The finally block closes the cursor even on the early return above.
                if (cursor != null)
                    cursor.close();
            }
        }

        // Fallback usado quando o provider nao expoe DISPLAY_NAME.
        return uri.getLastPathSegment();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves only when a file was picked; otherwise the key is absent and restore does nothing.
        if (mCertificadoSelecionado != null)
            outState.putString(STATE_CERTIFICADO_URI, mCertificadoSelecionado.toString());
    }

    /**
     * Receives every field change from the shared Parametros server instance, but only a change to
     * "tipo_envio_email" (any case) is acted on.
     */
    @Override
    public void onChange(String columnName, Object columnValue)
    {
        if (columnName.equalsIgnoreCase("tipo_envio_email")) atualizarEmailHabilitado();
    }

    /**
     * Enables the e-mail field only when the send type is ENVIO_DIRETO; it does nothing outside
     * section 5 or without a view.
     */
    private void atualizarEmailHabilitado()
    {
        if (getView() == null || mSecao != 5)
            return;

        boolean enviodireto = mParametros.getTipoEnvioEmail() == ParametrosTipos.TipoEnvioEmail.ENVIO_DIRETO;

        FuncoesUteis.SetEnableAllItens(requireView().findViewById(R.id.configuracao_impressao_detalhe_secao_email_email), enviodireto);
    }

    @Override
    public void onDestroy()
    {
        // Undoes the subscription from onActivityCreated; the null check covers a destroy that
        // happens before Parametros was obtained.
        if (mParametros != null)
            mParametros.getInstanceServidor().removeFieldOnChangeListener(this);

        super.onDestroy();
    }

    /**
     * Dados temporarios derivados do arquivo .pfx.
     */
    private static class CertificadoArquivo
    {
        /**
         * The whole .pfx file, sent to the server wrapped in a TStream.
         */
        private final byte[] mBytes;
        /**
         * notAfter of the chosen X509 certificate, used for the expiry check, the label and the
         * upload.
         */
        private final Date mDataVencimento;
        /**
         * Uppercase hex MD5 of mBytes, sent alongside the file.
         */
        private final String mMD5;

        private CertificadoArquivo(byte[] bytes, Date dataVencimento, String md5)
        {
            mBytes = bytes;
            mDataVencimento = dataVencimento;
            mMD5 = md5;
        }
    }
}
