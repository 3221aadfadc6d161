/*
 * Converts LayoutOrdem to and from the layout_ordem table, cursors and JSON for the ORM layer,
 * with _id as the integer primary key. Writes go through ContentValues or JSON with the section as
 * its ordinal. Reads from a cursor or JSON set only the fields whose column or key is present. A
 * defaults read resets the item without touching the cursor.
 */
package melbeTec.bluetooth.layout;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps LayoutOrdem to the layout_ordem table. Column names must match the FieldName values in
 * LayoutOrdem.
 */
public final class LayoutOrdem_Helper implements ORMEntityHelper<LayoutOrdem> {

    public LayoutOrdem_Helper() {}

    @Override
    public String getTableName() {
        return "layout_ordem";
    }

    @Override
    public String getSqlConsulta() {
        return "";
    }

    @Override
    public void bindToContentValues(ContentValues values, LayoutOrdem item) throws Exception {
        values.put("_id", item.getId());
        values.put("fk_layout", item.getFk_layoutInteger());
        values.put("ordem", item.getOrdem());
        values.put("secao", item.getSecaoInteger());
    }

    @Override
    public void readFromCursor(Cursor cursor, LayoutOrdem item, boolean defaults) throws Exception {
        if (defaults) {
            item.setId(0);
            item.setFk_layoutInteger(null);
            item.setOrdem(0);
            // 0 maps to CABECALHO, matching the field initializer.
            item.setSecaoInteger(0);
            return;
        }
        int index = cursor.getColumnIndex("_id");
        // A column absent from the cursor (index -1) leaves its field unchanged.
        if (index != -1) item.setId(cursor.getInt(index));
        index = cursor.getColumnIndex("fk_layout");
        if (index != -1) item.setFk_layoutInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("ordem");
        if (index != -1) item.setOrdem(cursor.getInt(index));
        index = cursor.getColumnIndex("secao");
        if (index != -1) item.setSecaoInteger(cursor.getInt(index));
    }

    @Override
    public Object getPrimaryKeyValue(LayoutOrdem item) {
        return item.getId();
    }

    @Override
    public void setPrimaryKeyValue(LayoutOrdem item, long pkValue) {
        // Narrowing cast: an id above Integer.MAX_VALUE keeps only its low 32 bits.
        item.setId((int) pkValue);
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "_id";
    }

    @Override
    public String getClassAsString(LayoutOrdem item) throws Exception {
        // Each value gets a ';' suffix, and a null fk_layout becomes "null;"; an unsaved row with
        // id 0 gives "0;" for _id.
        String separator = ";";
        ContentValues values = new ContentValues();
        values.put("_id", item.getId() + separator);
        values.put("fk_layout", item.getFk_layoutInteger() + separator);
        values.put("ordem", item.getOrdem() + separator);
        values.put("secao", item.getSecaoInteger() + separator);
        return values.toString();
    }

    @Override
    public JSONObject toJson(LayoutOrdem item) throws Exception {
        JSONObject json = new JSONObject();
        json.put("_id", item.getId());
        // Wrapped in JSONObject.NULL because put with null would drop the key.
        json.put("fk_layout", item.getFk_layoutInteger() == null ? JSONObject.NULL : item.getFk_layoutInteger());
        json.put("ordem", item.getOrdem());
        json.put("secao", item.getSecaoInteger());
        return json;
    }

    @Override
    public void fromJson(JSONObject json, LayoutOrdem item) throws Exception {
        // Absent or null keys keep the current values.
        if (json.has("_id") && !json.isNull("_id")) item.setId(json.getInt("_id"));
        if (json.has("fk_layout") && !json.isNull("fk_layout")) item.setFk_layoutInteger(json.getInt("fk_layout"));
        if (json.has("ordem") && !json.isNull("ordem")) item.setOrdem(json.getInt("ordem"));
        if (json.has("secao") && !json.isNull("secao")) item.setSecaoInteger(json.getInt("secao"));
    }
}
