/*
 * Checks opening and closing a cash drawer against the shared local database. setUp empties the
 * company, terminal, payment-type and caixa tables, then seeds one company (id 1), its terminal 7
 * and payment type 5, and points the device parameters at company 1. The test opens a caixa with a
 * float of 100, checks the float row written to caixa_item, and closes the caixa by saving a
 * closing time. tearDown reloads the parameters from the database so the company set here does not
 * carry into other tests.
 */
package melbeTec.geral;

import android.database.Cursor;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * J12 data side: the cash drawer of this company and terminal is opened with its initial float
 * and stays the open one until it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ControleCaixaTest {

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Rows left by earlier tests in the same JVM would change which caixa counts as open and
        // which company and terminal novoCaixa reads, so each table is emptied first.
        for (String tabela : new String[]{"cadastro", "terminal", "tipo_pagamento", "caixa", "caixa_item"}) {
            db.execRawSQL("delete from " + tabela);
        }
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, status) values (1, 'LOJA CENTRO', 'S', 0)");
        db.execRawSQL("insert into terminal (_id, fk_empresa, cod_terminal) values (1, 1, 7)");
        db.execRawSQL("insert into tipo_pagamento (_id, descricao, tipo, venda_utiliza, status) values (5, 'DINHEIRO', 0, 'S', 0)");
        // novoCaixa takes its company name and terminal code from these parameters, and company 1
        // matches the seeded cadastro and terminal rows.
        Parametros.getInstace().getInstanceDispositivo().setEmpresaInteger(1);
    }

    @After
    public void tearDown() {
        ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
    }

    @Test
    public void abreCaixaComTrocoInicial() throws Exception {
        // With caixa emptied, no caixa is open, so the configured id is 0.
        assertEquals(0, ControleCaixa.getConfig().getCaixaId());

        Caixa caixa = ControleCaixa.novoCaixa();
        assertEquals("LOJA CENTRO", caixa.getEmpresaFantasia());
        assertEquals(Integer.valueOf(7), caixa.getCodTerminal());
        int caixaId = ControleCaixa.abrirCaixa(caixa, 100f);
        assertEquals(caixaId, ControleCaixa.getConfig().getCaixaId());

        // The float is stored as a caixa_item row linked to the new caixa. It holds 100 under the
        // single seeded tipo_pagamento row, id 5.
        Cursor item = BaseDados.getInstance().select("select valor, historico, fk_tipo_pagamento from caixa_item where fk_caixa = ?",
                new String[]{String.valueOf(caixaId)});
        assertEquals(100f, item.getFloat(0), 0.001f);
        assertEquals("TROCO INICIAL", item.getString(1));
        assertEquals(5, item.getInt(2));
        item.close();

        // Setting a closing time and saving makes the caixa no longer the open one, so the
        // configured id drops back to 0.
        caixa.setData_hora_fechamento(FuncoesUteis.getCurrentDate());
        caixa.Save();
        assertEquals(0, ControleCaixa.getConfig().getCaixaId());
    }
}
