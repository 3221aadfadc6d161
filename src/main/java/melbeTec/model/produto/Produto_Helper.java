/*
 * Stateless ORM helper that copies Produto's id, description and unit key between the entity and a
 * ContentValues row, a cursor, a text line and JSON. The unit always passes through
 * getUnidadeInteger, so a key of 0 and a null key both leave this helper as null.
 */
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
	public Object getPrimaryKeyValue(Produto produto) {
		return produto.getId();
	}

	@Override
	public void setPrimaryKeyValue(Produto produto, long id) {
		produto.setId((int) id);
	}

	@Override
	public void bindToContentValues(ContentValues values, Produto produto) throws Exception {
		values.put("_id", produto.getId());
		// The description is trimmed and upper-cased. The unit is written as null when its key is
		// null or 0.
		values.put("descricao", produto.getDescricao() != null ? produto.getDescricao().trim().toUpperCase() : null);
		values.put("fk_produto_unidade", produto.getUnidadeInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, Produto produto, boolean limpar) throws Exception {
		// limpar resets the entity without reading the cursor. A unit of 0 means no unit, because
		// getUnidadeInteger turns 0 into null.
		if (limpar) {
			produto.setId(0);
			produto.setDescricao("");
			produto.setUnidadeInteger(0);
			return;
		}
		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) produto.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) produto.setDescricao(cursor.getString(index));
		index = cursor.getColumnIndex("fk_produto_unidade");
		if (index != -1) produto.setUnidadeInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(Produto produto) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Null parts print as "null". For example, id 5, description "CAFE" and no unit give
		// "_id=5;descricao=CAFE;fk_produto_unidade=null;".
		sb.append("_id=").append(produto.getId()).append(";");
		sb.append("descricao=").append(produto.getDescricao()).append(";");
		sb.append("fk_produto_unidade=").append(produto.getUnidadeInteger()).append(";");
		return sb.toString();
	}

	@Override
	public JSONObject toJson(Produto produto) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", produto.getId());
		json.put("descricao", produto.getDescricao());
		// org.json's put removes the key when the value is null. A product without a unit or a
		// description therefore has no such key here.
		json.put("fk_produto_unidade", produto.getUnidadeInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, Produto produto) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) produto.setId(json.getInt("_id"));
		if (json.has("descricao") && !json.isNull("descricao")) produto.setDescricao(json.getString("descricao"));
		// A missing or null key leaves its field unchanged. JSON from toJson for a product without
		// a unit keeps whatever unit the target already had.
		if (json.has("fk_produto_unidade") && !json.isNull("fk_produto_unidade")) produto.setUnidadeInteger(json.getInt("fk_produto_unidade"));
	}
}
