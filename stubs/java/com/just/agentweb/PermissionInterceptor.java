// Stand-in for AgentWeb's PermissionInterceptor (not served): kept by the builder, never consulted.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
