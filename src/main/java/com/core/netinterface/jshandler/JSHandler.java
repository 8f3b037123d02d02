/*
 * Contract for a module handler: run a named function and format JSON results.
 */
package com.core.netinterface.jshandler;

public interface JSHandler {
	String execute(String functionName, String param);

	String resultOperation(int result, String data);

	String resultEmptyOperation(int result);
}
