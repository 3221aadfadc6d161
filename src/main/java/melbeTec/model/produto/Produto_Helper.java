package melbeTec.model.produto;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps Produto to and from the "produto" table rows, a "column=value;" text and JSON.
 */
public final class Produto_Helper implements ORMEntityHelper<Produto> {

	@Override
	public String getTableName() {
		return "produto";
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
	public Object getPrimaryKeyValue(Produto e) {
		return e.getId();
	}

	@Override
	public void setPrimaryKeyValue(Produto e, long id) {
		e.setId((int) id);
	}

	@Override
	public void bindToContentValues(ContentValues values, Produto e) throws Exception {
		values.put("_id", e.getId());
		values.put("descricao", e.getDescricao() != null ? e.getDescricao().trim().toUpperCase() : null);
		values.put("fk_produto_unidade", e.getUnidadeInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, Produto e, boolean limpar) throws Exception {
		if (limpar) {
			e.setId(0);
			e.setDescricao("");
			e.setUnidadeInteger(0);
			return;
		}
		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) e.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) e.setDescricao(cursor.getString(index));
		index = cursor.getColumnIndex("fk_produto_unidade");
		if (index != -1) e.setUnidadeInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(Produto e) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("_id=").append(e.getId()).append(";");
		sb.append("descricao=").append(e.getDescricao()).append(";");
		sb.append("fk_produto_unidade=").append(e.getUnidadeInteger()).append(";");
		return sb.toString();
	}

	@Override
	public JSONObject toJson(Produto e) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", e.getId());
		json.put("descricao", e.getDescricao());
		json.put("fk_produto_unidade", e.getUnidadeInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, Produto e) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) e.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) e.setDescricao(json.getString("descricao"));
		if (json.has("fk_produto_unidade") && !json.isNull("fk_produto_unidade")) e.setUnidadeInteger(json.getInt("fk_produto_unidade"));
	}
}
