/*
 * Robolectric tests for LoginActivity and OperacaoSelecaoActivity, reached through the app's
 * launcher intent. setUp inserts user 7, who has a permission row for the PDV module only, turns
 * user control to SIM, and clears any remembered operation. Each test therefore starts with login
 * required and no operation chosen. Some tests switch the control mode to NAO or SIM_SEM_VALIDACAO
 * on the same ParametrosDispositivo before launching. cadastrarUsuario and iniciarLauncher are
 * static and package-private, so other tests in this package can call them.
 */
package br.com.syrotix.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.util.br.FuncoesUteis;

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
 * J1-J3: the launcher (login, or the operation selection without user control), a module without
 * permission refused at login, the login by user name alone ("Sim, sem validação"), and the
 * operation choice remembered. The login itself runs in PDVPedidoVendaViewTest, from the launcher
 * to the sales screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Device parameters fetched after setUp's changes. Tests change the control mode on this
     * object before starting an activity.
     */
    private ParametrosDispositivo mDispositivo;

    /** User MARIA, password SEGREDO, allowed in the PDV module only; user control on. */
    static void cadastrarUsuario() throws Exception {
        BaseDados db = BaseDados.getInstance();
        ContentValues usuario = new ContentValues();
        usuario.put("_id", 7);
        usuario.put("nome", "MARIA");
        usuario.put("login", "MARIA");
        // Stored in the form FuncoesUteis.Criptografar produces. The refusal test types the name
        // and password in lower case and still gets past the credential check to the permission
        // check.
        usuario.put("senha", FuncoesUteis.Criptografar("SEGREDO"));
        usuario.put("status", 0);
        usuario.put("tipo", 0);
        usuario.put("fk_funcionario", 3);
        db.insert("sys_usuario", usuario);
        ContentValues modulo = new ContentValues();
        modulo.put("_id", 1);
        modulo.put("modulo", "PDV");
        db.insert("sys_modulo", modulo);
        ContentValues permissao = new ContentValues();
        permissao.put("_id", 1);
        permissao.put("fk_usuario", 7);
        permissao.put("fk_modulo", 1);
        // The only permission row links user 7 to the PDV module. There is none for the server
        // module, which is why a server login is refused.
        permissao.put("permissao", 0);
        db.insert("sys_usuario_modulo", permissao);
        // SIM makes the login screen demand name and password.
        Parametros.getInstace().getInstanceDispositivo().setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.SIM.ordinal());
    }

    @Before
    public void setUp() throws Exception {
        cadastrarUsuario();
        mDispositivo = Parametros.getInstace().getInstanceDispositivo();
        mDispositivo.setLembrarEscolhaOperacao(false);
        mDispositivo.setModoOperacao(Tipos.OperacaoSistema.NAO_SELECIONADO);
    }

    /**
     * Resolves the launcher intent from the package manager and asserts it targets LoginActivity.
     * It then starts the activity with that intent, so the launcher's entry point is exercised.
     */
    static LoginActivity iniciarLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    @Test
    public void launcherMostraSelecaoDeOperacaoSemControleDeUsuario() throws Exception {
        mDispositivo.setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.NAO.ordinal());
        LoginActivity login = iniciarLauncher();
        // Without user control, the login screen finishes at once and hands over to the operation
        // selection.
        assertTrue(login.isFinishing());
        assertEquals(OperacaoSelecaoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moduloSemPermissaoRecusado() {
        LoginActivity login = iniciarLauncher();
        // Login_cardServer selects the server module, for which user 7 has no permission row.
        login.findViewById(R.id.Login_cardServer).performClick();
        login.<EditText>findViewById(R.id.Login_txtNomeUsuario).setText("maria");
        login.<EditText>findViewById(R.id.Login_txtSenhaAcesso).setText("segredo");
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_sem_permissao), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void simSemValidacaoEntraSoPeloUsuario() {
        // SIM_SEM_VALIDACAO checks the user name only, but an unknown name is still refused as
        // invalid.
        mDispositivo.setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.SIM_SEM_VALIDACAO.ordinal());
        LoginActivity login = iniciarLauncher();
        login.findViewById(R.id.Login_cardPdv).performClick();
        login.<EditText>findViewById(R.id.Login_txtNomeUsuario).setText("ninguem");
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_invalido), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A known user with the password left empty: no permission for Servidor, in for PDV.
        login.<EditText>findViewById(R.id.Login_txtNomeUsuario).setText("maria");
        // With the same name typed, switching cards runs the permission check once per module.
        login.findViewById(R.id.Login_cardServer).performClick();
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_sem_permissao), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        login.findViewById(R.id.Login_cardPdv).performClick();
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        // The PDV login starts the sales screen without an idle in between and passes the module
        // as a serializable extra.
        Intent aberta = shadowOf(login).getNextStartedActivity();
        assertEquals(PDVPedidoVendaView.class.getName(), aberta.getComponent().getClassName());
        assertEquals(TiposComum.Modulo.PDV, aberta.getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));
    }

    @Test
    public void operacaoEscolhidaELembrada() throws Exception {
        mDispositivo.setControla_usuarioInteger(ParametrosTipos.ControlaUsuarioTipo.NAO.ordinal());
        // Clicking cardServer, then checkRemember, then btnConfirm picks the server module and
        // asks for the choice to be remembered.
        OperacaoSelecaoActivity selecao = Robolectric.setupActivity(OperacaoSelecaoActivity.class);
        selecao.findViewById(R.id.cardServer).performClick();
        selecao.findViewById(R.id.checkRemember).performClick();
        selecao.findViewById(R.id.btnConfirm).performClick();
        assertEquals(TiposComum.Modulo.SERVER, shadowOf(selecao).getNextStartedActivity().getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));

        // Read back from the database, the next start goes straight to the sales screen.
        mDispositivo.setLembrarEscolhaOperacao(false);
        // Clearing the flag in memory and then calling LoadDB restores it from the database, so
        // the skip below proves the choice was saved.
        mDispositivo.LoadDB(mDispositivo.getId());
        OperacaoSelecaoActivity proxima = Robolectric.setupActivity(OperacaoSelecaoActivity.class);
        // With a remembered choice, the selection screen finishes immediately and forwards SERVER.
        assertTrue(proxima.isFinishing());
        assertEquals(TiposComum.Modulo.SERVER, shadowOf(proxima).getNextStartedActivity().getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));
    }
}
