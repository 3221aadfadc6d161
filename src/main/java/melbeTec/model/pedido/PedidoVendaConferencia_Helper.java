package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

/**
 * Maps PedidoVendaConferencia to the "pedido_conferencia" table, a JSON object and a debug string.
 * The column names are shared by all three forms, so renaming one means changing every method.
 */
public final class PedidoVendaConferencia_Helper implements ORMEntityHelper<PedidoVendaConferencia> {
    @Override
    public void bindToContentValues(ContentValues values, PedidoVendaConferencia object) throws Exception {
        // Null dates are written as SQL NULL rather than formatted. readFromCursor turns NULL back
        // into a null date, so the round trip keeps "not set" apart from a real timestamp.
        values.put("_id", object.getId());
        values.put("fk_pedido", object.getPedidoInteger());
        if (object.getDataHoraInicio() == null)
            values.putNull("data_hora_inicio");
        else
            values.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(object.getDataHoraInicio()));
        values.put("fk_usuario", object.getUsuarioInteger());
        if (object.getDataHoraFim() == null)
            values.putNull("data_hora_fim");
        else
            values.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(object.getDataHoraFim()));
        values.put("status", object.getStatusInteger());
        // Especie is stored trimmed and upper-cased, e.g. " cx " becomes "CX". A null value stays
        // null, so the column can still hold NULL.
        String especie = object.getEspecie();
        if (especie != null)
            especie = especie.trim().toUpperCase();
        values.put("especie", especie);
        values.put("quantidade_volume", object.getQuantidadeVolume());
    }

    @Override
    public void readFromCursor(Cursor c, PedidoVendaConferencia object, boolean novo) throws Exception {
        // With novo set, the cursor is ignored and every field is reset to its empty value.
        // Especie becomes "" rather than null.
        if (novo) {
            object.setId(0);
            object.setPedidoInteger(0);
            object.setDataHoraInicio(null);
            object.setUsuarioInteger(0);
            object.setDataHoraFim(null);
            object.setStatusInteger(0);
            object.setEspecie("");
            object.setQuantidadeVolume(0);
        } else {
            int index;
            // A column missing from the cursor's projection leaves the field untouched, so partial
            // queries keep whatever the object already held.
            index = c.getColumnIndex("_id");
            if (index != -1) {
                object.setId(c.getInt(index));
            }
            index = c.getColumnIndex("fk_pedido");
            if (index != -1) {
                object.setPedidoInteger(c.getInt(index));
            }
            index = c.getColumnIndex("data_hora_inicio");
            if (index != -1) {
                String dataHora = c.getString(index);
                if (dataHora != null) {
                    object.setDataHoraInicio(FuncoesUteis.fastParseDateTime(dataHora));
                } else
                    object.setDataHoraInicio(null);
            }
            index = c.getColumnIndex("fk_usuario");
            if (index != -1) {
                object.setUsuarioInteger(c.getInt(index));
            }
            index = c.getColumnIndex("data_hora_fim");
            if (index != -1) {
                String dataHora = c.getString(index);
                if (dataHora != null) {
                    object.setDataHoraFim(FuncoesUteis.fastParseDateTime(dataHora));
                } else
                    object.setDataHoraFim(null);
            }
            index = c.getColumnIndex("status");
            if (index != -1) {
                object.setStatusInteger(c.getInt(index));
            }
            index = c.getColumnIndex("especie");
            if (index != -1) {
                object.setEspecie(c.getString(index));
            }
            index = c.getColumnIndex("quantidade_volume");
            if (index != -1) {
                object.setQuantidadeVolume(c.getInt(index));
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
    public Object getPrimaryKeyValue(PedidoVendaConferencia object) {
        return object.getId();
    }

    @Override
    public void setPrimaryKeyValue(PedidoVendaConferencia object, long id) {
        // The generated row id is narrowed to int, so an id above Integer.MAX_VALUE would wrap
        // around.
        object.setId((int) (id));
    }

    @Override
    public String getClassAsString(PedidoVendaConferencia object) throws Exception {
        // Every value gets a trailing ";" and the result is the ContentValues string form, for
        // display only. Null dates and a null especie stay null here.
        ContentValues values = new ContentValues();
        values.put("_id", object.getId()+";");
        values.put("fk_pedido", object.getPedidoInteger()+";");
        if (object.getDataHoraInicio() == null)
            values.putNull("data_hora_inicio");
        else
            values.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(object.getDataHoraInicio())+";");
        values.put("fk_usuario", object.getUsuarioInteger()+";");
        if (object.getDataHoraFim() == null)
            values.putNull("data_hora_fim");
        else
            values.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(object.getDataHoraFim())+";");
        values.put("status", object.getStatusInteger()+";");
        String especie = object.getEspecie();
        if (especie != null)
            values.put("especie", especie.trim().toUpperCase()+";");
        values.put("quantidade_volume", object.getQuantidadeVolume()+";");
        return values.toString();
    }

    @Override
    public JSONObject toJson(PedidoVendaConferencia object) throws Exception {
        JSONObject jsonobject = new JSONObject();

        jsonobject.put("_id", object.getId());
        jsonobject.put("fk_pedido", object.getPedidoInteger());
        if (object.getDataHoraInicio()== null)
            jsonobject.put("data_hora_inicio", JSONObject.NULL);
        else
            jsonobject.put("data_hora_inicio", FuncoesUteis.fastFormatDateTime(object.getDataHoraInicio()));
        jsonobject.put("fk_usuario", object.getUsuarioInteger());
        if (object.getDataHoraFim()== null)
            jsonobject.put("data_hora_fim", JSONObject.NULL);
        else
            jsonobject.put("data_hora_fim", FuncoesUteis.fastFormatDateTime(object.getDataHoraFim()));
        jsonobject.put("status", object.getStatusInteger());
        // Especie goes out as stored on the object, without the trim and upper-casing applied when
        // it is written to the table.
        jsonobject.put("especie", object.getEspecie());
        jsonobject.put("quantidade_volume", object.getQuantidadeVolume());
        return jsonobject;
    }

    @Override
    public void fromJson(JSONObject jsonobject, PedidoVendaConferencia object)
            throws Exception {
        // Keys that are absent or JSON null leave the field unchanged. This works as a partial
        // update, not a reset.
        if (jsonobject.has("_id")) {
            if (!jsonobject.isNull("_id")) {
                object.setId(jsonobject.getInt("_id"));
            }
        }
        if (jsonobject.has("fk_pedido")) {
            if (!jsonobject.isNull("fk_pedido")) {
                object.setPedidoInteger(jsonobject.getInt("fk_pedido"));
            }
        }
        if (jsonobject.has("data_hora_inicio")) {
            if (!jsonobject.isNull("data_hora_inicio")) {
                object.setDataHoraInicio(FuncoesUteis.fastParseDateTime(jsonobject.getString("data_hora_inicio")));
            }
        }
        if (jsonobject.has("fk_usuario")) {
            if (!jsonobject.isNull("fk_usuario")) {
                object.setUsuarioInteger(jsonobject.getInt("fk_usuario"));
            }
        }
        if (jsonobject.has("data_hora_fim")) {
            if (!jsonobject.isNull("data_hora_fim")) {
                object.setDataHoraFim(FuncoesUteis.fastParseDateTime(jsonobject.getString("data_hora_fim")));
            }
        }
        if (jsonobject.has("status")) {
            if (!jsonobject.isNull("status")) {
                object.setStatusInteger(jsonobject.getInt("status"));
            }
        }
        if (jsonobject.has("especie")) {
            if (!jsonobject.isNull("especie")) {
                object.setEspecie(jsonobject.getString("especie"));
            }
        }
        if (jsonobject.has("quantidade_volume")) {
            if (!jsonobject.isNull("quantidade_volume")) {
                object.setQuantidadeVolume(jsonobject.getInt("quantidade_volume"));
            }
        }
    }
}
