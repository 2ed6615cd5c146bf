/*
 * Turns a Retrofit response into "Success" when its status is in the 2xx range. Otherwise it
 * throws an ErrorResult naming the code; for example, a 404 gives "Bad response from server :
 * 404".
 */
package app.spi;

import retrofit2.Response;

import app.android.cache.ErrorResult;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class ResponseChecker implements Function {

  public static final ResponseChecker INSTANCE = new ResponseChecker();

  @Override
  public Object apply(Object response) {
    Checks.requireParam(response, "response");
    if (!((Response)response).isSuccessful()) {
      throw new ErrorResult("Bad response from server : " + ((Response)response).code(), 3);
    }
    return "Success";
  }
}
