/*
 * Stateless ORM helper that moves a TabelaPreco's id and description between the entity and
 * ContentValues, a cursor, a text form and JSON, using the keys _id and descricao.
 */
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
	public Object getPrimaryKeyValue(TabelaPreco tabelaPreco) {
		return tabelaPreco.getId();
	}

	@Override
	public void setPrimaryKeyValue(TabelaPreco tabelaPreco, long value) {
		// The long key is narrowed to int before it is stored.
		tabelaPreco.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, TabelaPreco tabelaPreco) throws Exception {
		values.put("_id", tabelaPreco.getId());
		String descricao = tabelaPreco.getDescricao();
		// Trimmed and upper-cased before storage, so " atacado " is written as "ATACADO"; null
		// stays null.
		values.put("descricao", (descricao != null) ? descricao.trim().toUpperCase() : descricao);
	}

	@Override
	public void readFromCursor(Cursor cursor, TabelaPreco tabelaPreco, boolean limpar) throws Exception {
		// limpar resets the entity to id 0 and an empty description without touching the cursor.
		if (limpar) {
			tabelaPreco.setId(0);
			tabelaPreco.setDescricao("");
			return;
		}

		int index;
		index = cursor.getColumnIndex("_id");
		// A column that the cursor lacks leaves its field unchanged.
		if (index != -1) tabelaPreco.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) tabelaPreco.setDescricao(cursor.getString(index));
	}

	@Override
	public String getClassAsString(TabelaPreco tabelaPreco) throws Exception {
		ContentValues values = new ContentValues();
		// Each value carries a trailing ';'. The order of the pairs in the text comes from
		// ContentValues, not from these calls.
		values.put("_id", tabelaPreco.getId() + ";");
		values.put("descricao", tabelaPreco.getDescricao() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(TabelaPreco tabelaPreco) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", tabelaPreco.getId());
		json.put("descricao", tabelaPreco.getDescricao());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, TabelaPreco tabelaPreco) throws Exception {
		// A missing or JSON-null key leaves its field as it was.
		if (json.has("_id") && !json.isNull("_id")) tabelaPreco.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) tabelaPreco.setDescricao(json.getString("descricao"));
	}
}
