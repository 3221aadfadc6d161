/*
 * Converts a user between its object form and the ORM layer's four forms: ContentValues for
 * writes, cursor rows for reads, a short text summary, and JSON. bindToContentValues and toJson
 * copy every column. readFromCursor and fromJson copy back only what the source holds, so a
 * partial row or object leaves the other fields as they were. The helper has no fields, so one
 * instance can serve any number of users. Name and login are normalised on write only, so a value
 * read back is already in the stored upper-case form.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps Usuario to the "sys_usuario" table, to cursor rows, to a "key=value;" string and to JSON.
 * Passwords, salts and access codes are stored exactly as given (case-sensitive hashes).
 */
public final class Usuario_Helper implements ORMEntityHelper<Usuario> {

	@Override
	public String getTableName() {
		return "sys_usuario";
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
	public Object getPrimaryKeyValue(Usuario obj) {
		return obj.getId();
	}

	@Override
	public void setPrimaryKeyValue(Usuario obj, long value) {
		// The long row id is narrowed to int, which keeps only its low 32 bits, so ids must stay
		// within int range.
		obj.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, Usuario obj) throws Exception {
		values.put("_id", obj.getId());
		String nome = obj.getNome();
		// Trimmed and upper-cased with the device's default locale, so " abc " is stored as "ABC";
		// a null name stays null.
		values.put("nome", (nome != null) ? nome.trim().toUpperCase() : nome);
		String login = obj.getLogin();
		// Same rule as nome: " adm " is stored as "ADM".
		values.put("login", (login != null) ? login.trim().toUpperCase() : login);
		values.put("senha", obj.getSenha());
		values.put("new_senha", obj.getNew_senha());
		values.put("new_salt", obj.getNew_salt());
		// The Integer form is passed so that a null reaches the column as NULL.
		values.put("new_tipo_senha", obj.getNew_tipo_senhaInteger());
		values.put("codigo_validacao", obj.getCodigo_validacao());
		values.put("new_codigo_validacao", obj.getNew_codigo_validacao());
		values.put("status", obj.getStatusInteger());
		values.put("tipo", obj.getTipoInteger());
		values.put("fk_funcionario", obj.getFk_funcionario());
	}

	@Override
	public void readFromCursor(Cursor cursor, Usuario obj, boolean limpar) throws Exception {
		// Reset mode: every field goes back to its empty value and the cursor is never read.
		if (limpar) {
			obj.setId(0);
			obj.setNome("");
			obj.setLogin("");
			obj.setSenha("");
			obj.setNew_senha("");
			obj.setNew_salt("");
			obj.setNew_tipo_senhaInteger(null);
			obj.setCodigo_validacao("");
			obj.setNew_codigo_validacao("");
			obj.setStatusInteger(0);
			obj.setTipoInteger(0);
			obj.setFk_funcionario(null);
			return;
		}

		// Each column is looked up by name. A column absent from the query (index -1) leaves that
		// field as it was, so narrow projections only update what they select.
		int index = cursor.getColumnIndex("_id");
		if (index != -1) obj.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("nome");
		if (index != -1) obj.setNome(cursor.getString(index));
		index = cursor.getColumnIndex("login");
		if (index != -1) obj.setLogin(cursor.getString(index));
		index = cursor.getColumnIndex("senha");
		if (index != -1) obj.setSenha(cursor.getString(index));
		index = cursor.getColumnIndex("new_senha");
		if (index != -1) obj.setNew_senha(cursor.getString(index));
		index = cursor.getColumnIndex("new_salt");
		if (index != -1) obj.setNew_salt(cursor.getString(index));
		// NULL means no new scheme: the old password column is checked.
		index = cursor.getColumnIndex("new_tipo_senha");
		if (index != -1) obj.setNew_tipo_senhaInteger(cursor.isNull(index) ? null : cursor.getInt(index));
		index = cursor.getColumnIndex("codigo_validacao");
		if (index != -1) obj.setCodigo_validacao(cursor.getString(index));
		// NULL means no hashed code: ControleAcesso then compares the plain code.
		index = cursor.getColumnIndex("new_codigo_validacao");
		if (index != -1) obj.setNew_codigo_validacao(cursor.isNull(index) ? "" : cursor.getString(index));
		index = cursor.getColumnIndex("status");
		if (index != -1) obj.setStatusInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("tipo");
		if (index != -1) obj.setTipoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_funcionario");
		// isNull is checked first so a missing employee link stays null instead of being read as a
		// number.
		if (index != -1) obj.setFk_funcionario(cursor.isNull(index) ? null : cursor.getInt(index));
	}

	@Override
	public String getClassAsString(Usuario obj) throws Exception {
		// ContentValues is used here only for its toString, which joins the pairs as key=value
		// separated by spaces; each value carries its own trailing ";".
		ContentValues values = new ContentValues();
		// The password, salt and validation code columns are not part of this string, and a null
		// value prints as "null;", e.g. fk_funcionario=null;.
		values.put("_id", obj.getId() + ";");
		values.put("nome", obj.getNome() + ";");
		values.put("login", obj.getLogin() + ";");
		values.put("new_tipo_senha", obj.getNew_tipo_senhaInteger() + ";");
		values.put("status", obj.getStatusInteger() + ";");
		values.put("tipo", obj.getTipoInteger() + ";");
		values.put("fk_funcionario", obj.getFk_funcionario() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(Usuario obj) throws Exception {
		// Unlike getClassAsString, every column goes in, password and code columns included.
		// JSONObject.put with a null value removes the key, so null columns are simply absent from
		// the result.
		JSONObject json = new JSONObject();
		json.put("_id", obj.getId());
		json.put("nome", obj.getNome());
		json.put("login", obj.getLogin());
		json.put("senha", obj.getSenha());
		json.put("new_senha", obj.getNew_senha());
		json.put("new_salt", obj.getNew_salt());
		json.put("new_tipo_senha", obj.getNew_tipo_senhaInteger());
		json.put("codigo_validacao", obj.getCodigo_validacao());
		json.put("new_codigo_validacao", obj.getNew_codigo_validacao());
		json.put("status", obj.getStatusInteger());
		json.put("tipo", obj.getTipoInteger());
		json.put("fk_funcionario", obj.getFk_funcionario());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, Usuario obj) throws Exception {
		// A key that is missing or JSON null leaves the field unchanged, so this merges into obj
		// rather than replacing it; together with toJson dropping nulls, a column cannot be
		// cleared to null through JSON.
		if (json.has("_id") && !json.isNull("_id")) obj.setId(json.getInt("_id"));
		if (json.has("nome") && !json.isNull("nome")) obj.setNome(json.getString("nome"));
		if (json.has("login") && !json.isNull("login")) obj.setLogin(json.getString("login"));
		if (json.has("senha") && !json.isNull("senha")) obj.setSenha(json.getString("senha"));
		if (json.has("new_senha") && !json.isNull("new_senha")) obj.setNew_senha(json.getString("new_senha"));
		if (json.has("new_salt") && !json.isNull("new_salt")) obj.setNew_salt(json.getString("new_salt"));
		// getInt throws JSONException when the value cannot be read as a number.
		if (json.has("new_tipo_senha") && !json.isNull("new_tipo_senha")) obj.setNew_tipo_senhaInteger(json.getInt("new_tipo_senha"));
		if (json.has("codigo_validacao") && !json.isNull("codigo_validacao")) obj.setCodigo_validacao(json.getString("codigo_validacao"));
		if (json.has("new_codigo_validacao") && !json.isNull("new_codigo_validacao")) obj.setNew_codigo_validacao(json.getString("new_codigo_validacao"));
		if (json.has("status") && !json.isNull("status")) obj.setStatusInteger(json.getInt("status"));
		if (json.has("tipo") && !json.isNull("tipo")) obj.setTipoInteger(json.getInt("tipo"));
		if (json.has("fk_funcionario") && !json.isNull("fk_funcionario")) obj.setFk_funcionario(json.getInt("fk_funcionario"));
	}
}
