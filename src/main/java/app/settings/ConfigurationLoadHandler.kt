package app.settings

import com.talrerel.osmose.android.activities.BaseActivity

/** The cart's configuration load, held with the activity whose errors it shows. */
class ConfigurationLoadHandler(val activity: BaseActivity)
