package futura.android.basedados.br.orm;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Mapping of one entity class to its table. BaseDados finds the implementation by reflection as
 * {@code <entity full name>_Helper} (public, no-argument constructor).
 */
public interface ORMEntityHelper<T> {

    String getTableName();

    /** "" when the entity has no query of its own; otherwise the base SELECT. */
    String getSqlConsulta();

    String getPrimaryKeyColumnName();

    /**
     * The key comes back as Object, so its type is up to each helper; setPrimaryKeyValue always
     * receives a long.
     */
    Object getPrimaryKeyValue(T object);

    void setPrimaryKeyValue(T object, long value);

    void bindToContentValues(ContentValues cv, T object) throws Exception;

    /** limpar = true: reset the object to its empty values; the cursor is not read (may be null). */
    void readFromCursor(Cursor cursor, T object, boolean limpar) throws Exception;

    String getClassAsString(T object) throws Exception;

    JSONObject toJson(T object) throws Exception;

    void fromJson(JSONObject json, T object) throws Exception;
}
