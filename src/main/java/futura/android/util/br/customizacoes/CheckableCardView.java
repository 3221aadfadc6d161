package futura.android.util.br.customizacoes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

/**
 * A card that can be selected. A checked card gets a border and a light tint of its colour
 * (setColorOriginal); an unchecked one goes back to its own background. Like a radio button, a
 * click selects the card (it does not unselect it). A disabled card is dimmed.
 */
public class CheckableCardView extends CardView implements Checkable {

	private boolean mChecked;
	private int mColorOriginal = Color.DKGRAY;
	private ColorStateList mBackgroundOriginal;

	public CheckableCardView(Context context) {
		super(context);
		iniciar();
	}

	public CheckableCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar();
	}

	public CheckableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		iniciar();
	}

	private void iniciar() {
		// Read after the super constructor has applied the XML attributes. The unchecked state
		// always goes back to this value.
		mBackgroundOriginal = getCardBackgroundColor();
		setClickable(true);
		setFocusable(true);
	}

	/** The colour that marks the card when it is checked. */
	public void setColorOriginal(int color) {
		mColorOriginal = color;
		atualizarAparencia();
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same state again does nothing, so the card is not redrawn.
		if (mChecked == checked)
			return;
		mChecked = checked;
		atualizarAparencia();
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public boolean performClick() {
		// The card is checked before super.performClick, so the click listener already sees
		// isChecked() true.
		setChecked(true);
		return super.performClick();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled card is drawn at half opacity.
		setAlpha(enabled ? 1f : 0.5f);
	}

	private void atualizarAparencia() {
		if (mChecked) {
			// The background moves 20% of the way toward the mark colour; on white with blue, that
			// is a pale blue.
			setCardBackgroundColor(ColorUtils.blendARGB(corFundoOriginal(), mColorOriginal, 0.2f));
			GradientDrawable borda = new GradientDrawable();
			borda.setColor(Color.TRANSPARENT);
			// The border uses the card's own corner radius, so it follows the rounded edge.
			borda.setCornerRadius(getRadius());
			// 2 dp but at least 2 px; at density 1.5 this is 3 px.
			borda.setStroke(Math.max(2, Math.round(2 * getResources().getDisplayMetrics().density)), mColorOriginal);
			setForeground(borda);
		} else {
			setCardBackgroundColor(mBackgroundOriginal);
			setForeground(null);
		}
	}

	private int corFundoOriginal() {
		// Uses the default colour of the state list, or white when the card has none.
		return mBackgroundOriginal == null ? Color.WHITE : mBackgroundOriginal.getDefaultColor();
	}
}
