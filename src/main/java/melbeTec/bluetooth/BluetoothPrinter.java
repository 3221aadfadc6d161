package melbeTec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import futura.android.util.br.Formatadores;

import melbeTec.bluetooth.layout.LayoutItem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class BluetoothPrinter {

    protected BluetoothPrinterListener mListener;
    protected Activity mActivity;
    protected String mDeviceName = "";

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public BluetoothPrinter() {

    }

    public BluetoothPrinter(Activity activity, BluetoothPrinterListener listener,String pDeviceName) {
        this.mActivity = activity;
        this.mListener = listener;
        this.mDeviceName = pDeviceName;
    }

    private boolean mIsConnected = false;

    private static String BLUETOOTH_PRINTER_LOG = "bluetooth_debug_log";

    public abstract BluetoothPrinter openConnection();

    public abstract BluetoothPrinter closeConnection();

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public void setBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    private BluetoothAdapter mBluetoothAdapter;

    public void open() {
        this.openConnection();
        this.setConnected(true);
    }

    /**
     * Dar RESET no driver da impresora;
     */
    public abstract BluetoothPrinter reset() throws Exception;

    /**
     * De um feed em um certo numero de linhas.
     */
    public abstract BluetoothPrinter feedLine(int linha) throws Exception;

    /**
     * Implementação padrão não faz nada.
     */
    public BluetoothPrinter printText() {
        return this;
    }

    /**
     * Imprime o conteudo enviado até ele.
     */
    public abstract BluetoothPrinter printContent() throws Exception;

    /**
     * Reseta a impressora e imprime o conteúdo pendente.
     */
    public BluetoothPrinter resetAndFlush() throws Exception {
        this.reset();
        this.printContent();
        return this;
    }


    public void centerText() throws Exception {
        this.writeByte(new byte[]{});
    }

    public void aligntLeft() throws Exception {
        this.writeByte(new byte[]{});
    }

    public void aligntRight() throws Exception {
        this.writeByte(new byte[]{});
    }

    /**
     * Escreve um codigo bar na impressora.
     *
     * @param type Tipo de Codigo do barras.
     * @param size tamanho do Codigo de barras
     * @param text Texto do código do barras
     */
    public abstract BluetoothPrinter createBarCode(BarcodeType type, BarcodeSize size, String text);

    /**
     * Escreve um codigo bar na impressora.
     *
     * @param type Tipo de Codigo do barras.
     * @param size tamanho do Codigo de barras
     * @param text Texto do código do barras
     */
    public abstract BluetoothPrinter createBarCodeMini(BarcodeType type, BarcodeSize size, String text);

    /**
     * Escreve um QRCode na impressora.
     *
     * @param text Texto do código do QRCode
     * @param size Tamanho do QRCode.
     * @throws Exception
     */
    public abstract BluetoothPrinter createQRCode(String text, QRCodeSize size) throws Exception;

    /**
     * Escreve um QRCode na impressora.
     *
     * @param text Texto do código do QRCode
     * @param size Tamanho do QRCode.
     * @throws Exception
     */
    public abstract BluetoothPrinter createQRCodeMini(String text, QRCodeSize size) throws Exception;


    /**
     * Executa um comando de escrita de Byte baixo nível.
     *
     * @param bytes Valores em por extenso, por exemplo de
     *              <code>BluetoothPrinter.ESCParams</code>.
     */
    public abstract BluetoothPrinter writeByte(byte[] bytes) throws Exception;

    public BluetoothPrinter writeAsc(String texto) {

        return this;
    }


    public BluetoothPrinter writeDate(Date date, Integer size, Integer align) {
        String dateString = Formatadores.getInstance().formataData(date);
        return writeText(dateString, size, align);
    }

    //Escreve um campo float
    public BluetoothPrinter writeFloat(Float value, Integer size, Integer align) {
        String floatString = Formatadores.getInstance().formataMoeda(value);
        return writeText(floatString, size, align);
    }

    private BluetoothPrinter writeDateTime(Date date, Integer size, Integer align) {
        String dateString = Formatadores.getInstance().formataDataHoraSqlite(date);
        return writeText(dateString, size, align);
    }

    public BluetoothPrinter writeTraco(Integer align, Integer size, boolean bolFinal) {

        String traco = "";
        for (int i = 0; i < size; i++)
        {
            traco = traco + "-";
        }

        writeText(traco, null, 0, align, size, bolFinal, new byte[0][]);
        return this;
    }


    /**
     * ESCreve um texto em uma impressora
     * @param texto texto para ser impresso
     * @param size tamanho que devera ser impresso
     * @param align Alinhamento da Página
     */
    public BluetoothPrinter writeText(String texto, Integer size, Integer align) {
        return this.writeText(texto, size, align, texto.length(), true, new byte[][]{new byte[]{ESCParams.ESC.get(), ESCParams.ARROBA.get()}});
    }




    /**
     * Draw ZXING code
     */
    public int[] encodeAsBitmap(String content, int width, int height,
                                BarcodeFormat barcodeFormat) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(content, barcodeFormat,
                    width, height);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK
                        : Color.WHITE;
            }
        }

        return pixels;
    }

    public int[] encodeAsBitmap(String content, int qrcodeSize)
            throws WriterException {
        return encodeAsBitmap(content, qrcodeSize, qrcodeSize,
                BarcodeFormat.QR_CODE);
    }

    /**
     * Escreve um texto em uma impressora.
     *
     * @param text   Texto a ser impresso.
     * @param layout Tipo de Layout para definir o tipo do caracter.
     */
    public abstract BluetoothPrinter writeText(String text, LayoutItem layout, Integer lines, Integer collum, Integer pos, boolean lastLine, byte[]... bytes);

    /**
     * Escreve um texto em uma impressora.
     *
     * @param text   Texto a ser impresso.
     */
    public abstract BluetoothPrinter writeText(String text, Integer size, Integer align, Integer collum, boolean lastLine, byte[]... bytes);


    public void setConnected(boolean connected) {
        this.mIsConnected = connected;
    }

    /**
     * Verifica se a impressora esta conectado.
     *
     * @return Variavel que contentra o status de conexão da impressora.
     */
    public boolean isConnected() {
        return mIsConnected;
    }

    public boolean IsConnected() {
        return mIsConnected;
    }


    public BluetoothPrinter setActivity(Activity pActivity) {
        this.mActivity = pActivity;
        return this;
    }

    public Activity getActivity() {
        return mActivity;
    }


    /**
     * Envia a mensagem de erro de volta ao CallBack.
     *
     * @param message Mensagem a ser enviada.
     */
    public void callBluetoothPrinterError(String message) {
        if (mListener != null) {
            mListener.onBluetoothFail(message);
        }
    }

    public void callBluetoothPrinterSucess() {
        if (mListener != null) {
            mListener.onSucesso();
        }
    }


    /**
     * Adiciona uma mensagem no debug no log.
     */
    public void debugLog(String message) {
        Log.d(BLUETOOTH_PRINTER_LOG, message);
    }

    public enum ESCParams {
        ESC(0x1B),
        GS(0x1D),
        SP(0x20),
        EXCLAMACAO(0x21),
        NULL(0x00),
        CHAVE((byte) '{'),
        PARENTESES((byte) '('),
        LF(0x0A),
        N_ZERO(0x00),
        N_UM(0x01),
        N_DOIS(0x02),
        N_TRES(0x03),
        N_QUATRO(0x04),
        ARROBA((byte) '@'),
        LOWER_A((byte) 'a'),
        LOWER_C((byte) 'c'),
        LOWER_D((byte) 'd'),
        LOWER_F((byte) 'f'),
        LOWER_G((byte) 'g'),
        LOWER_H((byte) 'h'),
        LOWER_M((byte) '0'),
        LOWER_P((byte) 'p'),
        LOWER_R((byte) 'r'),
        LOWER_Y((byte) 'y'),
        LOWER_K((byte) 'k'),
        LOWER_V((byte) 'v'),
        LOWER_W((byte) 'w'),
        UPPER_A((byte) 'A'),
        UPPER_D((byte) 'D'),
        UPPER_E((byte) 'E'),
        UPPER_G((byte) 'G'),
        UPPER_H((byte) 'H'),
        UPPER_I((byte) 'I'),
        UPPER_J((byte) 'J'),
        UPPER_K((byte) 'K'),
        UPPER_L((byte) 'L'),
        UPPER_M((byte) 'M'),
        UPPER_T((byte) 'T'),
        UPPER_S((byte) 'S'),
        QUARENTA_E_NOVE((byte)'1'),
        N_SESSENTA_E_SETE((byte) 'C'),
        DC4(6932),
        FF(0x0C);

        byte mByte;

        ESCParams(int byteWrite) {
            this.mByte = (byte) byteWrite;
        }

        public byte get() {
            return this.mByte;
        }
    }

    public static enum BarcodeSize {
        PEQUENO(25, 1), MEDIO(50, 2), GRANDE(100, 3), GIGANTE(200, 4);

        private byte mWidth;
        private byte mHeight;

        BarcodeSize(int altura, int width) {
            this.mWidth = (byte) width;
            this.mHeight = (byte) altura;
        }

        public byte getAltura() {
            return mHeight;
        }

        public byte getLargura() {
            return mWidth;
        }
    }

    public static enum QRCodeSize {
        QR_CODE_SIZE_1(1),
        QR_CODE_SIZE_3(3),
        QR_CODE_SIZE_5(5),
        QR_CODE_SIZE_8(8);

        byte mByte;

        QRCodeSize(int byteWrite) {
            this.mByte = (byte) byteWrite;
        }

        byte get() {
            return this.mByte;
        }
    }

    public static enum BarcodeType {
        UPC_A(65, 12), UPC_B(66, 12), EAN_8(68, 8), EAN_13(67, 13), CODE_39(69, 255), ITF(70, 254), CODABAR_NW7(71, 255), CODE_93(72, 255), CODE_128(73, 255), GS1_128(
                74, 255);

        private byte mByte;
        private byte mSize;

        BarcodeType(int byteWrite, int size) {
            this.mByte = (byte) byteWrite;
            this.mSize = (byte) size;
        }

        byte getType() {
            return this.mByte;
        }

        byte getSize() {
            return this.mSize;
        }
    }

    public String getUUID() {
        return "";
    }

    public String getCharSet() {
        return "ISO_8859_1";
    }

    public void setListener(BluetoothPrinterListener listener) {
        mListener = listener;
    }

    public interface BluetoothPrinterListener {
        void onBluetoothFail(String pMensagem);

        void onSucesso();
    }

    public BluetoothDevice getDevice() {
        return getDeviceByName(mDeviceName);
    }

    public BluetoothDevice getDeviceByName(String pDeviceName) {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                callBluetoothPrinterError(mActivity.getString(R.string.bluetooth_indisponivel));
                return null;
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.startActivityForResult(enableBluetooth, 0);
                return null;
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            // If there are paired devices
            if (pairedDevices != null && pairedDevices.size() > 0) {
                // Loop through paired devices, matching by name or address
                for (BluetoothDevice device : pairedDevices) {
                    if ((device.getName() != null && device.getName().equalsIgnoreCase(pDeviceName)) || device.getAddress().equalsIgnoreCase(pDeviceName)) {
                        return device;
                    }
                }
            }

        } catch (Exception e) {
            debugLog(e.getMessage());
            callBluetoothPrinterError(e.getMessage());
        }
        return null;

    }



    /**
     * Converts with ARGB to GrayScale.
     *
     * @param argb       ARGB
     * @param width      image width
     * @param height     image height
     */
    public void convertARGBToGrayscale(int[] argb, int width, int height) {
        for (int n = 0, totalPixel = width * height; n < totalPixel; n++) {
            // Calculate luminance
            int gray = (((argb[n] >> 16) & 0xFF) * 19
                            + ((argb[n] >> 8 ) & 0xFF) * 38
                            + (argb[n] & 0xFF) * 7) >> 6;
            argb[n] = gray & 0xFF;
        }
    }


    /**
     * Crops trailing white lines of the image, returning the new height.
     */
    public int cropImage(int[] argb, int width, int height) {
        int i = 0;
        for (int s = width * height, t = s - 1; i < s; i++) {
            if (argb[t - i] < 0x80) {
                break;
            }
        }
        return height - i / width;
    }


    /**
     * Converts with ARGB to Floyd-Steinberg.
     *
     * @param argb       ARGB
     * @param width      image width
     * @param height     image height
     */
    public void ditherImageByFloydSteinberg(int[] argb, int width, int height) {
        int offset = 0;
        int R = width - 1;
        int B = height - 1;
        int[] steinberg = {3, 5, 1};
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int oldPixel = argb[offset];

                int newPixel = oldPixel < 128 ? 0 : 255;
                argb[offset] = newPixel;

                int quant_error = oldPixel - newPixel;

                // P[x+1][y]
                if (x != R) {
                    int tmp = argb[offset + 1] + quant_error * 7 / 16;
                    if (tmp < 0) {
                        tmp = 0;
                    } else if (tmp > 255) {
                        tmp = 255;
                    }
                    argb[offset + 1] = tmp;
                }

                // P[x-1][y+1], P[x][y+1], P[x+1][y+1]
                if (y != B) {
                    for (int n = -1, s = 0; n <= 1; ++n, ++s) {
                        int t = x + n;
                        if (t >= 0 && t < width) {
                            int tmp = argb[offset + width + n] + steinberg[s] * quant_error / 16;
                            if (tmp < 0) {
                                tmp = 0;
                            } else if (tmp > 255) {
                                tmp = 255;
                            }
                            argb[offset + width + n] = tmp;
                        }
                    }
                }
                offset++;
            }
        }
    }



    public synchronized void write(byte[] buffer, int offset,int lenght) throws IOException {
        this.mOutputStream.write(buffer, offset, lenght);
    }

    /**
     * Print image on paper.
     *
     * @param pargb        ARGB color
     * @param pWidth       image width
     * @param pHeight      image height
     * @param pimageAlign  align image on paper, 0 ~ 2.
     * @param pIsDithering dither image.
     * @param pIsCropping  crop image.
     * @throws java.io.IOException
     */
    public void printImage(int[] pargb, int pWidth,int pHeight,int pimageAlign,
                                  boolean pIsDithering, boolean pIsCropping) throws Exception {

        if (pargb == null) {
            throw new NullPointerException("The argb is null");
        }
        if (pimageAlign < 0 || pimageAlign > 2) {
            throw new IllegalArgumentException("The align is illegal");
        }

        int height = pHeight;
        int width = pWidth;
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("The size of image is illegal");
        }

        convertARGBToGrayscale(pargb, width, height);
        if (pIsDithering) {
            ditherImageByFloydSteinberg(pargb, width, height);
        }
        if(pIsCropping) {
            height = cropImage(pargb, width, height);
        }
        byte[] buffer = new byte[8 + width * 3 + 1];
        List<Byte> buffer_unit = new ArrayList<Byte>();
        synchronized (this) {
            buffer[0] = ESCParams.GS.get();
            buffer[1] = 56;
            write(buffer, 0, 2);
            buffer[0] = ESCParams.ESC.get();
            buffer[1] = ESCParams.LOWER_A.get();
            buffer[2] = (byte) pimageAlign;
            buffer[3] = ESCParams.ESC.get();
            buffer[4] = 42;
            buffer[5] = ESCParams.EXCLAMACAO.get();
            buffer[6] = (byte) (width % 256);
            buffer[7] = (byte) (width / 256);
            buffer[8 + width * 3] = ESCParams.LF.get();
            // Bit image mode
            for (int y = 0,p = 0; y < height; y++) {
                if (y > 0 && y % 24 == 0) {
                    // Add NEW LINE only when finishing a line.
                    for (int b = 0;b < buffer.length;b++){
                        buffer_unit.add(buffer[b]);
                    }
                    // Reset image buffer
                    for (int b = 8;b < 8 + width * 3;b++){
                        buffer[b] = 0;
                    }
                }
                for (int x = 0; x < width; x++, p++) {
                    int i = 8 + x * 3 + (y % 24) / 8;
                    // Setup image data
                    buffer[i] |= (pargb[p] < 128) ? 1 << (7 - y % 8) : 0x00;
                }
            }
            for (int b = 0;b < buffer.length;b++){
                buffer_unit.add(buffer[b]);
            }
            byte[] buffer_native = new byte[buffer_unit.size()];
            for (int b = 0;b < buffer_unit.size();b++){
                buffer_native[b] = buffer_unit.get(b);
            }
            this.writeByte(buffer_native);
        }
    }

    public List<Byte> getBytesClass(byte[] ret) {
        List<Byte> bClass = new ArrayList<Byte>();
        for(byte currByte : ret ) {
            bClass.add(currByte);
        }
        return bClass;
    }

    public byte[] getByteNative (List<Byte> bytes){
        byte[] buffer_native = new byte[bytes.size()];
        for (int b = 0;b < bytes.size();b++){
            buffer_native[b] = bytes.get(b);
        }
        return buffer_native;
    }

    public OutputStream mOutputStream;
}
