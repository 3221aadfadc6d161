package br.com.syrotix.widget

import androidx.annotation.DimenRes
import br.com.syrotix.genericmodel.R

/**
 * Text sizes of CurrencyTextView. The order matches the values of the currencyTextSize attribute
 * (small=0, medium=1, large=2, extra_large=3), which CurrencyTextView uses as an index.
 */
enum class CurrencyTextSize(@DimenRes val dimenRes: Int) {
    /**
     * Reordering or inserting entries shifts the ordinals, and with them the size that each
     * existing layout value picks.
     */
    SMALL(R.dimen.currency_text_size_small),
    MEDIUM(R.dimen.currency_text_size_medium),
    LARGE(R.dimen.currency_text_size_large),
    EXTRA_LARGE(R.dimen.currency_text_size_extra_large)
}
