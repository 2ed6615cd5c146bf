package app.mail.template;

import java.io.Serializable;
import java.util.Collection;

/**
 * Generated mail informations.
 */
public final class MailContent implements Serializable {
  /**
   * Recipients of this mail.
   */
  public final Collection<java.io.File> recipients;
  /**
   * Sender for the generated mail.
   */
  public final String sender;
  /**
   * Subject of the mail.
   */
  public final String subject;
  /**
   * Content of the mail.
   */
  public final String mailContent;

  /**
   * Default Constructor.
   */
  public MailContent(
      final String sender,
      final String mailContent,
      final String subject,
      final Collection<java.io.File> recipients
  ) {
    // Only mailContent is passed to Intrinsics.checkNotNullParameter; sender, subject and recipients are stored as given
    // and may be null.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mailContent, "mailContent");
    this.mailContent = mailContent;
    this.subject = subject;
    this.sender = sender;
    this.recipients = recipients;
  }
}
