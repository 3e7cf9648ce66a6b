/*
 * On click, copies the text shown in the SerialNumber view to the system clipboard and shows a
 * short toast with the InGamePerson_Copy string.
 */
package com.dalvaren.sdk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.dalvaren.sdk.databinding.LayoutIngamePersonBinding

class CopySerialNumberClickListener(
    private val binding: LayoutIngamePersonBinding,
    private val activity: DalvaRenActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The same string serves as both the clip label and its content, and an empty field still
        // copies an empty clip and shows the toast.
        binding.SerialNumber.text.toString().run {
            ClipData.newPlainText(this, this).run {
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(this)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.InGamePerson_Copy),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
