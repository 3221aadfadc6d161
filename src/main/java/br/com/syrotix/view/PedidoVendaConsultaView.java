/*
 * Lists open pre-sales, taken either from the device database or from the server, and leaves the
 * drawing of each order to a subclass. onCreate wires the buttons and runs the local query. The
 * local button runs that query again, and the server button starts an asynchronous replication
 * query that reports back through a callback. Both paths end in setConsulta, which receives a
 * Cursor, a list of maps or null. The two adapters size themselves from the protected fields
 * mCursor and mConsultaServidorResult, which this class never assigns itself.
 */
package br.com.syrotix.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.consulta.BaseConsultaServidor;
import melbeTec.replicador.controle.ControleReplicacaoPedido;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base da consulta das pré-vendas (pedidos em aberto): as do aparelho (tabela pedido, do módulo de
 * getModuloOrigemPesquisa) ou as do servidor (tabela PEDIDO, pela replicação). A subclasse mostra
 * a consulta (setConsulta, com os seus adapters) e trata o pedido tocado.
 */
public abstract class PedidoVendaConsultaView extends NavigationDrawerView implements View.OnClickListener {

    /**
     * Parsed once, when the class loads, and used only by atualizarStatusPedido to colour the
     * status text.
     */
    private static final int COR_STATUS_ABERTO = Color.parseColor("#1565C0");
    private static final int COR_STATUS_FATURADO = Color.parseColor("#2E7D32");
    private static final int COR_STATUS_CANCELADO = Color.parseColor("#C62828");
    private static final int COR_STATUS_DIGITACAO = Color.parseColor("#616161");

    /**
     * Read by the cursor adapter's count and by atualizarStatusEnvioReplicacao, which expects it
     * to be positioned on the row of the card being filled.
     */
    protected Cursor mCursor;
    /**
     * Its size gives the item count of the server-list adapter; a null value means zero cards.
     */
    protected ArrayList<HashMap<String, String>> mConsultaServidorResult;
    protected RecyclerView.Adapter mPedidoAdapter;
    protected long lastClickTime = 0;
    /**
     * Reused by every local query; the cursor it holds is closed by the next consultarLocal or by
     * onDestroy.
     */
    protected PedidoVendaConsulta mVendaConsulta = new PedidoVendaConsulta();
    protected ControleReplicacaoPedido mControleReplicacaoPedido = new ControleReplicacaoPedido();
    /**
     * Reused by every server query; consultarServidor resets its filter and replaces its callback
     * on each call.
     */
    protected PedidoVendaConsultaServidor mVendaConsultaServidor = new PedidoVendaConsultaServidor();

