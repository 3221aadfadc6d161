package melbeTec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.Formatadores;

import melbeTec.bluetooth.layout.LayoutItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * ESC/POS printer on a paired Bluetooth device (RFCOMM, serial port profile). Everything written
 * is kept in a buffer (the layouts write before open()), reset() sends ESC @ as soon as the
 * connection is open, and printContent() sends the buffer to the socket.
 */
public class BluetoothPrinterEscPos extends BluetoothPrinter {

    /** Serial Port Profile. */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * ASCII ESC, GS and LF. ESC and GS open ESC/POS commands, and LF prints and ends the current
     * line.
     */
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    /**
     * Holds everything until printContent. The constructor makes it the base class output stream,
     * so no content write goes to the socket directly.
     */
    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
    private BluetoothSocket mSocket;
    private OutputStream mSocketOutputStream;
    /** Text was written on the current line and no LF has ended it yet. */
    private boolean mLinhaAberta = false;

    public BluetoothPrinterEscPos(Activity activity, BluetoothPrinterListener listener, String deviceName) {
        super(activity, listener, deviceName);
        // write() and printImage() of the base class go to the same buffer.
        mOutputStream = mBuffer;
    }

    @Override
    public String getUUID() {
        return SPP_UUID;
    }

    @Override
    public BluetoothPrinter openConnection() {
        try {
            BluetoothDevice device = getDevice();
            // No device was found for the name. The error goes to the listener and no socket is
            // made, so printContent throws later.
            if (device == null) {
                callBluetoothPrinterError(mActivity.getString(R.string.impressora_bluetooth_nao_encontrada));
                return this;
            }
            // connect() blocks until the RFCOMM link is up or fails, and any failure goes to the
            // catch.
            mSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(getUUID()));
            mSocket.connect();
            mSocketOutputStream = mSocket.getOutputStream();
        } catch (Exception e) {
            debugLog("openConnection: " + e.getMessage());
            // A null stream makes reset write into the buffer and makes printContent throw.
            mSocketOutputStream = null;
            callBluetoothPrinterError(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter closeConnection() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            debugLog("closeConnection: " + e.getMessage());
        }
        // Cleared even when close throws, so a later print needs a new openConnection.
        mSocket = null;
        mSocketOutputStream = null;
        setConnected(false);
        return this;
    }

    /**
     * ESC @ (initialise). Sent straight to the printer when connected, so it goes before the
     * buffered content.
     */
    @Override
    public BluetoothPrinter reset() throws Exception {
        byte[] inicializar = new byte[]{ESC, '@'};
        if (mSocketOutputStream != null) {
            mSocketOutputStream.write(inicializar);
            mSocketOutputStream.flush();
        } else {
            // Without a connection, ESC @ lands after whatever is already buffered.
            mBuffer.write(inicializar);
        }
        return this;
    }

    /**
     * ESC d n: prints the current line and feeds n lines.
     */
    @Override
    public BluetoothPrinter feedLine(int linha) throws Exception {
        // ESC d ends the line, so no LF is needed before the next text. The (byte) cast keeps the
        // low 8 bits, so n wraps above 255: 256 becomes 0 and 300 becomes 44.
        mBuffer.write(new byte[]{ESC, 'd', (byte) linha});
        mLinhaAberta = false;
        return this;
    }

    @Override
    public BluetoothPrinter printContent() throws Exception {
        if (mSocketOutputStream == null) {
            throw new Exception(mActivity.getString(R.string.erro_conectar_impressora_bluetooth));
        }
        // ESC/POS prints a line only once it is ended, so an open last line gets its LF here.
        if (mLinhaAberta) {
            mBuffer.write(LF);
            mLinhaAberta = false;
        }
        // The buffer is emptied only after write and flush succeed. If either throws, the content
        // stays for another attempt.
        mSocketOutputStream.write(mBuffer.toByteArray());
        mSocketOutputStream.flush();
        mBuffer.reset();
        return this;
    }

    @Override
    public BluetoothPrinter writeByte(byte[] bytes) throws Exception {
        mBuffer.write(bytes);
        return this;
    }

    /**
     * lastLine starts a new line; the text follows any command bytes and align spaces, and is
     * cut or padded to collum characters, like CapturingBluetoothPrinter.
     */
    @Override
    public BluetoothPrinter writeText(String text, Integer size, Integer align, Integer collum, boolean lastLine, byte[]... bytes) {
        // lastLine means "start a new line", so the open one is ended first. At the very start
        // nothing is open, so no blank line is made.
        if (lastLine && mLinhaAberta) {
            mBuffer.write(LF);
        }
        for (byte[] comando : bytes) {
            mBuffer.write(comando, 0, comando.length);
        }

        StringBuilder linha = new StringBuilder();
        // align is a count of leading spaces. With align 4 and collum 6, text "ABCDEFGH" gives "
        // ABCDEF" and text "AB" gives "    AB    ".
        int coluna = align == null ? 0 : align;
        for (int i = 0; i < coluna; i++) {
            linha.append(' ');
        }
        String texto = text == null ? "" : text;
        // A null collum keeps the text at its own length.
        if (collum != null) {
            if (texto.length() > collum) {
                texto = texto.substring(0, collum);
            }
            while (texto.length() < collum) {
                texto = texto + " ";
            }
        }
        linha.append(texto);

        // Chars become bytes in the charset from getCharSet, so in a multi-byte charset the byte
        // count can exceed collum.
        byte[] dados = linha.toString().getBytes(Charset.forName(getCharSet()));
        mBuffer.write(dados, 0, dados.length);
        mLinhaAberta = true;
        return this;
    }

