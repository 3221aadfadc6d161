/*
 * Converts Cadastro between a ContentValues row for the cadastro table, a cursor, a debug string
 * and JSON, covering only its column fields; the address and negativation lists are left alone.
 * chk_cliente is the letter S or N in the row, the string and JSON alike, and status passes
 * through as the raw Integer. Reads overwrite only fields whose column or non-null key is present.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps Cadastro to and from the "cadastro" table rows, a "column=value;" text and JSON.
 */
public final class Cadastro_Helper implements ORMEntityHelper<Cadastro> {

	@Override
	public String getTableName() {
		return "cadastro";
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
	public Object getPrimaryKeyValue(Cadastro e) {
		return e.getId();
	}

	@Override
	public void setPrimaryKeyValue(Cadastro e, long id) {
		e.setId((int) id);
	}

	@Override
	public void bindToContentValues(ContentValues values, Cadastro e) throws Exception {
		values.put("_id", e.getId());
		values.put("razao_social", e.getRazaoSocial() != null ? e.getRazaoSocial().trim().toUpperCase() : null);
		values.put("fantasia", e.getFantasia() != null ? e.getFantasia().trim().toUpperCase() : null);
		values.put("cnpj_cpf", e.getCnpj_cpf() != null ? e.getCnpj_cpf().trim().toUpperCase() : null);
		// Unboxes chk_cliente, so it must be non-null here; true is written as S and false as N.
		values.put("chk_cliente", e.getChk_cliente() ? "S" : "N");
		values.put("status", e.getStatusInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, Cadastro e, boolean limpar) throws Exception {
		// Reset mode does not touch the address or negativation lists; Cadastro.limpaEnderecos
		// clears those.
		if (limpar) {
			e.setId(0);
			e.setRazaoSocial("");
			e.setFantasia("");
			e.setCnpj_cpf("");
			e.setChk_cliente(false);
			e.setStatusInteger(0);
			return;
		}
		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) e.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("razao_social");
		if (index != -1) e.setRazaoSocial(cursor.getString(index));
		index = cursor.getColumnIndex("fantasia");
		if (index != -1) e.setFantasia(cursor.getString(index));
		index = cursor.getColumnIndex("cnpj_cpf");
		if (index != -1) e.setCnpj_cpf(cursor.getString(index));
		index = cursor.getColumnIndex("chk_cliente");
		// Comparing from the literal side makes a null string from the cursor read as false
		// instead of throwing; s and S both read as true.
		if (index != -1) e.setChk_cliente("S".equalsIgnoreCase(cursor.getString(index)));
		index = cursor.getColumnIndex("status");
		if (index != -1) e.setStatusInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(Cadastro e) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("_id=").append(e.getId()).append(";");
		sb.append("razao_social=").append(e.getRazaoSocial()).append(";");
		sb.append("fantasia=").append(e.getFantasia()).append(";");
		sb.append("cnpj_cpf=").append(e.getCnpj_cpf()).append(";");
		sb.append("chk_cliente=").append(e.getChk_cliente() ? "S" : "N").append(";");
		sb.append("status=").append(e.getStatusInteger()).append(";");
		return sb.toString();
	}

	@Override
	public JSONObject toJson(Cadastro e) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", e.getId());
		json.put("razao_social", e.getRazaoSocial());
		json.put("fantasia", e.getFantasia());
		json.put("cnpj_cpf", e.getCnpj_cpf());
		// Written as S or N rather than a JSON boolean, so CadastroLoockup_Helper.fromJson cannot
		// read this key.
		json.put("chk_cliente", e.getChk_cliente() ? "S" : "N");
		json.put("status", e.getStatusInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, Cadastro e) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) e.setId(json.getInt("_id"));
		if (json.has("razao_social") && !json.isNull("razao_social")) e.setRazaoSocial(json.getString("razao_social"));
		if (json.has("fantasia") && !json.isNull("fantasia")) e.setFantasia(json.getString("fantasia"));
		if (json.has("cnpj_cpf") && !json.isNull("cnpj_cpf")) e.setCnpj_cpf(json.getString("cnpj_cpf"));
		// getString returns a JSON boolean true as the text true, which is not S, so such input
		// sets the flag to false.
		if (json.has("chk_cliente") && !json.isNull("chk_cliente")) e.setChk_cliente("S".equalsIgnoreCase(json.getString("chk_cliente")));
		// Status is taken as is, with no range check.
		if (json.has("status") && !json.isNull("status")) e.setStatusInteger(json.getInt("status"));
	}
}
