package futura.android.replicador.br.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.embarcadero.javaandroid.TJSONNull;
import com.embarcadero.javaandroid.TJSONNumber;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;
import com.embarcadero.javaandroid.TJSONString;
import com.embarcadero.javaandroid.TJSONTrue;
import com.embarcadero.javaandroid.TJSONValue;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.Formatadores;

import java.math.BigDecimal;
import java.util.List;

/**
 * Conversoes entre os registros locais (SQLite, colunas em minusculas, chave "_id") e os registros
 * do servidor (JSON, nomes em maiusculas, chave "ID").
 */
public class ReplicadorBaseCmd {

    public enum FormatTipo { INTEGER, FLOAT, STRING, DATE }

    /** Nome de uma coluna local no servidor: maiusculas, e "_id" vira "ID". */
    public static String getNomeServidor(String pColuna) {
        // Example: "_id" and "_ID" give "ID"; "valor_total" gives "VALOR_TOTAL".
        return pColuna.equalsIgnoreCase("_id") ? "ID" : pColuna.toUpperCase();
    }

    /** Nome de um campo do servidor na base local: minusculas, e "ID" vira "_id". */
    public static String getNomeLocal(String pCampo) {
        // Example: "ID" or "id" gives "_id"; "VALOR_TOTAL" gives "valor_total". This undoes
        // getNomeServidor for lower-case local columns.
        return pCampo.equalsIgnoreCase("id") ? "_id" : pCampo.toLowerCase();
    }

    /** The row of pTabela whose pCampoChave equals pValorChave, as a server record; null when it is not found. */
    public static TJSONObject CursorToJSonObject(String pTabela, String pCampoChave, String pValorChave) throws Exception {
        // pTabela and pCampoChave go into the SQL text as they are; only pValorChave is a bound
        // argument.
        Cursor cursor = BaseDados.getInstance().select("select * from " + pTabela + " where " + pCampoChave + " = ?", new String[]{pValorChave});
        try {
            // Only the first matching row is used. The cursor is closed in every case, including
            // the null return.
            if (cursor == null || !cursor.moveToFirst())
                return null;
            return CursorToJSonObject(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /** The current row of the cursor as a server record. */
    public static TJSONObject CursorToJSonObject(Cursor pCursor) {
        TJSONObject registro = new TJSONObject();
        for (int i = 0; i < pCursor.getColumnCount(); i++) {
            String nome = getNomeServidor(pCursor.getColumnName(i));
            // SQLite stores a type per value, so the same column can come out as a number in one
            // row and as text in another.
            switch (pCursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    registro.addPairs(nome, new TJSONNull());
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    // Integers are read as long, so values beyond int range keep their value.
                    registro.addPairs(nome, pCursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    registro.addPairs(nome, pCursor.getDouble(i));
                    break;
                default:
                    registro.addPairs(nome, pCursor.getString(i));
                    break;
            }
        }
        return registro;
    }

    /** A server record as local values, keeping only the columns the local table has. */
    public static ContentValues JSonObjectToContentValues(TJSONObject pRegistro, List<String> pColunasLocais) {
        ContentValues valores = new ContentValues();
        // Server fields that the local table lacks are skipped. pColunasLocais must hold local
        // names: lower case, with "_id" for the key.
        for (TJSONPair pair : pRegistro.values()) {
            String coluna = getNomeLocal(pair.name);
            if (!pColunasLocais.contains(coluna))
                continue;
            TJSONValue valor = pair.value;
            // A null value stores SQL NULL. Booleans are stored as "S" and "N", and any other kind
            // is stored as its JSON text.
            if (valor == null || valor instanceof TJSONNull)
                valores.putNull(coluna);
            else if (valor instanceof TJSONNumber) {
                double numero = ((TJSONNumber) valor).getValue();
                // Whole numbers are stored as long and others as double: 12.0 becomes 12, while
                // 12.5 stays 12.5. A magnitude at or past Long.MAX_VALUE stays double, so the cast
                // never saturates.
                if (numero == Math.rint(numero) && Math.abs(numero) < Long.MAX_VALUE)
                    valores.put(coluna, (long) numero);
                else
                    valores.put(coluna, numero);
            } else if (valor instanceof TJSONString)
                valores.put(coluna, ((TJSONString) valor).getValue());
            else if (valor instanceof TJSONTrue)
                valores.put(coluna, "S");
            else if (valor.getJsonValueType() == com.embarcadero.javaandroid.JSONValueType.JSONFalse)
                valores.put(coluna, "N");
            else
                valores.put(coluna, valor.toString());
        }
        return valores;
    }

    /**
     * Text of a server value for display: "" for a missing or null value; dates come as
     * yyyy-MM-dd[ HH:mm:ss] and are shown as dd/MM/yyyy (text that is no such date is shown as is).
     */
    public static String getValorFormatado(TJSONValue pValor, FormatTipo pFormato) {
        if (pValor == null || pValor instanceof TJSONNull)
            return "";

        // For a TJSONString this is the string itself, without quotes; other values use their JSON
        // text.
        String texto = pValor instanceof TJSONString ? ((TJSONString) pValor).getValue() : pValor.toString();

        switch (pFormato) {
            case INTEGER:
                // The fraction is dropped: 12.9 shows as 12.
                if (pValor instanceof TJSONNumber)
                    return String.valueOf(((TJSONNumber) pValor).getValue().longValue());
                return texto;
            case FLOAT:
                // No trailing zeros and no exponent, with a dot as the decimal mark: 12.50 shows
                // as 12.5, and 1000.0 as 1000.
                if (pValor instanceof TJSONNumber)
                    return BigDecimal.valueOf(((TJSONNumber) pValor).getValue()).stripTrailingZeros().toPlainString();
                return texto;
            case DATE:
                // The formatter gives "" for text that is not a date, and that text is then shown
                // unchanged.
                String data = Formatadores.getInstance().formataDataSqliteStringToDate(texto);
                return data.isEmpty() ? texto : data;
            default:
                return texto;
        }
    }
}
