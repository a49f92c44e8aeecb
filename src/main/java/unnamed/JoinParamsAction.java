/*
 * Builds a delimited string of labels chosen by a bitmask, optionally encrypts it, and returns it
 * to JavaScript. execute reads the "params" flags, the "delimiting" separator and the "encypt"
 * switch, appends each selected label plus separator, trims the last separator, and passes the
 * text to sendResult, which replies on the request's callback id.
 */
package unnamed;

import android.text.TextUtils;

import com.bailongma.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinParamsAction extends JsAction {
  @Override
  public void execute(final JSONObject js, final JsActionRequest request) throws JSONException {
    // Without a payload or request there is nothing to read or answer, so nothing is sent.
    if (js == null || request == null) return;
    int flags = js.optInt("params");
    String delimiter = js.optString("delimiting");
    boolean encrypt = js.optBoolean("encypt");
    StringBuilder stringBuilder = new StringBuilder();
    // Bits are tested from 1 up to 64 in fixed order, so output order follows the bits: flags 5
    // with "," gives the first label, a comma, then the third label.
    if (hasFlag(flags, 1)) {
      stringBuilder.append(FieldLabels.getFirstLabel());
      stringBuilder.append(delimiter);
    } 
    if (hasFlag(flags, 2)) {
      stringBuilder.append(FieldLabels.getSecondLabel());
      stringBuilder.append(delimiter);
    } 
    if (hasFlag(flags, 4)) {
      stringBuilder.append(FieldLabels.getThirdLabel());
      stringBuilder.append(delimiter);
    } 
    if (hasFlag(flags, 8)) {
      stringBuilder.append(FieldLabels.getFourthLabel());
      stringBuilder.append(delimiter);
    } 
    if (hasFlag(flags, 16)) {
      stringBuilder.append(FieldLabels.getFifthLabel());
      stringBuilder.append(delimiter);
    } 
    if (hasFlag(flags, 32)) {
      stringBuilder.append(FieldLabels.getSixthLabel());
      stringBuilder.append(delimiter);
    } 
    // Bit 64 contributes only a separator.
    if (hasFlag(flags, 64)) {
      stringBuilder.append("");
      stringBuilder.append(delimiter);
    } 
    if (TextUtils.isEmpty(stringBuilder)) {
      sendResult(request, "");
    } else {
      // drop the trailing delimiter
      if (!TextUtils.isEmpty(delimiter)) {
        // Cuts from the last occurrence of the separator to the end.
        stringBuilder.delete(stringBuilder.lastIndexOf(delimiter), stringBuilder.length());
      } 
      String result = stringBuilder.toString();
      if (encrypt)
        result = Encryptor.encrypt(result); 
      sendResult(request, result);
    } 
  }
  
  /**
   * When no JavaScript bridge is available, the reply is dropped without error.
   */
  public final void sendResult(final JsActionRequest request, final String result) throws JSONException {
    JSONObject response = new JSONObject();
    response.put("value", result);
    response.put("_action", request.action);
    JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
    if (javaScriptMethods != null)
      javaScriptMethods.callJs(request.callbackId, response.toString()); 
  }
  
  // true when every bit of mask is set in flags
  public final boolean hasFlag(int flags, int mask) {
    // With flags 5 and mask 4, ~5 has bit 4 clear, so the AND is 0 and the flag counts as set.
    return (~flags & mask) == 0;
  }
}
