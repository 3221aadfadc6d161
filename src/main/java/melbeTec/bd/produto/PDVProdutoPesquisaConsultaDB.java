/*
 * Builds the product search query: active products of the four sale types, each with its unit,
 * brand, first barcode, price from a chosen price table, main photo, and group and subgroup. The
 * setters choose optional group, subgroup, search-text and price-table filters, plus paging
 * through limit and skip. getFiltro combines these pieces through BaseDadosUtil. getPrecoSQL
 * supplies the same price expression to both the select and the text search. The joins are left
 * joins, so a product without a unit, brand or subgroup still appears, with empty text in those
 * columns.
 */
package melbeTec.bd.produto;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoLoockup;

public class PDVProdutoPesquisaConsultaDB extends BaseConsulta {

    private String pesquisa;
    private Integer grupoId;
    private Integer subgrupoId;
    private Integer tabelaPrecoId;
    private int limit = 0;
    private int skip = 0;

    @Override
    protected String getFiltro() {
        // The status and type conditions always come first, and each later condition is passed the
        // filter built so far.
        String filtro = BaseDadosUtil.SetFiltroInteger("p.status", "", ProdutoLoockup.ProdutoStatus.ATIVO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);

        filtro = BaseDadosUtil.SetFiltro("p.tipo in (" +
                    Produto.ProdutoTipo.REVENDA.ordinal() + ", " +
                    Produto.ProdutoTipo.REVENDA_GRADE.ordinal() + ", " +
                    Produto.ProdutoTipo.ACABADO.ordinal() + ", " +
                    Produto.ProdutoTipo.ACABADO_GRADE.ordinal() + ")", filtro);

        // A null or zero id means no group restriction. The same rule applies to the subgroup
        // below.
        if (grupoId != null && grupoId != 0) {
            filtro = BaseDadosUtil.SetFiltroInteger("pg._id", filtro, grupoId, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (subgrupoId != null && subgrupoId != 0) {
            filtro = BaseDadosUtil.SetFiltroInteger("psg._id", filtro, subgrupoId, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (pesquisa == null || pesquisa.trim().equals(""))
            return filtro;
        // The search text is escaped as in the group query: trimmed, upper-cased, with quotes
        // doubled. The parentheses keep the OR chain together against the earlier conditions.
        return BaseDadosUtil.SetFiltro("(" + getFiltroPesquisa(pesquisa.trim().toUpperCase(FuncoesUteis.getLocale()).replace("'", "''")) + ")", filtro);
    }

    private String getFiltroPesquisa(String pesquisa) {
        // The text can match the description, id, reference, unit, brand, group, subgroup, the
        // price as text, or any barcode, including box barcodes. With no price table the price is
        // the literal 0, so searching "0" matches every row.
        return "upper(coalesce(p.descricao, '')) like '%" + pesquisa + "%' " +
               "or upper(cast(coalesce(p._id, '') as text)) like '%" + pesquisa + "%' " +
               "or upper(cast(coalesce(p.referencia, '') as text)) like '%" + pesquisa + "%' " +
               "or upper(coalesce(u.sigla, '')) like '%" + pesquisa + "%' " +
               "or upper(coalesce(pm.descricao, '')) like '%" + pesquisa + "%' " +
               "or upper(coalesce(pg.descricao, '')) like '%" + pesquisa + "%' " +
               "or upper(coalesce(psg.descricao, '')) like '%" + pesquisa + "%' " +
               "or cast((" + getPrecoSQL() + ") as text) like '%" + pesquisa + "%' " +
               "or exists(select pcb._id from produto_codigo_barra pcb where pcb.fk_produto = p._id " +
                 "and upper(cast(coalesce(pcb.codigo_barra, '') as text)) like '%" + pesquisa +"%' limit 1)";
    }

    @Override
    protected String getSQL() {
        // The single barcode column only takes a code with cod_bar_caixa = 'N', and the photos
        // only come from the row marked principal = 'S'. Each of these falls back to an empty
        // string when nothing is found.
        return "select " +
                "p._id, " +
                "p.descricao, " +
                "p.referencia, " +
                "coalesce(u.sigla, '') unidade, " +
                "coalesce(pm.descricao, '') marca, " +
                "coalesce((select pcb.codigo_barra from produto_codigo_barra pcb where pcb.fk_produto = p._id and pcb.cod_bar_caixa = 'N' limit 1), '') codigo_barra, " +
                 getPrecoSQL() + " valor, " +
                "coalesce((select pi.foto from produto_imagem pi where pi.fk_produto = p._id and pi.principal = 'S' limit 1), '') foto, " +
                "coalesce((select pi.foto_low from produto_imagem pi where pi.fk_produto = p._id and pi.principal = 'S' limit 1), '') foto_low, " +
                "pg._id grupo_id, coalesce(pg.descricao, '') grupo_descricao, " +
                "psg._id subgrupo_id, coalesce(psg.descricao, '') subgrupo_descricao " +
                "from produto p left join produto_unidade u on u._id = p.fk_produto_unidade " +
                "left join produto_marca pm on pm._id = p.fk_produto_marca " +
                "left join produto_subgrupo psg on psg._id = p.fk_produto_subgrupo " +
                "left join produto_grupo pg on pg._id = psg.fk_produto_grupo ";
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrdem() {
        return "p.descricao";
    }

    @Override
    protected int getLimit() {
        return limit;
    }

    @Override
    protected int getSkip() {
        return skip;
    }

    @Override
    public void limpaFiltro() {
        // Paging and the price table are reset as well, so after this the price column reads 0
        // until setTabelaPrecoId is called again.
        pesquisa = null;
        grupoId = null;
        subgrupoId = null;
        tabelaPrecoId = null;
        limit = 0;
        skip = 0;
    }

    public void setPesquisa(String pesquisa) {
        this.pesquisa = pesquisa;
    }

    public void setGrupoId(Integer grupoId) {
        this.grupoId = grupoId;
    }

    public void setSubgrupoId(Integer subgrupoId) {
        this.subgrupoId = subgrupoId;
    }

    private String getPrecoSQL() {
        // A null or zero table gives the constant 0. Otherwise a correlated subquery takes the
        // first price row for the product in that table, or 0 if there is none. For example, id 3
        // adds "pp.fk_tabela_preco = 3". It refers to alias p, so it only works inside this query.
        if (tabelaPrecoId == null || tabelaPrecoId == 0) {
            return "0";
        } else {
            return "coalesce((select pp.valor from produto_preco pp where pp.fk_produto = p._id " +
                    "and pp.fk_tabela_preco = " + tabelaPrecoId + " limit 1), 0)";
        }
    }

    public void setTabelaPrecoId(Integer tabelaPrecoId) {
        this.tabelaPrecoId = tabelaPrecoId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
