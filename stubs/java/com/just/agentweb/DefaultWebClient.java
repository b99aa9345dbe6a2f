// Stand-in for AgentWeb's DefaultWebClient (not served): only the OpenOtherPageWays enum the app names.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
