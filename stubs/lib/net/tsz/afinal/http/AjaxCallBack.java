package net.tsz.afinal.http;

/**
 * Stand-in for the afinal library's AjaxCallBack: what FinalHttp calls, on the main thread, when
 * a request ends. Callers override both methods and call super, so both have empty bodies.
 */
public abstract class AjaxCallBack<T> {

	/** The request got a 2xx answer; t is the response body as a String. */
	public void onSuccess(T t) {
	}

	/**
	 * The request failed: errorNo is the HTTP status, or 0 for an I/O error; strMsg is never
	 * null.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
