/*
 * Maps a Pedido entity to and from four forms: a ContentValues row for the "pedido" table, a
 * Cursor row, a text dump whose values each end in ";", and a JSONObject. The class holds no
 * fields, so its methods share no state and each reads or writes only the entity it is given.
 * bindToContentValues and getClassAsString trim and uppercase free text and put a
 * FuncoesUteis.GetUUID value in place of an empty integration code, while toJson writes values as
 * they are. readFromCursor and fromJson overwrite only the fields whose column or key is present.
 * Dates cross every boundary as text through FuncoesUteis.fastFormatDate and fastParseDate.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

/**
 * Column names are repeated as string literals in every method, so adding or renaming a column
 * means editing bindToContentValues, readFromCursor, getClassAsString, toJson and fromJson
 * together with the same key in each. Otherwise one form silently drops or ignores the field. With
 * no instance state, one helper object can be reused for any number of entities.
 */
public final class Pedido_Helper implements ORMEntityHelper<Pedido> {

	/**
	 * The column keys used throughout this helper belong to the table named here.
	 */
	@Override
	public String getTableName() {
		return "pedido";
	}

	@Override
	public String getSqlConsulta() {
		return "";
	}

	/**
	 * Must stay the same as the key bindToContentValues writes first and the column readFromCursor
	 * reads for the id. All three use "_id".
	 */
	@Override
	public String getPrimaryKeyColumnName() {
		return "_id";
	}

	/**
	 * Returns the entity's int id boxed as an Object. A reset entity gives 0, because
	 * readFromCursor's default branch sets the id to 0.
	 */
	@Override
	public Object getPrimaryKeyValue(Pedido entity) {
		return entity.getId();
	}

	/**
	 * Narrows the long row id to int with a plain cast, which keeps only the low 32 bits. An id of
	 * 2147483648 (2^31) would arrive on the entity as -2147483648, so ids must stay within int
	 * range for the entity to hold them unchanged.
	 */
	@Override
	public void setPrimaryKeyValue(Pedido entity, long id) {
		entity.setId((int) id);
	}

	/**
	 * Writes every persisted field of pedido into values under its column name. Non-null text is
	 * trimmed and uppercased, and null text is stored as a null value. link_acompanhamento is the
	 * one text field stored untouched. Numbers go in as the getters return them, and each date is
	 * either formatted to text or stored as an explicit null. The id is always written, including
	 * when it is 0.
	 */
	@Override
	public void bindToContentValues(ContentValues values, Pedido pedido) throws Exception {
		values.put("_id", pedido.getId());
		// Foreign keys and coded fields go in through the entity's Integer-suffixed getters
		// exactly as returned. This helper applies no range check or lookup to them.
		values.put("fk_tipo_pedido", pedido.getTipoPedidoInteger());
		values.put("fk_empresa", pedido.getEmpresaInteger());
		values.put("fk_cadastro", pedido.getCadastroInteger());
		values.put("fk_transportadora", pedido.getTransportadoraInteger());
		values.put("fk_vendedor", pedido.getVendedorInteger());
		values.put("fk_vendedor_externo", pedido.getVendedorExternoInteger());
		values.put("fk_usuario_ped", pedido.getSysUsuarioInteger());
		values.put("fk_ultimo_usuario_edicao", pedido.getSysUltimoUsuarioEdicaoInteger());
		values.put("fk_usuario_ped_cancelamento", pedido.getSysUsuarioCancelamentoInteger());
		values.put("fk_cadastro_endereco", pedido.getEnderecoEntregaInteger());
		values.put("fk_sys_controle_entrega_tipo", pedido.getTipoEntregaInteger());
		values.put("fk_fatura_prazo", pedido.getFaturaPrazoInteger());
		// The null test comes first because calling trim on null would throw. The null branch
		// passes the null on, and ContentValues keeps it as a null value. Example: a ficha number
		// of "  ab-12 " is stored as "AB-12". toUpperCase without an argument uses the device's
		// default locale, so in a Turkish locale "i" becomes "İ".
		values.put("nro_ficha", (pedido.getNroFicha() != null ? pedido.getNroFicha().trim().toUpperCase() : pedido.getNroFicha()));
		values.put("nro_pedido", (pedido.getNroPedido() != null ? pedido.getNroPedido().trim().toUpperCase() : pedido.getNroPedido()));
		values.put("seu_nro_pedido", (pedido.getSeuNroPedido() != null ? pedido.getSeuNroPedido().trim().toUpperCase() : pedido.getSeuNroPedido()));
		values.put("especie", (pedido.getEspecie() != null ? pedido.getEspecie().trim().toUpperCase() : pedido.getEspecie()));
		values.put("quantidade_volume", pedido.getQtdVolume());
		values.put("origem", pedido.getOrigemInteger());
		values.put("modulo_origem", pedido.getModuloOrigemInteger());
		values.put("status", pedido.getStatusInteger());
		values.put("processo_status", pedido.getProcessoStatusInteger());
		values.put("situacao", pedido.getSituacaoInteger());
		values.put("frete_por_conta", pedido.getFretePorContaInteger());
		values.put("prioridade_entrega", pedido.getPrioridadeInteger());
		values.put("observacao", (pedido.getObservacao() != null ? pedido.getObservacao().trim().toUpperCase() : pedido.getObservacao()));
		values.put("contato", (pedido.getContato() != null ? pedido.getContato().trim().toUpperCase() : pedido.getContato()));
		// Each of the four dates is either formatted to text by fastFormatDate or written with
		// putNull. The key is therefore present in values in both cases, carrying NULL when the
		// entity holds no date.
		if(pedido.getDataEmissao() == null) values.putNull("data_emissao");
		else values.put("data_emissao", FuncoesUteis.fastFormatDate(pedido.getDataEmissao()));
		if(pedido.getDataPrevisao() == null) values.putNull("data_previsao");
		else values.put("data_previsao", FuncoesUteis.fastFormatDate(pedido.getDataPrevisao()));
		if(pedido.getDataSaidaEntrada() == null) values.putNull("data_saida_entrada");
		else values.put("data_saida_entrada", FuncoesUteis.fastFormatDate(pedido.getDataSaidaEntrada()));
		if(pedido.getDataCancelamento() == null) values.putNull("data_cancelamento");
		else values.put("data_cancelamento", FuncoesUteis.fastFormatDate(pedido.getDataCancelamento()));
		values.put("motivo_cancelamento", (pedido.getMotivoCancelamento() != null ? pedido.getMotivoCancelamento().trim().toUpperCase() : pedido.getMotivoCancelamento()));
		// Totals are written as the getters return them. The setters that readFromCursor and
		// fromJson call all take a float, so totals carry float precision: 1234567.89 held as a
		// float is 1234567.875.
		values.put("total_produto", pedido.getTotalProduto());
		values.put("total_desconto", pedido.getTotalDesconto());
		values.put("total_acrescimo", pedido.getTotalAcrescimo());
		values.put("total_pedido", pedido.getTotalPedido());
		values.put("total_ipi", pedido.getTotalIpi());
		values.put("total_subs_trib_base", pedido.getTotalStBase());
		values.put("total_subs_trib_valor", pedido.getTotalStValor());
		values.put("total_comissao", pedido.getTotalComissao());
		values.put("total_frete", pedido.getTotalFrete());
		values.put("dispesas_diversas", pedido.getTotalDispesasDiversas());
		values.put("total_icms", pedido.getTotalIcms());
		values.put("total_seguro", pedido.getTotalSeguro());
		values.put("total_fcp_base", pedido.getTotalFCPBase());
		values.put("total_fcp_valor", pedido.getTotalFCPValor());
		values.put("total_fcp_st_base", pedido.getTotalFCPSTBase());
		values.put("total_fcp_st_valor", pedido.getTotalFCPSTValor());
		values.put("total_rtc_base", pedido.getTotalRTCBase());
		values.put("total_cbs", pedido.getTotalCBS());
		values.put("total_ibs_uf", pedido.getTotalIBSUF());
		values.put("total_ibs_mun", pedido.getTotalIBSMun());
		values.put("total_isel", pedido.getTotalISEL());
		values.put("finalidade_nfe", pedido.getFinalidadeNFEInteger());
		// Every bound row gets a non-empty integration code. A null code is first turned into ""
		// so that isEmpty can be called on it, and an empty code is then replaced by a GetUUID
		// value.
		String codigoIntegracao;
		codigoIntegracao = pedido.getCodigo_Integracao();
		if(codigoIntegracao == null) codigoIntegracao = "";
		if(codigoIntegracao.isEmpty()) codigoIntegracao = FuncoesUteis.GetUUID();
		// An existing code is trimmed and uppercased like other text, so " x1 " is stored as "X1".
		// A generated code goes only into values and is never set on pedido, so the entity still
		// reports its empty code after binding.
		values.put("codigo_integracao", codigoIntegracao != null ? codigoIntegracao.trim().toUpperCase() : codigoIntegracao);
		values.put("gourmet_tipo", pedido.getGourmetTiposInteger());
		values.put("fk_tabela_preco", pedido.getTabelaPrecoInteger());
		values.put("pedido_nro_vias", pedido.getPedidoNroVias());
		values.put("total_flex", pedido.getTotalFlex());
		values.put("total_peso_bruto", pedido.getTotalPesoBruto());
		values.put("total_peso_liquido", pedido.getTotalPesoLiquido());
		// Stored exactly as held, without trim or uppercase, unlike every other text field here.
		// getClassAsString also leaves it untouched.
		values.put("link_acompanhamento", pedido.getLinkAcompanhamento());
		values.put("entrega_status", pedido.getEntregaStatusInteger());
		values.put("controle_itens", pedido.getControleItens());
		values.put("ecf_cnpj_cpf_cliente", (pedido.getECFCNPJCPFCliente() != null ? pedido.getECFCNPJCPFCliente().trim().toUpperCase() : pedido.getECFCNPJCPFCliente()));
	}

