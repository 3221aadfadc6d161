/*
 * Converts a ParametrosDispositivo settings object to and from four external forms: SQLite
 * ContentValues for saving, the current row of a Cursor for loading, a text dump with each value
 * ending in ";", and a JSONObject. The ORM learns the table and key column from getTableName and
 * getPrimaryKeyColumnName, and reads or sets the key through getPrimaryKeyValue and
 * setPrimaryKeyValue. Flags are stored as "S"/"N" text in the database and the dump, but as native
 * booleans in JSON. Numeric options go through the object's ...Integer accessors in every form.
 * The helper has no fields, so one instance can serve any number of objects.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Each ORMEntityHelper callback is typed to ParametrosDispositivo, so the ORM can pass rows of the
 * parametros table straight to these methods. Every column name is a string literal repeated in
 * bindToContentValues, readFromCursor, getClassAsString, toJson and fromJson, and no constant is
 * shared between them. Renaming or adding a column therefore means editing each literal by hand,
 * or that converter will silently skip the value.
 */
public final class ParametrosDispositivo_Helper implements ORMEntityHelper<ParametrosDispositivo> {
	
	/**
	 * Table the ORM reads and writes for this entity. It must hold every column name used in
	 * bindToContentValues and readFromCursor, because neither method checks that a column exists
	 * before writing.
	 */
	@Override
	public String getTableName() {
		return "parametros";
	}
	
	@Override
	public String getSqlConsulta() {	
		return "";		
	}
	
	/**
	 * Must name the same column that bindToContentValues fills from getId and that readFromCursor
	 * copies into setId. Otherwise key lookups and the mapped id field fall out of step.
	 */
	@Override
	public String getPrimaryKeyColumnName() {
		return "_id";
	}
	
	/**
	 * Returns the id boxed as Object, the type the ORM interface asks for. It is whatever getId
	 * holds at the time, including 0 after readFromCursor's default branch has run.
	 */
	@Override
	public Object getPrimaryKeyValue(ParametrosDispositivo object) {
		return object.getId();
	} 

	/**
	 * The key arrives as a long because SQLite row ids are 64-bit, and it is narrowed with an int
	 * cast. The id field therefore holds the key only while it fits in int range.
	 */
	@Override 
	public void setPrimaryKeyValue(ParametrosDispositivo object, long value) {
		object.setId((int) value);
	}

	/**
	 * Fills cv with one entry per column for a save, reading each value through the object's
	 * getters. Free-text server, printer and credential strings are trimmed and upper-cased, flags
	 * become the one-letter strings "S" or "N", and every other value goes in as returned.
	 * readFromCursor is the counterpart and turns each stored value back into the same field. A
	 * new column needs a line in both methods under the identical literal name.
	 */
	@Override
    public void bindToContentValues(ContentValues cv, ParametrosDispositivo object) throws Exception { 

		// Grava todos o campos de acordo com o tipo correspondente
		cv.put("_id", object.getId());
		String servidor_ip  = object.getServidor_ip();
		// A null string is passed through as null, so the column gets SQL NULL rather than empty
		// text; only non-null text is normalised. For example, " abc " is stored as "ABC". The
		// cursor read does not undo this, so the object later holds the normalised form.
		if (servidor_ip!=null) servidor_ip = servidor_ip.trim().toUpperCase();
        cv.put("servidor_ip", servidor_ip);
		String servidor_iplocal  = object.getServidor_iplocal(); 
		if (servidor_iplocal!=null) servidor_iplocal = servidor_iplocal.trim().toUpperCase();
        cv.put("servidor_iplocal", servidor_iplocal);
		// Ports are stored as plain numbers with no range check, and readFromCursor reads them
		// back with getInt.
		cv.put("servidor_porta", object.getServidor_porta());
		cv.put("servidor_portalocal", object.getServidor_portalocal());
		String servidor_user  = object.getServidor_user(); 
		if (servidor_user!=null) servidor_user = servidor_user.trim().toUpperCase();
        cv.put("servidor_user", servidor_user);
		// The password goes through the same trim and upper-case step as the other server strings.
		// What readFromCursor later returns is the normalised text, not what was entered, so " abc
		// " comes back as "ABC".
		String servidor_password  = object.getServidor_password(); 
		if (servidor_password!=null) servidor_password = servidor_password.trim().toUpperCase();
        cv.put("servidor_password", servidor_password);
		// The ...Integer getters supply numeric option codes. Each code is stored unchanged, and
		// the matching ...Integer setter gets the same number back in readFromCursor and fromJson.
		cv.put("servidor_preferencial", object.getServidor_PreferencialInteger());
		cv.put("servidor_id_cliente", object.getServidor_Id_Cliente());
		cv.put("build", object.getBuild());
		// Column atualizacao_endereco_esp pairs with the Atualizacao_Endereco accessors, and the
		// same pairing recurs in readFromCursor, getClassAsString, toJson and fromJson. The
		// literal must stay identical in all five places.
		cv.put("atualizacao_endereco_esp", object.getAtualizacao_Endereco());
		cv.put("venda_modelo_digitacao", object.getVendaModeloDigitacaoInteger());
		// Flags are written as "S" for true and "N" for false. readFromCursor treats only "S", in
		// any case, as true, so any other stored text or a NULL reads back as false.
		cv.put("usa_config_servidor", object.getUsaConfigServidor() ? "S" : "N");
		cv.put("fk_tabela_preco", object.getTabelaPrecoPadraoInteger());
		cv.put("fk_usuario", object.getUsuarioPadraoInteger());
		// Column fk_mini_impressora_layout pairs with the LayoutComp accessors, here and in every
		// other converter of this class.
		cv.put("fk_mini_impressora_layout", object.getLayoutCompInteger());
		cv.put("fk_empresa", object.getEmpresaInteger());
		cv.put("fk_cliente", object.getClienteInteger());
		cv.put("fk_vendedor", object.getVendedorInteger());
		cv.put("fk_vendedor_externo", object.getVendedorExternoInteger());
		cv.put("fk_tipo_pedido_venda", object.getTipoPedidoInteger());
		cv.put("fk_configuracao_mobile", object.getConfiguracaoMobileInteger());
		cv.put("multi_empresa", object.getMultiEmpresa() ? "S" : "N");
		cv.put("controla_usuario", object.getControla_usuarioInteger());
		cv.put("receber_imagens", object.getReceber_imagens() ? "S" : "N");
		cv.put("reautenticar_usuario", object.getReautenticar_usuario() ? "S" : "N");
		cv.put("vendedor_visualiza_cliente", object.getVendedorVisualizaClientesInteger());
		cv.put("vendedor_visualiza_venda", object.getVendedorVisualizaVendasInteger());
		cv.put("venda_digita_valor", object.getVendaValorDigita() ? "S" : "N");
		cv.put("venda_digita_quantidade", object.getVendaQuantidadeDigita() ? "S" : "N");
		cv.put("conferencia_digita_quantidade", object.getConferenciaQuantidadeDigita() ? "S" : "N");
		cv.put("casas_decimais", object.getCasasDecimais());
		cv.put("casas_decimais_quantidade", object.getCasasDecimaisQuantidade());
		cv.put("produto_digitacao_tipo", object.getProdutoDigitacaoTiposInteger());
        cv.put("produto_codigo_tipo", object.getProdutoCodigoTiposInteger());
		cv.put("orientacao", object.getOrientacaoInteger());
		cv.put("notificacao_sem_rede", object.getNotificacaoSemRede() ? "S" : "N");
		cv.put("calculo_estoque_venda", object.getCalculoEstoqueVendaInteger());
		cv.put("bloquear_dados_padrao", object.getBloquearDadosPadrao() ? "S" : "N");
		cv.put("origem_dados", object.getOrigemDadosInteger());
		// Despite its name, utiliza_aprovacao_cliente carries a number from
		// getAprovacaoClientesInteger, not "S"/"N". The cursor and JSON readers use getInt for it,
		// so writing a flag string here would break those reads.
		cv.put("utiliza_aprovacao_cliente", object.getAprovacaoClientesInteger());
		cv.put("usuario_vendedor", object.getUsuarioVendedorInteger());
		cv.put("tema", object.getTemaInteger());
		cv.put("desconto", object.getDescontoInteger());
        cv.put("preco_custo_venda", object.getPrecoCustoVendaInteger());
		cv.put("tipo_venda_desconto", object.getTipoVendaDescontoInteger());
		cv.put("agrupamento_produto", object.getAgrupamentoProduto() ? "S" : "N");
		cv.put("pedido_baixa_utiliza", object.getPedidoBaixaUtiliza() ? "S" : "N");
		cv.put("pedido_baixa_tipo", object.getTipoPedidoBaixaInteger());
		// Column pedido_baixa_automatica pairs with the TipoPedidoBaixaAutomatica accessors and
		// holds a number, while pedido_baixa_utiliza just above is an "S"/"N" flag.
		cv.put("pedido_baixa_automatica", object.getTipoPedidoBaixaAutomaticaInteger());
		cv.put("pedido_baixa_nro_caixa", object.getPedidoBaixaNroCaixa());
		cv.put("controle_troca_operador", object.getControleTrocaOperador() ? "S" : "N");
		cv.put("controle_caixa", object.getControleCaixa() ? "S" : "N");
		cv.put("utiliza_vendedor_externo", object.getUtilizaVendedorExterno() ? "S" : "N");
        // Column vendedor_modulo_utiliza pairs with the UtilizaVendedorPorItem accessors. The
        // other four converters keep the same pairing.
        cv.put("vendedor_modulo_utiliza", object.getUtilizaVendedorPorItem() ? "S" : "N");
		cv.put("utiliza_cb_formatado", object.getUtilizaCbFormatado() ? "S" : "N");
		// The six cb_ columns form start and end pairs for value, weight and product code. Each is
		// written on its own, with no check that an ini value is below its fim partner.
		cv.put("cb_valor_ini", object.getCbValorIni());
		cv.put("cb_valor_fim", object.getCbValorFim());
		cv.put("cb_peso_ini", object.getCbPesoIni());
		cv.put("cb_peso_fim", object.getCbPesoFim());
		cv.put("cb_codigoprod_ini", object.getCbCodigoProdIni());
		cv.put("cb_codigoprod_fim", object.getCbCodigoProdFim());
        // Column balanco_ajuste_auto pairs with the AvisaItemRepetidoBalanco accessors. The
        // readers and JSON converters use the same pairing, so the column and accessor names must
        // be changed together.
        cv.put("balanco_ajuste_auto", object.getAvisaItemRepetidoBalanco() ? "S" : "N");
        cv.put("avisa_item_repetido_venda", object.getAvisaItemRepetidoVenda() ? "S" : "N");
        cv.put("imprime_doc_auxiliar", object.getImprimeDocAuxiliar() ? "S" : "N");
        // Column utiliza_codigo_caixa pairs with the UtilizaProdutoCodigoCaixa accessors.
        cv.put("utiliza_codigo_caixa", object.getUtilizaProdutoCodigoCaixa() ? "S" : "N");
        // The trava_ and permite_meia_caixa columns hold numeric codes from ...Integer getters,
        // not "S"/"N" flags. Their readers use getInt to match.
        cv.put("trava_qtde_minima_venda", object.getTravaQtdMinimaVendaInteger());
        cv.put("trava_qtde_maxima_venda", object.getTravaQtdMaximaVendaInteger());
        cv.put("trava_valor_minimo_venda", object.getTravaValorMinimoVendaInteger());
        cv.put("permite_meia_caixa", object.getPermiteMeiaCaixaInteger());
        cv.put("tipo_lista_padrao", object.getTipoListaPadraoInteger());
        // Column ordem_lista pairs with the OrdemListaPadrao accessors.
        cv.put("ordem_lista", object.getOrdemListaPadraoInteger());
        cv.put("utiliza_impressora_bluetooth", object.getUtilizaImpressoraBluetooth() ? "S" : "N");
        cv.put("utiliza_impressao_pedido", object.getUtilizaImpressaoPedido() ? "S" : "N");
        cv.put("utiliza_impressao_mini_impressora", object.getUtilizaImpressaoMiniImpressora() ? "S" : "N");
        cv.put("utiliza_impressao_nfce", object.getUtilizaImpressaoNfce() ? "S" : "N");
        cv.put("utiliza_impressao_nfe", object.getUtilizaImpressaoNfe() ? "S" : "N");
        cv.put("impressora_bluetooth_tipo", object.getImpressoraBluetoothTipoInteger());
        String impressora_bluetooth_nome  = object.getImpressoraBluetoothNome();
        // The Bluetooth printer name gets the same null pass-through and trim plus upper-case step
        // as the server strings. A name saved as " abc " therefore reads back as "ABC".
        if (impressora_bluetooth_nome!=null) impressora_bluetooth_nome = impressora_bluetooth_nome.trim().toUpperCase();
        cv.put("impressora_bluetooth_nome", impressora_bluetooth_nome);
        cv.put("fk_layout_futura_mobile", object.getLayoutFuturaMobileInteger());
		cv.put("fk_layout_lista_escolar", object.getLayoutListaEscolarInteger());
		cv.put("fk_layout_movimentacao_caixa_mobile", object.getLayoutMovimentacaoCaixaInteger());
		// cpf_cnpj_nulo is an ordinary "S"/"N" flag like the others, despite the word nulo in its
		// name.
		cv.put("cpf_cnpj_nulo", object.getCpfCnpjNulo() ? "S" : "N");
		cv.put("valida_vendedor", object.getValidaVendedor() ? "S" : "N");
		cv.put("valida_vendedor_externo", object.getValidaVendedorExterno() ? "S" : "N");
		cv.put("tipo_leitor_codigo_barras", object.getTipoLeitorCodigoBarrasInteger());
        cv.put("fk_tabela_preco_flex", object.getTabelaPrecoFlexInteger());
        cv.put("utiliza_sistema_flex", object.getUtilizaSistemaFlex() ? "S" : "N");
        // This column is written here and in getClassAsString, and read back by readFromCursor.
        // toJson and fromJson do not touch it.
        cv.put("limite_desconto_flex", object.getLimiteDescontoFlexInteger());
        cv.put("controla_processo_venda", object.getControlaProcessoVendaInteger());
        // Column lancar_itens_kit pairs with the LancaItensKit accessors and holds a number.
        cv.put("lancar_itens_kit", object.getLancaItensKitInteger());
        cv.put("utiliza_autenticacao_local", object.getUtilizaAutenticacaoLocal() ? "S" : "N");
        String autenticacao_local_usuario  = object.getAutenticacaoLocalUsuario(); 
        // The local authentication user is normalised like the server user. A null getter result
        // is stored as NULL.
        if (autenticacao_local_usuario!=null) autenticacao_local_usuario = autenticacao_local_usuario.trim().toUpperCase();
        cv.put("autenticacao_local_usuario", autenticacao_local_usuario);
        String autenticacao_local_senha  = object.getAutenticacaoLocalSenha(); 
        // The local password is stored as trimmed, upper-cased text, or as NULL when the getter
        // returns null.
        if (autenticacao_local_senha!=null) autenticacao_local_senha = autenticacao_local_senha.trim().toUpperCase();
        cv.put("autenticacao_local_senha", autenticacao_local_senha);
        cv.put("modo_operacao", object.getModoOperacaoInteger());
        // ContentValues is keyed by name, so the order of these put calls has no effect on the
        // saved row. Only the literal names have to match the table.
        cv.put("lembrar_escolha_operacao", object.getLembrarEscolhaOperacao() ? "S" : "N");
	}
	