    /**
     * Fields whose name holds VALOR or QUANTIDADE print as money, the others as a date when they
     * are one, else as they are.
     */
    @Override
    public BluetoothPrinter writeText(String text, LayoutItem layout, Integer lines, Integer collum, Integer pos, boolean lastLine, byte[]... bytes) {
        String valor = text == null ? "" : text;
        if (layout != null) {
            String formatado = Formatadores.getInstance().formataDataSqliteStringToDate(valor);
            if (layout.getCampo().contains("VALOR") || layout.getCampo().contains("QUANTIDADE")) {
                // A value that doesn't parse as a number keeps the result of the date attempt.
                try {
                    formatado = Formatadores.getInstance().formataMoeda(Float.valueOf(valor));
                } catch (NumberFormatException ignored) {
                }
            }
            // An empty result means neither format applied, so the raw text is printed.
            if (!formatado.equals("")) {
                valor = formatado;
            }
        }
        // Maps onto the other writeText: lines goes in as size, collum as the leading spaces and
        // pos as the field width.
        return writeText(valor, lines, collum, pos, lastLine, bytes);
    }

    @Override
    public BluetoothPrinter createBarCode(BarcodeType type, BarcodeSize size, String text) {
        return escreverCodigoBarras(type, size.getAltura(), size.getLargura(), text);
    }

    @Override
    public BluetoothPrinter createBarCodeMini(BarcodeType type, BarcodeSize size, String text) {
        // Half the height (100 gives 50) and the narrowest module width.
        return escreverCodigoBarras(type, (byte) (size.getAltura() / 2), (byte) 1, text);
    }

    @Override
    public BluetoothPrinter createQRCode(String text, QRCodeSize size) throws Exception {
        return escreverQRCode(text, size.get());
    }

    @Override
    public BluetoothPrinter createQRCodeMini(String text, QRCodeSize size) throws Exception {
        // Half the module size but at least 1: 8 gives 4, 3 gives 1 and 1 gives 1.
        return escreverQRCode(text, (byte) Math.max(1, size.get() / 2));
    }

    /**
     * GS h (height), GS w (module width), GS H 2 (text below), GS k m n data.
     */
    private BluetoothPrinter escreverCodigoBarras(BarcodeType type, byte altura, byte largura, String text) {
        byte[] dados = text.getBytes(Charset.forName(getCharSet()));
        // n is capped by the type's limit, read as 0 to 255 through & 0xFF. Longer data is cut to
        // n bytes, so 20 bytes with a limit of 12 prints the first 12.
        int tamanho = Math.min(dados.length, type.getSize() & 0xFF);
        // A barcode starts on its own line, so any open text is ended first.
        terminarLinha();
        // 13 bytes: GS h, GS w and GS H with one value each, then GS k m n.
        mBuffer.write(new byte[]{GS, 'h', altura, GS, 'w', largura, GS, 'H', 2, GS, 'k', type.getType(), (byte) tamanho}, 0, 13);
        mBuffer.write(dados, 0, tamanho);
        // The barcode line ends here, so mLinhaAberta stays false.
        mBuffer.write(LF);
        return this;
    }

    /**
     * GS ( k: model 2, module size, error correction M, store the data, print.
     */
    private BluetoothPrinter escreverQRCode(String text, byte modulo) throws Exception {
        byte[] dados = text.getBytes(Charset.forName(getCharSet()));
        // pL and pH count the data plus the three bytes 49 80 48. For example, 300 data bytes give
        // 303, so pL is 47 and pH is 1.
        int tamanho = dados.length + 3;
        terminarLinha();
        mBuffer.write(new byte[]{GS, '(', 'k', 4, 0, 49, 65, 50, 0});
        mBuffer.write(new byte[]{GS, '(', 'k', 3, 0, 49, 67, modulo});
        mBuffer.write(new byte[]{GS, '(', 'k', 3, 0, 49, 69, 49});
        mBuffer.write(new byte[]{GS, '(', 'k', (byte) (tamanho % 256), (byte) (tamanho / 256), 49, 80, 48});
        mBuffer.write(dados);
        mBuffer.write(new byte[]{GS, '(', 'k', 3, 0, 49, 81, 48});
        mBuffer.write(LF);
        return this;
    }

    /**
     * Ends an open text line so the next command starts on a fresh line.
     */
    private void terminarLinha() {
        if (mLinhaAberta) {
            mBuffer.write(LF);
            mLinhaAberta = false;
        }
    }
}
