/*
 * Runs the steps of sending a cart: connector quote, password, quote form, PDF creation, print,
 * mail and the two web views. It keeps one CartProcessManager for each ProcessManagers key. A flow
 * starts in send, which checks preconditions and asks the DIRECT_SEND manager for its first step.
 * handleStep then shows a dialog or starts an action, and dialog results come back through
 * onValue, onFormResult and the bound per-key listeners, which call nextStep and handleStep again
 * until END or finishProcess. Each manager's state goes into and comes back from a Bundle, and
 * onStart rebinds callbacks to dialogs found again through DialogTag tags scoped to this
 * controller. initialize must run first, because getProcessState throws for any key it has not
 * filled.
 */
package app.cart.quote

import app.callback.ModeCallback
import app.util.getPhotoFile
import analytics2.Analytics
import analytics2.AnalyticsRegistry
import analytics2.EventAction
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.callbacks2.FormListener
import app.callbacks2.InputResult
import app.callbacks2.ValueListener
import com.google.common.base.Joiner
import com.talrerel.osmose.android.activities.WebViewFormActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.WebViewCart
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponse
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Furniture
import app.configurator.ConfigurationRequest
import app.configurator.KeyedScope
import app.connector.CartProcessManager
import app.connector.ConnectorType
import app.core.ServiceLocator
import delegates.LayoutIdDelegate
import app.diagnostics.DebugLogs
import app.dialog.ConfirmDialog
import app.dialog.InputTextDialog
import app.dialog.MessageDialog
import app.dialog.OsmoseDialogFragment
import app.dialog.PdfViewerDialog
import app.dialog.KeyedDialog as PhoneAndStoreDialog
import app.dialog.ProcessingDialog
import app.fragments.bindings.NavigationMode
import app.helpers.AppUtils
import search.FurnitureSearchOwner
import helpers.ToolRecapItemCompanion
import app.merged.TextHelpers
import app.launch.NetworkType
import app.launch.ShareUtils
import app.launch.TitleButtonKind
import app.mail.template.MailContent
import app.mail.template.MailStyle
import app.core.options.CartMode
import app.prefs.AppPreferences
import print.DocumentPrinter
import app.quote.WebFormParameters
import app.settings.BaseFragment2
import app.presentation.state.CatalogArgs
import app.presentation.state.SenderController
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Is handed to the password dialog as its repository and to the quote-form dialog as its listener,
 * so both report straight back into the step flow here.
 */
class SenderControllerImpl(catalogArgs: CatalogArgs) : BaseFragment2(catalogArgs), SenderController, ValueListener, FormListener {
    /**
     * Set as the connector of every ProcessingDialog shown or rebound here; handleStep also takes
     * its activity and controller to build that dialog.
     */
    private val dialogListener = QuoteCoordinator(this)
    val activityHelper = ConfigurationRequest()
    val mainScope = KeyedScope(FurnitureSearchOwner.create(ToolRecapItemCompanion.DEFAULT))
    /**
     * Filled once by initialize, in enum order, with one manager per key; saving, restoring and
     * hasEmptyCartPending all loop over these values.
     */
    private val processStates = LinkedHashMap<ProcessManagers, CartProcessManager>()
    private val layoutIdDelegate = LayoutIdDelegate()
    /**
     * Container view id set by initialize; SEND_TO_WEBVIEW_CART makes this view visible and adds
     * the web cart fragment into it.
     */
    private var layoutIdForViews: Int by layoutIdDelegate
    /**
     * Dismiss listener for the empty-cart confirmation that onStart and onResume show.
     */
    private val processListener = RemoveItemDialogListener(this)
    /**
     * Per-key dismiss listeners, each built with its key in initialize, so a dialog's callback
     * knows which flow it belongs to.
     */
    private val dialogCallbacks = LinkedHashMap<ProcessManagers, CancelDialogListener>()
    /**
     * Per-key CloseDialogListener instances; bindDialogCallbacks sets them as the dialog's cancel
     * callback, not its dismiss callback.
     */
    private val dialogErrorCallbacks = LinkedHashMap<ProcessManagers, CloseDialogListener>()
    /**
     * Set by checkSendPreconditions on every send, even when a check fails; SEND_TO_WEBVIEW_GET
     * reads it with !! and needs exactly one item.
     */
    var items: MutableList<ProjectRecapView>? = null
    /**
     * When non-null, the QUOTE_FORM step skips the form dialog and passes this result straight to
     * onFormResult.
     */
    var senderFormResult: SenderFormResult? = null

