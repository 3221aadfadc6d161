package melbeTec.geral;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.CaixaAberturaDialog;
import melbeTec.dialog.CaixaFechamentoDialog;
import melbeTec.dialog.CaixaMovimentoDialog;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.CaixaItem;

/**
 * The cash screens as the sales screen starts them: opening, movement (sangria / suprimento) and
 * closing, each followed by its report. Reports print on the device (ImpressaoMovimentoCaixaFluxo:
 * LAN print server, Bluetooth or e-mail) when the device has a cash layout set
 * (Parametros.getLayoutMovimentacaoCaixaInteger), otherwise on the server's printers
 * (ImpressaoMovimentoCaixa).
 */
public class ControleCaixaTela {

    /**
     * Only static entry points; this class is never instantiated.
     */
    private ControleCaixaTela() {
    }

    /**
     * With cash control on and no caixa open, asks for the opening float and opens the caixa.
     */
    public static void verificarAbertura(final Activity pActivity) {
        try {
            // Nothing happens when cash control is off or a caixa is already open. A failed lookup
            // is shown to the user and no dialog opens.
            if (!Parametros.getInstace().getControleCaixa() || ControleCaixa.getConfig().getCaixaId() != 0) {
                return;
            }
            // Built before the dialog so the dialog can show this terminal and user. The same
            // object is saved when the user confirms.
            final Caixa caixa = ControleCaixa.novoCaixa();
            CaixaAberturaDialog.show(pActivity, caixa, new CaixaAberturaDialog.Listener() {
                // Cancelling leaves no caixa open, so the next call asks again.
                @Override
                public void onCancel() {
                }

                @Override
                public void onAbrirCaixa(float pTrocoInicial) {
                    try {
                        // If saving fails, the transaction is rolled back and the error is shown,
                        // so the caixa stays closed.
                        ControleCaixa.abrirCaixa(caixa, pTrocoInicial);
                    } catch (Exception e) {
                        mostrarErro(pActivity, e);
                    }
                }
            });
        } catch (Exception e) {
            mostrarErro(pActivity, e);
        }
    }

    /**
     * Sangria or suprimento of the open caixa, then its printing.
     */
    public static void abrirMovimentacao(final Activity pActivity) {
        try {
            final int caixaId = ControleCaixa.getConfig().getCaixaId();
            // A movement needs an open caixa, and 0 means none is open.
            if (caixaId == 0) {
                MensagemView.show(pActivity, R.string.nenhum_caixa_aberto, MensagemView.MensageTipo.AVISO);
                return;
            }
            CaixaMovimentoDialog.show(pActivity, caixaId, new CaixaMovimentoDialog.Listener() {
                @Override
                public void onMovimentoGravado(CaixaItem pCaixaItem) {
                    if (impressaoNoDispositivo()) {
                        // The movement's own id names the file and the e-mail subject, while
                        // caixaId goes into the report text.
                        ImpressaoMovimentoCaixaFluxo.executeMovimentacao(pActivity, pCaixaItem.getId(), caixaId, pCaixaItem, listenerImpressao(pActivity, null));
                    } else {
                        ImpressaoMovimentoCaixa.execute(pActivity, pCaixaItem.getId(), ImpressaoMovimentoCaixa.ImpressaoTipo.MOVIMENTACAO, listenerImpressao(pActivity, null));
                    }
                }
            });
        } catch (Exception e) {
            mostrarErro(pActivity, e);
        }
    }

    /**
     * Closing of the open caixa, then its report; pListener hears when the caixa is closed.
     */
    public static void abrirFechamento(final Activity pActivity, final CaixaFechamentoDialog.Listener pListener) {
        try {
            CaixaFechamentoDialog.show(pActivity, ControleCaixa.getConfig().getCaixaId(), new CaixaFechamentoDialog.Listener() {
                @Override
                public void onCaixaFechado(final int pCaixaId, final boolean pEnviado) {
                    // The caller hears once the report is done, so what it opens next (the new
                    // opening) comes after the printing dialogs.
                    Runnable aoTerminar = () -> {
                        if (pListener != null) {
                            pListener.onCaixaFechado(pCaixaId, pEnviado);
                        }
                    };
                    if (impressaoNoDispositivo()) {
                        ImpressaoMovimentoCaixaFluxo.executeFechamento(pActivity, pCaixaId, listenerImpressao(pActivity, aoTerminar));
                    } else {
                        ImpressaoMovimentoCaixa.execute(pActivity, pCaixaId, ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO, listenerImpressao(pActivity, aoTerminar));
                    }
                }
            });
        } catch (Exception e) {
            mostrarErro(pActivity, e);
        }
    }

    /**
     * Printing happens on the device when the cash layout parameter is set and is not 0. This is
     * the same rule as ImpressaoMovimentoCaixaFluxo.getLayoutMovimentacaoCaixaId.
     */
    private static boolean impressaoNoDispositivo() {
        Integer layoutId = Parametros.getInstace().getLayoutMovimentacaoCaixaInteger();
        return layoutId != null && layoutId != 0;
    }

    /**
     * pAoTerminar runs after success and after error alike, so a print failure never stops the
     * caller from hearing about the closing.
     */
    private static ImpressaoMovimentoCaixa.Listener listenerImpressao(final Activity pActivity, final Runnable pAoTerminar) {
        return new ImpressaoMovimentoCaixa.Listener() {
            @Override
            public void onSucesso() {
                if (pAoTerminar != null) {
                    pAoTerminar.run();
                }
            }

            @Override
            public void onErro(Exception pException) {
                // The error is shown first, and then the flow continues.
                mostrarErro(pActivity, pException);
                if (pAoTerminar != null) {
                    pAoTerminar.run();
                }
            }
        };
    }

    private static void mostrarErro(Activity pActivity, Exception pException) {
        MensagemView.show(pActivity, FuncoesUteis.getExceptionMessage(pException), MensagemView.MensageTipo.ERRO);
    }
}
