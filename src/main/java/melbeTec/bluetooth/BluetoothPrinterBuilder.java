package melbeTec.bluetooth;

import android.app.Activity;

/**
 * Builds the Bluetooth printer set in the parameters (device name or MAC address and printer
 * type). Every printer type here speaks ESC/POS, so build() gives a BluetoothPrinterEscPos.
 */
public class BluetoothPrinterBuilder {

    private static BluetoothPrinterBuilder sInstance;

    private Activity mActivity;
    private String mDeviceName;
    private Integer mPrinterDeviceType;
    private BluetoothPrinter.BluetoothPrinterListener mListener;

    /**
     * The one instance is shared and keeps every value set on it, so a caller that skips a setter
     * builds with whatever the previous caller set.
     */
    public static synchronized BluetoothPrinterBuilder getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothPrinterBuilder();
        }
        return sInstance;
    }

    public BluetoothPrinterBuilder setActivity(Activity pActivity) {
        mActivity = pActivity;
        return this;
    }

    public BluetoothPrinterBuilder setDeviceName(String pDeviceName) {
        mDeviceName = pDeviceName;
        return this;
    }

    public BluetoothPrinterBuilder setPrinterDeviceType(Integer pPrinterDeviceType) {
        mPrinterDeviceType = pPrinterDeviceType;
        return this;
    }

    public BluetoothPrinterBuilder setPrinterDeviceListener(BluetoothPrinter.BluetoothPrinterListener pListener) {
        mListener = pListener;
        return this;
    }

    /**
     * Each call gives a new printer from the activity, listener and device name held at that
     * moment.
     */
    public BluetoothPrinter build() {
        return new BluetoothPrinterEscPos(mActivity, mListener, mDeviceName);
    }
}
