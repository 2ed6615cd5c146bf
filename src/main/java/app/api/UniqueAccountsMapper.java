/*
 * Reduces catalog access rows to the distinct accounts a user can pick from. Rows become
 * CatalogAccess objects, and a later row with the same name and user id as an earlier one is
 * dropped, whatever its photo. When at most one account remains, its user id is saved as the
 * selected secondary user and an empty list is returned. The result is therefore non-empty only
 * when there is a real choice.
 */
package app.api;

import app.catalog2.CatalogAccess;
import app.configuration.PreferenceKey;
import app.configuration.PreferencesData;
import app.db.ValueMap;
import app.db2.DataAccess;

import checks.Checks;

import app.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class UniqueAccountsMapper implements Function {
  public static final UniqueAccountsMapper INSTANCE = new UniqueAccountsMapper();

  @Override // functions.Function
  public final Object apply(Object obj) {
    List list = (List) obj;
    Checks.checkParam(list, "catalogAccessData");
    ArrayList uniqueAccounts = new ArrayList();
    Iterator it = list.iterator();
    while (it.hasNext()) {
      ValueMap valueMap = (ValueMap) it.next();
      // A missing name or user_id becomes an empty string, so two rows lacking both count as the
      // same account; photo_url may stay null.
      String stringOr = valueMap.getStringOr("name", "");
      String stringOrNull = valueMap.getStringOrNull("photo_url");
      CatalogAccess catalogAccess =
          new CatalogAccess(stringOr, stringOrNull, valueMap.getStringOr("user_id", ""));
      boolean z2 = true;
      // The linear scan keeps the first occurrence and the input order. Example: (A,u1), (A,u1
      // with photo) and (B,u2) give two accounts.
      if (!uniqueAccounts.isEmpty()) {
        Iterator it2 = uniqueAccounts.iterator();
        while (true) {
          if (it2.hasNext()) {
            CatalogAccess catalogAccess2 = (CatalogAccess) it2.next();
            if (!Checks.equal(catalogAccess2.name, catalogAccess.name)
                || !Checks.equal(catalogAccess2.userId, catalogAccess.userId)) {
            } else {
              z2 = false;
              break;
            }
          } else {
            break;
          }
        }
      }
      if (z2) {
        uniqueAccounts.add(catalogAccess);
      }
    }
    // With no rows at all, an empty id is stored.
    if (uniqueAccounts.size() <= 1) {
      CatalogAccess firstAccess = (CatalogAccess) CollectionUtils.firstOrNull(uniqueAccounts);
      PreferencesData preferencesData = DataAccess.getPreferencesData();
      PreferenceKey key = PreferenceKey.SELECTED_SECONDARY_USER_ID;
      String userId = "";
      if (firstAccess != null && firstAccess.userId != null) {
        userId = firstAccess.userId;
      }
      preferencesData.putString(key, userId);
      uniqueAccounts.clear();
    }
    return uniqueAccounts;
  }
}
