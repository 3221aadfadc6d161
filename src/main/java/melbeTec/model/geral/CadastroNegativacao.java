/*
 * Holds one cadastro_negativacao row: a date-time and a description, linked through fk_cadastro to
 * a Cadastro row, all as tracked fields. The Integer link getter is what
 * CadastroNegativacao_Helper uses for rows, text and JSON.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.Date;

/**
 * A negative credit record of a Cadastro (table cadastro_negativacao).
 */
@ORMTable(TableName = "cadastro_negativacao")
public class CadastroNegativacao extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_cadastro = new TrackableField<Integer>(null);

	/**
	 * Starts as null, meaning no date; the helper writes that as NULL and leaves it out of JSON
	 * instead of formatting it.
	 */
	@ORMField(FieldName = "data_hora", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> Data_hora = new TrackableField<Date>(null);

	/**
	 * Starts as null, whereas the helper's reset mode sets it to an empty string.
	 */
	@ORMField(FieldName = "descricao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao = new TrackableField<String>(null);

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public Integer getFk_cadastroInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Fk_cadastro.get() != null) && (Fk_cadastro.get() != 0)) {
			return Fk_cadastro.get();
		}
		return null;
	}

	public void setFk_cadastroInteger(Integer value) {
		this.Fk_cadastro.set(value);
	}

	public Date getData_hora() {
		return Data_hora.get();
	}

	public void setData_hora(Date value) {
		this.Data_hora.set(value);
	}

	public String getDescricao() {
		return Descricao.get();
	}

	public void setDescricao(String value) {
		this.Descricao.set(value);
	}
}