	/**
	 * Works in one of two modes. With DefinirAtributosComoNulo true it ignores the cursor and sets
	 * a fixed list of fields to zero, empty text or false. Otherwise it copies from the cursor's
	 * current row each listed column that the cursor has. The method never moves the cursor, so
	 * the caller must position it on a row first.
	 */
	@Override
	public void readFromCursor(Cursor cursor, ParametrosDispositivo object, boolean DefinirAtributosComoNulo) throws Exception {

		// Define os valores padrão (zero, vazio ou falso)
		if (DefinirAtributosComoNulo) {
			// In the default branch strings become "" rather than null, flags false and every
			// numeric field 0. Code running after a reset can call methods on the strings without
			// a null check.
			object.setId(0);
			object.setServidor_ip("");
			object.setServidor_iplocal("");
			object.setServidor_porta(0);
			object.setServidor_portalocal(0);
			object.setServidor_user("");
			object.setServidor_password("");
			object.setServidor_PreferencialInteger(0);
			object.setServidor_Id_Cliente(0);
			object.setBuild(0);
			object.setAtualizacao_Endereco(0);
			object.setVendaModeloDigitacaoInteger(0);
			// Resetting flags to false matches how an "N" or NULL column reads in the cursor
			// branch below.
			object.setUsaConfigServidor(false);
			object.setTabelaPrecoPadraoInteger(0);
			object.setUsuarioPadraoInteger(0);
			object.setLayoutCompInteger(0);
			object.setEmpresaInteger(0);
			object.setClienteInteger(0);
			object.setVendedorInteger(0);
			object.setVendedorExternoInteger(0);
			object.setTipoPedidoInteger(0);
			object.setConfiguracaoMobileInteger(0);
			object.setMultiEmpresa(false);
			object.setControla_usuarioInteger(0);
			object.setReceber_imagens(false);
			object.setReautenticar_usuario(false);
			object.setVendedorVisualizaClientesInteger(0);
			object.setVendedorVisualizaVendasInteger(0);
			object.setVendaValorDigita(false);
			object.setVendaQuantidadeDigita(false);
			object.setConferenciaQuantidadeDigita(false);
			object.setCasasDecimais(0);
			object.setCasasDecimaisQuantidade(0);
			object.setProdutoDigitacaoTiposInteger(0);
			object.setProdutoCodigoTiposInteger(0);
			object.setOrientacaoInteger(0);
			object.setNotificacaoSemRede(false);
			object.setCalculoEstoqueVendaInteger(0);
			object.setBloquearDadosPadrao(false);
			object.setOrigemDadosInteger(0);
			object.setAprovacaoClientesInteger(0);
			object.setUsuarioVendedorInteger(0);
			object.setTemaInteger(0);
			object.setDescontoInteger(0);
            object.setPrecoCustoVendaInteger(0);
			object.setTipoVendaDescontoInteger(0);
			object.setAgrupamentoProduto(false);
			object.setPedidoBaixaUtiliza(false);
			object.setTipoPedidoBaixaInteger(0);
			object.setTipoPedidoBaixaAutomaticaInteger(0);
			object.setPedidoBaixaNroCaixa(0);
			object.setControleTrocaOperador(false);
			object.setControleCaixa(false);
			object.setUtilizaVendedorExterno(false);
            object.setUtilizaVendedorPorItem(false);
			object.setUtilizaCbFormatado(false);
			object.setCbValorIni(0);
			object.setCbValorFim(0);
			object.setCbPesoIni(0);
			object.setCbPesoFim(0);
			object.setCbCodigoProdIni(0);
			object.setCbCodigoProdFim(0);
            object.setAvisaItemRepetidoBalanco(false);
            object.setAvisaItemRepetidoVenda(false);
            object.setImprimeDocAuxiliar(false);
            object.setUtilizaProdutoCodigoCaixa(false);
            object.setTravaQtdMinimaVendaInteger(0);
            object.setTravaQtdMaximaVendaInteger(0);
            object.setTravaValorMinimoVendaInteger(0);
            object.setPermiteMeiaCaixaInteger(0);
            object.setTipoListaPadraoInteger(0);
            object.setOrdemListaPadraoInteger(0);
            object.setUtilizaImpressoraBluetooth(false);
            object.setUtilizaImpressaoPedido(false);
            object.setUtilizaImpressaoMiniImpressora(false);
            object.setUtilizaImpressaoNfce(false);
            object.setUtilizaImpressaoNfe(false);
            object.setImpressoraBluetoothTipoInteger(0);
            object.setImpressoraBluetoothNome("");
            object.setLayoutFuturaMobileInteger(0);
			object.setLayoutListaEscolarInteger(0);
			object.setLayoutMovimentacaoCaixaInteger(0);
			object.setCpfCnpjNulo(false);
			object.setValidaVendedor(false);
			object.setValidaVendedorExterno(false);
			object.setTipoLeitorCodigoBarrasInteger(0);
            object.setTabelaPrecoFlexInteger(0);
            object.setUtilizaSistemaFlex(false);
            object.setControlaProcessoVendaInteger(0);
            object.setLancaItensKitInteger(0);
            object.setUtilizaAutenticacaoLocal(false);
            object.setAutenticacaoLocalUsuario("");
            object.setAutenticacaoLocalSenha("");
            object.setModoOperacaoInteger(0);
            object.setLembrarEscolhaOperacao(false);
			// The early return means the cursor argument is never read in this mode, so its
			// position does not matter here.
			return;
		}

		// Faz a leitura dos dados do Cursor
		int index;
		// getColumnIndex returns -1 when the cursor's projection lacks the column, and the field
		// then keeps its previous value. A query that selects only some columns therefore updates
		// only those fields.
		index = cursor.getColumnIndex("_id");
		if (index!=-1)
			object.setId(cursor.getInt(index));
		// Text is copied exactly as stored, with no trim or case change, because
		// bindToContentValues already normalised it when saving.
		index = cursor.getColumnIndex("servidor_ip");
		if (index!=-1)
			object.setServidor_ip(cursor.getString(index));
		index = cursor.getColumnIndex("servidor_iplocal");
		if (index!=-1)
			object.setServidor_iplocal(cursor.getString(index));
		index = cursor.getColumnIndex("servidor_porta");
		if (index!=-1)
			object.setServidor_porta(cursor.getInt(index));
		index = cursor.getColumnIndex("servidor_portalocal");
		if (index!=-1)
			object.setServidor_portalocal(cursor.getInt(index));
		index = cursor.getColumnIndex("servidor_user");
		if (index!=-1)
			object.setServidor_user(cursor.getString(index));
		index = cursor.getColumnIndex("servidor_password");
		if (index!=-1)
			object.setServidor_password(cursor.getString(index));
		index = cursor.getColumnIndex("servidor_preferencial");
		if (index!=-1)
			object.setServidor_PreferencialInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("servidor_id_cliente");
		if (index!=-1)
			object.setServidor_Id_Cliente(cursor.getInt(index));
		index = cursor.getColumnIndex("build");
		if (index!=-1)
			object.setBuild(cursor.getInt(index));
		index = cursor.getColumnIndex("atualizacao_endereco_esp");
		if (index!=-1)
			object.setAtualizacao_Endereco(cursor.getInt(index));
		index = cursor.getColumnIndex("venda_modelo_digitacao");
		if (index!=-1)
			object.setVendaModeloDigitacaoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("usa_config_servidor");
		if (index!=-1) {
			// Flags are read as text and compared with "S" ignoring case. The null check stops a
			// NULL column from throwing and makes it false. For example, "s" gives true, while
			// "N", "X" or NULL give false.
			String strValue = cursor.getString(index);
			object.setUsaConfigServidor(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("fk_tabela_preco");
		if (index!=-1)
			object.setTabelaPrecoPadraoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_usuario");
		if (index!=-1)
			object.setUsuarioPadraoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_mini_impressora_layout");
		if (index!=-1)
			object.setLayoutCompInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_empresa");
		if (index!=-1)
			object.setEmpresaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_cliente");
		if (index!=-1)
			object.setClienteInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_vendedor");
		if (index!=-1)
			object.setVendedorInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_vendedor_externo");
		if (index!=-1)
			object.setVendedorExternoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_tipo_pedido_venda");
		if (index!=-1)
			object.setTipoPedidoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_configuracao_mobile");
		if (index!=-1)
			object.setConfiguracaoMobileInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("multi_empresa");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setMultiEmpresa(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("controla_usuario");
		if (index!=-1)
			object.setControla_usuarioInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("receber_imagens");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setReceber_imagens(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("reautenticar_usuario");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setReautenticar_usuario(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("vendedor_visualiza_cliente");
		if (index!=-1)
			object.setVendedorVisualizaClientesInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("vendedor_visualiza_venda");
		if (index!=-1)
			object.setVendedorVisualizaVendasInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("venda_digita_valor");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setVendaValorDigita(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("venda_digita_quantidade");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setVendaQuantidadeDigita(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("conferencia_digita_quantidade");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setConferenciaQuantidadeDigita(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("casas_decimais");
		if (index!=-1)
			object.setCasasDecimais(cursor.getInt(index));
		index = cursor.getColumnIndex("casas_decimais_quantidade");
		if (index!=-1)
			object.setCasasDecimaisQuantidade(cursor.getInt(index));
		index = cursor.getColumnIndex("produto_digitacao_tipo");
		if (index!=-1)
			object.setProdutoDigitacaoTiposInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("produto_codigo_tipo");
        if (index!=-1)
            object.setProdutoCodigoTiposInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("orientacao");
		if (index!=-1)
			object.setOrientacaoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("notificacao_sem_rede");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setNotificacaoSemRede(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("calculo_estoque_venda");
		if (index!=-1)
			object.setCalculoEstoqueVendaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("bloquear_dados_padrao");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setBloquearDadosPadrao(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("origem_dados");
		if (index!=-1)
			object.setOrigemDadosInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("utiliza_aprovacao_cliente");
		// utiliza_aprovacao_cliente is read as a number, matching how bindToContentValues wrote
		// it, not with the "S" test used for flags.
		if (index!=-1)
			object.setAprovacaoClientesInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("usuario_vendedor");
		if (index!=-1)
			object.setUsuarioVendedorInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("tema");
		if (index!=-1)
			object.setTemaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("desconto");
		if (index!=-1)
			object.setDescontoInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("preco_custo_venda");
        if (index!=-1)
            object.setPrecoCustoVendaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("tipo_venda_desconto");
		if (index!=-1)
			object.setTipoVendaDescontoInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("agrupamento_produto");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setAgrupamentoProduto(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("pedido_baixa_utiliza");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setPedidoBaixaUtiliza(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("pedido_baixa_tipo");
		if (index!=-1)
			object.setTipoPedidoBaixaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("pedido_baixa_automatica");
		if (index!=-1) 
			object.setTipoPedidoBaixaAutomaticaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("pedido_baixa_nro_caixa");
		if (index!=-1)
			object.setPedidoBaixaNroCaixa(cursor.getInt(index));
		index = cursor.getColumnIndex("controle_troca_operador");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setControleTrocaOperador(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("controle_caixa");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setControleCaixa(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("utiliza_vendedor_externo");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setUtilizaVendedorExterno(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
        index = cursor.getColumnIndex("vendedor_modulo_utiliza");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaVendedorPorItem(strValue!=null && strValue.equalsIgnoreCase("S"));
        }
		index = cursor.getColumnIndex("utiliza_cb_formatado");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setUtilizaCbFormatado(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("cb_valor_ini");
		if (index!=-1)
			object.setCbValorIni(cursor.getInt(index));
		index = cursor.getColumnIndex("cb_valor_fim");
		if (index!=-1)
			object.setCbValorFim(cursor.getInt(index));
		index = cursor.getColumnIndex("cb_peso_ini");
		if (index!=-1)
			object.setCbPesoIni(cursor.getInt(index));
		index = cursor.getColumnIndex("cb_peso_fim");
		if (index!=-1)
			object.setCbPesoFim(cursor.getInt(index));
		index = cursor.getColumnIndex("cb_codigoprod_ini");
		if (index!=-1)
			object.setCbCodigoProdIni(cursor.getInt(index));
		index = cursor.getColumnIndex("cb_codigoprod_fim");
		if (index!=-1)
			object.setCbCodigoProdFim(cursor.getInt(index));
        // This is the read side of the balanco_ajuste_auto and AvisaItemRepetidoBalanco pairing
        // set up in bindToContentValues.
        index = cursor.getColumnIndex("balanco_ajuste_auto");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setAvisaItemRepetidoBalanco(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("avisa_item_repetido_venda");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setAvisaItemRepetidoVenda(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("imprime_doc_auxiliar");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setImprimeDocAuxiliar(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("utiliza_codigo_caixa");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaProdutoCodigoCaixa(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("trava_qtde_minima_venda");
        if (index!=-1)
            object.setTravaQtdMinimaVendaInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("trava_qtde_maxima_venda");
        if (index!=-1)
            object.setTravaQtdMaximaVendaInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("trava_valor_minimo_venda");
        if (index!=-1)
            object.setTravaValorMinimoVendaInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("permite_meia_caixa");
        if (index!=-1)
            object.setPermiteMeiaCaixaInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("tipo_lista_padrao");
        if (index!=-1)
            object.setTipoListaPadraoInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("ordem_lista");
        if (index!=-1)
            object.setOrdemListaPadraoInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("utiliza_impressora_bluetooth");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaImpressoraBluetooth(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("utiliza_impressao_pedido");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaImpressaoPedido(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("utiliza_impressao_mini_impressora");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaImpressaoMiniImpressora(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("utiliza_impressao_nfce");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaImpressaoNfce(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("utiliza_impressao_nfe");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaImpressaoNfe(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("impressora_bluetooth_tipo");
        if (index!=-1) 
            object.setImpressoraBluetoothTipoInteger(cursor.getInt(index));
        // The Bluetooth name comes back in the upper-case form it was saved in.
        index = cursor.getColumnIndex("impressora_bluetooth_nome");
        if (index!=-1)
            object.setImpressoraBluetoothNome(cursor.getString(index));
        index = cursor.getColumnIndex("fk_layout_futura_mobile");
		if (index!=-1)
			object.setLayoutFuturaMobileInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_layout_lista_escolar");
		if (index!=-1)
			object.setLayoutListaEscolarInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("fk_layout_movimentacao_caixa_mobile");
		if (index!=-1)
			object.setLayoutMovimentacaoCaixaInteger(cursor.getInt(index));
		index = cursor.getColumnIndex("cpf_cnpj_nulo");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setCpfCnpjNulo(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("valida_vendedor");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setValidaVendedor(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("valida_vendedor_externo");
		if (index!=-1) {
			String strValue = cursor.getString(index);
			object.setValidaVendedorExterno(strValue!=null && strValue.equalsIgnoreCase("S"));
		}
		index = cursor.getColumnIndex("tipo_leitor_codigo_barras");
		if (index!=-1)
			object.setTipoLeitorCodigoBarrasInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("fk_tabela_preco_flex");
        if (index!=-1)
            object.setTabelaPrecoFlexInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("utiliza_sistema_flex");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaSistemaFlex(strValue!=null && strValue.equalsIgnoreCase("S"));
        }
        index = cursor.getColumnIndex("limite_desconto_flex");
        if (index!=-1)
            object.setLimiteDescontoFlexInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("controla_processo_venda");
        if (index!=-1)
            object.setControlaProcessoVendaInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("lancar_itens_kit");
        if (index!=-1)
            object.setLancaItensKitInteger(cursor.getInt(index));
        index = cursor.getColumnIndex("utiliza_autenticacao_local");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setUtilizaAutenticacaoLocal(strValue!=null && strValue.equalsIgnoreCase("S"));
        }
        // The local user and password are read as stored, so they hold the trimmed, upper-cased
        // text written by bindToContentValues.
        index = cursor.getColumnIndex("autenticacao_local_usuario");
        if (index!=-1) 
            object.setAutenticacaoLocalUsuario(cursor.getString(index));
        index = cursor.getColumnIndex("autenticacao_local_senha");
        if (index!=-1) 
            object.setAutenticacaoLocalSenha(cursor.getString(index));
        index = cursor.getColumnIndex("modo_operacao");
        if (index!=-1) 
            object.setModoOperacaoInteger(cursor.getInt(index));
        // The final flag follows the same "S" test. A cursor that lacks this column leaves the
        // field at its previous value.
        index = cursor.getColumnIndex("lembrar_escolha_operacao");
        if (index!=-1) {
            String strValue = cursor.getString(index);
            object.setLembrarEscolhaOperacao(strValue!=null && strValue.equalsIgnoreCase("S"));
        }
	}
	
	/**
	 * Builds a one-line text dump of the object. Each value is turned into a string ending in ";"
	 * and put into a new ContentValues, and that object's toString renders the name and value
	 * pairs. Nothing is written to the database and the object is not changed.
	 */
	@Override
	public String getClassAsString(ParametrosDispositivo object) throws Exception { 
		ContentValues cv = new ContentValues();
		// Adding ";" turns every value, numbers included, into a String. An id of 7 becomes "7;"
		// and a true flag becomes "S;".
		cv.put("_id", object.getId() + ";");
		String servidor_ip = object.getServidor_ip();
		// Unlike bindToContentValues, a null string adds no entry at all, so the dump simply lacks
		// that key. A non-null value is trimmed and upper-cased first, as when saving.
		if (servidor_ip!=null) {
			servidor_ip = servidor_ip.trim().toUpperCase();
			cv.put("servidor_ip", servidor_ip + ";");
		}
		String servidor_iplocal = object.getServidor_iplocal();
		if (servidor_iplocal!=null) {
			servidor_iplocal = servidor_iplocal.trim().toUpperCase();
			cv.put("servidor_iplocal", servidor_iplocal + ";");
		}
		cv.put("servidor_porta", object.getServidor_porta() + ";");
		cv.put("servidor_portalocal", object.getServidor_portalocal() + ";"); 
		String servidor_user = object.getServidor_user();
		if (servidor_user!=null) {
			servidor_user = servidor_user.trim().toUpperCase();
			cv.put("servidor_user", servidor_user + ";");
		}
		String servidor_password = object.getServidor_password();
		if (servidor_password!=null) {
			servidor_password = servidor_password.trim().toUpperCase();
			cv.put("servidor_password", servidor_password + ";");
		}
		cv.put("servidor_preferencial", object.getServidor_PreferencialInteger() + ";");
		cv.put("servidor_id_cliente", object.getServidor_Id_Cliente() + ";");
		cv.put("build", object.getBuild() + ";");
		cv.put("atualizacao_endereco_esp", object.getAtualizacao_Endereco() + ";");
		cv.put("venda_modelo_digitacao", object.getVendaModeloDigitacaoInteger() + ";");
		// The parentheses are required. Without them, ";" would join only the "N" branch, and a
		// true flag would produce "S" with no terminator.
		cv.put("usa_config_servidor", (object.getUsaConfigServidor() ? "S" : "N")+ ";");
		cv.put("fk_tabela_preco", object.getTabelaPrecoPadraoInteger() + ";");
		cv.put("fk_usuario", object.getUsuarioPadraoInteger() + ";");
		cv.put("fk_mini_impressora_layout", object.getLayoutCompInteger() + ";");
		cv.put("fk_empresa", object.getEmpresaInteger() + ";");
		cv.put("fk_cliente", object.getClienteInteger() + ";");
		cv.put("fk_vendedor", object.getVendedorInteger() + ";");
		cv.put("fk_vendedor_externo", object.getVendedorExternoInteger() + ";");
		cv.put("fk_tipo_pedido_venda", object.getTipoPedidoInteger() + ";");
		cv.put("fk_configuracao_mobile", object.getConfiguracaoMobileInteger() + ";");
		cv.put("multi_empresa", (object.getMultiEmpresa() ? "S" : "N") + ";");
		cv.put("controla_usuario", object.getControla_usuarioInteger() + ";");
		cv.put("receber_imagens", (object.getReceber_imagens() ? "S" : "N") + ";");
		cv.put("reautenticar_usuario", (object.getReautenticar_usuario() ? "S" : "N") + ";");
		cv.put("vendedor_visualiza_cliente", object.getVendedorVisualizaClientesInteger() + ";");
		cv.put("vendedor_visualiza_venda", object.getVendedorVisualizaVendasInteger() + ";");
		cv.put("venda_digita_valor", (object.getVendaValorDigita() ? "S" : "N") + ";");
		cv.put("venda_digita_quantidade", (object.getVendaQuantidadeDigita() ? "S" : "N") + ";");
		cv.put("conferencia_digita_quantidade", (object.getConferenciaQuantidadeDigita() ? "S" : "N") + ";");
		cv.put("casas_decimais", object.getCasasDecimais() + ";");
		cv.put("casas_decimais_quantidade", object.getCasasDecimaisQuantidade() + ";");
		cv.put("produto_digitacao_tipo", object.getProdutoDigitacaoTiposInteger() + ";");
        cv.put("produto_codigo_tipo", object.getProdutoCodigoTiposInteger() + ";");
		cv.put("orientacao", object.getOrientacaoInteger() + ";");
		cv.put("notificacao_sem_rede", (object.getNotificacaoSemRede() ? "S" : "N") + ";");
		cv.put("calculo_estoque_venda", object.getCalculoEstoqueVendaInteger() + ";");
		cv.put("bloquear_dados_padrao", (object.getBloquearDadosPadrao() ? "S" : "N") + ";");
		cv.put("origem_dados", object.getOrigemDadosInteger() + ";");
		cv.put("utiliza_aprovacao_cliente", object.getAprovacaoClientesInteger() + ";");
		cv.put("usuario_vendedor", object.getUsuarioVendedorInteger() + ";");
		cv.put("tema", object.getTemaInteger() + ";");
		cv.put("desconto", object.getDescontoInteger() + ";");
        cv.put("preco_custo_venda", object.getPrecoCustoVendaInteger() + ";");
		cv.put("tipo_venda_desconto", object.getTipoVendaDescontoInteger() + ";");
		cv.put("agrupamento_produto", (object.getAgrupamentoProduto() ? "S" : "N") + ";");
		cv.put("pedido_baixa_utiliza", (object.getPedidoBaixaUtiliza() ? "S" : "N") + ";");
		cv.put("pedido_baixa_tipo", object.getTipoPedidoBaixaInteger()  + ";");
		cv.put("pedido_baixa_automatica", object.getTipoPedidoBaixaAutomaticaInteger() + ";");
		cv.put("pedido_baixa_nro_caixa", object.getPedidoBaixaNroCaixa() + ";");
		cv.put("controle_troca_operador", (object.getControleTrocaOperador() ? "S" : "N") + ";");
		cv.put("controle_caixa", (object.getControleCaixa() ? "S" : "N") + ";");
		cv.put("utiliza_vendedor_externo", (object.getUtilizaVendedorExterno() ? "S" : "N") + ";");
		cv.put("vendedor_modulo_utiliza", (object.getUtilizaVendedorPorItem() ? "S" : "N") + ";");
		cv.put("utiliza_cb_formatado", (object.getUtilizaCbFormatado() ? "S" : "N") + ";");
		cv.put("cb_valor_ini", object.getCbValorIni() + ";");
		cv.put("cb_valor_fim", object.getCbValorFim() + ";");
		cv.put("cb_peso_ini", object.getCbPesoIni() + ";");
		cv.put("cb_peso_fim", object.getCbPesoFim() + ";");
		cv.put("cb_codigoprod_ini", object.getCbCodigoProdIni() + ";");
		cv.put("cb_codigoprod_fim", object.getCbCodigoProdFim() + ";");
        cv.put("balanco_ajuste_auto", (object.getAvisaItemRepetidoBalanco() ? "S" : "N") + ";");
        cv.put("avisa_item_repetido_venda", (object.getAvisaItemRepetidoVenda() ? "S" : "N") + ";");
        cv.put("imprime_doc_auxiliar", (object.getImprimeDocAuxiliar() ? "S" : "N") + ";");
        cv.put("utiliza_codigo_caixa", (object.getUtilizaProdutoCodigoCaixa() ? "S" : "N") + ";");
        cv.put("trava_qtde_minima_venda", object.getTravaQtdMinimaVendaInteger() + ";");
        cv.put("trava_qtde_maxima_venda", object.getTravaQtdMaximaVendaInteger() + ";");
        cv.put("trava_valor_minimo_venda", object.getTravaValorMinimoVendaInteger() + ";");
        cv.put("permite_meia_caixa", object.getPermiteMeiaCaixaInteger() + ";");
        cv.put("tipo_lista_padrao", object.getTipoListaPadraoInteger() + ";");
        cv.put("ordem_lista", object.getOrdemListaPadraoInteger() + ";");
        cv.put("utiliza_impressora_bluetooth", (object.getUtilizaImpressoraBluetooth() ? "S" : "N") + ";");
        cv.put("utiliza_impressao_pedido", (object.getUtilizaImpressaoPedido() ? "S" : "N") + ";");
        cv.put("utiliza_impressao_mini_impressora", (object.getUtilizaImpressaoMiniImpressora() ? "S" : "N") + ";");
        cv.put("utiliza_impressao_nfce", (object.getUtilizaImpressaoNfce() ? "S" : "N") + ";");
        cv.put("utiliza_impressao_nfe", (object.getUtilizaImpressaoNfe() ? "S" : "N") + ";");
        cv.put("impressora_bluetooth_tipo", object.getImpressoraBluetoothTipoInteger() + ";");
        // Same pattern as the server strings: a null name leaves the key out of the dump, and a
        // non-null one is normalised before ";" is added.
        String impressora_bluetooth_nome = object.getImpressoraBluetoothNome();
        if (impressora_bluetooth_nome!=null) {
                impressora_bluetooth_nome = impressora_bluetooth_nome.trim().toUpperCase();
                cv.put("impressora_bluetooth_nome", impressora_bluetooth_nome + ";");
            }
        cv.put("fk_layout_futura_mobile", object.getLayoutFuturaMobileInteger() + ";");
		cv.put("fk_layout_lista_escolar", object.getLayoutListaEscolarInteger() + ";");
		cv.put("fk_layout_movimentacao_caixa_mobile", object.getLayoutMovimentacaoCaixaInteger() + ";");
		cv.put("cpf_cnpj_nulo", (object.getCpfCnpjNulo() ? "S" : "N") + ";");
		cv.put("valida_vendedor", (object.getValidaVendedor() ? "S" : "N") + ";");
		cv.put("valida_vendedor_externo", (object.getValidaVendedorExterno() ? "S" : "N") + ";");
		cv.put("tipo_leitor_codigo_barras", object.getTipoLeitorCodigoBarrasInteger() + ";");
        cv.put("fk_tabela_preco_flex", object.getTabelaPrecoFlexInteger() + ";");
        cv.put("utiliza_sistema_flex", (object.getUtilizaSistemaFlex() ? "S" : "N") + ";");
        // Besides bindToContentValues and readFromCursor, this is the only place with limite_desconto_flex.
        cv.put("limite_desconto_flex", object.getLimiteDescontoFlexInteger() + ";");
        cv.put("controla_processo_venda", object.getControlaProcessoVendaInteger() + ";");
        cv.put("lancar_itens_kit", object.getLancaItensKitInteger() + ";");
        cv.put("utiliza_autenticacao_local", (object.getUtilizaAutenticacaoLocal() ? "S" : "N") + ";");
        String autenticacao_local_usuario = object.getAutenticacaoLocalUsuario();
        if (autenticacao_local_usuario!=null) {
                autenticacao_local_usuario = autenticacao_local_usuario.trim().toUpperCase();
                cv.put("autenticacao_local_usuario", autenticacao_local_usuario + ";");
            }
        String autenticacao_local_senha = object.getAutenticacaoLocalSenha();
        if (autenticacao_local_senha!=null) {
                autenticacao_local_senha = autenticacao_local_senha.trim().toUpperCase();
                cv.put("autenticacao_local_senha", autenticacao_local_senha + ";");
            }
        cv.put("modo_operacao", object.getModoOperacaoInteger()  + ";");
        cv.put("lembrar_escolha_operacao", (object.getLembrarEscolhaOperacao() ? "S" : "N")  + ";");
		// ContentValues.toString writes name=value pairs separated by spaces, so the ";" on each
		// value shows where it ends, as in "build=12; tema=3;".
		return cv.toString();
	}
	
	/**
	 * Builds a JSONObject whose keys are the table's column names but whose values keep native
	 * types. Flags are JSON booleans, numbers stay numbers, and strings appear exactly as the
	 * getters return them, with no trim or upper-case step. fromJson reads the same keys back, so
	 * toJson followed by fromJson restores each field listed here.
	 */
	@Override
	public JSONObject toJson(ParametrosDispositivo object) throws Exception {
		JSONObject json = new JSONObject();
		// The id is included, so fromJson on another object will also copy the key unless the
		// caller removes "_id" first.
		json.put("_id", object.getId());
		// JSONObject.put with a null value removes the key instead of storing JSON null, so a null
		// string leaves the key out. fromJson's has check then skips it, and the target keeps its
		// old value.
		json.put("servidor_ip", object.getServidor_ip());
		json.put("servidor_iplocal", object.getServidor_iplocal());
		json.put("servidor_porta", object.getServidor_porta());
		json.put("servidor_portalocal", object.getServidor_portalocal());
		json.put("servidor_user", object.getServidor_user());
		json.put("servidor_password", object.getServidor_password());
		json.put("servidor_preferencial", object.getServidor_PreferencialInteger());
		json.put("servidor_id_cliente", object.getServidor_Id_Cliente());
		json.put("build", object.getBuild());
		json.put("atualizacao_endereco_esp", object.getAtualizacao_Endereco());
		json.put("venda_modelo_digitacao", object.getVendaModeloDigitacaoInteger());
		// Flags are put as true or false, not "S"/"N". fromJson reads them with getBoolean, which
		// would reject the "S"/"N" form.
		json.put("usa_config_servidor", object.getUsaConfigServidor());
		json.put("fk_tabela_preco", object.getTabelaPrecoPadraoInteger());
		json.put("fk_usuario", object.getUsuarioPadraoInteger());
		json.put("fk_mini_impressora_layout", object.getLayoutCompInteger());
		json.put("fk_empresa", object.getEmpresaInteger());
		json.put("fk_cliente", object.getClienteInteger());
		json.put("fk_vendedor", object.getVendedorInteger());
		json.put("fk_vendedor_externo", object.getVendedorExternoInteger());
		json.put("fk_tipo_pedido_venda", object.getTipoPedidoInteger());
		json.put("fk_configuracao_mobile", object.getConfiguracaoMobileInteger());
		json.put("multi_empresa", object.getMultiEmpresa());
		json.put("controla_usuario", object.getControla_usuarioInteger());
		json.put("receber_imagens", object.getReceber_imagens());
		json.put("reautenticar_usuario", object.getReautenticar_usuario());
		json.put("vendedor_visualiza_cliente", object.getVendedorVisualizaClientesInteger());
		json.put("vendedor_visualiza_venda", object.getVendedorVisualizaVendasInteger());
		json.put("venda_digita_valor", object.getVendaValorDigita());
		json.put("venda_digita_quantidade", object.getVendaQuantidadeDigita());
		json.put("conferencia_digita_quantidade", object.getConferenciaQuantidadeDigita());
		json.put("casas_decimais", object.getCasasDecimais());
		json.put("casas_decimais_quantidade", object.getCasasDecimaisQuantidade());
		json.put("produto_digitacao_tipo", object.getProdutoDigitacaoTiposInteger());
        json.put("produto_codigo_tipo", object.getProdutoCodigoTiposInteger());
		json.put("orientacao", object.getOrientacaoInteger());
		json.put("notificacao_sem_rede", object.getNotificacaoSemRede());
		json.put("calculo_estoque_venda", object.getCalculoEstoqueVendaInteger());
		json.put("bloquear_dados_padrao", object.getBloquearDadosPadrao());
		json.put("origem_dados", object.getOrigemDadosInteger());
		// utiliza_aprovacao_cliente goes out as a number, consistent with the other converters.
		json.put("utiliza_aprovacao_cliente", object.getAprovacaoClientesInteger());
		json.put("usuario_vendedor", object.getUsuarioVendedorInteger());
		json.put("tema", object.getTemaInteger());
		json.put("desconto", object.getDescontoInteger());
        json.put("preco_custo_venda", object.getPrecoCustoVendaInteger());
		json.put("tipo_venda_desconto", object.getTipoVendaDescontoInteger());
		json.put("agrupamento_produto", object.getAgrupamentoProduto());
		json.put("pedido_baixa_utiliza", object.getPedidoBaixaUtiliza());
		json.put("pedido_baixa_tipo", object.getTipoPedidoBaixaInteger());
		json.put("pedido_baixa_automatica", object.getTipoPedidoBaixaAutomaticaInteger());
		json.put("pedido_baixa_nro_caixa", object.getPedidoBaixaNroCaixa());
		json.put("controle_troca_operador", object.getControleTrocaOperador());
		json.put("controle_caixa", object.getControleCaixa());
		json.put("utiliza_vendedor_externo", object.getUtilizaVendedorExterno());
        json.put("vendedor_modulo_utiliza", object.getUtilizaVendedorPorItem());
		json.put("utiliza_cb_formatado", object.getUtilizaCbFormatado());
		json.put("cb_valor_ini", object.getCbValorIni());
		json.put("cb_valor_fim", object.getCbValorFim());
		json.put("cb_peso_ini", object.getCbPesoIni());
		json.put("cb_peso_fim", object.getCbPesoFim());
		json.put("cb_codigoprod_ini", object.getCbCodigoProdIni());
		json.put("cb_codigoprod_fim", object.getCbCodigoProdFim());
        json.put("balanco_ajuste_auto", object.getAvisaItemRepetidoBalanco());
        json.put("avisa_item_repetido_venda", object.getAvisaItemRepetidoVenda());
        json.put("imprime_doc_auxiliar", object.getImprimeDocAuxiliar());
        json.put("utiliza_codigo_caixa", object.getUtilizaProdutoCodigoCaixa());
        json.put("trava_qtde_minima_venda", object.getTravaQtdMinimaVendaInteger());
        json.put("trava_qtde_maxima_venda", object.getTravaQtdMaximaVendaInteger());
        json.put("trava_valor_minimo_venda", object.getTravaValorMinimoVendaInteger());
        json.put("permite_meia_caixa", object.getPermiteMeiaCaixaInteger());
        json.put("tipo_lista_padrao", object.getTipoListaPadraoInteger());
        json.put("ordem_lista", object.getOrdemListaPadraoInteger());
        json.put("utiliza_impressora_bluetooth", object.getUtilizaImpressoraBluetooth());
        json.put("utiliza_impressao_pedido", object.getUtilizaImpressaoPedido());
        json.put("utiliza_impressao_mini_impressora", object.getUtilizaImpressaoMiniImpressora());
        json.put("utiliza_impressao_nfce", object.getUtilizaImpressaoNfce());
        json.put("utiliza_impressao_nfe", object.getUtilizaImpressaoNfe());
        json.put("impressora_bluetooth_tipo", object.getImpressoraBluetoothTipoInteger());
        // The Bluetooth name is exported untouched. A value set in memory and not yet saved keeps
        // its original spacing and case here.
        json.put("impressora_bluetooth_nome", object.getImpressoraBluetoothNome());
        json.put("fk_layout_futura_mobile", object.getLayoutFuturaMobileInteger());
		json.put("fk_layout_lista_escolar", object.getLayoutListaEscolarInteger());
		json.put("fk_layout_movimentacao_caixa_mobile", object.getLayoutMovimentacaoCaixaInteger());
		json.put("cpf_cnpj_nulo", object.getCpfCnpjNulo());
		json.put("valida_vendedor", object.getValidaVendedor());
		json.put("valida_vendedor_externo", object.getValidaVendedorExterno());
		json.put("tipo_leitor_codigo_barras", object.getTipoLeitorCodigoBarrasInteger());
        json.put("fk_tabela_preco_flex", object.getTabelaPrecoFlexInteger());
        json.put("utiliza_sistema_flex", object.getUtilizaSistemaFlex());
        json.put("controla_processo_venda", object.getControlaProcessoVendaInteger());
        json.put("lancar_itens_kit", object.getLancaItensKitInteger());
        json.put("utiliza_autenticacao_local", object.getUtilizaAutenticacaoLocal());
        // The local credentials are exported exactly as the object holds them. After a load from
        // the database that is the upper-cased form.
        json.put("autenticacao_local_usuario", object.getAutenticacaoLocalUsuario());
        json.put("autenticacao_local_senha", object.getAutenticacaoLocalSenha());
        json.put("modo_operacao", object.getModoOperacaoInteger());
        json.put("lembrar_escolha_operacao", object.getLembrarEscolhaOperacao());
		return json;
	}
	
	/**
	 * Copies into an existing object only the keys that are present and not JSON null. Every other
	 * field keeps its current value, so the method merges into the object rather than rebuilding
	 * it. No trimming or upper-casing is applied, so strings arrive exactly as they appear in the
	 * JSON.
	 */
	@Override
	public void fromJson(JSONObject json, ParametrosDispositivo object) throws Exception {
		// Both checks are needed: has alone would let an explicit null through, and getInt on JSON
		// null throws JSONException. With {"_id": null} or no _id key, the id stays as it was.
		if (json.has("_id") && !json.isNull("_id"))
			object.setId(json.getInt("_id"));
		// getString also accepts non-string values and returns their text form, so 8080 becomes
		// "8080". No trim or upper-case is applied, unlike in bindToContentValues.
		if (json.has("servidor_ip") && !json.isNull("servidor_ip"))
			object.setServidor_ip(json.getString("servidor_ip"));
		if (json.has("servidor_iplocal") && !json.isNull("servidor_iplocal"))
			object.setServidor_iplocal(json.getString("servidor_iplocal"));
		// getInt converts numeric strings and truncates decimals, so "3" gives 3 and 3.9 gives 3.
		// Text that is not a number throws JSONException, and any fields set earlier in this
		// method stay changed.
		if (json.has("servidor_porta") && !json.isNull("servidor_porta"))
			object.setServidor_porta(json.getInt("servidor_porta"));
		if (json.has("servidor_portalocal") && !json.isNull("servidor_portalocal"))
			object.setServidor_portalocal(json.getInt("servidor_portalocal"));
		if (json.has("servidor_user") && !json.isNull("servidor_user"))
			object.setServidor_user(json.getString("servidor_user"));
		if (json.has("servidor_password") && !json.isNull("servidor_password"))
			object.setServidor_password(json.getString("servidor_password"));
		if (json.has("servidor_preferencial") && !json.isNull("servidor_preferencial"))
			object.setServidor_PreferencialInteger(json.getInt("servidor_preferencial"));
		if (json.has("servidor_id_cliente") && !json.isNull("servidor_id_cliente"))
			object.setServidor_Id_Cliente(json.getInt("servidor_id_cliente"));
		if (json.has("build") && !json.isNull("build"))
			object.setBuild(json.getInt("build"));
		if (json.has("atualizacao_endereco_esp") && !json.isNull("atualizacao_endereco_esp"))
			object.setAtualizacao_Endereco(json.getInt("atualizacao_endereco_esp"));
		if (json.has("venda_modelo_digitacao") && !json.isNull("venda_modelo_digitacao"))
			object.setVendaModeloDigitacaoInteger(json.getInt("venda_modelo_digitacao"));
		// getBoolean accepts true or false, or the strings "true" and "false" in any case. A value
		// of "S" or "N", the database form, throws JSONException instead of being converted.
		if (json.has("usa_config_servidor") && !json.isNull("usa_config_servidor"))
			object.setUsaConfigServidor(json.getBoolean("usa_config_servidor"));
		if (json.has("fk_tabela_preco") && !json.isNull("fk_tabela_preco"))
			object.setTabelaPrecoPadraoInteger(json.getInt("fk_tabela_preco"));
		if (json.has("fk_usuario") && !json.isNull("fk_usuario"))
			object.setUsuarioPadraoInteger(json.getInt("fk_usuario"));
		if (json.has("fk_mini_impressora_layout") && !json.isNull("fk_mini_impressora_layout"))
			object.setLayoutCompInteger(json.getInt("fk_mini_impressora_layout"));
		if (json.has("fk_empresa") && !json.isNull("fk_empresa"))
			object.setEmpresaInteger(json.getInt("fk_empresa"));
		if (json.has("fk_cliente") && !json.isNull("fk_cliente"))
			object.setClienteInteger(json.getInt("fk_cliente"));
		if (json.has("fk_vendedor") && !json.isNull("fk_vendedor"))
			object.setVendedorInteger(json.getInt("fk_vendedor"));
		if (json.has("fk_vendedor_externo") && !json.isNull("fk_vendedor_externo"))
			object.setVendedorExternoInteger(json.getInt("fk_vendedor_externo"));
		if (json.has("fk_tipo_pedido_venda") && !json.isNull("fk_tipo_pedido_venda"))
			object.setTipoPedidoInteger(json.getInt("fk_tipo_pedido_venda"));
		if (json.has("fk_configuracao_mobile") && !json.isNull("fk_configuracao_mobile"))
			object.setConfiguracaoMobileInteger(json.getInt("fk_configuracao_mobile"));
		if (json.has("multi_empresa") && !json.isNull("multi_empresa"))
			object.setMultiEmpresa(json.getBoolean("multi_empresa"));
		if (json.has("controla_usuario") && !json.isNull("controla_usuario"))
			object.setControla_usuarioInteger(json.getInt("controla_usuario"));
		if (json.has("receber_imagens") && !json.isNull("receber_imagens"))
			object.setReceber_imagens(json.getBoolean("receber_imagens"));
		if (json.has("reautenticar_usuario") && !json.isNull("reautenticar_usuario"))
			object.setReautenticar_usuario(json.getBoolean("reautenticar_usuario"));
		// vendedor_visualiza_cliente and vendedor_visualiza_venda are read as numbers, matching
		// the ...Integer getters used by toJson.
		if (json.has("vendedor_visualiza_cliente") && !json.isNull("vendedor_visualiza_cliente"))
			object.setVendedorVisualizaClientesInteger(json.getInt("vendedor_visualiza_cliente"));	
		if (json.has("vendedor_visualiza_venda") && !json.isNull("vendedor_visualiza_venda"))
			object.setVendedorVisualizaVendasInteger(json.getInt("vendedor_visualiza_venda"));	
		if (json.has("venda_digita_valor") && !json.isNull("venda_digita_valor"))
			object.setVendaValorDigita(json.getBoolean("venda_digita_valor"));
		if (json.has("venda_digita_quantidade") && !json.isNull("venda_digita_quantidade"))
			object.setVendaQuantidadeDigita(json.getBoolean("venda_digita_quantidade"));	
		if (json.has("conferencia_digita_quantidade") && !json.isNull("conferencia_digita_quantidade"))
			object.setConferenciaQuantidadeDigita(json.getBoolean("conferencia_digita_quantidade"));
		if (json.has("casas_decimais") && !json.isNull("casas_decimais"))
			object.setCasasDecimais(json.getInt("casas_decimais"));
		if (json.has("casas_decimais_quantidade") && !json.isNull("casas_decimais_quantidade"))
			object.setCasasDecimaisQuantidade(json.getInt("casas_decimais_quantidade"));	
		if (json.has("produto_digitacao_tipo") && !json.isNull("produto_digitacao_tipo"))
			object.setProdutoDigitacaoTiposInteger(json.getInt("produto_digitacao_tipo"));
        if (json.has("produto_codigo_tipo") && !json.isNull("produto_codigo_tipo"))
            object.setProdutoCodigoTiposInteger(json.getInt("produto_codigo_tipo"));
		if (json.has("orientacao") && !json.isNull("orientacao"))
			object.setOrientacaoInteger(json.getInt("orientacao"));
		if (json.has("notificacao_sem_rede") && !json.isNull("notificacao_sem_rede"))
			object.setNotificacaoSemRede(json.getBoolean("notificacao_sem_rede"));
		if (json.has("calculo_estoque_venda") && !json.isNull("calculo_estoque_venda"))
			object.setCalculoEstoqueVendaInteger(json.getInt("calculo_estoque_venda"));
		if (json.has("bloquear_dados_padrao") && !json.isNull("bloquear_dados_padrao"))
			object.setBloquearDadosPadrao(json.getBoolean("bloquear_dados_padrao"));
		if (json.has("origem_dados") && !json.isNull("origem_dados"))
			object.setOrigemDadosInteger(json.getInt("origem_dados"));
		// This key is read with getInt, so a JSON boolean under utiliza_aprovacao_cliente throws
		// instead of being converted.
		if (json.has("utiliza_aprovacao_cliente") && !json.isNull("utiliza_aprovacao_cliente"))
			object.setAprovacaoClientesInteger(json.getInt("utiliza_aprovacao_cliente"));	
		if (json.has("usuario_vendedor") && !json.isNull("usuario_vendedor"))
			object.setUsuarioVendedorInteger(json.getInt("usuario_vendedor"));
		if (json.has("tema") && !json.isNull("tema"))
			object.setTemaInteger(json.getInt("tema"));
		if (json.has("desconto") && !json.isNull("desconto"))
			object.setDescontoInteger(json.getInt("desconto"));	
        if (json.has("preco_custo_venda") && !json.isNull("preco_custo_venda"))
            object.setPrecoCustoVendaInteger(json.getInt("preco_custo_venda"));
		if (json.has("tipo_venda_desconto") && !json.isNull("tipo_venda_desconto"))
			object.setTipoVendaDescontoInteger(json.getInt("tipo_venda_desconto"));
		if (json.has("agrupamento_produto") && !json.isNull("agrupamento_produto"))
			object.setAgrupamentoProduto(json.getBoolean("agrupamento_produto"));	
		if (json.has("pedido_baixa_utiliza") && !json.isNull("pedido_baixa_utiliza"))
			object.setPedidoBaixaUtiliza(json.getBoolean("pedido_baixa_utiliza"));	
		if (json.has("pedido_baixa_tipo") && !json.isNull("pedido_baixa_tipo"))
			object.setTipoPedidoBaixaInteger(json.getInt("pedido_baixa_tipo"));
		if (json.has("pedido_baixa_automatica") && !json.isNull("pedido_baixa_automatica"))
			object.setTipoPedidoBaixaAutomaticaInteger(json.getInt("pedido_baixa_automatica"));
		if (json.has("pedido_baixa_nro_caixa") && !json.isNull("pedido_baixa_nro_caixa"))
			object.setPedidoBaixaNroCaixa(json.getInt("pedido_baixa_nro_caixa"));
		if (json.has("controle_troca_operador") && !json.isNull("controle_troca_operador"))
			object.setControleTrocaOperador(json.getBoolean("controle_troca_operador"));	
		if (json.has("controle_caixa") && !json.isNull("controle_caixa"))
			object.setControleCaixa(json.getBoolean("controle_caixa"));
		if (json.has("utiliza_vendedor_externo") && !json.isNull("utiliza_vendedor_externo"))
			object.setUtilizaVendedorExterno(json.getBoolean("utiliza_vendedor_externo"));	
        // Reads vendedor_modulo_utiliza into the UtilizaVendedorPorItem setter, the same pairing
        // as in the other converters.
        if (json.has("vendedor_modulo_utiliza") && !json.isNull("vendedor_modulo_utiliza"))
            object.setUtilizaVendedorPorItem(json.getBoolean("vendedor_modulo_utiliza"));
		if (json.has("utiliza_cb_formatado") && !json.isNull("utiliza_cb_formatado"))
			object.setUtilizaCbFormatado(json.getBoolean("utiliza_cb_formatado"));	
		if (json.has("cb_valor_ini") && !json.isNull("cb_valor_ini"))
			object.setCbValorIni(json.getInt("cb_valor_ini"));
		if (json.has("cb_valor_fim") && !json.isNull("cb_valor_fim"))
			object.setCbValorFim(json.getInt("cb_valor_fim"));	
		if (json.has("cb_peso_ini") && !json.isNull("cb_peso_ini"))
			object.setCbPesoIni(json.getInt("cb_peso_ini"));
		if (json.has("cb_peso_fim") && !json.isNull("cb_peso_fim"))
			object.setCbPesoFim(json.getInt("cb_peso_fim"));	
		if (json.has("cb_codigoprod_ini") && !json.isNull("cb_codigoprod_ini"))
			object.setCbCodigoProdIni(json.getInt("cb_codigoprod_ini"));
		if (json.has("cb_codigoprod_fim") && !json.isNull("cb_codigoprod_fim"))
			object.setCbCodigoProdFim(json.getInt("cb_codigoprod_fim"));	
        // Reads balanco_ajuste_auto into the AvisaItemRepetidoBalanco setter, the same pairing as
        // in the other converters.
        if (json.has("balanco_ajuste_auto") && !json.isNull("balanco_ajuste_auto"))
            object.setAvisaItemRepetidoBalanco(json.getBoolean("balanco_ajuste_auto"));
        if (json.has("avisa_item_repetido_venda") && !json.isNull("avisa_item_repetido_venda"))
            object.setAvisaItemRepetidoVenda(json.getBoolean("avisa_item_repetido_venda"));
        if (json.has("imprime_doc_auxiliar") && !json.isNull("imprime_doc_auxiliar"))
            object.setImprimeDocAuxiliar(json.getBoolean("imprime_doc_auxiliar"));
        if (json.has("utiliza_codigo_caixa") && !json.isNull("utiliza_codigo_caixa"))
            object.setUtilizaProdutoCodigoCaixa(json.getBoolean("utiliza_codigo_caixa"));
		if (json.has("trava_qtde_minima_venda") && !json.isNull("trava_qtde_minima_venda"))
            object.setTravaQtdMinimaVendaInteger(json.getInt("trava_qtde_minima_venda"));
        if (json.has("trava_qtde_maxima_venda") && !json.isNull("trava_qtde_maxima_venda"))
            object.setTravaQtdMaximaVendaInteger(json.getInt("trava_qtde_maxima_venda"));
        if (json.has("trava_valor_minimo_venda") && !json.isNull("trava_valor_minimo_venda"))
            object.setTravaValorMinimoVendaInteger(json.getInt("trava_valor_minimo_venda"));
        if (json.has("permite_meia_caixa") && !json.isNull("permite_meia_caixa"))
            object.setPermiteMeiaCaixaInteger(json.getInt("permite_meia_caixa"));
        if (json.has("tipo_lista_padrao") && !json.isNull("tipo_lista_padrao"))
            object.setTipoListaPadraoInteger(json.getInt("tipo_lista_padrao"));
        if (json.has("ordem_lista") && !json.isNull("ordem_lista"))
            object.setOrdemListaPadraoInteger(json.getInt("ordem_lista"));
        if (json.has("utiliza_impressora_bluetooth") && !json.isNull("utiliza_impressora_bluetooth"))
            object.setUtilizaImpressoraBluetooth(json.getBoolean("utiliza_impressora_bluetooth"));
        if (json.has("utiliza_impressao_pedido") && !json.isNull("utiliza_impressao_pedido"))
            object.setUtilizaImpressaoPedido(json.getBoolean("utiliza_impressao_pedido"));
        if (json.has("utiliza_impressao_mini_impressora") && !json.isNull("utiliza_impressao_mini_impressora"))
            object.setUtilizaImpressaoMiniImpressora(json.getBoolean("utiliza_impressao_mini_impressora"));
        if (json.has("utiliza_impressao_nfce") && !json.isNull("utiliza_impressao_nfce"))
            object.setUtilizaImpressaoNfce(json.getBoolean("utiliza_impressao_nfce"));
        if (json.has("utiliza_impressao_nfe") && !json.isNull("utiliza_impressao_nfe"))
            object.setUtilizaImpressaoNfe(json.getBoolean("utiliza_impressao_nfe"));
        if (json.has("impressora_bluetooth_tipo") && !json.isNull("impressora_bluetooth_tipo"))
            object.setImpressoraBluetoothTipoInteger(json.getInt("impressora_bluetooth_tipo"));
        // The Bluetooth name is stored as given. Normalisation happens only when
        // bindToContentValues later saves it.
        if (json.has("impressora_bluetooth_nome") && !json.isNull("impressora_bluetooth_nome"))
            object.setImpressoraBluetoothNome(json.getString("impressora_bluetooth_nome"));
        if (json.has("fk_layout_futura_mobile") && !json.isNull("fk_layout_futura_mobile"))
            object.setLayoutFuturaMobileInteger(json.getInt("fk_layout_futura_mobile"));
		if (json.has("fk_layout_lista_escolar") && !json.isNull("fk_layout_lista_escolar"))
			object.setLayoutListaEscolarInteger(json.getInt("fk_layout_lista_escolar"));
		if (json.has("fk_layout_movimentacao_caixa_mobile") && !json.isNull("fk_layout_movimentacao_caixa_mobile"))
			object.setLayoutMovimentacaoCaixaInteger(json.getInt("fk_layout_movimentacao_caixa_mobile"));
		if (json.has("cpf_cnpj_nulo") && !json.isNull("cpf_cnpj_nulo"))
			object.setCpfCnpjNulo(json.getBoolean("cpf_cnpj_nulo"));
		if (json.has("valida_vendedor") && !json.isNull("valida_vendedor"))
			object.setValidaVendedor(json.getBoolean("valida_vendedor"));
		if (json.has("valida_vendedor_externo") && !json.isNull("valida_vendedor_externo"))
			object.setValidaVendedorExterno(json.getBoolean("valida_vendedor_externo"));
		if (json.has("tipo_leitor_codigo_barras") && !json.isNull("tipo_leitor_codigo_barras"))
			object.setTipoLeitorCodigoBarrasInteger(json.getInt("tipo_leitor_codigo_barras"));
        if (json.has("fk_tabela_preco_flex") && !json.isNull("fk_tabela_preco_flex"))
            object.setTabelaPrecoFlexInteger(json.getInt("fk_tabela_preco_flex"));
        if (json.has("utiliza_sistema_flex") && !json.isNull("utiliza_sistema_flex"))
            object.setUtilizaSistemaFlex(json.getBoolean("utiliza_sistema_flex"));
        if (json.has("controla_processo_venda") && !json.isNull("controla_processo_venda"))
            object.setControlaProcessoVendaInteger(json.getInt("controla_processo_venda"));
        if (json.has("lancar_itens_kit") && !json.isNull("lancar_itens_kit"))
            object.setLancaItensKitInteger(json.getInt("lancar_itens_kit"));
        if (json.has("utiliza_autenticacao_local") && !json.isNull("utiliza_autenticacao_local"))
            object.setUtilizaAutenticacaoLocal(json.getBoolean("utiliza_autenticacao_local"));
        // The local credentials are taken as given, with no trim or upper-case step, so the object
        // can differ from what a later save writes.
        if (json.has("autenticacao_local_usuario") && !json.isNull("autenticacao_local_usuario"))
            object.setAutenticacaoLocalUsuario(json.getString("autenticacao_local_usuario"));
        if (json.has("autenticacao_local_senha") && !json.isNull("autenticacao_local_senha"))
            object.setAutenticacaoLocalSenha(json.getString("autenticacao_local_senha"));
        if (json.has("modo_operacao") && !json.isNull("modo_operacao"))
            object.setModoOperacaoInteger(json.getInt("modo_operacao"));
        // This is the last key read. Because each key is handled independently, a JSON object
        // holding only some keys updates only those fields.
        if (json.has("lembrar_escolha_operacao") && !json.isNull("lembrar_escolha_operacao"))
            object.setLembrarEscolhaOperacao(json.getBoolean("lembrar_escolha_operacao"));
	}
}
