package melbeTec.geral;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: with cash control on and no caixa open, the sales screen's check asks for the opening
 * float; a negative float is refused, 100,00 opens the caixa with its cash opening movement.
 */
@RunWith(RobolectricTestRunner.class)
public class ControleCaixaTelaTest {

    @Test
    public void abreOCaixaComOTrocoInicial() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // The database outlives a test in the same JVM: start from empty tables.
        for (String tabela : new String[]{"cadastro", "sys_usuario", "tipo_pagamento", "terminal", "caixa", "caixa_item"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, status) values (1, 'LOJA CENTRO', 'S', 0)");
        db.execRawSQL("insert into sys_usuario (_id, nome, login, status) values (1, 'MARIA', 'MARIA', 0)");
        db.execRawSQL("insert into tipo_pagamento (_id, descricao, tipo, venda_utiliza, status) values (1, 'DINHEIRO', 0, 'S', 0)");
        db.execRawSQL("insert into terminal (_id, fk_empresa, cod_terminal) values (1, 1, 3)");
        Parametros.getInstace().getInstanceDispositivo().setEmpresaInteger(1);
        Parametros.getInstace().getInstanceDispositivo().setControleCaixa(true);
        ControleAcesso.getInstance().loginSemValidacao("MARIA", ModulosGenericos.SysModulo_AbrirFecharCaixa);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ControleCaixaTela.verificarAbertura(activity);
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialogo = ShadowDialog.getLatestDialog();
            EditText troco = dialogo.findViewById(R.id.DialogCaixaAbertura_edTrocoInicial);
            troco.setText("-5");
            dialogo.findViewById(R.id.dialog_caixa_abertura_confirmar_button).performClick();
            assertTrue(dialogo.isShowing());
            assertEquals(0, ControleCaixa.getConfig().getCaixaId());

            troco.requestFocus();
            troco.setText("100,00");
            dialogo.findViewById(R.id.dialog_caixa_abertura_confirmar_button).performClick();
            assertFalse(dialogo.isShowing());

            int caixaId = ControleCaixa.getConfig().getCaixaId();
            assertTrue(caixaId != 0);
            Cursor abertura = db.select("select valor, historico, fk_tipo_pagamento from caixa_item where fk_caixa = ?",
                    new String[]{String.valueOf(caixaId)});
            assertEquals(100f, abertura.getFloat(0), 0.001f);
            assertEquals("TROCO INICIAL", abertura.getString(1));
            assertEquals(1, abertura.getInt(2));
            abertura.close();
        } finally {
            ControleAcesso.getInstance().logout();
            Parametros.getInstace().getInstanceDispositivo().setControleCaixa(false);
        }
    }
}