	/**
	 * Fills pedido from the cursor's current row and never moves the cursor, so the caller must
	 * have positioned it on a row first. When defaultValues is true the cursor is not read at all
	 * and the entity is reset instead.
	 */
	@Override
	public void readFromCursor(Cursor cursor, Pedido pedido, boolean defaultValues) throws Exception {
		// Reset branch: integers and totals become 0, text becomes an empty string, and the four
		// dates become null. The early return skips every cursor access, so the cursor may be on
		// any row, or none, in this case.
		if(defaultValues) {
			pedido.setId(0);
			pedido.setTipoPedidoInteger(0);
			pedido.setEmpresaInteger(0);
			pedido.setCadastroInteger(0);
			pedido.setTransportadoraInteger(0);
			pedido.setVendedorInteger(0);
			pedido.setVendedorExternoInteger(0);
			pedido.setSysUsuarioInteger(0);
			pedido.setSysUltimoUsuarioEdicaoInteger(0);
			pedido.setSysUsuarioCancelamentoInteger(0);
			pedido.setEnderecoEntregaInteger(0);
			pedido.setTipoEntregaInteger(0);
			pedido.setFaturaPrazoInteger(0);
			// Text resets to an empty string, not null, so binding a reset entity writes empty
			// strings for these columns. Trimming and uppercasing leave those strings as they are.
			pedido.setNroFicha("");
			pedido.setNroPedido("");
			pedido.setSeuNroPedido("");
			pedido.setEspecie("");
			pedido.setQtdVolume(0);
			pedido.setOrigemInteger(0);
			pedido.setModuloOrigemInteger(0);
			pedido.setStatusInteger(0);
			pedido.setProcessoStatusInteger(0);
			pedido.setSituacaoInteger(0);
			pedido.setFretePorContaInteger(0);
			pedido.setPrioridadeInteger(0);
			pedido.setObservacao("");
			pedido.setContato("");
			// Dates reset to null rather than to some placeholder date, so binding a freshly reset
			// entity puts NULL into all four date columns.
			pedido.setDataEmissao(null);
			pedido.setDataPrevisao(null);
			pedido.setDataSaidaEntrada(null);
			pedido.setDataCancelamento(null);
			pedido.setMotivoCancelamento("");
			pedido.setTotalProduto(0);
			pedido.setTotalDesconto(0);
			pedido.setTotalAcrescimo(0);
			pedido.setTotalPedido(0);
			pedido.setTotalIpi(0);
			pedido.setTotalStBase(0);
			pedido.setTotalStValor(0);
			pedido.setTotalComissao(0);
			pedido.setTotalFrete(0);
			pedido.setTotalDispesasDiversas(0);
			pedido.setTotalIcms(0);
			pedido.setTotalSeguro(0);
			pedido.setTotalFCPBase(0);
			pedido.setTotalFCPValor(0);
			pedido.setTotalFCPSTBase(0);
			pedido.setTotalFCPSTValor(0);
			pedido.setTotalRTCBase(0);
			pedido.setTotalCBS(0);
			pedido.setTotalIBSUF(0);
			pedido.setTotalIBSMun(0);
			pedido.setTotalISEL(0);
			pedido.setFinalidadeNFEInteger(0);
			// An integration code reset to an empty string is replaced with a GetUUID value by
			// bindToContentValues and, separately, by getClassAsString.
			pedido.setCodigo_Integracao("");
			pedido.setGourmetTiposInteger(0);
			pedido.setTabelaPrecoInteger(0);
			pedido.setPedidoNroVias(0);
			pedido.setTotalFlex(0);
			pedido.setTotalPesoBruto(0);
			pedido.setTotalPesoLiquido(0);
			pedido.SetLinkAcompanhamento("");
			pedido.setEntregaStatusInteger(0);
			pedido.setControleItens(0);
			pedido.setECFCNPJCPFCliente("");
			return;
		}
		//id
		int idx_id = cursor.getColumnIndex("_id");
		// Each column is looked up by name, and -1 means the cursor's projection does not include
		// it. The field then keeps whatever value pedido already had, so a query that selects only
		// some columns updates only those fields. The lookups run again on every call because the
		// indexes are not kept between calls.
		if(idx_id != -1) {
			pedido.setId(cursor.getInt(idx_id));
		}
		//fk_tipo_pedido
		int idx_fk_tipo_pedido = cursor.getColumnIndex("fk_tipo_pedido");
		if(idx_fk_tipo_pedido != -1) {
			pedido.setTipoPedidoInteger(cursor.getInt(idx_fk_tipo_pedido));
		}
		//fk_empresa
		int idx_fk_empresa = cursor.getColumnIndex("fk_empresa");
		if(idx_fk_empresa != -1) {
			pedido.setEmpresaInteger(cursor.getInt(idx_fk_empresa));
		}
		//fk_cadastro
		int idx_fk_cadastro = cursor.getColumnIndex("fk_cadastro");
		if(idx_fk_cadastro != -1) {
			pedido.setCadastroInteger(cursor.getInt(idx_fk_cadastro));
		}
		//fk_transportadora
		int idx_fk_transportadora = cursor.getColumnIndex("fk_transportadora");
		if(idx_fk_transportadora != -1) {
			pedido.setTransportadoraInteger(cursor.getInt(idx_fk_transportadora));
		}
		//fk_vendedor
		int idx_fk_vendedor = cursor.getColumnIndex("fk_vendedor");
		if(idx_fk_vendedor != -1) {
			pedido.setVendedorInteger(cursor.getInt(idx_fk_vendedor));
		}
		//fk_vendedor_externo
		int idx_fk_vendedor_externo = cursor.getColumnIndex("fk_vendedor_externo");
		if(idx_fk_vendedor_externo != -1) {
			pedido.setVendedorExternoInteger(cursor.getInt(idx_fk_vendedor_externo));
		}
		//fk_usuario_ped
		int idx_fk_usuario_ped = cursor.getColumnIndex("fk_usuario_ped");
		if(idx_fk_usuario_ped != -1) {
			pedido.setSysUsuarioInteger(cursor.getInt(idx_fk_usuario_ped));
		}
		//fk_ultimo_usuario_edicao
		int idx_fk_ultimo_usuario_edicao = cursor.getColumnIndex("fk_ultimo_usuario_edicao");
		if(idx_fk_ultimo_usuario_edicao != -1) {
			pedido.setSysUltimoUsuarioEdicaoInteger(cursor.getInt(idx_fk_ultimo_usuario_edicao));
		}
		//fk_usuario_ped_cancelamento
		int idx_fk_usuario_ped_cancelamento = cursor.getColumnIndex("fk_usuario_ped_cancelamento");
		if(idx_fk_usuario_ped_cancelamento != -1) {
			pedido.setSysUsuarioCancelamentoInteger(cursor.getInt(idx_fk_usuario_ped_cancelamento));
		}
		//fk_cadastro_endereco
		int idx_fk_cadastro_endereco = cursor.getColumnIndex("fk_cadastro_endereco");
		if(idx_fk_cadastro_endereco != -1) {
			pedido.setEnderecoEntregaInteger(cursor.getInt(idx_fk_cadastro_endereco));
		}
		//fk_sys_controle_entrega_tipo
		int idx_fk_sys_controle_entrega_tipo = cursor.getColumnIndex("fk_sys_controle_entrega_tipo");
		if(idx_fk_sys_controle_entrega_tipo != -1) {
			pedido.setTipoEntregaInteger(cursor.getInt(idx_fk_sys_controle_entrega_tipo));
		}
		//fk_fatura_prazo
		int idx_fk_fatura_prazo = cursor.getColumnIndex("fk_fatura_prazo");
		if(idx_fk_fatura_prazo != -1) {
			pedido.setFaturaPrazoInteger(cursor.getInt(idx_fk_fatura_prazo));
		}
		//nro_ficha
		int idx_nro_ficha = cursor.getColumnIndex("nro_ficha");
		// Text columns are copied as getString returns them, with no trim or uppercase here. That
		// normalisation happens only when binding or building the text dump.
		if(idx_nro_ficha != -1) {
			pedido.setNroFicha(cursor.getString(idx_nro_ficha));
		}
		//nro_pedido
		int idx_nro_pedido = cursor.getColumnIndex("nro_pedido");
		if(idx_nro_pedido != -1) {
			pedido.setNroPedido(cursor.getString(idx_nro_pedido));
		}
		//seu_nro_pedido
		int idx_seu_nro_pedido = cursor.getColumnIndex("seu_nro_pedido");
		if(idx_seu_nro_pedido != -1) {
			pedido.setSeuNroPedido(cursor.getString(idx_seu_nro_pedido));
		}
		//especie
		int idx_especie = cursor.getColumnIndex("especie");
		if(idx_especie != -1) {
			pedido.setEspecie(cursor.getString(idx_especie));
		}
		//quantidade_volume
		int idx_quantidade_volume = cursor.getColumnIndex("quantidade_volume");
		if(idx_quantidade_volume != -1) {
			pedido.setQtdVolume(cursor.getInt(idx_quantidade_volume));
		}
		//origem
		int idx_origem = cursor.getColumnIndex("origem");
		if(idx_origem != -1) {
			pedido.setOrigemInteger(cursor.getInt(idx_origem));
		}
		//modulo_origem
		int idx_modulo_origem = cursor.getColumnIndex("modulo_origem");
		if(idx_modulo_origem != -1) {
			pedido.setModuloOrigemInteger(cursor.getInt(idx_modulo_origem));
		}
		//status
		int idx_status = cursor.getColumnIndex("status");
		if(idx_status != -1) {
			pedido.setStatusInteger(cursor.getInt(idx_status));
		}
		//processo_status
		int idx_processo_status = cursor.getColumnIndex("processo_status");
		if(idx_processo_status != -1) {
			pedido.setProcessoStatusInteger(cursor.getInt(idx_processo_status));
		}
		//situacao
		int idx_situacao = cursor.getColumnIndex("situacao");
		if(idx_situacao != -1) {
			pedido.setSituacaoInteger(cursor.getInt(idx_situacao));
		}
		//frete_por_conta
		int idx_frete_por_conta = cursor.getColumnIndex("frete_por_conta");
		if(idx_frete_por_conta != -1) {
			pedido.setFretePorContaInteger(cursor.getInt(idx_frete_por_conta));
		}
		//prioridade_entrega
		int idx_prioridade_entrega = cursor.getColumnIndex("prioridade_entrega");
		if(idx_prioridade_entrega != -1) {
			pedido.setPrioridadeInteger(cursor.getInt(idx_prioridade_entrega));
		}
		//observacao
		int idx_observacao = cursor.getColumnIndex("observacao");
		if(idx_observacao != -1) {
			pedido.setObservacao(cursor.getString(idx_observacao));
		}
		//contato
		int idx_contato = cursor.getColumnIndex("contato");
		if(idx_contato != -1) {
			pedido.setContato(cursor.getString(idx_contato));
		}
		//data_emissao
		int idx_data_emissao = cursor.getColumnIndex("data_emissao");
		// fastParseDate is called only when the column's text is non-null. Otherwise the entity's
		// date is set to null, so a NULL in the row clears a date the entity held before. A
		// present date column therefore always overwrites the field, unlike fromJson.
		if(idx_data_emissao != -1) {
			String sData = cursor.getString(idx_data_emissao);
			if(sData != null) pedido.setDataEmissao(FuncoesUteis.fastParseDate(sData));
			else pedido.setDataEmissao(null);
		}
		//data_previsao
		int idx_data_previsao = cursor.getColumnIndex("data_previsao");
		if(idx_data_previsao != -1) {
			String sData = cursor.getString(idx_data_previsao);
			if(sData != null) pedido.setDataPrevisao(FuncoesUteis.fastParseDate(sData));
			else pedido.setDataPrevisao(null);
		}
		//data_saida_entrada
		int idx_data_saida_entrada = cursor.getColumnIndex("data_saida_entrada");
		if(idx_data_saida_entrada != -1) {
			String sData = cursor.getString(idx_data_saida_entrada);
			if(sData != null) pedido.setDataSaidaEntrada(FuncoesUteis.fastParseDate(sData));
			else pedido.setDataSaidaEntrada(null);
		}
		//data_cancelamento
		int idx_data_cancelamento = cursor.getColumnIndex("data_cancelamento");
		if(idx_data_cancelamento != -1) {
			String sData = cursor.getString(idx_data_cancelamento);
			if(sData != null) pedido.setDataCancelamento(FuncoesUteis.fastParseDate(sData));
			else pedido.setDataCancelamento(null);
		}
		//motivo_cancelamento
		int idx_motivo_cancelamento = cursor.getColumnIndex("motivo_cancelamento");
		if(idx_motivo_cancelamento != -1) {
			pedido.setMotivoCancelamento(cursor.getString(idx_motivo_cancelamento));
		}
		//total_produto
		int idx_total_produto = cursor.getColumnIndex("total_produto");
		// Totals are read with getFloat, so a stored value with more digits than a float can hold
		// comes back rounded. For example, 1234567.89 is read as 1234567.875.
		if(idx_total_produto != -1) {
			pedido.setTotalProduto(cursor.getFloat(idx_total_produto));
		}
		//total_desconto
		int idx_total_desconto = cursor.getColumnIndex("total_desconto");
		if(idx_total_desconto != -1) {
			pedido.setTotalDesconto(cursor.getFloat(idx_total_desconto));
		}
		//total_acrescimo
		int idx_total_acrescimo = cursor.getColumnIndex("total_acrescimo");
		if(idx_total_acrescimo != -1) {
			pedido.setTotalAcrescimo(cursor.getFloat(idx_total_acrescimo));
		}
		//total_pedido
		int idx_total_pedido = cursor.getColumnIndex("total_pedido");
		if(idx_total_pedido != -1) {
			pedido.setTotalPedido(cursor.getFloat(idx_total_pedido));
		}
		//total_ipi
		int idx_total_ipi = cursor.getColumnIndex("total_ipi");
		if(idx_total_ipi != -1) {
			pedido.setTotalIpi(cursor.getFloat(idx_total_ipi));
		}
		//total_subs_trib_base
		int idx_total_subs_trib_base = cursor.getColumnIndex("total_subs_trib_base");
		if(idx_total_subs_trib_base != -1) {
			pedido.setTotalStBase(cursor.getFloat(idx_total_subs_trib_base));
		}
		//total_subs_trib_valor
		int idx_total_subs_trib_valor = cursor.getColumnIndex("total_subs_trib_valor");
		if(idx_total_subs_trib_valor != -1) {
			pedido.setTotalStValor(cursor.getFloat(idx_total_subs_trib_valor));
		}
		//total_comissao
		int idx_total_comissao = cursor.getColumnIndex("total_comissao");
		if(idx_total_comissao != -1) {
			pedido.setTotalComissao(cursor.getFloat(idx_total_comissao));
		}
		//total_frete
		int idx_total_frete = cursor.getColumnIndex("total_frete");
		if(idx_total_frete != -1) {
			pedido.setTotalFrete(cursor.getFloat(idx_total_frete));
		}
		//dispesas_diversas
		int idx_dispesas_diversas = cursor.getColumnIndex("dispesas_diversas");
		if(idx_dispesas_diversas != -1) {
			pedido.setTotalDispesasDiversas(cursor.getFloat(idx_dispesas_diversas));
		}
		//total_icms
		int idx_total_icms = cursor.getColumnIndex("total_icms");
		if(idx_total_icms != -1) {
			pedido.setTotalIcms(cursor.getFloat(idx_total_icms));
		}
		//total_seguro
		int idx_total_seguro = cursor.getColumnIndex("total_seguro");
		if(idx_total_seguro != -1) {
			pedido.setTotalSeguro(cursor.getFloat(idx_total_seguro));
		}
		//total_fcp_base
		int idx_total_fcp_base = cursor.getColumnIndex("total_fcp_base");
		if(idx_total_fcp_base != -1) {
			pedido.setTotalFCPBase(cursor.getFloat(idx_total_fcp_base));
		}
		//total_fcp_valor
		int idx_total_fcp_valor = cursor.getColumnIndex("total_fcp_valor");
		if(idx_total_fcp_valor != -1) {
			pedido.setTotalFCPValor(cursor.getFloat(idx_total_fcp_valor));
		}
		//total_fcp_st_base
		int idx_total_fcp_st_base = cursor.getColumnIndex("total_fcp_st_base");
		if(idx_total_fcp_st_base != -1) {
			pedido.setTotalFCPSTBase(cursor.getFloat(idx_total_fcp_st_base));
		}
		//total_fcp_st_valor
		int idx_total_fcp_st_valor = cursor.getColumnIndex("total_fcp_st_valor");
		if(idx_total_fcp_st_valor != -1) {
			pedido.setTotalFCPSTValor(cursor.getFloat(idx_total_fcp_st_valor));
		}
		//total_rtc_base
		int idx_total_rtc_base = cursor.getColumnIndex("total_rtc_base");
		if(idx_total_rtc_base != -1) {
			pedido.setTotalRTCBase(cursor.getFloat(idx_total_rtc_base));
		}
		//total_cbs
		int idx_total_cbs = cursor.getColumnIndex("total_cbs");
		if(idx_total_cbs != -1) {
			pedido.setTotalCBS(cursor.getFloat(idx_total_cbs));
		}
		//total_ibs_uf
		int idx_total_ibs_uf = cursor.getColumnIndex("total_ibs_uf");
		if(idx_total_ibs_uf != -1) {
			pedido.setTotalIBSUF(cursor.getFloat(idx_total_ibs_uf));
		}
		//total_ibs_mun
		int idx_total_ibs_mun = cursor.getColumnIndex("total_ibs_mun");
		if(idx_total_ibs_mun != -1) {
			pedido.setTotalIBSMun(cursor.getFloat(idx_total_ibs_mun));
		}
		//total_isel
		int idx_total_isel = cursor.getColumnIndex("total_isel");
		if(idx_total_isel != -1) {
			pedido.setTotalISEL(cursor.getFloat(idx_total_isel));
		}
        //finalidade_nfe
        int idx_finalidade_nfe = cursor.getColumnIndex("finalidade_nfe");
        if(idx_finalidade_nfe != -1) {
            pedido.setFinalidadeNFEInteger(cursor.getInt(idx_finalidade_nfe));
        }
		//codigo_integracao
		int idx_codigo_integracao = cursor.getColumnIndex("codigo_integracao");
		// The code is read back as stored. Binding does not set a generated code on pedido, but
		// reading the stored row here does.
		if(idx_codigo_integracao != -1) {
			pedido.setCodigo_Integracao(cursor.getString(idx_codigo_integracao));
		}
        //gourmet_tipo
        int idx_gourmet_tipo = cursor.getColumnIndex("gourmet_tipo");
        if(idx_gourmet_tipo != -1) {
            pedido.setGourmetTiposInteger(cursor.getInt(idx_gourmet_tipo));
        }
		//fk_tabela_preco
		int idx_fk_tabela_preco = cursor.getColumnIndex("fk_tabela_preco");
		if(idx_fk_tabela_preco != -1) {
			pedido.setTabelaPrecoInteger(cursor.getInt(idx_fk_tabela_preco));
		}
		//pedido_nro_vias
		int idx_pedido_nro_vias = cursor.getColumnIndex("pedido_nro_vias");
		if(idx_pedido_nro_vias != -1) {
			pedido.setPedidoNroVias(cursor.getInt(idx_pedido_nro_vias));
		}
		//total_flex
		int idx_total_flex = cursor.getColumnIndex("total_flex");
		if(idx_total_flex != -1) {
			pedido.setTotalFlex(cursor.getFloat(idx_total_flex));
		}
		//total_peso_bruto
		int idx_total_peso_bruto = cursor.getColumnIndex("total_peso_bruto");
		if(idx_total_peso_bruto != -1) {
			pedido.setTotalPesoBruto(cursor.getFloat(idx_total_peso_bruto));
		}
		//total_peso_liquido
		int idx_total_peso_liquido = cursor.getColumnIndex("total_peso_liquido");
		if(idx_total_peso_liquido != -1) {
			pedido.setTotalPesoLiquido(cursor.getFloat(idx_total_peso_liquido));
		}
		//link_acompanhamento
		int idx_link_acompanhamento = cursor.getColumnIndex("link_acompanhamento");
		if(idx_link_acompanhamento != -1) {
			pedido.SetLinkAcompanhamento(cursor.getString(idx_link_acompanhamento));
		}
		//entrega_status
		int idx_entrega_status = cursor.getColumnIndex("entrega_status");
		if(idx_entrega_status != -1) {
			pedido.setEntregaStatusInteger(cursor.getInt(idx_entrega_status));
		}
        //controle_itens
        int idx_controle_itens = cursor.getColumnIndex("controle_itens");
        if(idx_controle_itens != -1) {
            pedido.setControleItens(cursor.getInt(idx_controle_itens));
        }
		//ecf_cnpj_cpf_cliente
		int idx_ecf_cnpj_cpf_cliente = cursor.getColumnIndex("ecf_cnpj_cpf_cliente");
		if(idx_ecf_cnpj_cpf_cliente != -1) {
			pedido.setECFCNPJCPFCliente(cursor.getString(idx_ecf_cnpj_cpf_cliente));
		}
	}
	
