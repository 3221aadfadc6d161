package bindroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bindroid.converters.ToStringConverter;
import bindroid.ui.EditTextTextPropertyInteger;
import bindroid.ui.UiBinder;
import melbeTec.model.geral.Terminal;

@RunWith(RobolectricTestRunner.class)
public class UiBinderTest {

    /** The bindings of TerminalCadastroDialog (TWO_WAY field) and CaixaAberturaDialog (ONE_WAY text with converter). */
    @Test
    public void codigoDoTerminalSegueOCampoEOModelo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout raiz = new LinearLayout(activity);
        EditText edCodTerminal = new EditText(activity);
        TextView tvCodTerminal = new TextView(activity);
        tvCodTerminal.setId(android.R.id.text1);
        raiz.addView(edCodTerminal);
        raiz.addView(tvCodTerminal);
        Terminal terminal = new Terminal();

        UiBinder.bind(new EditTextTextPropertyInteger(edCodTerminal), terminal, "CodTerminal", BindingMode.TWO_WAY);
        UiBinder.bind(raiz, android.R.id.text1, "Text", terminal, "CodTerminal", BindingMode.ONE_WAY, new ToStringConverter<Integer>());

        terminal.setCodTerminal(12);
        assertEquals("12", edCodTerminal.getText().toString());
        assertEquals("12", tvCodTerminal.getText().toString());

        edCodTerminal.setText("345");
        assertEquals(Integer.valueOf(345), terminal.getCodTerminal());
        assertEquals("345", tvCodTerminal.getText().toString());

        edCodTerminal.setText("");
        assertEquals(null, terminal.getCodTerminal());
    }
}
