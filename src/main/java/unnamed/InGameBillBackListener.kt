package unnamed

import android.view.View
import com.dalvaren.sdk.DalvaRenActivity

class InGameBillBackListener(private val activity: DalvaRenActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Back from a panel to the menu, as the mask toggle opens it.
        activity.showByState(DalvaRenActivity.State.Menu)
    }
}
