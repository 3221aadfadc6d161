/*
 * Implements ORMEntityHelper, which the ORM layer calls to move a TipoPagamento between the object
 * and storage. bindToContentValues builds a row with enums as ordinals and booleans as "S"/"N",
 * and readFromCursor reverses this, reading only the columns the cursor actually has.
 * getClassAsString, toJson and fromJson give text and JSON forms under the same column keys. The
 * primary key "_id" goes through getId/setId, so setPrimaryKeyValue can store an id that was
 * produced when the row was inserted.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps TipoPagamento to the "tipo_pagamento" table, to cursor rows, to a "key=value;" string and to JSON.
 */
public final class TipoPagamento_Helper implements ORMEntityHelper<TipoPagamento> {

	@Override
	public String getTableName() {
		return "tipo_pagamento";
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
	public Object getPrimaryKeyValue(TipoPagamento obj) {
		return obj.getId();
	}

	@Override
	public void setPrimaryKeyValue(TipoPagamento obj, long value) {
		// The long is narrowed to int, so an id above Integer.MAX_VALUE would not survive.
		obj.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, TipoPagamento obj) throws Exception {
		values.put("_id", obj.getId());
		String descricao = obj.getDescricao();
		// The description is saved trimmed and in upper case, so " pix " is stored as "PIX" and a
		// reloaded object can differ from the one saved; a null description passes through as
		// null.
		values.put("descricao", (descricao != null) ? descricao.trim().toUpperCase() : descricao);
		values.put("tipo", obj.getTipoInteger());
		// True is stored as "S" and false as "N", the format readFromCursor expects back.
		values.put("venda_utiliza", obj.getVendaUtiliza() ? "S" : "N");
		values.put("venda_cadastra", obj.getVendaCadastra() ? "S" : "N");
		values.put("status", obj.getStatusInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, TipoPagamento obj, boolean limpar) throws Exception {
		// When limpar is true, the fields are reset to defaults and the cursor is not read at all;
		// tipo 0 is the first TipoPgto constant and status 0 is ATIVO.
		if (limpar) {
			obj.setId(0);
			obj.setDescricao("");
			obj.setTipoInteger(0);
			obj.setVendaUtiliza(false);
			obj.setVendaCadastra(false);
			obj.setStatusInteger(0);
			return;
		}

		int index;
		// getColumnIndex returns -1 for a column the query did not select, so fields missing from
		// a partial projection keep their current values.
		index = cursor.getColumnIndex("_id");
		if (index != -1) obj.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) obj.setDescricao(cursor.getString(index));
		index = cursor.getColumnIndex("tipo");
		if (index != -1) obj.setTipoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("venda_utiliza");
		if (index != -1) {
			String valor = cursor.getString(index);
			// Only "S" (in either case) counts as true; "N", any other text and SQL NULL all
			// become false.
			obj.setVendaUtiliza(valor != null && valor.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("venda_cadastra");
		if (index != -1) {
			String valor = cursor.getString(index);
			obj.setVendaCadastra(valor != null && valor.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("status");
		if (index != -1) obj.setStatusInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(TipoPagamento obj) throws Exception {
		ContentValues values = new ContentValues();
		// Every value gets a trailing ";", and unlike bindToContentValues the description is
		// neither trimmed nor upper-cased here.
		values.put("_id", obj.getId() + ";");
		values.put("descricao", obj.getDescricao() + ";");
		values.put("tipo", obj.getTipoInteger() + ";");
		values.put("venda_utiliza", (obj.getVendaUtiliza() ? "S" : "N") + ";");
		values.put("venda_cadastra", (obj.getVendaCadastra() ? "S" : "N") + ";");
		values.put("status", obj.getStatusInteger() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(TipoPagamento obj) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", obj.getId());
		json.put("descricao", obj.getDescricao());
		json.put("tipo", obj.getTipoInteger());
		// In JSON the flags are real booleans, not the "S"/"N" strings used in the row.
		json.put("venda_utiliza", obj.getVendaUtiliza());
		json.put("venda_cadastra", obj.getVendaCadastra());
		json.put("status", obj.getStatusInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, TipoPagamento obj) throws Exception {
		// Each key is applied only when it is present and not null, and the object is not reset
		// first, so missing keys leave the current values in place.
		if (json.has("_id") && !json.isNull("_id")) obj.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) obj.setDescricao(json.getString("descricao"));
		if (json.has("tipo") && !json.isNull("tipo")) obj.setTipoInteger(json.getInt("tipo"));
		if (json.has("venda_utiliza") && !json.isNull("venda_utiliza")) obj.setVendaUtiliza(json.getBoolean("venda_utiliza"));
		if (json.has("venda_cadastra") && !json.isNull("venda_cadastra")) obj.setVendaCadastra(json.getBoolean("venda_cadastra"));
		if (json.has("status") && !json.isNull("status")) obj.setStatusInteger(json.getInt("status"));
	}
}
