/*
 * Sends non-empty Input text to the shared serialNumberListener, if one is set, then finishes the
 * game view even when no listener exists; an empty input does nothing.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutIngameGiftBinding

class GiftSubmitViewClickListener(private val binding: LayoutIngameGiftBinding, private val gameView: DalvaRenView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        binding.Input.text.toString().takeIf { it != "" }?.let {
            Singleton.serialNumberListener?.onSerialNumber(it)
            gameView.finish()
        }
    }
}
