/*
 * A message dialog with a confirm button and an optional cancel button. The companion's
 * showInstance builds the fragment, puts the message and cancel flag into its arguments, keeps the
 * listener in a plain field, and adds the fragment to the activity's content view. onCreateView
 * inflates the binding. onViewCreated then scales the layout, fills in the text, sets the cancel
 * button's visibility and attaches the click listeners. onDestroyView drops the binding.
 * OnButtonListenerAdapter has empty bodies, so a caller overrides only the callbacks it needs.
 */
package com.dalvaren.sdk.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.dalvaren.sdk.databinding.DialogFutureBinding
import com.dalvaren.sdk.isTablet
import tw.com.tp6gl4cj86.olis_number.OlisNumber

internal class FutureDialog : DialogFragment() {

    interface OnButtonListener {

        fun onConfirm()

        fun onCancel()
    }

    open class OnButtonListenerAdapter : OnButtonListener {

        override fun onConfirm() {
        }

        override fun onCancel() {
        }
    }

    private var _binding: DialogFutureBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Read from arguments once and then cached; with no arguments the message is empty and the
     * cancel flag below is false.
     */
    val messageLazy = lazy { arguments?.getString("message") ?: "" }

    val showCancelLazy = lazy { arguments?.getBoolean("isShowCancel") ?: false }

    /**
     * Kept only in this field and not in arguments, so a fragment that the framework recreates
     * starts with it null.
     */
    var listenerAdapter: OnButtonListenerAdapter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(STYLE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFutureBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is scaled by 0.6 when isTablet returns true and by 1 otherwise.
        OlisNumber.initViewGroupFromXML(binding.root, if (isTablet(requireActivity())) 0.6F else 1F)

        binding.Message.text = messageLazy.value
        binding.Cancel.visibility = if (showCancelLazy.value) View.VISIBLE else View.GONE

        binding.root.setOnClickListener(RootClickListener(this))
        binding.Cancel.setOnClickListener(CancelClickListener(this))
        binding.Confirm.setOnClickListener(DialogConfirmClickListener(this))
    }

    companion object {

        /**
         * Shows the dialog with no cancel button and no listener, and throws away the returned
         * instance.
         */
        fun showInstance(
            activity: FragmentActivity,
            message: String,
        ) {
            showInstance(activity, message, false, null)
        }

        fun showInstance(
            activity: FragmentActivity,
            message: String,
            isShowCancel: Boolean = false,
            listenerAdapter: OnButtonListenerAdapter? = null
        ): FutureDialog {
            return FutureDialog().apply {
                arguments = Bundle().also {
                    it.putString("message", message)
                    it.putBoolean("isShowCancel", isShowCancel)
                }

                this.listenerAdapter = listenerAdapter

                // The fragment is added into android.R.id.content and pushed on the back stack, so
                // Back pops it. commitAllowingStateLoss still commits after the activity state has
                // been saved, but that commit may be lost on restore.
                activity.supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(android.R.id.content, this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }
    }
}
