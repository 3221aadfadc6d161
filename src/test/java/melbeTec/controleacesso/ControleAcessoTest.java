/*
 * Exercises login through the ControleAcesso singleton with user control made mandatory before
 * each test. The usuario helper saves a user whose password "Segredo1" is hashed with SHA256 and
 * the salt "s4lt". The tests log in by login and password, by an access code alone, or by
 * credentials plus a module. They then read the current user or check module permissions, where a
 * user's rows in sys_usuario_modulo decide access.
 */
package melbeTec.controleacesso;

import android.content.ContentValues;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.Criptografia;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Usuario;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J2, data side: with user control on, login against the users of the local database, by
 * password or access code, and the per-module permission.
 */
@RunWith(RobolectricTestRunner.class)
public class ControleAcessoTest {

    /**
     * This is one shared instance, so the current user set by a login stays set until the next
     * one.
     */
    private final ControleAcesso controle = ControleAcesso.getInstance();

    @Before
    public void setUp() throws Exception {
        controle.setControleUsuarioObrigatorio(true);
    }

    private static Usuario usuario(String login, Usuario.UsuarioTipo tipo) throws Exception {
        Usuario usuario = new Usuario();
        usuario.setNome(login);
        usuario.setLogin(login);
        usuario.setTipo(tipo);
        // The new scheme stores the type, salt and salted hash together; hashing the exact text
        // "Segredo1" makes the password case-sensitive.
        usuario.setNew_tipo_senha(Criptografia.TipoCriptografiaLogin.SHA256);
        usuario.setNew_salt("s4lt");
        usuario.setNew_senha(Criptografia.criptografarSenha("Segredo1", "s4lt"));
        usuario.Save(false, false);
        return usuario;
    }

    @Test
    public void loginPorUsuarioESenha() throws Exception {
        usuario("MARIA", Usuario.UsuarioTipo.USUARIO);

        // The lower-case login "maria" finds the user saved as "MARIA", so the login name is
        // expected to match regardless of case, while "segredo1" fails on the password.
        assertEquals(ControleAcesso.LoginRetorno.LOGIN_INVALIDO, controle.login("maria", "segredo1", null));
        assertEquals(ControleAcesso.LoginRetorno.OK, controle.login("maria", "Segredo1", null));
        assertEquals("MARIA", controle.getUser_current().getNome());

        // Old scheme: unsalted hash of the upper-cased password.
        Usuario antigo = new Usuario();
        // This user has no new_senha, so login is expected to fall back to the old senha field.
        antigo.setLogin("JOAO");
        antigo.setSenha(FuncoesUteis.Criptografar("ABC123"));
        antigo.Save(false, false);
        // "abc123 " is lower-case and has a trailing space, yet the test expects OK against the
        // hash of "ABC123". The old path is therefore expected to trim and upper-case the typed
        // text before hashing it.
        assertEquals(ControleAcesso.LoginRetorno.OK, controle.login("joao", "abc123 ", null));
    }

    @Test
    public void loginPorCodigoDeAcesso() throws Exception {
        Usuario usuario = usuario("ANA", Usuario.UsuarioTipo.USUARIO);
        // The code is set after the first save and saved again, so the row already has its id.
        usuario.setCodigo_validacao("7788");
        usuario.Save(false, false);

        // This overload takes only the access code; "7789" differs from the stored code by one
        // digit and is refused.
        assertEquals(ControleAcesso.LoginRetorno.LOGIN_INVALIDO, controle.login("7789", null));
        assertEquals(ControleAcesso.LoginRetorno.OK, controle.login("7788", null));
        assertEquals(usuario.getId(), controle.getUser_current().getId());
    }

    @Test
    public void permissaoPorModulo() throws Exception {
        Usuario operador = usuario("PEDRO", Usuario.UsuarioTipo.USUARIO);
        Usuario gerente = usuario("GERENTE", Usuario.UsuarioTipo.ADMINISTRADOR);

        BaseDados bd = BaseDados.getInstance();
        ContentValues modulo = new ContentValues();
        modulo.put("_id", 1);
        // Links module row 1 to the AbrirFecharCaixa module. PEDRO is given SIM on that module
        // only, and there is no row for FecharCaixaOutroUsuario.
        modulo.put("modulo", ModulosGenericos.SysModulo_AbrirFecharCaixa.getModulo());
        bd.insert("sys_modulo", modulo);
        ContentValues permissao = new ContentValues();
        permissao.put("fk_usuario", operador.getId());
        permissao.put("fk_modulo", 1);
        permissao.put("permissao", ModuloAcesso.ModuloAcessoPermicao.SIM.ordinal());
        bd.insert("sys_usuario_modulo", permissao);

        // The credentials are valid, so the missing module permission yields SEM_PERMICAO rather
        // than LOGIN_INVALIDO.
        assertEquals(ControleAcesso.LoginRetorno.SEM_PERMICAO,
                controle.login("pedro", "Segredo1", ModulosGenericos.SysModulo_FecharCaixaOutroUsuario));
        assertEquals(ControleAcesso.LoginRetorno.OK,
                controle.login("pedro", "Segredo1", ModulosGenericos.SysModulo_AbrirFecharCaixa));
        // The one-argument check uses the current user, PEDRO, from the login just above.
        assertFalse(controle.permicao(ModulosGenericos.SysModulo_FecharCaixaOutroUsuario));
        // GERENTE has no module rows yet is permitted, so the ADMINISTRADOR type alone is expected
        // to grant the module.
        assertTrue(controle.permicao(gerente, ModulosGenericos.SysModulo_FecharCaixaOutroUsuario));
    }
}
