/*
 * Converts Layout to and from the layout table, cursors and JSON for the ORM layer, with _id as
 * the integer primary key. Only the three ORM columns are mapped; LayoutDB fills the item and
 * section-order lists separately. The type travels as its ordinal and may be null in every form.
 */
package melbeTec.bluetooth.layout;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps Layout to the layout table. Column names must match the FieldName values in Layout.
 */
public final class Layout_Helper implements ORMEntityHelper<Layout> {

    public Layout_Helper() {}

    @Override
    public String getTableName() {
        return "layout";
    }

    @Override
    public String getSqlConsulta() {
        return "";
    }

    @Override
    public void bindToContentValues(ContentValues values, Layout item) throws Exception {
        values.put("_id", item.getId());
        values.put("descricao", item.getDescricao());
        values.put("tipo", item.getTipoInteger());
    }

    @Override
    public void readFromCursor(Cursor cursor, Layout item, boolean defaults) throws Exception {
        // Defaults reset the item without reading the cursor; unlike SetDefault, this leaves the
        // item and order lists as they are.
        if (defaults) {
            item.setId(0);
            item.setDescricao(null);
            item.setTipo(null);
            return;
        }
        int index = cursor.getColumnIndex("_id");
        if (index != -1) item.setId(cursor.getInt(index));
        index = cursor.getColumnIndex("descricao");
        if (index != -1) item.setDescricao(cursor.getString(index));
        index = cursor.getColumnIndex("tipo");
        // NULL in tipo is checked first, so an untyped layout stays null instead of being read as
        // an ordinal. 1 maps to MINI_IMPRESSORA, and values outside 0..1 throw.
        if (index != -1) item.setTipoInteger(cursor.isNull(index) ? null : cursor.getInt(index));
    }

    @Override
    public Object getPrimaryKeyValue(Layout item) {
        return item.getId();
    }

    @Override
    public void setPrimaryKeyValue(Layout item, long pkValue) {
        // Narrowing cast: ids above Integer.MAX_VALUE keep only their low 32 bits.
        item.setId((int) pkValue);
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "_id";
    }

    @Override
    public String getClassAsString(Layout item) throws Exception {
        String separator = ";";
        ContentValues values = new ContentValues();
        values.put("_id", item.getId() + separator);
        // A null description or type becomes "null;" through string concatenation.
        values.put("descricao", item.getDescricao() + separator);
        values.put("tipo", item.getTipoInteger() + separator);
        return values.toString();
    }

    @Override
    public JSONObject toJson(Layout item) throws Exception {
        JSONObject json = new JSONObject();
        json.put("_id", item.getId());
        json.put("descricao", item.getDescricao() == null ? JSONObject.NULL : item.getDescricao());
        // Both nullable values use JSONObject.NULL, since put with null would remove the key.
        json.put("tipo", item.getTipoInteger() == null ? JSONObject.NULL : item.getTipoInteger());
        return json;
    }

    @Override
    public void fromJson(JSONObject json, Layout item) throws Exception {
        if (json.has("_id") && !json.isNull("_id")) item.setId(json.getInt("_id"));
        if (json.has("descricao") && !json.isNull("descricao")) item.setDescricao(json.getString("descricao"));
        // An absent or null tipo key leaves the current type, so fromJson cannot clear it to null.
        if (json.has("tipo") && !json.isNull("tipo")) item.setTipoInteger(json.getInt("tipo"));
    }
}
