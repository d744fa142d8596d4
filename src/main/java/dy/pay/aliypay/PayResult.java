/*
 * Splits a raw pay response on semicolons and keeps the text inside the braces of the resultStatus
 * and result entries. An empty input leaves both fields null.
 */
package dy.pay.aliypay;

import android.text.TextUtils;

/**
 * 支付宝同步返回的结果，格式为 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested first because it also starts with "result". In the other
			// order, the status would be stored into result.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// A missing prefix, or no closing brace after it, gives "". Example: "resultStatus={9000}"
		// finds the prefix at 0 and the brace at 18, so it returns "9000".
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	/**
	 * 9000为支付成功
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
