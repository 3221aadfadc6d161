/*
 * Robolectric tests of the sales screen's quantity, discount and CPF dialogs. setUp adds product
 * 10 with unit UN, priced 2.5 in price table 1. It lets the barcode field match the product
 * reference, makes table 1 the default, and opens PDVPedidoVendaView for the PDV module. A helper
 * sets the next item's quantity through the fragment tagged "pdv_quantidade". Items are then added
 * by typing the reference and pressing done on the barcode field.
 */
package br.com.syrotix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.widget.NumericInput;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.pedido.Pedido;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5-J7 from the sales screen: the quantity dialog sets the quantity of the item typed (an empty one
 * is refused), a 10 % discount lowers the order total, and the customer's CPF is kept on the order
 * once valid.
 */
@RunWith(RobolectricTestRunner.class)
public class PDVPedidoVendaDialogosTest {

    private PDVPedidoVendaView mVenda;

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        db.execRawSQL("insert into produto_unidade (_id, sigla) values (1, 'UN')");
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values (10, 'CANETA AZUL', 'CAN-01', 0, 0, 1)");
        db.execRawSQL("insert into tabela_preco (_id, descricao) values (1, 'VAREJO')");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 10, 1, 2.5)");
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        // CODIGO_BARRA_REFERENCIA lets the barcode field match the product's reference. The test
        // types it in lower case and it still matches.
        dispositivo.setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA_REFERENCIA);
        dispositivo.setTabelaPrecoPadraoInteger(1);
        // The module extra tells the sales screen it runs as PDV.
        mVenda = Robolectric.buildActivity(PDVPedidoVendaView.class,
                new Intent(RuntimeEnvironment.getApplication(), PDVPedidoVendaView.class)
                        .putExtra(PDVPedidoVendaView.EXTRA_MODULO, TiposComum.Modulo.PDV)).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the quantity dialog, types pTexto and applies it. The quantity then applies to the
     * next item typed into the barcode field.
     */
    private void quantidade(String pTexto) {
        mVenda.findViewById(R.id.PDVPedidoVenda_btnQuantidade).performClick();
        idle();
        NextQuantidadeDialogFragment quantidade = (NextQuantidadeDialogFragment) mVenda.getSupportFragmentManager().findFragmentByTag("pdv_quantidade");
        quantidade.requireView().<NumericInput>findViewById(R.id.editTextQuantidade).setText(pTexto);
        quantidade.requireView().findViewById(R.id.next_quantidade_buttonAplicar).performClick();
        idle();
    }

    @Test
    public void quantidadeDoDialogoEDescontoDeDezPorCento() {
        // An empty quantity is zero, which the item refuses.
        quantidade("");
        EditText codigo = mVenda.findViewById(R.id.PDVItens_edCodigoBarras);
        codigo.setText("can-01");
        // Pressing done on the barcode field is what tries to add the item.
        codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(mVenda.getString(R.string.quantidade_invalida), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Pedido pedido = mVenda.getPedido();
        // After the refusal, the order still has no items.
        assertTrue(pedido.getPedidoItens().isEmpty());

        quantidade("4");
        codigo.setText("can-01");
        codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // getPedidoItem(1) returns the first item, carrying the quantity 4 chosen earlier.
        assertEquals(4f, pedido.getPedidoItem(1).getQuantidade(), 0.001f);
        TextView total = mVenda.findViewById(R.id.PDVPedidoVenda_txtTotal);
        // 4 × 2.50 = 10.00, shown with a decimal comma.
        assertEquals("10,00", total.getText().toString());

        mVenda.findViewById(R.id.PDVPedidoVenda_btnDescontos).performClick();
        Dialog descontos = ShadowDialog.getLatestDialog();
        descontos.<NumericInput>findViewById(R.id.dialog_acrescimos_descontos_desconto_percentual_numeric_input).setText("10");
        // Typing 10 % fills the value field: 10 % of 10.00 is 1.00.
        assertEquals(1.0, descontos.<NumericInput>findViewById(R.id.dialog_acrescimos_descontos_desconto_numeric_input).getNumericValueDouble(), 0.001);
        descontos.findViewById(R.id.card_dialog_confirm_button).performClick();
        idle();
        assertEquals(1f, pedido.getTotalDesconto(), 0.001f);
        // Confirming applies the discount: 10.00 − 1.00 = 9.00.
        assertEquals(9f, pedido.getTotalPedido(), 0.001f);
        assertEquals("9,00", total.getText().toString());
    }

    @Test
    public void cpfValidoFicaNoPedidoEInvalidoERecusado() {
        mVenda.findViewById(R.id.PDVPedidoVenda_btnCpfCnpj).performClick();
        idle();
        Dialog cpf = ShadowDialog.getLatestDialog();
        EditText campo = cpf.findViewById(R.id.DialogCpfCnpj_edCpfCnpj);

        // Under the CPF check-digit rule, the first nine digits 123456789 give a first check digit
        // of 0 (weighted sum 210, remainder 1). They give a second of 9 (sum 255, remainder 2, 11
        // − 2). So ending 00 must be refused and ending 09 accepted.
        campo.setText("12345678900");
        ((androidx.appcompat.app.AlertDialog) cpf).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog mensagem = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mVenda.getString(R.string.cnpj_cpf_invalido), shadowOf(mensagem).getMessage().toString());
        // An invalid number shows the message but keeps the CPF dialog open, and the order field
        // stays null.
        assertTrue(cpf.isShowing());
        assertNull(mVenda.getPedido().getECFCNPJCPFCliente());

        campo.setText("12345678909");
        ((androidx.appcompat.app.AlertDialog) cpf).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cpf.isShowing());
        // The accepted CPF is stored formatted with dots and a dash, and the dialog closes.
        assertEquals("123.456.789-09", mVenda.getPedido().getECFCNPJCPFCliente());
    }
}
