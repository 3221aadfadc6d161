/*
 * Maps one picking record of an order to the pedido_separacao table through the ORM annotations on
 * its trackable fields. The getters for the order and the two user links turn 0 into null; the
 * status is passed through as the raw stored integer.
 */
package melbeTec.model.pedido;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.Date;

/**
 * Picking of an order (table pedido_separacao).
 */
@ORMTable(TableName = "pedido_separacao")
public class PedidoSeparacao extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Pedido = new TrackableField<Integer>(null);

	/**
	 * Start and end times are null until set; nothing here checks that the end is after the start.
	 */
	@ORMField(FieldName = "data_hora_inicio", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHoraInicio = new TrackableField<Date>(null);

	@ORMField(FieldName = "data_hora_fim", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHoraFim = new TrackableField<Date>(null);

	/**
	 * Two separate user links on one record: the user in fk_usuario_digitacao and the user in
	 * fk_usuario_separador.
	 */
	@ORMField(FieldName = "fk_usuario_digitacao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> UsuarioDigitacao = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_usuario_separador", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> UsuarioSeparador = new TrackableField<Integer>(null);

	/**
	 * Kept as text, so a number with leading zeros stays as typed.
	 */
	@ORMField(FieldName = "nro_separacao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> NroSeparacao = new TrackableField<String>(null);

	/**
	 * An ENUM column held as its integer value, starting at 0.
	 */
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Status = new TrackableField<Integer>(0);

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public Integer getPedidoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Pedido.get() != null) && (Pedido.get() != 0)) {
			return Pedido.get();
		}
		return null;
	}

	public void setPedidoInteger(Integer value) {
		this.Pedido.set(value);
	}

	public Date getDataHoraInicio() {
		return DataHoraInicio.get();
	}

	public void setDataHoraInicio(Date value) {
		this.DataHoraInicio.set(value);
	}

	public Date getDataHoraFim() {
		return DataHoraFim.get();
	}

	public void setDataHoraFim(Date value) {
		this.DataHoraFim.set(value);
	}

	public Integer getUsuarioDigitacaoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((UsuarioDigitacao.get() != null) && (UsuarioDigitacao.get() != 0)) {
			return UsuarioDigitacao.get();
		}
		return null;
	}

	public void setUsuarioDigitacaoInteger(Integer value) {
		this.UsuarioDigitacao.set(value);
	}

	public Integer getUsuarioSeparadorInteger() {
		// 0 counts as no link and is written as NULL.
		if ((UsuarioSeparador.get() != null) && (UsuarioSeparador.get() != 0)) {
			return UsuarioSeparador.get();
		}
		return null;
	}

	public void setUsuarioSeparadorInteger(Integer value) {
		this.UsuarioSeparador.set(value);
	}

	public String getNroSeparacao() {
		return NroSeparacao.get();
	}

	public void setNroSeparacao(String value) {
		this.NroSeparacao.set(value);
	}

	public Integer getStatusInteger() {
		// Returns 0 as 0, unlike the link getters that map 0 to null.
		return Status.get();
	}

	public void setStatusInteger(Integer value) {
		this.Status.set(value);
	}
}
