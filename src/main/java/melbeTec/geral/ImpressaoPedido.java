/*
 * imprimir offers PEDIDO and NFCE in PedidoImpressaoTipoDialog and routes the answer by printer
 * type. For BLUETOOTH, a server request fetches the order's fiscal XML, and on its success a
 * CustomAsyncTask builds the Bluetooth printer and prints the layout chosen by paper width. Any
 * other printer type becomes a ControleReplicacaoImpressaoPedido job carrying the chosen document,
 * printer, copies and paper. Errors at each stage show a MensagemView error; success is silent on
 * both routes.
 */
package melbeTec.geral;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.BluetoothPrinter;
import melbeTec.bluetooth.BluetoothPrinterBuilder;
import melbeTec.bluetooth.BluetoothPrinterLayoutNFe;
import melbeTec.bluetooth.BluetoothPrinterLayoutNFeEstreito;
import melbeTec.dialog.PedidoImpressaoTipoDialog;
import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacaoGetXmlNotaFiscal;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoPedido;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.CustomAsyncTask;

/**
 * Printing of an order as chosen in PedidoImpressaoTipoDialog: on the Bluetooth printer, the
 * receipt of the order's NFe/NFC-e XML (kept by the server), narrow on 58 mm paper; on the
 * server's laser or mini printers, a print job sent to the server.
 */
public class ImpressaoPedido {

    /**
     * Static methods only; the class is never instantiated.
     */
    private ImpressaoPedido() {
    }

    public static void imprimir(final Activity pActivity, final int pPedidoId) {
        // Only these two document types are offered in the dialog.
        PedidoImpressaoTipoDialog.show(pActivity, pPedidoId,
                new PedidoImpressaoTipoDialog.PedidoImpressaoTipo[]{
                        PedidoImpressaoTipoDialog.PedidoImpressaoTipo.PEDIDO,
                        PedidoImpressaoTipoDialog.PedidoImpressaoTipo.NFCE},
                new PedidoImpressaoTipoDialog.Listener() {
                    @Override
                    public void onGetPedidoImpressaoTipo(PedidoImpressaoTipoDialog.PedidoImpressaoTipo pTipo, boolean pReimprimir,
                                                         String pImpressora, ReplicadorConfig.ReplicadorTipoImpressao pTipoImpressora,
                                                         Integer pNroVias, ReplicadorConfig.ReplicadorTipoPapel pTipoPapel) {
                        if (pTipoImpressora == ReplicadorConfig.ReplicadorTipoImpressao.BLUETOOTH) {
                            // The Bluetooth path uses only the paper type; the chosen document,
                            // reprint flag, printer name and copies are not used there.
                            imprimirBluetooth(pActivity, pPedidoId, pTipoPapel);
                        } else {
                            imprimirServidor(pActivity, pPedidoId, pTipo, pReimprimir, pImpressora, pTipoImpressora, pNroVias, pTipoPapel);
                        }
                    }

                    @Override
                    public void onErro(Exception pErro) {
                        mostrarErro(pActivity, pErro);
                    }
                });
    }

    private static void imprimirServidor(final Activity pActivity, int pPedidoId, PedidoImpressaoTipoDialog.PedidoImpressaoTipo pTipo,
                                         boolean pReimprimir, String pImpressora, ReplicadorConfig.ReplicadorTipoImpressao pTipoImpressora,
                                         Integer pNroVias, ReplicadorConfig.ReplicadorTipoPapel pTipoPapel) {
        ControleReplicacaoImpressaoPedido impressao = new ControleReplicacaoImpressaoPedido();
        impressao.setPedidoId(pPedidoId);
        // The document is sent as the enum name, falling back to PEDIDO when no type came back.
        impressao.setDocumento(pTipo == null ? PedidoImpressaoTipoDialog.PedidoImpressaoTipo.PEDIDO.name() : pTipo.name());
        impressao.setReimprimir(pReimprimir);
        impressao.setImpressora(pImpressora);
        impressao.setTipoImpressao(pTipoImpressora);
        impressao.setTipoPapel(pTipoPapel);
        // A null copy count is sent as 1.
        impressao.setNroVias(pNroVias == null ? 1 : pNroVias);
        impressao.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            // Success gives no message to the user; only failures are shown.
            @Override
            public void OnSucesso() {
            }

            @Override
            public void OnErro(String pErro) {
                MensagemView.show(pActivity, pErro, MensagemView.MensageTipo.ERRO);
            }
        });
        // The job runs with the activity; its outcome arrives through the callbacks set above.
        impressao.execute(pActivity);
    }

    /**
     * The XML comes from the server's fiscal document of the order; the receipt is printed off
     * the UI thread.
     */
    private static void imprimirBluetooth(final Activity pActivity, int pPedidoId, final ReplicadorConfig.ReplicadorTipoPapel pTipoPapel) {
        // Final so OnSucesso can read getXml from the same object once the request is done.
        final ControleReplicacaoGetXmlNotaFiscal consulta = new ControleReplicacaoGetXmlNotaFiscal();
        consulta.setPedidoId(pPedidoId);
        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                final String xml = consulta.getXml();
                // A null, empty or whitespace-only XML only shows a warning and nothing is
                // printed.
                if (xml == null || xml.trim().isEmpty()) {
                    MensagemView.show(pActivity, R.string.xml_nfe_nao_encontrado, MensagemView.MensageTipo.AVISO);
                    return;
                }
                // Connecting and printing run in doInBackground, so the Bluetooth work stays off
                // the UI thread.
                CustomAsyncTask.execute(pActivity, R.string.imprimindo, new CustomAsyncTask.CustomAsyncTaskListener() {
                    @Override
                    public void doInBackground() throws Exception {
                        // The printer name and type are read from Parametros each time a print
                        // starts.
                        BluetoothPrinter printer = BluetoothPrinterBuilder.getInstance()
                                .setActivity(pActivity)
                                .setDeviceName(Parametros.getInstace().getImpressoraBluetoothNome())
                                .setPrinterDeviceType(Parametros.getInstace().getImpressoraBluetoothTipo())
                                .setPrinterDeviceListener(null)
                                .build();
                        // BOBINA_58MM selects the narrow layout; any other value, including null,
                        // prints the standard layout.
                        if (pTipoPapel == ReplicadorConfig.ReplicadorTipoPapel.BOBINA_58MM) {
                            new BluetoothPrinterLayoutNFeEstreito(printer, xml).print();
                        } else {
                            new BluetoothPrinterLayoutNFe(printer, xml).print();
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSucesso() {
                    }

                    @Override
                    public void onErro(Exception e) {
                        // Failures from building the printer or printing surface here as an error
                        // message.
                        mostrarErro(pActivity, e);
                    }

                    @Override
                    public void onPostExecute() {
                    }
                });
            }

            @Override
            public void OnErro(String pErro) {
                // A failed XML request shows the server's message and prints nothing.
                MensagemView.show(pActivity, pErro, MensagemView.MensageTipo.ERRO);
            }
        });
        consulta.execute(pActivity);
    }

    /**
     * Shared by the dialog error and the Bluetooth print error.
     */
    private static void mostrarErro(Activity pActivity, Exception pErro) {
        MensagemView.show(pActivity, FuncoesUteis.getExceptionMessage(pErro), MensagemView.MensageTipo.ERRO);
    }
}
