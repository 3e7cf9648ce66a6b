/*
 * Copies the SerialNumber text to the clipboard and shows a short confirmation toast. The
 * clipboard service, toast context and string are all reached through gameView.activity rather
 * than an activity passed in directly.
 */
package com.dalvaren.sdk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.dalvaren.sdk.databinding.LayoutIngamePersonBinding

class CopySerialNumberViewClickListener(
    private val binding: LayoutIngamePersonBinding,
    private val gameView: DalvaRenView
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The text is used as both the clip label and the clip content.
        binding.SerialNumber.text.toString().run {
            ClipData.newPlainText(this, this).run {
                val clipboard =
                    gameView.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(this)
                Toast.makeText(
                    gameView.activity,
                    gameView.activity.getString(R.string.InGamePerson_Copy),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
