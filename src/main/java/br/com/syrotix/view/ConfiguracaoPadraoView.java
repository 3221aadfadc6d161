/*
 * Edits the device defaults held in ParametrosDispositivo. Each lookup field takes a typed id
 * through a two-way binding, and some also show a one-way description. A click on a lookup runs a
 * query, lists the rows in a dialog, and definir writes the chosen id into the matching setter.
 * When the Parametros follow the server configuration, every control is disabled and a notice is
 * shown. The base class saves the object on back.
 */
package br.com.syrotix.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import bindroid.BindingMode;
import bindroid.ui.AutofitTextViewTextPropertyInteger;
import bindroid.ui.SwitchCheckedPropertyBoolean;
import bindroid.ui.UiBinder;
import bindroid.utils.Property;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;

import java.util.ArrayList;

/**
 * Valores padrão do aparelho (tabela parametros): empresa, cliente, tipo de pedido, tabela de
 * preço, vendedor, vendedor externo, multiempresa e bloqueio dos dados padrão. Cada campo aceita
 * o código digitado ou a escolha na lista (lupa). Quando o aparelho segue a configuração do
 * servidor os campos ficam só para leitura. Ao voltar os Parametros são gravados (ParametrosDB).
 */
public class ConfiguracaoPadraoView extends ConfiguracaoBaseView implements View.OnClickListener {

    /**
     * %s takes the flag column (chk_empresa or chk_cliente). The status is bound as text and cast
     * to integer. A null status counts as 0.
     */
    private static final String SQL_CADASTRO =
            "select _id, fantasia from cadastro where %s = 'S' and coalesce(status, 0) = cast(? as integer) order by fantasia";
    /**
     * The two placeholders take the ordinals of the sale and quote order types.
     */
    private static final String SQL_TIPO_PEDIDO =
            "select _id, descricao from tipo_pedido where tipo in (?, ?) order by descricao";
    private static final String SQL_TABELA_PRECO = "select _id, descricao from tabela_preco order by descricao";
    /**
     * The salesperson and external salesperson lookups share this query.
     */
    private static final String SQL_FUNCIONARIO =
            "select _id, fantasia from cadastro where chk_funcionario = 'S' order by fantasia";

    /**
     * The device part of mParametros. It is taken in onCreate after the base class has loaded the
     * Parametros.
     */
    private ParametrosDispositivo mDispositivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDispositivo = mParametros.getInstanceDispositivo();

        setContentView(R.layout.activity_configuracao_padrao_view);
        setTitle(R.string.configuracao_padrao_titulo);

        // The content root is the view under which bindLookup finds each field by id.
        View root = findViewById(android.R.id.content);
        bindLookup(root, R.id.ConfiguracaoPadrao_lkEmpresa, "EmpresaInteger", "EmpresaFantasia");
        bindLookup(root, R.id.ConfiguracaoPadrao_lkCliente, "ClienteInteger", "ClienteFantasia");
        bindLookup(root, R.id.ConfiguracaoPadrao_lkTipoPedido, "TipoPedidoInteger", "TipoPedidoDescricao");
        bindLookup(root, R.id.ConfiguracaoPadrao_lkTabelaPreco, "TabelaPrecoPadraoInteger", "TabelaPrecoPadraoDescricao");
        // The salesperson fields have no description property, so pDescricao is null and only the
        // id is bound.
        bindLookup(root, R.id.ConfiguracaoPadrao_lkVendedor, "VendedorInteger", null);
        bindLookup(root, R.id.ConfiguracaoPadrao_lkVendedorExterno, "VendedorExternoInteger", null);
        UiBinder.bind(new SwitchCheckedPropertyBoolean((Switch) findViewById(R.id.ConfiguracaoPadrao_swMultiEmpresa)),
                mDispositivo, "MultiEmpresa", BindingMode.TWO_WAY);
        UiBinder.bind(new SwitchCheckedPropertyBoolean((Switch) findViewById(R.id.ConfiguracaoPadrao_swBloquearDadosPadrao)),
                mDispositivo, "BloquearDadosPadrao", BindingMode.TWO_WAY);

