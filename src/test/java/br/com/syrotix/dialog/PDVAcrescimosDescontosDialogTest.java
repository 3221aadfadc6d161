/*
 * Opens the discounts dialog on a bare activity, for an order whose product total is 200, and
 * drives its numeric inputs directly. Each percentage must fill in its amount, and each amount its
 * percentage. The total label must then show the order total in the app's decimal mask, and
 * confirm must store both amounts in the order.
 */
package br.com.syrotix.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.widget.NumericInput;

import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.Pedido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: in the discounts dialog a percentage sets its amount and an amount sets its percentage, the
 * order total follows, and confirm writes the amounts into the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PDVAcrescimosDescontosDialogTest {

    @Test
    public void percentualEValorSeAcompanhamEConfirmarGravaNoPedido() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Pedido pedido = new Pedido();
        pedido.setTotalProduto(200f);

        PDVAcrescimosDescontosDialog tela = new PDVAcrescimosDescontosDialog();
        tela.show(activity, pedido, true);
        Dialog dialog = tela.getPDVAcrescimosDescontosView();
        NumericInput desconto = dialog.findViewById(R.id.dialog_acrescimos_descontos_desconto_numeric_input);
        NumericInput descontoPercentual = dialog.findViewById(R.id.dialog_acrescimos_descontos_desconto_percentual_numeric_input);
        NumericInput acrescimo = dialog.findViewById(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input);
        NumericInput acrescimoPercentual = dialog.findViewById(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input);
        TextView total = dialog.findViewById(R.id.dialog_acrescimos_descontos_total);
        // Uses the app's own mask and symbols, so the comparison holds for any configured decimal
        // places and separator.
        DecimalFormat formato = new DecimalFormat(Parametros.getInstace().getCasasDecimaisMask(), FuncoesUteis.getDecimalFormatSymbols());

        descontoPercentual.setText("10");
        // 10 percent of the product total 200 is 20.
        assertEquals(20.0, desconto.getNumericValueDouble(), 0.001);
        acrescimo.setText("5");
        // An addition of 5 on 200 is 2.5 percent.
        assertEquals(2.5, acrescimoPercentual.getNumericValueDouble(), 0.001);
        // Runs the queued main-looper tasks before the total label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 200 - 20 + 5 = 185.
        assertEquals(formato.format(185f), total.getText().toString());

        dialog.findViewById(R.id.card_dialog_confirm_button).performClick();
        assertEquals(20f, pedido.getTotalDesconto(), 0.001f);
        assertEquals(5f, pedido.getTotalAcrescimo(), 0.001f);
    }
}
