package melbeTec.bluetooth;

import futura.android.basedados.br.BaseDados;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J14: the cash report of a caixa, laid out by a user layout (layout, layout_item, layout_ordem),
 * prints its sections in the layout's order, each list section with its header and one line per
 * payment type.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterLayoutMovimentacaoCaixaTest {

    @Test
    public void imprimeAsSecoesNaOrdemDoLayout() throws Exception {
        // Fixtures: company 1, user 1, two payment types and caixa 7.
        BaseDados db = BaseDados.getInstance();
        // The database outlives a test in the same JVM: start from empty tables.
        for (String tabela : new String[]{"cadastro", "sys_usuario", "tipo_pagamento", "caixa", "caixa_item", "layout", "layout_item", "layout_ordem"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into cadastro (_id, fantasia) values (1, 'LOJA CENTRO')");
        db.execRawSQL("insert into sys_usuario (_id, nome) values (1, 'MARIA')");
        db.execRawSQL("insert into tipo_pagamento (_id, descricao, tipo, venda_utiliza, status) values (1, 'DINHEIRO', 0, 'S', 0), (2, 'CARTAO', 3, 'S', 0)");
        db.execRawSQL("insert into caixa (_id, fk_empresa, fk_abertura_usuario, abertura_data_hora) values (7, 1, 1, '2025-03-10 08:00:00')");
        // Sales of 100 in cash and 50 by card, a sangria of 30 in cash.
        db.execRawSQL("insert into caixa_item (_id, fk_caixa, fk_tipo_pagamento, tipo_pagamento, entrada_saida, valor) values "
                + "(1, 7, 1, 1, 0, 100), (2, 7, 2, 1, 0, 50), (3, 7, 1, 0, 1, 30)");

        // Sections (LayoutItemSecao ordinals): 0 CABECALHO, 1 CABECALHO_VENDAS, 2 VENDAS,
        // 3 CABECALHO_SANGRIAS, 4 SANGRIAS. The order puts the sangrias before the sales.
        db.execRawSQL("insert into layout (_id, descricao, tipo) values (3, 'FECHAMENTO PDV', 0)");
        // Each item is placed by linha and coluna and padded to tamanho. "LOJA CENTRO" fills 20
        // columns. Values start at column 12 in 8 columns, so "DINHEIRO    30,00   " is 20 wide.
        db.execRawSQL("insert into layout_item (_id, fk_layout, secao, campo, texto, linha, coluna, tamanho) values "
                + "(1, 3, 0, 'EMPRESA_FANTASIA', null, 0, 0, 20), (8, 3, 0, 'DATA_ABERTURA', null, 1, 0, 10), "
                + "(2, 3, 1, null, 'VENDAS', 0, 0, 10), "
                + "(3, 3, 2, 'TIPO_PAGAMENTO_VENDA', null, 0, 0, 10), (4, 3, 2, 'VALOR_VENDA', null, 0, 12, 8), "
                + "(5, 3, 3, null, 'SANGRIAS', 0, 0, 10), "
                + "(6, 3, 4, 'TIPO_PAGAMENTO_SANGRIA', null, 0, 0, 10), (7, 3, 4, 'VALOR_SANGRIA', null, 0, 12, 8)");
        // Only sections 0, 4 and 2 are ordered. Headers 3 and 1 print before their lists without
        // an entry of their own.
        db.execRawSQL("insert into layout_ordem (_id, fk_layout, ordem, secao) values (1, 3, 1, 0), (2, 3, 2, 4), (3, 3, 3, 2)");

        CapturingBluetoothPrinter printer = new CapturingBluetoothPrinter();
        // Layout 3 applied to caixa 7.
        new BluetoothPrinterLayoutMovimentacaoCaixa(printer, 3, 7).print();

        // Values print with a comma decimal. The sangria of 30 comes before the sales, as
        // layout_ordem sets.
        assertEquals("LOJA CENTRO         \n"
                + "10/03/2025\n"
                + "SANGRIAS  \n"
                + "DINHEIRO    30,00   \n"
                + "VENDAS    \n"
                + "CARTAO      50,00   \n"
                + "DINHEIRO    100,00", printer.getCapturedText());
    }
}
