/*
 * Immutable description of the logged-in user. The constructor keeps the raw external server url,
 * login and password, and also bundles them into an ExternalServer only when the url is non-null,
 * so a login without a url gives no ExternalServer. Equality and hashing cover every stored value
 * except that derived object, which follows from the three fields it is built from. toString shows
 * only the user id, the secondary user id and the language.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;
import java.util.Objects;

/**
 * The logged-in user as the server describes it: its id (and the secondary user chosen in the
 * catalog access chooser), autolog e-mail, language, preview mode, external server and store
 * settings, and whether the sales coefficient is shown.
 */
public class UserInfo implements Serializable {
    public final String userId;
    public final String secondaryUserId;
    public final String autolog;
    public final String languageCode;
    public final boolean previewMode;
    /**
     * The url exactly as passed to the constructor; externalServer is derived from it.
     */
    public final String externalServerUrl;
    /** The external quote server and its credentials; null when the user has no server url. */
    public final ExternalServer externalServer;
    public final String externalServerLogin;
    public final String externalServerPassword;
    public final String storeCode;
    public final String siteCode;
    public final boolean displaySalesCoefficient;

    public UserInfo(
            final String userId,
            final String secondaryUserId,
            final String autolog,
            final String languageCode,
            final boolean previewMode,
            final String externalServer,
            final String externalServerLogin,
            final String externalServerPassword,
            final String storeCode,
            final String siteCode,
            final boolean displaySalesCoefficient) {
        this.userId = userId;
        this.secondaryUserId = secondaryUserId;
        this.autolog = autolog;
        this.languageCode = languageCode;
        this.previewMode = previewMode;
        this.externalServerUrl = externalServer;
        // Built whenever the url is non-null, even when the login or the password is null.
        this.externalServer = externalServer == null ? null
            : new ExternalServer(externalServer, externalServerLogin, externalServerPassword);
        this.externalServerLogin = externalServerLogin;
        this.externalServerPassword = externalServerPassword;
        this.storeCode = storeCode;
        this.siteCode = siteCode;
        this.displaySalesCoefficient = displaySalesCoefficient;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;
        final UserInfo other = (UserInfo) o;
        // Compares the eleven plain fields with the null-safe Objects.equals; externalServer is
        // left out because it follows from the url, login and password already compared.
        return previewMode == other.previewMode
            && displaySalesCoefficient == other.displaySalesCoefficient
            && Objects.equals(userId, other.userId)
            && Objects.equals(secondaryUserId, other.secondaryUserId)
            && Objects.equals(autolog, other.autolog)
            && Objects.equals(languageCode, other.languageCode)
            && Objects.equals(externalServerUrl, other.externalServerUrl)
            && Objects.equals(externalServerLogin, other.externalServerLogin)
            && Objects.equals(externalServerPassword, other.externalServerPassword)
            && Objects.equals(storeCode, other.storeCode)
            && Objects.equals(siteCode, other.siteCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal users always have equal hash
        // codes.
        return Objects.hash(userId, secondaryUserId, autolog, languageCode, previewMode, externalServerUrl,
            externalServerLogin, externalServerPassword, storeCode, siteCode, displaySalesCoefficient);
    }

    @Override
    public String toString() {
        // Leaves out the autolog, store, site and external server values, the password included.
        return "UserInfo(userId=" + userId + ", secondaryUserId=" + secondaryUserId + ", languageCode=" + languageCode + ")";
    }

    /** An external server: its url, login and password. */
    public static final class ExternalServer implements Serializable {
        public final String url;
        public final String login;
        public final String password;

        /**
         * Stores the three values as given, with no null checks.
         */
        public ExternalServer(final String url, final String login, final String password) {
            this.url = url;
            this.login = login;
            this.password = password;
        }
    }
}
