/*
 * Keeps the payment lines for one order and turns them into cash-register entries. The constructor
 * loads the order, adds one empty line per active payment type enabled for sales, then computes
 * totals. Each line's setValor reruns the outer calcular, so TotalPago and Troco follow the line
 * values. save runs validar, then inside one transaction deletes this order's negative-id
 * caixa_item rows, writes an ENTRADA row per line with a positive value plus one SAIDA row for
 * change, and builds the TEF and Pix JSON arrays that the getters return afterwards.
 */
package melbeTec.model.pedido;

import android.database.Cursor;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.geral.Tipos;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.geral.ControleCaixa;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.TipoPagamento;
import melbeTec.model.pix.PixCobranca;
import melbeTec.utils.GenericUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Pagamento {

    /**
     * :FILTRO is replaced by getSqlTipoPagamento with the built WHERE condition. GROUP BY 2 groups
     * by DESCRICAO, so types that share a description give a single row, and the result comes
     * ordered by the numeric TIPO.
     */
    final static String SQL_TIPO_PAGAMENTO =    "SELECT      " +
                                                "(_ID)_ID,      " +
                                                "(DESCRICAO)DESCRICAO,      " +
                                                "(VENDA_CADASTRA)VENDA_CADASTRA,      " +
                                                "(TIPO)TIPO FROM TIPO_PAGAMENTO WHERE :FILTRO GROUP BY 2 ORDER BY TIPO" ;

    /**
     * An inner (non-static) class, so each line is bound to the Pagamento that created it, and its
     * setValor updates that instance's totals.
     */
    public class PagamentoItem {

        /**
         * Set to true only by duplicarFormaPagamento; nothing in this class reads it.
         */
        private boolean mPagamentoDuplicadoTemporario;
        private TipoPagamento mTipoPagamento;
        private float mValor;
        private int mCartaoId;
        private Integer mBandeira;
        private Integer mTipoCartao;
        private Integer mCredenciadoraId;
        private String mNroDocumento;
        private String mCodigoAutorizacao;
        private String mNsu;

        /**
         * Private, so lines can only be created through Pagamento's own methods (load,
         * addPagamento, duplicarFormaPagamento).
         */
        private PagamentoItem() {}

        public void setPagamentoDuplicado(boolean pagamentoDuplicadoTemporario) {
            this.mPagamentoDuplicadoTemporario = pagamentoDuplicadoTemporario;
        }

        public boolean isPagamentoDuplicadoTemporario() {
            return mPagamentoDuplicadoTemporario;
        }

        public TipoPagamento getTipoPagamento() {
            return mTipoPagamento;
        }

        public void setTipoPagamento(TipoPagamento tipoPagamento) {
            this.mTipoPagamento = tipoPagamento;
        }

        public float getValor() {
            return mValor;
        }

        /**
         * calcular here is the enclosing Pagamento's method; it sums every line already in mItens,
         * so a line not yet added to the list does not count in the result.
         */
        public void setValor(float valor) {
            this.mValor = valor;
            calcular();
        }

        public int getCartaoId() {
            return mCartaoId;
        }

        /**
         * A zero id also clears brand, card type, acquirer and the TEF fields. A nonzero id only
         * stores the id; the card details stay as they were until carregarDadosCartao runs.
         */
        public void setCartaoId(int pCartaoId) {
            this.mCartaoId = pCartaoId;
            if (pCartaoId == 0) {
                limparDadosCartao();
            }
        }

        /**
         * Reads brand, card type and acquirer of the current card from the cartao table. With card
         * id 0 it returns, leaving all three null. TEF fields are not touched.
         */
        public void carregarDadosCartao() throws Exception {
            // Reset first so that details of a previously chosen card never survive a failed or
            // empty lookup.
            mBandeira = null;
            mTipoCartao = null;
            mCredenciadoraId = null;

            if (getCartaoId() != 0) {
                String sql = "select bandeira, tipo_cartao, fk_credenciadora from cartao where _id = ?";
                String[] parametros = new String[] { String.valueOf(getCartaoId()) };

                BaseDados baseDados = BaseDados.getInstance();
                Cursor cursor = baseDados.select(sql, parametros);
                try {
                    // An id with no matching row is an error, not an empty result; the finally
                    // block still closes the cursor.
                    if (cursor == null || !cursor.moveToFirst()) {
                        throw new ExceptionRes(R.string.cartao_invalido);
                    }

                    setBandeira(getIntegerOrNull(cursor, "bandeira"));
                    setTipoCartao(getIntegerOrNull(cursor, "tipo_cartao"));
                    setCredenciadoraId(getIntegerOrNull(cursor, "fk_credenciadora"));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        /**
         * getColumnIndex gives -1 for a column absent from the result, which is treated like a SQL
         * NULL and returns null rather than 0.
         */
        private Integer getIntegerOrNull(Cursor cursor, String coluna) {
            int index = cursor.getColumnIndex(coluna);
            if (index < 0 || cursor.isNull(index)) {
                return null;
            }
            return cursor.getInt(index);
        }

        public Integer getBandeira() {
            return mBandeira;
        }

        public void setBandeira(Integer bandeira) {
            this.mBandeira = bandeira;
        }

        public Integer getTipoCartao() {
            return mTipoCartao;
        }

        public void setTipoCartao(Integer tipoCartao) {
            this.mTipoCartao = tipoCartao;
        }

        public Integer getCredenciadoraId() {
            return mCredenciadoraId;
        }

        public void setCredenciadoraId(Integer credenciadoraId) {
            this.mCredenciadoraId = credenciadoraId;
        }

        public String getNroDocumento() {
            return mNroDocumento;
        }

        public void setNroDocumento(String nroDocumento) {
            this.mNroDocumento = nroDocumento;
        }

        public String getCodigoAutorizacao() {
            return mCodigoAutorizacao;
        }

        public void setCodigoAutorizacao(String codigoAutorizacao) {
            this.mCodigoAutorizacao = codigoAutorizacao;
        }

        public String getNsu() {
            return mNsu;
        }

        public void setNsu(String nsu) {
            this.mNsu = nsu;
        }

        public void setDadosTef(String nroDocumento, String codigoAutorizacao, String nsu) {
            setNroDocumento(nroDocumento);
            setCodigoAutorizacao(codigoAutorizacao);
            setNsu(nsu);
        }

        public void limparDadosTef() {
            setDadosTef(null, null, null);
        }

        /**
         * Zeroes mCartaoId directly instead of calling setCartaoId(0), which would call back into
         * this method.
         */
        public void limparDadosCartao() {
            mCartaoId = 0;
            mBandeira = null;
            mTipoCartao = null;
            mCredenciadoraId = null;
            limparDadosTef();
        }
    }

    private PedidoLookup mPedido;
    private ArrayList<PagamentoItem> mItens;

    private int mTrocaDevolucaoPedidoID;
    private int mClienteConsumidorID;
    private CadastroCrediario mCadastroCrediario;
    /**
     * Stored and returned only; no method in this class reads it.
     */
    private TJSONArray mPedidosTrocaDevolucao;

    /**
     * Both arrays are rebuilt on every save and stay null before the first one; their getters then
     * return "[]".
     */
    private TJSONArray mCaixaItemDadosTef;
    private TJSONArray mCaixaItemDadosPix;
    private ArrayList<TiposComum.TipoPgto> mTiposNaoSuportados;
    private PixCobranca mPixCobranca;

    /**
     * Held in bindroid TrackableFields so that bindings observing them see each update made by
     * calcular.
     */
    private TrackableField<Float> TotalPago;
    private TrackableField<Float> Troco;

    /**
     * Uses TiposComum.Modulo.SERVER as the module used to load the order.
     */
    public Pagamento(int id, ArrayList<TiposComum.TipoPgto> tiposNaoSuportados) throws Exception {
        this(id, tiposNaoSuportados, TiposComum.Modulo.SERVER);
    }

    /**
     * The order must be loaded before calcular, which reads its total. mTiposNaoSuportados must be
     * set before load, because the query filter reads it.
     */
    public Pagamento(int id, ArrayList<TiposComum.TipoPgto> tiposNaoSuportados, TiposComum.Modulo moduloPedido) throws Exception {
        TotalPago = new TrackableField<Float>(0f);
        Troco = new TrackableField<Float>(0f);

        this.mPedido = PedidoLookup.loadPedido(id, moduloPedido);
        this.mItens = new ArrayList<>();
        this.mTiposNaoSuportados = tiposNaoSuportados;

        load();
        calcular();
    }

    public String getTotalPedidoFormatado() { return "R$ " + GenericUtils.formatarValor( getTotalPedido() ); }
    public String getRestante(){
        // Never negative. Example: total 100 and paid 130 give 0; total 100 and paid 30 give "R$ "
        // plus 70 formatted.
        Float restante = getTotalPedido() - getTotalPago() < 0 ? 0 : getTotalPedido() - getTotalPago();
        return "R$ " + GenericUtils.formatarValor(restante);
    }
    public float getRestanteFloat(){
        if((getTotalPedido() - getTotalPago()) < 0 )
            return 0;

        return getTotalPedido() - getTotalPago();
    }
    public Float getTotalPedido(){ return  GenericUtils.formatarValorCasasDecimais(mPedido.getTotalPedido()); }
    public String getTotalPagoFormatado() {
        return "R$ " + GenericUtils.formatarValor(getTotalPago());
    }

    /**
     * Counts lines holding this same TipoPagamento instance, compared with == and not equals.
     * Returns true only when at least two exist, so the last line of a type cannot be removed.
     */
    public boolean canRemove(TipoPagamento tipoPagamento){
        int count = 0;
        for( int i = 0; i < mItens.size(); i++ ){
            PagamentoItem item = mItens.get(i);
            if(item.getTipoPagamento() == tipoPagamento)
                count = count + 1;
        }
        if(count > 1)
            return true;
        return false;
    }
    public Float getTotalPago() { return TotalPago.get(); }

    public void setTotalPago(Float totalPago){
        TotalPago.set(totalPago);
    }

    public String getTrocoFormatado() {
        return "R$ " + GenericUtils.formatarValor(getTroco());
    }
    public Float getTroco() { return Troco.get();  }

    public void setTroco(Float troco){
        Troco.set(troco);
    }

    public void addPagamento(PagamentoItem pagamentoItem){
        mItens.add(pagamentoItem);
    }

    /**
     * Sorts by numeric type, then by payment type id. Collections.sort is stable, so lines with
     * the same type and id keep their relative order. The return value is always true.
     */
    public boolean ordenarPagamentos(){
        Collections.sort(mItens, new Comparator<PagamentoItem>() {
            @Override
            public int compare(PagamentoItem c1,  PagamentoItem c2) {
                int tipoPgto1 = c1.getTipoPagamento().getTipoInteger();
                int tipoPgto2 = c2.getTipoPagamento().getTipoInteger();
                if (tipoPgto1 != tipoPgto2)
                    return tipoPgto1 - tipoPgto2;

                return c1.getTipoPagamento().getId().intValue() - c2.getTipoPagamento().getId().intValue();
            }
        });
        return true;
    }

    /**
     * Copies the card id and payment type but not the card details or TEF data. The copy starts at
     * 0, so the totals are unchanged. Since it is appended and the sort is stable, it lands after
     * every existing line with the same type and id.
     */
    public PagamentoItem duplicarFormaPagamento(PagamentoItem item){
        PagamentoItem novoItemPagamento = new PagamentoItem();
        novoItemPagamento.setCartaoId(item.getCartaoId());
        novoItemPagamento.setTipoPagamento(item.getTipoPagamento());
        novoItemPagamento.setValor(0);
        novoItemPagamento.setPagamentoDuplicado(true);
        addPagamento(novoItemPagamento);
        ordenarPagamentos();
        return novoItemPagamento;

    }

    /**
     * setValor runs before the line is added, so the recalculation it triggers does not include
     * this line. Totals reflect its value only after a later setValor on some line.
     */
    public PagamentoItem addPagamento(TipoPagamento tipoPagamento, float valor) {
        PagamentoItem novoItemPagamento = new PagamentoItem();
        novoItemPagamento.setTipoPagamento(tipoPagamento);
        novoItemPagamento.setValor(valor);
        addPagamento(novoItemPagamento);
        return novoItemPagamento;
    }

    public int getPagamentoItemCount(){
        return mItens.size();
    }

    public PagamentoItem getPagamentoItem(int index){
        return mItens.get(index);
    }

    public ArrayList<PagamentoItem> getPagamentoItens(){
        return mItens;
    }

    public int indexOf(PagamentoItem pagamentoItem){
        return mItens.indexOf(pagamentoItem);
    }

    /**
     * Totals are not recomputed here either.
     */
    public boolean removePagamento(PagamentoItem pagamentoItem){
        return mItens.remove(pagamentoItem);
    }

    public PedidoLookup getPedido() {
        return mPedido;
    }

    /**
     * Adds each float through new BigDecimal(float), which keeps the float's exact binary value.
     * The sum is then rounded HALF_UP to the configured number of decimals. Example with 2
     * decimals: 10.1f + 5.2f sums to about 15.3000001, is rounded to 15.30 and stored as 15.3.
     */
    private void calcular(){


        Float totalPedido = getTotalPedido();

        BigDecimal totalPagios = new BigDecimal(0);

        for(int i = 0; i < mItens.size(); i++) {
            PagamentoItem item = mItens.get(i);
            totalPagios = totalPagios.add(new BigDecimal(item.getValor()));
        }

        totalPagios = totalPagios.setScale(Parametros.getInstace().getCasasDecimais(), RoundingMode.HALF_UP);
        Float totalPago = totalPagios.floatValue();

        // Change is what was paid above the order total, never negative: total 50 and paid 60 give
        // 10; paid 40 gives 0.
        Float trocoDevolucao = totalPago - totalPedido < 0 ? 0 : (totalPago - totalPedido);

        setTotalPago(totalPago);
        setTroco(trocoDevolucao);
    }

    /**
     * Adds one empty line, value 0, for each type row returned. An empty result, or a null cursor,
     * throws tipo_pagamento_nao_configurado, and the finally block still closes any cursor.
     */
    private void load() throws Exception {
        BaseDados baseDados = BaseDados.getInstance();
        Cursor cursor = baseDados.select(getSqlTipoPagamento(), new String[0]);
        try {
            if(cursor != null && cursor.moveToFirst()){
                do {
                    int tipo = cursor.getInt(cursor.getColumnIndex("TIPO"));
                    // Ignora tipos sem correspondência em TipoPgto
                    if (tipo <= TiposComum.TipoPgto.values().length-1) {
                        PagamentoItem pagamentoItem = new PagamentoItem();
                        pagamentoItem.setTipoPagamento(TipoPagamento.loadTipoPagamento(cursor.getInt(cursor.getColumnIndex("_ID"))));
                        addPagamento(pagamentoItem);
                    }
                }while (cursor.moveToNext());
            } else
                throw new ExceptionRes(R.string.tipo_pagamento_nao_configurado);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Chains three conditions: VENDA_UTILIZA = 'S', STATUS equal to the ATIVO ordinal, and TIPO
     * not among mTiposNaoSuportados.
     */
    private String getSqlTipoPagamento() {
        String filtro = BaseDadosUtil.SetFiltroString("VENDA_UTILIZA", "", "S", BaseDadosUtil.FiltroStringTipo.IGUAL);
        filtro = BaseDadosUtil.SetFiltroInteger("STATUS", filtro, TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        filtro = BaseDadosUtil.SetFiltroEnumNotIn("TIPO", filtro, mTiposNaoSuportados);
        return SQL_TIPO_PAGAMENTO.replaceAll(":FILTRO", filtro);
    }

    /**
     * validar runs before the transaction starts, so a validation failure opens no transaction.
     * Every later failure rolls back all deletes and inserts and is rethrown.
     */
    public void save() throws Exception {
        validar();

        BaseDados baseDados = BaseDados.getInstance();
        baseDados.StartTransaction();

        try{
            mCaixaItemDadosTef = new TJSONArray();
            mCaixaItemDadosPix = new TJSONArray();

            // Deletes the entries this order already has in the negative-id range first, so saving
            // again replaces them instead of adding more.
            excluirCaixaItem(baseDados);

            for(int i = 0; i < mItens.size(); i++){
                PagamentoItem pagamentoItem = mItens.get(i);

                // Lines at 0, such as the empty ones added by load, produce no caixa_item, no TEF
                // entry and no Pix entry.
                if(pagamentoItem.getValor() > 0){
                    CaixaItem caixaItem = createCaixaItem();
                    caixaItem.setValor(pagamentoItem.getValor());
                    caixaItem.setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);
                    caixaItem.setTipoPagamentoInteger(pagamentoItem.getTipoPagamento().getId());
                    caixaItem.setHistorico("PGTO. TABLET");
                    caixaItem.setFk_cartaoInteger(pagamentoItem.getCartaoId() != 0 ? (Integer)pagamentoItem.getCartaoId() : null);
                    caixaItem.Save();

                    addDadosTef(caixaItem, pagamentoItem);
                    addDadosPix(caixaItem, pagamentoItem);
                }
            }

            // Example: order 100 paid with 120 in cash writes ENTRADA 120 and SAIDA 20. Both use
            // the cash type id.
            if(getTroco() > 0){
                    CaixaItem item = createCaixaItem();
                    item.setValor(getTroco());
                    item.setMovimentoTipo(TiposCaixa.TipoMovimento.SAIDA);
                    // The change is booked under the first DINHEIRO line's type. If there is none,
                    // this throws, and the whole save rolls back.
                    item.setTipoPagamentoInteger( getTipoPagamentoDinheiroId() );
                    item.setHistorico("TROCO TABLET");
                    item.Save();
            }
            baseDados.CommitTransaction();
        }catch (Exception e) {
            baseDados.RollbackTransaction();
            throw e;
        }

    }

    /**
     * Looks at every line, including those with value 0, so a cash type loaded by load is enough
     * to book change.
     */
    private Integer getTipoPagamentoDinheiroId() throws Exception {
        for(int i = 0; i < mItens.size(); i++){
            PagamentoItem pagamentoItem = mItens.get(i);
            if (pagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.DINHEIRO)
                return pagamentoItem.getTipoPagamento().getId();
        }

        throw new ExceptionRes(R.string.troco_inicial_dinheiro_nao_encontrado);
    }

    /**
     * Only credit and debit card lines with a positive value get an entry, built from the
     * caixaItem as it stands after Save.
     */
    private  void addDadosTef(CaixaItem caixaItem, PagamentoItem pagamentoItem){
        if (isPagamentoCartao(pagamentoItem) && pagamentoItem.getValor() > 0) {
            TJSONObject dadosTef = new TJSONObject();
            dadosTef.addPairs("fk_caixa_item", caixaItem.getId());
            dadosTef.addPairs("valor", pagamentoItem.getValor());

            // The integration code goes in only when it is non-blank.
            if(caixaItem.getCodigo_Integracao() != null && !caixaItem.getCodigo_Integracao().trim().equals("")) {
                dadosTef.addPairs("codigo_integracao_caixa_item", caixaItem.getCodigo_Integracao());
            }

            // Blank strings and null integers are left out of the object instead of being sent
            // empty. Strings are trimmed.
            addString(dadosTef, "nro_documento", pagamentoItem.getNroDocumento());
            addString(dadosTef, "codigo_autorizacao", pagamentoItem.getCodigoAutorizacao());
            addString(dadosTef, "nsu", pagamentoItem.getNsu());
            addInteger(dadosTef, "bandeira", pagamentoItem.getBandeira());
            addInteger(dadosTef, "tipo_cartao", pagamentoItem.getTipoCartao());
            addInteger(dadosTef, "fk_credenciadora", pagamentoItem.getCredenciadoraId());

            mCaixaItemDadosTef.add(dadosTef);
        }
    }

    /**
     * Needs both a PIX line and a charge set through setPixCobranca. Every positive PIX line gets
     * an entry carrying the same charge data.
     */
    private  void addDadosPix(CaixaItem caixaItem, PagamentoItem pagamentoItem) {
        if(pagamentoItem.getValor() > 0) {
            if(pagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.PIX && mPixCobranca != null) {
                TJSONObject dadosPix = new TJSONObject();
                dadosPix.addPairs("fk_caixa_item", caixaItem.getId());

                dadosPix.addPairs("id_pix", mPixCobranca.getIdPix());
                dadosPix.addPairs("txid_pix", mPixCobranca.getTxIdPix());
                addString(dadosPix, "e2e_pix", mPixCobranca.getE2ePix());
                dadosPix.addPairs("fk_sys_config_pix", mPixCobranca.getFkSysConfigPix());
                dadosPix.addPairs("psp", mPixCobranca.getPsp());

                mCaixaItemDadosPix.add(dadosPix);
            }
        }
    }

    /**
     * Skips null or whitespace-only values and stores the trimmed text.
     */
    private void addString(TJSONObject json, String campo, String valor) {
        if (valor != null && !valor.trim().equals("")) {
            json.addPairs(campo, valor.trim());
        }
    }

    private void addInteger(TJSONObject json, String campo, Integer valor) {
        if (valor != null) {
            json.addPairs(campo, valor);
        }
    }

    /**
     * Builds an unsaved entry for the current order and user, stamped with the current date and
     * time, with its module first taken from the order.
     */
    private CaixaItem createCaixaItem() throws Exception {
        CaixaItem caixaItem = new CaixaItem();
        caixaItem.setModuloOrigem(mPedido.getModuloOrigem());

        // In both cash-control modes an open register is required: id 0 aborts. If that register
        // loads, its module replaces the order's module on the entry.
        if (Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA || Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS) {
            int caixaId = ControleCaixa.getConfig().getCaixaId();

            if (caixaId == 0) {
                throw new ExceptionRes(R.string.nenhum_caixa_aberto_efetuar_baixa_pedido);
            }

            caixaItem.setFk_caixaInteger(caixaId);

            Caixa caixa = new Caixa();
            if (caixa.LoadDB(caixaId)) {
                caixaItem.setModuloOrigem(caixa.getModuloOrigem());
            }
        }

        caixaItem.setFk_pedidoInteger(mPedido.getId());
        caixaItem.setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
        caixaItem.setCaixaItemTipo(TiposComum.TipoCaixaItem.VENDA);
        caixaItem.setDataHora(FuncoesUteis.getCurrentDate());
        return caixaItem;
    }

    /**
     * Rows whose modulo_origem is NULL count as SERVER through coalesce. Example: for a SERVER
     * order, rows with NULL or SERVER module are deleted, and rows of other modules are kept.
     */
    private void excluirCaixaItem(BaseDados baseDados) throws Exception {

        String whereClause = "_id < 0 and fk_pedido = ? and coalesce(modulo_origem, ?) = ?";
        String[] whereArgs = new String[]{
                String.valueOf(mPedido.getId()),
                String.valueOf(TiposComum.Modulo.SERVER.ordinal()),
                String.valueOf(mPedido.getModuloOrigem().ordinal())
        };

        int ret = baseDados.delete("caixa_item", whereClause, whereArgs);

        // The delete's return value equals the database's error code on failure, which is turned
        // into an exception carrying the last error message.
        if (ret == baseDados.getCodigoErro()) {
            throw new Exception(FuncoesUteis.formatDoisPontos(R.string.erro_ao_deletar, baseDados.getUltimoErro().Menssage));
        }
    }

    /**
     * Order of checks: total paid at least the order total, then card TEF data, then the single
     * receivable line and its type-specific rule. Any failure is thrown as an exception.
     */
    public void validar() throws Exception {
        if (getTotalPago() < getTotalPedido()) {
            throw new ExceptionRes(R.string.valor_pago_informado_invalido);
        }
        validarDadosTef();
        validarGerarConta();
    }

    public String getCaixaItemDadosTefJson() {
        return mCaixaItemDadosTef != null ? mCaixaItemDadosTef.toString() : "[]";
    }

    public String getCaixaItemDadosPixJson() {
        return mCaixaItemDadosPix != null ? mCaixaItemDadosPix.toString() : "[]";
    }

    public void setPixCobranca(PixCobranca pixCobranca) {
        this.mPixCobranca = pixCobranca;
    }

    /**
     * Each card line with a positive value must have a document number, an authorization code and
     * an NSU, none of them blank.
     */
    private void validarDadosTef() throws Exception {
        for (int i = 0; i < mItens.size(); i++) {
            PagamentoItem item = mItens.get(i);

            if (item.getValor() > 0 && isPagamentoCartao(item)) {
                if (isEmpty(item.getNroDocumento()) || isEmpty(item.getCodigoAutorizacao()) || isEmpty(item.getNsu())) {
                    throw new ExceptionRes(R.string.informe_dados_cartao_pendente);
                }
            }
        }
    }

    private boolean isPagamentoCartao(PagamentoItem pagamentoItem) {
        return  pagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.CARTAOCREDITO ||
                pagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.CARTAODEBITO;
    }

    private boolean isEmpty(String valor) {
        if(valor == null || valor.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * After the count check, at most one positive receivable line exists. With none, validarItem
     * receives null and does nothing.
     */
    private void validarGerarConta() throws Exception {
        validarGerarContaQuantidade();
        PagamentoItem pagamentoItem = getPagamentoItemGerarConta();
        validarItem(pagamentoItem);
    }

    /**
     * Only lines with a positive value whose type has isGeraContaPDV count; a second one aborts.
     */
    private void validarGerarContaQuantidade() throws Exception {
        boolean encontrou = false;
        for(int i = 0; i < mItens.size(); i++){
            PagamentoItem pagamentoItem = mItens.get(i);

            if(pagamentoItem.getTipoPagamento().getTipo().isGeraContaPDV() && pagamentoItem.getValor() > 0) {
                if (encontrou) {
                    throw new ExceptionRes(R.string.indicar_maximo_uma_forma_pagamento_conta_receber);
                }
                encontrou = true;
            }
        }
    }

    /**
     * Each setValor(0) reruns calcular, so after the loop TotalPago and Troco are both 0.
     */
    public void limparValores() {
        for(int i = 0; i < mItens.size(); i++){
            PagamentoItem pagamentoItem = mItens.get(i);
            pagamentoItem.setValor(0);
        }
    }

    /**
     * This method and the two below it return the first matching line with a positive value in
     * list order, or null.
     */
    public PagamentoItem getPagamentoItemGerarConta() {
        for(int i = 0; i < mItens.size(); i++){
            PagamentoItem pagamentoItem = mItens.get(i);

            if(pagamentoItem.getValor() > 0 && pagamentoItem.getTipoPagamento().getTipo().isGeraContaPDV()) {
                return pagamentoItem;
            }
        }
        return null;
    }

    public PagamentoItem getPagamentoItemPix() {
        for(int i = 0; i < mItens.size(); i++){
            PagamentoItem pagamentoItem = mItens.get(i);

            if(pagamentoItem.getValor() > 0 && pagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.PIX) {
                return pagamentoItem;
            }
        }
        return null;
    }

    public PagamentoItem getPagamentoItemTrocaDevolucao() {
        for(int i = 0; i < mItens.size(); i++){
            PagamentoItem pagamentoItem = mItens.get(i);

            if(pagamentoItem.getValor() > 0 && pagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.TROCADEVOLUCAO) {
                return pagamentoItem;
            }
        }
        return null;
    }

    /**
     * Only FATURA, VENDAFUNC and CONVENIO have extra checks; every other type passes.
     */
    public void validarItem(PagamentoItem pagamentoItem) throws Exception {
        if (pagamentoItem == null) {
            return;
        }

        TiposComum.TipoPgto tipoPgto = pagamentoItem.getTipoPagamento().getTipo();
        switch (tipoPgto) {
            case FATURA:
                validarFatura();
                break;
            case VENDAFUNC:
                validarVendaFuncionario();
                break;
            case CONVENIO:
                validarConvenio();
                break;
        }
    }

    /**
     * Compares the order's customer with the id given to setClienteConsumidorID. That id stays 0
     * when never set, so this then rejects only a customer id of 0.
     */
    private void validarFatura() throws Exception {
        if (getPedido().getCadastro() == getClienteConsumidorID()) {
            throw new ExceptionRes(R.string.erro_tipo_pagamento_fatura_consumidor);
        }
    }

    /**
     * Reloads the order's customer each time and requires the employee flag to be set.
     */
    private void validarVendaFuncionario() throws Exception {
        CadastroLoockup cadastro = new CadastroLoockup();
        cadastro.LoadDB(mPedido.getCadastro());

        if (!cadastro.getChk_funcionario()) {
            throw new ExceptionRes(R.string.validacao_tipo_pagamento_venda_funcionario);
        }
    }

    /**
     * Depends on setCadastroCrediario having been called. When it was not, the check fails with
     * cliente_sem_empresa_conveniada.
     */
    private void validarConvenio() throws Exception {
        CadastroCrediario cadastroCrediario = getCadastroCrediario();

        // Example: convenio true but emprego id 0 still fails. A valid company is checked before
        // dismissal.
        if (cadastroCrediario == null || !cadastroCrediario.isConvenio() || cadastroCrediario.getEmpregoID() == 0) {
            throw new ExceptionRes(R.string.cliente_sem_empresa_conveniada);
        }

        if (cadastroCrediario.isDemitido()) {
            throw new ExceptionRes(R.string.cliente_demitido);
        }
    }

    public int getTrocaDevolucaoPedidoID() {
        return mTrocaDevolucaoPedidoID;
    }

    public void setTrocaDevolucaoPedidoID( int trocaDevolucaoPedidoID ) {
        mTrocaDevolucaoPedidoID = trocaDevolucaoPedidoID;
    }

    public void setClienteConsumidorID(int clienteConsumidorID) {
        this.mClienteConsumidorID = clienteConsumidorID;
    }

    public int getClienteConsumidorID() {
        return mClienteConsumidorID;
    }

    public void setCadastroCrediario(CadastroCrediario cadastroCrediario) {
        mCadastroCrediario = cadastroCrediario;
    }

    public CadastroCrediario getCadastroCrediario() {
        return mCadastroCrediario;
    }

    public void setPedidosTrocaDevolucao( TJSONArray pedidosTrocaDevolucao ) {
        mPedidosTrocaDevolucao = pedidosTrocaDevolucao;
    }

    public String getImposto(){
        return mPedido.getImpostFormatado();
    }

    public String getTotalDescontoFormatado(){
       return "R$ " + GenericUtils.formatarValor(mPedido.getTotalDesconto());
    }

    public String getTotalAcrescimoFormatado(){
        return "R$ " + GenericUtils.formatarValor(mPedido.getTotalAcrescimo());
    }

    public TJSONArray getPedidosTrocaDevolucao() {
        return mPedidosTrocaDevolucao;
    }

    /**
     * Static, so it can be filled and passed to setCadastroCrediario without a Pagamento; it only
     * holds the flags read by validarConvenio.
     */
    public static class CadastroCrediario {

        private boolean mDemitido;
        private boolean mConvenio;
        private int mEmpregoID;

        public boolean isDemitido() {
            return mDemitido;
        }

        public void setDemitido( boolean Demitido ) {
            mDemitido = Demitido;
        }

        public boolean isConvenio() {
            return mConvenio;
        }

        public void setConvenio( boolean convenio ) {
            mConvenio = convenio;
        }

        public int getEmpregoID() {
            return mEmpregoID;
        }

        public void setEmpregoID( int empregoID ) {
            mEmpregoID = empregoID;
        }
    }
}
