package futura.android.util.br.customizacoes;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

/**
 * A field for a CPF or CNPJ that writes the mask while the user types: up to 11 characters as a
 * CPF (000.000.000-00), more as a CNPJ (00.000.000/0000-00). Only digits are taken unless the
 * alphanumeric CNPJ is allowed; then letters (upper-cased) are taken too, and a letter makes it a
 * CNPJ.
 */
public class CnpfCpfEditText extends AppCompatEditText {

	private static final int TAMANHO_CPF = 11;
	private static final int TAMANHO_CNPJ = 14;

	private boolean mPermiteCnpjAlfanumerico = false;
	private boolean mFormatando = false;

	public CnpfCpfEditText(Context context) {
		super(context);
		iniciar();
	}

	public CnpfCpfEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar();
	}

	public CnpfCpfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		iniciar();
	}

	private void iniciar() {
		// Room for the longest masked value, 00.000.000/0000-00.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(TAMANHO_CNPJ + 4)});
		atualizarTipoEntrada();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The replace below fires this watcher again; the flag stops that second pass.
				if (mFormatando)
					return;
				// For example, "12345678901" becomes "123.456.789-01", and "12345678000195"
				// becomes "12.345.678/0001-95".
				String formatado = formatar(limpar(s.toString()));
				if (!formatado.equals(s.toString())) {
					// The number key listener also filters the Editable and would drop the mask
					// characters, so the filters are set aside while the mask is written.
					InputFilter[] filtros = s.getFilters();
					mFormatando = true;
					s.setFilters(new InputFilter[0]);
					s.replace(0, s.length(), formatado);
					// The original filters come back, so the length limit applies to typing again.
					s.setFilters(filtros);
					mFormatando = false;
				}
			}
		});
	}

	public void setPermiteCnpjAlfanumerico(Boolean permite) {
		mPermiteCnpjAlfanumerico = permite != null && permite;
		atualizarTipoEntrada();
		Editable texto = getText();
		// Setting the text runs the watcher again, so the value is re-masked under the new rule.
		// Letters are dropped when alphanumeric input is turned off.
		if (texto != null)
			setText(texto.toString());
	}

	private void atualizarTipoEntrada() {
		// CAP_CHARACTERS only affects the keyboard; limpar upper-cases the text either way.
		if (mPermiteCnpjAlfanumerico)
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		else
			setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** The typed characters without the mask. */
	public String getCleanText() {
		Editable texto = getText();
		return texto == null ? "" : limpar(texto.toString());
	}

	/** Keeps the characters accepted (digits, or also letters), at most 14. */
	private String limpar(String texto) {
		StringBuilder sb = new StringBuilder();
		for (char c : texto.toUpperCase(Locale.ROOT).toCharArray()) {
			// Anything past 14 accepted characters is dropped, whether typed or pasted.
			if (sb.length() >= TAMANHO_CNPJ)
				break;
			if ((c >= '0' && c <= '9') || (mPermiteCnpjAlfanumerico && c >= 'A' && c <= 'Z'))
				sb.append(c);
		}
		return sb.toString();
	}

	private String formatar(String limpo) {
		// Up to 11 digits is a CPF; a 12th digit or any letter switches the mask to CNPJ while the
		// user types.
		boolean cnpj = limpo.length() > TAMANHO_CPF || !limpo.matches("\\d*");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < limpo.length(); i++) {
			if (cnpj) {
				// A separator goes before index 2, 5, 8 and 12 of the clean text.
				if (i == 2 || i == 5)
					sb.append('.');
				else if (i == 8)
					sb.append('/');
				else if (i == 12)
					sb.append('-');
			} else {
				if (i == 3 || i == 6)
					sb.append('.');
				else if (i == 9)
					sb.append('-');
			}
			sb.append(limpo.charAt(i));
		}
		return sb.toString();
	}
}
