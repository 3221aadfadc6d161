/*
 * Converts PedidoSeparacao records between the entity and the pedido_separacao table, a text dump,
 * and JSON, following the same accessor-based pattern as the PedidoLookup helper. Start and end
 * timestamps are stored as text made by FuncoesUteis.fastFormatDateTime and read back with
 * fastParseDateTime; a null date is kept as SQL NULL or JSON null. The separation number is
 * trimmed and upper-cased before it goes to the database or the text dump, while JSON carries it
 * exactly as the entity holds it.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

public final class PedidoSeparacao_Helper 
	implements ORMEntityHelper<PedidoSeparacao> {

	@Override
	public void bindToContentValues(ContentValues pBindTo, PedidoSeparacao pBindFrom	) throws Exception {
		pBindTo.put("_id", pBindFrom.getId());
		pBindTo.put("fk_pedido", pBindFrom.getPedidoInteger());
		// A null start time is stored as SQL NULL instead of being formatted.
		if(pBindFrom.getDataHoraInicio() == null) {
			pBindTo.putNull("data_hora_inicio");
		} else {
			pBindTo.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(pBindFrom.getDataHoraInicio()));
		}
		if(pBindFrom.getDataHoraFim() == null) {
			pBindTo.putNull("data_hora_fim");
		} else {
			pBindTo.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(pBindFrom.getDataHoraFim()));
		}
		pBindTo.put("fk_usuario_digitacao", pBindFrom.getUsuarioDigitacaoInteger());
		pBindTo.put("fk_usuario_separador", pBindFrom.getUsuarioSeparadorInteger());
		// Normalizes the number before storage, so " ab12 " is saved as "AB12"; null is passed
		// through unchanged.
		String nroSeparacao = pBindFrom.getNroSeparacao();
		if(nroSeparacao != null) {
			nroSeparacao = nroSeparacao.trim().toUpperCase();
		}
		pBindTo.put("nro_separacao", nroSeparacao);
		pBindTo.put("status", pBindFrom.getStatusInteger());
	}

	@Override
	public void readFromCursor(Cursor fromRS, PedidoSeparacao bindTo, boolean isEmptyValues) throws Exception {
		// Empty values leave both dates null and set the separation number to an empty string
		// rather than null.
		if(isEmptyValues) {
		    // Cannot be null
			bindTo.setId(0);
			bindTo.setPedidoInteger(0);
			bindTo.setDataHoraInicio(null);
			bindTo.setDataHoraFim(null);
			bindTo.setUsuarioDigitacaoInteger(0);
			bindTo.setUsuarioSeparadorInteger(0);
			bindTo.setNroSeparacao("");
			bindTo.setStatusInteger(0);
			return;
		}
		
		int i;
		
		i = fromRS.getColumnIndex("_id");
		if(i != -1)
			bindTo.setId(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("fk_pedido");
		if(i != -1)
			bindTo.setPedidoInteger(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("data_hora_inicio");
		if(i != -1) {
			// A NULL column comes back from getString as null and clears the date. Otherwise the
			// text goes to fastParseDateTime, which has to accept the fastFormatDateTime form
			// written by bindToContentValues.
			String dt = fromRS.getString(i);
			if (dt != null) {
				bindTo.setDataHoraInicio(FuncoesUteis.fastParseDateTime(dt));
			} else {
				bindTo.setDataHoraInicio(null);
			}
		}
			
		
		i = fromRS.getColumnIndex("data_hora_fim");
		if(i != -1) {
			String dt = fromRS.getString(i);
			if (dt != null) {
				bindTo.setDataHoraFim(FuncoesUteis.fastParseDateTime(dt));
			} else {
				bindTo.setDataHoraFim(null);
			}
		}
			
		
		i = fromRS.getColumnIndex("fk_usuario_digitacao");
		if(i != -1)
			bindTo.setUsuarioDigitacaoInteger(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("fk_usuario_separador");
		if(i != -1) {
			bindTo.setUsuarioSeparadorInteger(fromRS.getInt(i));
		}
		
		i = fromRS.getColumnIndex("nro_separacao");
		if(i != -1) {
			// Read as stored, with no further normalizing on the way in.
			bindTo.setNroSeparacao(fromRS.getString(i));
		}
		
		i = fromRS.getColumnIndex("status");
		if(i != -1)
			bindTo.setStatusInteger(fromRS.getInt(i));
		
	}

	@Override
	public String getTableName() {
		return "pedido_separacao";
	}

	@Override
	public String getSqlConsulta() {
		return "";
	}

	@Override
	public String getPrimaryKeyColumnName() {
		return "_id";
	}

	@Override
	public Object getPrimaryKeyValue(PedidoSeparacao pedidoSeparacao) {
		return pedidoSeparacao.getId();
	}

	@Override
	public void setPrimaryKeyValue(PedidoSeparacao pedidoSeparacao, long pIdValue) {
		// Narrows the long id to int; values above Integer.MAX_VALUE would wrap around.
		pedidoSeparacao.setId((int)pIdValue);
	}

	@Override
	public String getClassAsString(PedidoSeparacao pBase) throws Exception {
		ContentValues vals = new ContentValues();
		vals.put("_id", pBase.getId() + ";");
		vals.put("fk_pedido", pBase.getPedidoInteger() + ";");
		// Null dates are stored as null entries, without the semicolon suffix the other values
		// get.
		if(pBase.getDataHoraInicio() == null) {
			vals.putNull("data_hora_inicio");
		} else {
			vals.put("data_hora_inicio", 
					FuncoesUteis.fastFormatDateTime(pBase.getDataHoraInicio()) + ";");
		}
		if(pBase.getDataHoraFim() == null) {
			vals.putNull("data_hora_fim");
		} else {
			vals.put("data_hora_fim", 
					FuncoesUteis.fastFormatDateTime(pBase.getDataHoraFim()) + ";");
		}
		vals.put("fk_usuario_digitacao", pBase.getUsuarioDigitacaoInteger() + ";");
		vals.put("fk_usuario_separador", pBase.getUsuarioSeparadorInteger() + ";");
		String nroSeparacao = pBase.getNroSeparacao();
		// When the separation number is null, the nro_separacao key is left out of the dump
		// entirely.
		if(nroSeparacao != null) {
			vals.put("nro_separacao",nroSeparacao.trim().toUpperCase() + ";");
		}
		
		vals.put("status", pBase.getStatusInteger() + ";");
		
		return vals.toString();
	}


	@Override
	public JSONObject toJson(PedidoSeparacao pBase	) throws Exception	{
		JSONObject json = new JSONObject();
		
		json.put("_id", pBase.getId());
		json.put("fk_pedido", pBase.getPedidoInteger());
		
		if(pBase.getDataHoraInicio() == null) {
			// JSONObject.NULL keeps the key present with an explicit null, and fromJson then skips
			// that key.
			json.put("data_hora_inicio", JSONObject.NULL);
		} else {
			json.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(pBase.getDataHoraInicio()));
		}
		if(pBase.getDataHoraFim() == null) {
			json.put("data_hora_fim", JSONObject.NULL);
		} else {
			json.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(pBase.getDataHoraFim()));
		}
		json.put("fk_usuario_digitacao", pBase.getUsuarioDigitacaoInteger());
		json.put("fk_usuario_separador", pBase.getUsuarioSeparadorInteger());
		// Unlike the database write, the number is sent here without trimming or upper-casing.
		json.put("nro_separacao", pBase.getNroSeparacao());
		json.put("status", pBase.getStatusInteger());
		
		return json;
	}
	
	@Override
	public void fromJson(JSONObject pJson, PedidoSeparacao pTo) throws Exception	{
		
		// A missing or null key leaves the target untouched, so a null date in the JSON never
		// clears a date the target already holds.
		if(pJson.has("_id") && !pJson.isNull("_id"))
			pTo.setId(pJson.getInt("_id"));
		
		if(pJson.has("fk_pedido") && !pJson.isNull("fk_pedido"))
			pTo.setPedidoInteger(pJson.getInt("fk_pedido"));
		
		if(pJson.has("data_hora_inicio") && !pJson.isNull("data_hora_inicio"))
			pTo.setDataHoraInicio(FuncoesUteis.fastParseDateTime(pJson.getString("data_hora_inicio")));
		
		if(pJson.has("data_hora_fim") && !pJson.isNull("data_hora_fim"))
			pTo.setDataHoraFim(FuncoesUteis.fastParseDateTime(pJson.getString("data_hora_fim")));
		
		if(pJson.has("fk_usuario_digitacao") && !pJson.isNull("fk_usuario_digitacao"))
			pTo.setUsuarioDigitacaoInteger(pJson.getInt("fk_usuario_digitacao"));
		
		if(pJson.has("fk_usuario_separador") && !pJson.isNull("fk_usuario_separador"))
			pTo.setUsuarioSeparadorInteger(pJson.getInt("fk_usuario_separador"));
		
		if(pJson.has("nro_separacao") && !pJson.isNull("nro_separacao"))
			pTo.setNroSeparacao(pJson.getString("nro_separacao"));
		
		if(pJson.has("status") && !pJson.isNull("status"))
			pTo.setStatusInteger(pJson.getInt("status"));
		
	}
}
