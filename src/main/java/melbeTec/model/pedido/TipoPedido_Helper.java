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
	public Object getPrimaryKeyValue(TipoPedido obj) {
		return obj.getId();
	}

	@Override
	public void setPrimaryKeyValue(TipoPedido obj, long value) {
		obj.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, TipoPedido obj) throws Exception {
		values.put("_id", obj.getId());
		String descricao = obj.getDescricao();
		values.put("descricao", (descricao != null) ? descricao.trim().toUpperCase() : descricao);
		values.put("tipo", obj.getTipoInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, TipoPedido obj, boolean limpar) throws Exception {
		if (limpar) {
			obj.setId(0);
			obj.setDescricao("");
			obj.setTipoInteger(0);
			return;
		}

		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) obj.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) obj.setDescricao(cursor.getString(index));
		index = cursor.getColumnIndex("tipo");
		if (index != -1) obj.setTipoInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(TipoPedido obj) throws Exception {
		ContentValues values = new ContentValues();
		values.put("_id", obj.getId() + ";");
		values.put("descricao", obj.getDescricao() + ";");
		values.put("tipo", obj.getTipoInteger() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(TipoPedido obj) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", obj.getId());
		json.put("descricao", obj.getDescricao());
		json.put("tipo", obj.getTipoInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, TipoPedido obj) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) obj.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) obj.setDescricao(json.getString("descricao"));
		if (json.has("tipo") && !json.isNull("tipo")) obj.setTipoInteger(json.getInt("tipo"));
	}
}
