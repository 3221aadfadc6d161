/*
 * Prints a cash-register movement report for one register id on a Bluetooth printer. init runs
 * five SQLite queries bound to that id and passes each cursor to setFields with its own list: one
 * summary row, plus rows grouped by payment description for withdrawals, sales, balance and
 * totals. configurePrint walks the layout order cursor section by section, printing a header and
 * then one detail line per row of the matching cursor. getField resolves each layout field name to
 * a column of whichever cursor has it. print runs init, then printInternal, then closes the
 * cursors.
 */
package melbeTec.bluetooth;

import android.database.Cursor;

import melbeTec.bluetooth.layout.LayoutOrdem;

import java.util.ArrayList;

/**
 * Layout Movimentação de Caixa
 */

public class BluetoothPrinterLayoutMovimentacaoCaixa extends BluetoothPrinterLayout {

    /**
     * Field lists paired one to one with the cursors below; init passes each list to setFields
     * together with its cursor.
     */
    private ArrayList<String> mCamposMovimentacaoCaixa = new ArrayList<>();
    private ArrayList<String> mCamposSangrias          = new ArrayList<>();
    private ArrayList<String> mCamposVendas            = new ArrayList<>();
    private ArrayList<String> mCamposSaldo             = new ArrayList<>();
    private ArrayList<String> mCamposTotais            = new ArrayList<>();
    /**
     * Query results for mCaixaId, opened by init and closed at the end of print; getField reads
     * the summary cursor without a null check, while the other four are null-checked.
     */
    private Cursor mMovimentacaoCaixa                  = null;
    private Cursor mSangrias                           = null;
    private Cursor mVendas                             = null;
    private Cursor mSaldo                              = null;
    private Cursor mTotais                             = null;
    /**
     * Register id bound to the single placeholder of every query; it must be non-null before init,
     * which calls toString on it.
     */
    private Integer mCaixaId                           = null;

    /**
     * Each constant holds one query with a single ? for the register id. SANGRIAS sums withdrawals
     * (TIPO_PAGAMENTO 0, ENTRADA_SAIDA 1). VENDAS signs and sums TIPO_PAGAMENTO 1. SALDO sums
     * TIPO_PAGAMENTO 2. TOTAIS gives raw and signed sums, leaving out TIPO_PAGAMENTO 2 and payment
     * TIPO 8 as TOTAL_GERAL does. All four group by payment description, so two payment types with
     * the same description share one row. Their inner join drops items that have no matching
     * payment type.
     */
    public static enum LayoutQueryMovimentacaoCaixa {

