/*
 * Builds a list query from parts supplied by a subclass and runs it on the shared BaseDados
 * instance. Consulta puts getSQL first, then appends each non-blank part after its keyword, then
 * limit and offset. It keeps the resulting cursor, so getCnsCursor returns it until the next
 * Consulta call replaces it.
 */
package futura.android.basedados.br.sistema;

import android.database.Cursor;

import futura.android.basedados.br.BaseDados;

/**
 * A list query over the local database. Subclasses give the parts; Consulta() joins them as
 * "SQL [where filtro] [group by] [having] [order by] [limit/offset]" and keeps the cursor.
 */
public abstract class BaseConsulta {

    private Cursor mCnsCursor;

    protected abstract String getSQL();

    protected abstract String getFiltro();

    protected abstract String getGroupBy();

    protected abstract String getHaving();

    protected abstract String getOrdem();

    public abstract void limpaFiltro();

    /** 0 = no limit. */
    protected int getLimit() {
        return 0;
    }

    protected int getSkip() {
        return 0;
    }

    public Cursor Consulta() throws Exception {
        StringBuilder sql = new StringBuilder(getSQL());

        // Each part is pasted in as text and an empty argument array is passed, so any values must
        // already be written inside the filter text.
        if (naoVazio(getFiltro())) sql.append(" where ").append(getFiltro());
        if (naoVazio(getGroupBy())) sql.append(" group by ").append(getGroupBy());
        if (naoVazio(getHaving())) sql.append(" having ").append(getHaving());
        if (naoVazio(getOrdem())) sql.append(" order by ").append(getOrdem());
        // Offset is written only when a limit is: limit 20 with skip 40 gives " limit 20 offset
        // 40", while limit 0 with skip 40 adds neither.
        if (getLimit() > 0) {
            sql.append(" limit ").append(getLimit());
            if (getSkip() > 0) sql.append(" offset ").append(getSkip());
        }

        mCnsCursor = BaseDados.getInstance().selectOrThrow(sql.toString(), new String[0]);
        return mCnsCursor;
    }

    public Cursor getCnsCursor() {
        return mCnsCursor;
    }

    /**
     * Null, empty and blank text all count as absent, so a part of "  " adds no keyword.
     */
    private static boolean naoVazio(String valor) {
        return valor != null && !valor.trim().isEmpty();
    }
}
