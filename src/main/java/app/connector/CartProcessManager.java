/*
 * Drives the sequence of connector steps for sending a cart in a given CartMode. begin maps the
 * mode to one of the shared static step arrays, resets the step index and per-run data, and
 * returns the first step. Each nextStep call then advances the index and yields the following
 * step, or END once the array is exhausted. The string keys are built once from the controller's
 * text and differ only by suffix.
 */
package app.connector;

import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponse;

import app.callback.ModeCallback;

import app.core.options.CartMode;
import app.mail.template.MailContent;
import app.presentation.state.CatalogArgs;

import checks.Checks;

import java.io.File;

public final class CartProcessManager {
  /**
   * Shared step sequences. steps points at one of these arrays directly, so changing an element
   * changes the sequence for every manager.
   */
  public static final ConnectorType[] genericSteps;
  public static final ConnectorType[] mailPdfSteps;
  public static final ConnectorType[] mailSteps;
  public static final ConnectorType[] printSteps;
  public static final ConnectorType[] quoteFormMailSteps;
  public static final ConnectorType[] quoteFormSteps;
  public static final ConnectorType[] spiSteps;
  public static final ConnectorType[] webviewJsSteps;
  public static final ConnectorType[] webviewUrlSteps;
  public boolean cartEmptying;
  public final String cartEmptyingKey;
  public MailContent email;
  public String emailAddress;
  public final String emailKey;
  public File pdfFile;
  public ModeCallback primaryData;
  public QuoteResponse quoteResponse;
  public final String quoteIdentifiedKey;
  public ModeCallback secondaryData;
  public CartMode senderVersion;
  /**
   * Null until begin runs, which makes nextStep return END.
   */
  public ConnectorType[] steps;
  public SenderFormResult formResult;
  public final String formResultKey;
  /**
   * Index of the step last returned; begin sets it to 0 after handing out element 0.
   */
  public int stepIndex;
  public final String stepKey;

  static {
    ConnectorType[] connectorTypeArr =
        {
          ConnectorType.GENERIC_CONNECTOR,
        };
    genericSteps = connectorTypeArr;
    ConnectorType[] connectorTypeArr2 =
        {
          ConnectorType.QUOTE_FORM, ConnectorType.GENERIC_CONNECTOR,
        };
    quoteFormSteps = connectorTypeArr2;
    ConnectorType[] connectorTypeArr3 =
        {
          ConnectorType.SEND_MAIL,
        };
    mailSteps = connectorTypeArr3;
    ConnectorType[] connectorTypeArr4 =
        {
          ConnectorType.CREATE_PDF,
        };
    mailPdfSteps = connectorTypeArr4;
    ConnectorType[] connectorTypeArr5 =
        {
          ConnectorType.PRINT_MAIL,
        };
    printSteps = connectorTypeArr5;

    quoteFormMailSteps =
        new ConnectorType[]{ConnectorType.QUOTE_FORM, ConnectorType.SEND_MAIL};
    webviewUrlSteps =
        new ConnectorType[]{ConnectorType.SEND_TO_WEBVIEW_GET,};
    webviewJsSteps =
        new ConnectorType[]{ConnectorType.SEND_TO_WEBVIEW_CART,};
    spiSteps =
        new ConnectorType[]{ConnectorType.QUOTE_FORM, ConnectorType.SPI_CONNECTOR,};
  }

  /**
   * Each key is the controller's toString() plus a fixed suffix, so two managers with equal
   * controller text share keys.
   */
  public CartProcessManager(CatalogArgs controllerKey) {
    Checks.checkParam(controllerKey, "controllerKey");
    String obj = controllerKey.toString();
    this.stepKey = obj + "CartProcessManagerStep";
    this.cartEmptyingKey = obj + "CartProcessManagerCartEmptying";
    this.formResultKey = obj + "CartProcessManagerFormResult";
    this.emailKey = obj + "CartProcessManagerEmail";
    this.quoteIdentifiedKey = obj + "CartProcessManagerQuoteIdentified";
  }

  public final ConnectorType nextStep() {
    ConnectorType connectorType;
    // The index is advanced before reading because begin already returned element 0. Example with
    // quoteFormMailSteps: begin gives QUOTE_FORM and the first nextStep gives SEND_MAIL at index
    // 1. The second nextStep finds 2 >= length 2, resets the index to 0 and returns END.
    int i = this.stepIndex + 1;
    this.stepIndex = i;
    ConnectorType[] connectorTypeArr = this.steps;
    // Without begin there is no sequence, so END comes back while the index still grows.
    if (connectorTypeArr == null) {
      return ConnectorType.END;
    }
    if (connectorTypeArr.length <= i) {
      this.stepIndex = 0;
      connectorType = ConnectorType.END;
    } else {
      connectorType = connectorTypeArr[i];
    }
    // A null array element also maps to END.
    return connectorType != null ? connectorType : ConnectorType.END;
  }

  /**
   * The mode is checked before the switch, since switching on a null enum would throw. Every array
   * chosen has at least one element, so stepsForMode[0] is in range.
   */
  public final ConnectorType begin(CartMode v2Mode, ModeCallback cartData, ModeCallback cartData1) {
    ConnectorType[] stepsForMode;
    Checks.checkParam(v2Mode, "senderVersion");
    switch (v2Mode) {
      case EASY_ORDER_QUOTE:
      case ECOLIX_QUOTE:
      case EXPOWIN_QUOTE:
        {
          stepsForMode = genericSteps;
          break;
        }
      case MAIL:
        {
          stepsForMode = mailSteps;
          break;
        }
      case MAIL_WITH_PDF:
        {
          stepsForMode = mailPdfSteps;
          break;
        }
      case PRINT:
        {
          stepsForMode = printSteps;
          break;
        }
      case SPI_FORM:
        {
          stepsForMode = spiSteps;
          break;
        }
      // Both quote form modes, with or without PDF, use the form-then-mail sequence.
      case QUOTE_FORM:
      case QUOTE_FORM_WITH_PDF:
        stepsForMode = quoteFormMailSteps;
        break;
      case WEBVIEW_URL_PARAMETERS_FORM:
        {
          stepsForMode = webviewUrlSteps;
          break;
        }
      case WEBVIEW_JS_FORM:
      case WEBVIEW_JS_FORM_WITH_PHOTO:
      case WEBVIEW_JS_CART:
        {
          stepsForMode = webviewJsSteps;
          break;
        }
      case WIN_FORM:
        {
          stepsForMode = quoteFormSteps;
          break;
        }
      // Any mode not listed throws instead of starting with no steps.
      default:
        {
          throw new IllegalArgumentException("Unsuported sender version : " + v2Mode.name());
        }
    }
    // Only email and pdfFile are cleared; cartEmptying, emailAddress, quoteResponse and formResult
    // keep their values from an earlier run.
    this.steps = stepsForMode;
    this.senderVersion = v2Mode;
    this.stepIndex = 0;
    this.primaryData = cartData;
    this.secondaryData = cartData1;
    this.email = null;
    this.pdfFile = null;
    return stepsForMode[0];
  }
}
