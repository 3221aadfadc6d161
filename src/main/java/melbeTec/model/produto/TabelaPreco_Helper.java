package melbeTec.model.produto;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps TabelaPreco to the "tabela_preco" table, to cursor rows, to a "key=value;" string and to JSON.
 */
public final class TabelaPreco_Helper implements ORMEntityHelper<TabelaPreco> {

	@Override
	public String getTableName() {
		return "tabela_preco";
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
	public Object getPrimaryKeyValue(TabelaPreco obj) {
		return obj.getId();
	}

	@Override
	public void setPrimaryKeyValue(TabelaPreco obj, long value) {
		obj.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, TabelaPreco obj) throws Exception {
		values.put("_id", obj.getId());
		String descricao = obj.getDescricao();
		values.put("descricao", (descricao != null) ? descricao.trim().toUpperCase() : descricao);
	}

	@Override
	public void readFromCursor(Cursor cursor, TabelaPreco obj, boolean limpar) throws Exception {
		if (limpar) {
			obj.setId(0);
			obj.setDescricao("");
			return;
		}

		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) obj.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) obj.setDescricao(cursor.getString(index));
	}

	@Override
	public String getClassAsString(TabelaPreco obj) throws Exception {
		ContentValues values = new ContentValues();
		values.put("_id", obj.getId() + ";");
		values.put("descricao", obj.getDescricao() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(TabelaPreco obj) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", obj.getId());
		json.put("descricao", obj.getDescricao());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, TabelaPreco obj) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) obj.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) obj.setDescricao(json.getString("descricao"));
	}
}
