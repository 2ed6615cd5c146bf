package auth;

/**
 * Class representing api credentials used to connect.
 */
public final class ApiCredentials {
  /**
   * Username.
   */
  public final String username;
  /**
   * Password.
   */
  public final String password;
  /**
   * Client ID.
   */
  public final String clientId;
  /**
   * Client secret.
   */
  public final String clientSecret;
  /**
   * Server to connect to.
   */
  public final String site;

  /**
   * Access token.
   */
  public String accessToken;

  /**
   * Default constructor.
   */
  public ApiCredentials(
      final String username,
      final String password,
      final String clientId,
      final String clientSecret,
      final String site
  ) {
    // Each argument goes through Intrinsics.checkNotNullParameter with its own name before any field is set, so no field
    // is assigned until all five have passed that call. accessToken is not set here and stays null
    // until assigned.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(username, "username");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "password");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientId, "clientId");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientSecret, "clientSecret");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(site, "site");
    this.username = username;
    this.password = password;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.site = site;
  }
}
