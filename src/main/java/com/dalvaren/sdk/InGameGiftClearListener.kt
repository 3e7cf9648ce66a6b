/*
 * Click handler that clears the Input field of the in-game gift binding it holds.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutIngameGiftBinding

class InGameGiftClearListener(private val binding: LayoutIngameGiftBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.Input.setText("")
    }
}