    init {
        CartDialogDismissListener(this)
    }

    companion object {
        /**
         * Used for generated PDF names; the time part is separated by hyphens, not colons.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ENGLISH)

        /**
         * The manager's own senderVersion wins and the cached catalog mode is the fallback.
         * QUOTE_FORM puts user info after the intro. The PDF and print modes map the integer
         * resource sender_html_style_value to the poldem or stressless style, with HTML as the
         * default when it matches neither. Any other mode, including null, gets the classic mail.
         */
        fun resolveMailStyle(controller: SenderControllerImpl, processState: CartProcessManager): MailStyle {
            val mode =
                processState.senderVersion ?: ServiceLocator.getCachedCatalog()
            return when (mode) {
                CartMode.QUOTE_FORM ->
                    MailStyle.MAIL_USER_INFO_AFTER_INTRO
                CartMode.QUOTE_FORM_WITH_PDF, CartMode.MAIL_WITH_PDF, CartMode.PRINT -> {
                    val activity = controller.activity
                    val map = LinkedHashMap<Int, MailStyle>()
                    map[R.integer.sender_html_style_poldem] = MailStyle.HTML_POLDEM
                    map[R.integer.sender_html_style_stressless] = MailStyle.HTML_STRESSLESS
                    val mailStyle = AppUtils.mapResourceValue<MailStyle>(
                        activity,
                        R.integer.sender_html_style_value,
                        map,
                        MailStyle.HTML
                    )
                    mailStyle
                }
                else ->
                    MailStyle.MAIL_CLASSIC
            }
        }

        /**
         * Binds the generic per-key callbacks first and then replaces the dismiss callback. The
         * preview's dismissal therefore goes to ThreeButtonDialogListener, while cancel keeps the
         * per-key CloseDialogListener.
         */
        fun bindPdfPreview(controller: SenderControllerImpl, dialog: PdfViewerDialog, key: ProcessManagers) {
            controller.bindDialogCallbacks(dialog, key)
            dialog.dismissCallback = ThreeButtonDialogListener(controller, key)
        }

        /**
         * These companion functions only forward to the instance methods of the given controller.
         */
        fun resetStates(controller: SenderControllerImpl) {
            controller.resetProcessing()
        }

        fun print(controller: SenderControllerImpl, key: ProcessManagers) {
            controller.printCart(key)
        }

        fun sendMail(controller: SenderControllerImpl, key: ProcessManagers) {
            controller.sendCartByMail(key)
        }
    }

    /**
     * The isEmpty guard makes repeat calls keep the existing managers and listeners, together with
     * any state read into them. Each call still updates the opening mode, the layout id and the
     * ready flag.
     */
    override fun initialize(layoutId: Int, openingMode: NavigationMode) {
        this.openingMode = openingMode
        layoutIdForViews = layoutId
        if (processStates.isEmpty()) {
            for (key in ProcessManagers.values()) {
                processStates[key] = CartProcessManager(instanceKey)
                dialogCallbacks[key] = CancelDialogListener(this, key)
                dialogErrorCallbacks[key] = CloseDialogListener(this, key)
            }
        }
        ready = true
    }

    /**
     * After initialize every key is present in both maps, so neither callback ends up null for a
     * valid key.
     */
    fun bindDialogCallbacks(dialog: OsmoseDialogFragment, key: ProcessManagers) {
        dialog.cancelCallback = dialogErrorCallbacks[key]
        dialog.dismissCallback = dialogCallbacks[key]
    }

