/*
 * Maps Terminal objects to and from storage rows, cursors, a semicolon string and JSON, using the
 * same column names as the annotations on Terminal. Database writes and the string form trim and
 * uppercase nome_computador, while toJson sends it as stored and both readers copy it back
 * unchanged. Both readers only touch fields whose column or key is present, so an incomplete
 * source leaves the other fields as they were.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

public final class Terminal_Helper implements ORMEntityHelper<Terminal> {

	@Override
	public String getTableName() {
		return "terminal";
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
	public Object getPrimaryKeyValue(Terminal pObj) {
		return pObj.getId();
	}

	@Override
	public void setPrimaryKeyValue(Terminal pObj, long pValue) {
		// The long key is narrowed with an int cast, which keeps only the low 32 bits, so keys up
		// to 2147483647 pass through unchanged.
		pObj.setId((int)pValue);
	}

	@Override
	public void bindToContentValues(ContentValues values, Terminal obj) throws Exception {
		String valString = "";
		values.put("_id", obj.getId());
		values.put("fk_empresa", obj.getFk_empresaInteger());
		values.put("cod_terminal", obj.getCodTerminal());

        valString = obj.getNomeComputador();
        // For example, " pdv01 " is stored as "PDV01", and a null name is written as null rather
        // than skipped.
        values.put("nome_computador",(valString != null) ? valString.trim().toUpperCase() : valString);
        
	}

	@Override
	public void readFromCursor(Cursor cursor, Terminal obj, boolean limpar) throws Exception {
		final int INDEX_NAO_ENCONTRADO = -1;

    	// With limpar set the cursor is ignored and every field is reset to 0 or the empty
    	// string.
    	if (limpar) {
    		obj.setId(0);
    		obj.setFk_empresaInteger(0);
    		obj.setCodTerminal(0);
    		obj.setNomeComputador("");
    	} else { 
	    	int index = -1;
	    	
	    	// getColumnIndex returns -1 when the query did not select that column, so each field
	    	// is copied only when its column is present.
	    	index =cursor.getColumnIndex("_id");
	    	if (index != INDEX_NAO_ENCONTRADO) {
	    		obj.setId(cursor.getInt(index));
	    	}
	
	    	index =cursor.getColumnIndex("fk_empresa");
	    	if (index != INDEX_NAO_ENCONTRADO) {
	    		obj.setFk_empresaInteger(cursor.getInt(index));
	    	}
    	
	    	index =cursor.getColumnIndex("cod_terminal");
	    	if (index != INDEX_NAO_ENCONTRADO) {
	    		obj.setCodTerminal(cursor.getInt(index));
	    	}
    	
	    	index =cursor.getColumnIndex("nome_computador");
	    	if (index != INDEX_NAO_ENCONTRADO) {
	    		obj.setNomeComputador(cursor.getString(index));
	    	}
	    }
	}

	@Override
	public String getClassAsString(Terminal obj) throws Exception {
		String val;
		
		ContentValues values = new ContentValues();
		// Concatenation turns a null Integer into the text "null;", so these three keys always
		// appear, while nome_computador is left out when it is null.
		values.put("_id", obj.getId() + ";");
		values.put("fk_empresa", obj.getFk_empresaInteger() + ";");
		values.put("cod_terminal", obj.getCodTerminal() + ";");

        val = obj.getNomeComputador();
        if (val != null) {
            values.put("nome_computador", val.trim().toUpperCase() + ";");
        }
        
		return values.toString();
	}

	@Override
	public JSONObject toJson(Terminal obj) throws Exception {
		JSONObject objJSO = new JSONObject();
		
		objJSO.put("_id", obj.getId());
		objJSO.put("fk_empresa", obj.getFk_empresaInteger());
		objJSO.put("cod_terminal", obj.getCodTerminal());
		objJSO.put("nome_computador", obj.getNomeComputador());
        
		return objJSO;
	}

	@Override
	public void fromJson(JSONObject objJSO, Terminal obj) throws Exception {

		// Keys that are missing or explicitly JSON null are skipped, keeping the object's current
		// values.
		if (objJSO.has("_id") &&  !objJSO.isNull("_id")) {
			obj.setId(objJSO.getInt("_id"));
		}

		if (objJSO.has("fk_empresa") &&  !objJSO.isNull("fk_empresa")) {
			obj.setFk_empresaInteger(objJSO.getInt("fk_empresa"));
		}

		if (objJSO.has("cod_terminal") &&  !objJSO.isNull("cod_terminal")) {
			obj.setCodTerminal(objJSO.getInt("cod_terminal"));
		}
		if (objJSO.has("nome_computador") &&  !objJSO.isNull("nome_computador")) {
			obj.setNomeComputador(objJSO.getString("nome_computador"));
		}

	}
	
}
