/*
 * Drives ControleEstoqueVenda.calcularEstoque for one order line, changing only the stock-check
 * type and the quantity, and checks the order of listener callbacks the check produces. The
 * Resultado listener turns each callback into a word in one string, so a whole sequence is
 * compared with a single assertEquals. verificar writes the chosen type into the shared Parametros
 * device settings before each check, and tearDown puts back NAO_VALIDA afterwards.
 */
package melbeTec.controle;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos.CalculoEstoqueVendaTipo;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J4: the stock check of a line follows the setting: BLOQUEIA refuses a quantity above the
 * stock, AVISA asks and goes on when confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ControleEstoqueVendaTest {

    /** Records what the check told the screen. */
    private static class Resultado implements ControleEstoqueVenda.CalculoEstoqueListener {
        /**
         * Each callback appends its word plus a trailing space, so a sequence reads "pre erro ",
         * and every expected string must keep that last space.
         */
        String eventos = "";
        /**
         * Set only by onShowConfirmacao, so it stays null unless the check asked a question; the
         * AVISA test uses it to answer afterwards.
         */
        ControleEstoqueVenda.CalculoEstoqueConfirmacaoListener confirmacao;

        @Override
        public void onPreExecute() {
            eventos += "pre ";
        }

        @Override
        public void onResult() {
            eventos += "ok ";
        }

        @Override
        public void onShowConfirmacao(ControleEstoqueVenda.CalculoEstoqueConfirmacaoListener pListener, String pMensagem) {
            eventos += "pergunta ";
            confirmacao = pListener;
        }

        @Override
        public void onError(String pMensagem) {
            eventos += "erro ";
        }
    }

    @After
    public void tearDown() {
        // Parametros is a singleton, so without this reset a later test in the same runtime would
        // inherit BLOQUEIA or AVISA.
        Parametros.getInstace().getInstanceDispositivo().setCalculoEstoqueVenda(CalculoEstoqueVendaTipo.NAO_VALIDA);
    }

    private String verificar(CalculoEstoqueVendaTipo pTipo, float pQuantidade, Resultado pResultado) throws Exception {
        Parametros.getInstace().getInstanceDispositivo().setCalculoEstoqueVenda(pTipo);
        PedidoItem item = new PedidoItem();
        item.setQuantidade(pQuantidade);
        // Stock is fixed at 3, so quantity 5 is above it and quantity 3 is equal to it; the
        // BLOQUEIA test expects the equal case to pass with "pre ok ".
        item.setEstoque(3f);
        // The events are read as soon as this call returns, so the tests expect the listener to be
        // called before calcularEstoque returns.
        new ControleEstoqueVenda().calcularEstoque(item, new Pedido(), pResultado);
        return pResultado.eventos;
    }

    @Test
    public void bloqueiaAcimaDoEstoque() throws Exception {
        assertEquals("pre erro ", verificar(CalculoEstoqueVendaTipo.BLOQUEIA, 5, new Resultado()));
        assertEquals("pre ok ", verificar(CalculoEstoqueVendaTipo.BLOQUEIA, 3, new Resultado()));
    }

    @Test
    public void avisaEContinuaComConfirmacao() throws Exception {
        Resultado resultado = new Resultado();
        assertEquals("pre pergunta ", verificar(CalculoEstoqueVendaTipo.AVISA, 5, resultado));
        // Answering the stored question is expected to finish the check on the same listener,
        // adding "ok " after "pergunta ".
        resultado.confirmacao.onConfirmacao();
        assertEquals("pre pergunta ok ", resultado.eventos);
    }
}
