/*
 * Seeds two groups, three subgroups and four products, one of them with status 1. It then runs
 * PDVProdutoPesquisaConsultaDB with a subgroup filter, a group filter, and a text search with a
 * price table. A helper walks the returned cursor into a list of ids. limpaFiltro is called
 * between cases so the filters do not pile up.
 */
package melbeTec.bd.produto;

import android.database.Cursor;

import futura.android.basedados.br.BaseDados;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J8 data side: the product search by group, by subgroup and by text, over active products only.
 */
@RunWith(RobolectricTestRunner.class)
public class PDVProdutoPesquisaConsultaDBTest {

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Barcodes are cleared too, though none are inserted, so no earlier rows are left in that
        // table.
        for (String tabela : new String[]{"produto", "produto_grupo", "produto_subgrupo", "produto_preco", "produto_codigo_barra"}) {
            db.execRawSQL("delete from " + tabela);
        }
        db.execRawSQL("insert into produto_grupo (_id, descricao) values (1, 'PAPELARIA'), (2, 'BEBIDAS')");
        db.execRawSQL("insert into produto_subgrupo (_id, descricao, fk_produto_grupo) values (1, 'CANETAS', 1), (2, 'CADERNOS', 1), (3, 'AGUAS', 2)");
        // Product 13 shares subgroup 1 with product 10 but has status 1, and is left out of the
        // results below.
        db.execRawSQL("insert into produto (_id, descricao, status, tipo, fk_produto_subgrupo) values "
                + "(10, 'CANETA AZUL', 0, 0, 1), (11, 'CADERNO', 0, 0, 2), (12, 'AGUA MINERAL', 0, 0, 3), (13, 'CANETA VERMELHA', 1, 0, 1)");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 12, 1, 3.5)");
    }

    /**
     * Treats a null cursor as no rows and reads a row before the first moveToNext, so a non-null
     * cursor from Consulta must already be on its first row.
     */
    private List<Integer> ids(PDVProdutoPesquisaConsultaDB pConsulta) throws Exception {
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = pConsulta.Consulta();
        if (cursor != null) {
            do {
                ids.add(cursor.getInt(cursor.getColumnIndex("_id")));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return ids;
    }

    @Test
    public void pesquisaPorGrupoSubgrupoETexto() throws Exception {
        PDVProdutoPesquisaConsultaDB consulta = new PDVProdutoPesquisaConsultaDB();
        consulta.setSubgrupoId(1);
        // Only 10 is returned: 13 is in the same subgroup but is not active.
        assertEquals(Arrays.asList(10), ids(consulta));

        consulta.limpaFiltro();
        consulta.setGrupoId(1);
        // Group 1 covers subgroups 1 and 2, and the list comparison also fixes the order as 11
        // then 10.
        assertEquals(Arrays.asList(11, 10), ids(consulta));

        consulta.limpaFiltro();
        consulta.setTabelaPrecoId(1);
        // The lower-case "agua" finds AGUA MINERAL; price table 1 is set so the row carries the
        // price 3.5 from produto_preco.
        consulta.setPesquisa("agua");
        Cursor cursor = consulta.Consulta();
        assertEquals(1, cursor.getCount());
        // Read without moveToFirst, so again the cursor must start on its first row.
        assertEquals(3.5f, cursor.getFloat(cursor.getColumnIndex("valor")), 0.001f);
        assertEquals("BEBIDAS", cursor.getString(cursor.getColumnIndex("grupo_descricao")));
        cursor.close();
    }
}
