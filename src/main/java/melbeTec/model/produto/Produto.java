package melbeTec.model.produto;

import android.database.Cursor;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * Product (table produto), read only on the device. CodigoBarra is the barcode the product was
 * typed with (null when it was not loaded by a barcode).
 */
@ORMTable(TableName = "produto")
public class Produto extends BaseCadastro {

	/** The tipo column stores the ordinal. */
	public enum ProdutoTipo {
		/**
		 * The tipo column stores these ordinals, so the order must stay as it is.
		 */
		REVENDA,
		REVENDA_GRADE,
		ACABADO,
		ACABADO_GRADE
	}

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "descricao", Tamanho = 120, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao = new TrackableField<String>(null);

	@ORMField(FieldName = "fk_produto_unidade", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Unidade = new TrackableField<Integer>(null);

	private String mCodigoBarra;

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public String getDescricao() {
		return Descricao.get();
	}

	public void setDescricao(String descricao) {
		this.Descricao.set(descricao);
	}

	public Integer getUnidadeInteger() {
		// A unit id of 0 is treated like null, so such a product reports no unit.
		if ((Unidade.get() != null) && (Unidade.get() != 0)) {
			return Unidade.get();
		}
		return null;
	}

	public void setUnidadeInteger(Integer unidade) {
		this.Unidade.set(unidade);
	}

	/**
	 * The unit's abbreviation (produto_unidade.sigla), or "" with no unit.
	 */
	public String getUnidade() {
		if (getUnidadeInteger() == null) {
			return "";
		}
		try {
			// A lookup error and a missing unit row both give "", so callers cannot tell them
			// apart.
			String sigla = BaseDados.getInstance().getLoockup(String.valueOf(getUnidadeInteger()), "produto_unidade", "_id", "sigla", null);
			return sigla == null ? "" : sigla;
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoBarra() {
		return mCodigoBarra;
	}

	public void setCodigoBarra(String pCodigoBarra) {
		mCodigoBarra = pCodigoBarra;
	}

	/**
	 * True when pCodigo is one of this product's box barcodes.
	 */
	public boolean isCodigoCaixas(String pCodigo) throws Exception {
		return getCodigoCaixa(pCodigo) != null;
	}

	/**
	 * The box barcode pCodigo of this product with the unit barcode it stands for, or null.
	 */
	public ProdutoCodigoCaixa getCodigoCaixa(String pCodigo) throws Exception {
		if (pCodigo == null) {
			return null;
		}
		// Only barcodes flagged cod_bar_caixa = 'S' match. The left join lets the unit barcode be
		// null when the box has no linked unit barcode.
		Cursor cursor = BaseDados.getInstance().select(
				"select un.codigo_barra, pcc.operacao, pcc.fator_conversao from produto_codigo_caixa pcc " +
				"inner join produto_codigo_barra cx on cx._id = pcc.fk_codigo_barra_caixa " +
				"left join produto_codigo_barra un on un._id = pcc.fk_codigo_barra_produto " +
				"where pcc.fk_produto = ? and cx.codigo_barra = ? and cx.cod_bar_caixa = 'S'",
				new String[]{String.valueOf(getId()), pCodigo});
		if (cursor == null) {
			return null;
		}
		try {
			return new ProdutoCodigoCaixa(cursor.getString(0),
					ProdutoCodigoCaixa.ProdutoCodigoCaixaOperacao.values()[cursor.getInt(1)],
					cursor.getFloat(2));
		} finally {
			// The cursor is closed even when building the result throws.
			cursor.close();
		}
	}
}
