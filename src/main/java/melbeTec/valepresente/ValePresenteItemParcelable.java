/*
 * Holds one order item's ids, quantity and unit value, and carries them between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must read and write the four fields in
 * the same order.
 */
package melbeTec.valepresente;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gift-voucher item sold in the order: the order item, its product, quantity and unit value.
 */
public class ValePresenteItemParcelable implements Parcelable {

    private final int mPedidoItemId;
    private final int mProdutoId;
    private final float mQuantidade;
    private final float mValorUnitario;

    public ValePresenteItemParcelable(int pPedidoItemId, int pProdutoId, float pQuantidade, float pValorUnitario) {
        mPedidoItemId = pPedidoItemId;
        mProdutoId = pProdutoId;
        mQuantidade = pQuantidade;
        mValorUnitario = pValorUnitario;
    }

    /**
     * Reads int, int, float, float, matching writeToParcel; changing one order without the other
     * shifts every field.
     */
    protected ValePresenteItemParcelable(Parcel in) {
        mPedidoItemId = in.readInt();
        mProdutoId = in.readInt();
        mQuantidade = in.readFloat();
        mValorUnitario = in.readFloat();
    }

    public int getProdutoId() {
        return mProdutoId;
    }

    public float getQuantidade() {
        return mQuantidade;
    }

    /** Quantity times unit value. */
    public float getValorTotal() {
        // Computed in float on each call, e.g. quantity 2 and unit value 12.5 give 25.0;
        // ValePresentePagamento adds these up into the payment value.
        return mQuantidade * mValorUnitario;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPedidoItemId);
        dest.writeInt(mProdutoId);
        dest.writeFloat(mQuantidade);
        dest.writeFloat(mValorUnitario);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR to rebuild the item, or an array of items, from a Parcel.
     */
    public static final Creator<ValePresenteItemParcelable> CREATOR = new Creator<ValePresenteItemParcelable>() {
        @Override
        public ValePresenteItemParcelable createFromParcel(Parcel in) {
            return new ValePresenteItemParcelable(in);
        }

        @Override
        public ValePresenteItemParcelable[] newArray(int size) {
            return new ValePresenteItemParcelable[size];
        }
    };
}