        /**
         * One row per register with dates, HH:MM times, user names and totals from correlated
         * subqueries on CAIXA_ITEM. TIPO_PAGAMENTO 1 is sales, signed, so entries of 100 and 40
         * with an exit of 30 give 110. TIPO_PAGAMENTO 0 splits by ENTRADA_SAIDA into supply and
         * withdrawal, 2 is TOTAL_SALDO, and exits of payment TIPO 8 form TOTAL_TROCA.
         * TOTAL_DIFERENCA is TOTAL_SALDO minus the signed sum of non-2 items, so 500 against 600
         * in and 150 out gives 50. The inner join drops the row when no company matches; the left
         * joins keep it with null user names. A subquery with no matching items gives NULL.
         */
        MOVIMENTACAO ("Select  (Cx._id) CODIGO_CX"                                                                                               +
                      ",  (Emp.FANTASIA)           EMPRESA_FANTASIA"                                                                                 +
                      ",  (Date(Cx.ABERTURA_DATA_HORA)) DATA_ABERTURA"                                                                                +
                      ",  (Date(Cx.FECHAMENTO_DATA_HORA)) DATA_FECHAMENTO"                                                                            +
                      ",  strftime('%H', Cx.ABERTURA_DATA_HORA  )||':'||strftime('%M', Cx.ABERTURA_DATA_HORA  )HORA_ABERTURA"                      +
                      ",  strftime('%H', Cx.FECHAMENTO_DATA_HORA)||':'||strftime('%M', Cx.FECHAMENTO_DATA_HORA)HORA_FECHAMENTO"                    +
                      ",  (AbU.NOME)                USUARIO_ABERTURA"                                                                                 +
                      ",  (FeU.NOME)                USUARIO_FECHAMENTO"                                                                               +
                      ", (0)TOTAL_TAXA_SERVICO"                                                                                                     +
                      ",  (Select Sum(Coalesce(case when(ven.ENTRADA_SAIDA =0) then Ven.VALOR else (Ven.VALOR*-1) end ,0))TOTAL_VENDA"             +
                      "    from CAIXA_ITEM Ven"                                                                                                    +
                      "    where Ven.FK_CAIXA      = Cx._id"                                                                                       +
                      "      and Ven.TIPO_PAGAMENTO = 1)TOTAL_VENDA"                                                                               +
                      ",  (Select Sum(Coalesce(Sup.VALOR,0))TOTAL_SUPRIMENTO"                                                                       +
                      "     from CAIXA_ITEM Sup"                                                                                                    +
                      "    where Sup.FK_CAIXA      = Cx._id"                                                                                       +
                      "      and Sup.ENTRADA_SAIDA = 0"                                                                                            +
                      "      and Sup.TIPO_PAGAMENTO    = 0)TOTAL_SUPRIMENTO"                                                                       +
                      ",  (Select Sum(Coalesce(San.VALOR,0))TOTAL_SANGRIA"                                                                          +
                      "     from CAIXA_ITEM San"                                                                                                    +
                      "    where San.FK_CAIXA      = Cx._id"                                                                                       +
                      "      and San.ENTRADA_SAIDA = 1"                                                                                            +
                      "      and San.TIPO_PAGAMENTO    = 0)TOTAL_SANGRIA"                                                                          +
                      ",  (Select Sum(Coalesce(Tro.VALOR,0))TOTAL_TROCA"                                                                            +
                      "     from CAIXA_ITEM Tro"                                                                                                    +
                      "     inner join TIPO_PAGAMENTO TP on (TP._id = Tro.FK_TIPO_PAGAMENTO)"                                                       +
                      "    where Tro.FK_CAIXA          = Cx._id"                                                                                    +
                      "      and Tro.ENTRADA_SAIDA     = 1"                                                                                         +
                      "      and TP.TIPO = 8)TOTAL_TROCA"                                                                                          +
                      ",  (Select Sum(Coalesce(Sal.Valor,0)) TOTAL_SALDO"                                                                           +
                      "     from CAIXA_ITEM Sal"                                                                                                    +
                      "    where Sal.FK_CAIXA       = Cx._id"                                                                                      +
                      "      and Sal.TIPO_PAGAMENTO = 2)TOTAL_SALDO"                                                                               +
                      ",  (Select SUM(Case Ger.ENTRADA_SAIDA"                                                                                       +
                      "     when 0 then (Ger.VALOR)"                                                                                                +
                      "     when 1 then (Ger.VALOR * (-1))"                                                                                         +
                      "     else 0"                                                                                                                 +
                      "     end)TOTAL_GERAL"                                                                                                        +
                      "   from CAIXA_ITEM Ger "                                                                                                     +
                      "    inner join TIPO_PAGAMENTO TP on (TP._id = Ger.FK_TIPO_PAGAMENTO)"                                                       +
                      "   where Ger.FK_CAIXA = Cx._id"                                                                                              +
                      "     and TP.TIPO <> 8"                                                                                                       +
                      "     and Ger.TIPO_PAGAMENTO <> 2)TOTAL_GERAL"                                                                                +
                      ",  (Select ("                                                                                                                +
                      "     (Select Sum(Coalesce(S2.Valor,0)) SALDO"                                                                                +
                      "     from CAIXA_ITEM S2 "                                                                                                    +
                      "     where S2.FK_CAIXA     = Cx._id"                                                                                         +
                      "      and S2.TIPO_PAGAMENTO = 2)"                                                                                            +
                      "     -"                                                                                                                      +
                      "     SUM(Case Ger.ENTRADA_SAIDA"                                                                                             +
                      "     when 0 then (Ger.VALOR)"                                                                                                +
                      "     when 1 then (Ger.Valor * (-1))"                                                                                         +
                      "     else 0"                                                                                                                 +
                      "     end))TOTAL_DIFERENCA"                                                                                                   +
                      "   from CAIXA_ITEM Ger"                                                                                                      +
                      "   where Ger.FK_CAIXA = Cx._id"                                                                                              +
                      "      and Ger.TIPO_PAGAMENTO <> 2)TOTAL_DIFERENCA"                                                                          +
                      "  From CAIXA Cx"                                                                                                             +
                      "  inner join CADASTRO      Emp on (Emp._id = Cx .FK_EMPRESA)"                                                                        +
                      "  left join SYS_USUARIO    AbU on (AbU._id = Cx .FK_ABERTURA_USUARIO)"                                                               +
                      "  left join SYS_USUARIO    FeU on (FeU._id = Cx .FK_FECHAMENTO_USUARIO)"                                                             +
                      "  where Cx._id = ?"                                                                                                     +
                      "  group by 1,2,3,4,5,6,7,8,9;")

