/*
 * Holds one row of the layout table plus the item and section-order lists that LayoutDB fills
 * after loading that row. The three ORM columns are wrapped in TrackableField and reached through
 * the getters and setters that Layout_Helper uses for cursor, ContentValues and JSON mapping. The
 * two lists carry no ORMField annotation and are set by LayoutDB through their setters. SetDefault
 * resets both the column values and the lists.
 */
package melbeTec.bluetooth.layout;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout de impressao (tabela layout). Os itens e a ordem das secoes sao carregados pelo LayoutDB.
 */
@ORMTable(TableName = "layout")
public class Layout extends BaseCadastro {

    /**
     * Stored in the tipo column as its ordinal (MOVIMENTACAO_CAIXA_MOBILE is 0, MINI_IMPRESSORA is
     * 1), so reordering or inserting constants changes how existing rows are read.
     */
    public enum LayoutTipo {
        MOVIMENTACAO_CAIXA_MOBILE,
        MINI_IMPRESSORA
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "descricao", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Descricao = new TrackableField<String>(null);

    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<LayoutTipo> Tipo = new TrackableField<LayoutTipo>(null);

    private List<LayoutItem> mLayoutItemList = new ArrayList<LayoutItem>();
    private List<LayoutOrdem> mLayoutOrdemList = new ArrayList<LayoutOrdem>();

    public Layout() {
        super();
    }

    @Override
    public void SetDefault() {
        super.SetDefault();
        setId(0);
        setDescricao(null);
        setTipo(null);
        // Fresh lists rather than clear(), so a list handed out earlier by a getter keeps its
        // contents.
        mLayoutItemList = new ArrayList<LayoutItem>();
        mLayoutOrdemList = new ArrayList<LayoutOrdem>();
    }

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

    public LayoutTipo getTipo() {
        return Tipo.get();
    }

    public void setTipo(LayoutTipo tipo) {
        Tipo.set(tipo);
    }

    public Integer getTipoInteger() {
        return Tipo.get() == null ? null : Tipo.get().ordinal();
    }

    public void setTipoInteger(Integer tipo) {
        // Maps an ordinal back to the enum: 1 gives MINI_IMPRESSORA, and any value outside 0..1
        // throws ArrayIndexOutOfBoundsException.
        Tipo.set(tipo == null ? null : LayoutTipo.values()[tipo]);
    }

    /**
     * Returns the list itself, not a copy; BluetoothPrinterLayout.getCabecalho walks it in the
     * order LayoutDB loaded it.
     */
    public List<LayoutItem> getLayoutItemList() {
        return mLayoutItemList;
    }

    public void setLayoutItemList(List<LayoutItem> layoutItemList) {
        mLayoutItemList = layoutItemList;
    }

    public List<LayoutOrdem> getLayoutOrdemList() {
        return mLayoutOrdemList;
    }

    public void setLayoutOrdemList(List<LayoutOrdem> layoutOrdemList) {
        mLayoutOrdemList = layoutOrdemList;
    }
}
