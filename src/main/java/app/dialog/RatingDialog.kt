/*
 * Builds a rating prompt inside the base dialog. configureBuilder inflates dialog_rating, keeps
 * its views in nullable fields, fills a radio group with one choice per ProblemType cause and
 * hands the view to the builder. The text setters show or hide each button. animateLayout runs
 * first so those changes animate with the shared, lazily built TransitionSet. The list of causes
 * starts hidden, with OTHER already checked.
 */
package app.dialog

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton
import com.talrerel.osmose.android.util.views.TalrerelTextView
import feedback.ProblemType
import app.merged.TextHelpers

class RatingDialog : OsmoseDialogFragment() {

  /**
   * These stay null until configureBuilder runs, and every setter reaches them through ?., so none
   * of the setters does anything before then.
   */
  private var container: ViewGroup? = null
  private var choicesView: View? = null
  private var choicesGroup: RadioGroup? = null
  private var messageView: TalrerelTextView? = null
  private var positiveButton: TalrerelButton? = null
  private var negativeButton: TalrerelButton? = null
  private var laterButton: TalrerelButton? = null
  private var closeButton: TalrerelButton? = null

  /**
   * Built by RatingTransitionProvider on the first animateLayout call and reused afterwards.
   */
  private val transitionSet: TransitionSet by lazy(RatingTransitionProvider)

  override fun configureBuilder(builder: AlertDialog.Builder) {
    val view = LayoutInflater.from(
      activity
    ).inflate(R.layout.dialog_rating, null)

    // The root of dialog_rating must be a ViewGroup, or this cast throws.
    container = view as ViewGroup
    choicesView = view.findViewById(R.id.dialog_rating_choices)
    choicesGroup = view.findViewById(R.id.dialog_rating_choices_group)
    messageView = view.findViewById(R.id.dialog_rating_message)
    positiveButton = view.findViewById(R.id.dialog_rating_positive)
    negativeButton = view.findViewById(R.id.dialog_rating_negative)
    laterButton = view.findViewById(R.id.dialog_rating_later)
    closeButton = view.findViewById(R.id.dialog_rating_close)

    // Choices are added in this order, so OTHER comes last and is the checked one; without the
    // group, no choices exist.
    choicesGroup?.let { group ->
      addChoice(group, R.string.sentence_rating_cause_download, ProblemType.DOWNLOAD_PROBLEMS)
      addChoice(group, R.string.sentence_rating_cause_missing_products, ProblemType.MISSING_PRODUCTS)
      addChoice(group, R.string.sentence_rating_cause_ar, ProblemType.AR_PROBLEMS)
      addChoice(group, R.string.sentence_rating_cause_purchase, ProblemType.MISSING_PURCHASE)
      addChoice(group, R.string.sentence_rating_cause_bug, ProblemType.BUGS);
      val otherButtonId = addChoice(group, R.string.sentence_rating_cause_other, ProblemType.OTHER)
      group.check(otherButtonId)
    }

    // beginDelayedTransition records the current layout before the texts and visibilities below
    // change, so those changes animate; called after them, it would have nothing to animate.
    animateLayout()
    setMessageText(R.string.sentence_rating_test)
    setPositiveText(R.string.yes)
    setNegativeText(R.string.no)
    setLaterButtonText(R.string.next_time)
    // A null text hides the close button.
    setCloseButtonText(null)

    choicesView?.visibility = View.GONE
    positiveButton?.setOnClickListener(RatingButtonListener(this, 0))
    negativeButton?.setOnClickListener(RatingButtonListener(this, 1))
    laterButton?.setOnClickListener(ClickActionListener(0))

    builder.setView(view)
  }

  /**
   * The id is read after addView because RadioGroup gives a generated id to a child added without
   * one, and check() needs it. The ProblemType is kept in the tag.
   */
  private fun addChoice(
    group: RadioGroup,
    @StringRes textRes: Int,
    problemType: ProblemType
  ): Int {
    val context = group.context
    // The 6 is in dip units; toPixels's result is truncated by toInt and used as top and bottom
    // padding.
    val marginEdgeToView = 6f
    val paddingFromAllowedScale = TypedValue.COMPLEX_UNIT_DIP
    val marginVerticalPx: Int =
      AdapterHelpers.toPixels(context, paddingFromAllowedScale, marginEdgeToView).toInt()
    val radioButton = AppCompatRadioButton(this.context)
    radioButton.text = TextHelpers.stringOfFragment(this, textRes)
    radioButton.tag = problemType
    radioButton.setPaddingRelative(0, marginVerticalPx, 0, marginVerticalPx)
    group.addView(radioButton)
    return radioButton.id
  }

  private fun animateLayout() {
    container?.apply {
      TransitionManager.beginDelayedTransition(
        this, transitionSet
      )
    }
  }

  /**
   * Each optional-button setter works the same way: null makes the button GONE, and a resource id
   * sets its text and makes it VISIBLE.
   */
  private fun setCloseButtonText(res: Int?) {
    closeButton?.apply {
      if (res == null) {
        this.visibility = View.GONE
      } else {
        text = TextHelpers.stringOfFragment(this@RatingDialog, res)
        this.visibility = View.VISIBLE
      }
    }
  }

  private fun setLaterButtonText(res: Int?) {
    laterButton?.apply {
      if (res == null) {
        this.visibility = View.GONE
      } else {
        text = TextHelpers.stringOfFragment(this@RatingDialog, res)
        this.visibility = View.VISIBLE
      }
    }
  }

  private fun setMessageText(res: Int) {
    messageView?.text = TextHelpers.stringOfFragment(this, res)
  }

  private fun setNegativeText(res: Int?) {
    negativeButton?.apply {
      if (res == null) {
        this.visibility = View.GONE
      } else {
        text = TextHelpers.stringOfFragment(this@RatingDialog, res)
        this.visibility = View.VISIBLE
      }
    }
  }

  private fun setPositiveText(res: Int?) {
    positiveButton?.apply {
      if (res == null) {
        this.visibility = View.GONE
      } else {
        text = TextHelpers.stringOfFragment(this@RatingDialog, res)
        this.visibility = View.VISIBLE
      }
    }
  }

  companion object
}