        // Boolean.TRUE.equals treats a null flag as false, so the fields stay editable unless the
        // flag is explicitly true.
        boolean usaConfigServidor = Boolean.TRUE.equals(mParametros.getUsaConfigServidor());
        findViewById(R.id.ConfiguracaoPadrao_txtUsaConfigServidor).setVisibility(usaConfigServidor ? View.VISIBLE : View.GONE);
        // The six lookups and the two switches are enabled or disabled together, according to the
        // same flag.
        for (int id : new int[]{R.id.ConfiguracaoPadrao_lkEmpresa, R.id.ConfiguracaoPadrao_lkCliente, R.id.ConfiguracaoPadrao_lkTipoPedido,
                R.id.ConfiguracaoPadrao_lkTabelaPreco, R.id.ConfiguracaoPadrao_lkVendedor, R.id.ConfiguracaoPadrao_lkVendedorExterno,
                R.id.ConfiguracaoPadrao_swMultiEmpresa, R.id.ConfiguracaoPadrao_swBloquearDadosPadrao})
            FuncoesUteis.SetEnableAllItens(findViewById(id), !usaConfigServidor);
    }

    /** O código digitado no campo (ao sair dele) e, quando há, a descrição ao lado. */
    private void bindLookup(View pRoot, int pId, String pPropriedade, String pDescricao) {
        // This assumes every id passed in is a Getlookup in this layout.
        Getlookup lookup = pRoot.findViewById(pId);
        // The click opens the list, and this activity's onClick dispatches it by view id.
        lookup.setOnClickListener(this);
        // Two-way binding keeps the typed id and the device property in step.
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(lookup, Property.OnBlinding.FOCUS), mDispositivo, pPropriedade, BindingMode.TWO_WAY);
        // The description is read-only, so it is bound one-way, from the device object to the
        // field.
        if (pDescricao != null)
            UiBinder.bind(pRoot, pId, "AutoFitTextViewText", mDispositivo, pDescricao, BindingMode.ONE_WAY);
    }

    @Override
    public void onClick(View v) {
        // Active records are matched by the ordinal of ATIVO, passed as text for the cast in
        // SQL_CADASTRO.
        String ativo = String.valueOf(TiposCadastro.CadastroStatus.ATIVO.ordinal());
        int id = v.getId();
        // Each field id picks a title, a query and its arguments. An id not listed here does
        // nothing.
        if (id == R.id.ConfiguracaoPadrao_lkEmpresa)
            consultar(id, R.string.Empresa, String.format(SQL_CADASTRO, "chk_empresa"), new String[]{ativo});
        else if (id == R.id.ConfiguracaoPadrao_lkCliente)
            consultar(id, R.string.Cliente, String.format(SQL_CADASTRO, "chk_cliente"), new String[]{ativo});
        else if (id == R.id.ConfiguracaoPadrao_lkTipoPedido)
            consultar(id, R.string.Tipo_Pedido, SQL_TIPO_PEDIDO, new String[]{String.valueOf(TiposPedido.TipoPedidoTipo.VENDA.ordinal()),
                    String.valueOf(TiposPedido.TipoPedidoTipo.ORCAMENTO_VENDA.ordinal())});
        else if (id == R.id.ConfiguracaoPadrao_lkTabelaPreco)
            consultar(id, R.string.TabelaDePreco, SQL_TABELA_PRECO, null);
        else if (id == R.id.ConfiguracaoPadrao_lkVendedor)
            consultar(id, R.string.Vendedor, SQL_FUNCIONARIO, null);
        else if (id == R.id.ConfiguracaoPadrao_lkVendedorExterno)
            consultar(id, R.string.VendedorExterno, SQL_FUNCIONARIO, null);
    }

    /** Lista os registros (id e descrição) e grava o escolhido no campo. */
    private void consultar(final int pIdCampo, int pTitulo, String pSql, String[] pArgs) {
        // ids and itens run in parallel, so the dialog index also indexes the chosen id.
        final ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> itens = new ArrayList<>();
        try {
            // The do-while reads a row before moving, so it relies on the cursor already being on
            // the first row when one is returned.
            Cursor cursor = BaseDados.getInstance().selectOrThrow(pSql, pArgs);
            if (cursor != null) {
                try {
                    do {
                        ids.add(cursor.getInt(0));
                        // Each item reads "id - description", and a null description goes through
                        // coalesce.
                        itens.add(cursor.getInt(0) + " - " + FuncoesUteis.coalesce(cursor.getString(1)));
                    } while (cursor.moveToNext());
                } finally {
                    // The cursor is closed even if reading a row throws. The error then reaches
                    // the catch below.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            // On a query failure, the error is shown and no dialog opens.
            return;
        }
        // A null cursor also ends up here, as an empty list with a warning.
        if (ids.isEmpty()) {
            MensagemView.show(this, R.string.nenhum_registro_encontrado, MensagemView.MensageTipo.AVISO);
            return;
        }
        // Cancel just closes the dialog and leaves the field unchanged.
        new AlertDialog.Builder(this)
                .setTitle(pTitulo)
                .setItems(itens.toArray(new String[0]), (dialog, which) -> definir(pIdCampo, ids.get(which)))
                .setNegativeButton(R.string.Cancelar, null)
                .show();
    }

    /**
     * This maps the lookup's view id back to the property it edits. It must match the ids handled
     * in onClick.
     */
    private void definir(int pIdCampo, Integer pValor) {
        try {
            if (pIdCampo == R.id.ConfiguracaoPadrao_lkEmpresa)
                mDispositivo.setEmpresaInteger(pValor);
            else if (pIdCampo == R.id.ConfiguracaoPadrao_lkCliente)
                mDispositivo.setClienteInteger(pValor);
            else if (pIdCampo == R.id.ConfiguracaoPadrao_lkTipoPedido)
                mDispositivo.setTipoPedidoInteger(pValor);
            else if (pIdCampo == R.id.ConfiguracaoPadrao_lkTabelaPreco)
                mDispositivo.setTabelaPrecoPadraoInteger(pValor);
            else if (pIdCampo == R.id.ConfiguracaoPadrao_lkVendedor)
                mDispositivo.setVendedorInteger(pValor);
            else if (pIdCampo == R.id.ConfiguracaoPadrao_lkVendedorExterno)
                mDispositivo.setVendedorExternoInteger(pValor);
        } catch (Exception e) {
            // A setter that rejects the value shows its error, and the previous value stays.
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }
}
