package unnamed

import android.view.View
import com.dalvaren.sdk.FutureLoginActivity

class BindListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens the form that binds this (tourist or third-party) login to an account.
        activity.showState(FutureLoginActivity.State.BindLogin)
    }
}
