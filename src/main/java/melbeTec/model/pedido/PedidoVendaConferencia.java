/*
 * Maps one checking record of a sales order to the pedido_conferencia table through the ORM
 * annotations on its trackable fields. The getters for the order and the user links turn 0 into
 * null, while status and volume count pass through as stored.
 */
package melbeTec.model.pedido;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.Date;

/**
 * Checking of a sales order before delivery (table pedido_conferencia).
 */
@ORMTable(TableName = "pedido_conferencia")
public class PedidoVendaConferencia extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Pedido = new TrackableField<Integer>(null);

	/**
	 * Start and end times are null until set, with no ordering check between them.
	 */
	@ORMField(FieldName = "data_hora_inicio", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHoraInicio = new TrackableField<Date>(null);

	/**
	 * A single user link; its getter maps 0 to null.
	 */
	@ORMField(FieldName = "fk_usuario", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Usuario = new TrackableField<Integer>(null);

	@ORMField(FieldName = "data_hora_fim", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHoraFim = new TrackableField<Date>(null);

	/**
	 * An ENUM column held as its integer value, starting at 0.
	 */
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Status = new TrackableField<Integer>(0);

	/**
	 * Free text with no check on its content.
	 */
	@ORMField(FieldName = "especie", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Especie = new TrackableField<String>(null);

	/**
	 * A plain count starting at 0; its getter returns 0 as is, not null.
	 */
	@ORMField(FieldName = "quantidade_volume", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> QuantidadeVolume = new TrackableField<Integer>(0);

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

	public Integer getUsuarioInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Usuario.get() != null) && (Usuario.get() != 0)) {
			return Usuario.get();
		}
		return null;
	}

	public void setUsuarioInteger(Integer value) {
		this.Usuario.set(value);
	}

	public Date getDataHoraFim() {
		return DataHoraFim.get();
	}

	public void setDataHoraFim(Date value) {
		this.DataHoraFim.set(value);
	}

	public Integer getStatusInteger() {
		return Status.get();
	}

	public void setStatusInteger(Integer value) {
		this.Status.set(value);
	}

	public String getEspecie() {
		return Especie.get();
	}

	public void setEspecie(String value) {
		this.Especie.set(value);
	}

	public Integer getQuantidadeVolume() {
		return QuantidadeVolume.get();
	}

	public void setQuantidadeVolume(Integer value) {
		this.QuantidadeVolume.set(value);
	}
}
