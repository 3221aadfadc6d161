/*
 * Closes a seeded PDV caixa through CaixaFechamento and checks the difference for each payment
 * type. The test clears and fills users, payment types, one caixa (id 7) and its four movements.
 * It turns on cash control and logs MARIA in for the open/close module. It checks that caixa 0 is
 * refused, declares an amount for each type offered, confirms twice, and reads the differences and
 * the count of declared rows. The finally block logs out and turns cash control off again, because
 * both are shared across tests.
 */
package melbeTec.model.pedido;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * J14: closing a PDV caixa saves the declared amount per payment type and gives each one's
 * difference (what the movements say the drawer holds, minus what was declared).
 */
@RunWith(RobolectricTestRunner.class)
public class CaixaFechamentoTest {

    @Test
    public void confirmarCalculaADiferencaPorFormaDePagamento() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // The database outlives a test in the same JVM: start from empty tables.
        for (String tabela : new String[]{"sys_usuario", "tipo_pagamento", "caixa", "caixa_item"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into sys_usuario (_id, nome, login, status) values (1, 'MARIA', 'MARIA', 0)");
        // Type 3, CHEQUE, has venda_utiliza 'N' and no movements, so it is not among the items to
        // confirm.
        db.execRawSQL("insert into tipo_pagamento (_id, descricao, tipo, venda_utiliza, status) values "
                + "(1, 'DINHEIRO', 0, 'S', 0), (2, 'CARTAO DEBITO', 3, 'S', 0), (3, 'CHEQUE', 1, 'N', 0)");
        // A PDV caixa (modulo_origem 1): float 100, cash sale 50, card sale 40, sangria 30.
        db.execRawSQL("insert into caixa (_id, fk_empresa, fk_abertura_usuario, abertura_data_hora, cod_terminal, modulo_origem) "
                + "values (7, 1, 1, '2025-03-10 08:00:00', 1, 1)");
        // In these rows, tipo_pagamento 0 is the float, tipo_pagamento 1 marks the cash and card
        // sales, and entrada_saida 1 marks the 30 sangria as money going out.
        db.execRawSQL("insert into caixa_item (_id, fk_caixa, fk_tipo_pagamento, tipo_pagamento, entrada_saida, valor, modulo_origem) values "
                + "(1, 7, 1, 0, 0, 100, 1), (2, 7, 1, 1, 0, 50, 1), (3, 7, 2, 1, 0, 40, 1), (4, 7, 1, 0, 1, 30, 1)");

        // Cash control and a login with the open/close module are set before any CaixaFechamento
        // is built.
        Parametros.getInstace().getInstanceDispositivo().setControleCaixa(true);
        assertEquals(ControleAcesso.LoginRetorno.OK,
                ControleAcesso.getInstance().loginSemValidacao("MARIA", ModulosGenericos.SysModulo_AbrirFecharCaixa));
        try {
            try {
                // Id 0 matches no caixa, so the constructor throws ExceptionRes carrying the
                // no-open-caixa string.
                new CaixaFechamento(0);
                fail("sem caixa aberto");
            } catch (ExceptionRes e) {
                assertEquals(R.string.nenhum_caixa_aberto, e.getResId());
            }

            CaixaFechamento fechamento = new CaixaFechamento(7);
            // Only the payment types used in sales are asked for.
            assertEquals(2, fechamento.getItensConfirmacao().size());
            for (CaixaFechamento.Item item : fechamento.getItensConfirmacao()) {
                // Cash is declared as 115 and card as 40.
                item.setValor(item.getTipoPagamento().getId() == 1 ? 115f : 40f);
            }
            fechamento.confirmar();

            HashMap<String, Float> diferencas = new HashMap<>();
            for (CaixaFechamento.Item item : fechamento.getItensResultado()) {
                diferencas.put(item.getTipoPagamento().getDescricao(), item.getDiferenca());
            }
            // Cash: 100 float + 50 sale - 30 sangria = 120 expected, minus 115 declared gives 5.
            // Card: 40 expected minus 40 declared gives 0.
            assertEquals(5f, diferencas.get("DINHEIRO"), 0.001f);
            assertEquals(0f, diferencas.get("CARTAO DEBITO"), 0.001f);
            // Each declared amount is stored as a caixa_item row with tipo_pagamento 2, one row
            // per type.
            assertEquals(2, contar("select count(*) from caixa_item where fk_caixa = 7 and tipo_pagamento = 2"));

            // Confirmed again, the declared amounts are updated, not added a second time.
            fechamento.confirmar();
            assertEquals(2, contar("select count(*) from caixa_item where fk_caixa = 7 and tipo_pagamento = 2"));
            // This relies on the cash line being the first result.
            assertEquals(5f, fechamento.getItensResultado().get(0).getDiferenca(), 0.001f);
        } finally {
            ControleAcesso.getInstance().logout();
            Parametros.getInstace().getInstanceDispositivo().setControleCaixa(false);
        }
    }

    /**
     * Returns column 0 of the cursor from a single-value query. The finally block closes the
     * cursor even when the read throws.
     */
    private static int contar(String sql) throws Exception {
        android.database.Cursor cursor = BaseDados.getInstance().select(sql, new String[0]);
        try {
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
