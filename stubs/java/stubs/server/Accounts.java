/*
 * Stand-in for the company's account services: the users of the API under api/v7 (login and
 * password checked, bearer tokens that expire, refresh tokens, catalogue accesses), and the SPI
 * partner's session login (api/auth/connectAutoWithAuthToken/: an AES/CBC token holding
 * "date|login|password|", as SpiQuoteSubmitter builds it, decrypted and checked here).
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Accounts {

  /** The OAuth client of the app; checked only when a token request names a client. */
  public static final String CLIENT_ID = "osmose-android";
  public static final String CLIENT_SECRET = "stand-in-client-secret";

  /** The SPI partner account the app's resources must hold (spi_login, spi_password, ...). */
  public static final String SPI_LOGIN = "spi-demo";
  public static final String SPI_PASSWORD = "spi-demo-pass";
  public static final long SPI_CLIENT_ID = 4242;
  /** Base64 of the 16-byte AES key and IV (R.string.spi_api_key and R.string.spi_iv). */
  public static final String SPI_API_KEY = "c3RhbmQtaW4tc3BpLWtleQ==";
  public static final String SPI_IV = "c3RhbmQtaW4tc3BpLWl2IQ==";
  /** How far the date inside an SPI token may be from the server's clock. */
  private static final long SPI_TOKEN_SKEW_MS = 10 * 60_000L;

  /** One login of the API. */
  public static final class User {
    public final long id;
    public final String login;
    final String password;
    public final String name;
    /** Catalogue accesses (secondary users): user id to shown name. */
    public final Map<String, String> accessNames = new LinkedHashMap<>();
    /** Catalogue ids each access opens; the key "" is the user's own access. */
    public final Map<String, Set<Long>> accessCatalogs = new LinkedHashMap<>();
    /** The external quote server account given in the user's infos. */
    public final String externalLogin;
    final String externalPassword;

    User(long id, String login, String password, String name) {
      this.id = id;
      this.login = login;
      this.password = password;
      this.name = name;
      this.externalLogin = login + "-quote";
      this.externalPassword = password + "-quote";
    }

    /** The catalogues that the given secondary user id (or null/"" for all) opens. */
    public Set<Long> catalogs(String secondaryUserId) {
      Set<Long> all = new LinkedHashSet<>();
      if (secondaryUserId != null && accessCatalogs.containsKey(secondaryUserId)) {
        all.addAll(accessCatalogs.get(secondaryUserId));
      } else {
        for (Set<Long> ids : accessCatalogs.values()) all.addAll(ids);
      }
      return all;
    }

    public boolean checkExternal(String login, String password) {
      return externalLogin.equals(login) && externalPassword.equals(password);
    }
  }

  private static final class Grant {
    final User user;
    final long expiresAt;

    Grant(User user, long expiresAt) {
      this.user = user;
      this.expiresAt = expiresAt;
    }
  }

  private final Map<String, User> users = new LinkedHashMap<>();
  private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
  private final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
  private final Map<String, Long> spiSessions = new ConcurrentHashMap<>();
  private final SecureRandom random = new SecureRandom();
  private volatile long tokenLifetimeMs = 3_600_000L;

  public Accounts(Set<Long> allCatalogs) {
    User demo = new User(1, "demo", "demo1234", "Démo Duvivier");
    demo.accessCatalogs.put("", allCatalogs);
    User multi = new User(2, "multi", "multi1234", "Multi magasins");
    multi.accessNames.put("21", "Magasin Lyon");
    multi.accessCatalogs.put("21", Set.of(1L));
    multi.accessNames.put("22", "Magasin Paris");
    multi.accessCatalogs.put("22", Set.of(2L));
    users.put(demo.login, demo);
    users.put(multi.login, multi);
  }

  public User user(String login) {
    return users.get(login);
  }

  /** Tokens issued from now on live this long (tests shorten it to see them expire). */
  public void setTokenLifetimeMillis(long millis) {
    tokenLifetimeMs = millis;
  }

  public long tokenLifetimeMillis() {
    return tokenLifetimeMs;
  }

  /** Checks the login and password; returns the user, or null when either is wrong. */
  public User check(String login, String password) {
    User user = login == null ? null : users.get(login);
    return user != null && user.password.equals(password) ? user : null;
  }

  /** Issues an access token and a refresh token; returns {access, refresh}. */
  public String[] issue(User user) {
    String access = newToken();
    String refresh = newToken();
    accessTokens.put(access, new Grant(user, System.currentTimeMillis() + tokenLifetimeMs));
    refreshTokens.put(refresh, user);
    return new String[] {access, refresh};
  }

  /** The user of a refresh token, which is used up; null when unknown. */
  public User useRefreshToken(String refresh) {
    return refresh == null ? null : refreshTokens.remove(refresh);
  }

  /** The user of a valid, unexpired access token; null otherwise. */
  public User bearer(String authorization) {
    if (authorization == null || !authorization.startsWith("Bearer ")) return null;
    String token = authorization.substring("Bearer ".length()).trim();
    Grant grant = accessTokens.get(token);
    if (grant == null) return null;
    if (System.currentTimeMillis() >= grant.expiresAt) {
      accessTokens.remove(token);
      return null;
    }
    return grant.user;
  }

  // region SPI ==================================================================================

  /**
   * Decrypts an SPI auth token ("+/=" swapped for "-_,", Base64 of AES/CBC of
   * "yyyy-MM-dd'T'HH:mm:ssZ|login|password|") and checks client, login, password and date.
   * Returns null when accepted, else the reason.
   */
  public String checkSpiToken(String authToken, Object clientId) {
    if (!(clientId instanceof Number) || ((Number) clientId).longValue() != SPI_CLIENT_ID) {
      return "Unknown client";
    }
    if (authToken == null) return "Missing auth token";
    String[] fields;
    try {
      String base64 = authToken.replace('-', '+').replace('_', '/').replace(',', '=')
          .replaceAll("\\s", "");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE,
          new SecretKeySpec(Base64.getDecoder().decode(SPI_API_KEY), "AES"),
          new IvParameterSpec(Base64.getDecoder().decode(SPI_IV)));
      String plain = new String(cipher.doFinal(Base64.getDecoder().decode(base64)),
          StandardCharsets.UTF_8);
      fields = plain.split("\\|", -1);
    } catch (Exception e) {
      return "Unreadable auth token";
    }
    if (fields.length < 3) return "Unreadable auth token";
    try {
      long date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(fields[0]).getTime();
      if (Math.abs(System.currentTimeMillis() - date) > SPI_TOKEN_SKEW_MS) return "Expired auth token";
    } catch (ParseException e) {
      return "Unreadable auth token";
    }
    if (!SPI_LOGIN.equals(fields[1]) || !SPI_PASSWORD.equals(fields[2])) {
      return "Wrong login or password";
    }
    return null;
  }

  public String openSpiSession() {
    String session = newToken();
    spiSessions.put(session, System.currentTimeMillis() + tokenLifetimeMs);
    return session;
  }

  public boolean spiSessionValid(String session) {
    Long expiresAt = session == null ? null : spiSessions.get(session);
    return expiresAt != null && System.currentTimeMillis() < expiresAt;
  }

  // endregion

  private String newToken() {
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  public List<User> users() {
    return new ArrayList<>(users.values());
  }
}
