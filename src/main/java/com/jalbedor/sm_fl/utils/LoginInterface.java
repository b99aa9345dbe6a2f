/*
 * Lets the host app start its own login and report whether a user is logged in.
 */
package com.jalbedor.sm_fl.utils;

/**
 * 由接入的应用实现，类名通过intent的clsName传给任务中心
 */
public interface LoginInterface {
    void login();

    boolean islogin();
}
