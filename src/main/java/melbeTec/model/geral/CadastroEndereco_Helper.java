/*
 * Converts CadastroEndereco between a ContentValues row for the cadastro_endereco table, a
 * database cursor, a debug string and JSON. Writing to the database trims and upper-cases every
 * text column, while the string and JSON forms carry the values as held. Reading from a cursor or
 * JSON overwrites only fields whose column or non-null key is present, so partial rows or objects
 * merge into an existing instance.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps CadastroEndereco to and from the "cadastro_endereco" table rows, a "column=value;" text and JSON.
 */
public final class CadastroEndereco_Helper implements ORMEntityHelper<CadastroEndereco> {

	@Override
	public String getTableName() {
		return "cadastro_endereco";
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
	public Object getPrimaryKeyValue(CadastroEndereco e) {
		return e.getId();
	}

	/**
	 * Narrows the generated long id to int; a value above Integer.MAX_VALUE, such as 2147483648,
	 * would wrap to -2147483648.
	 */
	@Override
	public void setPrimaryKeyValue(CadastroEndereco e, long id) {
		e.setId((int) id);
	}

	@Override
	public void bindToContentValues(ContentValues values, CadastroEndereco e) throws Exception {
		values.put("_id", e.getId());
		values.put("fk_cadastro", e.getFk_cadastroInteger());
		values.put("tipo_endereco", e.getTipo_enderecoInteger());
		// For example, " rua das flores " is stored as "RUA DAS FLORES"; toUpperCase without a
		// Locale uses the device's default locale.
		values.put("cep", e.getCep() != null ? e.getCep().trim().toUpperCase() : null);
		values.put("logradouro", e.getLogradouro() != null ? e.getLogradouro().trim().toUpperCase() : null);
		values.put("numero", e.getNumero() != null ? e.getNumero().trim().toUpperCase() : null);
		values.put("bairro", e.getBairro() != null ? e.getBairro().trim().toUpperCase() : null);
		values.put("cidade", e.getCidade() != null ? e.getCidade().trim().toUpperCase() : null);
		values.put("uf", e.getUf() != null ? e.getUf().trim().toUpperCase() : null);
	}

	@Override
	public void readFromCursor(Cursor cursor, CadastroEndereco e, boolean limpar) throws Exception {
		// Reset mode ignores the cursor and returns at once. Texts become empty strings rather
		// than the null the fields start with, and fk_cadastro becomes 0, which
		// getFk_cadastroInteger reports as null.
		if (limpar) {
			e.setId(0);
			e.setFk_cadastroInteger(0);
			e.setTipo_enderecoInteger(0);
			e.setCep("");
			e.setLogradouro("");
			e.setNumero("");
			e.setBairro("");
			e.setCidade("");
			e.setUf("");
			return;
		}
		int index;
		index = cursor.getColumnIndex("_id");
		// Columns missing from the cursor's projection are skipped, keeping the entity's current
		// value.
		if (index != -1) e.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_cadastro");
		if (index != -1) e.setFk_cadastroInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("tipo_endereco");
		if (index != -1) e.setTipo_enderecoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("cep");
		if (index != -1) e.setCep(cursor.getString(index));
		index = cursor.getColumnIndex("logradouro");
		if (index != -1) e.setLogradouro(cursor.getString(index));
		index = cursor.getColumnIndex("numero");
		if (index != -1) e.setNumero(cursor.getString(index));
		index = cursor.getColumnIndex("bairro");
		if (index != -1) e.setBairro(cursor.getString(index));
		index = cursor.getColumnIndex("cidade");
		if (index != -1) e.setCidade(cursor.getString(index));
		index = cursor.getColumnIndex("uf");
		if (index != -1) e.setUf(cursor.getString(index));
	}

	@Override
	public String getClassAsString(CadastroEndereco e) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("_id=").append(e.getId()).append(";");
		sb.append("fk_cadastro=").append(e.getFk_cadastroInteger()).append(";");
		sb.append("tipo_endereco=").append(e.getTipo_enderecoInteger()).append(";");
		sb.append("cep=").append(e.getCep()).append(";");
		sb.append("logradouro=").append(e.getLogradouro()).append(";");
		sb.append("numero=").append(e.getNumero()).append(";");
		sb.append("bairro=").append(e.getBairro()).append(";");
		sb.append("cidade=").append(e.getCidade()).append(";");
		sb.append("uf=").append(e.getUf()).append(";");
		return sb.toString();
	}

	@Override
	public JSONObject toJson(CadastroEndereco e) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", e.getId());
		// The getter returns null for an unlinked address, and JSONObject.put with a null value
		// removes the key. The output therefore has no fk_cadastro key, and fromJson then leaves
		// the target's link as it was.
		json.put("fk_cadastro", e.getFk_cadastroInteger());
		json.put("tipo_endereco", e.getTipo_enderecoInteger());
		json.put("cep", e.getCep());
		json.put("logradouro", e.getLogradouro());
		json.put("numero", e.getNumero());
		json.put("bairro", e.getBairro());
		json.put("cidade", e.getCidade());
		json.put("uf", e.getUf());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, CadastroEndereco e) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) e.setId(json.getInt("_id"));
		if (json.has("fk_cadastro") && !json.isNull("fk_cadastro")) e.setFk_cadastroInteger(json.getInt("fk_cadastro"));
		if (json.has("tipo_endereco") && !json.isNull("tipo_endereco")) e.setTipo_enderecoInteger(json.getInt("tipo_endereco"));
		if (json.has("cep") && !json.isNull("cep")) e.setCep(json.getString("cep"));
		if (json.has("logradouro") && !json.isNull("logradouro")) e.setLogradouro(json.getString("logradouro"));
		if (json.has("numero") && !json.isNull("numero")) e.setNumero(json.getString("numero"));
		if (json.has("bairro") && !json.isNull("bairro")) e.setBairro(json.getString("bairro"));
		if (json.has("cidade") && !json.isNull("cidade")) e.setCidade(json.getString("cidade"));
		if (json.has("uf") && !json.isNull("uf")) e.setUf(json.getString("uf"));
	}
}
