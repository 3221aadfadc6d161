/*
 * Stateless ORM helper that copies TipoPedido's id, description and kind between the entity and a
 * ContentValues row, a cursor, a text dump and a JSONObject, always under the keys _id, descricao
 * and tipo. The kind crosses every one of these as its ordinal, through getTipoInteger and
 * setTipoInteger.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps TipoPedido to the "tipo_pedido" table, to cursor rows, to a "key=value;" string and to JSON.
 */
public final class TipoPedido_Helper implements ORMEntityHelper<TipoPedido> {

	@Override
	public String getTableName() {
		return "tipo_pedido";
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
	public Object getPrimaryKeyValue(TipoPedido tipoPedido) {
		return tipoPedido.getId();
	}

	@Override
	public void setPrimaryKeyValue(TipoPedido tipoPedido, long value) {
		tipoPedido.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, TipoPedido tipoPedido) throws Exception {
		values.put("_id", tipoPedido.getId());
		String descricao = tipoPedido.getDescricao();
		// Stores the description trimmed and upper-cased, so " venda loja " is written as "VENDA
		// LOJA"; a null description is stored as null.
		values.put("descricao", (descricao != null) ? descricao.trim().toUpperCase() : descricao);
		values.put("tipo", tipoPedido.getTipoInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, TipoPedido tipoPedido, boolean limpar) throws Exception {
		// With limpar the cursor is not read. The entity is reset to id 0, an empty description
		// and the first TipoPedidoTipo constant.
		if (limpar) {
			tipoPedido.setId(0);
			tipoPedido.setDescricao("");
			tipoPedido.setTipoInteger(0);
			return;
		}

		int index;
		index = cursor.getColumnIndex("_id");
		// Each column is looked up by name and copied only when the cursor has it, so a cursor
		// with fewer columns updates just those fields.
		if (index != -1) tipoPedido.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) tipoPedido.setDescricao(cursor.getString(index));
		index = cursor.getColumnIndex("tipo");
		if (index != -1) tipoPedido.setTipoInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(TipoPedido tipoPedido) throws Exception {
		ContentValues values = new ContentValues();
		// Each value gets a trailing ';'. The order of the pairs in the text comes from
		// ContentValues' own map, not from the order of these puts.
		values.put("_id", tipoPedido.getId() + ";");
		values.put("descricao", tipoPedido.getDescricao() + ";");
		values.put("tipo", tipoPedido.getTipoInteger() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(TipoPedido tipoPedido) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", tipoPedido.getId());
		json.put("descricao", tipoPedido.getDescricao());
		json.put("tipo", tipoPedido.getTipoInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, TipoPedido tipoPedido) throws Exception {
		// A missing or JSON-null key leaves its field as it was. A tipo outside the enum's range
		// throws from setTipoInteger.
		if (json.has("_id") && !json.isNull("_id")) tipoPedido.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) tipoPedido.setDescricao(json.getString("descricao"));
		if (json.has("tipo") && !json.isNull("tipo")) tipoPedido.setTipoInteger(json.getInt("tipo"));
	}
}
