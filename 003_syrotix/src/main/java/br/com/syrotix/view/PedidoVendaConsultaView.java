package br.com.syrotix.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.consulta.BaseConsultaServidor;
import melbeTec.replicador.controle.ControleReplicacaoPedido;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Consulta das pré-vendas (pedidos em aberto): as do aparelho (tabela pedido, do módulo de
 * getModuloOrigemPesquisa) ou as do servidor (tabela PEDIDO, pela replicação). Um pedido tocado
 * volta em RESULT_OK com o extra "pedido" (seu id); um pedido do servidor é antes recebido no
 * banco local (RECEBER_PEDIDO).
 */
public class PedidoVendaConsultaView extends NavigationDrawerView implements View.OnClickListener {

    private static final int COR_STATUS_ABERTO = Color.parseColor("#1565C0");
    private static final int COR_STATUS_FATURADO = Color.parseColor("#2E7D32");
    private static final int COR_STATUS_CANCELADO = Color.parseColor("#C62828");
    private static final int COR_STATUS_DIGITACAO = Color.parseColor("#616161");

    protected Cursor mCursor;
    protected ArrayList<HashMap<String, String>> mConsultaServidorResult;
    protected RecyclerView.Adapter mPedidoAdapter;
    protected long lastClickTime = 0;
    protected PedidoVendaConsulta mVendaConsulta = new PedidoVendaConsulta();
    protected ControleReplicacaoPedido mControleReplicacaoPedido = new ControleReplicacaoPedido();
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
        iniciaComponentes();
        consultarLocal(false);
    }

    @Override
    protected void onDestroy() {
        if (mVendaConsulta.getCnsCursor() != null)
            mVendaConsulta.getCnsCursor().close();
        super.onDestroy();
    }

    /** Módulo cujos pedidos locais são listados. */
    protected TiposComum.Modulo getModuloOrigemPesquisa() {
        return TiposComum.Modulo.SERVER;
    }

    protected void iniciaComponentes() {
        findViewById(R.id.btnPedidosLocais).setOnClickListener(this);
        findViewById(R.id.btnPedidosServidor).setOnClickListener(this);
        findViewById(R.id.btnImportar).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.PedidoVendaListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPedidosLocais)
            consultarLocal(true);
        else if (v.getId() == R.id.btnPedidosServidor)
            consultarServidor();
        else if (v.getId() == R.id.btnImportar)
            startActivity(new Intent(this, ReplicacaoView.class));
    }

    @Override
    public void onBackPressed() {
        voltar();
    }

    protected void voltar() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** As pré-vendas do aparelho; sem nenhuma, a lista fica vazia. */
    public void consultarLocal(boolean pVisualizarMsgErro) {
        try {
            mVendaConsulta.limpaFiltro();
            mVendaConsulta.setModulo(getModuloOrigemPesquisa());
            mVendaConsulta.setStatus(TiposComum.PedidoStatus.ABERTO);
            Cursor anterior = mVendaConsulta.getCnsCursor();
            // Consulta devolve null quando não há linhas.
            Cursor cursor = mVendaConsulta.Consulta();
            setConsulta(cursor, pVisualizarMsgErro);
            if (anterior != null)
                anterior.close();
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /** As pré-vendas da empresa no servidor. */
    public void consultarServidor() {
        mVendaConsultaServidor.limparFiltro();
        mVendaConsultaServidor.setEmpresa(Parametros.getInstace().getEmpresaInteger());
        mVendaConsultaServidor.setStatus(TiposComum.PedidoStatus.ABERTO);
        mVendaConsultaServidor.setActivity(this);
        mVendaConsultaServidor.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                ArrayList<HashMap<String, String>> resultado = mVendaConsultaServidor.getResultado();
                setConsulta(resultado.isEmpty() ? null : resultado, true);
            }

            @Override
            public void OnErro(String pErro) {
                MensagemView.show(PedidoVendaConsultaView.this, pErro, MensagemView.MensageTipo.ERRO);
            }
        });
        mVendaConsultaServidor.consultar();
    }

    /**
     * Um Cursor mostra os pedidos locais; uma lista, os do servidor; null limpa a lista.
     */
    protected void setConsulta(Object consulta, boolean pVisualizarMsgErro) {
        RecyclerView recyclerView = findViewById(R.id.PedidoVendaListView);
        recyclerView.setAdapter(null);
        mCursor = null;
        mConsultaServidorResult = null;

        if (consulta instanceof Cursor) {
            mCursor = (Cursor) consulta;
            mPedidoAdapter = new PedidoVendaCursorAdapter();
            recyclerView.setAdapter(mPedidoAdapter);
        } else if (consulta instanceof ArrayList<?>) {
            mConsultaServidorResult = (ArrayList<HashMap<String, String>>) consulta;
            mPedidoAdapter = new PedidoVendaArrayListAdapter();
            recyclerView.setAdapter(mPedidoAdapter);
        } else if (pVisualizarMsgErro) {
            Toast.makeText(this, R.string.nenhum_registro_encontrado, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickPedidoLocal() {
        int pedido = mVendaConsulta.getCnsCursor().getInt(mVendaConsulta.getCnsCursor().getColumnIndex("_id"));
        Intent returnIntent = new Intent();
        returnIntent.putExtra("pedido", pedido);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /** Recebe o pedido do servidor no banco local e o devolve. */
    public void onClickPedidoServidor(TiposComum.PedidoStatus pStatus, final Integer pPedidoID) {
        mControleReplicacaoPedido.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.RECEBER_PEDIDO);
        mControleReplicacaoPedido.setPedidoID(pPedidoID);
        mControleReplicacaoPedido.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("pedido", pPedidoID);
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void OnErro(String pMensagem) {
                MensagemView.show(PedidoVendaConsultaView.this, R.string.erro_abrir_nro_ficha, MensagemView.MensageTipo.ERRO);
            }
        });
        mControleReplicacaoPedido.execute(this);
    }

    /** Ícone de sincronização no card de um pedido local ainda não enviado (log = 1). */
    protected void atualizarStatusEnvioReplicacao(View pCardView) {
        ImageView imvSinc = pCardView.findViewById(R.id.imvSinc);
        int coluna = mCursor == null ? -1 : mCursor.getColumnIndex("log");
        boolean pendente = coluna >= 0 && !mCursor.isNull(coluna) && mCursor.getInt(coluna) == 1;
        imvSinc.setImageResource(R.drawable.ic_sincronizar_branco);
        imvSinc.setVisibility(pendente ? View.VISIBLE : View.GONE);
    }

    /** O status do pedido no card, em texto e cor. */
    protected void atualizarStatusPedido(View pCardView, TiposComum.PedidoStatus pStatus) {
        TextView txtStatus = pCardView.findViewById(R.id.txtStatus);
        int texto;
        int cor;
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
            return "select p._id, c.fantasia as fantasia_cadastro, p.data_emissao as data, p.nro_pedido, "
                    + "p.total_pedido, e.fantasia as fantasia_empresa, p.origem, p.status, p.log "
                    + "from pedido p left join cadastro c on c._id = p.fk_cadastro "
                    + "left join cadastro e on e._id = p.fk_empresa";
        }

        @Override
        protected String getFiltro() {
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
            return "SELECT P.ID, C.FANTASIA FANTASIA_CADASTRO, P.DATA_EMISSAO DATA, P.NRO_PEDIDO, P.TOTAL_PEDIDO, "
                    + "E.FANTASIA FANTASIA_EMPRESA, COALESCE(P.ORIGEM, 0) ORIGEM, COALESCE(P.STATUS, 0) STATUS "
                    + "FROM PEDIDO P LEFT JOIN CADASTRO C ON C.ID = P.FK_CADASTRO LEFT JOIN CADASTRO E ON E.ID = P.FK_EMPRESA";
        }

        @Override
        protected String getFiltro() {
            String filtro = "";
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
        public View mCardView;

        public ViewHolder(View pCardView) {
            super(pCardView);
            mCardView = pCardView;
        }
    }

    private ViewHolder criarViewHolder(ViewGroup pParent) {
        return new ViewHolder(LayoutInflater.from(pParent.getContext()).inflate(R.layout.pedido_venda_consulta_card, pParent, false));
    }

    /** Aceita um toque a cada 1500 ms, para um toque duplo não abrir o pedido duas vezes. */
    private boolean aceitarClique() {
        long agora = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && agora - lastClickTime < 1500)
            return false;
        lastClickTime = agora;
        return true;
    }

    public class PedidoVendaCursorAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return criarViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            mCursor.moveToPosition(position);
            View card = holder.mCardView;
            ((TextView) card.findViewById(R.id.txtID)).setText(mCursor.getString(mCursor.getColumnIndex("_id")));
            ((TextView) card.findViewById(R.id.txtFantasiaCadastro)).setText(mCursor.getString(mCursor.getColumnIndex("fantasia_cadastro")));
            ((TextView) card.findViewById(R.id.txtData)).setText(Formatadores.getInstance().formataDataSqliteStringToDate(mCursor.getString(mCursor.getColumnIndex("data"))));
            ((TextView) card.findViewById(R.id.txtNroPedido)).setText(mCursor.getString(mCursor.getColumnIndex("nro_pedido")));
            ((TextView) card.findViewById(R.id.txtTotalPedido)).setText(Formatadores.getInstance().formataMoeda(
                    mCursor.getFloat(mCursor.getColumnIndex("total_pedido")), Parametros.getInstace().getCasasDecimaisMask()));
            ((TextView) card.findViewById(R.id.txtFantasiaEmpresa)).setText(mCursor.getString(mCursor.getColumnIndex("fantasia_empresa")));
            ((TextView) card.findViewById(R.id.txtOrigem)).setText(TiposPedido.PedidoOrigem.values()[mCursor.getInt(mCursor.getColumnIndex("origem"))].toString());
            atualizarStatusEnvioReplicacao(card);
            atualizarStatusPedido(card, TiposComum.PedidoStatus.values()[mCursor.getInt(mCursor.getColumnIndex("status"))]);

            card.findViewById(R.id.lytCard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!aceitarClique())
                        return;
                    mVendaConsulta.getCnsCursor().moveToPosition(position);
                    onClickPedidoLocal();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCursor == null ? 0 : mCursor.getCount();
        }
    }

    public class PedidoVendaArrayListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return criarViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final HashMap<String, String> registro = mConsultaServidorResult.get(position);
            View card = holder.mCardView;
            ((TextView) card.findViewById(R.id.txtID)).setText(registro.get("ID"));
            ((TextView) card.findViewById(R.id.txtFantasiaCadastro)).setText(registro.get("FANTASIA_CADASTRO"));
            ((TextView) card.findViewById(R.id.txtData)).setText(registro.get("DATA"));
            ((TextView) card.findViewById(R.id.txtNroPedido)).setText(registro.get("NRO_PEDIDO"));
            ((TextView) card.findViewById(R.id.txtTotalPedido)).setText(registro.get("TOTAL_PEDIDO"));
            ((TextView) card.findViewById(R.id.txtFantasiaEmpresa)).setText(registro.get("FANTASIA_EMPRESA"));
            int origem = Integer.parseInt(registro.get("ORIGEM"));
            ((TextView) card.findViewById(R.id.txtOrigem)).setText(origem < 0 || origem >= TiposPedido.PedidoOrigem.values().length
                    ? "" : TiposPedido.PedidoOrigem.values()[origem].toString());
            ImageView imvSinc = card.findViewById(R.id.imvSinc);
            imvSinc.setImageResource(R.drawable.ic_sincronizar_branco);
            imvSinc.setVisibility(View.VISIBLE);

            final TiposComum.PedidoStatus status = TiposComum.PedidoStatus.values()[Integer.parseInt(registro.get("STATUS"))];
            atualizarStatusPedido(card, status);

            card.findViewById(R.id.lytCard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!aceitarClique())
                        return;
                    onClickPedidoServidor(status, Integer.valueOf(registro.get("ID")));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mConsultaServidorResult == null ? 0 : mConsultaServidorResult.size();
        }
    }
}