      ,SANGRIAS     ("Select (Tp.DESCRICAO)   TIPO_PAGAMENTO_SANGRIA,"                                                                                     +
                      "       (SUM(CxI.VALOR)) VALOR_SANGRIA"                                                                                           +
                      "  from CAIXA_ITEM CxI"                                                                                                           +
                      " inner join TIPO_PAGAMENTO Tp on (Tp._id = CxI.FK_TIPO_PAGAMENTO)"                                                                  +
                      "  where CxI.FK_CAIXA      = ?"                                                                                                       +
                      "  and CxI.ENTRADA_SAIDA = 1"                                                                                                          +
                      "  and CxI.TIPO_PAGAMENTO = 0"                                                                                                         +
                      "  Group By 1;")

      ,VENDAS       ("Select (Pag.DESCRICAO)   TIPO_PAGAMENTO_VENDA,"                                                                                       +
                      "        Sum( case when ENTRADA_SAIDA = 0 then CxItem.VALOR else (CxItem.VALOR * -1) end) VALOR_VENDA"                                +
                      "  from CAIXA_ITEM CxItem "                                                                                                           +
                      " inner join TIPO_PAGAMENTO Pag on (Pag._id = CxItem.FK_TIPO_PAGAMENTO)"                                                             +
                      "  where CxItem.FK_CAIXA       = ?"                                                                                                      +
                      "  and CxItem.TIPO_PAGAMENTO = 1"                                                                                                      +
                      "  Group by 1;")

      ,SALDO        ("Select (Tp.DESCRICAO) TIPO_PAGAMENTO_SALDO,"                                                                                          +
                      "       Sum(CxI.VALOR) VALOR_SALDO"                                                                                                   +
                      "  from CAIXA_ITEM CxI"                                                                                                               +
                      " inner join TIPO_PAGAMENTO Tp on (Tp._id = CxI.FK_TIPO_PAGAMENTO)"                                                                  +
                      "  where CxI.FK_CAIXA       = ?"                                                                                                      +
                      "  and CxI.TIPO_PAGAMENTO = 2"                                                                                                         +
                      "  Group By 1;")