    /**
     * Builds the mail content once per key by invoking MailSettingsProvider and caches it in
     * processState.email. Later calls for the same key return the cached object, so the PDF, print
     * and mail steps of one flow share the same subject and body.
     */
    fun getMailContent(key: ProcessManagers): MailContent {
        val processState = getProcessState(key)
        val provider = MailSettingsProvider(this, processState)
        return processState.email?.let {
            it
        } ?: run {
            val mailContent = provider()
            processState.email = mailContent
            mailContent
        }
    }

    fun getProcessState(key: ProcessManagers): CartProcessManager {
        // Throws NullPointerException for any key if initialize has not filled the map yet.
        return processStates[key]!!
    }

    /**
     * Clears the pending empty-cart flag on every manager, not only one key. onStart and onResume
     * then show no confirmation until a later mail sets a flag again.
     */
    fun resetProcessing() {
        for (processState in processStates.values) {
            processState.cartEmptying = false
        }
    }

    /**
     * Ends a flow early. The primary callback runs once and is cleared, while the secondary one is
     * dropped without running. The END step does the reverse, so only the callback for the path
     * taken runs.
     */
    fun finishProcess(key: ProcessManagers) {
        resetProcessing()
        val processState = getProcessState(key)
        val primary = processState.primaryData
        if (primary != null) {
            primary.call()
            processState.primaryData = null
        }
        processState.secondaryData = null
    }

    /**
     * The network check comes before the price check, so with no network and missing prices only
     * the network dialog appears. Each failing check shows its dialog and returns false; passing
     * or skipped checks return true.
     */
    fun checkSendPreconditions(items: MutableList<ProjectRecapView>, senderVersion: CartMode): Boolean {
        this.items = items
        if (senderVersion.needsInternet) {
            if (AppUtils.getNetworkType(activity) == NetworkType.NO_NETWORK) {
                val s = com.bumptech.glide.AppHelpers.sendLabel(activity, senderVersion, TitleButtonKind.NO_NETOWRK_TITLE)
                val s1 = TextHelpers.stringOfPresenter(this, R.string.sentence_no_network)
                val s2 = TextHelpers.stringOfPresenter(this, R.string.ok)
                val fragment = MessageDialog.Companion.newMessageDialog(s, s1, s2)
                val fragmentManager = activity.supportFragmentManager
                fragment.show(fragmentManager, DialogTag.NETWORK_INFO.tag(this))
                return false
            }
        }
        if (senderVersion.needsPriceCheck) {
            // checkPriceAvailability is called as an extension in the scope of ProjectRecapView's
            // companion.
            if (!with(ProjectRecapView) { items.checkPriceAvailability() }) {
                val s = TextHelpers.stringOfPresenter(this, R.string.quote)
                val s1 = TextHelpers.stringOfPresenter(this, R.string.error_quote_no_price)
                val s2 = TextHelpers.stringOfPresenter(this, R.string.ok)
                val fragment = MessageDialog.Companion.newMessageDialog(s, s1, s2)
                val fragmentManager = activity.supportFragmentManager
                fragment.show(fragmentManager, DialogTag.PRICE_ERROR.tag(this))
                return false
            } else
                return true
        } else
            return true
    }

