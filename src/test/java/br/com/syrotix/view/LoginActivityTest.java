package br.com.syrotix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosTipos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1-J3: the launcher (login, or the operation selection without user control), login by user and
 * password with the module permission, and the operation choice remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ParametrosDispositivo mDispositivo;

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        for (String tabela : new String[]{"sys_usuario", "sys_modulo", "sys_usuario_modulo"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into sys_usuario (_id, nome, login, senha, status, tipo, fk_funcionario) values (7, 'MARIA', 'MARIA', '"
                + FuncoesUteis.Criptografar("SEGREDO") + "', 0, 0, 3)");
        db.execRawSQL("insert into sys_modulo (_id, modulo) values (1, 'PDV')");
        db.execRawSQL("insert into sys_usuario_modulo (_id, fk_usuario, fk_modulo, permissao) values (1, 7, 1, 0)");
        mDispositivo = Parametros.getInstace().getInstanceDispositivo();
        mDispositivo.setLembrarEscolhaOperacao(false);
        mDispositivo.setModoOperacao(Tipos.OperacaoSistema.NAO_SELECIONADO);
        mDispositivo.setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.SIM.ordinal());
        ControleAcesso.getInstance().logout();
    }

    private LoginActivity iniciarLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    @Test
    public void launcherMostraSelecaoDeOperacaoSemControleDeUsuario() throws Exception {
        mDispositivo.setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.NAO.ordinal());
        LoginActivity login = iniciarLauncher();
        assertTrue(login.isFinishing());
        assertEquals(OperacaoSelecaoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRecusaSenhaErradaEEntraComASenhaCerta() throws Exception {
        LoginActivity login = iniciarLauncher();
        login.findViewById(R.id.Login_cardPdv).performClick();
        login.<EditText>findViewById(R.id.Login_txtNomeUsuario).setText("maria");
        login.<EditText>findViewById(R.id.Login_txtSenhaAcesso).setText("errada");
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog recusa = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.login_invalido), shadowOf(recusa).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ControleAcesso.getInstance().getUser_current());

        // Right password, but no permission row for the Server module: refused.
        login.<EditText>findViewById(R.id.Login_txtSenhaAcesso).setText("segredo");
        login.findViewById(R.id.Login_cardServer).performClick();
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_sem_permissao), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        login.findViewById(R.id.Login_cardPdv).performClick();
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        Intent venda = shadowOf(login).getNextStartedActivity();
        assertEquals(PDVPedidoVendaView.class.getName(), venda.getComponent().getClassName());
        assertEquals(TiposComum.Modulo.PDV, venda.getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));
        assertEquals(7, ControleAcesso.getInstance().getUser_current().getId().intValue());
    }

    @Test
    public void operacaoEscolhidaELembrada() throws Exception {
        mDispositivo.setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.NAO.ordinal());
        OperacaoSelecaoActivity selecao = Robolectric.setupActivity(OperacaoSelecaoActivity.class);
        selecao.findViewById(R.id.cardServer).performClick();
        selecao.findViewById(R.id.checkRemember).performClick();
        selecao.findViewById(R.id.btnConfirm).performClick();
        assertEquals(TiposComum.Modulo.SERVER, shadowOf(selecao).getNextStartedActivity().getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));

        // Read back from the database, the next start goes straight to the sales screen.
        mDispositivo.setLembrarEscolhaOperacao(false);
        mDispositivo.LoadDB(mDispositivo.getId());
        OperacaoSelecaoActivity proxima = Robolectric.setupActivity(OperacaoSelecaoActivity.class);
        assertTrue(proxima.isFinishing());
        assertEquals(TiposComum.Modulo.SERVER, shadowOf(proxima).getNextStartedActivity().getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));
    }
}