      ,TOTAIS       ( "select"                                                                                                                             +
                      "  TPA.DESCRICAO,"                                                                                                                    +
                      "  Sum(TOT.VALOR),"                                                                                                                   +
                      "  SUM(Case TOT.ENTRADA_SAIDA"                                                                                                        +
                      "      when 0 then (TOT.VALOR)"                                                                                                       +
                      "      when 1 then (TOT.VALOR * (-1))"                                                                                                +
                      "      else 0"                                                                                                                        +
                      "  end)VALOR_GERAL"                                                                                                                   +
                      "   from CAIXA Cx"                                                                                                                    +
                      "   inner join CAIXA_ITEM     TOT on (TOT.FK_CAIXA          =  Cx._id)"                                                             +
                      "   inner join TIPO_PAGAMENTO TPA on (TOT.FK_TIPO_PAGAMENTO = TPA._id and TPA.TIPO <> 8 )"                                           +
                      "   where Cx._id = ?"                                                                                                                 +
                      "   and TOT.TIPO_PAGAMENTO <> 2"                                                                                                      +
                      "   group by 1;");

        /**
         * Query text, fixed per constant when the enum is built.
         */
        String mSQL;

        LayoutQueryMovimentacaoCaixa(String sql) {
            mSQL = sql;
        }

        /**
         * Returns the SQL text instead of the constant name; init relies on this when it passes
         * toString() to select.
         */
        @Override
        public String toString() {
            return mSQL;
        }
    }

    /**
     * Stores the register id after the superclass constructor; this constructor runs no query
     * itself, and init does that when print is called.
     */
    public BluetoothPrinterLayoutMovimentacaoCaixa(BluetoothPrinter bluetoothPrinter,
                                                   Integer         layoutId,
                                                   Integer         pCaixaId) throws Exception {
        super(bluetoothPrinter, layoutId);
        mCaixaId = pCaixaId;
    }

    @Override
    protected void init() {
        // All five queries bind the same id as a one-element string array; a null mCaixaId fails
        // here with a NullPointerException before any query runs.
        mMovimentacaoCaixa = mBaseDados.select(LayoutQueryMovimentacaoCaixa.MOVIMENTACAO.toString(), new String[] { mCaixaId.toString() });
        mSangrias          = mBaseDados.select(LayoutQueryMovimentacaoCaixa.SANGRIAS.toString(),      new String[] { mCaixaId.toString() });
        mVendas            = mBaseDados.select(LayoutQueryMovimentacaoCaixa.VENDAS.toString(),        new String[] { mCaixaId.toString() });
        mSaldo             = mBaseDados.select(LayoutQueryMovimentacaoCaixa.SALDO.toString(),         new String[] { mCaixaId.toString() });
        mTotais            = mBaseDados.select(LayoutQueryMovimentacaoCaixa.TOTAIS.toString(),        new String[] { mCaixaId.toString() });

        // Each cursor goes to setFields with its own list, in the same order as the queries above.
        setFields(mMovimentacaoCaixa , mCamposMovimentacaoCaixa);
        setFields(mSangrias          , mCamposSangrias);
        setFields(mVendas            , mCamposVendas);
        setFields(mSaldo             , mCamposSaldo);
        setFields(mTotais            , mCamposTotais);
    }

    @Override
    public BluetoothPrinterLayout print() throws Exception {
        // init must open the cursors before printInternal runs, and they are closed only after it
        // returns. Each call to print runs init again, so a repeated print works on new cursors
        // rather than the closed ones.
        init();
        printInternal();
        // Closes all five cursors and skips any that are null; the fields still point at the
        // closed cursors afterwards.
        for (Cursor cursor : new Cursor[]{mMovimentacaoCaixa, mSangrias, mVendas, mSaldo, mTotais}) {
            if (cursor != null) cursor.close();
        }

        return (this);
    }

    @Override
    protected void printItem() {
        while (!mVendas.isAfterLast()) {
            // getCabecalho reads fields from the current row through getField, so the cursor must
            // advance only after this call.
            getCabecalho(LayoutOrdem.LayoutItemSecao.VENDAS);
            mVendas.moveToNext();
        }
    }

