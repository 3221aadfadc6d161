/*
 * Checks the dialog that asks for the terminal number. In the first test, the sales screen opens
 * it because cash control is on and the terminal table has no row. The test waits for the
 * suggested number to be filled in, then tries out-of-range values, reading the message of the
 * latest alert each time, and finally saves a valid number. The second test opens the dialog
 * directly on a bare Activity and checks that Back closes it and calls the listener's onCancel.
 * setUp and tearDown switch cash control on and off and persist it through ParametrosDB so the
 * screen reads it from storage.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.view.PDVPedidoVendaView;

import futura.android.basedados.br.BaseDados;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.geral.ControleCaixa;
import melbeTec.model.geral.Parametros;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: with cash control on and no terminal for the company, the sales screen asks for the
 * terminal number, suggested by the stand-in (lowest free number); 0 and 1000 are refused with
 * Terminal.Validar's messages and a valid number is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalCadastroDialogTest {

    private ErpStandIn mServidor;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown; the suggestion the dialog shows is
        // fetched from this server.
        mServidor = StandIns.iniciarErp();
        BaseDados db = BaseDados.getInstance();
        // With no terminal row for company 1, opening the sales screen has to ask for one.
        db.execRawSQL("delete from terminal");
        db.execRawSQL("delete from cadastro");
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, status) values (1, 'Loja Centro', 'S', 0)");

        Parametros.getInstace().getInstanceDispositivo().setEmpresaInteger(1);
        Parametros.getInstace().getInstanceDispositivo().setControleCaixa(true);
        // Saving matters because the screen reads the parameters back through ParametrosDB, not
        // only from the in-memory singleton.
        ParametrosDB.getInstance().SalvarParametros(Parametros.getInstace());
    }

    @After
    public void tearDown() throws Exception {
        Parametros parametros = Parametros.getInstace();
        parametros.getInstanceDispositivo().setControleCaixa(false);
        // The off state is saved too, so later tests that open the sales screen are not met by
        // this dialog.
        ParametrosDB.getInstance().SalvarParametros(parametros);
        mServidor.stop();
    }

    /**
     * Types the text, taps confirm and runs the posted main-looper work. It then returns the
     * message of the newest alert, and fails if no alert was shown.
     */
    private static String confirmar(Dialog pDialog, EditText pCodigo, String pTexto) {
        pCodigo.setText(pTexto);
        pDialog.findViewById(R.id.dialog_terminal_cadastro_confirmar_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void terminalSugeridoValidadoEGravado() throws Exception {
        PDVPedidoVendaView venda = Robolectric.buildActivity(PDVPedidoVendaView.class).setup().get();
        Dialog terminal = null;
        // Several dialogs may be open at once; the one holding the terminal code field is picked,
        // and a later match overrides an earlier one.
        for (Dialog aberto : ShadowDialog.getShownDialogs())
            if (aberto.findViewById(R.id.DialogTerminalCadastro_edCodTerminal) != null)
                terminal = aberto;
        final Dialog dialog = terminal;
        // The suggestion arrives asynchronously, so the next line polls until the field holds the
        // expected lowest free number.
        final EditText codigo = dialog.findViewById(R.id.DialogTerminalCadastro_edCodTerminal);

        // The stand-in's company 1 uses terminals 1, 2 and 4.
        StandIns.aguardar(() -> "3".equals(codigo.getText().toString()));

        // 0 gets the "enter a terminal number" message, and 1000, with four digits, gets the
        // maximum-digits message. Neither closes the dialog.
        assertEquals(venda.getString(R.string.informe_codigo_terminal), confirmar(dialog, codigo, "0"));
        assertEquals(venda.getString(R.string.numero_terminal_max_digitos), confirmar(dialog, codigo, "1000"));
        assertTrue(dialog.isShowing());

        codigo.setText("5");
        dialog.findViewById(R.id.dialog_terminal_cadastro_confirmar_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A valid number closes the dialog and is expected to become the terminal code that
        // ControleCaixa reports.
        assertFalse(dialog.isShowing());
        assertEquals(5, ControleCaixa.getCodTerminal());
    }

    @Test
    public void voltarAvisaOCancelamento() {
        // An array lets the anonymous listener record the call, since a captured local variable
        // must be effectively final.
        final boolean[] cancelado = {false};
        TerminalCadastroDialog.show(Robolectric.buildActivity(Activity.class).setup().get(), new TerminalCadastroDialog.Listener() {
            @Override
            public void onGetCodTerminal(int pCodTerminal) {
            }

            @Override
            public void onCancel() {
                cancelado[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is expected both to dismiss the dialog and to report the cancellation, checked
        // after the looper runs.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(cancelado[0]);
    }
}
