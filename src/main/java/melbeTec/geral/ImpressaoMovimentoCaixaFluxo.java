/*
 * Walks the user from a confirmation prompt to printing or sharing a cash report of type
 * FECHAMENTO or MOVIMENTACAO, and ends by calling back the caller's listener. Each static entry
 * point builds an instance and asks for confirmation. Accepting looks up local printers in the
 * background and then shows a three-option dialog (LOCAL, BLUETOOTH, EMAIL). Each branch does its
 * slow work inside CustomAsyncTask and then calls onSucesso or onErro. The printer lookup writes
 * mImpressorasLocais and mImpressaoLocalDisponivel, and the dialog and the local branch read them.
 * Report text comes either from a stored layout or from a fixed 42-column text builder.
 */
package melbeTec.geral;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.BluetoothPrinter;
import melbeTec.bluetooth.BluetoothPrinterBuilder;
import melbeTec.bluetooth.BluetoothPrinterLayoutMovimentacaoCaixa;
import melbeTec.bluetooth.CapturingBluetoothPrinter;
import melbeTec.bluetooth.layout.Layout;
import melbeTec.bluetooth.layout.LayoutDB;
import melbeTec.dialog.ImpressaoSelecaoCardDialog;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.CaixaItem;
import melbeTec.utils.CustomAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImpressaoMovimentoCaixaFluxo {
    /**
     * Width of the plain-text report: the length of the dash rulers, the basis for centring, and
     * the width passed to writeText for each Bluetooth line.
     */
    private static final int TEXTO_COLUNAS = 42;

    private final Activity mActivity;
    /**
     * For FECHAMENTO this equals mCaixaId; for MOVIMENTACAO it is the movement id. Only the file
     * name and the email subject use it.
     */
    private final int mId;
    private final int mCaixaId;
    private final ImpressaoMovimentoCaixa.ImpressaoTipo mTipo;
    /**
     * Null for FECHAMENTO; both MOVIMENTACAO paths refuse to run without it.
     */
    private final CaixaItem mCaixaItem;
    /**
     * May be null; onSucesso and onErro check it before calling.
     */
    private final ImpressaoMovimentoCaixa.Listener mListener;

    /**
     * Replaced as a whole by the background lookup or by its error handler, never changed in
     * place; its index order must match the names shown in the selection dialog.
     */
    private List<ImpressaoLocalServidorControle.Impressora> mImpressorasLocais = new ArrayList<>();
    /**
     * True only when the last lookup returned a non-empty list; it enables the LOCAL card and
     * guards imprimirLocal.
     */
    private boolean mImpressaoLocalDisponivel;

    /**
     * Choices in the card dialog; EMAIL is always enabled, while the other two depend on runtime
     * checks.
     */
    private enum TipoSelecaoImpressao {
        LOCAL,
        BLUETOOTH,
        EMAIL
    }

    private ImpressaoMovimentoCaixaFluxo(Activity activity,
                                         int id,
                                         int caixaId,
                                         ImpressaoMovimentoCaixa.ImpressaoTipo tipo,
                                         CaixaItem caixaItem,
                                         ImpressaoMovimentoCaixa.Listener listener) {
        mActivity = activity;
        mId = id;
        mCaixaId = caixaId;
        mTipo = tipo;
        mCaixaItem = caixaItem;
        mListener = listener;
    }

    /**
     * The caixa id is passed as both mId and mCaixaId, so file name and subject use the caixa id.
     */
    public static void executeFechamento(Activity activity,
                                         int caixaId,
                                         ImpressaoMovimentoCaixa.Listener listener) {
        new ImpressaoMovimentoCaixaFluxo(activity,
                caixaId,
                caixaId,
                ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO,
                null,
                listener).confirmarImpressao();
    }

    public static void executeMovimentacao(Activity activity,
                                           int movimentoId,
                                           int caixaId,
                                           CaixaItem caixaItem,
                                           ImpressaoMovimentoCaixa.Listener listener) {
        new ImpressaoMovimentoCaixaFluxo(activity,
                movimentoId,
                caixaId,
                ImpressaoMovimentoCaixa.ImpressaoTipo.MOVIMENTACAO,
                caixaItem,
                listener).confirmarImpressao();
    }

    /**
     * Declining the prompt reports success, not an error, so the caller continues as if the flow
     * had finished.
     */
    private void confirmarImpressao() {
        FuncoesUteis.Confirmacao(R.string.impressao, mTipo.getMensagemConfirmacao(), mActivity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        atualizarCacheLocalEAbrirSelecaoTipoImpressao();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSucesso();
                    }
                });
    }

    private void atualizarCacheLocalEAbrirSelecaoTipoImpressao() {
        // Lookup failures are absorbed: success and error both open the selection dialog, and an
        // error only disables the LOCAL option.
        CustomAsyncTask.execute(mActivity, "Validando impressao local...", new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void doInBackground() throws Exception {
                mImpressorasLocais = ImpressaoLocalServidorControle.localizarImpressoras(mActivity, true);
                // A null list and an empty list are both treated as "no local printer".
                mImpressaoLocalDisponivel = mImpressorasLocais != null && !mImpressorasLocais.isEmpty();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSucesso() {
                abrirSelecaoTipoImpressao();
            }

            @Override
            public void onErro(Exception e) {
                // Resets the shared state so a list from an earlier lookup is not offered after a
                // failure.
                mImpressorasLocais = new ArrayList<>();
                mImpressaoLocalDisponivel = false;
                abrirSelecaoTipoImpressao();
            }

            @Override
            public void onPostExecute() {

            }
        });
    }

    /**
     * Rebuilt on every call, so the Bluetooth reason is evaluated again each time. Failed branches
     * return here so the user can pick another option.
     */
    private void abrirSelecaoTipoImpressao() {
        String motivoBluetoothIndisponivel = getMotivoBluetoothIndisponivel();
        // The disabled LOCAL card shows its reason; a null reason accompanies the enabled state.
        List<ImpressaoSelecaoCardDialog.Opcao<TipoSelecaoImpressao>> opcoes = Arrays.asList(
                new ImpressaoSelecaoCardDialog.Opcao<>(
                        TipoSelecaoImpressao.LOCAL,
                        mActivity.getString(R.string.local),
                        R.drawable.ic_impressoralaser,
                        mImpressaoLocalDisponivel,
                        mImpressaoLocalDisponivel ? null : "Nenhuma impressora local disponivel."),
                new ImpressaoSelecaoCardDialog.Opcao<>(
                        TipoSelecaoImpressao.BLUETOOTH,
                        mActivity.getString(R.string.bluetooth),
                        R.drawable.ic_bluetooth,
                        motivoBluetoothIndisponivel == null,
                        motivoBluetoothIndisponivel),
                new ImpressaoSelecaoCardDialog.Opcao<>(
                        TipoSelecaoImpressao.EMAIL,
                        "E-mail",
                        R.drawable.ic_email_px,
                        true,
                        null)
        );

        ImpressaoSelecaoCardDialog.show(mActivity, mActivity.getString(R.string.selecione_impressao), opcoes,
                new ImpressaoSelecaoCardDialog.OnSelecionado<TipoSelecaoImpressao>() {
                    @Override
                    public void onSelecionado(TipoSelecaoImpressao selecionado) {
                        // Any value other than LOCAL and BLUETOOTH falls to EMAIL.
                        if (selecionado == TipoSelecaoImpressao.LOCAL) {
                            imprimirLocal();
                        } else if (selecionado == TipoSelecaoImpressao.BLUETOOTH) {
                            imprimirBluetooth();
                        } else {
                            enviarEmail();
                        }
                    }
                },
                new ImpressaoSelecaoCardDialog.OnCancelar() {
                    @Override
                    public void onCancelar() {
                        // Cancelling the dialog is also reported as success.
                        onSucesso();
                    }
                });
    }

    private void imprimirLocal() {
        // Checks the shared state again before using it, and sends the user back to the dialog if
        // nothing is available.
        if (!mImpressaoLocalDisponivel || mImpressorasLocais == null || mImpressorasLocais.isEmpty()) {
            MensagemView.show(mActivity, "Nenhuma impressora local disponivel.", MensagemView.MensageTipo.AVISO);
            abrirSelecaoTipoImpressao();
            return;
        }

        selecionarImpressoraLocal();
    }

    private void selecionarImpressoraLocal() {
        // With exactly one printer the chooser is skipped.
        if (mImpressorasLocais.size() == 1) {
            enviarTxtParaImpressoraLocal(mImpressorasLocais.get(0));
            return;
        }

        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.selecione_impressora)
                .setItems(criarDescricoesImpressorasLocal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mImpressorasLocais directly; this relies on
                        // criarDescricoesImpressorasLocal building names in the same order. The
                        // Cancel button has no handler, so the listener is not called when it is
                        // used.
                        enviarTxtParaImpressoraLocal(mImpressorasLocais.get(which));
                    }
                })
                .setNegativeButton(R.string.Cancelar, null)
                .show();
    }

    private String[] criarDescricoesImpressorasLocal() {
        String[] descricoes = new String[mImpressorasLocais.size()];
        for (int i = 0; i < mImpressorasLocais.size(); i++) {
            ImpressaoLocalServidorControle.Impressora impressora = mImpressorasLocais.get(i);
            // Each entry reads "printer name - machine name" so printers with the same name on
            // different machines can be told apart.
            descricoes[i] = impressora.getNome() + " - " + impressora.getDestino().getNomeMaquina();
        }
        return descricoes;
    }

    private void enviarTxtParaImpressoraLocal(ImpressaoLocalServidorControle.Impressora impressora) {
        CustomAsyncTask.execute(mActivity, R.string.imprimindo, new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void doInBackground() throws Exception {
                // The file is built on the background thread, so layout rendering and disk writing
                // stay off the UI thread.
                File arquivo = gerarArquivoTextoLocal();
                ImpressaoLocalServidorControle.enviarArquivo(
                        impressora.getDestino(),
                        arquivo,
                        impressora.getNome(),
                        "text/plain; charset=utf-8");
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSucesso() {
                Toast.makeText(mActivity, "Arquivo enviado para impressao.", Toast.LENGTH_LONG).show();
                // The outer class is named explicitly because this anonymous listener has its own
                // onSucesso, which would otherwise be called recursively.
                ImpressaoMovimentoCaixaFluxo.this.onSucesso();
            }

            @Override
            public void onErro(Exception e) {
                ImpressaoMovimentoCaixaFluxo.this.onErro(e);
            }

            @Override
            public void onPostExecute() {

            }
        });
    }

    private File gerarArquivoTextoLocal() throws Exception {
        // Local printing sends the same UTF-8 text file that the email branch produces.
        return gerarArquivoEmail();
    }

    private void imprimirBluetooth() {
        // Checks again because Bluetooth or pairing may have changed since the dialog was built.
        String motivo = getMotivoBluetoothIndisponivel();
        if (motivo != null) {
            MensagemView.show(mActivity, motivo, MensagemView.MensageTipo.AVISO);
            abrirSelecaoTipoImpressao();
            return;
        }

        if (mTipo == ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO) {
            imprimirFechamentoBluetooth();
        } else {
            imprimirMovimentacaoBluetooth();
        }
    }

    private void imprimirFechamentoBluetooth() {
        // Null when the parameter is missing or zero; see getLayoutMovimentacaoCaixaId.
        Integer layoutId = getLayoutMovimentacaoCaixaId();
        if (layoutId == null) {
            MensagemView.show(mActivity, R.string.layout_movimentacao_caixa_nao_encontrado, MensagemView.MensageTipo.AVISO);
            abrirSelecaoTipoImpressao();
            return;
        }

        CustomAsyncTask.execute(mActivity, R.string.imprimindo, new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void doInBackground() throws Exception {
                // The stored layout is loaded and checked off the UI thread. On failure it throws
                // an exception whose message is exactly the layout resource string, which onErro
                // uses to recognise this case.
                if (!possuiLayoutMovimentacaoCaixaValido(layoutId)) {
                    throw new Exception(mActivity.getString(R.string.layout_movimentacao_caixa_nao_encontrado));
                }

                BluetoothPrinter printer = buildBluetoothPrinter();
                BluetoothPrinterLayoutMovimentacaoCaixa impressaoLayout =
                        new BluetoothPrinterLayoutMovimentacaoCaixa(printer, layoutId, mCaixaId);
                impressaoLayout.print();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSucesso() {
                ImpressaoMovimentoCaixaFluxo.this.onSucesso();
            }

            @Override
            public void onErro(Exception e) {
                // Layout errors are matched by message text and send the user back to the dialog.
                // Other errors show the Bluetooth error with the exception text, and the listener
                // is not called.
                if (isErroLayoutMovimentacaoCaixa(e)) {
                    MensagemView.show(mActivity, R.string.layout_movimentacao_caixa_nao_encontrado, MensagemView.MensageTipo.AVISO);
                    abrirSelecaoTipoImpressao();
                    return;
                }

                showBluetoothError(e);
            }

            @Override
            public void onPostExecute() {
            }
        });
    }

    private void imprimirMovimentacaoBluetooth() {
        // Without a CaixaItem there is nothing to print, so an error is shown and the dialog
        // reopens.
        if (mCaixaItem == null) {
            MensagemView.show(mActivity, R.string.ErroImpressao, MensagemView.MensageTipo.ERRO);
            abrirSelecaoTipoImpressao();
            return;
        }

        CustomAsyncTask.execute(mActivity, R.string.imprimindo, new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void doInBackground() throws Exception {
                BluetoothPrinter printer = buildBluetoothPrinter();
                // The finally block closes the connection even when open, reset or writing throws.
                try {
                    printer.open();
                    printer.reset();
                    imprimirTextoMovimentacao(printer);
                    // Feeds three blank lines before printContent sends the buffered content.
                    printer.feedLine(3);
                    printer.printContent();
                } finally {
                    printer.closeConnection();
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSucesso() {
                ImpressaoMovimentoCaixaFluxo.this.onSucesso();
            }

            @Override
            public void onErro(Exception e) {
                // Shows only the generic connection message, without the exception text, and does
                // not notify the listener.
                showBluetoothError();
            }

            @Override
            public void onPostExecute() {
            }
        });
    }

    private void enviarEmail() {
        CustomAsyncTask.execute(mActivity, R.string.gerando_pdf, new CustomAsyncTask.CustomAsyncTaskListener() {
            // Carries the generated file from doInBackground to onSucesso, which runs after the
            // background work completes.
            private File mArquivo;

            @Override
            public void doInBackground() throws Exception {
                mArquivo = gerarArquivoEmail();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSucesso() {
                // Success is reported once the chooser is launched; whether an email is actually
                // sent is not tracked.
                compartilharArquivoEmail(mArquivo);
                ImpressaoMovimentoCaixaFluxo.this.onSucesso();
            }

            @Override
            public void onErro(Exception e) {
                ImpressaoMovimentoCaixaFluxo.this.onErro(e);
            }

            @Override
            public void onPostExecute() {
            }
        });
    }

    private File gerarArquivoEmail() throws Exception {
        // The report text is chosen by type: layout-rendered for FECHAMENTO, fixed-format for
        // MOVIMENTACAO.
        String textoRelatorio = mTipo == ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO
                ? gerarTextoFechamento()
                : gerarTextoMovimentacao();

        // Uses a "futura" folder under the app's internal files dir. An exception is thrown only
        // when the folder is missing and mkdirs fails.
        File pasta = new File(mActivity.getFilesDir(), "futura");
        if (!pasta.exists() && !pasta.mkdirs()) {
            throw new Exception("Nao foi possivel criar o arquivo para envio.");
        }

        // The name depends only on type and id, so regenerating the same report overwrites the
        // earlier file; FileOutputStream truncates an existing file.
        File arquivoEnvio = new File(pasta, getNomeArquivoEmail());
        FileOutputStream fos = new FileOutputStream(arquivoEnvio);
        try {
            // UTF-8 matches the charset declared when the file is sent to a local printer.
            fos.write(textoRelatorio.getBytes(StandardCharsets.UTF_8));
        } finally {
            fos.close();
        }

        return arquivoEnvio;
    }

    private String gerarTextoFechamento() throws Exception {
        Integer layoutId = getLayoutMovimentacaoCaixaId();
        if (layoutId == null) {
            throw new Exception(mActivity.getString(R.string.layout_movimentacao_caixa_nao_encontrado));
        }

        // The same layout class used for Bluetooth printing renders into a
        // CapturingBluetoothPrinter, and its captured text becomes the file content. Here only the
        // layout id is checked; possuiLayoutMovimentacaoCaixaValido is not called.
        CapturingBluetoothPrinter printer = new CapturingBluetoothPrinter();
        BluetoothPrinterLayoutMovimentacaoCaixa impressaoLayout =
                new BluetoothPrinterLayoutMovimentacaoCaixa(printer, layoutId, mCaixaId);
        impressaoLayout.print();
        return printer.getCapturedText();
    }

    private String gerarTextoMovimentacao() throws Exception {
        if (mCaixaItem == null) {
            throw new Exception(mActivity.getString(R.string.ErroImpressao));
        }

        // Produces one centred title, a 42-dash ruler, seven "Label: value" lines and a closing
        // ruler, each ending in "\n". Null text fields become empty strings.
        StringBuilder texto = new StringBuilder();
        appendLinhaCentralizada(texto, mActivity.getString(R.string.MovimentoDeCaixa));
        appendLinha(texto, repetir("-", TEXTO_COLUNAS));
        appendLinha(texto, "Caixa: " + mCaixaId);
        appendLinha(texto, "Data: " + Formatadores.getInstance().formataDataHora(mCaixaItem.getDataHora()));
        appendLinha(texto, "Usuario: " + valorOuVazio(mCaixaItem.getUsuarioNome()));
        appendLinha(texto, "Movimento: " + valorOuVazio(mCaixaItem.getMovimentoTipo()));
        appendLinha(texto, "Tipo pagamento: " + valorOuVazio(mCaixaItem.getTipoPagamentoDescricao()));
        appendLinha(texto, "Valor: " + Formatadores.getInstance().formataMoeda(mCaixaItem.getValor()));
        appendLinha(texto, "Historico: " + valorOuVazio(mCaixaItem.getHistorico()));
        appendLinha(texto, repetir("-", TEXTO_COLUNAS));
        return texto.toString();
    }

    private void imprimirTextoMovimentacao(BluetoothPrinter printer) throws Exception {
        // Splitting on newline drops the trailing empty string left by the final "\n", so no blank
        // line is printed at the end.
        String[] linhas = gerarTextoMovimentacao().split("\\n");
        for (String linha : linhas) {
            // Each report line is written separately, with TEXTO_COLUNAS as the width argument.
            printer.writeText(linha, null, 0, TEXTO_COLUNAS, true, new byte[][]{new byte[0]});
        }
    }

    private void compartilharArquivoEmail(File arquivoEnvio) {
        // On Android M and older a plain file URI is used. Newer versions need FileProvider, whose
        // authority must be the package name plus ".provider" as declared for the app.
        Uri uri = FuncoesUteis.getAndroidVersion() <= Build.VERSION_CODES.M
                ? Uri.fromFile(arquivoEnvio)
                : FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", arquivoEnvio);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, getAssuntoEmail());
        intent.setType("text/plain");

        Intent chooser = Intent.createChooser(intent, mActivity.getString(R.string.compartilhar_com));
        mActivity.startActivity(chooser);
    }

    /**
     * Device name and type come from Parametros. Connection failures reported through the listener
     * show the generic error on the UI thread.
     */
    private BluetoothPrinter buildBluetoothPrinter() throws Exception {
        return BluetoothPrinterBuilder.getInstance()
                .setActivity(mActivity)
                .setDeviceName(Parametros.getInstace().getImpressoraBluetoothNome())
                .setPrinterDeviceType(Parametros.getInstace().getImpressoraBluetoothTipo())
                .setPrinterDeviceListener(new BluetoothPrinter.BluetoothPrinterListener() {
                    @Override
                    public void onBluetoothFail(String message) {
                        showBluetoothError();
                    }

                    @Override
                    public void onSucesso() {
                    }
                })
                .build();
    }

    private Integer getLayoutMovimentacaoCaixaId() {
        Integer layoutId = Parametros.getInstace().getLayoutMovimentacaoCaixaInteger();
        // A stored zero is treated the same as no layout configured.
        if (layoutId == null || layoutId == 0) {
            return null;
        }
        return layoutId;
    }

    private boolean possuiLayoutMovimentacaoCaixaValido(Integer layoutId) {
        Layout layout = new Layout();
        LayoutDB.getInstance().loadLayout(layout, layoutId);
        // A layout is valid only if it loaded with a non-zero id, has type
        // MOVIMENTACAO_CAIXA_MOBILE, and has both item and order lists non-empty.
        return layout.getId() != null
                && layout.getId() != 0
                && layout.getTipo() == Layout.LayoutTipo.MOVIMENTACAO_CAIXA_MOBILE
                && !layout.getLayoutItemList().isEmpty()
                && !layout.getLayoutOrdemList().isEmpty();
    }

    private boolean isErroLayoutMovimentacaoCaixa(Exception e) {
        // Exact string match against the resource text thrown by the layout checks; a null
        // exception gives false.
        return e != null && mActivity.getString(R.string.layout_movimentacao_caixa_nao_encontrado).equals(e.getMessage());
    }

    /**
     * Checks run in a fixed order and the first failure wins: disabled in settings, no printer
     * name, adapter off, printer not paired. Null means Bluetooth can be used.
     */
    private String getMotivoBluetoothIndisponivel() {
        if (!Parametros.getInstace().getUtilizaImpressoraBluetooth()) {
            return "Impressao Bluetooth desabilitada nas configuracoes.";
        }

        if (Parametros.getInstace().getImpressoraBluetoothNome() == null
                || Parametros.getInstace().getImpressoraBluetoothNome().trim().isEmpty()) {
            return "Impressora Bluetooth nao configurada.";
        }

        if (!isBluetoothAtivo()) {
            return "Bluetooth do aparelho esta desligado.";
        }

        if (!isImpressoraBluetoothDisponivel()) {
            return "Impressora Bluetooth configurada nao localizada.";
        }

        return null;
    }

    private boolean isBluetoothAtivo() {
        try {
            // A missing Bluetooth permission raises SecurityException on newer Android; it is
            // reported as "not active" instead of failing.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    // The configured printer may be identified by either its name or its address among paired devices.
    private boolean isImpressoraBluetoothDisponivel() {
        String nomeImpressora = Parametros.getInstace().getImpressoraBluetoothNome();
        if (nomeImpressora == null || nomeImpressora.trim().isEmpty()) {
            return false;
        }

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Compares case-insensitively against both name and address of paired devices; a
            // device with a null name simply fails the name match, because equalsIgnoreCase(null)
            // returns false.
            return adapter != null
                    && adapter.getBondedDevices() != null
                    && adapter.getBondedDevices().stream().anyMatch(device ->
                    nomeImpressora.equalsIgnoreCase(device.getName())
                            || nomeImpressora.equalsIgnoreCase(device.getAddress()));
        } catch (SecurityException e) {
            return false;
        }
    }

    private void showBluetoothError() {
        // Posted to the UI thread because the printer listener may call it from a background
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MensagemView.show(mActivity,
                        mActivity.getString(R.string.erro_conectar_impressora_bluetooth),
                        MensagemView.MensageTipo.ERRO);
            }
        });
    }

    /**
     * Appends the exception message after " - "; a null message is shown as the text "null".
     */
    private void showBluetoothError(final Exception e) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MensagemView.show(mActivity,
                        mActivity.getString(R.string.erro_conectar_impressora_bluetooth) + " - " + e.getMessage(),
                        MensagemView.MensageTipo.ERRO);
            }
        });
    }

    private String getNomeArquivoEmail() {
        // Examples: FECHAMENTO with caixa 7 gives "fechamento_caixa_7.txt"; MOVIMENTACAO with id
        // 15 gives "movimento_caixa_15.txt".
        return (mTipo == ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO ? "fechamento_caixa" : "movimento_caixa")
                + "_" + (mTipo == ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO ? mCaixaId : mId) + ".txt";
    }

    /**
     * Uses the same id choice as the file name: caixa id for FECHAMENTO, mId otherwise.
     */
    private String getAssuntoEmail() {
        if (mTipo == ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO) {
            return "Fechamento do caixa " + mCaixaId;
        }

        return "Movimento de caixa " + mId;
    }

    private void appendLinhaCentralizada(StringBuilder texto, String conteudo) {
        String linha = valorOuVazio(conteudo);
        // Left padding is half the free width, rounded down. A 16-character title gets (42 - 16) /
        // 2 = 13 spaces. Titles of 42 characters or more get none and are not truncated.
        int espacos = Math.max((TEXTO_COLUNAS - linha.length()) / 2, 0);
        appendLinha(texto, repetir(" ", espacos) + linha);
    }

    private void appendLinha(StringBuilder texto, String conteudo) {
        texto.append(conteudo).append("\n");
    }

    /**
     * A quantity of zero or less returns an empty string.
     */
    private String repetir(String caractere, int quantidade) {
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < quantidade; i++) {
            texto.append(caractere);
        }
        return texto.toString();
    }

    /**
     * Makes null fields print as empty text instead of "null".
     */
    private String valorOuVazio(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    /**
     * The terminal callback for successful, declined and cancelled flows.
     */
    private void onSucesso() {
        if (mListener != null) {
            mListener.onSucesso();
        }
    }

    /**
     * Only the local-printer and email branches forward exceptions here; Bluetooth failures are
     * shown to the user instead.
     */
    private void onErro(Exception e) {
        if (mListener != null) {
            mListener.onErro(e);
        }
    }
}
