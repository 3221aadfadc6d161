/*
 * Holds the data of one payment (account and invoice ids, amount, a flag for generating an
 * account, charge type, and card and pix data as JSON text) and carries it between Android
 * components through a Parcel. writeToParcel writes the fields in a fixed order. The private
 * Parcel constructor, reached only through CREATOR, reads them back in that same order, so the two
 * lists must change together. The two JSON strings start as "[]", and their setters turn null into
 * "[]".
 */
package melbeTec.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.syrotix.lib.tipo.TiposComum;

/**
 * POJO utilizado para armazenar pagamentos registrados em sistema
 * */
public class PagamentoParcelable implements Parcelable {

	//Conta Corrente
	private int mContaCorrenteID = 0;

    //Conta Cadastro
    private int mContaCadastroID = 0;

	//Fatura prazo
    private int mFaturaPrazoID = 0;

	//Fatura de troca/devolucao
    private int mTrocaDevolucaoPedidoID = 0;

	//Valor do Pagamento
    private float mValorConta = 0;

    /**
     * Indica se deve ser gerada uma conta
     * */
    private boolean mGerarConta = false;

    /**
     * Tipo de cobrança
     * */
    private TiposComum.CobrancaTipo mCobrancaTipo = TiposComum.CobrancaTipo.EM_CARTEIRA;

    //Dados da cobrança com cartão
    private String mCaixaItemDadosTefJson = "[]";

    //Dados da cobrança com pix
    private String mCaixaItemDadosPixJson = "[]";

	public PagamentoParcelable(){}

	/**
	 * Reads values in exactly the order writeToParcel wrote them. Adding, removing or reordering a
	 * field on only one side shifts every later read onto the wrong bytes.
	 */
	private PagamentoParcelable(Parcel in){
		this();

		mContaCorrenteID = in.readInt();
		mContaCadastroID = in.readInt();
		mFaturaPrazoID = in.readInt();
		mTrocaDevolucaoPedidoID = in.readInt();
		mValorConta = in.readFloat();
		// The flag travels as a byte written as 1 or 0, and any nonzero byte reads back as true.
		mGerarConta = in.readByte() != 0;
		// The charge type travels as its enum ordinal, so writer and reader need the same constant
		// order. An ordinal outside values() throws ArrayIndexOutOfBoundsException, for example 5
		// when only 3 constants exist.
		mCobrancaTipo = TiposComum.CobrancaTipo.values()[in.readInt()];
		mCaixaItemDadosTefJson = in.readString();
		mCaixaItemDadosPixJson = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mContaCorrenteID);
		dest.writeInt(mContaCadastroID);
		dest.writeInt(mFaturaPrazoID);
		dest.writeInt(mTrocaDevolucaoPedidoID);
		dest.writeFloat(mValorConta);
		dest.writeByte((byte) (mGerarConta ? 1 : 0));
		dest.writeInt(mCobrancaTipo.ordinal());
		dest.writeString(mCaixaItemDadosTefJson);
		dest.writeString(mCaixaItemDadosPixJson);
	}

	/**
	 * Android looks up this public static field by name to rebuild instances. newArray only
	 * allocates an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<PagamentoParcelable> CREATOR = new Parcelable.Creator<PagamentoParcelable>() {
		@Override
		public PagamentoParcelable createFromParcel(Parcel source) {
			return new PagamentoParcelable(source);
		}

		@Override
		public PagamentoParcelable[] newArray(int size) {
			return new PagamentoParcelable[size];
		}
	};

	public int getContaCorrenteID() {
		return mContaCorrenteID;
	}

	public void setContaCorrenteID(int contaCorrenteID) {
		mContaCorrenteID = contaCorrenteID;
	}

    public int getContaCadastroID() {
        return mContaCadastroID;
    }

    public void setContaCadastroID(int contaCadastroID) {
        mContaCadastroID = contaCadastroID;
    }

	public int getFaturaPrazoID() {
		return mFaturaPrazoID;
	}

	public void setFaturaPrazoID(int faturaPrazoID) {
		mFaturaPrazoID = faturaPrazoID;
	}

	public int getTrocaDevolucaoPedidoID() {
		return mTrocaDevolucaoPedidoID;
	}

	public void setTrocaDevolucaoPedidoID(int trocaDevolucaoPedidoID) {
		mTrocaDevolucaoPedidoID = trocaDevolucaoPedidoID;
	}

	public float getValorConta() {
		return mValorConta;
	}

	public void setValorConta(float valorConta) {
		mValorConta = valorConta;
	}

    public boolean isGerarConta() {
        return mGerarConta;
    }

    public void setGerarConta(boolean gerarConta) {
        mGerarConta = gerarConta;
    }

    public TiposComum.CobrancaTipo getCobrancaTipo() {
        return mCobrancaTipo;
    }

    public void setCobrancaTipo(TiposComum.CobrancaTipo cobrancaTipo) {
        mCobrancaTipo = cobrancaTipo;
    }

    public String getCaixaItemDadosTefJson() {
        return mCaixaItemDadosTefJson;
    }

    public void setCaixaItemDadosTefJson(String caixaItemDadosTefJson) {
        mCaixaItemDadosTefJson = caixaItemDadosTefJson == null? "[]" : caixaItemDadosTefJson;
    }

    public String getCaixaItemDadosPixJson() {
        return mCaixaItemDadosPixJson;
    }

    public void setCaixaItemDadosPixJson(String caixaItemDadosPixJson) {
        mCaixaItemDadosPixJson = caixaItemDadosPixJson == null? "[]" : caixaItemDadosPixJson;
    }
}
