/*
 * Represents one layout_item row, a piece of a printed section. The piece is either the value of a
 * query column named in campo or the fixed texto, placed at a line and column with a width in
 * characters. LayoutItem_Helper moves its fields to and from cursors, ContentValues and JSON.
 * BluetoothPrinterLayout.getCabecalho reads the section, line, column and size to lay the text
 * out.
 */
package melbeTec.bluetooth.layout;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * Item de um layout de impressao (tabela layout_item): um campo da consulta (campo = nome da
 * coluna SQL, em maiusculas) ou um texto fixo, na linha/coluna da sua secao, com o tamanho em
 * caracteres.
 */
@ORMTable(TableName = "layout_item")
public class LayoutItem extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "fk_layout", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_layout = new TrackableField<Integer>(null);

    /**
     * Defaults to CABECALHO and is stored as the enum ordinal; getCabecalho prints only the items
     * whose section equals the one requested.
     */
    @ORMField(FieldName = "secao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<LayoutOrdem.LayoutItemSecao> Secao = new TrackableField<LayoutOrdem.LayoutItemSecao>(LayoutOrdem.LayoutItemSecao.CABECALHO);

    @ORMField(FieldName = "campo", Tamanho = 60, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Campo = new TrackableField<String>(null);

    @ORMField(FieldName = "texto", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Texto = new TrackableField<String>(null);

    @ORMField(FieldName = "linha", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Linha = new TrackableField<Integer>(0);

    /**
     * Absolute column within the line. getCabecalho turns it into a gap from the end of the
     * previous item: items at column 0 size 10 and column 15 size 5 on one line print with gaps 0
     * and 5.
     */
    @ORMField(FieldName = "coluna", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Coluna = new TrackableField<Integer>(0);

    /**
     * Width reserved for the item; getCabecalho adds it to the running position, and a column left
     * of that position is clamped to a gap of 0.
     */
    @ORMField(FieldName = "tamanho", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Tamanho = new TrackableField<Integer>(0);

    public LayoutItem() {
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

    public LayoutOrdem.LayoutItemSecao getSecao() {
        return Secao.get();
    }

    public Integer getSecaoInteger() {
        // Relies on Secao being set; it starts at CABECALHO, and setSecaoInteger only stores enum
        // constants.
        return Secao.get().ordinal();
    }

    public void setSecaoInteger(Integer secao) {
        // An ordinal outside 0..9 throws ArrayIndexOutOfBoundsException, and a null argument fails
        // on unboxing.
        Secao.set(LayoutOrdem.LayoutItemSecao.values()[secao]);
    }

    /**
     * Nome do campo; vazio (nunca null) quando o item e um texto fixo.
     */
    public String getCampo() {
        return Campo.get() == null ? "" : Campo.get();
    }

    public void setCampo(String campo) {
        Campo.set(campo);
    }

    public String getTexto() {
        return Texto.get();
    }

    public void setTexto(String texto) {
        Texto.set(texto);
    }

    public Integer getLinha() {
        return Linha.get();
    }

    public void setLinha(Integer linha) {
        Linha.set(linha);
    }

    public Integer getColuna() {
        return Coluna.get();
    }

    public void setColuna(Integer coluna) {
        Coluna.set(coluna);
    }

    public Integer getTamanho() {
        return Tamanho.get();
    }

    public void setTamanho(Integer tamanho) {
        Tamanho.set(tamanho);
    }
}
