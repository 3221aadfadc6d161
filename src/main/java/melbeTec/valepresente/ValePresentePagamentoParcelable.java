/*
 * Carries an order id with its summed voucher quantity and value between Android components;
 * ValePresentePagamento builds it, and the Parcel constructor restores it.
 */
package melbeTec.valepresente;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gift-voucher part of one payment: the order, how many vouchers it sells and their value.
 */
public class ValePresentePagamentoParcelable implements Parcelable {

    private final int mPedidoId;
    private final float mQuantidade;
    /**
     * The sum of quantity times unit value over the order's voucher items, in float.
     */
    private final float mValor;

    public ValePresentePagamentoParcelable(int pPedidoId, float pQuantidade, float pValor) {
        mPedidoId = pPedidoId;
        mQuantidade = pQuantidade;
        mValor = pValor;
    }

    /**
     * Reads int, float, float in the order writeToParcel writes them, so both must change
     * together.
     */
    protected ValePresentePagamentoParcelable(Parcel in) {
        mPedidoId = in.readInt();
        mQuantidade = in.readFloat();
        mValor = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPedidoId);
        dest.writeFloat(mQuantidade);
        dest.writeFloat(mValor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object, or an array of them, from a Parcel.
     */
    public static final Creator<ValePresentePagamentoParcelable> CREATOR = new Creator<ValePresentePagamentoParcelable>() {
        @Override
        public ValePresentePagamentoParcelable createFromParcel(Parcel in) {
            return new ValePresentePagamentoParcelable(in);
        }

        @Override
        public ValePresentePagamentoParcelable[] newArray(int size) {
            return new ValePresentePagamentoParcelable[size];
        }
    };
}
