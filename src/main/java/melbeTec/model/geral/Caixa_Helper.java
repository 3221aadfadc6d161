/*
 * Converts Caixa to and from three forms: ContentValues for writes, a Cursor row for reads, and a
 * JSONObject, plus a semicolon-separated text built from the same fields. Every form uses the
 * column names from Caixa's @ORMField annotations. Dates travel as text through
 * FuncoesUteis.fastFormatDateTime and fastParseDateTime. Foreign keys go through Caixa's getters,
 * which turn 0 into null. Reads update only the columns or keys actually present, leaving other
 * fields of the entity as they were.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

/**
 * Maps Caixa to and from the "caixa" table rows, a "column=value;" text and JSON.
 */
public final class Caixa_Helper implements ORMEntityHelper<Caixa> {

	@Override
	public String getTableName() {
		return "caixa";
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
	public Object getPrimaryKeyValue(Caixa e) {
		return e.getId();
	}

	@Override
	public void setPrimaryKeyValue(Caixa e, long id) {
		// Narrows the long key to int. A key above Integer.MAX_VALUE wraps, e.g. 2147483648
		// becomes -2147483648.
		e.setId((int) id);
	}

	@Override
	public void bindToContentValues(ContentValues values, Caixa e) throws Exception {
		// _id is always bound, including the 0 an unsaved entity starts with.
		values.put("_id", e.getId());
		// The *Integer getters return null for 0, so an unset link is stored as SQL NULL rather
		// than 0.
		values.put("fk_empresa", e.getEmpresaInteger());
		values.put("fk_abertura_usuario", e.getUsuarioAberturaInteger());
		values.put("fk_fechamento_usuario", e.getUsuarioFechamentoInteger());
		// A null date needs putNull. A non-null date is stored as the formatted date-time text.
		if (e.getData_hora_abertura() == null) values.putNull("abertura_data_hora");
		else values.put("abertura_data_hora", FuncoesUteis.fastFormatDateTime(e.getData_hora_abertura()));
		if (e.getData_hora_fechamento() == null) values.putNull("fechamento_data_hora");
		else values.put("fechamento_data_hora", FuncoesUteis.fastFormatDateTime(e.getData_hora_fechamento()));
		values.put("cod_terminal", e.getCodTerminal());
		values.put("modulo_origem", e.getModuloOrigemInteger());
		String codigo_integracao = e.getCodigo_Integracao();
		// A missing or whitespace-only code gets a fresh FuncoesUteis.GetUUID value. The entity
		// keeps its own value, so binding the same blank entity twice yields two different codes.
		if (codigo_integracao == null || codigo_integracao.trim().isEmpty()) codigo_integracao = FuncoesUteis.GetUUID();
		// Trimmed and upper-cased on every write, e.g. " ab-12 " is stored as AB-12.
		values.put("codigo_integracao", codigo_integracao.trim().toUpperCase());
	}

	@Override
	public void readFromCursor(Cursor cursor, Caixa e, boolean limpar) throws Exception {
		// With limpar set, the cursor is ignored and the entity is reset to defaults. The return
		// skips all column reads.
		if (limpar) {
			e.setId(0);
			e.setEmpresaInteger(0);
			e.setUsuarioAberturaInteger(0);
			e.setUsuarioFechamentoInteger(0);
			e.setData_hora_abertura(null);
			e.setData_hora_fechamento(null);
			e.setCodTerminal(0);
			e.setModuloOrigemInteger(0);
			// Reset to an empty string, not to the null the field starts with. bindToContentValues
			// treats both as blank.
			e.setCodigo_Integracao("");
			return;
		}
		int index;
		// Each column is read only when getColumnIndex finds it (not -1), so a partial projection
		// updates only the fields it contains.
		index = cursor.getColumnIndex("_id");
		if (index != -1) e.setId(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_empresa");
		if (index != -1) e.setEmpresaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_abertura_usuario");
		if (index != -1) e.setUsuarioAberturaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_fechamento_usuario");
		if (index != -1) e.setUsuarioFechamentoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("abertura_data_hora");
		// isNull is checked first, so fastParseDateTime only ever receives text from a non-null
		// column.
		if (index != -1) e.setData_hora_abertura(cursor.isNull(index) ? null : FuncoesUteis.fastParseDateTime(cursor.getString(index)));
		index = cursor.getColumnIndex("fechamento_data_hora");
		if (index != -1) e.setData_hora_fechamento(cursor.isNull(index) ? null : FuncoesUteis.fastParseDateTime(cursor.getString(index)));
		index = cursor.getColumnIndex("cod_terminal");
		if (index != -1) e.setCodTerminal(cursor.getInt(index));
		index = cursor.getColumnIndex("modulo_origem");
		if (index != -1) e.setModuloOrigemInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("codigo_integracao");
		// Read unchanged, without the trim and upper-casing applied on write.
		if (index != -1) e.setCodigo_Integracao(cursor.getString(index));
	}

	@Override
	public String getClassAsString(Caixa e) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Emits column=value; pairs in the same column order as bindToContentValues. Null values
		// print as the text null, e.g. fk_empresa=null;.
		sb.append("_id=").append(e.getId()).append(";");
		sb.append("fk_empresa=").append(e.getEmpresaInteger()).append(";");
		sb.append("fk_abertura_usuario=").append(e.getUsuarioAberturaInteger()).append(";");
		sb.append("fk_fechamento_usuario=").append(e.getUsuarioFechamentoInteger()).append(";");
		sb.append("abertura_data_hora=").append(e.getData_hora_abertura() == null ? null : FuncoesUteis.fastFormatDateTime(e.getData_hora_abertura())).append(";");
		sb.append("fechamento_data_hora=").append(e.getData_hora_fechamento() == null ? null : FuncoesUteis.fastFormatDateTime(e.getData_hora_fechamento())).append(";");
		sb.append("cod_terminal=").append(e.getCodTerminal()).append(";");
		sb.append("modulo_origem=").append(e.getModuloOrigemInteger()).append(";");
		// Written raw here, with no UUID fill-in and no upper-casing.
		sb.append("codigo_integracao=").append(e.getCodigo_Integracao()).append(";");
		return sb.toString();
	}

	@Override
	public JSONObject toJson(Caixa e) throws Exception {
		JSONObject json = new JSONObject();
		// JSONObject.put with a null value removes the key. So foreign keys mapped to null, like a
		// company id of 0, are left out, just as null dates are.
		json.put("_id", e.getId());
		json.put("fk_empresa", e.getEmpresaInteger());
		json.put("fk_abertura_usuario", e.getUsuarioAberturaInteger());
		json.put("fk_fechamento_usuario", e.getUsuarioFechamentoInteger());
		if (e.getData_hora_abertura() != null) json.put("abertura_data_hora", FuncoesUteis.fastFormatDateTime(e.getData_hora_abertura()));
		if (e.getData_hora_fechamento() != null) json.put("fechamento_data_hora", FuncoesUteis.fastFormatDateTime(e.getData_hora_fechamento()));
		json.put("cod_terminal", e.getCodTerminal());
		json.put("modulo_origem", e.getModuloOrigemInteger());
		// A null integration code is likewise left out of the JSON.
		json.put("codigo_integracao", e.getCodigo_Integracao());
		return json;
	}

	@Override
	public void fromJson(JSONObject json, Caixa e) throws Exception {
		// Each key is applied only when present and non-null. Absent keys keep the entity's
		// current values, and a JSON null never clears a field.
		if (json.has("_id") && !json.isNull("_id")) e.setId(json.getInt("_id"));
		if (json.has("fk_empresa") && !json.isNull("fk_empresa")) e.setEmpresaInteger(json.getInt("fk_empresa"));
		if (json.has("fk_abertura_usuario") && !json.isNull("fk_abertura_usuario")) e.setUsuarioAberturaInteger(json.getInt("fk_abertura_usuario"));
		if (json.has("fk_fechamento_usuario") && !json.isNull("fk_fechamento_usuario")) e.setUsuarioFechamentoInteger(json.getInt("fk_fechamento_usuario"));
		// Dates are parsed from the same text form that toJson writes.
		if (json.has("abertura_data_hora") && !json.isNull("abertura_data_hora")) e.setData_hora_abertura(FuncoesUteis.fastParseDateTime(json.getString("abertura_data_hora")));
		if (json.has("fechamento_data_hora") && !json.isNull("fechamento_data_hora")) e.setData_hora_fechamento(FuncoesUteis.fastParseDateTime(json.getString("fechamento_data_hora")));
		if (json.has("cod_terminal") && !json.isNull("cod_terminal")) e.setCodTerminal(json.getInt("cod_terminal"));
		if (json.has("modulo_origem") && !json.isNull("modulo_origem")) e.setModuloOrigemInteger(json.getInt("modulo_origem"));
		if (json.has("codigo_integracao") && !json.isNull("codigo_integracao")) e.setCodigo_Integracao(json.getString("codigo_integracao"));
	}
}