    public PedidoVendaConsultaView() {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pedido_venda_consulta_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pedido_venda_consulta_titulo);
        // Components are wired before the first query, so the RecyclerView already has its layout
        // manager when setConsulta runs.
        iniciaComponentes();
        // The first load passes false, while a press of the local button passes true.
        consultarLocal(false);
    }

    @Override
    protected void onDestroy() {
        // Only the most recent cursor is still open here, because each consultarLocal closes the
        // one before it.
        if (mVendaConsulta.getCnsCursor() != null)
            mVendaConsulta.getCnsCursor().close();
        super.onDestroy();
    }

    /** Módulo cujos pedidos locais são listados. */
    protected abstract TiposComum.Modulo getModuloOrigemPesquisa();

    protected void iniciaComponentes() {
        findViewById(R.id.btnPedidosLocais).setOnClickListener(this);
        findViewById(R.id.btnPedidosServidor).setOnClickListener(this);
        findViewById(R.id.btnImportar).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.PedidoVendaListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; clicks from other views are ignored.
        if (v.getId() == R.id.btnPedidosLocais)
            consultarLocal(true);
        else if (v.getId() == R.id.btnPedidosServidor)
            consultarServidor();
        else if (v.getId() == R.id.btnImportar)
            startActivity(new Intent(this, ReplicacaoView.class));
    }

    @Override
    public void onBackPressed() {
        // The back key is left to the subclass, so the default back behaviour happens only if
        // voltar calls it.
        voltar();
    }

    protected abstract void voltar();

    /** As pré-vendas do aparelho; sem nenhuma, a lista fica vazia. */
    public void consultarLocal(boolean pVisualizarMsgErro) {
        try {
            // Clearing first ensures no filter from an earlier query remains before the module and
            // the ABERTO status are set.
            mVendaConsulta.limpaFiltro();
            mVendaConsulta.setModulo(getModuloOrigemPesquisa());
            mVendaConsulta.setStatus(TiposComum.PedidoStatus.ABERTO);
            // The old cursor is kept so that it can be closed only after setConsulta has switched
            // the list to the new result, and the adapter never reads a closed cursor.
            Cursor anterior = mVendaConsulta.getCnsCursor();
            // Consulta devolve null quando não há linhas.
            Cursor cursor = mVendaConsulta.Consulta();
            setConsulta(cursor, pVisualizarMsgErro);
            if (anterior != null)
                anterior.close();
        } catch (Exception e) {
            // Any failure, including one thrown inside setConsulta, is shown as an error whatever
            // pVisualizarMsgErro says.
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /** As pré-vendas da empresa no servidor. */
    public void consultarServidor() {
        mVendaConsultaServidor.limparFiltro();
        // The company comes from the global parameters; getFiltro drops the company filter when it
        // is null or 0.
        mVendaConsultaServidor.setEmpresa(Parametros.getInstace().getEmpresaInteger());
        mVendaConsultaServidor.setStatus(TiposComum.PedidoStatus.ABERTO);
        mVendaConsultaServidor.setActivity(this);
        // The callback is set before consultar starts the query, so the result is never missed.
        mVendaConsultaServidor.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                ArrayList<HashMap<String, String>> resultado = mVendaConsultaServidor.getResultado();
                // An empty server result becomes null, so setConsulta sees the same "nothing
                // found" value that the local path can give; the message flag is always true here.
                setConsulta(resultado.isEmpty() ? null : resultado, true);
            }

            @Override
            public void OnErro(String pErro) {
                // On error only the message is shown, and the list keeps whatever it displayed
                // before.
                MensagemView.show(PedidoVendaConsultaView.this, pErro, MensagemView.MensageTipo.ERRO);
            }
        });
        mVendaConsultaServidor.consultar();
    }

    /** Um Cursor traz os pedidos locais; uma lista, os do servidor; null, nenhum. */
    protected abstract void setConsulta(Object consulta, boolean pVisualizarMsgErro);

    public abstract void onClickPedidoLocal();

    public abstract void onClickPedidoServidor(TiposComum.PedidoStatus pStatus, Integer pPedidoID);

    /** Ícone de sincronização no card de um pedido local ainda não enviado (log = 1). */
    protected void atualizarStatusEnvioReplicacao(View pCardView) {
        ImageView imvSinc = pCardView.findViewById(R.id.imvSinc);
        imvSinc.setImageResource(R.drawable.ic_sincronizar_branco);
        // The log column exists only in the local query, so this applies to local cards only; a
        // value of 1 shows the icon and any other value hides it.
        imvSinc.setVisibility(mCursor.getInt(mCursor.getColumnIndex("log")) == 1 ? View.VISIBLE : View.GONE);
    }

    /** O status do pedido no card, em texto e cor. */
    protected void atualizarStatusPedido(View pCardView, TiposComum.PedidoStatus pStatus) {
        TextView txtStatus = pCardView.findViewById(R.id.txtStatus);
        int texto;
        int cor;
        // pStatus must not be null, because a switch on a null enum throws NullPointerException;
        // ABERTO and any status without its own case fall to the default.
        switch (pStatus) {
            case FATURADO:
                texto = R.string.pedido_status_faturado;
                cor = COR_STATUS_FATURADO;
                break;
            case CANCELADO:
                texto = R.string.pedido_status_cancelado;
                cor = COR_STATUS_CANCELADO;
                break;
            case DIGITACAO:
                texto = R.string.pedido_status_digitacao;
                cor = COR_STATUS_DIGITACAO;
                break;
            default:
                texto = R.string.pedido_status_aberto;
                cor = COR_STATUS_ABERTO;
                break;
        }
        txtStatus.setText(texto);
        txtStatus.setTextColor(cor);
    }

    //****************************************************************************************
    // Consultas

    /** Pedidos locais com o cliente e a empresa pelo nome fantasia. */
    public static class PedidoVendaConsulta extends BaseConsulta {

        /**
         * A null value means the field adds no filter, which is the state limpaFiltro restores.
         */
        private TiposComum.Modulo mModulo;
        private TiposComum.PedidoStatus mStatus;

        public void setModulo(TiposComum.Modulo pModulo) {
            mModulo = pModulo;
        }

        public void setStatus(TiposComum.PedidoStatus pStatus) {
            mStatus = pStatus;
        }

        @Override
        protected String getSQL() {
            // Left joins keep orders that have no customer or company. The cadastro table is
            // joined twice, as c for the customer and as e for the company.
            return "select p._id, c.fantasia as fantasia_cadastro, p.data_emissao as data, p.nro_pedido, "
                    + "p.total_pedido, e.fantasia as fantasia_empresa, p.origem, p.status, p.log "
                    + "from pedido p left join cadastro c on c._id = p.fk_cadastro "
                    + "left join cadastro e on e._id = p.fk_empresa";
        }

        @Override
        protected String getFiltro() {
            // Each SetFiltroInteger call adds one condition to the filter built so far. A null
            // modulo_origem counts as 0, so those rows match the module whose ordinal is 0. Module
            // and status are compared by enum ordinal, so the enum order must match the stored
            // numbers: a status at ordinal 1 matches rows with status = 1.
            String filtro = "";
            if (mModulo != null)
                filtro = BaseDadosUtil.SetFiltroInteger("coalesce(p.modulo_origem, 0)", filtro, mModulo.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
            if (mStatus != null)
                filtro = BaseDadosUtil.SetFiltroInteger("p.status", filtro, mStatus.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
            return filtro;
        }

        @Override
        protected String getGroupBy() {
            return null;
        }

        @Override
        protected String getHaving() {
            return null;
        }

        @Override
        protected String getOrdem() {
            // Highest id first, so the newest order is at the top.
            return "p._id desc";
        }

        @Override
        public void limpaFiltro() {
            mModulo = null;
            mStatus = null;
        }
    }

    /** Pedidos do servidor (tabela PEDIDO) de uma empresa, com as mesmas colunas em maiúsculas. */
    public static class PedidoVendaConsultaServidor extends BaseConsultaServidor {

        private Integer mEmpresa;
        private TiposComum.PedidoStatus mStatus;

        /**
         * One field is declared for each column alias in getSQL, with matching names and order;
         * the type of each field sets how its value is read.
         */
        public PedidoVendaConsultaServidor() {
            addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("FANTASIA_CADASTRO", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("DATA", ReplicadorBaseCmd.FormatTipo.DATE);
            addCampo("NRO_PEDIDO", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("TOTAL_PEDIDO", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("FANTASIA_EMPRESA", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("ORIGEM", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("STATUS", ReplicadorBaseCmd.FormatTipo.INTEGER);
        }

        public void setEmpresa(Integer pEmpresa) {
            mEmpresa = pEmpresa;
        }

        public void setStatus(TiposComum.PedidoStatus pStatus) {
            mStatus = pStatus;
        }

        @Override
        protected String getSQL() {
            // ORIGEM and STATUS are coalesced to 0, so missing values arrive as 0. There is no LOG
            // column, unlike the local query.
            return "SELECT P.ID, C.FANTASIA FANTASIA_CADASTRO, P.DATA_EMISSAO DATA, P.NRO_PEDIDO, P.TOTAL_PEDIDO, "
                    + "E.FANTASIA FANTASIA_EMPRESA, COALESCE(P.ORIGEM, 0) ORIGEM, COALESCE(P.STATUS, 0) STATUS "
                    + "FROM PEDIDO P LEFT JOIN CADASTRO C ON C.ID = P.FK_CADASTRO LEFT JOIN CADASTRO E ON E.ID = P.FK_EMPRESA";
        }

        @Override
        protected String getFiltro() {
            String filtro = "";
            // Both null and 0 mean every company; for example, mEmpresa = 5 lists only orders with
            // FK_EMPRESA = 5.
            if (mEmpresa != null && mEmpresa != 0)
                filtro = BaseDadosUtil.SetFiltroInteger("P.FK_EMPRESA", filtro, mEmpresa, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
            if (mStatus != null)
                filtro = BaseDadosUtil.SetFiltroInteger("P.STATUS", filtro, mStatus.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
            return filtro;
        }

        @Override
        protected String getOrdem() {
            return "P.ID DESC";
        }

        @Override
        public void limparFiltro() {
            mEmpresa = null;
            mStatus = null;
        }
    }

    //****************************************************************************************
    // Adapters

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The root of the inflated card, kept so that the subclass's binding can find the child
         * views inside it.
         */
        public View mCardView;

        public ViewHolder(View pCardView) {
            super(pCardView);
            mCardView = pCardView;
        }
    }

    /**
     * Shared by both adapters, so local and server orders use the same card layout; attachToRoot
     * is false because the RecyclerView attaches the card itself.
     */
    private ViewHolder criarViewHolder(ViewGroup pParent) {
        return new ViewHolder(LayoutInflater.from(pParent.getContext()).inflate(R.layout.pedido_venda_consulta_card, pParent, false));
    }

    /** Os cards dos pedidos locais (mCursor); a subclasse preenche cada card. */
    public abstract class PedidoVendaCursorAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return criarViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Zero items while no cursor has been assigned, so the list shows empty instead of
            // failing.
            return mCursor == null ? 0 : mCursor.getCount();
        }
    }

    /** Os cards dos pedidos do servidor (mConsultaServidorResult); a subclasse preenche cada card. */
    public abstract class PedidoVendaArrayListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return criarViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Zero items while no server result has been assigned.
            return mConsultaServidorResult == null ? 0 : mConsultaServidorResult.size();
        }
    }
}
