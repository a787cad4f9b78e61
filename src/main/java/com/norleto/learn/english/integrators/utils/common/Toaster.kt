/*
 * Shows a short toast restyled with a white background and black message text. It recolours the
 * toast's own view before showing it, and skips the styling when the toast has no view.
 */
package com.norleto.learn.english.integrators.utils.common

import android.content.Context
import android.graphics.PorterDuff
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norleto.learn.english.R

object Toaster {
    fun show(context: Context, text: CharSequence) {
        val toast: Toast? = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        // The toast is only styled when it has a view to style
        if (toast != null && toast.view != null) {
            // SRC_IN keeps the background's shape but paints it solid in the given colour.
            toast.view!!.background.setColorFilter(
                ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            val view: TextView = toast.view!!.findViewById(android.R.id.message)
            view.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        toast?.show()
    }
}