    /**
     * Prints the cached mail subject as HTML; a null subject prints an empty string.
     */
    fun printCart(key: ProcessManagers) {
        Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.SEND_CART, null, 2, null)
        val mailContent = getMailContent(key)
        val logResult = mailContent.subject ?: ""
        DocumentPrinter(activity).printHtml(logResult)
    }

    /**
     * The attachment list puts the PDF from CREATE_PDF first, when there is one, followed by
     * mailContent.recipients. The to-address is the store value saved by onFormResult, or else the
     * default address string; a blank value becomes null, and the CC string is handled the same
     * way. SendSuccessCallback and ArityCallback are handed to shareContent with this key.
     */
    fun sendCartByMail(key: ProcessManagers) {
        val mailContent = getMailContent(key)
        val file = getProcessState(key).pdfFile
        val processState = getProcessState(key)
        Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.SEND_CART, null, 2, null)
        // Keys with this option set the empty-cart flag before sharing starts. onResume or onStart
        // can then show the empty-cart confirmation once this screen is active again.
        if (key.emptyCartOptionOnMailReturn) {
            processState.cartEmptying = true
        }
        val pair =
            when (file) {
                null -> mailContent.recipients
                else -> arrayListOf(file).also { it.addAll(mailContent.recipients) }
            }
        val fileName = processState.emailAddress ?: TextHelpers.stringOfPresenter(
            this,
            R.string.sender_email_default_address
        )
        val param2 = if (!fileName.isBlank()) fileName else null
        val logResult = mailContent.sender
        val logError = mailContent.mailContent
        val mailContent2 =
            TextHelpers.stringOfPresenter(this, R.string.fragment_cart_email_cc)
        ShareUtils.shareContent(
            activity,
            logResult,
            logError,
            param2,
            if (!mailContent2.isBlank()) mailContent2 else null,
            pair,
            SendSuccessCallback(this, processState, key),
            ArityCallback(this, key)
        )
    }

    /**
     * Always uses the DIRECT_SEND manager. begin gets the mode and the callbacks wrapped as
     * ModeCallback, with null staying null, and returns the first step for handleStep.
     */
    override fun send(
        items: MutableList<ProjectRecapView>,
        senderVersion: CartMode,
        primaryCallback: (() -> Unit)?,
        secondaryCallback: (() -> Unit)?
    ) {
        if (checkSendPreconditions(items, senderVersion)) {
            val key = ProcessManagers.DIRECT_SEND
            val processState = getProcessState(key)
            val nextStep = processState.begin(
                senderVersion,
                if (primaryCallback != null) ModeCallback { primaryCallback() } else null,
                if (secondaryCallback != null) ModeCallback { secondaryCallback() } else null
            )
            this.handleStep(key, nextStep)
            return
        } else
            return
    }

    /**
     * Disposes requests and cancels jobs, then dismisses every dialog found under one of this
     * controller's tags. dismissAllowingStateLoss lets this run even after the activity state has
     * been saved.
     */
    override fun unbind() {
        activityHelper.disposeAll()
        mainScope.cancelAllJobs()
        val values = DialogTag.values()
        for (value in values) {
            val dialogFragment =
                activity.supportFragmentManager.findFragmentByTag(value.tag(this)) as OsmoseDialogFragment?
            if (dialogFragment != null) dialogFragment.dismissAllowingStateLoss()
        }
        super.unbind()
    }

    /**
     * The entered text and the result are not read; a value reported for a key only advances that
     * key's manager by one step.
     */
    override fun onValue(key: Any?, inputText: String, result: Any?) {
        val managerKey = key as ProcessManagers
        handleStep(managerKey, getProcessState(managerKey).nextStep())
    }

    /**
     * Each state writes under its own keys, so states for different keys do not overwrite each
     * other. Nulls are skipped, and saveState then reads them back as null.
     */
    override fun restoreState(outState: Bundle) {
        super.restoreState(outState)
        for (processState in processStates.values) {
            val logResult: String? = processState.emailAddress
            if (logResult != null) {
                outState.putString(processState.emailKey, logResult)
            }
            val obj: SenderFormResult? = processState.formResult
            if (obj != null) {
                outState.putSerializable(processState.formResultKey, obj)
            }
            val obj2: QuoteResponse? = processState.quoteResponse
            if (obj2 != null) {
                outState.putSerializable(processState.quoteIdentifiedKey, obj2)
            }
            // The step index and the empty-cart flag are always written, so saveState reads the
            // real values rather than its defaults.
            outState.putInt(processState.stepKey, processState.stepIndex)
            outState.putBoolean(processState.cartEmptyingKey, processState.cartEmptying)
        }
    }

    /**
     * Stores the form and copies its STORE field into emailAddress, which sendCartByMail later
     * uses as the to-address, then advances one step.
     */
    override fun onFormResult(key: Any, formResult: SenderFormResult) {
        val key2 = key as ProcessManagers
        val processState = getProcessState(key2)
        processState.formResult = formResult
        processState.emailAddress = formResult.stringValueOf(SenderFormField.STORE)
        val nextStep = processState.nextStep()
        this.handleStep(key2, nextStep)
    }

    /**
     * Succeeds only when the input equals the stored password, and then returns the input as the
     * value; otherwise the value is null. The same message resource goes back in both cases.
     */
    override suspend fun fetchValue(input: String): InputResult {
        val s2 =
            AppPreferences.getPassword() ?:
                ""
        if (s2 == input)
            return InputResult(input, R.string.sentence_fail_login)
        else
            return InputResult(null, R.string.sentence_fail_login)
    }

    /**
     * Reads back what restoreState wrote. A missing string or serializable becomes null, a missing
     * step index becomes 0 and a missing flag becomes false. A null bundle leaves all managers
     * unchanged.
     */
    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
        if (bundle != null) {
            for (processState in processStates.values) {
                processState.emailAddress = bundle.getString(processState.emailKey, null)
                processState.formResult = bundle.getSerializable(processState.formResultKey) as SenderFormResult?
                processState.quoteResponse = bundle.getSerializable(processState.quoteIdentifiedKey) as QuoteResponse?
                processState.stepIndex = bundle.getInt(processState.stepKey, 0)
                processState.cartEmptying = bundle.getBoolean(processState.cartEmptyingKey, false)
            }
        }
    }

    /**
     * Shows the confirmation only when a flag is pending and no dialog with that tag exists. This
     * covers a flag set after onStart has already run.
     */
    override fun onResume() {
        val fragmentManager = activity.supportFragmentManager
        val tag = DialogTag.EMPTY_AFTER_MAIL.tag(this)
        val fragment = fragmentManager.findFragmentByTag(tag) as ConfirmDialog?
        if (fragment == null && hasEmptyCartPending()) {
            val g2 = ConfirmDialog.Companion.newConfirmDialog(true, TextHelpers.stringOfPresenter(this, R.string.empty_cart), TextHelpers.stringOfPresenter(this, R.string.empty_cart), TextHelpers.stringOfPresenter(this, R.string.empty))
            g2.dismissCallback = processListener
            val fragmentManager2 = activity.supportFragmentManager
            g2.show(fragmentManager2, DialogTag.EMPTY_AFTER_MAIL.tag(this))
        }
    }

    /**
     * For each dialog found again by tag, the ProcessManagers key is read from the dialog's
     * argument. The per-key callbacks and the connector, repository or listener are then set again
     * on this instance.
     */
    override fun onStart() {
        val fragmentManager = activity.supportFragmentManager
        var fragment = fragmentManager.findFragmentByTag(DialogTag.EMPTY_AFTER_MAIL.tag(this)) as ConfirmDialog?
        if (fragment != null) {
            fragment.dismissCallback = processListener
        } else {
            if (hasEmptyCartPending()) {
                fragment = ConfirmDialog.Companion.newConfirmDialog(true, TextHelpers.stringOfPresenter(this, R.string.empty_cart), TextHelpers.stringOfPresenter(this, R.string.empty_cart), TextHelpers.stringOfPresenter(this, R.string.empty))
                fragment.dismissCallback = processListener
                fragment.show(fragmentManager, DialogTag.EMPTY_AFTER_MAIL.tag(this))
            }
        }
        val fragment2 = fragmentManager.findFragmentByTag(DialogTag.CONNECTOR.tag(this)) as ProcessingDialog?
        var dialogKey: Serializable?
        if (fragment2 != null) {
            dialogKey = fragment2.getDialogArgument()
            bindDialogCallbacks(fragment2, dialogKey as ProcessManagers)
            fragment2.connector = dialogListener
        }
        val fragment3 = fragmentManager.findFragmentByTag(DialogTag.PASSWORD.tag(this)) as InputTextDialog?
        if (fragment3 != null) {
            dialogKey = fragment3.getDialogArgument()
            bindDialogCallbacks(fragment3, dialogKey as ProcessManagers)
            fragment3.repository = this
        }
        val fragment4 = fragmentManager.findFragmentByTag(DialogTag.PHONE_AND_STORE.tag(this)) as PhoneAndStoreDialog?
        if (fragment4 != null) {
            dialogKey = fragment4.getDialogArgument()
            bindDialogCallbacks(fragment4, dialogKey as ProcessManagers)
            fragment4.listener = this
        }
        val fragment5 = fragmentManager.findFragmentByTag(DialogTag.PDF_PREVIEW.tag(this)) as PdfViewerDialog?
        if (fragment5 != null) {
            dialogKey = fragment5.getDialogArgument()
            val dialogKey2 = dialogKey as ProcessManagers
            bindDialogCallbacks(fragment5, dialogKey2)
            // Same order as bindPdfPreview, so the restored preview's dismissal goes to
            // ThreeButtonDialogListener.
            fragment5.dismissCallback = ThreeButtonDialogListener(this, dialogKey2)
        }
    }

    fun hasEmptyCartPending(): Boolean {
        for (processState in processStates.values) {
            if (processState.cartEmptying) return true
        }
        return false
    }

    /**
     * A step that arrives while the activity is not started is dropped, not queued. The state
     * stays where it is, so the step index saved in restoreState still points at the pending step.
     */
    fun handleStep(managerKey: ProcessManagers, step: ConnectorType) {
        if (!activity.isStarted()) {
            return
        }
        val processState = getProcessState(managerKey)
        // Each step does one of three things. Most show a dialog whose callback advances the flow
        // later, some run an action, and SEND_TO_WEBVIEW_CART advances at once. Any other
        // ConnectorType throws.
        when (step) {
            ConnectorType.GENERIC_CONNECTOR, ConnectorType.SPI_CONNECTOR -> {
                // The title follows the cached catalog mode, not this manager's senderVersion;
                // only ECOLIX_QUOTE gets its own title.
                val mode = ServiceLocator.getCachedCatalog()
                var titleRes: Int
                if (mode == CartMode.ECOLIX_QUOTE) {
                    titleRes = R.string.quote_ecolix
                } else {
                    titleRes = R.string.quote
                }

                // Without a network an informational message replaces the processing dialog. No
                // per-key callback is bound to that message here, so nothing advances this key's
                // flow from it.
                val hasNetwork = AppUtils.getNetworkType(dialogListener.getActivity()) != NetworkType.NO_NETWORK
                val controller = dialogListener.controller
                if (hasNetwork) {
                    val s =
                        TextHelpers.stringOfPresenter(controller, titleRes)
                    val s1 = TextHelpers.stringOfPresenter(
                        controller,
                        R.string.request_quote
                    )
                    val s2 = TextHelpers.stringOfPresenter(
                        controller,
                        R.string.generate_quote
                    )
                    val s3 =
                        TextHelpers.stringOfPresenter(controller, android.R.string.cancel)
                    val s4 =
                        TextHelpers.stringOfPresenter(controller, R.string.processing)
                    val quoteAutoStart = step.quoteAutoStart
                    val quoteAutoValidate = step.quoteAutoValidate
                    val processingId = step.toString()
                    val q = ProcessingDialog()
                    val bundle = Bundle()
                    // The key is stored in the arguments with the texts and the step's auto-start
                    // and auto-validate flags; the step's name serves as the processing
                    // identifier.
                    bundle.putSerializable("DialogKey", managerKey)
                    bundle.putString("TitleKey", s)
                    bundle.putString("ConfirmationMessageKey", s1)
                    bundle.putString("ConfirmationPositiveKey", s2)
                    bundle.putString("ConfirmationNegativeKey", s3)
                    bundle.putString("WaitingMessageKey", s4)
                    bundle.putString("ProcessingIdentifierKey", processingId)
                    bundle.putBoolean("AutoStartKey", quoteAutoStart)
                    bundle.putBoolean("AutoValidateKey", quoteAutoValidate)
                    q.arguments = bundle
                    controller.bindDialogCallbacks(q, managerKey)
                    q.connector = dialogListener
                    val fragmentManager = dialogListener.getActivity().supportFragmentManager
                    q.show(fragmentManager, DialogTag.CONNECTOR.tag(controller))
                } else {
                    val s =
                        TextHelpers.stringOfPresenter(controller, titleRes)
                    val s1 = TextHelpers.stringOfPresenter(
                        controller,
                        R.string.sender_connector_no_network_message
                    )
                    val s2 =
                        TextHelpers.stringOfPresenter(controller, android.R.string.ok)
                    MessageDialog.Companion.newMessageDialog(s, s1, s2)
                        .show(
                            dialogListener.getActivity().supportFragmentManager,
                            DialogTag.CONNECTOR_INFO.tag(controller)
                        )
                }
            }
            ConnectorType.END -> {
                // Normal end of a flow. The secondary callback runs once and is cleared, and the
                // primary one is cleared without running.
                val d = processState.secondaryData
                if (d != null) {
                    d.call()
                    processState.secondaryData = null
                }
                processState.primaryData = null
            }
            ConnectorType.CREATE_PDF -> {
                // Without an HTML subject no PDF is made, and the flow ends through finishProcess.
                val content = getMailContent(managerKey)
                val html = content.subject
                if (html != null) {
                    // This gives "<app name> - <summary> - yyyy-MM-dd HH-mm-ss.pdf".
                    val s = (TextHelpers.stringOfPresenter(this, R.string.app_name)
                            + " - ") + TextHelpers.stringOfPresenter(this, R.string.summary) + " - " + DATE_FORMAT.format(Date()) + ".pdf"
                    val mActivity = activity
                    // The PDF goes to the file getPhotoFile returns for this name, and
                    // PdfPreviewHandler is set as the printer's printed callback for this key.
                    val file = activity.getPhotoFile(s)
                    val printedCallback = PdfPreviewHandler(this, managerKey)
                    val printer = DocumentPrinter(mActivity, outputFile = file)
                    printer.onPrintedCallback = printedCallback
                    // Loading the HTML into the printer's WebView with no base URL starts the
                    // rendering that ends in the printed callback.
                    printer.webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)
                } else {
                    finishProcess(managerKey)
                }
            }
            ConnectorType.PASSWORD_POPUP -> {
                // All three capitalized texts are the same password string; only the button text
                // uses validate.
                val s = TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.password))
                val s1 = TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.password))
                val s2 = TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.password))
                val fragment = InputTextDialog.Companion.newInputDialog(
                    s,
                    TextHelpers.stringOfPresenter(this, R.string.validate),
                    s2,
                    s1,
                    managerKey
                )
                this.bindDialogCallbacks(fragment, managerKey)
                fragment.repository = this
                fragment.show(activity.supportFragmentManager, DialogTag.PASSWORD.tag(this))
            }
            ConnectorType.QUOTE_FORM -> {
                // A preset result skips the dialog, and onFormResult stores it and advances just
                // as a submitted form would.
                val j2 = senderFormResult
                if (j2 != null) {
                    onFormResult(managerKey, j2)
                } else {
                    val s =
                        TextHelpers.stringOfPresenter(this, R.string.information)
                    val s1 = TextHelpers.stringOfPresenter(this, R.string.send)
                    val fragment = PhoneAndStoreDialog.Companion.newInstance(managerKey, s, s1)
                    bindDialogCallbacks(fragment, managerKey)
                    fragment.listener = this
                    fragment.show(activity.supportFragmentManager, DialogTag.PHONE_AND_STORE.tag(this))
                }
            }
            ConnectorType.PRINT_MAIL -> {
                printCart(managerKey)
            }
            ConnectorType.SEND_MAIL -> sendCartByMail(managerKey)
            // Needs exactly one item and throws IllegalArgumentException otherwise, naming the
            // count.
            ConnectorType.SEND_TO_WEBVIEW_GET -> {
                val b31 = activity
                ServiceLocator.getLayoutStore()
                val list = items!!
                if (list.size != 1) {
                    val s = "Cannot generate web form parameters for " + list.size + " items"
                    throw IllegalArgumentException(s)
                }
                val configuration: Configuration = list[0].configuration
                val s: String
                // s is the furniture name, or empty when the configuration has no furniture.
                if (configuration.hasFurniture()) {
                    s = configuration.furniture().name()
                } else {
                    s = ""
                }
                val set = LinkedHashSet<String>()
                val set1 = LinkedHashSet<String>()
                // For each shade part, set collects names and set1 collects "name - reference",
                // leaving out the separator when either side is empty. The LinkedHashSets drop
                // duplicates and keep first-seen order.
                val iterator = configuration.shades().values.iterator()
                while (iterator.hasNext()) {
                    val part: BasePart<*, *> = iterator.next()
                    val s1 = part.name()
                    set.add(s1)
                    val s2 = part.name()
                    val builder = StringBuilder(s2)
                    val s3 = part.reference()
                    if (s3.length > 0) {
                        if (builder.length > 0) {
                            builder.append(" - ")
                        }
                        builder.append(part.reference())
                    }
                    set1.add(builder.toString())
                }
                // Builds the product text from the short description, the configuration reference
                // and the furniture name, joined by " - " with empty parts skipped. For example,
                // "Sofa", "C12" and "Oslo" give "Sofa - C12 - Oslo"; with no short description the
                // result is "C12 - Oslo".
                val builder = StringBuilder(50)
                val furniture: Furniture? = configuration.furniture()
                if (furniture != null) {
                    val s1 = furniture.shortDescription()
                    if (s1 != null) {
                        builder.append(s1)
                    }
                }
                val s1 = configuration.reference()
                if (s1.length > 0) {
                    if (builder.length > 0) {
                        builder.append(" - ")
                    }
                    builder.append(configuration.reference())
                }
                if (s.length > 0) {
                    if (builder.length > 0) {
                        builder.append(" - ")
                    }
                    builder.append(s)
                }
                val s2 = builder.toString()
                var s3 = Joiner.on(", ").join(set1)
                var failed = s2
                // Both values are URL-encoded as UTF-8. If encoding throws, the error is reported,
                // the product falls back to the value held by failed at that point, and s3 keeps
                // whatever value it had reached.
                val s4: String = try {
                    val encodedProduct = URLEncoder.encode(s2, "UTF-8")
                    failed = encodedProduct
                    s3 = URLEncoder.encode(s3, "UTF-8")
                    encodedProduct
                } catch (e1: UnsupportedEncodingException) {
                    val error = ServiceLocator.getAppImplementation()
                    val silentError = DebugLogs.silentError(e1)
                    val logResult = silentError.error
                    error.onError(logResult)
                    failed
                }
                // Continuing the example with one shade named "Red" with reference "R1", s5 is
                // "?product_ref=Sofa+-+C12+-+Oslo&color_ref=Red+-+R1", since URLEncoder turns
                // spaces into "+". The furniture name and the joined part names are passed
                // unencoded.
                val s5 = "?product_ref=" + s4 + "&color_ref=" + s3
                val s6 = Joiner.on(", ").join(set)
                val a = WebFormParameters(s5, s, s6)
                val intent = Intent(b31, WebViewFormActivity::class.java)
                intent.putExtra("WebFormParametersKey", a)
                b31.startActivity(intent)
                b31.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            ConnectorType.SEND_TO_WEBVIEW_CART -> {
                // The next step is handled first, before the web cart fragment is added, so the
                // flow does not wait for the web cart.
                val nextStep = getProcessState(managerKey).nextStep()
                this.handleStep(managerKey, nextStep)
                val b31 = activity
                val view = b31.findViewById<View>(layoutIdForViews)
                // The container is made visible only when it is found, and the fragment is added
                // into it under the web cart tag.
                view?.visibility = View.VISIBLE
                val intValue = layoutIdForViews
                val transaction = activity.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
                val fragment2: Fragment = WebViewCart()
                val bundle = Bundle()
                // The web cart opens in NORMAL mode with this controller's instanceKey.
                app.fragments.bindings.FragmentAnimations.putOpeningArgs(bundle, NavigationMode.NORMAL, instanceKey)
                fragment2.arguments = bundle
                transaction.add(intValue, fragment2, "webview_cart_fragment_tag").commit()
                Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.SEND_CART_TO_WEBVIEW, null, 2, null)
            }
            else -> throw IllegalArgumentException("Process step not handled")
        }
    }
}
