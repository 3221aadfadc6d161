/*
 * Exercises the app's SQLite layer under Robolectric through the shared BaseDados singleton. It
 * checks that every CREATE TABLE script exists in the opened database, and that a Terminal goes
 * through Save, LoadDB and Delete. It also checks that an outer rollback undoes a committed inner
 * transaction and that replicated saves leave rows in the change table. The last test has
 * BaseDadosCriador upgrade a version-1 file by running the scripts of versions 2 and 3 in turn.
 * Two helpers count rows and build unsaved terminals.
 */
package futura.android.basedados.br;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosConstantes;
import futura.android.basedados.br.createdb.BaseDadosCriador;

import melbeTec.model.geral.EMail;
import melbeTec.model.geral.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J1 (data side) and J23: the app's database from its schema, the ORM, nested transactions, the
 * replication log and the schema upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDadosTest {

    /**
     * Returns the first column of the query's current row. getInt is called without moveToFirst,
     * so this relies on select handing back a cursor already on its first row. The finally closes
     * the cursor even when getInt throws.
     */
    private static int contar(String sql, String... args) throws Exception {
        Cursor cursor = BaseDados.getInstance().select(sql, args);
        try {
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds an unsaved terminal of company 1; for example, code 12 gives the name "caixa 12",
     * which is read back as "CAIXA 12".
     */
    private static Terminal novoTerminal(int codigo) {
        Terminal terminal = new Terminal();
        terminal.setFk_empresaInteger(1);
        terminal.setCodTerminal(codigo);
        terminal.setNomeComputador("caixa " + codigo);
        return terminal;
    }

    /** MobileApp (created by Robolectric from the manifest) opens the database with every table of the schema. */
    @Test
    public void mobileAppCriaAsTabelasDoEsquema() throws Exception {
        BaseDadosConstantes constantes = MobileApp.getInstance().getBaseDadosConstante();
        // Captures the name right after CREATE TABLE, case-insensitive, at the start of a script;
        // scripts that start otherwise do not match and are not counted.
        Pattern tabela = Pattern.compile("(?i)^\\s*create\\s+table\\s+(\\w+)");
        int tabelas = 0;
        for (String sql : constantes.getCriacaoTabelas()) {
            Matcher m = tabela.matcher(sql);
            if (m.find()) {
                tabelas++;
                // The table name is the failure message, so a missing table is named in the
                // report; exactly one sqlite_master row of type table must exist.
                assertEquals(m.group(1), 1, contar("select count(*) from sqlite_master where type = 'table' and name = ?", m.group(1)));
            }
        }
        // Keeps the loop from passing when no script matched the pattern at all.
        assertTrue(tabelas > 20);
    }

    /** A record saved through the ORM gets a new negative id, loads back with its values and is deleted. */
    @Test
    public void salvaCarregaEExcluiPeloOrm() throws Exception {
        Terminal terminal = novoTerminal(12);
        terminal.Save();
        int id = terminal.getId();
        assertTrue(id < 0);

        Terminal lido = new Terminal();
        assertTrue(lido.LoadDB(id));
        assertEquals(Integer.valueOf(12), lido.getCodTerminal());
        // The name was set in lower case, so the ORM upper-cases text on save.
        assertEquals("CAIXA 12", lido.getNomeComputador());

        lido.Delete();
        // A fresh Terminal is used so the false from LoadDB cannot come from state left in lido.
        assertFalse(new Terminal().LoadDB(id));
    }

    /** An outer rollback undoes what an inner transaction committed. */
    @Test
    public void transacaoAninhadaDesfeitaNaoDeixaNada() throws Exception {
        BaseDados bd = BaseDados.getInstance();
        bd.StartTransaction();
        novoTerminal(1).Save();
        bd.StartTransaction();
        novoTerminal(2).Save();
        // The inner commit sits inside the outer transaction, so the rollback on the next line
        // must still remove both terminals.
        bd.CommitTransaction();
        bd.RollbackTransaction();

        // Counts every terminal, so it relies on this test starting from an empty terminal table.
        assertEquals(0, contar("select count(*) from terminal"));
    }

    /** A replicated table records each write in change; a write without replication records nothing. */
    @Test
    public void gravacaoReplicadaFicaPendente() throws Exception {
        BaseDados bd = BaseDados.getInstance();
        EMail email = new EMail();
        email.setNome("Loja");
        // Save(false, true) is the replicated write; compare Save(false, false) below, which must
        // leave no pending record.
        email.Save(false, true);
        assertEquals(1, bd.getRegistrosPendentes());
        assertEquals(1, contar("select count(*) from change where tabela = 'email' and registro_id = ?", String.valueOf(email.getId())));

        EMail local = new EMail();
        local.setNome("Servidor");
        local.Save(false, false);
        bd.setReplicacao(true);
        // Read after the unreplicated save and still 1, so that save added nothing to the pending
        // count.
        assertEquals(1, bd.getRegistrosPendentes());
        // Not a count: contar returns the first column, so this reads the row's log value, which
        // must be 0.
        assertEquals(0, contar("select log from email where _id = ?", String.valueOf(local.getId())));
    }

    /** Opening an older file runs the upgrade scripts of each later version and keeps the data. */
    @Test
    public void atualizacaoExecutaOsScripts() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A plain SQLiteOpenHelper writes a version-1 file, so BaseDadosCriador later finds an
        // existing database at version 1 with one row.
        SQLiteOpenHelper versao1 = new SQLiteOpenHelper(context, "antigo.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE produto_antigo (_id INTEGER PRIMARY KEY, descricao TEXT)");
                db.execSQL("INSERT INTO produto_antigo VALUES (1, 'CANETA')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int de, int para) {
            }
        };
        // Opening runs onCreate and writes the file; closing releases it before a second helper
        // opens the same name.
        versao1.getWritableDatabase();
        versao1.close();

        HashMap<Integer, ArrayList<String>> scripts = new HashMap<>();
        // Scripts are keyed by target version: 2 adds the column and 3 fills it, so opening at
        // version 3 must run both, in that order, because the UPDATE needs the column.
        scripts.put(2, new ArrayList<>(java.util.Arrays.asList("ALTER TABLE produto_antigo ADD COLUMN preco REAL")));
        scripts.put(3, new ArrayList<>(java.util.Arrays.asList("UPDATE produto_antigo SET preco = 2.5")));
        // Empty arrays are passed for the two string arrays, so only the upgrade scripts change
        // the file.
        SQLiteDatabase db = BaseDadosCriador.getInstance(context, "antigo.db", 3, new String[0], new String[0], scripts)
                .getWritableDatabase();

        Cursor cursor = db.rawQuery("select descricao, preco from produto_antigo", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("CANETA", cursor.getString(0));
        // CANETA shows the version-1 row was kept, and 2.5 shows the version-3 script ran after
        // version 2 added the column.
        assertEquals(2.5, cursor.getDouble(1), 0.001);
        cursor.close();
        // After an upgrade, SQLiteOpenHelper stores the target version, 3, in the file.
        assertEquals(3, db.getVersion());
    }
}