	/**
	 * Builds a text form of pedido by putting every field, each followed by ";", into a local
	 * ContentValues and returning its toString. Text gets the same trim and uppercase as in
	 * bindToContentValues. A null text field is left out entirely, while a null date is still
	 * present as an explicit null. Example: id 5 and nro_pedido " ab " give _id with value "5;"
	 * and nro_pedido with value "AB;". The layout of the result, including key order, is whatever
	 * ContentValues.toString produces.
	 */
	@Override
	public String getClassAsString(Pedido pedido) throws Exception {
		// Serves only as a key-to-text map for building the string and is discarded once toString
		// has run.
		ContentValues values = new ContentValues();
		//id
		values.put("_id", pedido.getId() + ";");
		//tipo_pedido
		values.put("fk_tipo_pedido", pedido.getTipoPedidoInteger() + ";");
		//empresa
		values.put("fk_empresa", pedido.getEmpresaInteger() + ";");
		//cadastro
		values.put("fk_cadastro", pedido.getCadastroInteger() + ";");
		//transportadora
		values.put("fk_transportadora", pedido.getTransportadoraInteger() + ";");
		//vendedor
		values.put("fk_vendedor", pedido.getVendedorInteger() + ";");
		//vendedor_externo
		values.put("fk_vendedor_externo", pedido.getVendedorExternoInteger() + ";");
		//usuario_ped
		values.put("fk_usuario_ped", pedido.getSysUsuarioInteger() + ";");
		//ultimo_usuario_edicao
		values.put("fk_ultimo_usuario_edicao", pedido.getSysUltimoUsuarioEdicaoInteger() + ";");
		//usuario_ped_cancelamento
		values.put("fk_usuario_ped_cancelamento", pedido.getSysUsuarioCancelamentoInteger() + ";");
		//cadastro_endereco
		values.put("fk_cadastro_endereco", pedido.getEnderecoEntregaInteger() + ";");
		//sys_controle_entrega_tipo
		values.put("fk_sys_controle_entrega_tipo", pedido.getTipoEntregaInteger() + ";");
		//fatura_prazo
		values.put("fk_fatura_prazo", pedido.getFaturaPrazoInteger() + ";");
		//nro_ficha
		String nro_ficha = pedido.getNroFicha();
		// When the value is null the put is skipped, so the key is absent from the result. An
		// empty string is kept and becomes just ";".
		if(nro_ficha != null) values.put("nro_ficha", nro_ficha.trim().toUpperCase() + ";");
		//nro_pedido
		String nro_pedido = pedido.getNroPedido();
		if(nro_pedido != null) values.put("nro_pedido", nro_pedido.trim().toUpperCase() + ";");
		//seu_nro_pedido
		String seu_nro_pedido = pedido.getSeuNroPedido();
		if(seu_nro_pedido != null) values.put("seu_nro_pedido", seu_nro_pedido.trim().toUpperCase() + ";");
		//especie
		String especie = pedido.getEspecie();
		if(especie != null) values.put("especie", especie.trim().toUpperCase() + ";");
		//quantidade_volume
		values.put("quantidade_volume", pedido.getQtdVolume() + ";");
		//origem
		values.put("origem", pedido.getOrigemInteger() + ";");
		//modulo_origem
		values.put("modulo_origem", pedido.getModuloOrigemInteger() + ";");
		//status
		values.put("status", pedido.getStatusInteger() + ";");
		//processo_status
		values.put("processo_status", pedido.getProcessoStatusInteger() + ";");
		//situacao
		values.put("situacao", pedido.getSituacaoInteger() + ";");
		//frete_por_conta
		values.put("frete_por_conta", pedido.getFretePorContaInteger() + ";");
		//prioridade_entrega
		values.put("prioridade_entrega", pedido.getPrioridadeInteger() + ";");
		//observacao
		String observacao = pedido.getObservacao();
		if(observacao != null) values.put("observacao", observacao.trim().toUpperCase() + ";");
		//contato
		String contato = pedido.getContato();
		if(contato != null) values.put("contato", contato.trim().toUpperCase() + ";");
		//data_emissao
		if(pedido.getDataEmissao() == null) values.putNull("data_emissao");
		else values.put("data_emissao", FuncoesUteis.fastFormatDate(pedido.getDataEmissao()) + ";");
		//data_previsao
		if(pedido.getDataPrevisao() == null) values.putNull("data_previsao");
		else values.put("data_previsao", FuncoesUteis.fastFormatDate(pedido.getDataPrevisao()) + ";");
		//data_saida_entrada
		if(pedido.getDataSaidaEntrada() == null) values.putNull("data_saida_entrada");
		else values.put("data_saida_entrada", FuncoesUteis.fastFormatDate(pedido.getDataSaidaEntrada()) + ";");
		//data_cancelamento
		if(pedido.getDataCancelamento() == null) values.putNull("data_cancelamento");
		else values.put("data_cancelamento", FuncoesUteis.fastFormatDate(pedido.getDataCancelamento()) + ";");
		//motivo_cancelamento
		String motivo_cancelamento = pedido.getMotivoCancelamento();
		if(motivo_cancelamento != null) values.put("motivo_cancelamento", motivo_cancelamento.trim().toUpperCase() + ";");
		//total_produto
		values.put("total_produto", pedido.getTotalProduto() + ";");
		//total_desconto
		values.put("total_desconto", pedido.getTotalDesconto() + ";");
		//total_acrescimo
		values.put("total_acrescimo", pedido.getTotalAcrescimo() + ";");
		//total_pedido
		values.put("total_pedido", pedido.getTotalPedido() + ";");
		//total_ipi
		values.put("total_ipi", pedido.getTotalIpi() + ";");
		//total_subs_trib_base
		values.put("total_subs_trib_base", pedido.getTotalStBase() + ";");
		//total_subs_trib_valor
		values.put("total_subs_trib_valor", pedido.getTotalStValor() + ";");
		//total_comissao
		values.put("total_comissao", pedido.getTotalComissao() + ";");
		//total_frete
		values.put("total_frete", pedido.getTotalFrete() + ";");
		//dispesas_diversas
		values.put("dispesas_diversas", pedido.getTotalDispesasDiversas() + ";");
		//total_icms
		values.put("total_icms", pedido.getTotalIcms() + ";");
		//total_seguro
		values.put("total_seguro", pedido.getTotalSeguro() + ";");
		//total_fcp_base
		values.put("total_fcp_base", pedido.getTotalFCPBase() + ";");
		//total_fcp_valor
		values.put("total_fcp_valor", pedido.getTotalFCPValor() + ";");
		//total_fcp_st_base
		values.put("total_fcp_st_base", pedido.getTotalFCPSTBase() + ";");
		//total_fcp_st_valor
		values.put("total_fcp_st_valor", pedido.getTotalFCPSTValor() + ";");
		//total_rtc_base
		values.put("total_rtc_base", pedido.getTotalRTCBase() + ";");
		//total_cbs
		values.put("total_cbs", pedido.getTotalCBS() + ";");
		//total_ibs_uf
		values.put("total_ibs_uf", pedido.getTotalIBSUF() + ";");
		//total_ibs_mun
		values.put("total_ibs_mun", pedido.getTotalIBSMun() + ";");
		//total_isel
		values.put("total_isel", pedido.getTotalISEL() + ";");
        //finalidade_nfe
        values.put("finalidade_nfe", pedido.getFinalidadeNFEInteger() + ";");
		//codigo de integracao
		String codigo_integracao;
		// Same fallback as in bindToContentValues: a null or empty code is replaced by a GetUUID
		// value. This call to GetUUID is independent of any call made during binding, and its
		// result is again not stored on pedido.
		codigo_integracao = pedido.getCodigo_Integracao();
		if(codigo_integracao == null) codigo_integracao = "";
		if(codigo_integracao.isEmpty()) codigo_integracao = FuncoesUteis.GetUUID();
		if(codigo_integracao != null) values.put("codigo_integracao", codigo_integracao.trim().toUpperCase() + ";");
        //gourmet_tipo
        values.put("gourmet_tipo", pedido.getGourmetTiposInteger() + ";");
		//fk_tabela_preco
		values.put("fk_tabela_preco", pedido.getTabelaPrecoInteger() + ";");
		//pedido_nro_vias
		values.put("pedido_nro_vias", pedido.getPedidoNroVias() + ";");
		//total_flex
		values.put("total_flex", pedido.getTotalFlex() + ";");
		//total_peso_bruto
		values.put("total_peso_bruto", pedido.getTotalPesoBruto() + ";");
		//total_peso_liquido
		values.put("total_peso_liquido", pedido.getTotalPesoLiquido() + ";");
		//link_acompanhamento
		String link_acompanhamento = pedido.getLinkAcompanhamento();
		// No trim or uppercase, matching how bindToContentValues stores this field.
		if(link_acompanhamento != null) values.put("link_acompanhamento", link_acompanhamento + ";");
		//entrega_status
		values.put("entrega_status", pedido.getEntregaStatusInteger() + ";");
		//controle_itens
		values.put("controle_itens", (pedido.getControleItens()) + ";");
		//ecf_cnpj_cpf_cliente
		String ecf_cnpj_cpf_cliente = pedido.getECFCNPJCPFCliente();
		if(ecf_cnpj_cpf_cliente != null) values.put("ecf_cnpj_cpf_cliente", ecf_cnpj_cpf_cliente.trim().toUpperCase() + ";");
		return values.toString();
	}

