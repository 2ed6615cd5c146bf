package app.mail.template;

import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult;

import app.cart.quote.FileUriProvider;
import app.cart.quote.FontPathProvider;

import java.io.Serializable;

/**
 * Summarize several mail generation options.
 */
public final class MailConfig implements Serializable {
  /**
   * Style used for mail generation.
   */
  public final MailStyle generationStyle;
  /**
   * Style used for mail part generation.
   */
  public final PartGenerationStyle partGenerationStyle;
  /**
   * Style used for the mail subject.
   */
  public final SubjectStyle subjectStyle;

  /**
   * Template provider given at construction.
   */
  public final kotlin.jvm.functions.Function1<java.io.File, String> template;

  /**
   * Default part provider.
   */
  public final kotlin.jvm.functions.Function0<String> defaultPart;

  /**
   * User input result.
   */
  public SenderFormResult result;
  /**
   * Subject part flag.
   */
  public boolean subjectEnabled;
  /**
   * Product part flag.
   */
  public boolean partsEnabled;

  /**
   * Default constructor.
   */
  public MailConfig(
      final MailStyle generationStyle,
      final PartGenerationStyle partGenerationStyle,
      final SubjectStyle subjectStyle,
      final FileUriProvider template
  ) {
    // defaultPart is always FontPathProvider.INSTANCE and cannot be chosen by the caller.
    final FontPathProvider defaultPart = FontPathProvider.INSTANCE;
    // The three styles go through Intrinsics.checkNotNullParameter, but template does not and is stored as given. The
    // fields result, subjectEnabled and partsEnabled keep their Java defaults (null, false, false)
    // until set by the caller.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(generationStyle, "generationStyle");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(partGenerationStyle, "partGenerationStyle");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subjectStyle, "subjectStyle");
    this.generationStyle = generationStyle;
    this.partGenerationStyle = partGenerationStyle;
    this.subjectStyle = subjectStyle;
    this.template = template;
    this.defaultPart = defaultPart;
  }
}
