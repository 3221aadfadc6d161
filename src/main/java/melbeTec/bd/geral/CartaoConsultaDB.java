/*
 * Lists cards from the CARTAO table as ID and DESCRICAO pairs ordered by DESCRICAO, by supplying
 * the SQL, filter and order hooks that BaseConsulta declares. getFiltro turns the company, status
 * and type fields set through the setters into a selection and leaves out any that are null, while
 * limpaFiltro clears all three. getResultado reads the cursor returned by the inherited Consulta()
 * into one map per row.
 */
package melbeTec.bd.geral;

import android.database.Cursor;

import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;

import java.util.ArrayList;
import java.util.HashMap;

public class CartaoConsultaDB extends BaseConsulta {

    private TiposComum.CartaoTipo mTipo;
    private TiposComum.CartaoStatus mStatus;
    private Integer mEmpresa;

    /**
     * Returns an empty list when Consulta() yields null or no rows; the cursor is closed in
     * finally even if a column lookup throws.
     */
    public ArrayList<HashMap<String, String>> getResultado() throws Exception {
        ArrayList<HashMap<String, String>> resultado = new ArrayList<>();
        Cursor cursor = Consulta();

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> item = new HashMap<>();

                        // Tries ID, then _ID, id and _id, taking the first name present, and
                        // stores the int value as text.
                        item.put("ID", String.valueOf(cursor.getInt(getColumnIndex(cursor, "ID", "_ID", "id", "_id"))));
                        item.put("DESCRICAO", cursor.getString(getColumnIndex(cursor, "DESCRICAO", "descricao")));

                        resultado.add(item);

                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultado;
    }

    /**
     * Returns the index of the first name the cursor has, checked in the order given, and throws
     * if none is present.
     */
    private int getColumnIndex(Cursor cursor, String... nomeColunas) throws Exception {
        for (String coluna: nomeColunas) {
            int indice = cursor.getColumnIndex(coluna);

            //Se existe, retornar
            if(indice >= 0) {
                return indice;
            }
        }
        throw new Exception("Coluna nao encontrada no resultado da consulta de cartao.");
    }

    @Override
    protected String getSQL() {
        return "SELECT " +
                "_ID" + " AS " + "ID" +
                ", " + "DESCRICAO" + " AS " + "DESCRICAO" +
                " FROM " + "CARTAO";
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getFiltro() {
        // Stays empty when no filter field is set.
        String Selecao = "";

        if (getEmpresaInteger() != null) {
            String filtroEmpresa = BaseDadosUtil.SetFiltroInteger("fk_empresa", "", getEmpresaInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, true);
            // Combines 'fk_empresa is null' with an equality test on the company id to form the
            // company part of the selection.
            Selecao = BaseDadosUtil.SetFiltro(BaseDadosUtil.SetFiltro("fk_empresa is null", filtroEmpresa, true), "");
        }

        //Status
        if (getStatus() != null) {
            // Status and type are compared by enum ordinal and added to the selection built so
            // far.
            Selecao = BaseDadosUtil.SetFiltroInteger("status", Selecao, getStatus().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        //Tipo
        if(getTipo() != null) {
            Selecao = BaseDadosUtil.SetFiltroInteger("tipo_cartao", Selecao, getTipo().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        return Selecao;
    }

    @Override
    protected String getOrdem() {
        return "DESCRICAO";
    }

    @Override
    public void limpaFiltro() {
        setEmpresaInteger(null);
        setTipo(null);
        setStatus(null);
    }

    public Integer getEmpresaInteger() {
        // Zero is treated like null, so setEmpresaInteger(0) turns off the company filter just as
        // null does.
        if ((mEmpresa != null) && (mEmpresa != 0)) {
            return mEmpresa;
        } else {
            return null;
        }
    }

    public void setEmpresaInteger(Integer value) {
        mEmpresa = value;
    }

    public TiposComum.CartaoTipo getTipo() {
        return mTipo;
    }

    public void setTipo(TiposComum.CartaoTipo tipo) {
        mTipo = tipo;
    }

    public TiposComum.CartaoStatus getStatus() {
        return mStatus;
    }

    public void setStatus(TiposComum.CartaoStatus status) {
        mStatus = status;
    }

}
