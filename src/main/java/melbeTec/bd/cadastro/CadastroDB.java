/*
 * Reads and writes Cadastro records and their addresses through the shared BaseDados singleton.
 * getCadastro fills a caller-supplied Cadastro inside one transaction: first its own row, then the
 * billing address, the CadastroNegativacao rows and the delivery addresses. save writes the same
 * pieces back in one transaction, stamping each address with the record's id and its type before
 * saving it. Billing and delivery addresses share the cadastro_endereco table and are told apart
 * by tipo_endereco, which holds the ordinal of FATURA or ENTREGA. Other methods find another
 * record with the same cnpj_cpf, addresses by owner and type or by cep, and an active client
 * lookup with its billing address.
 */
package melbeTec.bd.cadastro;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.Cadastro;
import melbeTec.model.geral.CadastroEndereco;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.CadastroNegativacao;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CadastroDB {

    /**
     * Returns the _id of a record with the same cnpjCpf other than cadId, limited to rows whose
     * chk_ecommerce is 'N', or null when none match; with several matches the first cursor row
     * wins, and no order is requested.
     */
    public Integer getCadastroID(String cnpjCpf, Integer cadId) throws Exception {
        Integer resultado = null;

        BaseDados db = BaseDados.getInstance();

        String[] colunas = new String[]{"_id"};
        String selecao = "(cnpj_cpf = ?) and (_id <> ?) and (chk_ecommerce = 'N')";

        String[] args = new String[]{cnpjCpf, String.valueOf(cadId)};

        Cursor cur = db.select("Cadastro", colunas, selecao, args, null, null, null);

        if (cur.moveToFirst()) {
            resultado = cur.getInt(cur.getColumnIndexOrThrow("_id"));
        }

        cur.close();
        return resultado;
    }

    /**
     * Carrega o objeto passado com a tabela CADastro na memória.
     */
    public Boolean getCadastro(Integer codigo, Cadastro cadastro) throws Exception {
        Boolean resultado = false;
        Cursor cur;

        // Cleared first so that loading into a reused object does not add addresses on top of
        // those from an earlier load.
        cadastro.limpaEnderecos();

        try {
            // All reads share one transaction; any exception below rolls it back and is rethrown
            // unchanged.
            BaseDados.getInstance().StartTransaction();

            // This result is what the method returns, but the addresses and entries below are
            // loaded whether or not the main row was found.
            resultado = cadastro.LoadDB(codigo);

            // Primeiro o endereço de fatura.
            String Selecao = "(fk_cadastro=" + String.valueOf(codigo) + ")";
            Selecao += " and (tipo_endereco=" + String.valueOf(CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal()) + ")";

            CadastroEndereco enderecoFatura = cadastro.getEnderecoFatura();
            enderecoFatura.LoadDB(Selecao);

            try {
                // LOADING is set while the collections are filled, and the finally puts the object
                // back to BROWSING even if a query or LoadDB throws.
                cadastro.setState(BaseCadastro.BaseCadastroState.LOADING);

                // Obtém as negativações do cadastro.
                cur = BaseDados.getInstance().select("select * from cadastro_negativacao where fk_cadastro = ? order by data_hora desc", new String[]{String.valueOf(codigo)});
                if ((cur != null)) {
                    try {
                        if (cur.moveToFirst()) {
                            do {
                                CadastroNegativacao negativacao = new CadastroNegativacao();
                                negativacao.LoadDB(cur);
                                cadastro.AddNegativacao(negativacao);
                            } while (cur.moveToNext());
                        }
                    } finally {
                        cur.close();
                    }
                }

                // Obtém os endereços de entrega.
                cur = BaseDados.getInstance().select("select * from cadastro_endereco where fk_cadastro = ? and tipo_endereco = ?", new String[]{String.valueOf(codigo), String.valueOf(CadastroEndereco.CadastroEnderecoTipo.ENTREGA.ordinal())});

                if (cur != null) {
                    try {
                        if (cur.moveToFirst()) {
                            do {
                                CadastroEndereco endereco = new CadastroEndereco();
                                endereco.LoadDB(cur);
                                cadastro.AddEnderecoEntrega(endereco);
                            } while (cur.moveToNext());
                        }
                    } finally {
                        cur.close();
                    }
                }
            } finally {
                cadastro.setState(BaseCadastro.BaseCadastroState.BROWSING);
            }

            BaseDados.getInstance().CommitTransaction();
        } catch (Exception ex) {
            BaseDados.getInstance().RollbackTransaction();
            throw ex;
        }

        return resultado;
    }

    /**
     * Returns every address of the given owner and type filled through ORMPopular, or null rather
     * than an empty list when no row matches; an SQLException is logged instead of thrown, and the
     * method then returns whatever was collected so far.
     */
    public ArrayList<CadastroEndereco> getCadastroEnderecos(Integer cadastro, CadastroEndereco.CadastroEnderecoTipo tipo) throws Exception {
        ArrayList<CadastroEndereco> resultado = null;
        Cursor cur;

        BaseDados db = BaseDados.getInstance();

        try {
            String tabelaConsulta = "cadastro_endereco";
            String selecao = "(fk_cadastro=?)";
            selecao += " and (tipo_endereco=?)";
            String[] selectionArgs = new String[]{String.valueOf(cadastro), String.valueOf(tipo.ordinal())};

            cur = db.select(tabelaConsulta, null, selecao, selectionArgs, null, null, null);

            if (cur.moveToFirst()) {
                resultado = new ArrayList<CadastroEndereco>();
                do {
                    CadastroEndereco item = new CadastroEndereco();
                    db.ORMPopular(cur, item, false);
                    resultado.add(item);
                } while (cur.moveToNext());
            }

            cur.close();
        } catch (SQLException ex) {
            Log.e("CadastroDB", "[getCadastroEnderecos]: " + ex.getMessage(), ex);
        }

        return resultado;
    }

    /**
     * Quotes cep with DatabaseUtils.sqlEscapeString; a null cep becomes (cep=null), which under
     * SQL comparison rules matches no row. Returns null when nothing matches or when an
     * SQLException is caught and logged.
     */
    public CadastroEndereco getEnderecoCEP(String cep) throws Exception {
        try {
            CadastroEndereco resultado = new CadastroEndereco();

            String Selecao;
            Selecao = "(cep=" + (cep == null ? "null" : DatabaseUtils.sqlEscapeString(cep)) + ")";

            if (resultado.LoadDB(Selecao)) {
                return resultado;
            } else {
                resultado = null;
            }

            return resultado;
        } catch (SQLException ex) {
            Log.e("CadastroDB", "[getCadastroEnderecos]: " + ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Returns true after committing; any failure rolls back and rethrows, so false is never
     * returned.
     */
    public Boolean save(Cadastro cadastro) throws Exception {
        BaseDados db = BaseDados.getInstance();

        try {
            // Unboxes the id before the transaction starts, so a null id throws before anything is
            // written.
            cadastro.getId().intValue();

            db.StartTransaction();

            // getId() is read after this Save, and that value is stamped on every address below.
            cadastro.Save();

            // Primeiro tenta salvar o endereço de faturamento.
            CadastroEndereco enderecoFaturamento = cadastro.getEnderecoFatura();
            if (enderecoFaturamento != null) {
                enderecoFaturamento.setFk_cadastroInteger(cadastro.getId());
                // The type is forced here, so callers need not set it on the billing address.
                enderecoFaturamento.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.FATURA);
                enderecoFaturamento.Save();
            }

            // Depois os endereços de entrega.
            ArrayList<CadastroEndereco> listaEndereco = cadastro.getEnderecoEntregaItens();
            if (listaEndereco != null) {
                for (int i = 0; i <= listaEndereco.size() - 1; i++) {
                    CadastroEndereco itemEndereco = listaEndereco.get(i);
                    itemEndereco.setFk_cadastroInteger(cadastro.getId());
                    itemEndereco.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.ENTREGA);
                    itemEndereco.Save();
                }
            }

            // Removed delivery addresses are deleted only when their id is non-zero; entries with
            // id 0 are skipped.
            ArrayList<CadastroEndereco> listaEnderecoDeletado = cadastro.getEnderecoEntregaItensDeletado();
            if (listaEnderecoDeletado != null) {
                for (int i = 0; i <= listaEnderecoDeletado.size() - 1; i++) {
                    if (listaEnderecoDeletado.get(i).getId().intValue() != 0) {
                        listaEnderecoDeletado.get(i).Delete();
                    }
                }
            }

            db.CommitTransaction();
            return true;
        } catch (Exception e) {
            db.RollbackTransaction();
            throw e;
        }
    }

    /**
     * Copies every ORMField-annotated field declared directly on the source's class (inherited
     * fields are not visited) by pairing get+name and set+name methods matched case-insensitively.
     * For a field cep it calls the first public method named like getCep on the source and setCep
     * on the target. A field whose getter or setter is not found is left unchanged.
     */
    private void copiarEndereco(CadastroEndereco copiarEndereco, CadastroEndereco copiadoEndereco) throws Exception {
        for (java.lang.reflect.Field nomeptr : copiarEndereco.getClass().getDeclaredFields()) {
            // Guarda o nome do atributo.
            if (nomeptr.isAnnotationPresent(ORMField.class)) {
                String NomeMetodoGet = "get" + nomeptr.getName();
                String NomeMetodoSet = "set" + nomeptr.getName();
                // Busca o ponteiro do método get equivalente.
                Method GetMetodo = null;
                for (Method Ptr : copiarEndereco.getClass().getMethods()) {
                    if (Ptr.getName().equalsIgnoreCase(NomeMetodoGet)) {
                        GetMetodo = Ptr;
                        break;
                    }
                }

                // Busca o ponteiro do método set.
                Method SetMetodo = null;
                for (Method Ptr : copiadoEndereco.getClass().getMethods()) {
                    if (Ptr.getName().equalsIgnoreCase(NomeMetodoSet)) {
                        SetMetodo = Ptr;
                        break;
                    }
                }

                // Copia o valor do get para set.
                if ((GetMetodo != null) && (SetMetodo != null)) {
                    SetMetodo.invoke(copiadoEndereco, GetMetodo.invoke(copiarEndereco, (Object[]) null));
                }
            }
        }
    }

    /**
     * Convenience overload that allocates the lookup and fills it, letting ExceptionRes propagate
     * when no active client matches.
     */
    public CadastroLoockup loadClienteCadastroLoockup(int id) throws Exception {
        CadastroLoockup resultado = new CadastroLoockup();
        loadClienteCadastroLoockup(id, resultado);
        return resultado;
    }

    /**
     * Carrega o CadastroLookup com o vínculo do cliente passado pelo parâmetro - o cliente tem que ser ATIVO e ser cliente (chk_cliente = 'S')
     */
    public void loadClienteCadastroLoockup(int id, CadastroLoockup result) throws Exception {
        // Values are formatted straight into the text, e.g. id 42 gives status = <ATIVO ordinal>
        // and chk_cliente = 'S' and _id = 42.
        String selecao = String.format("%s = %s and %s = 'S' and %s = %s", "status", TiposCadastro.CadastroStatus.ATIVO.ordinal(), "chk_cliente", "_id", id);

        if (!result.LoadDB(selecao)) {
            throw new ExceptionRes(R.string.cliente_nao_encontrado);
        }

        //Carrega o endereço de fatura do cadastro loockup
        CadastroEndereco endereco = new CadastroEndereco();
        // Uses the id read back from the loaded lookup. LoadDB's result is ignored, so a client
        // without a billing address still gets a CadastroEndereco set on it.
        selecao = String.format("%s = %s and %s =  %s", "fk_cadastro", result.getId(), "tipo_endereco", CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal());
        endereco.LoadDB(selecao);

        result.setEnderecoFatura(endereco);
    }

}
