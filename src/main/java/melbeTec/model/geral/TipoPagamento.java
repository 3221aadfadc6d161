/*
 * A payment-type record for the ORM layer: each column is a TrackableField whose annotation gives
 * the column name, size and storage kind, and BaseCadastro's LoadDB fills these fields by primary
 * key. The getters and setters wrap the trackable fields, and the Integer variants turn enums into
 * ordinals and back, which TipoPagamento_Helper relies on when it writes rows, JSON and text.
 * loadTipoPagamento is the way to fetch one record by id, and it fails loudly rather than
 * returning an empty object.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * A payment type (table tipo_pagamento). The kind of payment (cash, card, ...) is stored as the
 * ordinal of TiposComum.TipoPgto and the status as the ordinal of TipoPagamentoStatus.
 */
@ORMTable(TableName = "tipo_pagamento")
public class TipoPagamento extends BaseCadastro {

    /**
     * Stored by ordinal, so ATIVO is 0 and INATIVO is 1; reordering or inserting constants would
     * change the meaning of rows already saved.
     */
    public enum TipoPagamentoStatus {
        ATIVO,
        INATIVO
    }

    /**
     * A new object has id 0, the same value readFromCursor sets when asked to clear.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "descricao", Tamanho = 60, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Descricao = new TrackableField<String>("");

    /**
     * Defaults to DINHEIRO, so a new object stores the ordinal of that constant in the tipo
     * column.
     */
    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TiposComum.TipoPgto> Tipo = new TrackableField<TiposComum.TipoPgto>(TiposComum.TipoPgto.DINHEIRO);

    /**
     * Kept as a Boolean in memory; the helper writes it as "S" or "N".
     */
    @ORMField(FieldName = "venda_utiliza", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> VendaUtiliza = new TrackableField<Boolean>(false);

    @ORMField(FieldName = "venda_cadastra", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> VendaCadastra = new TrackableField<Boolean>(false);

    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TipoPagamentoStatus> Status = new TrackableField<TipoPagamentoStatus>(TipoPagamentoStatus.ATIVO);

    /**
     * Loads the payment type with that id; throws when there is none.
     */
    public static TipoPagamento loadTipoPagamento(int pId) throws Exception {
        TipoPagamento tipoPagamento = new TipoPagamento();
        // LoadDB returning false means no row matched; the message comes from a string resource,
        // not a literal.
        if (!tipoPagamento.LoadDB(pId)) {
            throw new ExceptionRes(R.string.tipo_pagamento_nao_encontrado);
        }
        return tipoPagamento;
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

    public TiposComum.TipoPgto getTipo() {
        return Tipo.get();
    }

    public Integer getTipoInteger() {
        return Tipo.get().ordinal();
    }

    public void setTipoInteger(Integer value) {
        // The value indexes values() directly, so a negative number or one past the last constant
        // throws ArrayIndexOutOfBoundsException.
        Tipo.set(TiposComum.TipoPgto.values()[value]);
    }

    public Boolean getVendaUtiliza() {
        return VendaUtiliza.get();
    }

    public void setVendaUtiliza(Boolean vendaUtiliza) {
        VendaUtiliza.set(vendaUtiliza);
    }

    public Boolean getVendaCadastra() {
        return VendaCadastra.get();
    }

    public void setVendaCadastra(Boolean vendaCadastra) {
        VendaCadastra.set(vendaCadastra);
    }

    public Integer getStatusInteger() {
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer value) {
        // Only 0 and 1 are valid here; for example, 2 throws ArrayIndexOutOfBoundsException
        // because the enum has two constants.
        Status.set(TipoPagamentoStatus.values()[value]);
    }
}
