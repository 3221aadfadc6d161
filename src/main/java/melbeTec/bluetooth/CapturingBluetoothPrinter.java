/*
 * Collects everything a layout writes as plain text in memory instead of sending it to a device.
 * Opening and closing only toggle the connected flag, while raw bytes, barcodes, QR codes, reset
 * and printContent are ignored. Each justified writeText starts a new line, indents to the given
 * column and pads or cuts the text to the given width. getCapturedText returns the buffer trimmed
 * at both ends.
 */
package melbeTec.bluetooth;

import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.layout.LayoutItem;

public class CapturingBluetoothPrinter extends BluetoothPrinter {

    /**
     * Holds all captured output; only feedLine and the writeText overloads add to it.
     */
    private final StringBuilder mText = new StringBuilder();

    @Override
    public BluetoothPrinter openConnection() {
        setConnected(true);
        return this;
    }

    @Override
    public BluetoothPrinter closeConnection() {
        setConnected(false);
        return this;
    }

    @Override
    public BluetoothPrinter feedLine(int line) {
        for (int i = 0; i < line; i++) {
            mText.append("\n");
        }
        return this;
    }

    @Override
    public BluetoothPrinter writeByte(byte[] data) {
        return this;
    }

    /**
     * The line number is ignored. A null column adds no indent, and a null width keeps the text at
     * its own length. For example, column 0, width 30 and 'Frete: Sem frete' (16 characters)
     * append a newline, the text and 14 spaces.
     */
    @Override
    public BluetoothPrinter writeText(String text, Integer line, Integer column, Integer linhaLength, boolean doJustify, byte[]... fontsize) {
        if (doJustify) {
            mText.append("\n");
        }

        int position = column == null ? 0 : column;
        for (int i = 0; i < position; i++) {
            mText.append(" ");
        }

        // A null text still produces the newline and indent, but no content.
        if (text == null) {
            return this;
        }

        String normalized = FuncoesUteis.getStrSemAcento(text);
        int length = linhaLength == null ? normalized.length() : linhaLength;

        if (normalized.length() > length) {
            normalized = normalized.substring(0, length);
        }

        while (normalized.length() < length) {
            normalized += " ";
        }

        mText.append(normalized);
        return this;
    }

    /**
     * With an item, first tries a date conversion of the value. Then, if the item's field name
     * contains VALOR or QUANTIDADE, it replaces the result with a money format when the value
     * parses as a float. An empty result, or a null item, falls back to writing the raw value.
     */
    @Override
    public BluetoothPrinter writeText(String text, LayoutItem item, Integer line, Integer column, Integer linhaLength, boolean doJustify, byte[]... fontsize) {
        String value = text == null ? "" : text;
        String formatted = item == null ? "" : Formatadores.getInstance().formataDataSqliteStringToDate(value);

        if (item != null && (item.getCampo().contains("valor".toUpperCase()) || item.getCampo().contains("quantidade".toUpperCase()))) {
            try {
                formatted = Formatadores.getInstance().formataMoeda(Float.valueOf(value));
            } catch (Exception ignored) {
            }
        }

        if (!formatted.equals("")) {
            return writeText(formatted, line, column, linhaLength, doJustify, fontsize);
        }

        return writeText(value, line, column, linhaLength, doJustify, fontsize);
    }

    @Override
    public BluetoothPrinter createBarCode(BarcodeType barcodeType, BarcodeSize barcodeSize, String text) {
        return this;
    }

    @Override
    public BluetoothPrinter createBarCodeMini(BarcodeType barcodeType, BarcodeSize barcodeSize, String text) {
        return this;
    }

    @Override
    public BluetoothPrinter createQRCode(String text, QRCodeSize qrCodeSize) {
        return this;
    }

    @Override
    public BluetoothPrinter createQRCodeMini(String text, QRCodeSize qrCodeSize) {
        return this;
    }

    @Override
    public BluetoothPrinter printContent() {
        return this;
    }

    @Override
    public BluetoothPrinter reset() {
        return this;
    }

    /**
     * Trimming removes the newline before the first justified line and the padding after the last
     * one.
     */
    public String getCapturedText() {
        return mText.toString().trim();
    }
}
