/*
 * Provides a per-thread SQLite access layer for Android with a small ORM on top. Static
 * getInstance methods keep one BaseDados per thread and database name. Each instance wraps its
 * insert, update, delete, select and exec calls in a nested transaction counter, so
 * StartTransaction must always be paired with CommitTransaction or RollbackTransaction. Each
 * instance also records the last failure in ultimoErro, sorting constraint errors into primary-key
 * and foreign-key cases. The ORM methods load a generated "_Helper" class by reflection to map
 * objects to ContentValues and cursors, and keep rows of BaseCadastro classes as JSON in
 * BaseCadastroCache, which each write clears by table or by key.
 */
package futura.android.basedados.br;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.embarcadero.javaandroid.TJSONNull;
import com.embarcadero.javaandroid.TJSONNumber;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosConstantes;
import futura.android.basedados.br.createdb.BaseDadosCriador;
import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastroCache;
import futura.android.util.br.FuncoesUteis;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance owns one writable SQLiteDatabase and its own transaction depth counter. The static
 * getters hand out instances keyed by thread id plus database name, so each thread gets its own
 * instance and counter.
 */
public class BaseDados
{
    /**
     * The constants of this instance's database, set when it is built.
     */
    protected BaseDadosConstantes dbConstante;
    /**
     * Log tag used by most Log calls here; setUltimoErro and ORMPopular(Integer, Object) use their
     * own tags.
     */
    protected static final String CATEGORIA = "BASE DADOS";

    /**
     * Maps "threadId-dbName" keys, built by getNameBasebyThread, to instances. Instances are added
     * by getInstance(Context, BaseDadosConstantes) and removed by beforeDeleteDb. All access is
     * under the BaseDados class lock.
     */
    protected static HashMap<String, BaseDados> Instance = new HashMap<>();
    /**
     * Keyed by database name only, without the thread id, so getInstance() can build an instance
     * for a thread that has none yet from the constants of the database named in mBase.
     */
    protected static HashMap<String, BaseDadosConstantes> InstanceVConstante = new HashMap<>();

    // Cache leve para ORMEntityHelper (evita criar/anotar mapeamento a cada operação)
    private static final ConcurrentHashMap<Class<?>, ORMEntityHelper<?>> helperCache = new ConcurrentHashMap<>();

    /**
     * Holds details of the most recent failure. setUltimoErro overwrites every field on each
     * error, and nothing clears it on success. The defaults describe a general insert error with
     * no foreign key.
     */
    public class BaseDadosUltimoErro{
        public String Menssage      = "";
        public BaseDadosOperacaoTipo Operacao = BaseDadosOperacaoTipo.INSERT;
        public BaseDadosErroTipo Tipo    = BaseDadosErroTipo.GERAL;
        /**
         * Set only when Tipo is FOREIGNKEY_NAOEXITE, and then it names the first foreign key whose
         * referenced row was not found.
         */
        public BaseDadosForeignKeyList ForeignKeyErro = null;
    }
    /**
     * Kept per instance, so an error on one thread's instance is not visible through another
     * thread's instance.
     */
    protected BaseDadosUltimoErro   ultimoErro     = new BaseDadosUltimoErro();

    /**
     * The helper that opens or creates the database file from the constants, including table
     * creation, deletion and update scripts.
     */
    protected BaseDadosCriador dbCreator = null;
    /**
     * Stays null when the constructor failed to open the database; getInstance does not cache such
     * an instance.
     */
    protected SQLiteDatabase   db          = null;
    /**
     * Depth of nested StartTransaction calls. The real SQLite transaction begins when the depth
     * goes from 0 to 1 and ends when it returns to 0.
     */
    protected int Transaction = 0;
    /**
     * Chooses which of LogEnabled or LogDisabled insert, update and delete write into the "log"
     * column of log tables. Those methods call getReplicacao().equals(true), so this must not be
     * set to null.
     */
    protected Boolean   Replicacao = true;
    /**
     * Values written to the "log" column of tables listed by dbConstante.isTabelasLog.
     */
    protected final int LogEnabled = 1;
    protected final int LogDisabled = 0;
    /**
     * Name of the database most recently passed to a getInstance overload. It is shared by all
     * threads and used when getNameBasebyThread gets a null name.
     */
    private static String mBase;

    /**
     * Builds the cache key from the calling thread's id and the database name, falling back to
     * mBase when the name is null. For example, thread 12 with "vendas" gives "12-vendas", so the
     * same database on two threads yields two keys.
     */
    public static String getNameBasebyThread(String DBNam){
        if (DBNam==null) {
            return Thread.currentThread().getId() + "-" + mBase;
        }
        else{
            return Thread.currentThread().getId()+ "-" + DBNam;
        }
    }
    //CONSTRUTOR
    private BaseDados(Context context, BaseDadosConstantes constante) {
        // Any failure while opening is recorded and logged instead of thrown, and leaves db null
        // so callers can detect it.
        try {
            dbConstante = constante;
            dbCreator = BaseDadosCriador.getInstance(context, dbConstante.getBdNome(), dbConstante.getBdVersao(), dbConstante.getCriacaoTabelas(),dbConstante.getDeleteTabelas(),dbConstante.getScriptsUpdate());
            db = dbCreator.getWritableDatabase();
        }catch (Exception exp){
            // String.valueOf turns a null message into the text "null", because setUltimoErro
            // calls toLowerCase on it.
            setUltimoErro(String.valueOf(exp.getMessage()),BaseDadosOperacaoTipo.CREATE,null,null);
            Log.e(CATEGORIA, "Erro ao conectar/instalar base de dados : " +  exp.getMessage());
        }
    }
    //******************************************
    public static synchronized BaseDados getInstance(Context context,BaseDadosConstantes constante){

        // The key includes the current thread id, so a cache hit only happens for an instance
        // created on this same thread.
        String DBName = getNameBasebyThread(constante.getBdNome());

        if(Instance.containsKey(DBName)){
            // mBase is updated even on a hit, so getInstance() without arguments follows the
            // database most recently requested.
            mBase=constante.getBdNome();
            // On a cache hit, the instance keeps the constants it was built with, and the
            // constante argument is not used.
            return Instance.get(DBName);
        }else{
            BaseDados tmpDb = new BaseDados(context,constante);
            // The constants are registered even if the database failed to open, so getInstance()
            // can retry building the instance later.
            InstanceVConstante.put(constante.getBdNome(),constante);
            // An instance whose database did not open is not kept, so the next call tries again.
            if (tmpDb.db != null) Instance.put(DBName, tmpDb);
            mBase = constante.getBdNome();
            return tmpDb;
        }
    }
    /**
     * Throws only when no instance exists on any thread. Otherwise it returns this thread's
     * instance for mBase, or creates one with the application context and the constants stored for
     * mBase. getInstance(Context, BaseDadosConstantes) must therefore have run at least once, on
     * some thread, first.
     */
    public static synchronized BaseDados getInstance() throws Exception {
        String DBName = getNameBasebyThread(null);

        if(Instance.isEmpty()){
            throw new Exception("É necessario instanciar a Base de Dados Antes de Usar esta função!");
        }else{
            BaseDadosConstantes dbConstante = InstanceVConstante.get(mBase);
            BaseDados  ret = Instance.get(DBName);
            if(ret == null){
                return getInstance(MobileApp.getInstance().getAppContext(),dbConstante);
            }else{
                return ret;
            }
        }
    }
    /**
     * Returns only an instance already created on this thread for Basename and never creates one.
     * On success it also makes Basename the default for getInstance().
     */
    public static synchronized BaseDados getInstance(String Basename) throws Exception {
        String DBName = getNameBasebyThread(Basename);
        if(!Instance.containsKey(DBName)){
            throw new Exception("É necessario instanciar a Base de Dados Antes de Usar esta função!");
        }else{
            mBase=Basename;
            return Instance.get(DBName);
        }
    }
    /**
     * Bypasses the per-thread cache.
     */
    public static synchronized BaseDados getNewInstance(Context context,BaseDadosConstantes constante){
        // The returned instance is not stored in Instance, its constants are not registered, and
        // mBase is left unchanged, so it has its own transaction counter apart from the cached
        // one.
        return  new BaseDados(context,constante);
    }

