package futura.android.basedados.br;

import android.database.DatabaseUtils;

import java.util.ArrayList;

/**
 * Builds WHERE conditions step by step: each call adds one condition, in parentheses, to the
 * filter built so far (with "and", or with "or" when asked). An empty filter gives just the new
 * condition.
 */
public class BaseDadosUtil {

    public enum FiltroIntegerTipo {
        IGUAL("=");

        private final String mOperador;

        FiltroIntegerTipo(String operador) {
            mOperador = operador;
        }

        public String getOperador() {
            return mOperador;
        }
    }

    public enum FiltroStringTipo {
        IGUAL("=");

        private final String mOperador;

        FiltroStringTipo(String operador) {
            mOperador = operador;
        }

        public String getOperador() {
            return mOperador;
        }
    }

    public static String SetFiltro(String pNovoFiltro, String pFiltro) {
        return SetFiltro(pNovoFiltro, pFiltro, false);
    }

    /**
     * pOu = true joins with "or" instead of "and". Example: SetFiltro("a is null", "(a = 1)", true)
     * gives "(a = 1) or (a is null)"; SetFiltro of that and "" wraps it once more, so it can be
     * joined with "and" afterwards.
     */
    public static String SetFiltro(String pNovoFiltro, String pFiltro, boolean pOu) {
        // A blank new condition leaves the filter unchanged, and a null filter comes back as "",
        // so the result can always be passed to the next call.
        if (pNovoFiltro == null || pNovoFiltro.trim().isEmpty()) {
            return pFiltro == null ? "" : pFiltro;
        }
        String condicao = "(" + pNovoFiltro + ")";
        if (pFiltro == null || pFiltro.trim().isEmpty()) {
            return condicao;
        }
        return pFiltro + (pOu ? " or " : " and ") + condicao;
    }

    public static String SetFiltroInteger(String pCampo, String pFiltro, Integer pValor, FiltroIntegerTipo pTipo) {
        return SetFiltroInteger(pCampo, pFiltro, pValor, pTipo, false);
    }

    /**
     * A null value compares with "is null".
     */
    public static String SetFiltroInteger(String pCampo, String pFiltro, Integer pValor, FiltroIntegerTipo pTipo, boolean pOu) {
        // pTipo is read only for a non-null value, so it may be null when pValor is null. The
        // number goes in unquoted, as "campo = 5".
        String condicao = (pValor == null)
                ? pCampo + " is null"
                : pCampo + " " + pTipo.getOperador() + " " + pValor;
        return SetFiltro(condicao, pFiltro, pOu);
    }

    /**
     * The value is quoted and escaped for SQL, so "O'BRIEN" gives 'O''BRIEN'.
     */
    public static String SetFiltroString(String pCampo, String pFiltro, String pValor, FiltroStringTipo pTipo) {
        // As in SetFiltroInteger, pTipo is read only when pValor is not null. This overload always
        // joins with "and".
        String condicao = (pValor == null)
                ? pCampo + " is null"
                : pCampo + " " + pTipo.getOperador() + " " + DatabaseUtils.sqlEscapeString(pValor);
        return SetFiltro(condicao, pFiltro);
    }

    /**
     * Excludes the ordinals of the given constants: "campo not in (1, 4)". An empty or null list
     * leaves the filter as it is.
     */
    public static String SetFiltroEnumNotIn(String pCampo, String pFiltro, ArrayList<? extends Enum<?>> pValores) {
        if (pValores == null || pValores.isEmpty()) {
            return pFiltro;
        }
        StringBuilder lista = new StringBuilder();
        for (Enum<?> valor : pValores) {
            if (lista.length() > 0) lista.append(", ");
            // ordinal() is the position of the constant in its enum, so reordering or inserting
            // constants changes which stored values this excludes.
            lista.append(valor.ordinal());
        }
        return SetFiltro(pCampo + " not in (" + lista + ")", pFiltro);
    }
}
