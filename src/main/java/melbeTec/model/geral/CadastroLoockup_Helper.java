/*
 * Converts CadastroLoockup between a ContentValues row for the cadastro table, a cursor, a debug
 * string and JSON. Role flags become S or N in the row and plain booleans in JSON, and status
 * becomes its enum position in every form. Cursor and JSON reads touch only fields whose column or
 * non-null key is present. Writes to the row trim and upper-case the three text columns.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps CadastroLoockup to the columns of the "cadastro" table it reads, to cursor rows, to a "key=value;" string and to JSON.
 */
public final class CadastroLoockup_Helper implements ORMEntityHelper<CadastroLoockup> {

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
	public Object getPrimaryKeyValue(CadastroLoockup obj) {
		return obj.getId();
	}

	@Override
	public void setPrimaryKeyValue(CadastroLoockup obj, long value) {
		obj.setId((int) value);
	}

	@Override
	public void bindToContentValues(ContentValues values, CadastroLoockup obj) throws Exception {
		values.put("_id", obj.getId());
		String razaoSocial = obj.getRazao_social();
		// A null name passes through as null; otherwise, for example, " mercado central " is
		// stored as "MERCADO CENTRAL".
		values.put("razao_social", (razaoSocial != null) ? razaoSocial.trim().toUpperCase() : razaoSocial);
		String fantasia = obj.getFantasia();
		values.put("fantasia", (fantasia != null) ? fantasia.trim().toUpperCase() : fantasia);
		String cnpjCpf = obj.getCnpj_cpf();
		values.put("cnpj_cpf", (cnpjCpf != null) ? cnpjCpf.trim().toUpperCase() : cnpjCpf);
		// Flags are written as S or N; readFromCursor turns them back with a case-insensitive
		// check, so s also reads as true.
		values.put("chk_empresa", obj.getChk_empresa() ? "S" : "N");
		values.put("chk_cliente", obj.getChk_cliente() ? "S" : "N");
		values.put("chk_funcionario", obj.getChk_funcionario() ? "S" : "N");
		values.put("status", obj.getStatusInteger());
	}

	@Override
	public void readFromCursor(Cursor cursor, CadastroLoockup obj, boolean limpar) throws Exception {
		// Reset mode ignores the cursor. Status 0 selects the first CadastroStatus constant, which
		// need not be the ATIVO default the field starts with.
		if (limpar) {
			obj.setId(0);
			obj.setRazao_social("");
			obj.setFantasia("");
			obj.setCnpj_cpf("");
			obj.setChk_empresa(false);
			obj.setChk_cliente(false);
			obj.setChk_funcionario(false);
			obj.setStatusInteger(0);
			return;
		}

		int index;
		index = cursor.getColumnIndex("_id");
		if (index != -1) obj.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("razao_social");
		if (index != -1) obj.setRazao_social(cursor.getString(index));
		index = cursor.getColumnIndex("fantasia");
		if (index != -1) obj.setFantasia(cursor.getString(index));
		index = cursor.getColumnIndex("cnpj_cpf");
		if (index != -1) obj.setCnpj_cpf(cursor.getString(index));
		index = cursor.getColumnIndex("chk_empresa");
		if (index != -1) {
			// If getString yields null, the null check turns it into false rather than throwing;
			// any text other than S or s is also false.
			String valor = cursor.getString(index);
			obj.setChk_empresa(valor != null && valor.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("chk_cliente");
		if (index != -1) {
			String valor = cursor.getString(index);
			obj.setChk_cliente(valor != null && valor.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("chk_funcionario");
		if (index != -1) {
			String valor = cursor.getString(index);
			obj.setChk_funcionario(valor != null && valor.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("status");
		// An out-of-range number makes setStatusInteger throw out of this method; since status is
		// read last, the other fields have already been set.
		if (index != -1) obj.setStatusInteger(cursor.getInt(index));
	}

	@Override
	public String getClassAsString(CadastroLoockup obj) throws Exception {
		// Unlike the other helpers, this one builds a ContentValues and returns its toString, so
		// layout and key order come from ContentValues. Each value carries its own trailing
		// semicolon, as in _id=5;.
		ContentValues values = new ContentValues();
		values.put("_id", obj.getId() + ";");
		values.put("razao_social", obj.getRazao_social() + ";");
		values.put("fantasia", obj.getFantasia() + ";");
		values.put("cnpj_cpf", obj.getCnpj_cpf() + ";");
		values.put("chk_empresa", (obj.getChk_empresa() ? "S" : "N") + ";");
		values.put("chk_cliente", (obj.getChk_cliente() ? "S" : "N") + ";");
		values.put("chk_funcionario", (obj.getChk_funcionario() ? "S" : "N") + ";");
		values.put("status", obj.getStatusInteger() + ";");
		return values.toString();
	}

	@Override
	public JSONObject toJson(CadastroLoockup obj) throws Exception {
		JSONObject json = new JSONObject();
		json.put("_id", obj.getId());
		json.put("razao_social", obj.getRazao_social());
		json.put("fantasia", obj.getFantasia());
		json.put("cnpj_cpf", obj.getCnpj_cpf());
		json.put("chk_empresa", obj.getChk_empresa());
		json.put("chk_cliente", obj.getChk_cliente());
		json.put("chk_funcionario", obj.getChk_funcionario());
		json.put("status", obj.getStatusInteger());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, CadastroLoockup obj) throws Exception {
		if (json.has("_id") && !json.isNull("_id")) obj.setId(json.getInt("_id"));
		if (json.has("razao_social") && !json.isNull("razao_social")) obj.setRazao_social(json.getString("razao_social"));
		if (json.has("fantasia") && !json.isNull("fantasia")) obj.setFantasia(json.getString("fantasia"));
		if (json.has("cnpj_cpf") && !json.isNull("cnpj_cpf")) obj.setCnpj_cpf(json.getString("cnpj_cpf"));
		// getBoolean expects a boolean or the text true/false. JSON made by Cadastro_Helper, which
		// writes chk_cliente as S or N, therefore makes the chk_cliente line throw JSONException.
		if (json.has("chk_empresa") && !json.isNull("chk_empresa")) obj.setChk_empresa(json.getBoolean("chk_empresa"));
		if (json.has("chk_cliente") && !json.isNull("chk_cliente")) obj.setChk_cliente(json.getBoolean("chk_cliente"));
		if (json.has("chk_funcionario") && !json.isNull("chk_funcionario")) obj.setChk_funcionario(json.getBoolean("chk_funcionario"));
		if (json.has("status") && !json.isNull("status")) obj.setStatusInteger(json.getInt("status"));
	}
}
