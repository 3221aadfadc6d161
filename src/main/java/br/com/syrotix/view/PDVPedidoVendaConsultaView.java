/*
 * Lists sales orders for the PDV module, from either a local cursor or a server result list, and
 * hands the chosen order's id back to the calling activity. setConsulta picks an adapter by the
 * runtime type of the query result and stores that result in mCursor or mConsultaServidorResult,
 * which the inner adapters read while binding rows. Tapping a local row reads the id from
 * mVendaConsulta's cursor and finishes with RESULT_OK. Tapping a server row first replicates that
 * order down, saves it again with PDV as its origin module, and then finishes the same way. Both
 * adapters check lastClickTime so that repeated taps are dropped.
 */
package br.com.syrotix.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.lib.tipo.TiposPedido;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.pedido.PedidoDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.Pedido;

import java.util.ArrayList;
import java.util.HashMap;

public class PDVPedidoVendaConsultaView extends PedidoVendaConsultaView
{
    public PDVPedidoVendaConsultaView()
    {
        super();
    }

    /**
     * Sets the origin module for searches from this screen to PDV.
     */
    @Override
    protected TiposComum.Modulo getModuloOrigemPesquisa()
    {
        return TiposComum.Modulo.PDV;
    }


    @Override
    protected void iniciaComponentes()
    {
        // The base setup runs first, so the inherited components exist before the import button is
        // removed from the layout.
        super.iniciaComponentes();
        this.findViewById(R.id.btnImportar).setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldEnableDrawer()
    {
        return false;
    }

    /**
     * Finishes without calling setResult, so the caller gets Android's default RESULT_CANCELED
     * instead of an order id.
     */
    @Override
    protected void voltar()
    {
        finish();
    }

    @Override
    protected void setConsulta(Object consulta, boolean pVisualizarMsgErro)
    {
        // A null result clears both data sources, so no adapter built later can read rows from an
        // earlier query.
        if (consulta == null)
        {
            mCursor = null;
            mConsultaServidorResult = null;
        }

        RecyclerView recyclerView = findViewById(R.id.PedidoVendaListView);
        // The adapter is detached before a new one is chosen, so the list never keeps binding
        // against the source that was just replaced.
        recyclerView.setAdapter(null);

        if (consulta != null)
        {
            if(consulta instanceof Cursor)
            {
                // Only one source is non-null at a time; each branch clears the other field before
                // building its matching adapter.
                mConsultaServidorResult = null;
                mCursor = (Cursor)consulta;
                mPedidoAdapter = new PDVPedidoVendaCursorAdapter();
            }
            if(consulta instanceof ArrayList<?>)
            {
                mCursor = null;
                // This is an unchecked cast: each element is expected to map an uppercase column
                // name to its value as a string.
                mConsultaServidorResult = (ArrayList<HashMap<String, String>>)consulta;
                mPedidoAdapter = new PDVPedidoVendaArrayListAdapter();
            }

            recyclerView.setAdapter(mPedidoAdapter);

        }
        else
        {
            // An empty result shows a toast only when the caller asks for it, so silent refreshes
            // show nothing.
            if (pVisualizarMsgErro)
                Toast.makeText(this, R.string.nenhum_registro_encontrado, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onClickPedidoLocal()
    {
        // This relies on the row click having already moved mVendaConsulta's cursor to the tapped
        // position before calling here.
        int pedido = mVendaConsulta.getCnsCursor().getInt(mVendaConsulta.getCnsCursor().getColumnIndex("_id"));

        Intent returnIntent = new Intent();
        returnIntent.putExtra("pedido", pedido);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClickPedidoServidor(final TiposComum.PedidoStatus pStatus, final Integer pPedidoID)
    {

        try
        {
            // The shared replication controller is reconfigured for each tap: its operation type,
            // the target order id and its completion callback are all replaced before execute
            // runs.
            mControleReplicacaoPedido.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.RECEBER_PEDIDO);
            mControleReplicacaoPedido.setPedidoID(pPedidoID);
            mControleReplicacaoPedido.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
            {
                @Override
                public void OnSucesso()
                {
                    try
                    {
                        // The order is saved locally as PDV before the result is returned, so the
                        // id the caller gets points to an order stored under this module.
                        salvarPedidoComoPDV(pPedidoID);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("pedido", pPedidoID);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                    catch (Exception ex)
                    {
                        MensagemView.show(PDVPedidoVendaConsultaView.this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
                    }

                }

                @Override
                public void OnErro(String pMensagem)
                {
                    // Shows a fixed string resource rather than the message passed in.
                    MensagemView.show(PDVPedidoVendaConsultaView.this, R.string.erro_abrir_nro_ficha, MensagemView.MensageTipo.ERRO);
                }
            });

            mControleReplicacaoPedido.execute(this);
        }
        catch (Exception ex)
        {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
            }
    }

    private void salvarPedidoComoPDV(Integer pPedidoID) throws  Exception
    {
        Pedido pedido = new Pedido();
        // The order is read under the SERVER module, where the preceding replication placed it,
        // and the same object is then saved with its module switched to PDV.
        PedidoDB.getInstance().getPedido(pPedidoID, pedido, TiposComum.Modulo.SERVER);
        pedido.setModuloOrigem(TiposComum.Modulo.PDV);
        PedidoDB.getInstance().Save(pedido);
    }



    //****************************************************************************************
    // Adapters

    public class PDVPedidoVendaCursorAdapter extends PedidoVendaCursorAdapter
    {
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            // Every column read below uses the cursor's current row, so the cursor must be moved
            // to this position first.
            mCursor.moveToPosition(position);

            TextView txtID = holder.mCardView.findViewById(R.id.txtID);
            TextView txtFantasiaCadastro = holder.mCardView.findViewById(R.id.txtFantasiaCadastro);
            TextView txtData = holder.mCardView.findViewById(R.id.txtData);
            TextView txtNroPedido = holder.mCardView.findViewById(R.id.txtNroPedido);
            TextView txtTotalPedido = holder.mCardView.findViewById(R.id.txtTotalPedido);
            TextView txtFantasiaEmpresa = holder.mCardView.findViewById(R.id.txtFantasiaEmpresa);
            TextView txtOrigem = holder.mCardView.findViewById(R.id.txtOrigem);

            txtID.setText(mCursor.getString(mCursor.getColumnIndex("_id")));
            txtFantasiaCadastro.setText(mCursor.getString(mCursor.getColumnIndex("fantasia_cadastro")));
            txtData.setText(Formatadores.getInstance().formataDataSqliteStringToDate(mCursor.getString(mCursor.getColumnIndex("data"))));
            txtNroPedido.setText(mCursor.getString(mCursor.getColumnIndex("nro_pedido")));

            // total_pedido is read as a float and formatted with the decimal-places mask from
            // Parametros.
            String valor = Formatadores.getInstance().formataMoeda(mCursor.getFloat(mCursor.getColumnIndex("total_pedido")), Parametros.getInstace().getCasasDecimaisMask());
            txtTotalPedido.setText(valor);

            txtFantasiaEmpresa.setText(mCursor.getString(mCursor.getColumnIndex("fantasia_empresa")));
            // The origem and status columns hold enum ordinals; for example, 0 selects the first
            // PedidoOrigem constant.
            txtOrigem.setText(TiposPedido.PedidoOrigem.values()[mCursor.getInt(mCursor.getColumnIndex("origem"))].toString());

            atualizarStatusEnvioReplicacao(holder.mCardView);
            atualizarStatusPedido(holder.mCardView, TiposComum.PedidoStatus.values()[mCursor.getInt(mCursor.getColumnIndex("status"))]);


            View v = holder.mCardView.findViewById(R.id.lytCard);
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Debounce: with a tap accepted at 10,000 ms, a tap at 11,200 ms gives a
                    // difference of 1,200, which is below 1,500, so it is ignored; a tap at 11,600
                    // ms is accepted.
                    long agora = SystemClock.elapsedRealtime();
                    if (agora - lastClickTime < 1500)
                        return;
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The position captured when the row was bound moves the activity's query
                    // cursor, which onClickPedidoLocal then reads.
                    mVendaConsulta.getCnsCursor().moveToPosition(position);
                    onClickPedidoLocal();
                }
            });

        }
    }

    public class PDVPedidoVendaArrayListAdapter extends PedidoVendaArrayListAdapter
    {
        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // Server rows are shown as received: the date and total are not formatted, unlike in
            // the cursor adapter.
            final HashMap<String, String> registro = mConsultaServidorResult.get(position);

            TextView txtID = holder.mCardView.findViewById(R.id.txtID);
            TextView txtFantasiaCadastro = holder.mCardView.findViewById(R.id.txtFantasiaCadastro);
            TextView txtData = holder.mCardView.findViewById(R.id.txtData);
            TextView txtNroPedido = holder.mCardView.findViewById(R.id.txtNroPedido);
            TextView txtTotalPedido = holder.mCardView.findViewById(R.id.txtTotalPedido);
            TextView txtFantasiaEmpresa = holder.mCardView.findViewById(R.id.txtFantasiaEmpresa);
            TextView txtOrigem = holder.mCardView.findViewById(R.id.txtOrigem);
            ImageView imvSincronizar = holder.mCardView.findViewById(R.id.imvSinc);

            txtID.setText(registro.get("ID"));
            txtFantasiaCadastro.setText(registro.get("FANTASIA_CADASTRO"));
            txtData.setText(registro.get("DATA"));
            txtNroPedido.setText(registro.get("NRO_PEDIDO"));
            txtTotalPedido.setText(registro.get("TOTAL_PEDIDO"));
            txtFantasiaEmpresa.setText(registro.get("FANTASIA_EMPRESA"));

            // Integer.valueOf throws NumberFormatException on a missing or non-numeric ORIGEM. An
            // ordinal outside the enum, such as 5 when there are fewer constants, leaves the label
            // empty.
            int origem = Integer.valueOf(registro.get("ORIGEM"));
            if(origem < 0 || origem >= TiposPedido.PedidoOrigem.values().length)
                txtOrigem.setText("");
            else
                txtOrigem.setText(TiposPedido.PedidoOrigem.values()[origem].toString());

            // Every server row gets the sync icon instead of a per-row replication status.
            imvSincronizar.setImageResource(R.drawable.ic_sincronizar_branco);


            View v = holder.mCardView.findViewById(R.id.lytCard);

            // The status is resolved once at bind time and captured for the click handler, which
            // passes it to onClickPedidoServidor.
            final TiposComum.PedidoStatus status = TiposComum.PedidoStatus.values()[Integer.valueOf(registro.get("STATUS"))];
            atualizarStatusPedido(holder.mCardView, status);

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    long agora = SystemClock.elapsedRealtime();
                    if (agora - lastClickTime < 1500)
                        return;
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The ID string is parsed only when the row is tapped, not when it is bound.
                    Integer pedido = Integer.valueOf( registro.get("ID"));
                    onClickPedidoServidor(status, pedido);
                }
            });
        }

    }

}