	/**
	 * Builds a JSONObject keyed by the table's column names and holding the entity's values
	 * unprocessed. Text is neither trimmed nor uppercased, and an empty integration code stays
	 * empty with no GetUUID fallback. Null dates become JSONObject.NULL, so their keys are
	 * present. Passing a null text value to put removes that key instead, so null strings do not
	 * appear in the output. Float totals widen to double: 0.1f appears as 0.10000000149011612, and
	 * a NaN or infinite total makes put throw JSONException.
	 */
	@Override
	public JSONObject toJson(Pedido pedido) throws Exception {
		JSONObject jOBJ = new JSONObject();
		//_id
		jOBJ.put("_id", pedido.getId());
		//tipo_pedido
		jOBJ.put("fk_tipo_pedido", pedido.getTipoPedidoInteger());
		//empresa
		jOBJ.put("fk_empresa", pedido.getEmpresaInteger());
		//cadastro
		jOBJ.put("fk_cadastro", pedido.getCadastroInteger());
		//transportadora
		jOBJ.put("fk_transportadora", pedido.getTransportadoraInteger());
		//vendedor
		jOBJ.put("fk_vendedor", pedido.getVendedorInteger());
		//vendedor_externo
		jOBJ.put("fk_vendedor_externo", pedido.getVendedorExternoInteger());
		//usuario_ped
		jOBJ.put("fk_usuario_ped", pedido.getSysUsuarioInteger());
		//ultimo_usuario_edicao
		jOBJ.put("fk_ultimo_usuario_edicao", pedido.getSysUltimoUsuarioEdicaoInteger());
		//usuario_ped_cancelamento
		jOBJ.put("fk_usuario_ped_cancelamento", pedido.getSysUsuarioCancelamentoInteger());
		//cadastro_endereco
		jOBJ.put("fk_cadastro_endereco", pedido.getEnderecoEntregaInteger());
		//sys_controle_entrega_tipo
		jOBJ.put("fk_sys_controle_entrega_tipo", pedido.getTipoEntregaInteger());
		//fatura_prazo
		jOBJ.put("fk_fatura_prazo", pedido.getFaturaPrazoInteger());
		//nro_ficha
		jOBJ.put("nro_ficha", pedido.getNroFicha());
		//nro_pedido
		jOBJ.put("nro_pedido", pedido.getNroPedido());
		//seu_nro_pedido
		jOBJ.put("seu_nro_pedido", pedido.getSeuNroPedido());
		//especie
		jOBJ.put("especie", pedido.getEspecie());
		//quantidade_volume
		jOBJ.put("quantidade_volume", pedido.getQtdVolume());
		//origem
		jOBJ.put("origem", pedido.getOrigemInteger());
		//modulo_origem
		jOBJ.put("modulo_origem", pedido.getModuloOrigemInteger());
		//status
		jOBJ.put("status", pedido.getStatusInteger());
		//processo_status
		jOBJ.put("processo_status", pedido.getProcessoStatusInteger());
		//situacao
		jOBJ.put("situacao", pedido.getSituacaoInteger());
		//frete_por_conta
		jOBJ.put("frete_por_conta", pedido.getFretePorContaInteger());
		//prioridade_entrega
		jOBJ.put("prioridade_entrega", pedido.getPrioridadeInteger());
		//observacao
		jOBJ.put("observacao", pedido.getObservacao());
		//contato
		jOBJ.put("contato", pedido.getContato());
		//data_emissao
		if(pedido.getDataEmissao() == null) jOBJ.put("data_emissao", JSONObject.NULL);
		else jOBJ.put("data_emissao", FuncoesUteis.fastFormatDate(pedido.getDataEmissao()));
		//data_previsao
		if(pedido.getDataPrevisao() == null) jOBJ.put("data_previsao", JSONObject.NULL);
		else jOBJ.put("data_previsao", FuncoesUteis.fastFormatDate(pedido.getDataPrevisao()));
		//data_saida_entrada
		if(pedido.getDataSaidaEntrada() == null) jOBJ.put("data_saida_entrada", JSONObject.NULL);
		else jOBJ.put("data_saida_entrada", FuncoesUteis.fastFormatDate(pedido.getDataSaidaEntrada()));
		//data_cancelamento
		if(pedido.getDataCancelamento() == null) jOBJ.put("data_cancelamento", JSONObject.NULL);
		else jOBJ.put("data_cancelamento", FuncoesUteis.fastFormatDate(pedido.getDataCancelamento()));
		//motivo_cancelamento
		jOBJ.put("motivo_cancelamento", pedido.getMotivoCancelamento());
		//total_produto
		jOBJ.put("total_produto", pedido.getTotalProduto());
		//total_desconto
		jOBJ.put("total_desconto", pedido.getTotalDesconto());
		//total_acrescimo
		jOBJ.put("total_acrescimo", pedido.getTotalAcrescimo());
		//total_pedido
		jOBJ.put("total_pedido", pedido.getTotalPedido());
		//total_ipi
		jOBJ.put("total_ipi", pedido.getTotalIpi());
		//total_subs_trib_base
		jOBJ.put("total_subs_trib_base", pedido.getTotalStBase());
		//total_subs_trib_valor
		jOBJ.put("total_subs_trib_valor", pedido.getTotalStValor());
		//total_comissao
		jOBJ.put("total_comissao", pedido.getTotalComissao());
		//total_frete
		jOBJ.put("total_frete", pedido.getTotalFrete());
		//dispesas_diversas
		jOBJ.put("dispesas_diversas", pedido.getTotalDispesasDiversas());
		//total_icms
		jOBJ.put("total_icms", pedido.getTotalIcms());
		//total_seguro
		jOBJ.put("total_seguro", pedido.getTotalSeguro());
		//total_fcp_base
		jOBJ.put("total_fcp_base", pedido.getTotalFCPBase());
		//total_fcp_valor
		jOBJ.put("total_fcp_valor", pedido.getTotalFCPValor());
		//total_fcp_st_base
		jOBJ.put("total_fcp_st_base", pedido.getTotalFCPSTBase());
		//total_fcp_st_valor
		jOBJ.put("total_fcp_st_valor", pedido.getTotalFCPSTValor());
		//total_rtc_base
		jOBJ.put("total_rtc_base", pedido.getTotalRTCBase());
		//total_cbs
		jOBJ.put("total_cbs", pedido.getTotalCBS());
		//total_ibs_uf
		jOBJ.put("total_ibs_uf", pedido.getTotalIBSUF());
		//total_ibs_mun
		jOBJ.put("total_ibs_mun", pedido.getTotalIBSMun());
		//total_isel
		jOBJ.put("total_isel", pedido.getTotalISEL());
        //finalidade_nfe
        jOBJ.put("finalidade_nfe", pedido.getFinalidadeNFEInteger());
		//codigo de integracao
		jOBJ.put("codigo_integracao", pedido.getCodigo_Integracao());
        //gourmet_tipo
        jOBJ.put("gourmet_tipo", pedido.getGourmetTiposInteger());
		//fk_tabela_preco
		jOBJ.put("fk_tabela_preco", pedido.getTabelaPrecoInteger());
		//pedido_nro_vias
		jOBJ.put("pedido_nro_vias", pedido.getPedidoNroVias());
		//total_flex
		jOBJ.put("total_flex", pedido.getTotalFlex());
		//total_peso_bruto
		jOBJ.put("total_peso_bruto", pedido.getTotalPesoBruto());
		//total_peso_liquido
		jOBJ.put("total_peso_liquido", pedido.getTotalPesoLiquido());
		//link_acompanhamento
		jOBJ.put("link_acompanhamento", pedido.getLinkAcompanhamento());
		//entrega_status
		jOBJ.put("entrega_status", pedido.getEntregaStatusInteger());
		//controle_itens
		jOBJ.put("controle_itens", pedido.getControleItens());
		//ecf_cnpj_cpf_cliente
		jOBJ.put("ecf_cnpj_cpf_cliente", pedido.getECFCNPJCPFCliente());
		// The object is built fresh on each call. Feeding it to fromJson restores the same keys,
		// but any text field that was null is absent from the object, so fromJson leaves that
		// field unchanged on the target entity.
		return jOBJ;
	}