    @Override
    protected void configurePrint() throws Exception {
        // Walks the layout order rows. The secao column holds an ordinal into
        // LayoutItemSecao.values(), so a stored value outside that array's range throws
        // ArrayIndexOutOfBoundsException. VENDAS, SANGRIAS, SALDO and ITENS print a header section
        // and then one detail section per row of their cursor, and are skipped entirely when that
        // cursor is null. Any other section is printed as it stands.
        while (!mOrdem.isAfterLast()) {
            if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.CABECALHO) {
                getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO);
            } else if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.VENDAS) {
                // A null mVendas skips both the sales header and printItem, which would otherwise
                // fail on isAfterLast.
                if (mVendas != null) {
                    getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO_VENDAS);
                    printItem();
                }
            } else if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.SANGRIAS) {
                if (mSangrias != null) {
                    getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO_SANGRIAS);
                    // Each SANGRIAS detail line reads the row the cursor is on, one line per
                    // payment description.
                    while (!mSangrias.isAfterLast()) {
                        getCabecalho(LayoutOrdem.LayoutItemSecao.SANGRIAS);
                        mSangrias.moveToNext();
                    }
                }
            } else if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.SALDO) {
                if (mSaldo != null){
                    getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO_SALDO);
                    while (!mSaldo.isAfterLast()) {
                        getCabecalho(LayoutOrdem.LayoutItemSecao.SALDO);
                        mSaldo.moveToNext();
                    }
                }
            } else if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.ITENS) {
                // ITENS prints the TOTAIS query, using the PAGAMENTOS section for its detail
                // lines, one per payment description.
                if (mTotais != null) {
                    getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO_ITENS);
                    while (!mTotais.isAfterLast()) {
                        getCabecalho(LayoutOrdem.LayoutItemSecao.PAGAMENTOS);
                        mTotais.moveToNext();
                    }
                }
            } else {
                getCabecalho(LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))]);
            }
            // Advances the order cursor after every branch, so each layout row is handled once.
            mOrdem.moveToNext();
        }
        // Alimentar 3 linhas
        mBluetoothPrinter.feedLine(3);
    }

    /**
     * Finds a cursor with a column named pField and returns that column's value from the cursor's
     * current row. Cursors are checked in the order sales, withdrawals, balance, totals, summary,
     * and each later match replaces an earlier one, so a name present in both mVendas and
     * mMovimentacaoCaixa is read from the summary. pSecao is used only in the error message. For
     * example, VALOR_SANGRIA exists only in mSangrias, so it returns the row the SANGRIAS loop
     * currently stands on.
     */
    @Override
    public String getField(String pField, LayoutOrdem.LayoutItemSecao pSecao) {
        Integer lIndex    = -1;
        Cursor  lCampo    = null;

        if (mVendas != null) {
            // getColumnIndex gives -1 for a column the cursor lacks, which is what each check here
            // tests.
            if (mVendas.getColumnIndex(pField) != -1) {
                lCampo = mVendas;
                lIndex = lCampo.getColumnIndex(pField);
            }
        }

        if (mSangrias != null) {
            if (mSangrias.getColumnIndex(pField) != -1) {
                lCampo = mSangrias;
                lIndex = lCampo.getColumnIndex(pField);
            }
        }

        if (mSaldo != null) {
            if (mSaldo.getColumnIndex(pField) != -1) {
                lCampo = mSaldo;
                lIndex = lCampo.getColumnIndex(pField);
            }
        }

        if (mTotais != null) {
            if (mTotais.getColumnIndex(pField) != -1) {
                lCampo = mTotais;
                lIndex = lCampo.getColumnIndex(pField);
            }
        }

        // The summary cursor is checked last and without a null check, so init must have set it
        // before any field is looked up.
        if (mMovimentacaoCaixa.getColumnIndex(pField) != -1) {
            lCampo = mMovimentacaoCaixa;
            lIndex = lCampo.getColumnIndex(pField);
        }

        // An unknown field stops printing with a RuntimeException naming the field and section,
        // instead of printing an empty value.
        if ((lCampo == null) || (lIndex == -1)) {
            throw new RuntimeException("Campo do layout não existe no banco Android: " + pField + " | Seção: " + pSecao);
        } else {
            return (getValue(lCampo, lIndex));
        }
    }
}
