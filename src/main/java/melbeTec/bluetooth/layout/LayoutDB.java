/*
 * Loads a layout row by id, then its layout_item and layout_ordem rows into the Layout's lists,
 * through one lazily created instance. Items come sorted by section, line and column, which is the
 * order BluetoothPrinterLayout.getCabecalho needs to detect line changes. Section-order rows come
 * sorted by ordem. Any failure is logged and leaves the Layout at its defaults.
 */
package melbeTec.bluetooth.layout;

import android.database.Cursor;
import android.util.Log;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;

/**
 * Carrega um layout de impressao com os seus itens (ordenados por secao, linha e coluna) e a ordem
 * das secoes.
 */
public class LayoutDB {

    private static final String SQL_ITENS = "select * from layout_item where fk_layout = ? order by secao, linha, coluna";
    private static final String SQL_ORDEM = "select * from layout_ordem where fk_layout = ? order by ordem";

    private static LayoutDB sInstance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LayoutDB getInstance() {
        if (sInstance == null) {
            sInstance = new LayoutDB();
        }
        return sInstance;
    }

    /**
     * Returns false, with the layout reset to its defaults and empty lists, when the id is not
     * found or the load fails.
     */
    public boolean loadLayout(Layout pLayout, Integer pLayoutId) {
        try {
            // A null id fails before any query; otherwise LoadDB on the layout row decides whether
            // the id exists.
            if (pLayoutId == null || !pLayout.LoadDB(pLayoutId)) {
                pLayout.SetDefault();
                return false;
            }

            String[] args = new String[]{String.valueOf(pLayoutId)};
            ArrayList<LayoutItem> itens = new ArrayList<LayoutItem>();
            Cursor cursor = BaseDados.getInstance().select(SQL_ITENS, args);
            if (cursor != null) {
                try {
                    // The do-while reads the current row before advancing, so it depends on select
                    // returning null for no rows and otherwise a cursor already on its first row.
                    do {
                        LayoutItem item = new LayoutItem();
                        item.LoadDB(cursor);
                        itens.add(item);
                    } while (cursor.moveToNext());
                } finally {
                    // Closed in finally so that a failing LoadDB on a row still releases the
                    // cursor before the outer catch resets the layout.
                    cursor.close();
                }
            }

            ArrayList<LayoutOrdem> ordens = new ArrayList<LayoutOrdem>();
            cursor = BaseDados.getInstance().select(SQL_ORDEM, args);
            if (cursor != null) {
                try {
                    do {
                        LayoutOrdem ordem = new LayoutOrdem();
                        ordem.LoadDB(cursor);
                        ordens.add(ordem);
                    } while (cursor.moveToNext());
                } finally {
                    cursor.close();
                }
            }

            // Lists are assigned only after both queries succeed, so the layout never holds a
            // half-built list.
            pLayout.setLayoutItemList(itens);
            pLayout.setLayoutOrdemList(ordens);
            return true;
        } catch (Exception e) {
            Log.e("LayoutDB", "loadLayout", e);
            pLayout.SetDefault();
            return false;
        }
    }
}
