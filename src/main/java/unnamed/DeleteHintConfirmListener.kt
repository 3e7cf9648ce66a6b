package unnamed

import android.view.View
import com.dalvaren.sdk.FutureLoginActivity

class DeleteHintConfirmListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Goes on from the hint to the delete form (ID, password, captcha).
        activity.showState(FutureLoginActivity.State.DeleteAccount)
    }
}
