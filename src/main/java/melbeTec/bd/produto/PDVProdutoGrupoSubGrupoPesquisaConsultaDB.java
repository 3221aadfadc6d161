/*
 * Builds a query that lists each product group and subgroup pair with the number of distinct
 * active products in it, counting only the four sale types, with an optional text search on the
 * group or subgroup name. The class fills in the select, filter, grouping and ordering pieces that
 * BaseConsulta asks for, and the search text is set through setPesquisa before the query runs. The
 * joins are inner joins, so a group with no subgroup, or a subgroup with no matching product,
 * never appears.
 */
package melbeTec.bd.produto;

import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoLoockup;

public class PDVProdutoGrupoSubGrupoPesquisaConsultaDB extends BaseConsulta {

    private String pesquisa;

    @Override
    protected String getFiltro() {
        if (pesquisa == null || pesquisa.trim().equals(""))
            return "";
        // The text is trimmed, upper-cased and has each single quote doubled so the SQL literal
        // stays closed, so "d'agua" becomes "D''AGUA". The parentheses keep the OR as one
        // condition.
        return "(" + getFiltroPesquisa(pesquisa.trim().toUpperCase(FuncoesUteis.getLocale()).replace("'", "''")) + ")";
    }

    private String getFiltroPesquisa(String pesquisa) {
        return "upper(coalesce(pg.descricao, '')) like '%" + pesquisa + "%' " +
               "or upper(coalesce(psg.descricao, '')) like '%" + pesquisa + "%' ";
    }

    @Override
    protected String getSQL() {
        return "select " +
               "pg._id grupo_id, pg.descricao grupo_descricao, " +
               "psg._id subgrupo_id, psg.descricao subgrupo_descricao, " +
               "count(distinct p._id) produto_count " +
               "from produto_grupo pg " +
               "inner join produto_subgrupo psg on psg.fk_produto_grupo = pg._id " +
               "inner join produto p on p.fk_produto_subgrupo = psg._id and p.status = " + ProdutoLoockup.ProdutoStatus.ATIVO.ordinal() + " and p.tipo in (" + Produto.ProdutoTipo.REVENDA.ordinal() + ", " + Produto.ProdutoTipo.REVENDA_GRADE.ordinal() + ", " + Produto.ProdutoTipo.ACABADO.ordinal() + ", " + Produto.ProdutoTipo.ACABADO_GRADE.ordinal() + ") ";
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getGroupBy() {
        return "pg._id, pg.descricao, psg._id, psg.descricao";
    }

    @Override
    protected String getOrdem() {
        return "pg.descricao, psg.descricao";
    }

    @Override
    public void limpaFiltro() {
        pesquisa = null;
    }

    public void setPesquisa(String pesquisa) {
        this.pesquisa = pesquisa;
    }
}
