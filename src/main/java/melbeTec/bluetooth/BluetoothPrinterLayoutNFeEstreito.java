/*
 * Sets the NF-e layout to 30 columns starting at column 0, with a 30-dash separator, which makes
 * the base class use its two-line title and compact item header. print runs the whole layout and
 * returns this instance.
 */
package melbeTec.bluetooth;

/**
 * Versao compacta da impressao da NF-e, com linhas de 30 colunas.
 */
public class BluetoothPrinterLayoutNFeEstreito extends BluetoothPrinterLayoutNFeBase {

    public BluetoothPrinterLayoutNFeEstreito(BluetoothPrinter bluetoothPrinter, String dados) {
        super(bluetoothPrinter, dados);
    }

    public BluetoothPrinterLayoutNFeEstreito print() throws Exception {
        init();
        return this;
    }

    @Override
    protected String getTraco() {
        return "------------------------------";
    }

    @Override
    protected int getColuna() {
        return 0;
    }

    @Override
    protected int getTamanhoLinha() {
        return 30;
    }
}
