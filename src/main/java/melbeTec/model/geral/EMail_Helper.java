/*
 * Maps an EMail entity to and from four forms: database ContentValues for the "email" table,
 * Cursor rows, a semicolon-suffixed text dump, and a JSONObject. All four use the same keys, which
 * are the table's column names. The forms differ in detail. nome and provedor are trimmed and
 * upper-cased only on the database and text paths. The two flags are stored as "S"/"N" text in the
 * database and text forms but as JSON booleans in JSON. Readers (readFromCursor, fromJson) only
 * overwrite fields whose key is present, so partial sources leave the other fields as they were.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of entities and threads.
 */
public final class EMail_Helper implements ORMEntityHelper<EMail> {
	public EMail_Helper() {}

	@Override
	public void bindToContentValues(ContentValues values, EMail entity) throws Exception {
		// The id is written as-is, including the 0 that a reset entity carries after
		// readFromCursor with isLimpar true.
		values.put("_id", entity.getId());
		
		// Normalised before storing, e.g. "  abc " becomes "ABC"; null is kept as null rather than
		// turned into an empty string.
		String nome = entity.getNome();
		if (nome != null)
			nome = nome.trim().toUpperCase();
		values.put("nome", nome);
		
		// Unlike nome and provedor, email is stored exactly as given, with no trim or case change.
		values.put("email", entity.getEmail());
		
		String provedor = entity.getProvedor();
		if (provedor != null)
			provedor = provedor.trim().toUpperCase();
		values.put("provedor", provedor);
		
		values.put("senha", entity.getSenha());
		values.put("prioridade", entity.getPrioridadeInteger());
		values.put("formato", entity.getFormatoInteger());
		values.put("assunto", entity.getAssunto());
		values.put("repositorio", entity.getRepositorio());
		// Flags are persisted as one-letter text, "S" for true and "N" for false; readFromCursor
		// turns them back into booleans by comparing with "S".
		values.put("com_autenticacao", entity.getComAutenticacao() ? "S" : "N");
		values.put("tipo_autenticacao", entity.getTipoAutenticacaoInteger());
		values.put("usuario", entity.getUsuario());
		values.put("porta", entity.getPorta());
		values.put("copia_empresa", entity.getCopiaEmpresa() ? "S" : "N");
		values.put("fk_sys_usuario", entity.getSysUsuarioInteger());
		values.put("assinatura", entity.getAssinatura());
		values.put("access_token", entity.getAccessToken());
		values.put("refresh_token", entity.getRefreshToken());
		values.put("tipo_oauth", entity.getTipoOauthInteger());
	}


