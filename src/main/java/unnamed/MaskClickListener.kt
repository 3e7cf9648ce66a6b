package unnamed

import android.view.View
import com.dalvaren.sdk.FutureLoginActivity
import com.dalvaren.sdk.hideKeyboard

class MaskClickListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap outside the panels only closes the keyboard; the screen stays open.
        hideKeyboard(activity)
    }
}
