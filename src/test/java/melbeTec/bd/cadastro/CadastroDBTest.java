/*
 * Saves a customer with a billing address and two delivery addresses through CadastroDB, then
 * reads it back several ways. These are the whole record by id, the delivery addresses by type,
 * the id by CPF with one id excluded, and the owner by CEP. The lookup load must throw
 * ExceptionRes for an unknown id. setUp empties both tables, so every query sees only this test's
 * rows.
 */
package melbeTec.bd.cadastro;

import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Cadastro;
import melbeTec.model.geral.CadastroEndereco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * J7 data side: a customer saved with its billing and two delivery addresses, found again by id, by
 * CPF (duplicate check) and by CEP; an unknown customer is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CadastroDBTest {

    @Before
    public void setUp() throws Exception {
        // Customers and addresses are both cleared, so the size checks and CEP lookups below see
        // only the rows saved here.
        BaseDados.getInstance().execRawSQL("delete from cadastro");
        BaseDados.getInstance().execRawSQL("delete from cadastro_endereco");
    }

    @Test
    public void clienteComEnderecos() throws Exception {
        Cadastro cliente = new Cadastro();
        cliente.setRazaoSocial("Joao da Silva");
        cliente.setCnpj_cpf("12345678909");
        cliente.setChk_cliente(true);
        // Status is stored as the enum ordinal; an active customer is needed because the lookup at
        // the end refuses inactive ones.
        cliente.setStatusInteger(TiposCadastro.CadastroStatus.ATIVO.ordinal());
        cliente.getEnderecoFatura().setCep("01001000");
        cliente.getEnderecoFatura().setLogradouro("Praca da Se");
        CadastroEndereco entrega = new CadastroEndereco();
        entrega.setCep("20040002");
        cliente.AddEnderecoEntrega(entrega);
        CadastroEndereco outraEntrega = new CadastroEndereco();
        outraEntrega.setCep("30130000");
        cliente.AddEnderecoEntrega(outraEntrega);
        CadastroDB cadastroDB = new CadastroDB();
        // A single save writes the customer and its addresses; the billing address is filled
        // through getEnderecoFatura rather than added.
        assertTrue(cadastroDB.save(cliente));

        Cadastro lido = new Cadastro();
        assertTrue(cadastroDB.getCadastro(cliente.getId(), lido));
        assertEquals("JOAO DA SILVA", lido.getRazaoSocial());
        assertEquals("PRACA DA SE", lido.getEnderecoFatura().getLogradouro());
        // Only the two delivery addresses are in this list; the billing one is read through
        // getEnderecoFatura.
        assertEquals(2, lido.getEnderecoEntregaItens().size());
        // The type was never set on the address objects, so it is assigned by AddEnderecoEntrega
        // or by the save.
        assertEquals(CadastroEndereco.CadastroEnderecoTipo.ENTREGA, lido.getEnderecoEntregaItens().get(0).getTipo_endereco());
        ArrayList<CadastroEndereco> entregas = cadastroDB.getCadastroEnderecos(cliente.getId(), CadastroEndereco.CadastroEnderecoTipo.ENTREGA);
        assertEquals(2, entregas.size());
        // Compared as sets because the row order of the query is not fixed by this test.
        assertEquals(new HashSet<>(Arrays.asList("20040002", "30130000")), new HashSet<>(Arrays.asList(entregas.get(0).getCep(), entregas.get(1).getCep())));

        // getCadastroID(cpf, excluded id) is the duplicate check. With 0 it finds the customer;
        // with the customer's own id it gives null, so a record being edited is not reported as
        // its own duplicate.
        assertEquals(cliente.getId(), cadastroDB.getCadastroID("12345678909", 0));
        assertNull(cadastroDB.getCadastroID("12345678909", cliente.getId()));
        assertEquals(cliente.getId(), cadastroDB.getEnderecoCEP("20040002").getFk_cadastroInteger());
        // An unknown CEP gives null, not an exception.
        assertNull(cadastroDB.getEnderecoCEP("99999999"));

        assertEquals("01001000", cadastroDB.loadClienteCadastroLoockup(cliente.getId()).getEnderecoFatura().getCep());
        try {
            // 123 is expected not to match the saved customer, so the lookup must throw with the
            // message checked below.
            cadastroDB.loadClienteCadastroLoockup(123);
            fail();
        } catch (ExceptionRes e) {
            assertEquals(e.getMessage(), "Cliente não encontrado ou inativo.");
        }
    }
}