	/**
	 * Applies a JSONObject onto an existing pedido. A key is used only when it is present and not
	 * JSON null, so absent or null keys keep the entity's current value, and a null date does not
	 * clear one already set. getInt coerces numbers with intValue and numeric strings through
	 * Double.valueOf, so 7.9 or "7.9" gives 7. getString turns a number such as 123 into "123". An
	 * uncoercible value throws JSONException, leaving the fields assigned before it already
	 * changed.
	 */
	@Override
	public void fromJson(JSONObject json, Pedido pedido) throws Exception {
		//_id
		if(json.has("_id") && !json.isNull("_id")) pedido.setId(json.getInt("_id"));
		//fk_tipo_pedido
		if(json.has("fk_tipo_pedido") && !json.isNull("fk_tipo_pedido")) pedido.setTipoPedidoInteger(json.getInt("fk_tipo_pedido"));
		//fk_empresa
		if(json.has("fk_empresa") && !json.isNull("fk_empresa")) pedido.setEmpresaInteger(json.getInt("fk_empresa"));
		//fk_cadastro
		if(json.has("fk_cadastro") && !json.isNull("fk_cadastro")) pedido.setCadastroInteger(json.getInt("fk_cadastro"));
		//fk_transportadora
		if(json.has("fk_transportadora") && !json.isNull("fk_transportadora")) pedido.setTransportadoraInteger(json.getInt("fk_transportadora"));
		//fk_vendedor
		if(json.has("fk_vendedor") && !json.isNull("fk_vendedor")) pedido.setVendedorInteger(json.getInt("fk_vendedor"));
		//fk_vendedor_externo
		if(json.has("fk_vendedor_externo") && !json.isNull("fk_vendedor_externo")) pedido.setVendedorExternoInteger(json.getInt("fk_vendedor_externo"));
		//fk_usuario_ped
		if(json.has("fk_usuario_ped") && !json.isNull("fk_usuario_ped")) pedido.setSysUsuarioInteger(json.getInt("fk_usuario_ped"));
		//fk_ultimo_usuario_edicao
		if(json.has("fk_ultimo_usuario_edicao") && !json.isNull("fk_ultimo_usuario_edicao")) pedido.setSysUltimoUsuarioEdicaoInteger(json.getInt("fk_ultimo_usuario_edicao"));
		//fk_usuario_ped_cancelamento
		if(json.has("fk_usuario_ped_cancelamento") && !json.isNull("fk_usuario_ped_cancelamento")) pedido.setSysUsuarioCancelamentoInteger(json.getInt("fk_usuario_ped_cancelamento"));
		//fk_cadastro_endereco
		if(json.has("fk_cadastro_endereco") && !json.isNull("fk_cadastro_endereco")) pedido.setEnderecoEntregaInteger(json.getInt("fk_cadastro_endereco"));
		//fk_sys_controle_entrega_tipo
		if(json.has("fk_sys_controle_entrega_tipo") && !json.isNull("fk_sys_controle_entrega_tipo")) pedido.setTipoEntregaInteger(json.getInt("fk_sys_controle_entrega_tipo"));
		//fk_fatura_prazo
		if(json.has("fk_fatura_prazo") && !json.isNull("fk_fatura_prazo")) pedido.setFaturaPrazoInteger(json.getInt("fk_fatura_prazo"));
		//nro_ficha
		if(json.has("nro_ficha") && !json.isNull("nro_ficha")) pedido.setNroFicha(json.getString("nro_ficha"));
		//nro_pedido
		if(json.has("nro_pedido") && !json.isNull("nro_pedido")) pedido.setNroPedido(json.getString("nro_pedido"));
		//seu_nro_pedido
		if(json.has("seu_nro_pedido") && !json.isNull("seu_nro_pedido")) pedido.setSeuNroPedido(json.getString("seu_nro_pedido"));
		//especie
		if(json.has("especie") && !json.isNull("especie")) pedido.setEspecie(json.getString("especie"));
		//quantidade_volume
		if(json.has("quantidade_volume") && !json.isNull("quantidade_volume")) pedido.setQtdVolume(json.getInt("quantidade_volume"));
		//origem
		if(json.has("origem") && !json.isNull("origem")) pedido.setOrigemInteger(json.getInt("origem"));
		//modulo_origem
		if(json.has("modulo_origem") && !json.isNull("modulo_origem")) pedido.setModuloOrigemInteger(json.getInt("modulo_origem"));
		//status
		if(json.has("status") && !json.isNull("status")) pedido.setStatusInteger(json.getInt("status"));
		//processo_status
		if(json.has("processo_status") && !json.isNull("processo_status")) pedido.setProcessoStatusInteger(json.getInt("processo_status"));
		//situacao
		if(json.has("situacao") && !json.isNull("situacao")) pedido.setSituacaoInteger(json.getInt("situacao"));
		//frete_por_conta
		if(json.has("frete_por_conta") && !json.isNull("frete_por_conta")) pedido.setFretePorContaInteger(json.getInt("frete_por_conta"));
		//prioridade_entrega
		if(json.has("prioridade_entrega") && !json.isNull("prioridade_entrega")) pedido.setPrioridadeInteger(json.getInt("prioridade_entrega"));
		//observacao
		if(json.has("observacao") && !json.isNull("observacao")) pedido.setObservacao(json.getString("observacao"));
		//contato
		if(json.has("contato") && !json.isNull("contato")) pedido.setContato(json.getString("contato"));
		//data_emissao
		if(json.has("data_emissao") && !json.isNull("data_emissao")) pedido.setDataEmissao(FuncoesUteis.fastParseDate(json.getString("data_emissao")));
		//data_previsao
		if(json.has("data_previsao") && !json.isNull("data_previsao")) pedido.setDataPrevisao(FuncoesUteis.fastParseDate(json.getString("data_previsao")));
		//data_saida_entrada
		if(json.has("data_saida_entrada") && !json.isNull("data_saida_entrada")) pedido.setDataSaidaEntrada(FuncoesUteis.fastParseDate(json.getString("data_saida_entrada")));
		//data_cancelamento
		if(json.has("data_cancelamento") && !json.isNull("data_cancelamento")) pedido.setDataCancelamento(FuncoesUteis.fastParseDate(json.getString("data_cancelamento")));
		//motivo_cancelamento
		if(json.has("motivo_cancelamento") && !json.isNull("motivo_cancelamento")) pedido.setMotivoCancelamento(json.getString("motivo_cancelamento"));
		//total_produto
		if(json.has("total_produto") && !json.isNull("total_produto")) pedido.setTotalProduto((float)json.getDouble("total_produto"));
		//total_desconto
		if(json.has("total_desconto") && !json.isNull("total_desconto")) pedido.setTotalDesconto((float)json.getDouble("total_desconto"));
		//total_acrescimo
		if(json.has("total_acrescimo") && !json.isNull("total_acrescimo")) pedido.setTotalAcrescimo((float)json.getDouble("total_acrescimo"));
		//total_pedido
		if(json.has("total_pedido") && !json.isNull("total_pedido")) pedido.setTotalPedido((float)json.getDouble("total_pedido"));
		//total_ipi
		if(json.has("total_ipi") && !json.isNull("total_ipi")) pedido.setTotalIpi((float)json.getDouble("total_ipi"));
		//total_subs_trib_base
		if(json.has("total_subs_trib_base") && !json.isNull("total_subs_trib_base")) pedido.setTotalStBase((float)json.getDouble("total_subs_trib_base"));
		//total_subs_trib_valor
		if(json.has("total_subs_trib_valor") && !json.isNull("total_subs_trib_valor")) pedido.setTotalStValor((float)json.getDouble("total_subs_trib_valor"));
		//total_comissao
		if(json.has("total_comissao") && !json.isNull("total_comissao")) pedido.setTotalComissao((float)json.getDouble("total_comissao"));
		//total_frete
		if(json.has("total_frete") && !json.isNull("total_frete")) pedido.setTotalFrete((float)json.getDouble("total_frete"));
		//dispesas_diversas
		if(json.has("dispesas_diversas") && !json.isNull("dispesas_diversas")) pedido.setTotalDispesasDiversas((float)json.getDouble("dispesas_diversas"));
		//total_icms
		if(json.has("total_icms") && !json.isNull("total_icms")) pedido.setTotalIcms((float)json.getDouble("total_icms"));
		//total_seguro
		if(json.has("total_seguro") && !json.isNull("total_seguro")) pedido.setTotalSeguro((float)json.getDouble("total_seguro"));
		//total_fcp_base
		if(json.has("total_fcp_base") && !json.isNull("total_fcp_base")) pedido.setTotalFCPBase((float)json.getDouble("total_fcp_base"));
		//total_fcp_valor
		if(json.has("total_fcp_valor") && !json.isNull("total_fcp_valor")) pedido.setTotalFCPValor((float)json.getDouble("total_fcp_valor"));
		//total_fcp_st_base
		if(json.has("total_fcp_st_base") && !json.isNull("total_fcp_st_base")) pedido.setTotalFCPSTBase((float)json.getDouble("total_fcp_st_base"));
		//total_fcp_st_valor
		if(json.has("total_fcp_st_valor") && !json.isNull("total_fcp_st_valor")) pedido.setTotalFCPSTValor((float)json.getDouble("total_fcp_st_valor"));
		//total_rtc_base
		if(json.has("total_rtc_base") && !json.isNull("total_rtc_base")) pedido.setTotalRTCBase((float)json.getDouble("total_rtc_base"));
		//total_cbs
		if(json.has("total_cbs") && !json.isNull("total_cbs")) pedido.setTotalCBS((float)json.getDouble("total_cbs"));
		//total_ibs_uf
		if(json.has("total_ibs_uf") && !json.isNull("total_ibs_uf")) pedido.setTotalIBSUF((float)json.getDouble("total_ibs_uf"));
		//total_ibs_mun
		if(json.has("total_ibs_mun") && !json.isNull("total_ibs_mun")) pedido.setTotalIBSMun((float)json.getDouble("total_ibs_mun"));
		//total_isel
		if(json.has("total_isel") && !json.isNull("total_isel")) pedido.setTotalISEL((float)json.getDouble("total_isel"));
        //finalidade_nfe
        if(json.has("finalidade_nfe") && !json.isNull("finalidade_nfe")) pedido.setFinalidadeNFEInteger(json.getInt("finalidade_nfe"));
		//codigo de integracao
		if(json.has("codigo_integracao") && !json.isNull("codigo_integracao")) pedido.setCodigo_Integracao(json.getString("codigo_integracao"));
        //gourmet_tipo
        if(json.has("gourmet_tipo") && !json.isNull("gourmet_tipo")) pedido.setGourmetTiposInteger(json.getInt("gourmet_tipo"));
		//fk_tabela_preco
		if(json.has("fk_tabela_preco") && !json.isNull("fk_tabela_preco")) pedido.setTabelaPrecoInteger(json.getInt("fk_tabela_preco"));
		//pedido_nro_vias
		if(json.has("pedido_nro_vias") && !json.isNull("pedido_nro_vias")) pedido.setPedidoNroVias(json.getInt("pedido_nro_vias"));
		//total_flex
		if(json.has("total_flex") && !json.isNull("total_flex")) pedido.setTotalFlex((float)json.getDouble("total_flex"));
		//total_peso_bruto
		if(json.has("total_peso_bruto") && !json.isNull("total_peso_bruto")) pedido.setTotalPesoBruto((float)json.getDouble("total_peso_bruto"));
		//total_peso_liquido
		if(json.has("total_peso_liquido") && !json.isNull("total_peso_liquido")) pedido.setTotalPesoLiquido((float)json.getDouble("total_peso_liquido"));
		//link_acompanhamento
		if(json.has("link_acompanhamento") && !json.isNull("link_acompanhamento")) pedido.SetLinkAcompanhamento(json.getString("link_acompanhamento"));
		//entrega_status
		if(json.has("entrega_status") && !json.isNull("entrega_status")) pedido.setEntregaStatusInteger(json.getInt("entrega_status"));
		//controle itens
		if(json.has("controle_itens") && !json.isNull("controle_itens")) pedido.setControleItens(json.getInt("controle_itens"));
		//ecf_cnpj_cpf_cliente
		if(json.has("ecf_cnpj_cpf_cliente") && !json.isNull("ecf_cnpj_cpf_cliente")) pedido.setECFCNPJCPFCliente(json.getString("ecf_cnpj_cpf_cliente"));
	}
}
