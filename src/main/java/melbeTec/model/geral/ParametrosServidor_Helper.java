/*
 * Converts ParametrosServidor objects to and from rows of the configuracao_mobile table, Android
 * ContentValues and Cursor data, org.json objects, and a semicolon-tagged text dump.
 * bindToContentValues and readFromCursor are the database pair: flags go out as the text "S" or
 * "N" and come back true only for "S" in either case. toJson and fromJson are the JSON pair, and
 * they carry the same flags as native JSON booleans. Each column key is spelled out separately in
 * five methods, so adding or renaming a setting means making the same edit in all of them. The
 * helper keeps no state, and every method works only on the object passed in.
 */
package melbeTec.model.geral;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

/**
 * Holds no fields, so nothing carries over from one call to the next. Every method comes from
 * ORMEntityHelper and receives the ParametrosServidor it reads or fills as a parameter; none of
 * them creates the entity.
 */
public final class ParametrosServidor_Helper implements ORMEntityHelper<ParametrosServidor> {
    @Override
    public String getTableName() {
        return "configuracao_mobile";
    }

    @Override
    public String getSqlConsulta() {
        return "";
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // _id is also the first key that bindToContentValues writes and that readFromCursor,
        // toJson and fromJson read. The key column and the entity's id field therefore always
        // travel as one value.
        return "_id";
    }

    @Override
    public Object getPrimaryKeyValue(ParametrosServidor classe) {
        // Returns the entity's int id, boxed as an Integer through the Object return type.
        return classe.getId();
    }

    @Override
    public void setPrimaryKeyValue(ParametrosServidor classe, long _id) {
        // The row id arrives as a long but the entity stores an int, so the cast keeps only the
        // low 32 bits. An id up to Integer.MAX_VALUE passes through unchanged, while 2147483648
        // would arrive as -2147483648.
        classe.setId((int)_id);
    }

    /**
     * Writes every setting into cv under its column name so the result can be used for an insert
     * or update of configuracao_mobile. Int settings go in as the values their getters return,
     * flags become the one-letter text "S" or "N", and the two local-authentication strings are
     * normalized first. readFromCursor reverses this and must use the same column keys. Any
     * exception from a getter propagates, because the method declares throws Exception.
     */
    @Override
    public void bindToContentValues(ContentValues cv, ParametrosServidor classe) throws Exception {
        // _id is put alongside the data, so the row carries the id the object already holds. An
        // object reset by the defaults branch of readFromCursor writes 0 here.
        cv.put("_id", classe.getId());
        // Each column takes the int returned by the getter named for it. The read path calls the
        // setter of the same name, so every column keeps one getX/setX pair across the helper.
        cv.put("fk_tabela_preco", classe.getTabelaPrecoPadraoInteger());
        cv.put("fk_empresa", classe.getEmpresaInteger());
        // Flags are stored as text: "S" for true and "N" for false. readFromCursor turns only "S",
        // in either case, back into true, so both methods must keep the same letters.
        cv.put("reautenticar_usuario", classe.getReautenticar_usuario() ? "S" : "N");
        cv.put("vendedor_visualiza_cliente", classe.getVendedorVisualizaClientesInteger());
        cv.put("vendedor_visualiza_venda", classe.getVendedorVisualizaVendasInteger());
        cv.put("fk_cliente", classe.getClienteInteger());
        cv.put("fk_tipo_pedido_venda", classe.getTipoPedidoInteger());
        cv.put("multi_empresa", classe.getMultiEmpresa() ? "S" : "N");
        // controla_usuario is an int column, unlike the flag reautenticar_usuario. readFromCursor
        // reads one with getInt and the other with getString, so the storage type of a column must
        // not change in only one of the two methods.
        cv.put("controla_usuario", classe.getControla_usuarioInteger());
        cv.put("venda_modelo_digitacao", classe.getVendaModeloDigitacaoInteger());
        cv.put("venda_digita_valor", classe.getVendaValorDigita() ? "S" : "N");
        cv.put("venda_digita_quantidade", classe.getVendaQuantidadeDigita() ? "S" : "N");
        cv.put("conferencia_digita_quantidade", classe.getConferenciaQuantidadeDigita() ? "S" : "N");
        // The decimal-place counts are copied as plain ints. Whatever the entity holds, including
        // zero or a negative number, reaches the column exactly as held.
        cv.put("casas_decimais", classe.getCasasDecimais());
        cv.put("casas_decimais_quantidade", classe.getCasasDecimaisQuantidade());
        cv.put("notificacao_sem_rede", classe.getNotificacaoSemRede() ? "S" : "N");
        cv.put("calculo_estoque_venda", classe.getCalculoEstoqueVendaInteger());
        cv.put("bloquear_dados_padrao", classe.getBloquearDadosPadrao() ? "S" : "N");
        cv.put("origem_dados", classe.getOrigemDadosInteger());
        cv.put("utiliza_aprovacao_cliente", classe.getAprovacaoClientesInteger());
        cv.put("usuario_vendedor", classe.getUsuarioVendedorInteger());
        cv.put("desconto", classe.getDescontoInteger());
        // The column produto_codigo_tipo pairs with the plural accessor
        // getProdutoCodigoTiposInteger. readFromCursor and fromJson use the matching setter under
        // the same singular key.
        cv.put("produto_codigo_tipo", classe.getProdutoCodigoTiposInteger());
        cv.put("preco_custo_venda", classe.getPrecoCustoVendaInteger());
        cv.put("agrupamento_produto", classe.getAgrupamentoProduto() ? "S" : "N");
        cv.put("tipo_venda_desconto", classe.getTipoVendaDescontoInteger());
        cv.put("pedido_baixa_utiliza", classe.getPedidoBaixaUtiliza() ? "S" : "N");
        cv.put("pedido_baixa_tipo", classe.getTipoPedidoBaixaInteger());
        cv.put("pedido_baixa_automatica", classe.getTipoPedidoBaixaAutomaticaInteger());
        cv.put("controle_troca_operador", classe.getControleTrocaOperador() ? "S" : "N");
        cv.put("controle_caixa", classe.getControleCaixa() ? "S" : "N");
        // The column balanco_ajuste_auto pairs with getAvisaItemRepetidoBalanco here, with
        // setAvisaItemRepetidoBalanco when reading, and with the same key in the JSON pair. An
        // edit to this setting must keep that pairing identical in all five methods.
        cv.put("balanco_ajuste_auto", classe.getAvisaItemRepetidoBalanco() ? "S" : "N");
        cv.put("avisa_item_repetido_venda", classe.getAvisaItemRepetidoVenda() ? "S" : "N");
        cv.put("imprime_doc_auxiliar", classe.getImprimeDocAuxiliar() ? "S" : "N");
        cv.put("utiliza_vendedor_externo", classe.getUtilizaVendedorExterno() ? "S" : "N");
        cv.put("fk_mini_impressora_layout", classe.getLayoutCompInteger());
        // The two fiscal series values and the two number values are copied as ints with no
        // conversion. The zeros set by the defaults branch of readFromCursor are stored as zeros.
        cv.put("nfe_serie", classe.getNfeSerie());
        cv.put("nfe_nro", classe.getNfeNro());
        cv.put("nfce_serie", classe.getNfceSerie());
        cv.put("nfce_nro", classe.getNfceNro());
        cv.put("tipo_envio_email", classe.getTipoEnvioEmailInteger());
        cv.put("fk_email", classe.getEmailInteger());
        cv.put("fk_tabela_preco_flex", classe.getTabelaPrecoFlexInteger());
        cv.put("utiliza_sistema_flex", classe.getUtilizaSistemaFlex() ? "S" : "N");
        cv.put("limite_desconto_flex", classe.getLimiteDescontoFlexInteger());
        cv.put("tipo_desconto_flex", classe.getTipoDescontoFlexInteger());
        cv.put("utiliza_cb_formatado", classe.getUtilizaCbFormatado() ? "S" : "N");
        // Each cb_ start and end position is stored as its own int column. How each ini value
        // relates to its fim value is held only by the entity, so a pair such as 3 and 8 reaches
        // the table as 3 and 8.
        cv.put("cb_valor_ini", classe.getCbValorIni());
        cv.put("cb_valor_fim", classe.getCbValorFim());
        cv.put("cb_peso_ini", classe.getCbPesoIni());
        cv.put("cb_peso_fim", classe.getCbPesoFim());
        cv.put("cb_codigoprod_ini", classe.getCbCodigoProdIni());
        cv.put("cb_codigoprod_fim", classe.getCbCodigoProdFim());
        cv.put("utiliza_codigo_caixa", classe.getUtilizaProdutoCodigoCaixa() ? "S" : "N");
        cv.put("trava_qtde_minima_venda", classe.getTravaQtdMinimaVendaInteger());
        cv.put("trava_qtde_maxima_venda", classe.getTravaQtdMaximaVendaInteger());
        cv.put("trava_valor_minimo_venda", classe.getTravaValorMinimoVendaInteger());
        // permite_meia_caixa is an int column, not an S/N flag. readFromCursor reads it with
        // getInt, and toJson emits it as a JSON number.
        cv.put("permite_meia_caixa", classe.getPermiteMeiaCaixaInteger());
        cv.put("tipo_lista_padrao", classe.getTipoListaPadraoInteger());
        cv.put("ordem_lista", classe.getOrdemListaPadraoInteger());
        cv.put("cpf_cnpj_nulo", classe.getCpfCnpjNulo() ? "S" : "N");
        cv.put("valida_vendedor", classe.getValidaVendedor() ? "S" : "N");
        cv.put("valida_vendedor_externo", classe.getValidaVendedorExterno() ? "S" : "N");
        // The column vendedor_modulo_utiliza pairs with getUtilizaVendedorPorItem. The column name
        // and the accessor name differ, and the same pairing is repeated in each of the other four
        // methods.
        cv.put("vendedor_modulo_utiliza", classe.getUtilizaVendedorPorItem() ? "S" : "N");
        cv.put("utiliza_autenticacao_local", classe.getUtilizaAutenticacaoLocal() ? "S" : "N");
        // aux is reused for both credential fields. A null value is put as a null column value.
        // Otherwise surrounding spaces are trimmed and letters uppercased, so " ab1 " is stored as
        // "AB1".
        String aux = classe.getAutenticacaoLocalUsuario();
        cv.put("autenticacao_local_usuario", (aux == null ? aux : aux.trim().toUpperCase()));
        // The password gets the same trim and uppercase as the user name, so the table holds the
        // normalized form. readFromCursor later returns that form, not the text the object held
        // before binding.
        aux = classe.getAutenticacaoLocalSenha();
        cv.put("autenticacao_local_senha", (aux == null ? aux : aux.trim().toUpperCase()));
        cv.put("controla_processo_venda", classe.getControlaProcessoVendaInteger());
        cv.put("lancar_itens_kit", classe.getLancaItensKitInteger());
        cv.put("modo_operacao", classe.getModoOperacaoInteger());
        // This is the last column written. A new setting added here also needs matching lines in
        // readFromCursor, getClassAsString, toJson and fromJson, or it is stored but never read
        // back or exported.
        cv.put("lembrar_escolha_operacao", classe.getLembrarEscolhaOperacao() ? "S" : "N");
    }

