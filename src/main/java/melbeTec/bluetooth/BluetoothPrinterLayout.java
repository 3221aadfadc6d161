package melbeTec.bluetooth;

import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.bluetooth.layout.LayoutDB;
import melbeTec.bluetooth.layout.LayoutItem;
import melbeTec.bluetooth.layout.LayoutOrdem;

import java.util.ArrayList;

/**
 * Base of the layouts designed by the user: the layout (items and section order) is loaded from
 * LayoutDB; the subclass runs its queries in init, walks mOrdem in configurePrint and resolves
 * each item's field in getField.
 */
public abstract class BluetoothPrinterLayout {

    protected BaseDados mBaseDados;
    protected BluetoothPrinter mBluetoothPrinter;
    protected Layout mLayout;
    /**
     * One row per section to print (column "secao"), in the layout's order, on its first row.
     */
    protected Cursor mOrdem;

    /**
     * A missing layout or a failed order query throws here, before any query of the subclass runs
     * or anything prints.
     */
    public BluetoothPrinterLayout(BluetoothPrinter bluetoothPrinter, Integer layoutId) throws Exception {
        mBluetoothPrinter = bluetoothPrinter;
        mBaseDados = BaseDados.getInstance();
        mLayout = new Layout();

        if (!LayoutDB.getInstance().loadLayout(mLayout, layoutId)) {
            throw new ExceptionRes(R.string.layout_nao_encontrado);
        }

        mOrdem = mBaseDados.select("select secao from layout_ordem where fk_layout = ? order by ordem",
                new String[]{String.valueOf(layoutId)});
        if (mOrdem == null) {
            throw new ExceptionRes(R.string.layout_nao_encontrado);
        }
    }

    protected abstract void init();

    /**
     * init comes first so the subclass cursors exist before configurePrint reads them.
     */
    public BluetoothPrinterLayout print() throws Exception {
        init();
        printInternal();
        return this;
    }

    /**
     * The content is laid out first (the printer keeps it), then the connection is opened, the
     * printer reset and the content sent; the connection is always closed.
     */
    protected void printInternal() throws Exception {
        try {
            // Laid out before open, so the connection stays open only for the send.
            configurePrint();

            mBluetoothPrinter.open();
            // reset after open goes straight to the socket, so ESC @ reaches the printer before
            // the buffered content.
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            // Success is reported only while the printer still counts as connected.
            if (mBluetoothPrinter.isConnected()) {
                mBluetoothPrinter.callBluetoothPrinterSucess();
            }
        } finally {
            // Runs after an exception too, so the socket is closed whatever happens above.
            mBluetoothPrinter.closeConnection();
        }
    }

    protected abstract void configurePrint() throws Exception;

    protected abstract void printItem();

    public abstract String getField(String pField, LayoutOrdem.LayoutItemSecao pSecao);

    /**
     * Fills pCampos with the column names of pCursor; a null cursor (empty result) adds nothing.
     */
    protected void setFields(Cursor pCursor, ArrayList<String> pCampos) {
        pCampos.clear();
        if (pCursor == null) {
            return;
        }
        for (String coluna : pCursor.getColumnNames()) {
            pCampos.add(coluna);
        }
    }

    /**
     * Prints the items of one section, line by line. The first item of a line starts a new line
     * at its column; the next ones follow after the gap to their column. An item with a field
     * prints the field's value, otherwise its fixed text.
     */
    protected void getCabecalho(LayoutOrdem.LayoutItemSecao pSecao) {
        Integer linhaAtual = null;
        int posicao = 0;
        for (LayoutItem item : mLayout.getLayoutItemList()) {
            if (item.getSecao() != pSecao) {
                continue;
            }

            // Items are grouped by line number in list order. The same number appearing after a
            // different line starts a new line again.
            boolean novaLinha = linhaAtual == null || !linhaAtual.equals(item.getLinha());
            if (novaLinha) {
                linhaAtual = item.getLinha();
                posicao = 0;
            }

            // This is the gap from the end of the previous item. Items at column 0 with width 10
            // and at column 15 give a gap of 15 - 10 = 5, and an overlap gives 0.
            int coluna = Math.max(item.getColuna() - posicao, 0);
            // An empty field name means fixed text. getField throws on a name that no query has.
            String valor = item.getCampo().isEmpty() ? item.getTexto() : getField(item.getCampo(), pSecao);

            // Through the other writeText, the gap becomes leading spaces and getTamanho becomes
            // the field width.
            mBluetoothPrinter.writeText(valor, item, item.getLinha(), coluna, item.getTamanho(), novaLinha, new byte[0]);
            posicao = posicao + coluna + item.getTamanho();
        }
    }

    /**
     * A SQL NULL prints as empty text.
     */
    protected String getValue(Cursor pCursor, Integer pIndex) {
        String valor = pCursor.getString(pIndex);
        return valor == null ? "" : valor;
    }
}