    public BaseDadosConstantes getDbConstante() {
        return dbConstante;
    }

    public BaseDadosUltimoErro getUltimoErro() {
        return ultimoErro;
    }
    /**
     * The sentinel that insert, update, delete and the CargaInicial methods return instead of a
     * row id or count when they fail. Callers compare against it to detect errors.
     */
    public int getCodigoErro(){
        return dbConstante.getErroComando();
    }
    public Boolean getReplicacao() {
        return Replicacao;
    }
    public void setReplicacao(Boolean replicacao) {
        Replicacao = replicacao;
    }

    /**
     * Resets all error fields, then classifies only when the message contains one of two
     * constraint texts and both the table and the values are given. An INSERT whose "_id" already
     * exists becomes PRIMARYKEY_JAEXITE. Otherwise the foreign keys are checked, and the first one
     * with a missing referenced row becomes FOREIGNKEY_NAOEXITE. Erro must not be null, because
     * toLowerCase is called on it.
     */
    protected void setUltimoErro(String Erro,BaseDadosOperacaoTipo operacao,String Tabela,ContentValues Valores){
        ultimoErro.Menssage = Erro;
        ultimoErro.Operacao = operacao;
        ultimoErro.Tipo = BaseDadosErroTipo.GERAL;
        ultimoErro.ForeignKeyErro = null;
        // The match is case-insensitive and checks only for substrings, so any SQLite message
        // containing "constraint failed" goes through classification.
        if(Erro.toLowerCase().contains("primary key must be unique") || Erro.toLowerCase().contains("constraint failed") ){
            if((Tabela!=null) && (Valores!=null)) {
                if (Valores.containsKey("_id")) {
                    String idExistente = null;
                    try {
                        // Looks up the row by its own "_id" and returns that id, or null when
                        // absent. A failed lookup is only logged, so it counts as "not found".
                        idExistente = getLoockup(Valores.getAsString("_id"), Tabela, "_id", "_id", null);
                    } catch (Exception e) {
                        Log.e("[BaseDados]", "[setUltimoErro]",e);
                    }

                    // Only inserts can get PRIMARYKEY_JAEXITE; an update with a matching "_id"
                    // goes straight to the foreign-key check.
                    if(operacao == BaseDadosOperacaoTipo.INSERT) {
                        if (idExistente != null) {
                            ultimoErro.Tipo = BaseDadosErroTipo.PRIMARYKEY_JAEXITE;
                        }
                    }
                }
                if (ultimoErro.Tipo != BaseDadosErroTipo.PRIMARYKEY_JAEXITE) {
                    // Lista as Chaves Estrangeiras.
                    ArrayList<BaseDadosForeignKeyList> Lista = this.ForeignKey(Tabela);
                    for (BaseDadosForeignKeyList chaveEstrangeira : Lista) {
                        // Columns absent from Valores or holding null are skipped, since a null
                        // foreign key value references no row.
                        if (Valores.containsKey(chaveEstrangeira.FieldKey) && (Valores.get(chaveEstrangeira.FieldKey)!=null)) {
                            String LoockUpValue = null;
                            try {
                                LoockUpValue = getLoockup(Valores.getAsString(chaveEstrangeira.FieldKey), chaveEstrangeira.ForeignTable, chaveEstrangeira.ForeignKey, chaveEstrangeira.ForeignKey, null);
                            } catch (Exception e) {
                                Log.e("[BaseDados]", "[setUltimoErro]",e);
                            }
                            // A lookup that threw also leaves LoockUpValue null, so it is reported
                            // as a missing referenced row.
                            if (LoockUpValue == null) {
                                ultimoErro.Tipo = BaseDadosErroTipo.FOREIGNKEY_NAOEXITE;
                                ultimoErro.ForeignKeyErro = chaveEstrangeira;
                                // Stops at the first missing reference, so only one foreign key is
                                // ever reported.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /*CargaInicial*/
    public void inicioCargaInicial(){
        // Prepares a bulk load by turning off foreign-key enforcement, CHECK constraints and disk
        // syncing; fimCargaInicial undoes this. Android rejects changing foreign-key enforcement
        // while a transaction is open, so this must run while no transaction is active.
        db.setForeignKeyConstraintsEnabled(false);//Disable
        db.execSQL("PRAGMA ignore_check_constraints = true;");
        db.execSQL("PRAGMA synchronous = OFF;");
    }
    /**
     * Turns constraints back on and restores synchronous to NORMAL, not FULL.
     */
    public void fimCargaInicial(){
        db.setForeignKeyConstraintsEnabled(true);//Enabled
        db.execSQL("PRAGMA ignore_check_constraints = false;");
        db.execSQL("PRAGMA synchronous = NORMAL;");
    }
    /**
     * Sets synchronous to NORMAL and a busy timeout of 3000 ms for this connection.
     */
    public void StableMode(){//Sem risco de corrupção
        // A pragma sent through rawQuery runs only when its cursor is stepped.
        Cursor pragma = db.rawQuery("PRAGMA synchronous=NORMAL", null);
        pragma.moveToFirst();
        pragma.close();
        // With busy_timeout set, a statement that finds the database locked retries for up to 3
        // seconds before failing.
        pragma = db.rawQuery("PRAGMA busy_timeout = 3000",null);
        pragma.moveToFirst();
        pragma.close();
    }

    /**
     * Bulk insert without its own transaction level or error recording. Log tables always get the
     * disabled log flag, whatever Replicacao says. It returns the new row id, or the error code on
     * SQLException.
     */
    public long insertCargaInicial(String tabela, ContentValues Valores){
        try{
            if(dbConstante.isTabelasLog(tabela) )
            {
               Valores.put("log",LogDisabled);
            }
            // insertOrThrow raises SQLException on a constraint failure instead of returning -1,
            // which sends the error to the catch block.
            long ret = db.insertOrThrow(tabela,null,Valores);

            // Limpa cache ORM se necessário
            invalidateCacheForTable(tabela);

            return ret;
        } catch (SQLException e) {
            // The failure is neither logged nor stored in ultimoErro; only the return value shows
            // it.
            return dbConstante.getErroComando();
        }
    }

    public long insertReplaceCargaInicial(String tabela, ContentValues Valores){
        try{
            if(dbConstante.isTabelasLog(tabela) )
            {
                Valores.put("log",LogDisabled);
            }
            // With CONFLICT_REPLACE, a row that clashes on a primary or unique key is removed and
            // the new row is inserted in its place.
            long ret = db.insertWithOnConflict(tabela, null, Valores, SQLiteDatabase.CONFLICT_REPLACE);
            // Limpa cache ORM se necessário
            invalidateCacheForTable(tabela);
            return ret;
        } catch (SQLException e) {
            return dbConstante.getErroComando();
        }
    }
    /**
     * Passing a null where clause removes every row of the table. The method returns the number of
     * rows deleted and invalidates the ORM cache only when that number is above zero.
     */
    public long deleteCargaInicial(String tabela){
        try{
            int ret = db.delete(tabela,null,null);
            if (ret > 0) {
                // Limpa cache ORM se necessário
                invalidateCacheForTable(tabela);
            }
            return ret;
        } catch (SQLException e) {
            return dbConstante.getErroComando();
        }
    }
    /*Fim CargaInicial*/
    public long insert(String tabela,ContentValues Valores){
        // Runs inside one level of the transaction counter. For log tables it writes the log flag
        // chosen by Replicacao into the caller's Valores object, so the caller sees the added
        // "log" key. It returns the new row id, or the error code after recording and classifying
        // the error.
        Boolean erro = false;
        try {
            StartTransaction();
            if(dbConstante.isTabelasLog(tabela) )
            {
                if (getReplicacao().equals(true)){
                    Valores.put("log", LogEnabled);
                } else  Valores.put("log",LogDisabled);
            }
            long ret = db.insertOrThrow(tabela,null,Valores);

            // Limpa cache ORM se necessário
            invalidateCacheForTable(tabela);

            return ret;
        } catch (SQLException e) {
            erro = true;
            Log.e(CATEGORIA, "Erro ao inserir registro : "+ dbConstante.getBdNome() + " " + e.getMessage() + e.getStackTrace().toString());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.INSERT,tabela,Valores);
            return dbConstante.getErroComando();
        }finally {
            // Ends the level opened at the start of the try. Inside an outer transaction this only
            // decrements the counter; the real commit or rollback happens when the counter returns
            // to 0.
            if (erro) {
                erro=false;
                RollbackTransaction();
            } else  {
                CommitTransaction();
            }
        }
    }

    public int update(String tabela,ContentValues Valores,String Where,String[] WhereArgs){
        // Same flow as insert, but it returns the number of rows changed. The ORM cache is cleared
        // only when at least one row changed.
        Boolean erro = false;
        try {
            StartTransaction();
            if(dbConstante.isTabelasLog(tabela) )
            {
                if (getReplicacao().equals(true)){
                    Valores.put("log", LogEnabled);
                } else  Valores.put("log",LogDisabled);

            }
            int ret = db.update(tabela, Valores, Where, WhereArgs);

            if (ret > 0) {
                // Limpa cache ORM se necessário
                invalidateCacheForTable(tabela);
            }
            return ret;
        } catch (SQLException e) {
            erro = true;
            Log.e(CATEGORIA, "Erro ao atualizar registro : " + dbConstante.getBdNome() + " " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.UPDATE,tabela,Valores);
            return dbConstante.getErroComando();
        }finally {
            if (erro) {
                erro=false;
                RollbackTransaction();
            } else {
                CommitTransaction();
            }
        }
    }
    public int delete(String tabela,String Where,String[] WhereArgs){
        // For log tables, it first sets the log flag through update() on every matching row that
        // does not already hold that flag, and then deletes the rows. update() opens a nested
        // level of the same transaction, so if the delete fails, the flag change is discarded with
        // it.
        Boolean erro = false;
        int ret ;
        try {
            StartTransaction();
            //**************Log***********
            if(dbConstante.isTabelasLog(tabela) )
            {
                ContentValues CV = new ContentValues();
                String sWhere = "";
                // The caller's condition is wrapped in parentheses so that an OR inside it does
                // not bind to the added test. For example, "a=1 or b=2" becomes "(a=1 or b=2) and
                // (log<>1)".
                if((Where!=null) && (!Where.trim().equalsIgnoreCase(""))){sWhere = "("+ Where + ") and ";}
                if (getReplicacao().equals(true)){
                    CV.put("log", LogEnabled);
                    // WhereArgs are passed unchanged, because the added log test has no
                    // placeholders.
                    ret =  update(tabela,CV,sWhere+"(log<>" + String.valueOf(LogEnabled) + ")",WhereArgs);
                } else  {
                    CV.put("log",LogDisabled);
                    ret = update(tabela,CV,sWhere+"(log<>" + String.valueOf(LogDisabled) + ")",WhereArgs);
                }

                // Turns update's error code into a SQLException so that the catch block rolls back
                // and the delete is skipped.
                if (ret== dbConstante.getErroComando()) throw new SQLException("Erro ao executar o update da replicacao :" + getUltimoErro().Menssage);
            }
            //************End Log*********
            ret = db.delete(tabela,Where,WhereArgs);

            if (ret > 0) {
                // Limpa cache ORM se necessário
                invalidateCacheForTable(tabela);
            }

            return ret;
        } catch (SQLException e) {
            erro = true;
            Log.e(CATEGORIA, "Erro ao deletar registro: " + e.getMessage());
            // Null values are passed, so a delete error is always recorded as GERAL, with no key
            // classification.
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.DELETE,tabela,null);
            return dbConstante.getErroComando();
        }finally {
            if (erro) {
                erro=false;
                RollbackTransaction();
            } else {
                CommitTransaction();
            }
        }
    }

    public Cursor select(String Tabela,String[] Colunas,String Where,String[] WhereArgs,String groupBy,String having,String orderBy){
        // Returns a cursor placed on its first row even when there are no rows, and null only on
        // SQLException. The transaction level is closed before the caller reads the cursor.
        Cursor ret;
        Boolean erro = false;
        try {
            StartTransaction();
            ret =  db.query(Tabela, Colunas, Where, WhereArgs, groupBy, having, orderBy);
            // Moving to the first row makes the query run and fill its first window here, inside
            // the transaction opened above.
            ret.moveToFirst();
            return ret;
        } catch (SQLException e) {
            erro = true;
            Log.e(CATEGORIA, "Erro ao selecionar registro: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }finally {
            if (erro) {
                erro=false;
                RollbackTransaction();
            } else {
                CommitTransaction();
            }
        }
    }
    /**
     * Raw query that returns null when there are no rows. A SQLException is rethrown after
     * rollback and is not stored in ultimoErro.
     */
    public Cursor selectOrThrow(String sql,String[] Where) throws Exception {
        Cursor ret;

        StartTransaction();
        try {
            ret =  db.rawQuery(sql,Where);
            if (!ret.moveToFirst()){
                ret.close();
                ret = null;
            }
        } catch (SQLException e) {
            RollbackTransaction();
            throw e;
        }
        CommitTransaction();
        return ret ;
    }
    /**
     * Raw query that returns null both when there are no rows and on SQLException. The helpers
     * below treat null as "no data".
     */
    public Cursor select(String sql,String[] Where){
        Cursor ret;
        Boolean erro = false;
        try {
            StartTransaction();
            ret =  db.rawQuery(sql,Where);
            if (!ret.moveToFirst()){ret.close();ret = null;}
            return ret;
        } catch (SQLException e) {
            erro = true;
            Log.e(CATEGORIA, "Erro ao selecionar registro: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }finally {
            if (erro) {
                erro=false;
                RollbackTransaction();
            } else {
                CommitTransaction();
            }
        }
    }
    public ArrayList<String> fieldNames(String tabela){
        try {
            Cursor cursor;
            ArrayList<String> ret = new ArrayList<>();
            cursor = select("PRAGMA table_info ("+tabela + ")",null);
            if (cursor != null){
                // A do-while is used because select already placed the cursor on the first row; a
                // loop starting with moveToNext would skip that row.
                do{
                    ret.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }while (cursor.moveToNext());
                cursor.close();
            }
            return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao selecionar registro: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * Same as fieldNames, but keeps only columns whose "notnull" flag in table_info is 1.
     */
    public ArrayList<String> fieldNamesNotNull(String tabela){
        try {
            Cursor cursor;
            ArrayList<String> ret = new ArrayList<>();
            cursor = select("PRAGMA table_info ("+tabela + ")",null);
            if (cursor != null){
                do{
                    if (cursor.getInt(cursor.getColumnIndex("notnull"))==1) {
                        ret.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                    }
                }while (cursor.moveToNext());
                cursor.close();
            }
            return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao selecionar registro: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * One foreign-key column of a table, with every name in lower case: FieldKey is the column in
     * TableName that points to the ForeignKey column of ForeignTable.
     */
    public class BaseDadosForeignKeyList{
        public String TableName;
        public String FieldKey;
        public String ForeignTable;
        public String ForeignKey;
    }
    public ArrayList<BaseDadosForeignKeyList> ForeignKey(String tabela){
        try {
            Cursor cursor;
            ArrayList<BaseDadosForeignKeyList> ret = new ArrayList<>();

            cursor = select("PRAGMA foreign_key_list("+tabela + ")",null);
            if (cursor != null){
                do{
                    BaseDadosForeignKeyList chaveEstrangeira = new BaseDadosForeignKeyList();

                    chaveEstrangeira.TableName   = tabela.toLowerCase();
                    chaveEstrangeira.FieldKey    = cursor.getString(cursor.getColumnIndex("from")).toLowerCase();
                    chaveEstrangeira.ForeignTable = cursor.getString(cursor.getColumnIndex("table")).toLowerCase();
                    chaveEstrangeira.ForeignKey  = cursor.getString(cursor.getColumnIndex("to")).toLowerCase();

                    ret.add(chaveEstrangeira);
                }while (cursor.moveToNext());
                cursor.close();
            }
            return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao selecionar registro: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * Returns CampoRetorno from the first row where Campo equals Valor, or null when no row
     * matches. For example, ("5", "cliente", "_id", "nome", null) queries "cliente" with where "(
     * _id= ? )" and args ["5"]. An extra where is joined in front with "and".
     */
    public String getLoockup(String Valor,String Tabela,String Campo,String CampoRetorno,String sqlExtrawhere) throws Exception {
        try {
            Cursor cursor;
            String   ret;
            String Where = "";
            if ((sqlExtrawhere == null) || (sqlExtrawhere.equalsIgnoreCase("")))
            {
                Where =  "(  " + Campo + "= ? )";
            } else  Where = sqlExtrawhere + " and (  " + Campo + "= ? )";

            // String.valueOf binds a null Valor as the text "null" rather than SQL NULL.
            cursor = select(Tabela, new String[]{CampoRetorno}, Where, new String[]{String.valueOf(Valor)}, null, null, null);

            // The query-builder select returns an empty cursor rather than null, so null here
            // means the query failed; the stored error message is then thrown.
            if (cursor == null){
                throw new Exception(getUltimoErro().Menssage);
            }else if (cursor.moveToFirst()){
                ret = cursor.getString(0);
            }else ret = null;

            cursor.close();
            return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * Same lookup, but returns the columns in the order of CamposRetorno, or null when no row
     * matches.
     */
    public String[] getLoockup(String Valor,String Tabela,String Campo,String[] CamposRetorno,String sqlExtrawhere) throws Exception {
        try {
            Cursor cursor;
            String[]   ret;
            String Where = "";
            if ((sqlExtrawhere == null) || (sqlExtrawhere.equalsIgnoreCase("")))
            {Where =  "(  " + Campo + "= ? )";} else  Where = sqlExtrawhere + " and (  " + Campo + "= ? )";

            cursor = select(Tabela, CamposRetorno, Where, new String[]{String.valueOf(Valor)}, null, null, null);

            if (cursor == null){
                throw new Exception(getUltimoErro().Menssage);
            }

            ret = new String[CamposRetorno.length];

            if (cursor.moveToFirst()){
                for (int i=0;i<CamposRetorno.length;i++){
                    ret[i]= cursor.getString(i);
                }
            }else ret = null;

            cursor.close();
            return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * max(_id) is an aggregate and always yields one row, so the cursor is null only when the
     * query failed; in that case 0 is returned.
     */
    public Integer getMax(String Tabela){
        try {
            Cursor cursor;
            Integer ret = 0;
            cursor = select("Select max(_id) from " + Tabela,null);

            if (cursor != null){
                ret = cursor.getInt(0);
                cursor.close();
                return ret;
            } else  return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * Returns the earliest data_hora in the change table, since the order is ascending and only
     * one row is read. When the table is empty it returns the current time, and it returns null if
     * parsing or the query throws.
     */
    public Date getDataUltimaReplicacao(){
        try {
            Cursor cursor;
            Date ret = new Date();
            cursor = select("Select data_hora from change order by data_hora limit 1;",null);

            if (cursor != null){
                ret = FuncoesUteis.fastParseDateTime(cursor.getString(0));
                cursor.close();
            }
            return ret;
        } catch (Exception e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * Highest _id in the change table, or 0 when the query fails or throws.
     */
    public int getUltimoIDChangeDataBase(){
        try {
            Cursor cursor;
            int ret ;

            cursor = select("Select max(_id) from change;",null);

            if (cursor != null){
                ret = cursor.getInt(0);
                cursor.close();
                return ret;
            } else  return 0;

        } catch (Exception e) {
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return 0;
        }
    }
    /**
     * Counts the rows of the change table; the order by clause does not change the count.
     */
    public int getRegistrosPendentes(){
        try {
            Cursor cursor;
            Integer ret = 0;
            cursor = select("Select count(*) from change order by data_hora desc ;",null);

            if (cursor != null){
                ret = cursor.getInt(0);
                cursor.close();
            }
            return ret;
        } catch (Exception e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return 0;
        }
    }

    /**
     * Returns false for a null key, and true only when a row with that _id exists, because select
     * returns null for an empty result.
     */
    public Boolean isExists(String Tabela,Integer chave){
        try {
            Cursor cursor;
            Boolean ret = false;
            if (chave==null) return ret;
            cursor = select("Select _id from " + Tabela + " where _id=" + chave,null);

            if (cursor != null){
                ret = true;
                cursor.close();
                return ret;
            } else  return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    public Integer getMin(String Tabela){
        try {
            Cursor cursor;
            Integer ret = 0;
            cursor = select("Select min(_id) from " + Tabela,null);

            if (cursor != null){
                ret = cursor.getInt(0);
                cursor.close();
                return ret;
            } else  return ret;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao fazer Loockup: " + e.getMessage());
            setUltimoErro(e.getMessage(),BaseDadosOperacaoTipo.SELECT,null,null);
            return null;
        }
    }
    /**
     * Draws random ints, negates positive ones, and retries until the value is neither an existing
     * _id of the table nor the error code. For example, a draw of 12345 becomes -12345 and is
     * checked with isExists. Each attempt issues one query.
     */
    public Integer getRadomNegativeID(String tabela){
        Integer ret = 0;
        Random random = new Random();
        while (true)
        {
            ret = random.nextInt();

            // A draw of 0 stays 0 and can be returned if no row has _id 0.
            if(ret > 0) {ret = ret * -1;}
            if ((!isExists(tabela,ret)) && (!ret.equals(getCodigoErro())) ){
                break;
            }
        }
        return ret;
    }
    @Deprecated
    public boolean execSQL(String sql) {
        try {
            StartTransaction();
            db.execSQL(sql);
            return true;
        } catch (SQLException ex) {
            Log.e(CATEGORIA, "Erro ao executar SQL registro: " + ex.getMessage());
            setUltimoErro(ex.getMessage(), BaseDadosOperacaoTipo.EXECUTE,null,null);
            return false;
        }finally {
            CommitTransaction();
        }
    }
    /**
     * Rethrows any failure after rolling back its level. On success it clears all of
     * BaseCadastroCache, since the SQL may have changed any table.
     */
    public void execRawSQL(String sql) throws Exception {
        StartTransaction();
        try{
            db.execSQL(sql);
        }catch (Exception e){
            RollbackTransaction();
            throw e;
        }
        CommitTransaction();
        BaseCadastroCache.clear();
    }

    /**
     * Only the outermost call begins a real transaction, in non-exclusive (immediate) mode. Each
     * call must be matched by exactly one CommitTransaction or RollbackTransaction, or the counter
     * stays raised.
     */
    public void StartTransaction(){
        if (Transaction==0){
            db.beginTransactionNonExclusive();
        }
        Transaction++;
    }
    /**
     * Also returns true for a transaction opened directly on db without going through the counter.
     */
    public boolean inTransaction(){
        if (Transaction>0) {return true;}
        return db.inTransaction();
    }

    /**
     * At depth 0, yieldIfContendedSafely may commit the work so far and reopen the transaction to
     * let other threads in, waiting up to 10 ms. The remaining work is then marked successful and
     * committed.
     */
    public void CommitTransaction() {
        Transaction--;
        if (Transaction==0) {
            db.yieldIfContendedSafely(10);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
    /**
     * At depth 0, endTransaction without setTransactionSuccessful discards the transaction's
     * changes. At inner levels it only decrements the counter.
     */
    public void RollbackTransaction() {
        Transaction--;
        if (Transaction==0){
            db.endTransaction();
        }
    }
    // *************************************************
    //     Base de Dados ORM
    // *************************************************
    /***************************************************
     * Metodo responsavel por inserir/Atualizar a classe
     * na base de dados.
     */
    public boolean ORMSave(Object objeto)throws Exception {

        // Saves objects through the generated helper, keeping a BaseCadastro in SAVING state
        // during the call and BROWSING afterwards. An Integer key of 0 gets a fresh random
        // negative id, written to both the object and the values, and forces an insert. Any other
        // Integer key chooses insert or update by checking whether the row exists, and non-Integer
        // keys always insert. Errors are thrown with ultimoErro's message.
        boolean ehCadastro = objeto instanceof BaseCadastro;

        // Uma linha feia, mas essencial para suportar BaseCadastro
        if (ehCadastro) ((BaseCadastro) objeto).setState(BaseCadastro.BaseCadastroState.SAVING);
        try{
            ORMEntityHelper helper = getHelperForClass(objeto.getClass());

            String tabela = helper.getTableName();
            String chave = helper.getPrimaryKeyColumnName();
            ContentValues cv = new ContentValues();
            helper.bindToContentValues(cv, objeto);

            // Verifica se existe o register no banco de dados.
            boolean insert = true;
            Object KeyValue = helper.getPrimaryKeyValue(objeto);

            // A null key is not an instance of Integer, so it skips this block and leads to an
            // insert.
            if (KeyValue instanceof Integer) {
                if ((KeyValue == null) ||(((Integer) KeyValue) == 0)){
                    Integer id = getRadomNegativeID(tabela);
                    helper.setPrimaryKeyValue(objeto, id.intValue());
                    cv.put(chave, id);
                    insert = true;
                }else {
                    insert = !isExists(tabela, (Integer) KeyValue);
                }
            }
            if (insert){
                if (insert(tabela, cv)== dbConstante.getErroComando()){
                    throw new Exception(ultimoErro.Menssage);
                };
            }else{
                // The key is read again from the object for the where clause, which matches the id
                // held by cv.
                int linhas = update(tabela, cv, chave + " = ?", new String[]{String.valueOf(helper.getPrimaryKeyValue(objeto))});
                if (linhas == dbConstante.getErroComando()) {
                    throw new Exception(ultimoErro.Menssage);
                }
            }

            // ------------------------------------------------------------
            // Atualizar o cache!!!
            BaseCadastroCache.invalidate(objeto.getClass(), helper.getPrimaryKeyValue(objeto));
            // ------------------------------------------------------------


        }catch (Exception e){
            Log.e(CATEGORIA, "ORM : Erro ao Salvar Classe", e);
            throw e;
        }finally {
            if (ehCadastro) ((BaseCadastro) objeto).setState(BaseCadastro.BaseCadastroState.BROWSING);
        }

        return true;
    }
    @SuppressWarnings("unchecked")
    public <T> ORMEntityHelper<T> getHelperForClass(Class<T> classe) throws Exception {
        ConcurrentHashMap<Class<?>, ORMEntityHelper<?>> cache = helperCache;

        // Verifica se já existe no cache usando a própria classe
        if (!cache.containsKey(classe)){

            String helperName = classe.getName() + "_Helper";
            try {
                // Instancia dinamicamente via Java Reflection
                ORMEntityHelper<T> helperInstance = (ORMEntityHelper<T>) Class.forName(helperName).newInstance();
                cache.put(classe, helperInstance);

            } catch (ClassNotFoundException e) {
                throw new RuntimeException(
                        "FALHA DO ORM: Helper não encontrado para a classe [" + classe.getSimpleName() + "]." + "\nPossíveis causas:" + "\n1. Você esqueceu de colocar a anotação @ORMTable na classe " + classe.getSimpleName() + "?" + "\n2. O Android Studio falhou ao compilar. Tente dar um 'Build -> Rebuild Project' para forçar o Annotation Processor a gerar o arquivo '" + helperName + "'."
                );
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(
                        "FALHA DO ORM: Não foi possível instanciar o Helper [" + helperName + "]. Verifique se a classe gerada tem um construtor público vazio.", e
                );
            }
        }

        return (ORMEntityHelper<T>) cache.get(classe);
    }

    // Método auxiliar para limpar cache quando necessário
    private void invalidateCacheForTable(String tableName) {
        // Clears the cache of each enabled class whose helper table name equals tableName,
        // ignoring case. If any helper cannot be loaded, including the RuntimeException from
        // getHelperForClass, it clears the whole cache and stops.
        if (tableName == null) {
            return;
        }
        ArrayList<? extends Class<?>> classesHabilitadas = BaseCadastroCache.getEnabledClasses();
        if (classesHabilitadas.isEmpty()) {
            return;
        }

        for (Class<?> classe : classesHabilitadas){
            try {
                ORMEntityHelper<?> helper = getHelperForClass(classe);
                String tabelaClasse = helper.getTableName();
                if (tabelaClasse != null && tabelaClasse.equalsIgnoreCase(tableName)) {
                    BaseCadastroCache.clear(classe);
                }
            } catch (Exception ex) {
                // Se algo falhar ao mapear classes, limpa tudo para garantir consistência
                BaseCadastroCache.clear();
                Log.e(CATEGORIA, "Erro ao invalidar cache da tabela " + tableName, ex);
                return;
            }
        }
    }

    public String ORMClassToString(Object objeto,String nivelComando)throws Exception{
        // Returns the helper's string form of the object, keeping a BaseCadastro in SAVING state
        // while the helper reads it.
        boolean ehCadastro = objeto instanceof BaseCadastro;
        // Uma linha feia, mas essencial para suportar BaseCadastro
        if (ehCadastro) ((BaseCadastro) objeto).setState(BaseCadastro.BaseCadastroState.SAVING);
        try{
            ORMEntityHelper helper = getHelperForClass(objeto.getClass());

            return helper.getClassAsString(objeto);

        }catch (Exception e){
            Log.e(CATEGORIA, "ORM : Erro ao gerar String da Classe", e);
            throw e;
        }finally {
            if (ehCadastro) ((BaseCadastro) objeto).setState(BaseCadastro.BaseCadastroState.BROWSING);
        }

    }
    /***************************************************
     * Metodo responsavel para Selecionar um register pelo Id (Primary Key)
     * de acordo com a classe
     */
    public Boolean ORMPopular(Integer ID,Object objeto)throws Exception{
        // Loads a row by integer key. Objects that are not BaseCadastro are loaded through the
        // where overload with "key = ID" and no cache. BaseCadastro objects are first looked up in
        // the JSON cache; on a miss, the row is queried with ID passed as the cache key so the
        // result is stored. It returns false when no row is found.
        ORMEntityHelper helper = getHelperForClass(objeto.getClass());

        String chave = helper.getPrimaryKeyColumnName();

        if ((chave == null) || (chave.isEmpty())){throw new Exception("Primary Key não Encontrada para a classe " + objeto.getClass().getSimpleName());};
        // Se o objeto não for um BaseCadastro, segue sem cache.
        if (!(objeto instanceof BaseCadastro)) {
            String Where = chave + " = " + ID;
            return ORMPopular(Where, objeto);
        }else{
            // Se for cadastro, tenta pegar do cache primeiro
            String jsonCache = BaseCadastroCache.getJson(objeto.getClass(), ID);
            if (jsonCache != null) {
                // Populate direto do JSON (sem query)
                ORMPopularJson(objeto, jsonCache);
                Log.d("BaseDados", "Classe populada do cache:" + objeto.getClass());
                return true;
            }
            // ------------------------------------------------------------

            String Where = chave + " = " + ID;

            String tabela = helper.getTableName();

            //usa o comando sql informado
            String comandoSQL = helper.getSqlConsulta();

            String sql = "" ;
            // Builds the query from the helper's SQL when there is one. For example, "select *
            // from cliente c" becomes "select * from cliente c Where _id = 5". Any SQL that
            // contains the substring "where", in any case, instead gets " and (_id = 5)" appended.
            if((comandoSQL == null) || comandoSQL.trim().isEmpty()) {
                sql = "Select * from " + tabela + " Where " + Where;
            }else{
                if(comandoSQL.toLowerCase().contains("where") == false) {
                    sql = comandoSQL + " Where " + Where;
                } else {
                    sql = comandoSQL + " and (" + Where + ")";
                }
            }
            return ORMPopular(sql, null, objeto,ID);
        }

    }
    /***************************************************
     * Metodo responsavel para Selecionar um register
     * de acordo com a classe
     */
    public boolean ORMPopular(String Where,Object objeto)throws Exception{
        // Same query building as the integer-key overload, but with a caller-supplied condition
        // and no cache lookup or storing.
        ORMEntityHelper helper = getHelperForClass(objeto.getClass());

        String tabela = helper.getTableName();

        //usa o comando sql informado
        String comandoSQL = helper.getSqlConsulta();

        String sql = "" ;
        if((comandoSQL == null) || comandoSQL.trim().isEmpty()){
            sql = "Select * from " + tabela + " Where " + Where;
        }else{
            if(comandoSQL.toLowerCase().contains("where") == false) {
                sql = comandoSQL + " Where " + Where;
            } else {
                sql = comandoSQL + " and (" + Where + ")";
            }
        }

        return ORMPopular(sql,null, objeto);
    }
    /***************************************************
     * Metodo responsavel para Selecionar um register pelo SQL
     * de acordo com a classe
     */
    public boolean ORMPopular(String sql,String[] args,Object objeto) throws Exception{
        // Calls the private overload with no cache key, so the row is never stored in
        // BaseCadastroCache.
        return ORMPopular(sql,args,objeto,null);
    }

    private boolean ORMPopular(String sql,String[] args,Object objeto,Object keyValue) throws Exception{

        // Wraps the query and the mapping in one transaction level. The object is populated even
        // when no row is found, because the helper then receives EOF. It returns true only when a
        // row was read.
        Boolean Ret = Boolean.valueOf(false);
        Cursor cursor = null;
        this.StartTransaction();
        try{
            cursor = select(sql, args);
            Ret = (cursor != null) && (cursor.moveToFirst());
            // Usa a sobrecarga com Boolean
            ORMPopular(cursor, objeto, Boolean.valueOf(false));

            // The row is turned into JSON after populating, so the mapping call above is told not
            // to close the cursor; this block closes it afterwards.
            if(keyValue != null && Ret){
                BaseCadastroCache.putJson(objeto.getClass(), keyValue, cursorRowToJson(cursor));
            }

            if (cursor != null) {
                cursor.close();
            }
            this.CommitTransaction();
        }catch (Exception e){
            if (cursor != null) cursor.close();
            this.RollbackTransaction();
            throw e;
        }
        return Ret;
    }
    private void ORMPopularJson(Object objeto,String json) throws Exception{
        // Rebuilds a one-row cursor from cached JSON and maps it without any query; the mapping
        // call closes that cursor.
        try{
            // Usa a sobrecarga com Boolean para manter mesma assinatura
            ORMPopular(jsonToCursor(json), objeto,true);
        }catch (Exception e){
            Log.e(CATEGORIA, "Erro ao popular Classe pelo cache", e);
            throw e;
        }
    }
    /**
     * Converts the current row into a JSON object keyed by column name. Integers are stored as
     * long, floats as double, NULLs as JSON null, blobs as arrays of their bytes, and other
     * types as strings.
     */
    private String cursorRowToJson(Cursor c) throws Exception {

        JSONObject json = new JSONObject();

        String[] cols = c.getColumnNames();

        for (int i = 0; i < cols.length; i++) {

            // Null is checked first, so every other column is stored with a JSON type that matches
            // its SQLite type.
            if (c.isNull(i)) {
                json.put(cols[i], JSONObject.NULL);
                continue;
            }

            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_STRING:
                    json.put(cols[i], c.getString(i));
                    break;

                case Cursor.FIELD_TYPE_INTEGER:
                    json.put(cols[i], c.getLong(i));
                    break;

                case Cursor.FIELD_TYPE_FLOAT:
                    json.put(cols[i], c.getDouble(i));
                    break;

                case Cursor.FIELD_TYPE_BLOB:
                    // Each byte becomes a JSON number between -128 and 127, which jsonToCursor
                    // casts back to a byte.
                    json.put(cols[i], new JSONArray(c.getBlob(i)));
                    break;

                default:
                    json.put(cols[i], c.getString(i));
            }
        }

        return json.toString();
    }

    /**
     * Rebuilds a one-row MatrixCursor from cursorRowToJson output, turning JSON null back into
     * null and byte arrays back into blobs. Empty JSON gives a cursor with no columns.
     */
    private Cursor jsonToCursor(String jsonString) throws Exception {

        // Column order follows json.names(), which may differ from the order of the original
        // query. The helper therefore needs to read columns by name.
        JSONObject json = new JSONObject(jsonString);

        JSONArray names = json.names();

        if (names == null) {
            return new MatrixCursor(new String[]{});
        }

        String[] cols = new String[names.length()];
        Object[] values = new Object[names.length()];

        for (int i = 0; i < names.length(); i++) {

            String name = names.getString(i);
            Object value = json.get(name);

            cols[i] = name;

            if (value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONArray) {
                byte[] blob = new byte[((JSONArray) value).length()];
                for (int b = 0; b < blob.length; b++) blob[b] = (byte) ((JSONArray) value).getInt(b);
                value = blob;
            }

            values[i] = value;
        }

        MatrixCursor cursor = new MatrixCursor(cols);

        cursor.addRow(values);

        // The cursor is placed on its only row, so ORMPopular does not need to move it.
        cursor.moveToFirst();

        return cursor;
    }

    public void ORMPopular(Cursor cursor , Object objeto) throws Exception{
        // Always closes the cursor after mapping.
        ORMPopular(cursor,objeto,true);
    }

    public void ORMPopular(Cursor cursor , Object objeto, Boolean fecharCursor) throws Exception{
        // isEOF is true for a null or empty cursor, or one already past its last row. A cursor
        // still before its first row is moved onto it. The object is in LOADING state while the
        // helper reads, and the cursor is closed afterwards only when fecharCursor is true.
        boolean isEOF = true;

        if ((cursor!= null) && (cursor.getCount()>0)){
            if (cursor.isBeforeFirst()) cursor.moveToFirst();
            isEOF = cursor.isAfterLast();
        }

        boolean ehCadastro = objeto instanceof BaseCadastro;

        // Estado LOADING
        if (ehCadastro) ((BaseCadastro) objeto).setState(BaseCadastro.BaseCadastroState.LOADING);

        try {
            ORMEntityHelper helper = getHelperForClass(objeto.getClass());

            helper.readFromCursor(cursor, objeto, isEOF);
        } catch (Exception e) {
            Log.e(CATEGORIA, "Erro ao popular Classe", e);
            throw e;
        } finally {
            if (ehCadastro) ((BaseCadastro) objeto).setState(BaseCadastro.BaseCadastroState.BROWSING);

            if(cursor!=null){
                if ((!cursor.isClosed()) && (fecharCursor)){
                    cursor.close();
                }
            }
        }
    }

    /***************************************************
     * Metodo responsavel para Incluir/Alterar um register pelo Json
     * de acordo com a classe
     */
    public void ORMPopular(TJSONObject json, Object objeto) throws Exception {
        // Turns a TJSONObject into a one-row MatrixCursor. Names are lower-cased and "id" becomes
        // "_id". Numbers are converted to Integer when exact; if that conversion fails for any
        // reason, the TJSONNumber object itself is kept. TJSONNull becomes null and other values
        // keep their TJSON objects. Both loops rely on json.values() giving the same order each
        // time.
        String[] nomeCampos = new String[json.values().size()];
        Object[] valores = new Object[json.values().size()];
        int index = 0;

        for (TJSONPair jsonValor : json.values()) {
            nomeCampos[index] = jsonValor.name.toLowerCase();
            if (nomeCampos[index].equals("id")) {
                nomeCampos[index] = "_id";
            }
            index ++;
        }

        index = 0;
        for (TJSONPair jsonValor : json.values()) {
            if (jsonValor.value instanceof TJSONNumber) {
                try {
                    // intValueExact throws for a value with a fractional part or outside the int
                    // range, which makes the catch keep the original object.
                    valores[index] = new BigDecimal(((TJSONNumber) jsonValor.value).getValue()).intValueExact();
                }catch (Exception exp){
                    valores[index] = jsonValor.value;
                }
            } else if (jsonValor.value instanceof TJSONNull) {
                try {
                    valores[index] = null;
                }catch (Exception exp){
                }
            }else{
                valores[index] = jsonValor.value;
            }
            index ++;
        }

        MatrixCursor cursor = new MatrixCursor(nomeCampos);
        cursor.addRow(valores);
        ORMPopular(cursor, objeto);
    }
    /***************************************************
     * Metodo responsavel para Excluir um register Primary Key
     * de acordo com a classe
     */
    public void ORMDelete(Object objeto)throws Exception{
        // Deletes the object's row by primary key through delete(), so log tables are flagged
        // first. It throws when there is no key column or value, or when delete returns the error
        // code, and then removes that key from the cache.
        ORMEntityHelper helper = getHelperForClass(objeto.getClass());

        String tabela = helper.getTableName();
        String chave = helper.getPrimaryKeyColumnName();
        Object chaveValue = helper.getPrimaryKeyValue(objeto);

        if ((chave == null) || (chave.isEmpty()) || (chaveValue == null))
        {throw new Exception("Chave Primaria não encontrada para gerar o delete !");};

        Integer Ret = delete(tabela, chave + " = ?", new String[]{String.valueOf(chaveValue)});
        if (Ret.equals(dbConstante.getErroComando()))
        {throw new Exception(ultimoErro.Menssage);};

        BaseCadastroCache.invalidate(objeto.getClass(), chaveValue);
    }
    /***************************************************
     * Função que Devolve o Valor do Primary Key
     * de acordo com a classe
     */
    public Integer getOrmPrimaryKey(Object objeto) throws Exception {
        // Returns null for keys that are not Integer.
        ORMEntityHelper helper = getHelperForClass(objeto.getClass());

        Object chaveValue = helper.getPrimaryKeyValue(objeto);
        if (chaveValue instanceof Integer) {
            return ((Integer) chaveValue);
        }

        return null;
    }
    //***************************************************
    /***************************************************
     * procedimento que atualiza o Primary Key
     * de acordo com a classe
     */
    public boolean setOrmPrimaryKey(Object objeto, Integer id) throws Exception {
        // Writes the key into the object only, without touching the database; it returns false
        // only for a null id.
        if (id == null) {return false;}
        ORMEntityHelper helper = getHelperForClass(objeto.getClass());

        helper.setPrimaryKeyValue(objeto, id.intValue());
        return true;
    }

    /***************************************************
     *  Enumeradores
     */
    public enum BaseDadosOperacaoTipo {INSERT,UPDATE,DELETE,SELECT,CREATE,EXECUTE }
    /**
     * Classification that setUltimoErro stores in BaseDadosUltimoErro.Tipo; GERAL covers every
     * error that is not classified.
     */
    public enum BaseDadosErroTipo {GERAL,PRIMARYKEY_JAEXITE,FOREIGNKEY_NAOEXITE }

    /**
     * Removes this thread's instance for Banco (mBase when null) and then closes the connection.
     * Instances cached for other threads are left in the map. Any open transaction is ended
     * without being marked successful, so its changes are discarded. The Transaction counter is
     * not reset.
     */
    public void beforeDeleteDb(String Banco)
    {
        // Remove da lista para evitar uso futuro
        synchronized (BaseDados.class) {
            Instance.remove(getNameBasebyThread(Banco));
        }

        if (db != null) {
            if (db.inTransaction()) {
                // Encerra a transação pendente, liberando o "lock" de escrita.
                db.endTransaction();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        }
     /// <summary>
     /// Compila uma instrução SQL de alta performance.
     /// O retorno deve ser fechado (close) após o uso.
     /// </summary>
    public SQLiteStatement compileStatement(String sql) throws SQLException {
        // A statement compiled here runs outside the Transaction counter unless the caller wraps
        // it with StartTransaction, and it does not invalidate the ORM cache.
        if (db == null || !db.isOpen()) {
            throw new SQLException("O banco de dados não está inicializado ou está fechado.");
        }
        return db.compileStatement(sql);
    }


}
