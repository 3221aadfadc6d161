/*
 * An ORM-mapped order type row whose three fields live in TrackableField wrappers, so every setter
 * goes through TrackableField.set instead of a plain assignment. The kind can be read as the enum
 * or as its position in the enum, and that position is what the mapping helper reads and writes.
 */
package melbeTec.model.pedido;

import bindroid.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * An order type (table tipo_pedido): a description and the kind of order, stored as the ordinal
 * of TiposPedido.TipoPedidoTipo.
 */
@ORMTable(TableName = "tipo_pedido")
public class TipoPedido extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "descricao", Tamanho = 60, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Descricao = new TrackableField<String>("");

    /**
     * Defaults to VENDA, so a new record that is never given a kind reports VENDA and that
     * constant's ordinal.
     */
    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TiposPedido.TipoPedidoTipo> Tipo = new TrackableField<TiposPedido.TipoPedidoTipo>(TiposPedido.TipoPedidoTipo.VENDA);

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public String getDescricao() {
        return Descricao.get();
    }

    public void setDescricao(String descricao) {
        Descricao.set(descricao);
    }

    public TiposPedido.TipoPedidoTipo getTipo() {
        return Tipo.get();
    }

    public Integer getTipoInteger() {
        return Tipo.get().ordinal();
    }

    /**
     * Picks the constant by its position in values(). 0 gives the first constant. A negative or
     * too large value throws ArrayIndexOutOfBoundsException and leaves the field unchanged.
     */
    public void setTipoInteger(Integer value) {
        Tipo.set(TiposPedido.TipoPedidoTipo.values()[value]);
    }
}
