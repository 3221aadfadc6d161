/*
 * Maps a PedidoVendaConferencia to and from a pedido_conferencia database row, a text dump and a
 * JSON object. Writing goes through bindToContentValues, and reading from a cursor goes through
 * readFromCursor. toJson and fromJson carry the same column names as JSON keys, so one key set
 * serves storage and exchange. Both readers update only the fields their source actually supplies,
 * so callers can load partial projections or partial JSON onto an existing object.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

public final class PedidoVendaConferencia_Helper implements ORMEntityHelper<PedidoVendaConferencia> {
    @Override
    public void bindToContentValues(ContentValues values, PedidoVendaConferencia conferencia) throws Exception {
        values.put("_id", conferencia.getId());
        values.put("fk_pedido", conferencia.getPedidoInteger());
        if (conferencia.getDataHoraInicio() == null)
            values.putNull("data_hora_inicio");
        else
            values.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(conferencia.getDataHoraInicio()));
        values.put("fk_usuario", conferencia.getUsuarioInteger());
        if (conferencia.getDataHoraFim() == null)
            values.putNull("data_hora_fim");
        else
            values.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(conferencia.getDataHoraFim()));
        values.put("status", conferencia.getStatusInteger());
        // Especie is stored trimmed and upper-cased, so " cx " is written as "CX". A null especie
        // is still put, as a null value.
        String especie = conferencia.getEspecie();
        if (especie != null)
            especie = especie.trim().toUpperCase();
        values.put("especie", especie);
        values.put("quantidade_volume", conferencia.getQuantidadeVolume());
    }

    @Override
    public void readFromCursor(Cursor c, PedidoVendaConferencia conferencia, boolean novo) throws Exception {
        // When novo is true the cursor is not read at all and every field is reset: ids, status
        // and volume to 0, dates to null and especie to an empty string.
        if (novo) {
            conferencia.setId(0);
            conferencia.setPedidoInteger(0);
            conferencia.setDataHoraInicio(null);
            conferencia.setUsuarioInteger(0);
            conferencia.setDataHoraFim(null);
            conferencia.setStatusInteger(0);
            conferencia.setEspecie("");
            conferencia.setQuantidadeVolume(0);
        } else {
            int index;
            // getColumnIndex returns -1 for a column missing from the cursor's projection, and in
            // that case the field keeps whatever value it already had.
            index = c.getColumnIndex("_id");
            if (index != -1) {
                conferencia.setId(c.getInt(index));
            }
            index = c.getColumnIndex("fk_pedido");
            if (index != -1) {
                conferencia.setPedidoInteger(c.getInt(index));
            }
            index = c.getColumnIndex("data_hora_inicio");
            if (index != -1) {
                // A NULL column comes back as a null string, so a stored null date round-trips to
                // a null date instead of reaching the parser.
                String dataHora = c.getString(index);
                if (dataHora != null) {
                    conferencia.setDataHoraInicio(FuncoesUteis.fastParseDateTime(dataHora));
                } else
                    conferencia.setDataHoraInicio(null);
            }
            index = c.getColumnIndex("fk_usuario");
            if (index != -1) {
                conferencia.setUsuarioInteger(c.getInt(index));
            }
            index = c.getColumnIndex("data_hora_fim");
            if (index != -1) {
                String dataHora = c.getString(index);
                if (dataHora != null) {
                    conferencia.setDataHoraFim(FuncoesUteis.fastParseDateTime(dataHora));
                } else
                    conferencia.setDataHoraFim(null);
            }
            index = c.getColumnIndex("status");
            if (index != -1) {
                conferencia.setStatusInteger(c.getInt(index));
            }
            index = c.getColumnIndex("especie");
            if (index != -1) {
                // Especie is read exactly as stored, with no trimming or case change.
                conferencia.setEspecie(c.getString(index));
            }
            index = c.getColumnIndex("quantidade_volume");
            if (index != -1) {
                conferencia.setQuantidadeVolume(c.getInt(index));
            }
        }
    }

    @Override
    public String getTableName() {
        return "pedido_conferencia";
    }

    @Override
    public String getSqlConsulta() {
        return "";
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "_id";
    }

    @Override
    public Object getPrimaryKeyValue(PedidoVendaConferencia conferencia) {
        return conferencia.getId();
    }

    @Override
    public void setPrimaryKeyValue(PedidoVendaConferencia conferencia, long id) {
        // The long row id is narrowed to int, keeping only its low 32 bits.
        conferencia.setId((int) (id));
    }

    /**
     * Builds a text form in which every value carries a trailing ";", so an id of 5 appears as
     * "5;". Null dates are stored as null with no separator. A null especie leaves that key out
     * entirely, unlike bindToContentValues, which puts a null.
     */
    @Override
    public String getClassAsString(PedidoVendaConferencia conferencia) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_id", conferencia.getId()+";");
        values.put("fk_pedido", conferencia.getPedidoInteger()+";");
        if (conferencia.getDataHoraInicio() == null)
            values.putNull("data_hora_inicio");
        else
            values.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(conferencia.getDataHoraInicio())+";");
        values.put("fk_usuario", conferencia.getUsuarioInteger()+";");
        if (conferencia.getDataHoraFim() == null)
            values.putNull("data_hora_fim");
        else
            values.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(conferencia.getDataHoraFim())+";");
        values.put("status", conferencia.getStatusInteger()+";");
        String especie = conferencia.getEspecie();
        if (especie != null)
            values.put("especie", especie.trim().toUpperCase()+";");
        values.put("quantidade_volume", conferencia.getQuantidadeVolume()+";");
        // The result is whatever text ContentValues.toString produces for these entries.
        return values.toString();
    }

    @Override
    public JSONObject toJson(PedidoVendaConferencia conferencia) throws Exception {
        JSONObject jsonobject = new JSONObject();

        jsonobject.put("_id", conferencia.getId());
        jsonobject.put("fk_pedido", conferencia.getPedidoInteger());
        if (conferencia.getDataHoraInicio()== null)
            jsonobject.put("data_hora_inicio", JSONObject.NULL);
        else
            jsonobject.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(conferencia.getDataHoraInicio()));
        jsonobject.put("fk_usuario", conferencia.getUsuarioInteger());
        if (conferencia.getDataHoraFim()== null)
            jsonobject.put("data_hora_fim", JSONObject.NULL);
        else
            jsonobject.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(conferencia.getDataHoraFim()));
        jsonobject.put("status", conferencia.getStatusInteger());
        // Unlike bindToContentValues, especie is written as it is, without trimming or
        // upper-casing.
        jsonobject.put("especie", conferencia.getEspecie());
        jsonobject.put("quantidade_volume", conferencia.getQuantidadeVolume());
        return jsonobject;
    }

    /**
     * Applies only the keys that are present and not JSON null, so a missing or null key leaves
     * the matching field unchanged rather than clearing it. A null date therefore cannot be set
     * back to null through this method.
     */
    @Override
    public void fromJson(JSONObject jsonobject, PedidoVendaConferencia conferencia)
            throws Exception {
        if (jsonobject.has("_id")) {
            if (!jsonobject.isNull("_id")) {
                conferencia.setId(jsonobject.getInt("_id"));
            }
        }
        if (jsonobject.has("fk_pedido")) {
            if (!jsonobject.isNull("fk_pedido")) {
                conferencia.setPedidoInteger(jsonobject.getInt("fk_pedido"));
            }
        }
        if (jsonobject.has("data_hora_inicio")) {
            if (!jsonobject.isNull("data_hora_inicio")) {
                conferencia.setDataHoraInicio(FuncoesUteis.fastParseDateTime(jsonobject.getString("data_hora_inicio")));
            }
        }
        if (jsonobject.has("fk_usuario")) {
            if (!jsonobject.isNull("fk_usuario")) {
                conferencia.setUsuarioInteger(jsonobject.getInt("fk_usuario"));
            }
        }
        if (jsonobject.has("data_hora_fim")) {
            if (!jsonobject.isNull("data_hora_fim")) {
                conferencia.setDataHoraFim(FuncoesUteis.fastParseDateTime(jsonobject.getString("data_hora_fim")));
            }
        }
        if (jsonobject.has("status")) {
            if (!jsonobject.isNull("status")) {
                conferencia.setStatusInteger(jsonobject.getInt("status"));
            }
        }
        if (jsonobject.has("especie")) {
            if (!jsonobject.isNull("especie")) {
                conferencia.setEspecie(jsonobject.getString("especie"));
            }
        }
        if (jsonobject.has("quantidade_volume")) {
            if (!jsonobject.isNull("quantidade_volume")) {
                conferencia.setQuantidadeVolume(jsonobject.getInt("quantidade_volume"));
            }
        }
    }
}
