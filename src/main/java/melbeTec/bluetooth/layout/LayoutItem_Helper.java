/*
 * Converts LayoutItem to and from the layout_item table, cursors and JSON for the ORM layer, using
 * the column names declared in LayoutItem's ORMField annotations. Writing goes through
 * ContentValues, and reading from a cursor or JSON copies only the keys present. The primary key
 * is the integer _id column. Every write carries the section as its ordinal and campo as an empty
 * string when unset, because both go through LayoutItem's integer and never-null getters.
 */
package melbeTec.bluetooth.layout;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Maps LayoutItem to the layout_item table. Column names must match the FieldName values in
 * LayoutItem.
 */
public final class LayoutItem_Helper implements ORMEntityHelper<LayoutItem> {

    public LayoutItem_Helper() {}

    @Override
    public String getTableName() {
        return "layout_item";
    }

    @Override
    public String getSqlConsulta() {
        return "";
    }

    @Override
    public void bindToContentValues(ContentValues values, LayoutItem item) throws Exception {
        values.put("_id", item.getId());
        values.put("fk_layout", item.getFk_layoutInteger());
        values.put("secao", item.getSecaoInteger());
        values.put("campo", item.getCampo());
        values.put("texto", item.getTexto());
        values.put("linha", item.getLinha());
        values.put("coluna", item.getColuna());
        values.put("tamanho", item.getTamanho());
    }

    @Override
    public void readFromCursor(Cursor cursor, LayoutItem item, boolean defaults) throws Exception {
        // With defaults set, the cursor is not read and the item returns to the values its field
        // initializers give; section 0 is CABECALHO.
        if (defaults) {
            item.setId(0);
            item.setFk_layoutInteger(null);
            item.setSecaoInteger(0);
            item.setCampo(null);
            item.setTexto(null);
            item.setLinha(0);
            item.setColuna(0);
            item.setTamanho(0);
            return;
        }
        // A column missing from the cursor (index -1) leaves that field unchanged, so a partial
        // projection can be read into an existing item.
        int index = cursor.getColumnIndex("_id");
        if (index != -1) item.setId(cursor.getInt(index));
        index = cursor.getColumnIndex("fk_layout");
        if (index != -1) item.setFk_layoutInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("secao");
        // The stored ordinal goes through setSecaoInteger, so an out-of-range value throws here.
        if (index != -1) item.setSecaoInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("campo");
        if (index != -1) item.setCampo(cursor.getString(index));
        index = cursor.getColumnIndex("texto");
        if (index != -1) item.setTexto(cursor.getString(index));
        index = cursor.getColumnIndex("linha");
        if (index != -1) item.setLinha(cursor.getInt(index));
        index = cursor.getColumnIndex("coluna");
        if (index != -1) item.setColuna(cursor.getInt(index));
        index = cursor.getColumnIndex("tamanho");
        if (index != -1) item.setTamanho(cursor.getInt(index));
    }

    @Override
    public Object getPrimaryKeyValue(LayoutItem item) {
        return item.getId();
    }

    @Override
    public void setPrimaryKeyValue(LayoutItem item, long pkValue) {
        // Narrowing cast: ids above Integer.MAX_VALUE keep only their low 32 bits.
        item.setId((int) pkValue);
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "_id";
    }

    @Override
    public String getClassAsString(LayoutItem item) throws Exception {
        // Each value gets a ';' suffix, and a null becomes the text "null"; an item without texto
        // yields "null;" for that key.
        String separator = ";";
        ContentValues values = new ContentValues();
        values.put("_id", item.getId() + separator);
        values.put("fk_layout", item.getFk_layoutInteger() + separator);
        values.put("secao", item.getSecaoInteger() + separator);
        values.put("campo", item.getCampo() + separator);
        values.put("texto", item.getTexto() + separator);
        values.put("linha", item.getLinha() + separator);
        values.put("coluna", item.getColuna() + separator);
        values.put("tamanho", item.getTamanho() + separator);
        return values.toString();
    }

    @Override
    public JSONObject toJson(LayoutItem item) throws Exception {
        JSONObject json = new JSONObject();
        json.put("_id", item.getId());
        // JSONObject.put with a null value removes the key, so nullable fields are wrapped in
        // JSONObject.NULL to keep them present. campo needs no wrap, since getCampo never returns
        // null.
        json.put("fk_layout", item.getFk_layoutInteger() == null ? JSONObject.NULL : item.getFk_layoutInteger());
        json.put("secao", item.getSecaoInteger());
        json.put("campo", item.getCampo());
        json.put("texto", item.getTexto() == null ? JSONObject.NULL : item.getTexto());
        json.put("linha", item.getLinha());
        json.put("coluna", item.getColuna());
        json.put("tamanho", item.getTamanho());
        return json;
    }

    @Override
    public void fromJson(JSONObject json, LayoutItem item) throws Exception {
        // Absent or null keys leave the field as it is, so a partial object updates only what it
        // carries.
        if (json.has("_id") && !json.isNull("_id")) item.setId(json.getInt("_id"));
        if (json.has("fk_layout") && !json.isNull("fk_layout")) item.setFk_layoutInteger(json.getInt("fk_layout"));
        if (json.has("secao") && !json.isNull("secao")) item.setSecaoInteger(json.getInt("secao"));
        if (json.has("campo") && !json.isNull("campo")) item.setCampo(json.getString("campo"));
        if (json.has("texto") && !json.isNull("texto")) item.setTexto(json.getString("texto"));
        if (json.has("linha") && !json.isNull("linha")) item.setLinha(json.getInt("linha"));
        if (json.has("coluna") && !json.isNull("coluna")) item.setColuna(json.getInt("coluna"));
        if (json.has("tamanho") && !json.isNull("tamanho")) item.setTamanho(json.getInt("tamanho"));
    }
}
