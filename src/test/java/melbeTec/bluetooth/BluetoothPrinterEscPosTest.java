package melbeTec.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: an NFe printed on the Bluetooth printer the builder gives reaches the paired device's RFCOMM
 * socket as ESC/POS: ESC @ first, the receipt's lines at the layout's width, ESC d 2 last.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterEscPosTest {

    private static final String XML = "<nfeProc><NFe><infNFe Id=\"NFe35250311222333000181650010000001511000001518\">"
            + "<ide><nNF>151</nNF><serie>1</serie><natOp>VENDA</natOp></ide>"
            + "<emit><xNome>LOJA CENTRO LTDA</xNome><CNPJ>11222333000181</CNPJ></emit>"
            + "<det nItem=\"1\"><prod><cProd>10</cProd><xProd>CANETA AZUL</xProd><qCom>2</qCom><uCom>UN</uCom>"
            + "<vUnCom>1.50</vUnCom><vProd>3.00</vProd></prod></det>"
            + "<total><ICMSTot><vProd>3.00</vProd><vNF>3.00</vNF></ICMSTot></total>"
            + "</infNFe></NFe></nfeProc>";

    @Test
    public void imprimeANFeNoSocketDaImpressoraPareadaNasDuasLarguras() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);

        String larga = imprimir(activity, false);
        String estreita = imprimir(activity, true);

        assertTrue(larga.contains(" NFe Nro: 151 Serie: 1"));
        assertTrue(larga.contains("\n --------------------------------------------------\n"));
        assertTrue(estreita.contains("\nNFe Nro: 151 Serie: 1"));
        assertTrue(estreita.contains("\n------------------------------\n"));
        assertTrue(estreita.contains("CANETA AZUL"));
    }

    /** Text written with a size and an alignment starts with the printer's reset, ESC @. */
    @Test
    public void textoComTamanhoEAlinhamentoComecaPeloReset() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        PipedInputStream recebido = parear();

        BluetoothPrinter printer = BluetoothPrinterBuilder.getInstance()
                .setActivity(activity)
                .setDeviceName("MPT-II")
                .setPrinterDeviceType(0)
                .setPrinterDeviceListener(null)
                .build();
        printer.openConnection();
        printer.writeText("TOTAL", null, 0);
        printer.printContent();

        byte[] bytes = new byte[recebido.available()];
        assertEquals(bytes.length, recebido.read(bytes));
        assertEquals("\u001b@TOTAL\n", new String(bytes, StandardCharsets.ISO_8859_1));
    }

    /** Pairs a printer named "MPT-II", prints the NFe and returns what its socket received. */
    private String imprimir(Activity activity, boolean estreita) throws Exception {
        PipedInputStream recebido = parear();

        BluetoothPrinter printer = BluetoothPrinterBuilder.getInstance()
                .setActivity(activity)
                .setDeviceName("mpt-ii")
                .setPrinterDeviceType(0)
                .setPrinterDeviceListener(null)
                .build();
        if (estreita) {
            new BluetoothPrinterLayoutNFeEstreito(printer, XML).print();
        } else {
            new BluetoothPrinterLayoutNFe(printer, XML).print();
        }

        byte[] bytes = new byte[recebido.available()];
        assertEquals(bytes.length, recebido.read(bytes));
        assertEquals(0x1B, bytes[0]);
        assertEquals('@', bytes[1]);
        assertEquals(0x1B, bytes[bytes.length - 3]);
        assertEquals('d', bytes[bytes.length - 2]);
        assertEquals(2, bytes[bytes.length - 1]);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** Pairs a printer named "MPT-II" and returns what its socket will receive. */
    private static PipedInputStream parear() throws Exception {
        ShadowBluetoothDevice.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
        shadowOf(device).setName("MPT-II");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        // The shadow hands out one socket; a larger pipe lets the test read after the print.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString(BluetoothPrinterEscPos.SPP_UUID));
        PipedInputStream recebido = new PipedInputStream(1 << 16);
        shadowOf(socket).setOutputStream(new PipedOutputStream(recebido));
        return recebido;
    }
}