    /**
     * Fills classe from the cursor's current row. When valoresPadrao is true, it instead resets
     * classe to defaults and never touches the cursor. Nothing here moves the cursor, so the
     * caller must already have placed it on a row before calling with valoresPadrao false. Columns
     * are looked up by name, so the cursor may list them in any order or leave some out.
     */
    @Override
    public void readFromCursor(Cursor cursor, ParametrosServidor classe, boolean valoresPadrao) throws Exception {
        // Both locals are reused for every column. strValue holds only the text of the flag column
        // currently being read.
        int columnIndex;
        String strValue;
        // In this branch the cursor is never dereferenced, so the caller can pass a cursor that is
        // not on a row when all it wants is a freshly defaulted object. Every int field becomes 0
        // and every flag becomes false.
        if(valoresPadrao){
            // The id is reset together with the data, so a defaulted object never keeps an id from
            // a row it held earlier.
            classe.setId(0);
            classe.setTabelaPrecoPadraoInteger(0);
            classe.setEmpresaInteger(0);
            classe.setReautenticar_usuario(false);
            classe.setVendedorVisualizaClientesInteger(0);
            classe.setVendedorVisualizaVendasInteger(0);
            classe.setClienteInteger(0);
            classe.setTipoPedidoInteger(0);
            classe.setMultiEmpresa(false);
            classe.setControla_usuarioInteger(0);
            classe.setVendaModeloDigitacaoInteger(0);
            classe.setVendaValorDigita(false);
            classe.setVendaQuantidadeDigita(false);
            classe.setConferenciaQuantidadeDigita(false);
            classe.setCasasDecimais(0);
            classe.setCasasDecimaisQuantidade(0);
            classe.setNotificacaoSemRede(false);
            classe.setCalculoEstoqueVendaInteger(0);
            classe.setBloquearDadosPadrao(false);
            classe.setOrigemDadosInteger(0);
            classe.setAprovacaoClientesInteger(0);
            classe.setUsuarioVendedorInteger(0);
            classe.setDescontoInteger(0);
            classe.setProdutoCodigoTiposInteger(0);
            classe.setPrecoCustoVendaInteger(0);
            classe.setAgrupamentoProduto(false);
            classe.setTipoVendaDescontoInteger(0);
            classe.setPedidoBaixaUtiliza(false);
            classe.setTipoPedidoBaixaInteger(0);
            classe.setTipoPedidoBaixaAutomaticaInteger(0);
            classe.setControleTrocaOperador(false);
            classe.setControleCaixa(false);
            classe.setAvisaItemRepetidoBalanco(false);
            classe.setAvisaItemRepetidoVenda(false);
            classe.setImprimeDocAuxiliar(false);
            classe.setUtilizaVendedorExterno(false);
            classe.setLayoutCompInteger(0);
            classe.setNfeSerie(0);
            classe.setNfeNro(0);
            classe.setNfceSerie(0);
            classe.setNfceNro(0);
            classe.setTipoEnvioEmailInteger(0);
            classe.setEmailInteger(0);
            classe.setTabelaPrecoFlexInteger(0);
            classe.setUtilizaSistemaFlex(false);
            classe.setLimiteDescontoFlexInteger(0);
            classe.setTipoDescontoFlexInteger(0);
            classe.setUtilizaCbFormatado(false);
            classe.setCbValorIni(0);
            classe.setCbValorFim(0);
            classe.setCbPesoIni(0);
            classe.setCbPesoFim(0);
            classe.setCbCodigoProdIni(0);
            classe.setCbCodigoProdFim(0);
            classe.setUtilizaProdutoCodigoCaixa(false);
            classe.setTravaQtdMinimaVendaInteger(0);
            classe.setTravaQtdMaximaVendaInteger(0);
            classe.setTravaValorMinimoVendaInteger(0);
            classe.setPermiteMeiaCaixaInteger(0);
            classe.setTipoListaPadraoInteger(0);
            classe.setOrdemListaPadraoInteger(0);
            classe.setCpfCnpjNulo(false);
            classe.setValidaVendedor(false);
            classe.setValidaVendedorExterno(false);
            classe.setUtilizaVendedorPorItem(false);
            classe.setUtilizaAutenticacaoLocal(false);
            // The credential strings get the empty string here instead of null. A row read below
            // instead sets whatever getString returns for those columns.
            classe.setAutenticacaoLocalUsuario("");
            classe.setAutenticacaoLocalSenha("");
            classe.setControlaProcessoVendaInteger(0);
            classe.setLancaItensKitInteger(0);
            classe.setModoOperacaoInteger(0);
            classe.setLembrarEscolhaOperacao(false);
            // Returning here stops the row-reading code below from overwriting the defaults that
            // were just set.
            return;
        }
        
        // getColumnIndex returns -1 when the cursor lacks a column, so each read is guarded. A
        // query that selects only some columns updates just those fields and leaves the rest of
        // classe as it was.
        columnIndex = cursor.getColumnIndex("_id");
        if(columnIndex != -1)
            classe.setId(cursor.getInt(columnIndex));
        
        // Int columns go straight from getInt into the matching setter, with no conversion and no
        // range check.
        columnIndex = cursor.getColumnIndex("fk_tabela_preco");
        if(columnIndex != -1)
            classe.setTabelaPrecoPadraoInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("fk_empresa");
        if(columnIndex != -1)
            classe.setEmpresaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("reautenticar_usuario");
        if(columnIndex != -1){
            // Flags are read as text. Only "S" or "s" gives true. "N", null, the empty string, or
            // any other text such as "1" gives false. The null check comes first because
            // equalsIgnoreCase is called on strValue itself.
            strValue = cursor.getString(columnIndex);
            classe.setReautenticar_usuario(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("vendedor_visualiza_cliente");
        if(columnIndex != -1)
            classe.setVendedorVisualizaClientesInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("vendedor_visualiza_venda");
        if(columnIndex != -1)
            classe.setVendedorVisualizaVendasInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("fk_cliente");
        if(columnIndex != -1)
            classe.setClienteInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("fk_tipo_pedido_venda");
        if(columnIndex != -1)
            classe.setTipoPedidoInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("multi_empresa");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setMultiEmpresa(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("controla_usuario");
        if(columnIndex != -1)
            classe.setControla_usuarioInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("venda_modelo_digitacao");
        if(columnIndex != -1)
            classe.setVendaModeloDigitacaoInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("venda_digita_valor");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setVendaValorDigita(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("venda_digita_quantidade");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setVendaQuantidadeDigita(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("conferencia_digita_quantidade");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setConferenciaQuantidadeDigita(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        // The decimal-place counts come back through getInt, the same int type that
        // bindToContentValues wrote, so a value written by this helper returns unchanged.
        columnIndex = cursor.getColumnIndex("casas_decimais");
        if(columnIndex != -1)
            classe.setCasasDecimais(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("casas_decimais_quantidade");
        if(columnIndex != -1)
            classe.setCasasDecimaisQuantidade(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("notificacao_sem_rede");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setNotificacaoSemRede(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("calculo_estoque_venda");
        if(columnIndex != -1)
            classe.setCalculoEstoqueVendaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("bloquear_dados_padrao");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setBloquearDadosPadrao(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("origem_dados");
        if(columnIndex != -1)
            classe.setOrigemDadosInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("utiliza_aprovacao_cliente");
        if(columnIndex != -1)
            classe.setAprovacaoClientesInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("usuario_vendedor");
        if(columnIndex != -1)
            classe.setUsuarioVendedorInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("desconto");
        if(columnIndex != -1)
            classe.setDescontoInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("produto_codigo_tipo");
        if(columnIndex != -1)
            classe.setProdutoCodigoTiposInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("preco_custo_venda");
        if(columnIndex != -1)
            classe.setPrecoCustoVendaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("agrupamento_produto");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setAgrupamentoProduto(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("tipo_venda_desconto");
        if(columnIndex != -1)
            classe.setTipoVendaDescontoInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("pedido_baixa_utiliza");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setPedidoBaixaUtiliza(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("pedido_baixa_tipo");
        if(columnIndex != -1)
            classe.setTipoPedidoBaixaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("pedido_baixa_automatica");
        if(columnIndex != -1)
            classe.setTipoPedidoBaixaAutomaticaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("controle_troca_operador");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setControleTrocaOperador(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("controle_caixa");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setControleCaixa(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        // The column balanco_ajuste_auto feeds setAvisaItemRepetidoBalanco, the same pairing that
        // bindToContentValues and the JSON methods use.
        columnIndex = cursor.getColumnIndex("balanco_ajuste_auto");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setAvisaItemRepetidoBalanco(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("avisa_item_repetido_venda");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setAvisaItemRepetidoVenda(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("imprime_doc_auxiliar");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setImprimeDocAuxiliar(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("utiliza_vendedor_externo");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setUtilizaVendedorExterno(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("fk_mini_impressora_layout");
        if(columnIndex != -1)
            classe.setLayoutCompInteger(cursor.getInt(columnIndex));
        
        // The fiscal series and number columns are read with getInt, mirroring how
        // bindToContentValues wrote them.
        columnIndex = cursor.getColumnIndex("nfe_serie");
        if(columnIndex != -1)
            classe.setNfeSerie(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("nfe_nro");
        if(columnIndex != -1)
            classe.setNfeNro(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("nfce_serie");
        if(columnIndex != -1)
            classe.setNfceSerie(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("nfce_nro");
        if(columnIndex != -1)
            classe.setNfceNro(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("tipo_envio_email");
        if(columnIndex != -1)
            classe.setTipoEnvioEmailInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("fk_email");
        if(columnIndex != -1)
            classe.setEmailInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("fk_tabela_preco_flex");
        if(columnIndex != -1)
            classe.setTabelaPrecoFlexInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("utiliza_sistema_flex");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setUtilizaSistemaFlex(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("limite_desconto_flex");
        if(columnIndex != -1)
            classe.setLimiteDescontoFlexInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("tipo_desconto_flex");
        if(columnIndex != -1)
            classe.setTipoDescontoFlexInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("utiliza_cb_formatado");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setUtilizaCbFormatado(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        // The cb_ columns are read one by one. A cursor that carries only some of them updates
        // only those, so an ini field can change while its fim field keeps an earlier value.
        columnIndex = cursor.getColumnIndex("cb_valor_ini");
        if(columnIndex != -1)
            classe.setCbValorIni(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("cb_valor_fim");
        if(columnIndex != -1)
            classe.setCbValorFim(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("cb_peso_ini");
        if(columnIndex != -1)
            classe.setCbPesoIni(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("cb_peso_fim");
        if(columnIndex != -1)
            classe.setCbPesoFim(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("cb_codigoprod_ini");
        if(columnIndex != -1)
            classe.setCbCodigoProdIni(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("cb_codigoprod_fim");
        if(columnIndex != -1)
            classe.setCbCodigoProdFim(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("utiliza_codigo_caixa");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setUtilizaProdutoCodigoCaixa(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("trava_qtde_minima_venda");
        if(columnIndex != -1)
            classe.setTravaQtdMinimaVendaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("trava_qtde_maxima_venda");
        if(columnIndex != -1)
            classe.setTravaQtdMaximaVendaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("trava_valor_minimo_venda");
        if(columnIndex != -1)
            classe.setTravaValorMinimoVendaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("permite_meia_caixa");
        if(columnIndex != -1)
            classe.setPermiteMeiaCaixaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("tipo_lista_padrao");
        if(columnIndex != -1)
            classe.setTipoListaPadraoInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("ordem_lista");
        if(columnIndex != -1)
            classe.setOrdemListaPadraoInteger(cursor.getInt(columnIndex));
        
        // cpf_cnpj_nulo follows the same flag rule: it is true only when the stored text is "S" in
        // either case.
        columnIndex = cursor.getColumnIndex("cpf_cnpj_nulo");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setCpfCnpjNulo(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("valida_vendedor");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setValidaVendedor(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("valida_vendedor_externo");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setValidaVendedorExterno(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("vendedor_modulo_utiliza");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setUtilizaVendedorPorItem(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        columnIndex = cursor.getColumnIndex("utiliza_autenticacao_local");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setUtilizaAutenticacaoLocal(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
        // The credentials are read as stored, with no trim or uppercase. A row written by
        // bindToContentValues already holds the normalized form, while text put in the table by
        // any other route comes back exactly as it was written.
        columnIndex = cursor.getColumnIndex("autenticacao_local_usuario");
        if(columnIndex != -1)
            classe.setAutenticacaoLocalUsuario(cursor.getString(columnIndex));
        
        columnIndex = cursor.getColumnIndex("autenticacao_local_senha");
        if(columnIndex != -1)
            classe.setAutenticacaoLocalSenha(cursor.getString(columnIndex));
        
        // controla_processo_venda, lancar_itens_kit and modo_operacao are int columns read with
        // getInt. lembrar_escolha_operacao, which follows them, is an S/N flag.
        columnIndex = cursor.getColumnIndex("controla_processo_venda");
        if(columnIndex != -1)
            classe.setControlaProcessoVendaInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("lancar_itens_kit");
        if(columnIndex != -1)
            classe.setLancaItensKitInteger(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("modo_operacao");
        if(columnIndex != -1)
            classe.setModoOperacaoInteger(cursor.getInt(columnIndex));
        
        // This is the last column read. The method returns nothing, and the object passed in
        // carries the result.
        columnIndex = cursor.getColumnIndex("lembrar_escolha_operacao");
        if(columnIndex != -1){
            strValue = cursor.getString(columnIndex);
            classe.setLembrarEscolhaOperacao(strValue != null && strValue.equalsIgnoreCase("S"));
        }
        
    }

    /**
     * Builds a text dump of classe. Every setting is turned into a string with a trailing ";" and
     * put into a ContentValues created for this call only, and that object's toString() is
     * returned. Nothing is written to the database. The keys and the S/N letters match
     * bindToContentValues, so each entry lines up with the column that method writes.
     */
    @Override
    public String getClassAsString(ParametrosServidor classe) throws Exception {
        ContentValues cv = new ContentValues();
        // Concatenating ";" turns every value into a String, so an id of 7 becomes "7;" and a true
        // flag becomes "S;".
        cv.put("_id", classe.getId()+";");
        cv.put("fk_tabela_preco", classe.getTabelaPrecoPadraoInteger()+";");
        cv.put("fk_empresa", classe.getEmpresaInteger()+";");
        // The parentheses make ";" attach to whichever letter the conditional picks. Without them
        // the concatenation binds to the last operand only, so true would give plain "S" while
        // only false would give "N;".
        cv.put("reautenticar_usuario", (classe.getReautenticar_usuario() ? "S" : "N")+";");
        cv.put("vendedor_visualiza_cliente", classe.getVendedorVisualizaClientesInteger()+";");
        cv.put("vendedor_visualiza_venda", classe.getVendedorVisualizaVendasInteger()+";");
        cv.put("fk_cliente", classe.getClienteInteger()+";");
        cv.put("fk_tipo_pedido_venda", classe.getTipoPedidoInteger()+";");
        cv.put("multi_empresa", (classe.getMultiEmpresa() ? "S" : "N")+";");
        cv.put("controla_usuario", classe.getControla_usuarioInteger()+";");
        cv.put("venda_modelo_digitacao", classe.getVendaModeloDigitacaoInteger()+";");
        cv.put("venda_digita_valor", (classe.getVendaValorDigita() ? "S" : "N")+";");
        cv.put("venda_digita_quantidade", (classe.getVendaQuantidadeDigita() ? "S" : "N")+";");
        cv.put("conferencia_digita_quantidade", (classe.getConferenciaQuantidadeDigita() ? "S" : "N")+";");
        cv.put("casas_decimais", classe.getCasasDecimais()+";");
        cv.put("casas_decimais_quantidade", classe.getCasasDecimaisQuantidade()+";");
        cv.put("notificacao_sem_rede", (classe.getNotificacaoSemRede() ? "S" : "N")+";");
        cv.put("calculo_estoque_venda", classe.getCalculoEstoqueVendaInteger()+";");
        cv.put("bloquear_dados_padrao", (classe.getBloquearDadosPadrao() ? "S" : "N")+";");
        cv.put("origem_dados", classe.getOrigemDadosInteger()+";");
        cv.put("utiliza_aprovacao_cliente", classe.getAprovacaoClientesInteger()+";");
        cv.put("usuario_vendedor", classe.getUsuarioVendedorInteger()+";");
        cv.put("desconto", classe.getDescontoInteger()+";");
        cv.put("produto_codigo_tipo", classe.getProdutoCodigoTiposInteger()+";");
        cv.put("preco_custo_venda", classe.getPrecoCustoVendaInteger()+";");
        cv.put("agrupamento_produto", (classe.getAgrupamentoProduto() ? "S" : "N")+";");
        cv.put("tipo_venda_desconto", classe.getTipoVendaDescontoInteger()+";");
        cv.put("pedido_baixa_utiliza", (classe.getPedidoBaixaUtiliza() ? "S" : "N")+";");
        cv.put("pedido_baixa_tipo", classe.getTipoPedidoBaixaInteger()+";");
        cv.put("pedido_baixa_automatica", classe.getTipoPedidoBaixaAutomaticaInteger()+";");
        cv.put("controle_troca_operador", (classe.getControleTrocaOperador() ? "S" : "N")+";");
        cv.put("controle_caixa", (classe.getControleCaixa() ? "S" : "N")+";");
        cv.put("balanco_ajuste_auto", (classe.getAvisaItemRepetidoBalanco() ? "S" : "N")+";");
        cv.put("avisa_item_repetido_venda", (classe.getAvisaItemRepetidoVenda() ? "S" : "N")+";");
        cv.put("imprime_doc_auxiliar", (classe.getImprimeDocAuxiliar() ? "S" : "N")+";");
        cv.put("utiliza_vendedor_externo", (classe.getUtilizaVendedorExterno() ? "S" : "N")+";");
        cv.put("fk_mini_impressora_layout", classe.getLayoutCompInteger()+";");
        cv.put("nfe_serie", classe.getNfeSerie()+";");
        cv.put("nfe_nro", classe.getNfeNro()+";");
        cv.put("nfce_serie", classe.getNfceSerie()+";");
        cv.put("nfce_nro", classe.getNfceNro()+";");
        cv.put("tipo_envio_email", classe.getTipoEnvioEmailInteger()+";");
        cv.put("fk_email", classe.getEmailInteger()+";");
        cv.put("fk_tabela_preco_flex", classe.getTabelaPrecoFlexInteger()+";");
        cv.put("utiliza_sistema_flex", (classe.getUtilizaSistemaFlex() ? "S" : "N")+";");
        cv.put("limite_desconto_flex", classe.getLimiteDescontoFlexInteger()+";");
        cv.put("tipo_desconto_flex", classe.getTipoDescontoFlexInteger()+";");
        cv.put("utiliza_cb_formatado", (classe.getUtilizaCbFormatado() ? "S" : "N")+";");
        cv.put("cb_valor_ini", classe.getCbValorIni()+";");
        cv.put("cb_valor_fim", classe.getCbValorFim()+";");
        cv.put("cb_peso_ini", classe.getCbPesoIni()+";");
        cv.put("cb_peso_fim", classe.getCbPesoFim()+";");
        cv.put("cb_codigoprod_ini", classe.getCbCodigoProdIni()+";");
        cv.put("cb_codigoprod_fim", classe.getCbCodigoProdFim()+";");
        cv.put("utiliza_codigo_caixa", (classe.getUtilizaProdutoCodigoCaixa() ? "S" : "N")+";");
        cv.put("trava_qtde_minima_venda", classe.getTravaQtdMinimaVendaInteger()+";");
        cv.put("trava_qtde_maxima_venda", classe.getTravaQtdMaximaVendaInteger()+";");
        cv.put("trava_valor_minimo_venda", classe.getTravaValorMinimoVendaInteger()+";");
        cv.put("permite_meia_caixa", classe.getPermiteMeiaCaixaInteger()+";");
        cv.put("tipo_lista_padrao", classe.getTipoListaPadraoInteger()+";");
        cv.put("ordem_lista", classe.getOrdemListaPadraoInteger()+";");
        cv.put("cpf_cnpj_nulo", (classe.getCpfCnpjNulo() ? "S" : "N")+";");
        cv.put("valida_vendedor", (classe.getValidaVendedor() ? "S" : "N")+";");
        cv.put("valida_vendedor_externo", (classe.getValidaVendedorExterno() ? "S" : "N")+";");
        cv.put("vendedor_modulo_utiliza", (classe.getUtilizaVendedorPorItem() ? "S" : "N")+";");
        cv.put("utiliza_autenticacao_local", (classe.getUtilizaAutenticacaoLocal() ? "S" : "N")+";");
        // Here aux is declared as Object. A null credential is skipped entirely, so its key is
        // absent from the dump, whereas bindToContentValues puts the key with a null value.
        Object aux = classe.getAutenticacaoLocalUsuario();
        if(aux != null)
            cv.put("autenticacao_local_usuario", (aux instanceof String ? ((String)aux).trim().toUpperCase() : aux)+";");
        aux = classe.getAutenticacaoLocalSenha();
        if(aux != null)
            cv.put("autenticacao_local_senha", (aux instanceof String ? ((String)aux).trim().toUpperCase() : aux)+";");
        cv.put("controla_processo_venda", classe.getControlaProcessoVendaInteger()+";");
        cv.put("lancar_itens_kit", classe.getLancaItensKitInteger()+";");
        cv.put("modo_operacao", classe.getModoOperacaoInteger()+";");
        cv.put("lembrar_escolha_operacao", (classe.getLembrarEscolhaOperacao() ? "S" : "N")+";");
        // The returned text comes from ContentValues.toString(). This class never parses it back.
        return cv.toString();
    }

    /**
     * Builds a JSONObject with the same keys as the table columns but with native JSON types: int
     * settings stay numbers, and flags become true or false instead of "S" or "N". fromJson reads
     * exactly these keys back, so the two methods must change together. JSONObject.put declares
     * JSONException, which propagates through throws Exception.
     */
    @Override
    public JSONObject toJson(ParametrosServidor classe) throws Exception {
        JSONObject retorno = new JSONObject();
        // _id is included, so passing this output to fromJson restores the id along with the
        // settings.
        retorno.put("_id",classe.getId());
        retorno.put("fk_tabela_preco",classe.getTabelaPrecoPadraoInteger());
        retorno.put("fk_empresa",classe.getEmpresaInteger());
        // Flags are put as booleans. A reader of this JSON gets true or false, not the S/N text
        // used in the table.
        retorno.put("reautenticar_usuario",classe.getReautenticar_usuario());
        retorno.put("vendedor_visualiza_cliente",classe.getVendedorVisualizaClientesInteger());
        retorno.put("vendedor_visualiza_venda",classe.getVendedorVisualizaVendasInteger());
        retorno.put("fk_cliente",classe.getClienteInteger());
        retorno.put("fk_tipo_pedido_venda",classe.getTipoPedidoInteger());
        retorno.put("multi_empresa",classe.getMultiEmpresa());
        retorno.put("controla_usuario",classe.getControla_usuarioInteger());
        retorno.put("venda_modelo_digitacao",classe.getVendaModeloDigitacaoInteger());
        retorno.put("venda_digita_valor",classe.getVendaValorDigita());
        retorno.put("venda_digita_quantidade",classe.getVendaQuantidadeDigita());
        retorno.put("conferencia_digita_quantidade",classe.getConferenciaQuantidadeDigita());
        retorno.put("casas_decimais",classe.getCasasDecimais());
        retorno.put("casas_decimais_quantidade",classe.getCasasDecimaisQuantidade());
        retorno.put("notificacao_sem_rede",classe.getNotificacaoSemRede());
        retorno.put("calculo_estoque_venda",classe.getCalculoEstoqueVendaInteger());
        retorno.put("bloquear_dados_padrao",classe.getBloquearDadosPadrao());
        retorno.put("origem_dados",classe.getOrigemDadosInteger());
        retorno.put("utiliza_aprovacao_cliente",classe.getAprovacaoClientesInteger());
        retorno.put("usuario_vendedor",classe.getUsuarioVendedorInteger());
        retorno.put("desconto",classe.getDescontoInteger());
        retorno.put("produto_codigo_tipo",classe.getProdutoCodigoTiposInteger());
        retorno.put("preco_custo_venda",classe.getPrecoCustoVendaInteger());
        retorno.put("agrupamento_produto",classe.getAgrupamentoProduto());
        retorno.put("tipo_venda_desconto",classe.getTipoVendaDescontoInteger());
        retorno.put("pedido_baixa_utiliza",classe.getPedidoBaixaUtiliza());
        retorno.put("pedido_baixa_tipo",classe.getTipoPedidoBaixaInteger());
        retorno.put("pedido_baixa_automatica",classe.getTipoPedidoBaixaAutomaticaInteger());
        retorno.put("controle_troca_operador",classe.getControleTrocaOperador());
        retorno.put("controle_caixa",classe.getControleCaixa());
        retorno.put("balanco_ajuste_auto",classe.getAvisaItemRepetidoBalanco());
        retorno.put("avisa_item_repetido_venda",classe.getAvisaItemRepetidoVenda());
        retorno.put("imprime_doc_auxiliar",classe.getImprimeDocAuxiliar());
        retorno.put("utiliza_vendedor_externo",classe.getUtilizaVendedorExterno());
        // The column key fk_mini_impressora_layout pairs with getLayoutCompInteger, the same
        // pairing used when binding and reading the row.
        retorno.put("fk_mini_impressora_layout",classe.getLayoutCompInteger());
        retorno.put("nfe_serie",classe.getNfeSerie());
        retorno.put("nfe_nro",classe.getNfeNro());
        retorno.put("nfce_serie",classe.getNfceSerie());
        retorno.put("nfce_nro",classe.getNfceNro());
        retorno.put("tipo_envio_email",classe.getTipoEnvioEmailInteger());
        retorno.put("fk_email",classe.getEmailInteger());
        retorno.put("fk_tabela_preco_flex",classe.getTabelaPrecoFlexInteger());
        retorno.put("utiliza_sistema_flex",classe.getUtilizaSistemaFlex());
        retorno.put("limite_desconto_flex",classe.getLimiteDescontoFlexInteger());
        retorno.put("tipo_desconto_flex",classe.getTipoDescontoFlexInteger());
        retorno.put("utiliza_cb_formatado",classe.getUtilizaCbFormatado());
        retorno.put("cb_valor_ini",classe.getCbValorIni());
        retorno.put("cb_valor_fim",classe.getCbValorFim());
        retorno.put("cb_peso_ini",classe.getCbPesoIni());
        retorno.put("cb_peso_fim",classe.getCbPesoFim());
        retorno.put("cb_codigoprod_ini",classe.getCbCodigoProdIni());
        retorno.put("cb_codigoprod_fim",classe.getCbCodigoProdFim());
        retorno.put("utiliza_codigo_caixa",classe.getUtilizaProdutoCodigoCaixa());
        retorno.put("trava_qtde_minima_venda",classe.getTravaQtdMinimaVendaInteger());
        retorno.put("trava_qtde_maxima_venda",classe.getTravaQtdMaximaVendaInteger());
        retorno.put("trava_valor_minimo_venda",classe.getTravaValorMinimoVendaInteger());
        retorno.put("permite_meia_caixa",classe.getPermiteMeiaCaixaInteger());
        retorno.put("tipo_lista_padrao",classe.getTipoListaPadraoInteger());
        retorno.put("ordem_lista",classe.getOrdemListaPadraoInteger());
        retorno.put("cpf_cnpj_nulo",classe.getCpfCnpjNulo());
        retorno.put("valida_vendedor",classe.getValidaVendedor());
        retorno.put("valida_vendedor_externo",classe.getValidaVendedorExterno());
        retorno.put("vendedor_modulo_utiliza",classe.getUtilizaVendedorPorItem());
        retorno.put("utiliza_autenticacao_local",classe.getUtilizaAutenticacaoLocal());
        // The credentials are exported exactly as the object holds them, without the trim and
        // uppercase that bindToContentValues applies.
        retorno.put("autenticacao_local_usuario",classe.getAutenticacaoLocalUsuario());
        retorno.put("autenticacao_local_senha",classe.getAutenticacaoLocalSenha());
        retorno.put("controla_processo_venda",classe.getControlaProcessoVendaInteger());
        retorno.put("lancar_itens_kit",classe.getLancaItensKitInteger());
        retorno.put("modo_operacao",classe.getModoOperacaoInteger());
        retorno.put("lembrar_escolha_operacao",classe.getLembrarEscolhaOperacao());
        // The object is built fresh on every call and holds only primitives and strings, so later
        // edits to it do not change classe.
        return retorno;
    }

    /**
     * Applies to an existing classe only the keys that are present and not JSON null, so a partial
     * object updates just those fields and leaves the rest as they were. Keys are read one at a
     * time in a fixed order. If a value has the wrong type, its getter throws JSONException and
     * fromJson stops there, with every field read before it already updated.
     */
    @Override
    public void fromJson(JSONObject json, ParametrosServidor classe) throws Exception {
        // has() and isNull() together skip both a missing key and an explicit null, so {"_id":
        // null} leaves the current id in place.
        if(json.has("_id") && !json.isNull("_id"))
            classe.setId(json.getInt("_id"));
        if(json.has("fk_tabela_preco") && !json.isNull("fk_tabela_preco"))
            classe.setTabelaPrecoPadraoInteger(json.getInt("fk_tabela_preco"));
        if(json.has("fk_empresa") && !json.isNull("fk_empresa"))
            classe.setEmpresaInteger(json.getInt("fk_empresa"));
        if(json.has("reautenticar_usuario") && !json.isNull("reautenticar_usuario"))
            classe.setReautenticar_usuario(json.getBoolean("reautenticar_usuario"));
        if(json.has("vendedor_visualiza_cliente") && !json.isNull("vendedor_visualiza_cliente"))
            classe.setVendedorVisualizaClientesInteger(json.getInt("vendedor_visualiza_cliente"));
        if(json.has("vendedor_visualiza_venda") && !json.isNull("vendedor_visualiza_venda"))
            classe.setVendedorVisualizaVendasInteger(json.getInt("vendedor_visualiza_venda"));
        if(json.has("fk_cliente") && !json.isNull("fk_cliente"))
            classe.setClienteInteger(json.getInt("fk_cliente"));
        if(json.has("fk_tipo_pedido_venda") && !json.isNull("fk_tipo_pedido_venda"))
            classe.setTipoPedidoInteger(json.getInt("fk_tipo_pedido_venda"));
        if(json.has("multi_empresa") && !json.isNull("multi_empresa"))
            classe.setMultiEmpresa(json.getBoolean("multi_empresa"));
        if(json.has("controla_usuario") && !json.isNull("controla_usuario"))
            classe.setControla_usuarioInteger(json.getInt("controla_usuario"));
        if(json.has("venda_modelo_digitacao") && !json.isNull("venda_modelo_digitacao"))
            classe.setVendaModeloDigitacaoInteger(json.getInt("venda_modelo_digitacao"));
        if(json.has("venda_digita_valor") && !json.isNull("venda_digita_valor"))
            classe.setVendaValorDigita(json.getBoolean("venda_digita_valor"));
        if(json.has("venda_digita_quantidade") && !json.isNull("venda_digita_quantidade"))
            classe.setVendaQuantidadeDigita(json.getBoolean("venda_digita_quantidade"));
        if(json.has("conferencia_digita_quantidade") && !json.isNull("conferencia_digita_quantidade"))
            classe.setConferenciaQuantidadeDigita(json.getBoolean("conferencia_digita_quantidade"));
        // The decimal-place counts arrive through getInt, so a JSON value of 2 sets 2 and a value
        // of 2.0 also sets 2.
        if(json.has("casas_decimais") && !json.isNull("casas_decimais"))
            classe.setCasasDecimais(json.getInt("casas_decimais"));
        if(json.has("casas_decimais_quantidade") && !json.isNull("casas_decimais_quantidade"))
            classe.setCasasDecimaisQuantidade(json.getInt("casas_decimais_quantidade"));
        if(json.has("notificacao_sem_rede") && !json.isNull("notificacao_sem_rede"))
            classe.setNotificacaoSemRede(json.getBoolean("notificacao_sem_rede"));
        if(json.has("calculo_estoque_venda") && !json.isNull("calculo_estoque_venda"))
            classe.setCalculoEstoqueVendaInteger(json.getInt("calculo_estoque_venda"));
        if(json.has("bloquear_dados_padrao") && !json.isNull("bloquear_dados_padrao"))
            classe.setBloquearDadosPadrao(json.getBoolean("bloquear_dados_padrao"));
        if(json.has("origem_dados") && !json.isNull("origem_dados"))
            classe.setOrigemDadosInteger(json.getInt("origem_dados"));
        if(json.has("utiliza_aprovacao_cliente") && !json.isNull("utiliza_aprovacao_cliente"))
            classe.setAprovacaoClientesInteger(json.getInt("utiliza_aprovacao_cliente"));
        if(json.has("usuario_vendedor") && !json.isNull("usuario_vendedor"))
            classe.setUsuarioVendedorInteger(json.getInt("usuario_vendedor"));
        if(json.has("desconto") && !json.isNull("desconto"))
            classe.setDescontoInteger(json.getInt("desconto"));
        if(json.has("produto_codigo_tipo") && !json.isNull("produto_codigo_tipo"))
            classe.setProdutoCodigoTiposInteger(json.getInt("produto_codigo_tipo"));
        if(json.has("preco_custo_venda") && !json.isNull("preco_custo_venda"))
            classe.setPrecoCustoVendaInteger(json.getInt("preco_custo_venda"));
        if(json.has("agrupamento_produto") && !json.isNull("agrupamento_produto"))
            classe.setAgrupamentoProduto(json.getBoolean("agrupamento_produto"));
        if(json.has("tipo_venda_desconto") && !json.isNull("tipo_venda_desconto"))
            classe.setTipoVendaDescontoInteger(json.getInt("tipo_venda_desconto"));
        if(json.has("pedido_baixa_utiliza") && !json.isNull("pedido_baixa_utiliza"))
            classe.setPedidoBaixaUtiliza(json.getBoolean("pedido_baixa_utiliza"));
        if(json.has("pedido_baixa_tipo") && !json.isNull("pedido_baixa_tipo"))
            classe.setTipoPedidoBaixaInteger(json.getInt("pedido_baixa_tipo"));
        if(json.has("pedido_baixa_automatica") && !json.isNull("pedido_baixa_automatica"))
            classe.setTipoPedidoBaixaAutomaticaInteger(json.getInt("pedido_baixa_automatica"));
        if(json.has("controle_troca_operador") && !json.isNull("controle_troca_operador"))
            classe.setControleTrocaOperador(json.getBoolean("controle_troca_operador"));
        if(json.has("controle_caixa") && !json.isNull("controle_caixa"))
            classe.setControleCaixa(json.getBoolean("controle_caixa"));
        // The key balanco_ajuste_auto again feeds setAvisaItemRepetidoBalanco, matching toJson.
        if(json.has("balanco_ajuste_auto") && !json.isNull("balanco_ajuste_auto"))
            classe.setAvisaItemRepetidoBalanco(json.getBoolean("balanco_ajuste_auto"));
        if(json.has("avisa_item_repetido_venda") && !json.isNull("avisa_item_repetido_venda"))
            classe.setAvisaItemRepetidoVenda(json.getBoolean("avisa_item_repetido_venda"));
        if(json.has("imprime_doc_auxiliar") && !json.isNull("imprime_doc_auxiliar"))
            classe.setImprimeDocAuxiliar(json.getBoolean("imprime_doc_auxiliar"));
        if(json.has("utiliza_vendedor_externo") && !json.isNull("utiliza_vendedor_externo"))
            classe.setUtilizaVendedorExterno(json.getBoolean("utiliza_vendedor_externo"));
        if(json.has("fk_mini_impressora_layout") && !json.isNull("fk_mini_impressora_layout"))
            classe.setLayoutCompInteger(json.getInt("fk_mini_impressora_layout"));
        if(json.has("nfe_serie") && !json.isNull("nfe_serie"))
            classe.setNfeSerie(json.getInt("nfe_serie"));
        if(json.has("nfe_nro") && !json.isNull("nfe_nro"))
            classe.setNfeNro(json.getInt("nfe_nro"));
        if(json.has("nfce_serie") && !json.isNull("nfce_serie"))
            classe.setNfceSerie(json.getInt("nfce_serie"));
        if(json.has("nfce_nro") && !json.isNull("nfce_nro"))
            classe.setNfceNro(json.getInt("nfce_nro"));
        if(json.has("tipo_envio_email") && !json.isNull("tipo_envio_email"))
            classe.setTipoEnvioEmailInteger(json.getInt("tipo_envio_email"));
        if(json.has("fk_email") && !json.isNull("fk_email"))
            classe.setEmailInteger(json.getInt("fk_email"));
        if(json.has("fk_tabela_preco_flex") && !json.isNull("fk_tabela_preco_flex"))
            classe.setTabelaPrecoFlexInteger(json.getInt("fk_tabela_preco_flex"));
        if(json.has("utiliza_sistema_flex") && !json.isNull("utiliza_sistema_flex"))
            classe.setUtilizaSistemaFlex(json.getBoolean("utiliza_sistema_flex"));
        if(json.has("limite_desconto_flex") && !json.isNull("limite_desconto_flex"))
            classe.setLimiteDescontoFlexInteger(json.getInt("limite_desconto_flex"));
        if(json.has("tipo_desconto_flex") && !json.isNull("tipo_desconto_flex"))
            classe.setTipoDescontoFlexInteger(json.getInt("tipo_desconto_flex"));
        if(json.has("utiliza_cb_formatado") && !json.isNull("utiliza_cb_formatado"))
            classe.setUtilizaCbFormatado(json.getBoolean("utiliza_cb_formatado"));
        // Each cb_ key is checked on its own, so JSON carrying only cb_valor_ini changes that
        // field and leaves cb_valor_fim as it was.
        if(json.has("cb_valor_ini") && !json.isNull("cb_valor_ini"))
            classe.setCbValorIni(json.getInt("cb_valor_ini"));
        if(json.has("cb_valor_fim") && !json.isNull("cb_valor_fim"))
            classe.setCbValorFim(json.getInt("cb_valor_fim"));
        if(json.has("cb_peso_ini") && !json.isNull("cb_peso_ini"))
            classe.setCbPesoIni(json.getInt("cb_peso_ini"));
        if(json.has("cb_peso_fim") && !json.isNull("cb_peso_fim"))
            classe.setCbPesoFim(json.getInt("cb_peso_fim"));
        if(json.has("cb_codigoprod_ini") && !json.isNull("cb_codigoprod_ini"))
            classe.setCbCodigoProdIni(json.getInt("cb_codigoprod_ini"));
        if(json.has("cb_codigoprod_fim") && !json.isNull("cb_codigoprod_fim"))
            classe.setCbCodigoProdFim(json.getInt("cb_codigoprod_fim"));
        if(json.has("utiliza_codigo_caixa") && !json.isNull("utiliza_codigo_caixa"))
            classe.setUtilizaProdutoCodigoCaixa(json.getBoolean("utiliza_codigo_caixa"));
        if(json.has("trava_qtde_minima_venda") && !json.isNull("trava_qtde_minima_venda"))
            classe.setTravaQtdMinimaVendaInteger(json.getInt("trava_qtde_minima_venda"));
        if(json.has("trava_qtde_maxima_venda") && !json.isNull("trava_qtde_maxima_venda"))
            classe.setTravaQtdMaximaVendaInteger(json.getInt("trava_qtde_maxima_venda"));
        if(json.has("trava_valor_minimo_venda") && !json.isNull("trava_valor_minimo_venda"))
            classe.setTravaValorMinimoVendaInteger(json.getInt("trava_valor_minimo_venda"));
        // permite_meia_caixa is read as an int here as well. A JSON true under this key is not a
        // number, so getInt throws.
        if(json.has("permite_meia_caixa") && !json.isNull("permite_meia_caixa"))
            classe.setPermiteMeiaCaixaInteger(json.getInt("permite_meia_caixa"));
        if(json.has("tipo_lista_padrao") && !json.isNull("tipo_lista_padrao"))
            classe.setTipoListaPadraoInteger(json.getInt("tipo_lista_padrao"));
        if(json.has("ordem_lista") && !json.isNull("ordem_lista"))
            classe.setOrdemListaPadraoInteger(json.getInt("ordem_lista"));
        if(json.has("cpf_cnpj_nulo") && !json.isNull("cpf_cnpj_nulo"))
            classe.setCpfCnpjNulo(json.getBoolean("cpf_cnpj_nulo"));
        if(json.has("valida_vendedor") && !json.isNull("valida_vendedor"))
            classe.setValidaVendedor(json.getBoolean("valida_vendedor"));
        if(json.has("valida_vendedor_externo") && !json.isNull("valida_vendedor_externo"))
            classe.setValidaVendedorExterno(json.getBoolean("valida_vendedor_externo"));
        if(json.has("vendedor_modulo_utiliza") && !json.isNull("vendedor_modulo_utiliza"))
            classe.setUtilizaVendedorPorItem(json.getBoolean("vendedor_modulo_utiliza"));
        if(json.has("utiliza_autenticacao_local") && !json.isNull("utiliza_autenticacao_local"))
            classe.setUtilizaAutenticacaoLocal(json.getBoolean("utiliza_autenticacao_local"));
        if(json.has("autenticacao_local_usuario") && !json.isNull("autenticacao_local_usuario"))
            classe.setAutenticacaoLocalUsuario(json.getString("autenticacao_local_usuario"));
        if(json.has("autenticacao_local_senha") && !json.isNull("autenticacao_local_senha"))
            classe.setAutenticacaoLocalSenha(json.getString("autenticacao_local_senha"));
        if(json.has("controla_processo_venda") && !json.isNull("controla_processo_venda"))
            classe.setControlaProcessoVendaInteger(json.getInt("controla_processo_venda"));
        if(json.has("lancar_itens_kit") && !json.isNull("lancar_itens_kit"))
            classe.setLancaItensKitInteger(json.getInt("lancar_itens_kit"));
        // modo_operacao is read as an int, matching its getInt read in readFromCursor and its
        // numeric output in toJson.
        if(json.has("modo_operacao") && !json.isNull("modo_operacao"))
            classe.setModoOperacaoInteger(json.getInt("modo_operacao"));
        // This is the last key read. A setting added to toJson needs a matching has/isNull check
        // and setter here, or it will be exported but never imported back.
        if(json.has("lembrar_escolha_operacao") && !json.isNull("lembrar_escolha_operacao"))
            classe.setLembrarEscolhaOperacao(json.getBoolean("lembrar_escolha_operacao"));
    }

}
