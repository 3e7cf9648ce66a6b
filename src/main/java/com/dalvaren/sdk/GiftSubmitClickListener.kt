/*
 * Sends non-empty Input text to the shared serialNumberListener, if one is set, then finishes the
 * activity even when no listener exists; an empty input does nothing.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutIngameGiftBinding

class GiftSubmitClickListener(private val binding: LayoutIngameGiftBinding, private val activity: DalvaRenActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        binding.Input.text.toString().takeIf { it != "" }?.let {
            Singleton.serialNumberListener?.onSerialNumber(it)
            activity.finish()
        }
    }
}
