/*
 * Prints an NFe layout through its base class, fixing a 50-character line width, a separator of 50
 * dashes and a column value of 1; print only calls init and returns this.
 */
package melbeTec.bluetooth;

/**
 * Layout de NFe
 */

public class BluetoothPrinterLayoutNFe extends BluetoothPrinterLayoutNFeBase {

    public BluetoothPrinterLayoutNFe(BluetoothPrinter bluetoothPrinter,
                                     String           dados) {
        super(bluetoothPrinter, dados);
    }

    public BluetoothPrinterLayoutNFe print() throws Exception {
        init();
        return (this);
    }

    @Override
    protected String getTraco() {
        return ("--------------------------------------------------");
    }

    @Override
    protected int getColuna() {
        return (1);
    }

    @Override
    protected int getTamanhoLinha() {
        return (50);
    }

}
