/*
 * Shows a drop-down popup anchored to a view. It is built from the popup_view layout, with a
 * subclass's items layout inflated into its content_container. Subclasses map item view ids to
 * values of T through bindViewWithMenuItem, and a click on a bound item dismisses the popup and
 * hands the value to action. The remaining methods change an item's visibility, enabled state,
 * colour or text by id.
 */
package br.com.syrotix.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import br.com.syrotix.R
import br.com.syrotix.databinding.SingleClickBinder

abstract class CustomPopupMenu<T>(
    private val view: View,
    private val action: (T) -> Unit,
) {
    /**
     * This is built during base-class construction, so the subclass's getPopupItemsLayoutRes runs
     * before the subclass's own properties and init blocks and must not depend on them.
     */
    protected val popupWindow: PopupWindow = PopupWindow(
        LayoutInflater.from(view.context).inflate(R.layout.popup_view, null),
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true

        val container: ViewGroup = contentView.findViewById(R.id.content_container)
        // Passing container as root attaches the inflated items to it.
        LayoutInflater.from(view.context).inflate(getPopupItemsLayoutRes(),
            container)
    }

    fun bindViewWithMenuItem(id: Int, item: T) {
        SingleClickBinder.setOnSingleClick(
            popupWindow
                .contentView
                .findViewById<View>(id),
            {
                // The popup is dismissed before action runs, so the action starts with the popup
                // closed.
                popupWindow.dismiss()
                action(item)
            }
        )
    }

    fun visibleMenuItem(id: Int, isVisible: Boolean){
        popupWindow.contentView.findViewById<View>(id).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun enableMenuItem(id: Int, isEnabled: Boolean){
        popupWindow
            .contentView
            .findViewById<TextView>(id)
            .isEnabled = isEnabled
    }
    /**
     * color is a colour resource id, resolved against the popup's context.
     */
    fun changecolor(id: Int, color: Int){
        popupWindow
            .contentView
            .findViewById<TextView>(id)
            .setTextColor(ContextCompat.getColor(popupWindow.contentView.context, color))
    }

    fun changeText(id: Int, text: String){
        popupWindow
            .contentView
            .findViewById<TextView>(id)
            .text = text
    }

    protected abstract fun getPopupItemsLayoutRes(): Int

    fun show() {
        popupWindow.showAsDropDown(view)
    }
}
