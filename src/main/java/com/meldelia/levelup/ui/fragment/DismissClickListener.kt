package com.meldelia.levelup.ui.fragment

import android.content.DialogInterface

/**
 * A no-op listener for the button that closes a dialog.
 */
internal object DismissClickListener : DialogInterface.OnClickListener {
    /**
     * Left empty because the dialog dismisses itself after any button press.
     */
    override fun onClick(p0: DialogInterface?, p1: Int) {
    }

}