	@Override
	public String getTableName() {
		return "email";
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
	public Object getPrimaryKeyValue(EMail entity) {
		return entity.getId();
	}

	@Override
	public void setPrimaryKeyValue(EMail entity, long value) {
		// The (int) cast keeps only the low 32 bits of the generated key.
		entity.setId((int)value);
	}

	@Override
	public void readFromCursor(Cursor cursor, EMail entity, boolean isLimpar) throws Exception {
		// When isLimpar is true the cursor is not read at all; every field is reset to a default:
		// strings to "", numeric codes to 0 and flags to false.
		if (isLimpar) {
			entity.setId(0);
			entity.setNome("");
			entity.setEmail("");
			entity.setProvedor("");
			entity.setSenha("");
			entity.setPrioridadeInteger(0);
			entity.setFormatoInteger(0);
			entity.setAssunto("");
			entity.setRepositorio("");
			entity.setComAutenticacao(false);
			entity.setTipoAutenticacaoInteger(0);
			entity.setUsuario("");
			entity.setPorta(0);
			entity.setCopiaEmpresa(false);
			entity.setSysUsuarioInteger(0);
			entity.setAssinatura("");
			entity.setAccessToken("");
			entity.setRefreshToken("");
			entity.setTipoOauthInteger(0);
		} else {
			// Each column is looked up by name, and getColumnIndex returns -1 when the cursor
			// lacks that column. A query that selects only some columns therefore fills only those
			// fields and leaves the rest of the entity unchanged.
			int index = -1;
	
			index = cursor.getColumnIndex("_id");
			if (index != -1)
				entity.setId(cursor.getInt(index));
			index = cursor.getColumnIndex("nome");
			if (index != -1)
				entity.setNome(cursor.getString(index));
			index = cursor.getColumnIndex("email");
			if (index != -1)
				entity.setEmail(cursor.getString(index));
			index = cursor.getColumnIndex("provedor");
			if (index != -1)
				entity.setProvedor(cursor.getString(index));
			index = cursor.getColumnIndex("senha");
			if (index != -1)
				entity.setSenha(cursor.getString(index));
			index = cursor.getColumnIndex("prioridade");
			if (index != -1)
				entity.setPrioridadeInteger(cursor.getInt(index));
			index = cursor.getColumnIndex("formato");
			if (index != -1)
				entity.setFormatoInteger(cursor.getInt(index));
			index = cursor.getColumnIndex("assunto");
			if (index != -1)
				entity.setAssunto(cursor.getString(index));
			index = cursor.getColumnIndex("repositorio");
			if (index != -1)
				entity.setRepositorio(cursor.getString(index));
			index = cursor.getColumnIndex("com_autenticacao");
			if (index != -1) {
				// Any value other than "S" or "s", including null, "N" or an empty string, yields
				// false.
				String s = cursor.getString(index);
				entity.setComAutenticacao((s != null && s.equalsIgnoreCase("S")));
			}
			index = cursor.getColumnIndex("tipo_autenticacao");
			if (index != -1)
				entity.setTipoAutenticacaoInteger(cursor.getInt(index));
			index = cursor.getColumnIndex("usuario");
			if (index != -1)
				entity.setUsuario(cursor.getString(index));
			index = cursor.getColumnIndex("porta");
			if (index != -1)
				entity.setPorta(cursor.getInt(index));
			index = cursor.getColumnIndex("copia_empresa");
			if (index != -1) {
				// Same rule as com_autenticacao: only "S" in any case gives true.
				String s = cursor.getString(index);
				entity.setCopiaEmpresa((s != null && s.equalsIgnoreCase("S")));
			}
			index = cursor.getColumnIndex("fk_sys_usuario");
			if (index != -1)
				entity.setSysUsuarioInteger(cursor.getInt(index));
			index = cursor.getColumnIndex("assinatura");
			if (index != -1)
				entity.setAssinatura(cursor.getString(index));
			index = cursor.getColumnIndex("access_token");
			if (index != -1)
				entity.setAccessToken(cursor.getString(index));
			index = cursor.getColumnIndex("refresh_token");
			if (index != -1)
				entity.setRefreshToken(cursor.getString(index));
			index = cursor.getColumnIndex("tipo_oauth");
			if (index != -1)
				entity.setTipoOauthInteger(cursor.getInt(index));
		}
	}

	@Override
	public String getClassAsString(EMail entity) throws Exception {
		// ContentValues is used here only as a key/value holder whose toString produces the
		// returned text. Every value gets a trailing ";", e.g. id 5 is stored as "5;".
		ContentValues values = new ContentValues();
		values.put("_id", entity.getId()+";");
		
		String nome = entity.getNome();
		// Null strings are left out entirely instead of being written as "null;", so the dump has
		// fewer keys when fields are unset.
		if (nome != null) {
			nome = nome.trim().toUpperCase();
			values.put("nome", nome+";");
		}
		String sEmail = entity.getEmail();
		if (sEmail != null)
			values.put("email", sEmail+";");
		String provedor = entity.getProvedor();
		if (provedor != null) {
			provedor = provedor.trim().toUpperCase();
			values.put("provedor", provedor+";");
		}
		String senha = entity.getSenha();
		if (senha != null)
			values.put("senha", senha+";");
		// Numeric codes and flags are not null-checked, so these keys are present in every dump.
		values.put("prioridade", entity.getPrioridadeInteger()+";");
		values.put("formato", entity.getFormatoInteger()+";");
		String assunto = entity.getAssunto();
		if (assunto != null)
			values.put("assunto", assunto+";");
		String repositorio = entity.getRepositorio();
		if (repositorio != null)
			values.put("repositorio", repositorio+";");
		// Flags use the same "S"/"N" letters as the database form, here with the ";" suffix, e.g.
		// "S;".
		values.put("com_autenticacao", (entity.getComAutenticacao() ? "S" : "N")+";");
		values.put("tipo_autenticacao", entity.getTipoAutenticacaoInteger()+";");
		String usuario = entity.getUsuario();
		if (usuario != null)
			values.put("usuario", usuario+";");
		values.put("porta", entity.getPorta()+";");
		values.put("copia_empresa", (entity.getCopiaEmpresa() ? "S" : "N")+";");
		values.put("fk_sys_usuario", entity.getSysUsuarioInteger()+";");
		String assinatura = entity.getAssinatura();
		if (assinatura != null)
			values.put("assinatura", assinatura+";");
		String accessToken = entity.getAccessToken();
		if (accessToken != null)
			values.put("access_token", accessToken+";");
		String refreshToken = entity.getRefreshToken();
		if (refreshToken != null)
			values.put("refresh_token", refreshToken+";");
		values.put("tipo_oauth", entity.getTipoOauthInteger()+";");
		
		return values.toString();
	}

	@Override
	public JSONObject toJson(EMail entity) throws Exception {
		// Values go in raw: nome and provedor are not upper-cased, and the flags are real JSON
		// booleans, not "S"/"N".
		JSONObject json = new JSONObject();
		json.put("_id", entity.getId());
		// With org.json, putting a null value removes the key, so null string fields are simply
		// absent from the result.
		json.put("nome", entity.getNome());
		json.put("email", entity.getEmail());
		json.put("provedor", entity.getProvedor());
		json.put("senha", entity.getSenha());
		json.put("prioridade", entity.getPrioridadeInteger());
		json.put("formato", entity.getFormatoInteger());
		json.put("assunto", entity.getAssunto());
		json.put("repositorio", entity.getRepositorio());
		json.put("com_autenticacao", entity.getComAutenticacao());
		json.put("tipo_autenticacao", entity.getTipoAutenticacaoInteger());
		json.put("usuario", entity.getUsuario());
		json.put("porta", entity.getPorta());
		json.put("copia_empresa", entity.getCopiaEmpresa());
		json.put("fk_sys_usuario", entity.getSysUsuarioInteger());
		json.put("assinatura", entity.getAssinatura());
		json.put("access_token", entity.getAccessToken());
		json.put("refresh_token", entity.getRefreshToken());
		json.put("tipo_oauth", entity.getTipoOauthInteger());
	
		return json;
	}

	@Override
	public void fromJson(JSONObject json, EMail entity) throws Exception {
		// Each key is applied only if it is present and not JSON null, so a partial object merges
		// into the existing entity instead of clearing it.
		if (json.has("_id") && !json.isNull("_id"))
			entity.setId(json.getInt("_id"));
		if (json.has("nome") && !json.isNull("nome"))
			entity.setNome(json.getString("nome"));
		if (json.has("email") && !json.isNull("email"))
			entity.setEmail(json.getString("email"));
		if (json.has("provedor") && !json.isNull("provedor"))
			entity.setProvedor(json.getString("provedor"));
		if (json.has("senha") && !json.isNull("senha"))
			entity.setSenha(json.getString("senha"));
		if (json.has("prioridade") && !json.isNull("prioridade"))
			entity.setPrioridadeInteger(json.getInt("prioridade"));
		if (json.has("formato") && !json.isNull("formato"))
			entity.setFormatoInteger(json.getInt("formato"));
		if (json.has("assunto") && !json.isNull("assunto"))
			entity.setAssunto(json.getString("assunto"));
		if (json.has("repositorio") && !json.isNull("repositorio"))
			entity.setRepositorio(json.getString("repositorio"));
		// getBoolean accepts true/false or their string forms; the "S"/"N" text of the database
		// form would raise a JSONException here.
		if (json.has("com_autenticacao") && !json.isNull("com_autenticacao"))
			entity.setComAutenticacao(json.getBoolean("com_autenticacao"));
		if (json.has("tipo_autenticacao") && !json.isNull("tipo_autenticacao"))
			entity.setTipoAutenticacaoInteger(json.getInt("tipo_autenticacao"));
		if (json.has("usuario") && !json.isNull("usuario"))
			entity.setUsuario(json.getString("usuario"));
		// getInt also accepts numeric strings such as "587" and truncates doubles, so a loosely
		// typed payload still maps.
		if (json.has("porta") && !json.isNull("porta"))
			entity.setPorta(json.getInt("porta"));
		if (json.has("copia_empresa") && !json.isNull("copia_empresa"))
			entity.setCopiaEmpresa(json.getBoolean("copia_empresa"));
		if (json.has("fk_sys_usuario") && !json.isNull("fk_sys_usuario"))
			entity.setSysUsuarioInteger(json.getInt("fk_sys_usuario"));
		if (json.has("assinatura") && !json.isNull("assinatura"))
			entity.setAssinatura(json.getString("assinatura"));
		if (json.has("access_token") && !json.isNull("access_token"))
			entity.setAccessToken(json.getString("access_token"));
		if (json.has("refresh_token") && !json.isNull("refresh_token"))
			entity.setRefreshToken(json.getString("refresh_token"));
		if (json.has("tipo_oauth") && !json.isNull("tipo_oauth"))
			entity.setTipoOauthInteger(json.getInt("tipo_oauth"));
	
	}




}
