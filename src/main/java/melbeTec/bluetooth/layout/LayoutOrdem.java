/*
 * Represents one layout_ordem row, giving the position (ordem) at which a section of a layout is
 * printed. The section is kept as a LayoutItemSecao and stored as its ordinal. LayoutDB loads
 * these rows sorted by ordem, and LayoutOrdem_Helper maps the fields to and from cursors,
 * ContentValues and JSON.
 */
package melbeTec.bluetooth.layout;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * Ordem de impressao das secoes de um layout (tabela layout_ordem). A coluna secao guarda o
 * ordinal de LayoutItemSecao.
 */
@ORMTable(TableName = "layout_ordem")
public class LayoutOrdem extends BaseCadastro {

    /**
     * Secoes na ordem do relatorio: cabecalho, vendas, sangrias, saldo e itens (totais por forma
     * de pagamento), cada lista precedida do seu cabecalho.
     */
    public enum LayoutItemSecao {
        /**
         * Ordinals 0 (CABECALHO) to 9 (PAGAMENTOS) are what the secao columns of layout_item and
         * layout_ordem hold, so new constants must only be appended.
         */
        CABECALHO,
        CABECALHO_VENDAS,
        VENDAS,
        CABECALHO_SANGRIAS,
        SANGRIAS,
        CABECALHO_SALDO,
        SALDO,
        CABECALHO_ITENS,
        ITENS,
        PAGAMENTOS
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "fk_layout", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_layout = new TrackableField<Integer>(null);

    /**
     * Sort key only; LayoutDB and BluetoothPrinterLayout order rows by it, and gaps or duplicates
     * are not checked here.
     */
    @ORMField(FieldName = "ordem", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Ordem = new TrackableField<Integer>(0);

    @ORMField(FieldName = "secao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<LayoutItemSecao> Secao = new TrackableField<LayoutItemSecao>(LayoutItemSecao.CABECALHO);

    public LayoutOrdem() {
        super();
    }

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public Integer getFk_layoutInteger() {
        return Fk_layout.get();
    }

    public void setFk_layoutInteger(Integer fkLayout) {
        Fk_layout.set(fkLayout);
    }

    public Integer getOrdem() {
        return Ordem.get();
    }

    public void setOrdem(Integer ordem) {
        Ordem.set(ordem);
    }

    public Integer getSecaoInteger() {
        return Secao.get().ordinal();
    }

    public void setSecaoInteger(Integer secao) {
        // Throws ArrayIndexOutOfBoundsException outside 0..9 and fails on unboxing a null
        // argument.
        Secao.set(LayoutItemSecao.values()[secao]);
    }
}
