package com.meldelia.levelup.ui.fragment

import android.content.DialogInterface

/**
 * A no-op listener for a dialog button.
 */
internal object NoOpClickListener : DialogInterface.OnClickListener {
    /**
     * Left empty because the dialog closes itself when a button is tapped.
     */
    override fun onClick(p0: DialogInterface?, p1: Int) {
    }

}
