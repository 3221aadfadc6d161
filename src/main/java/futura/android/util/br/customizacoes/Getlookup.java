/*
 * Builds a horizontal row of three children: a numeric code field, a description text and a search
 * icon. The description takes all width the other two leave, and long text is cut with an
 * ellipsis. Taps on the description or the icon are forwarded to this container's performClick, so
 * one listener set on the container handles both. setEnabled keeps all three children in step with
 * the container.
 */
package futura.android.util.br.customizacoes;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A lookup field: the record's code in an EditText, its description beside it (the
 * "AutoFitTextViewText" property) and a search button. Tapping the description or the button
 * clicks this view, whose click listener opens the lookup. android:hint labels the code field.
 */
public class Getlookup extends LinearLayout {

	private EditText mEditText;
	private TextView mAutoFitTextView;
	private ImageView mBotaoPesquisa;

	public Getlookup(Context context) {
		super(context);
		iniciar(context, null);
	}

	public Getlookup(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar(context, attrs);
	}

	public Getlookup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		iniciar(context, attrs);
	}

	private void iniciar(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);

		// Stays null when the view is built from code without attributes, so the code field then
		// has no hint.
		CharSequence hint = null;
		if (attrs != null) {
			// A one-entry attribute array, so index 0 is android:hint; the TypedArray is recycled
			// once read.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
			hint = a.getText(0);
			a.recycle();
		}

		mEditText = new EditText(context);
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setMinEms(3);
		mEditText.setHint(hint);
		mEditText.setSingleLine(true);
		addView(mEditText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mAutoFitTextView = new TextView(context);
		mAutoFitTextView.setSingleLine(true);
		mAutoFitTextView.setEllipsize(TextUtils.TruncateAt.END);
		// Converts 8dp to pixels; at density 2 this gives 16 px on each side.
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		mAutoFitTextView.setPadding(padding, 0, padding, 0);
		// Zero width with weight 1 gives the description whatever space the code field and icon
		// leave.
		LayoutParams lpTexto = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		addView(mAutoFitTextView, lpTexto);

		mBotaoPesquisa = new ImageView(context);
		mBotaoPesquisa.setImageResource(android.R.drawable.ic_menu_search);
		mBotaoPesquisa.setContentDescription(context.getString(android.R.string.search_go));
		addView(mBotaoPesquisa, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		OnClickListener abrirPesquisa = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While disabled, taps never reach the container's listener.
				if (isEnabled())
					performClick();
			}
		};
		mAutoFitTextView.setOnClickListener(abrirPesquisa);
		mBotaoPesquisa.setOnClickListener(abrirPesquisa);
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setAutoFitTextViewText(String texto) {
		mAutoFitTextView.setText(texto);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The container does not pass its enabled state down to its children, so each child is set
		// here.
		super.setEnabled(enabled);
		mEditText.setEnabled(enabled);
		mAutoFitTextView.setEnabled(enabled);
		mBotaoPesquisa.setEnabled(enabled);
	}
}
