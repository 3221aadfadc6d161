/*
 * Converts CadastroNegativacao between a ContentValues row for cadastro_negativacao, a cursor, a
 * debug string and JSON. The date-time travels as text: FuncoesUteis.fastFormatDateTime produces
 * it on every write, and fastParseDateTime reads it back from the cursor and JSON, so the two must
 * keep one format. A null date is handled on each path without calling either function.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

/**
 * Maps CadastroNegativacao to and from the "cadastro_negativacao" table rows, a "column=value;" text and JSON.
 */
public final class CadastroNegativacao_Helper implements ORMEntityHelper<CadastroNegativacao> {

	@Override
	public String getTableName() {
		return "cadastro_negativacao";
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
	public Object getPrimaryKeyValue(CadastroNegativacao e) {
		return e.getId();
	}

	@Override
	public void setPrimaryKeyValue(CadastroNegativacao e, long id) {
		e.setId((int) id);
	}

	@Override
	public void bindToContentValues(ContentValues values, CadastroNegativacao e) throws Exception {
		values.put("_id", e.getId());
		values.put("fk_cadastro", e.getFk_cadastroInteger());
		// An absent date is written as an explicit NULL rather than passed to the formatter.
		if (e.getData_hora() == null) values.putNull("data_hora");
		else values.put("data_hora", FuncoesUteis.fastFormatDateTime(e.getData_hora()));
		// The description is trimmed and upper-cased only for the row; the text and JSON forms
		// keep it as held.
		values.put("descricao", e.getDescricao() != null ? e.getDescricao().trim().toUpperCase() : null);
	}

	@Override
	public void readFromCursor(Cursor cursor, CadastroNegativacao e, boolean limpar) throws Exception {
		// Reset mode ignores the cursor; fk_cadastro 0 later reads back as null through
		// getFk_cadastroInteger.
		if (limpar) {
			e.setId(0);
			e.setFk_cadastroInteger(0);
			e.setData_hora(null);
			e.setDescricao("");
			return;
		}
		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) e.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_cadastro");
		if (index != -1) e.setFk_cadastroInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("data_hora");
		// The NULL check comes first, so the parser is never handed a missing value.
		if (index != -1) e.setData_hora(cursor.isNull(index) ? null : FuncoesUteis.fastParseDateTime(cursor.getString(index)));
		index = cursor.getColumnIndex("descricao");
		if (index != -1) e.setDescricao(cursor.getString(index));
	}

	@Override
	public String getClassAsString(CadastroNegativacao e) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("_id=").append(e.getId()).append(";");
		sb.append("fk_cadastro=").append(e.getFk_cadastroInteger()).append(";");
		sb.append("data_hora=").append(e.getData_hora() == null ? null : FuncoesUteis.fastFormatDateTime(e.getData_hora())).append(";");
		sb.append("descricao=").append(e.getDescricao()).append(";");
		return sb.toString();
	}

	@Override
	public JSONObject toJson(CadastroNegativacao e) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", e.getId());
		json.put("fk_cadastro", e.getFk_cadastroInteger());
		// A null date leaves the key out entirely, and fromJson then keeps the target's existing
		// date.
		if (e.getData_hora() != null) json.put("data_hora", FuncoesUteis.fastFormatDateTime(e.getData_hora()));
		json.put("descricao", e.getDescricao());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, CadastroNegativacao e) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) e.setId(json.getInt("_id"));
		if (json.has("fk_cadastro") && !json.isNull("fk_cadastro")) e.setFk_cadastroInteger(json.getInt("fk_cadastro"));
		if (json.has("data_hora") && !json.isNull("data_hora")) e.setData_hora(FuncoesUteis.fastParseDateTime(json.getString("data_hora")));
		if (json.has("descricao") && !json.isNull("descricao")) e.setDescricao(json.getString("descricao"));
	}
}
