/*
 * A price table row with an id and a description, each held in a TrackableField so that setters go
 * through TrackableField.set. The annotations bind them to the _id and descricao columns.
 */
package melbeTec.model.produto;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * A price table (table tabela_preco); product prices point to it through produto_preco.
 */
@ORMTable(TableName = "tabela_preco")
public class TabelaPreco extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    /**
     * Starts as an empty string, not null, so a new record has a non-null description.
     */
    @ORMField(FieldName = "descricao", Tamanho = 60, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Descricao = new TrackableField<String>("");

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
}
