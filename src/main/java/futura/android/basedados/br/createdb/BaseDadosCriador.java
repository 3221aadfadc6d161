/*
 * Keeps one SQLiteOpenHelper per database name and uses it to build, open and migrate that
 * database from SQL script arrays the caller supplies. getInstance caches helpers in a static map
 * keyed by name, so later calls with the same name reuse the first helper and ignore their other
 * arguments. onCreate runs the create scripts. onUpgrade either drops everything with the delete
 * scripts and recreates it, or runs per-version script lists in ascending order. The reset and
 * delete methods call beforeDeleteDb, remove the file and drop the cached helper, so the next
 * getInstance for that name constructs a new one.
 */
package futura.android.basedados.br.createdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseDadosCriador extends SQLiteOpenHelper {

    private static final String CATEGORIA = "Criação das tabelas";
    private String nomeBanco;
    private String[] scriptSQLCreate;
    private String[] scriptSQLDelete;
    private HashMap<Integer, ArrayList<String>> scriptSQLUpdate;
    /**
     * Keyed by database name; an entry stays until resetBaseDados or DeleteDatabase removes it.
     */
    private static HashMap<String, BaseDadosCriador> Instance = new HashMap<>();

    public static synchronized BaseDadosCriador getInstance(
            Context pContext,
            String pNomeBanco,
            int pVersaoBanco,
            String[] pStringSQLCreate,
            String[] pStringSQLDelete,
            HashMap<Integer, ArrayList<String>> pStringSQLUpdate) {

        if (!Instance.containsKey(pNomeBanco)) {
            Instance.put(pNomeBanco,
                         new BaseDadosCriador(pContext, pNomeBanco, pVersaoBanco,
                                              pStringSQLCreate, pStringSQLDelete, pStringSQLUpdate));
        }

        return Instance.get(pNomeBanco);
    }

    /**
     * Acts on the database named by the current BaseDados constants. The map entry is removed
     * before MobileApp recreates the database, so any later getInstance with that name builds a
     * new helper.
     */
    public static void resetBaseDados(final Context telaAtiva) throws Exception {
        BaseDados baseDado = BaseDados.getInstance();

        baseDado.beforeDeleteDb(baseDado.getDbConstante().getBdNome());

        telaAtiva.deleteDatabase(baseDado.getDbConstante().getBdNome());
        Instance.remove(baseDado.getDbConstante().getBdNome());

        MobileApp.getInstance().createDatabase();
    }

    /**
     * Follows the same steps as resetBaseDados for an explicit name, but does not recreate the
     * database.
     */
    public static void DeleteDatabase(Context telaAtiva, String nome) throws Exception {
        BaseDados baseDado = BaseDados.getInstance(nome);
        baseDado.beforeDeleteDb(nome);

        telaAtiva.deleteDatabase(nome);
        Instance.remove(nome);
    }

    private BaseDadosCriador(Context context, String pNomeBanco, int VersaoBanco,
                             String[] pStringSQLCreate,
                             String[] pStringSQLDelete,
                             HashMap<Integer, ArrayList<String>> pStringSQLUpgrade) {
        super(context, pNomeBanco, null, VersaoBanco);
        nomeBanco = pNomeBanco;
        scriptSQLCreate = pStringSQLCreate;
        scriptSQLDelete = pStringSQLDelete;
        scriptSQLUpdate = pStringSQLUpgrade;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(CATEGORIA, "Criando banco com sql");
        for (String criarSQL : scriptSQLCreate) {
            Log.i(CATEGORIA, criarSQL);
            db.execSQL(criarSQL);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // Write-ahead logging and foreign keys are switched on here only for writable connections;
        // onConfigure has already enabled foreign keys before this runs.
        if (!db.isReadOnly()) {
            db.enableWriteAheadLogging();
            setForeignKeyConstraintsEnabled(db, true);
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    private void setForeignKeyConstraintsEnabled(SQLiteDatabase db, boolean toggle) {
        setForeignKeyConstraintsEnabledPostJellyBean(db, toggle);
    }

    private void setForeignKeyConstraintsEnabledPreJellyBean(SQLiteDatabase db,
                                                             boolean enable) {
        db.execSQL("PRAGMA foreign_keys=" + (enable ? "ON" : "OFF") + ";");
    }

    private void setForeignKeyConstraintsEnabledPostJellyBean(SQLiteDatabase db,
                                                              boolean enable) {
        db.setForeignKeyConstraintsEnabled(enable);
    }

    /**
     * Without an upgrade map all data is lost: the delete scripts run and the schema is rebuilt
     * from the create scripts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(CATEGORIA, "Atualizando da versão " + oldVersion + " para " + newVersion);

        if (scriptSQLUpdate == null || scriptSQLUpdate.size() == 0) {
            for (String delete : scriptSQLDelete) {
                Log.i(CATEGORIA, delete);
                db.execSQL(delete);
            }
            onCreate(db);
        } else {
            // The pre-increment applies each version above the old one, so going from 3 to 5 runs
            // the lists for 4 and then 5; versions with no entry are skipped.
            while (++oldVersion <= newVersion) {

                Log.w(CATEGORIA, "Atualizando para versão :" + String.valueOf(oldVersion));
                ArrayList<String> sqlUpgrades = scriptSQLUpdate.get(oldVersion);

                if (sqlUpgrades != null) {
                    for (String SQL : sqlUpgrades) {
                        String sql = SQL.toLowerCase();
                        // O PRAGMA de foreign keys não pode rodar dentro da transação do upgrade
                        if (sql.contains("pragma foreign_keys")) {
                            int indexEqual = sql.indexOf("=");
                            int indexComma = sql.indexOf(";");
                            boolean enable = sql.substring(indexEqual + 1, indexComma < 0 ? sql.length() : indexComma).trim().equals("on");
                            // The open upgrade transaction is committed so the foreign key setting
                            // can change, and a new transaction is begun so the helper still has
                            // one to end after onUpgrade returns.
                            db.execSQL("commit;");
                            db.setForeignKeyConstraintsEnabled(enable);
                            db.beginTransaction();
                        } else
                            db.execSQL(SQL);
                    }
                }
            }
        }

    }

    public String getNomeBanco() {
        return nomeBanco;
    }

}
