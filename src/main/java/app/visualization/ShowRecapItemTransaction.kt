package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapItem

/** Shows the recap's item in the recap container, as ShowRecapListTransaction shows its list. */
class ShowRecapItemTransaction(recap: ToolRecap, showAnimation: Boolean) :
    ShowRecapListTransaction(recap, showAnimation, ::ToolRecapItem)
